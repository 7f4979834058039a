package qtc.project.fighttonice_store.api.check_version;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Asks for the latest Android version code of the retailer app.
 */
public class RequestCheckAppVersion extends ApiRequest {

    public static class ApiParams {
        public String detect = "check_version";
    }
}

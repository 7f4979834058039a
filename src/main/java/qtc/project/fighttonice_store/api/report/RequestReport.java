package qtc.project.fighttonice_store.api.report;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Reads the store's sales report for a period.
 */
public class RequestReport extends ApiRequest {

    public static class ApiParams {
        public String detect = "report";
        public String id_store;
        public String date_option;
        public String date_start;
        public String date_end;
    }
}

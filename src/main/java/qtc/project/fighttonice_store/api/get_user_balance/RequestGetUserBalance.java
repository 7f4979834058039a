package qtc.project.fighttonice_store.api.get_user_balance;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Reads the store's wallet balance and payment history.
 */
public class RequestGetUserBalance extends ApiRequest {

    public static class ApiParams {
        public String detect = "user_balance";
        public String id_store;
    }
}

package qtc.project.fighttonice_store.api.income;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Reads the store's income chart for a period.
 */
public class RequestGetIncome extends ApiRequest {

    public static class ApiParams {
        public String detect = "income";
        public String id_store;
        public String date_option;
        public String date_start;
        public String date_end;
    }
}

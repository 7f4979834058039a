package qtc.project.fighttonice_store.api.user_account.order_manager;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Pages the store's orders, or looks one order up by order_id.
 */
public class RequestGetListOrderManager extends ApiRequest {

    public static class ApiParams {
        public String detect = "list_order";
        public String id_store;
        public String order_status;
        public String order_id;
        public String time_filter;
        public String page;
        public String limit;
    }
}

/*
 * Parameters for paging store evaluations; page and limit are strings because ApiManagement sends
 * only String fields.
 */
package qtc.project.fighttonice_store.api.get_store_evaluate;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Pages the customers' ratings of the store's orders.
 */
public class RequestGetStoreEvaluate extends ApiRequest {

    /**
     * Null fields, e.g. an unset id_order, are left out of the form.
     */
    public static class ApiPatams {
        public String detect = "store_evaluate";
        public String id_store;
        public String id_order;
        public String page;
        public String limit;
    }
}

package qtc.project.fighttonice_store.api.product.list;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Pages the product catalogue (detect "list_product") or a store's best-sell items
 * (detect "list_bestsell_by_store").
 */
public class RequestGetListProduct extends ApiRequest {

    public static class ApiParams {
        public String detect;
        public String id_category;
        public String product;
        public String category;
        public String id_customer;
        public String id_store;
        public String page;
        public String limit;
    }
}

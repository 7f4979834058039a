package qtc.project.fighttonice_store.api.product.create_best_sell;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Creates a best-sell item, or updates it when id_item_bestsell is set.
 */
public class RequestCreateBestSell extends ApiRequest {

    public static class ApiParams {
        public String detect = "create_bestsell";
        public String id_product;
        public String id_store;
        public String best_sell;
        public String limit_buy;
        public String quantity;
        public String id_item_bestsell;
    }
}

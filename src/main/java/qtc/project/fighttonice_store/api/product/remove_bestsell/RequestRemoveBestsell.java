/*
 * Params name the entry by product, store and item id; any left null are omitted from the form.
 */
package qtc.project.fighttonice_store.api.product.remove_bestsell;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Removes a best-sell item of a store.
 */
public class RequestRemoveBestsell extends ApiRequest {

    public static class ApiParams {
        public String detect = "remove_bestsell";
        public String id_product;
        public String id_store;
        public String id_item_bestsell;
    }
}

/*
 * Its params hold only detect, so the request body carries that single form field.
 */
package qtc.project.fighttonice_store.api.product.category;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Lists all product categories.
 */
public class RequestGetListProductCategory extends ApiRequest {

    public static class ApiParams {
        public String detect = "list_category";
    }
}

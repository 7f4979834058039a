/*
 * Read-only category record that implements the library interface BaseApiResponse instead of
 * extending BaseResponseModel like the other models; its fields are reached only through getters.
 */
package qtc.project.fighttonice_store.model;

import b.laixuantam.myaarlibrary.api.BaseApiResponse;

public class CategoryProductModel implements BaseApiResponse {

    private String id;

    private String category;

    private String image;

    private String category_hot;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The getter is named for a category image but returns the field image, so the getter name and
     * field name differ.
     */
    public String getCategory_image() {
        return image;
    }

    public String getCategory_hot() {
        return category_hot;
    }
}

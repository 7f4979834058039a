/*
 * Events the category screen's view sends out: a back-header tap and the category chosen from
 * either list.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.category_product;

import qtc.project.fighttonice_store.model.CategoryProductModel;

public interface FragmentCategoryProductViewCallback {
    void onClickBackHeader();
    void onItemCategoryProductSelected(CategoryProductModel item);
}

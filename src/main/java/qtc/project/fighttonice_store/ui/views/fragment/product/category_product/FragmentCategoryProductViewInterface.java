/*
 * Contract for the category screen's view: call init with the callback before setDataListCategory,
 * which fills the regular and hot lists; showRootView and hideRootView toggle the whole layout.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.category_product;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.model.CategoryProductModel;

public interface FragmentCategoryProductViewInterface extends BaseViewInterface {
    void init(FragmentCategoryProductViewCallback callback);

    void showRootView();
    void hideRootView();

    void setDataListCategory(CategoryProductModel[] listCategory);
}

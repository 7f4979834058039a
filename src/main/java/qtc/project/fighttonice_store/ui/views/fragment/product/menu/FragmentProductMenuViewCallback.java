/*
 * Declares the three menu actions the product menu view reports on button clicks.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.menu;

public interface FragmentProductMenuViewCallback {
    void onClickSearchFilter();
    void onClickProductCategoryManager();
    void onClickProductBestsellManager();
}

/*
 * Declares what a product list screen reports to its controller: item selection and detail
 * display, clearing search history, adding and removing favorites by position, refresh and
 * load-more, filtering by name and category, fetching categories, starting a best-sell entry,
 * promotion item checks, and the header back click.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.list;

import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentListProductViewCallback {
    void onItemProductSelected(Product529Model productItemModel, int position);
    void showProductDetai(Product529Model item);
    void clearListSearchHistory();
    void onRequestRemoveProductFavorite(Product529Model productModel, int productPosition);
    void onRequestAddProductFavorite(Product529Model productModel, int productPosition);
    void onRequestRefreshListProduct();
    void onRequestLoadMoreListProduct();
    void onRequestFilterListProduct(String nameFilter, String categoryFilter);
    void changeToFragmentCreateItemBestsell(Product529Model productModel);
    void onRequestGetListCategoryProduct();
    void onRequestCheckStatusItemPromotionSelected(int promotionPosition, Product529Model productModel);
    void onClickBackHeader();
}

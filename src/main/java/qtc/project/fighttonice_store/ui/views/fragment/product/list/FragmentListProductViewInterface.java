/*
 * Declares what a controller can push into the product list screen: products by category, filtered
 * results, categories, search history and new search keys, favorite state by position, title and
 * subtitle, and the empty and no-more-loading states. The config methods pick among the search,
 * category and store-promotion modes. init receives the activity and the callback that user
 * actions are sent to.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.list;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import java.util.ArrayList;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.CategoryProductModel;
import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentListProductViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentListProductViewCallback callback);
    void setDataListProductByCategory(Product529Model[] productModels);
    void setDataListCategory(CategoryProductModel[] categoryInfoModels);
    void setdataListProductFilter(Product529Model[] productModels);
    void showEmptyListProdcut();
    void setNoMoreLoading();
    void clearListProduct();
    void setStatusItemProductFavorite(boolean isFavorite, int position);
    void setProductFavorite(String favorite, int position);
    void addItemKeySearch(String item);
    void setDataProductSearchHistory(ArrayList<String> productSearchHistoryModelArrayList);
    void setTitle(String title);
    void setSubtitle(String subTitle);
    void configSearchProduct();
    void configGetProductByCategory();
    void configGetProductPromotionByStore();
    void resetListDataPromotion();
    void hideRootView();
    void showRootView();
    void setDataSampleProductPromotion();
    void validateItemPromotionSelectedSuccess(int position);
}

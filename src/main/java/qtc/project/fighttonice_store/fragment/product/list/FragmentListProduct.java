/*
 * Shows a paged list of products in one of three modes taken from the arguments: the products of
 * one category, the best-sell items of one store, or a free search. initialize picks the mode and
 * sets up the view, then polls until the view is on screen before the first load; search mode
 * instead waits for a filter. Every load goes through requestGetListProduct, which builds its
 * parameters from the selected category, the selected store, the filter fields and the shared page
 * and totalPage counters. Refresh, filter, load-more and the delete-best-sell event reset or
 * advance those counters before they call it. Opening a detail or best-sell editor hides this
 * screen's root view after a delay, and EventBus events show it again on return.
 */
package qtc.project.fighttonice_store.fragment.product.list;

import android.os.Bundle;
import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.product.category.RequestGetListProductCategory;
import qtc.project.fighttonice_store.api.product.list.RequestGetListProduct;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.CreateBestSellEvent;
import qtc.project.fighttonice_store.event.DeleteBestSellEvent;
import qtc.project.fighttonice_store.event.FragmentProductDetailBackEvent;
import qtc.project.fighttonice_store.event.FragmentProductListBackEvent;
import qtc.project.fighttonice_store.event.UpdateMarketingBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.CategoryProductModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.StorePromotionModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.product.list.FragmentListProductView;
import qtc.project.fighttonice_store.ui.views.fragment.product.list.FragmentListProductViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.product.list.FragmentListProductViewInterface;

public class FragmentListProduct extends BaseFragment<FragmentListProductViewInterface, BaseParameters> implements FragmentListProductViewCallback {

    private HomeActivity activity;
    /**
     * Name typed by the user in search mode; an empty string means no name filter, and it is
     * ignored once a category is selected.
     */
    private String filterProduct = "";
    private String filterCategoryProduct = "";

    /**
     * The page is 1-based; a totalPage of 0 means no successful response has given a page count
     * yet, which load-more treats as nothing more to fetch.
     */
    private int page = 1;
    private int totalPage = 0;
    /**
     * A non-null value means category mode, and it wins over the store both when choosing the view
     * setup and when choosing which list the results fill.
     */
    private CategoryProductModel itemProductCategorySelected;
    private StorePromotionModel itemStoreSelected;

    /**
     * Search keys from this session, kept in step with the view's history list; matches are
     * case-insensitive, so each key appears once.
     */
    private ArrayList<String> listSearch = new ArrayList<>();

    public static FragmentListProduct newInstance(CategoryProductModel itemCategory, StorePromotionModel storeModel) {
        FragmentListProduct fragment = new FragmentListProduct();
        // The bundle is only attached when at least one model is given; with both null,
        // getArguments stays null and initialize falls into search mode.
        if (itemCategory != null || storeModel != null) {
            Bundle args = new Bundle();
            args.putSerializable("itemCategory", itemCategory);
            args.putSerializable("storeModel", storeModel);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        view.setDataProductSearchHistory(listSearch);

        if (getArguments() != null) {
            itemProductCategorySelected = (CategoryProductModel) getArguments().getSerializable("itemCategory");
            itemStoreSelected = (StorePromotionModel) getArguments().getSerializable("storeModel");
            // The else branch reads the store name, so it relies on newInstance having been given
            // a non-null store whenever the category is null.
            if (itemProductCategorySelected != null) {
                view.configGetProductByCategory();
                view.setTitle(itemProductCategorySelected.getCategory());
            } else {
                view.configGetProductPromotionByStore();
                view.setTitle("Sản phẩm giá tốt");
                view.setSubtitle(itemStoreSelected.getStore_name());
            }
        } else {
            itemProductCategorySelected = null;
            view.configSearchProduct();
        }
        // The first visibility check runs after 300 ms and later retries every 500 ms until the
        // view is shown.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    @Override
    protected FragmentListProductViewInterface getViewInstance() {
        return new FragmentListProductView();
    }

    // Polls until the fragment's view is visible, then loads the first page
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                handler.removeCallbacks(this);
                // Search mode skips the automatic load; its first request comes from
                // onRequestFilterListProduct.
                if (itemProductCategorySelected != null || itemStoreSelected != null) {
                    requestGetListProduct();
                }
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            activity.checkBack();
            activity.showBottomMenuBar();
            // Only the category and store modes announce their back press with this event; search
            // mode does not post it.
            if (itemProductCategorySelected != null || itemStoreSelected != null) {
                FragmentProductListBackEvent.post();
            }
        }
    }

    public void showRootView() {
        view.showRootView();
    }

    public void hideRootView() {
        view.hideRootView();
    }

    @Override
    public void onItemProductSelected(Product529Model item, int position) {

    }

    @Override
    public void showProductDetai(Product529Model item) {
        if (activity != null) {
            activity.changeToFragmentProductDetail(item);
            // The hide is delayed by one second so the next fragment is on screen before this
            // list's root view disappears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentListProduct.this) {
                        view.hideRootView();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void changeToFragmentCreateItemBestsell(Product529Model item) {
        if (activity != null) {
            // Same delayed hide as for the product detail, here for the best-sell editor.
            activity.changeToFragmentUpdateProductBestSell(item);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentListProduct.this) {
                        view.hideRootView();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestAddProductFavorite(Product529Model product, int position) {

    }

    @Override
    public void onRequestRemoveProductFavorite(Product529Model product, int position) {

    }

    @Override
    public void clearListSearchHistory() {
        listSearch.clear();
    }

    @Override
    public void onRequestFilterListProduct(String nameFilter, String categoryFilter) {
        filterProduct = nameFilter;
        filterCategoryProduct = categoryFilter;
        // A searched key not yet in the history goes into both the history here and the view's.
        if (!TextUtils.isEmpty(nameFilter) && !checkKeySearchExists(nameFilter)) {
            listSearch.add(nameFilter);
            view.addItemKeySearch(nameFilter);
        }
        // A new filter starts paging again from the first page, with the page count unknown until
        // the response arrives.
        page = 1;
        totalPage = 0;

        view.clearListProduct();
        requestGetListProduct();
    }

    /**
     * Linear, case-insensitive scan: with "Milk" stored, searching "milk" counts as existing, so
     * the first spelling is the one kept.
     */
    private boolean checkKeySearchExists(String search) {
        int numberDataList = listSearch.size();
        if (numberDataList == 0) {
            return false;
        } else {
            for (int i = 0; i < numberDataList; i++) {
                String key = listSearch.get(i);
                if (key.equalsIgnoreCase(search)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onRequestRefreshListProduct() {
        page = 1;
        totalPage = 0;
        view.clearListProduct();
        requestGetListProduct();
    }

    @Override
    public void onRequestLoadMoreListProduct() {
        // The page is advanced before the check, e.g. with totalPage 3 and page 3 it becomes 4,
        // fails page <= totalPage and only marks the list complete without a request.
        page = page + 1;
        if (totalPage > 0 && page <= totalPage) {
            requestGetListProduct();
        } else {
            view.setNoMoreLoading();
        }
    }

    @Override
    public void onRequestCheckStatusItemPromotionSelected(int position, Product529Model product) {

    }

    private void requestGetListProduct() {
        // With no category, no store and both filters empty there is nothing to query, so the
        // empty state is shown and no request is sent.
        if (itemProductCategorySelected == null &&
                TextUtils.isEmpty(filterProduct) &&
                TextUtils.isEmpty(filterCategoryProduct) &&
                itemStoreSelected == null) {
            view.showEmptyListProdcut();
            return;
        }

        // The connection is checked before showProgress, so a missing network never leaves a
        // spinner open.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_connect_internet), KAlertDialog.ERROR_TYPE);
            return;
        }
        UserResponseModel user = AppProvider.getPreferences().getUserModel();

        showProgress();
        RequestGetListProduct.ApiParams params = new RequestGetListProduct.ApiParams();
        // In category mode the category id is sent and the typed name filter is not.
        if (itemProductCategorySelected != null) {
            params.id_category = itemProductCategorySelected.getId();
        } else {
            params.product = filterProduct;
        }

        if (user != null) {
            params.id_customer = user.getId();
        }
        // The default query type; a selected store overrides it below and adds the store id, while
        // any category id already set is kept.
        params.detect = "list_product";

        if (itemStoreSelected != null) {
            params.detect = "list_bestsell_by_store";
            params.id_store = itemStoreSelected.getId_store();
        }

        // This category filter is a separate string from the selected category and is sent only
        // when non-empty.
        if (!TextUtils.isEmpty(filterCategoryProduct)) {
            params.category = filterCategoryProduct;
        }
        params.page = String.valueOf(page);
        // The page size is fixed at 20 items per request.
        params.limit = String.valueOf(20);
        AppProvider.getApiManagement().call(RequestGetListProduct.class, params, new ApiRequest.ApiCallback<BaseResponseModel<Product529Model>>() {
            @Override
            public void onSuccess(BaseResponseModel<Product529Model> response) {
                dismissProgress();
                if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equalsIgnoreCase("true")) {
                    if (!TextUtils.isEmpty(response.getTotal_page())) {
                        // When the returned total equals the current page, e.g. total_page "1"
                        // with page 1, loading more is turned off at once; a missing total also
                        // turns it off.
                        totalPage = Integer.valueOf(response.getTotal_page());
                        if (page == totalPage) {
                            view.setNoMoreLoading();
                        }
                    } else {
                        view.setNoMoreLoading();
                    }
                    // The results go to the category list in category mode and to the filter list
                    // in the store and search modes.
                    if (itemProductCategorySelected != null) {
                        view.setDataListProductByCategory(response.getData());
                    } else {
                        view.setdataListProductFilter(response.getData());
                    }
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    showAlert(response.getMessage(), KAlertDialog.ERROR_TYPE);
                } else {
                    showAlert("Không thể tải dữ liệu sản phẩm.", KAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onError(ErrorApiResponse errorResponse) {
                dismissProgress();
                // Both failure callbacks show the empty state and the same generic alert.
                view.showEmptyListProdcut();
                showAlert("Không thể tải dữ liệu sản phẩm.", KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError error) {
                dismissProgress();
                view.showEmptyListProdcut();

                showAlert("Không thể tải dữ liệu sản phẩm.", KAlertDialog.ERROR_TYPE);
            }
        });
    }

    @Override
    public void onRequestGetListCategoryProduct() {
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_connect_internet), KAlertDialog.ERROR_TYPE);
            return;
        }
        showProgress();

        RequestGetListProductCategory.ApiParams params = new RequestGetListProductCategory.ApiParams();
        AppProvider.getApiManagement().call(RequestGetListProductCategory.class, params, new ApiRequest.ApiCallback<BaseResponseModel<CategoryProductModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<CategoryProductModel> response) {
                dismissProgress();
                // A success flag of "true" in any letter case counts as success; any other value
                // passes null and shows the server message only if one is present.
                if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equalsIgnoreCase("true")) {
                    view.setDataListCategory(response.getData());
                } else {
                    view.setDataListCategory(null);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showAlert(response.getMessage(), KAlertDialog.ERROR_TYPE);
                    }
                }
            }

            @Override
            public void onError(ErrorApiResponse errorResponse) {
                view.setDataListCategory(null);
                dismissProgress();
                showAlert("Không thể tải danh mục sản phẩm", KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError error) {
                view.setDataListCategory(null);
                dismissProgress();
                showAlert("Không thể tải danh mục sản phẩm", KAlertDialog.ERROR_TYPE);
            }
        });
    }

    /**
     * Restores the root view that was hidden when another screen was opened from this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onUpdateMarketingBackEvent(UpdateMarketingBackEvent event) {
        if (view != null) {
            view.showRootView();
        }
    }

    /**
     * After a best-sell item is deleted, the promotion list is cleared and reloaded from page 1 so
     * the removed item disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onDeleteBestSellEvent(DeleteBestSellEvent event) {
        if (view != null) {
            view.showRootView();
            page = 1;
            totalPage = 0;
            view.resetListDataPromotion();
            requestGetListProduct();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onCreateBestSellEvent(CreateBestSellEvent event) {
        if (view != null) {
        }
    }

    /**
     * Returning from the product detail brings back the root view hidden by showProductDetai.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onFragmentProductDetailBackEvent(FragmentProductDetailBackEvent event) {
        if (view != null) {
            view.showRootView();
        }
    }

    /**
     * The fragment takes no parameter container and reads its inputs from the argument bundle
     * instead.
     */
    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }
}

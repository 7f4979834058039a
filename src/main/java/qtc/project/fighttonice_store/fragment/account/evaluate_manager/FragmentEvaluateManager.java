/*
 * Loads a paged list of store evaluations into its view, and when an item is tapped, fetches that
 * evaluation's order and hands it to the view. initialize reads optional order and store ids from
 * the arguments, then polls until the view is on screen before making the first list request.
 * Refreshing resets the paging fields, and loading more advances page and checks it against the
 * totalPage learned from the last response, so these two fields are shared between the view
 * callbacks and the request callbacks. The back button returns through the activity and posts
 * FragmentStoreEvaluateBackEvent.
 */
package qtc.project.fighttonice_store.fragment.account.evaluate_manager;

import android.os.Bundle;
import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.get_store_evaluate.RequestGetStoreEvaluate;
import qtc.project.fighttonice_store.api.user_account.order_manager.RequestGetListOrderManager;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.FragmentStoreEvaluateBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.StoreEvaluateModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.evaluate_manager.FragmentEvaluateManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.account.evaluate_manager.FragmentEvaluateManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.evaluate_manager.FragmentEvaluateManagerViewInterface;

public class FragmentEvaluateManager extends BaseFragment<FragmentEvaluateManagerViewInterface, BaseParameters> implements FragmentEvaluateManagerViewCallback {

    private HomeActivity activity;

    /**
     * page is the 1-based page to request next; totalPage stays 0 until a response carries
     * total_page, and load-more treats 0 as having no further pages.
     */
    private int page = 1, totalPage = 0;

    /**
     * Only when both are non-empty do they replace the user's own store in the list request and
     * add an order filter.
     */
    private String id_order, id_store;

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    /**
     * Bundle.getString with a default turns a null or missing id into an empty string when
     * initialize reads the arguments back.
     */
    public static FragmentEvaluateManager newInstance(String id_order, String id_store) {
        FragmentEvaluateManager fragment = new FragmentEvaluateManager();
        Bundle args = new Bundle();
        args.putString("id_order", id_order);
        args.putString("id_store", id_store);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initialize() {
        // The host must be a HomeActivity, or this cast throws.
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        if (getArguments() != null) {
            id_order = getArguments().getString("id_order", "");
            id_store = getArguments().getString("id_store", "");
        }
        // The first list load starts from loopCheckViewInit rather than here, 300 ms later and
        // then retried until the view is shown.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    @Override
    protected FragmentEvaluateManagerViewInterface getViewInstance() {
        return new FragmentEvaluateManagerView();
    }

    @Override
    public void onClickBackHeader() {
        // Does nothing before initialize has stored the activity.
        if (activity != null) {
            activity.checkBack();
            activity.showBottomMenuBar();
            FragmentStoreEvaluateBackEvent.post();
        }
    }

    @Override
    public void refreshLoadingStoreEvaluate() {
        // Paging restarts from page 1, and the old total is cleared so it cannot allow load-more
        // before the new response arrives.
        page = 1;
        totalPage = 0;
        requestGetListStoreEvaluate();
    }

    @Override
    public void onRequestLoadMoreStoreEvaluate() {
        // Example: after page 1 reports total_page "3", page becomes 2 and 2 <= 3 sends a request;
        // once page passes 3, or while totalPage is still 0, the view is told to stop loading and
        // a toast is shown.
        page++;
        if (totalPage > 0 && page <= totalPage) {
            requestGetListStoreEvaluate();
        } else {
            view.setNoMoreLoading();
            showToast(getString(R.string.error_loadmore));
        }
    }

    /**
     * Stops early without a saved user, and stops without network after an alert and a null list
     * to the view.
     */
    private void requestGetListStoreEvaluate(){
        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        if (userModel == null) {
            showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            return;
        }
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getContext().getResources().getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
            view.setDataListStoreEvaluate(null);
            return;
        }
        showProgress();
        RequestGetStoreEvaluate.ApiPatams params = new RequestGetStoreEvaluate.ApiPatams();
        params.id_store = userModel.getId_store();
        // With only one of the two ids set, the user's store is queried with no order filter.
        if (!TextUtils.isEmpty(id_store) && !TextUtils.isEmpty(id_order)) {
            params.id_store = id_store;
            params.id_order = id_order;
        }
        params.page = String.valueOf(page);
        // Page and page size are sent as strings, with a fixed 20 items per page.
        params.limit = "20";
        AppProvider.getApiManagement().call(RequestGetStoreEvaluate.class, params, new ApiRequest.ApiCallback<BaseResponseModel<StoreEvaluateModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<StoreEvaluateModel> model) {
                dismissProgress();
                // success is a string compared case-insensitively; any other value leaves the view
                // untouched and shows no alert.
                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    if (!TextUtils.isEmpty(model.getTotal_page())) {
                        totalPage = Integer.valueOf(model.getTotal_page());
                        // Example: total_page "1" on page 1 turns off load-more immediately; a
                        // missing total_page also turns it off.
                        if (page == totalPage) {
                            view.setNoMoreLoading();
                        }
                    } else view.setNoMoreLoading();
                    view.setDataListStoreEvaluate(model.getData());
                }
            }

            @Override
            public void onError(ErrorApiResponse error) {
                // Network errors and request failures both pass null to the view without an alert.
                dismissProgress();
                view.setDataListStoreEvaluate(null);
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                dismissProgress();
                view.setDataListStoreEvaluate(null);
            }
        });
    }

    @Override
    public void onClickItemStoreEvaluate(StoreEvaluateModel model) {
        requestGetDetailOrder(model);
    }

    /**
     * Reuses the order-list request filtered by the evaluation's order id, and shows only the
     * first order returned.
     */
    private void requestGetDetailOrder(StoreEvaluateModel model){
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getContext().getResources().getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
            view.setDataOrderDetail(null);
            return;
        }
        showProgress();
        RequestGetListOrderManager.ApiParams apiParams = new RequestGetListOrderManager.ApiParams();
        // One order is asked for, so it is on the first page whatever page the list is on.
        apiParams.order_id = model.getId_order();
        // One order is requested, so page 1 is always used regardless of the list's current page.
        apiParams.page = "1";
        apiParams.limit = "20";
        AppProvider.getApiManagement().call(RequestGetListOrderManager.class, apiParams, new ApiRequest.ApiCallback<BaseResponseModel<OrderModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<OrderModel> model) {
                dismissProgress();
                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    // An empty or missing data array passes null to the view; otherwise the
                    // activity's FullScreencall runs before the first order is shown.
                    if (model.getData() != null && model.getData().length > 0) {
                        OrderModel data = model.getData()[0];
                        activity.FullScreencall();
                        view.setDataOrderDetail(data);
                    } else {
                        view.setDataOrderDetail(null);
                    }
                } else {
                    // The server's message is preferred, with a fixed error text when it is empty.
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                    } else {
                        showAlert("Không thể tải dữ liệu đơn hàng.", KAlertDialog.ERROR_TYPE);
                    }
                }
            }

            @Override
            public void onError(ErrorApiResponse error) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu đơn hàng.", KAlertDialog.ERROR_TYPE);
                view.setDataOrderDetail(null);
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu đơn hàng.", KAlertDialog.ERROR_TYPE);
                view.setDataOrderDetail(null);
            }
        });
    }

    // Waits until the fragment's view is shown before loading the list.
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // isShown is true only when the view and all its ancestors are visible and attached to
            // a window; until then the check repeats every 500 ms.
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                // Removes any queued copy of this runnable so the list is loaded only once per
                // successful check.
                handler.removeCallbacks(this);
                requestGetListStoreEvaluate();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                handler.postDelayed(this, 500);
            }
        }
    };
}

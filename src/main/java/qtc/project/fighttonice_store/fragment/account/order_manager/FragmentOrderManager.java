/*
 * Shows a store's orders for one status, 20 per page, and lets the store move an order to a later
 * status or cancel it with a reason. The selected tab, taken from the "pos" argument, picks the
 * status code; the store id comes from the saved user model; and the first load waits until the
 * fragment's view is actually on screen. page, totalPage, orderStatus and the three filter fields
 * are shared state read by requestGetListOrderManager: every reload path resets page to 1 first,
 * and load-more advances it. Opening product detail or store evaluation hides this screen's root
 * view after a delay, and the back-event handlers show it again.
 */
package qtc.project.fighttonice_store.fragment.account.order_manager;

import android.os.Bundle;
import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.user_account.order_manager.RequestGetListOrderManager;
import qtc.project.fighttonice_store.api.user_account.update_status_order.RequestChangeStatusOrder;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.dialog.FeedbackRatingDialog;
import qtc.project.fighttonice_store.event.FragmentProductDetailBackEvent;
import qtc.project.fighttonice_store.event.FragmentStoreEvaluateBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.order_manager.FragmentOrderManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.account.order_manager.FragmentOrderManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.order_manager.FragmentOrderManagerViewInterface;

public class FragmentOrderManager extends BaseFragment<FragmentOrderManagerViewInterface, BaseParameters>
        implements FragmentOrderManagerViewCallback {
    /**
     * Cached HomeActivity, set in initialize; it is used for navigation, the bottom bar and as the
     * dialog context.
     */
    HomeActivity activity;
    /**
     * 1-based page number sent to the server; totalPage stays 0 until a response carries a total,
     * and 0 blocks load-more.
     */
    private int page = 1;
    private int totalPage = 0;
    /**
     * Status code sent as order_status; tabs 0 to 3 map to "1" to "4", and "1" is also the
     * default.
     */
    private String orderStatus = "1";

    /**
     * Read once in initialize; while it is null, every list request stops with an alert instead of
     * calling the server.
     */
    private UserResponseModel userModel;

    private int posTabSelected = 0; // default select tab 1 khi khởi tạo.
    /**
     * Set only by onRequestSearchOrderWithFilter; tab changes, refresh and back reset only the
     * paging, so the filters stay in force until the next filter search replaces them.
     */
    String dateFilter;
    String timeFilter;
    String orderCodeFilter;

    /**
     * The tab index is passed under the "pos" key that initialize reads back.
     */
    public static FragmentOrderManager newInstance(int pos) {
        FragmentOrderManager fragment = new FragmentOrderManager();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        // Without arguments the tab stays 0 and the status "1". For example pos 2 selects tab 2
        // and status "3"; a pos outside 0 to 3 selects that tab but leaves the status at "1".
        if (getArguments() != null) {
            posTabSelected = getArguments().getInt("pos", 0);
            view.setCurrentTab(posTabSelected);
            switch (posTabSelected) {
                case 0:
                    orderStatus = "1";
                    break;
                case 1:
                    orderStatus = "2";
                    break;
                case 2:
                    orderStatus = "3";
                    break;
                case 3:
                    orderStatus = "4";
                    break;
            }
        }
        // Loaded before the first request, which runs only after the delayed on-screen check
        // below.
        userModel = AppProvider.getPreferences().getUserModel();
        handler.postDelayed(loopCheckViewInit, 300); // call request order manager
    }

    // add loop check fragment show in layout app.
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 500 ms, after the first 300 ms delay, while the view is
            // missing or not shown, so the first list request is sent only once the screen is
            // visible; it keeps polling for as long as the view stays hidden.
            if (getView() == null || !getView().isShown()) {
                MyLog.e("FragmentCheck", " is NOT on screen");
                handler.postDelayed(this, 500);
            } else {
                MyLog.e("FragmentCheck", " is on screen");
                // Drops any other pending posts of this runnable so the first load happens once.
                handler.removeCallbacks(this);
                requestGetListOrderManager();
            }
        }
    };

    @Override
    public void onClickItemProductOrder(Product529Model product) {
        if (activity != null) {
            // The 1 s delay lets the detail screen be pushed first, so this screen's root view is
            // hidden behind it rather than before it appears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentOrderManager.this) {
                        view.hideRootView();
                    }
                }
            }, 1000);
            // Navigation starts at once; only the hiding waits.
            activity.changeToFragmentProductDetail(product);
        }
    }

    @Override
    public void onClickBtnRightFilter() {
        if (activity != null) {
            // The filter screen is expected to come back through onRequestSearchOrderWithFilter.
            activity.changeToFragmentOrderFilter();
        }
    }

    @Override
    protected FragmentOrderManagerViewInterface getViewInstance() {
        return new FragmentOrderManagerView();
    }

    @Override
    public void onClickContactStore(String phoneNumber) {
    }

    @Override
    public void onRequestChangeStatusOrder(OrderModel item, final int position, final String status) {
        // A cancel needs a reason, so status "4" goes to the feedback dialog, and the connection
        // check and confirmation below are skipped.
        if (status.equalsIgnoreCase("4")) { // hủy đang giao hoặc đang xử lý.
            showFeedbackDialog(item, position);
        } else {
            // The connection is checked before any dialog opens, so the user is never asked to
            // confirm a request that cannot be sent.
            if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
                showAlert(getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
                return;
            }
            // One dialog serves the whole flow: confirmation first, then progress, then the
            // result.
            final KAlertDialog mCustomAlert = new KAlertDialog(getContext());
            mCustomAlert.setCancelable(true);
            mCustomAlert.setCanceledOnTouchOutside(true);
            mCustomAlert.changeAlertType(KAlertDialog.NORMAL_TYPE);
            mCustomAlert.showCancelButton(true);
            mCustomAlert.setConfirmText("Đồng ý");
            mCustomAlert.setCancelText("Hủy bỏ");

            // A status outside these cases leaves the confirmation without content text.
            switch (status) {
                case "2": // xac nhan dong goi - giao hang.
                    mCustomAlert.setContentText("Xác nhận \"Đóng gói-Giao hàng\" đơn hàng " + item.getId_order());
                    break;
                case "3": // xac nhan hoan thanh.
                    mCustomAlert.setContentText("Xác nhận \"Hoàn tất\" đơn hàng " + item.getId_order());
                    break;
                case "4": // xac nhan hủy bỏ.
                    mCustomAlert.setContentText("Xác nhận \"Hủy\" đơn hàng " + item.getId_order());
                    break;
            }

            mCustomAlert.setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                @Override
                public void onClick(KAlertDialog kAlertDialog) {
                    mCustomAlert.dismissWithAnimation();
                }
            });
            mCustomAlert.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                @Override
                public void onClick(KAlertDialog kAlertDialog) {
                    // On confirm, the same dialog becomes a progress state that cannot be
                    // cancelled or dismissed by touch until a result arrives.
                    mCustomAlert.setContentText("Đang xử lý...")
                            .showCancelButton(false).setCancelClickListener(null).changeAlertType(KAlertDialog.PROGRESS_TYPE);
                    mCustomAlert.setCancelable(false);
                    mCustomAlert.setCanceledOnTouchOutside(false);
                    // The request is sent 500 ms after the dialog switches to progress.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RequestChangeStatusOrder.ApiParams params = new RequestChangeStatusOrder.ApiParams();
                            params.id_order = item.getId_order();
                            params.order_status = status;
                            AppProvider.getApiManagement().call(RequestChangeStatusOrder.class, params, new ApiRequest.ApiCallback<BaseResponseModel>() {
                                @Override
                                public void onSuccess(BaseResponseModel model) {
                                    // This dismisses the fragment's own progress indicator;
                                    // mCustomAlert is finished separately on each branch below.
                                    dismissProgress();
                                    if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                                        // The view gets the row position, the new status and an
                                        // empty note so it can update that order in place without
                                        // reloading the list.
                                        view.validateUpdateStatusOrder(position, status, "");
                                        mCustomAlert.setContentText("Cập nhật đơn hàng thành công.").setConfirmText("OK").setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                            @Override
                                            public void onClick(KAlertDialog alertDialog) {
                                                mCustomAlert.dismissWithAnimation();
                                            }
                                        }).changeAlertType(KAlertDialog.SUCCESS_TYPE);
                                    } else {
                                        // error code 1002: still update the item and show the server message
                                        if (!TextUtils.isEmpty(model.getError_code())) {
                                            if (model.getError_code().equalsIgnoreCase("1002")) {
                                                view.validateUpdateStatusOrder(position, status, "");
                                                mCustomAlert.setContentText(model.getMessage()).setConfirmText("OK").setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                                    @Override
                                                    public void onClick(KAlertDialog alertDialog) {
                                                        mCustomAlert.dismissWithAnimation();
                                                    }
                                                }).changeAlertType(KAlertDialog.ERROR_TYPE);
                                            } else {
                                                // Any other error code, or none at all, shows
                                                // update_failed and closes the dialog without
                                                // touching the list.
                                                showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                                mCustomAlert.dismissWithAnimation();
                                            }
                                        } else {
                                            showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                            mCustomAlert.dismissWithAnimation();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ErrorApiResponse response) {
                                    // Network and server failures leave the list unchanged and
                                    // only close the dialog after the alert.
                                    showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                    mCustomAlert.dismissWithAnimation();
                                }

                                @Override
                                public void onFail(ApiRequest.RequestError e) {
                                    showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                    mCustomAlert.dismissWithAnimation();
                                }
                            });
                        }
                    }, 500);
                }
            });
            mCustomAlert.show();
        }
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            activity.checkBack();
        }
        // Paging and the shown list are cleared on back, so the next load starts again at page 1;
        // the filters are kept.
        page = 1;
        totalPage = 0;
        view.resetListData();
    }

    @Override
    public void onRequestGetListOrder(String status) {
        // A tab switch replaces the status and restarts paging; the date, time and order code
        // filters still apply.
        this.orderStatus = status;
        page = 1;
        totalPage = 0;
        requestGetListOrderManager();
    }

    @Override
    public void refreshLoadingOrderManager() {
        page = 1;
        totalPage = 0;
        requestGetListOrderManager();
    }

    @Override
    public void onRequestLoadMoreOrderManager() {
        // page is raised before the check. For example with totalPage 3 and page 3, page becomes
        // 4, which is greater than 3, so loading stops with a toast and page stays 4 until a
        // reset. With totalPage 0 it always stops.
        page += 1;
        if (totalPage == 0 || page > totalPage) {
            view.setNoMoreLoading();
            showToast(getString(R.string.error_loadmore));
        } else {
            requestGetListOrderManager();
        }
    }

    /**
     * Builds the request from the shared fields, so callers set status, page and filters before
     * calling it.
     */
    private void requestGetListOrderManager() {
        if (userModel == null) {
            showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            return;
        }
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getContext().getResources().getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
            // With no connection the view is given null as its order list.
            view.setDataListOrder(null);
            return;
        }
        showProgress();
        RequestGetListOrderManager.ApiParams params = new RequestGetListOrderManager.ApiParams();
        params.order_status = orderStatus;
        params.id_store = userModel.getId_store();
        params.page = String.valueOf(page);
        // The page size is fixed at 20.
        params.limit = "20";
        // A time takes precedence and is joined to the date with seconds added: date D and time
        // "14:30" send "D 14:30:00". A date alone is sent as it is, and with neither set, no time
        // filter is sent.
        if (!TextUtils.isEmpty(timeFilter)) {
            params.time_filter = dateFilter + " " + timeFilter + ":00";
        } else if (!TextUtils.isEmpty(dateFilter)) {
            params.time_filter = dateFilter;
        }

        // The order code is sent only when it is non-empty.
        if (!TextUtils.isEmpty(orderCodeFilter)) {
            params.order_id = orderCodeFilter;
        }

        AppProvider.getApiManagement().call(RequestGetListOrderManager.class, params, new ApiRequest.ApiCallback<BaseResponseModel<OrderModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<OrderModel> model) {
                dismissProgress();
                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    ArrayList<OrderModel> list = new ArrayList<>();
                    // When the current page equals the server's total, load-more is turned off at
                    // once; for example page 2 of 2 disables it. A missing total also turns it
                    // off.
                    if (!TextUtils.isEmpty(model.getTotal_page())) {
                        totalPage = Integer.valueOf(model.getTotal_page());
                        if (page == totalPage) view.setNoMoreLoading();
                    } else {
                        view.setNoMoreLoading();
                    }
                    // Called only on a successful load; this relies on activity having been set in
                    // initialize.
                    activity.FullScreencall();
                    list.addAll(Arrays.asList(model.getData()));
                    view.setDataListOrder(list);
                } else {
                    // Falls back to a fixed text when the server gives no message.
                    if (!TextUtils.isEmpty(model.getMessage()))
                        showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                    else showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError e) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            }
        });
    }

    /**
     * The cancel reason dialog cannot be dismissed outside its buttons; only the positive button
     * sends the cancel request, using the typed feedback as the reason.
     */
    private void showFeedbackDialog(final OrderModel item, final int position) {
        FeedbackRatingDialog.Builder builderFeedback = new FeedbackRatingDialog.Builder(activity)
                .feedbackTextTitle("Lý do hủy đơn hàng")
                .titleTextColor(R.color.color_text_default)
                .setCancelable(false)
                .setVisibleNeverButton(false)
                .positiveButtonBackgroundColor(R.color.color_text_default)
                .positiveButtonTextColor(R.color.white)
                .negativeButtonText("Hủy bỏ")
                .setTypeDialog(FeedbackRatingDialog.Builder.Type.FEEDBACK)
                .setPositiveButtonListener(new FeedbackRatingDialog.Builder.ButtonPositiveListener() {
                    @Override
                    public void onClickButtonPositive(int rate, String feedback) {
                        // A fresh progress dialog is shown at once, since no confirmation dialog
                        // exists on this path.
                        final KAlertDialog mCustomAlert = new KAlertDialog(getContext());
                        mCustomAlert.setContentText("Đang xử lý...")
                                .showCancelButton(false).setCancelClickListener(null).changeAlertType(KAlertDialog.PROGRESS_TYPE);
                        mCustomAlert.setCancelable(false);
                        mCustomAlert.setCanceledOnTouchOutside(false);
                        mCustomAlert.show();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final RequestChangeStatusOrder.ApiParams params = new RequestChangeStatusOrder.ApiParams();
                                params.id_order = item.getId_order();
                                params.order_status = "4";
                                params.note = feedback; // ghi chú lý do hủy đơn.

                                // The cancel type follows the order's current status: "1" sends
                                // "2" and "2" sends "3"; any other status sends no cancel type.
                                if (item.getOrder_status().equalsIgnoreCase("1")) {
                                    params.cancel_order_type = "2";
                                } else if (item.getOrder_status().equalsIgnoreCase("2")) {
                                    params.cancel_order_type = "3";
                                }

                                AppProvider.getApiManagement().call(RequestChangeStatusOrder.class, params, new ApiRequest.ApiCallback<BaseResponseModel>() {
                                    @Override
                                    public void onSuccess(BaseResponseModel model) {
                                        dismissProgress();
                                        if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                                            // The view receives status "4" together with the
                                            // reason, so the row can show why the order was
                                            // cancelled.
                                            view.validateUpdateStatusOrder(position, params.order_status, feedback);
                                            mCustomAlert.setContentText("Hủy đơn hàng thành công.").setConfirmText("OK").setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                                @Override
                                                public void onClick(KAlertDialog alertDialog) {
                                                    mCustomAlert.dismissWithAnimation();
                                                }
                                            }).changeAlertType(KAlertDialog.SUCCESS_TYPE);
                                        } else {
                                            // Unlike the status-change path, error codes are not
                                            // checked here; any unsuccessful response shows
                                            // update_failed and closes the dialog.
                                            showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                            mCustomAlert.dismissWithAnimation();
                                        }
                                    }

                                    @Override
                                    public void onError(ErrorApiResponse response) {
                                        showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                        mCustomAlert.dismissWithAnimation();
                                    }

                                    @Override
                                    public void onFail(ApiRequest.RequestError e) {
                                        showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                        mCustomAlert.dismissWithAnimation();
                                    }
                                });
                            }
                        }, 500);
                    }
                });
        builderFeedback.build().show();
    }

    @Override
    public void onRequestGetFeedbackOrder(String orderId, String storeId) {
        if (activity != null) {
            // Same delayed hide as for product detail: the evaluation screen is pushed first, then
            // this root view is hidden unless a back has already returned here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentOrderManager.this) {
                        view.hideRootView();
                    }
                }
            }, 1000);
            activity.changeToFragmentStoreEvaluate(orderId, storeId);
        }
    }

    /**
     * Shows the root view again that was hidden when store evaluation was opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentStoreEvaluateBackEvent(FragmentStoreEvaluateBackEvent event) {
        if (view != null) view.showRootView();
    }

    /**
     * Besides showing the root view again, this also shows the activity's bottom menu bar after
     * coming back from product detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentProductDetailBackEvent(FragmentProductDetailBackEvent event) {
        if (view != null) {
            view.showRootView();
            activity.showBottomMenuBar();
        }
    }

    @Override
    public void onRequestSearchOrderWithFilter(String date, String time, String orderCode) {
        // A filter search restarts paging and replaces all three filters, so an empty value clears
        // that filter for this and later loads.
        page = 1;
        totalPage = 0;
        dateFilter = date;
        timeFilter = time;
        orderCodeFilter = orderCode;

        requestGetListOrderManager();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        // No parameters container is used by this fragment.
        return null;
    }
}

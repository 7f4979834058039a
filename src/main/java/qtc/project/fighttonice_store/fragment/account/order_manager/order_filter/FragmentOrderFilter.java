/*
 * Shows a store's orders in pages of 20, with optional date/time, order-code and status filters,
 * and lets staff change an order's status from the list. initialize waits until the view is on
 * screen and then loads the first page. Refresh, filter search and load-more each reset or advance
 * the shared page/totalPage counters before calling requestGetListOrderManager again, which reuses
 * the stored filter fields. A status change goes through a confirmation KAlertDialog that turns
 * into a progress dialog before RequestChangeStatusOrder is sent, and a successful result updates
 * the row in the view. Status "4" first collects a note in a feedback dialog, and opening a
 * product detail hides this screen until a FragmentProductDetailBackEvent shows it again.
 */
package qtc.project.fighttonice_store.fragment.account.order_manager.order_filter;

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
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.order_filter.FragmentOrderFilterView;
import qtc.project.fighttonice_store.ui.views.fragment.account.order_filter.FragmentOrderFilterViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.order_filter.FragmentOrderFilterViewInterface;

public class FragmentOrderFilter extends BaseFragment<FragmentOrderFilterViewInterface ,BaseParameters> implements FragmentOrderFilterViewCallback {
    /**
     * Set in initialize and used for back navigation, bottom-bar display and switching to the
     * product detail fragment.
     */
    HomeActivity activity;
    /**
     * Read once from preferences in initialize; while it is null, every list load stops with an
     * alert before any request is made.
     */
    private UserResponseModel userModel;
    /**
     * One-based page number sent to the server; refresh, back and filter search set it to 1, and
     * load-more raises it by one.
     */
    private int page = 1;
    /**
     * Page count reported by the last successful load; 0 means no count is known, and load-more
     * then stops without sending a request.
     */
    private int totalPage = 0;
    private int posTabSelected = 0;

    /**
     * Filter values saved by onRequestSearchOrderWithFilter and read on every later load, so
     * refresh and load-more keep the same filters.
     */
    private String dateFilter;
    private String timeFilter;
    private String orderCodeFilter;
    private String orderStatus;

    @Override
    protected void initialize() {
        // Casts the host activity, so this fragment only works inside HomeActivity; any other host
        // throws ClassCastException here.
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        userModel = AppProvider.getPreferences().getUserModel();
        // The first load is not made here; it starts 300 ms later through the polling runnable
        // below.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    // Polls until the fragment view is on screen, then loads the first page
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // getView() is null before the view is created, and isShown() is false while the view
            // or any parent is hidden, so both are checked before loading.
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                // Removes any other queued copy of this runnable so the first page is requested
                // once.
                handler.removeCallbacks(this);
                requestGetListOrderManager();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                // Retries every 500 ms with no limit until the view becomes visible.
                handler.postDelayed(this, 500);
            }

        }
    };

    @Override
    protected FragmentOrderFilterViewInterface getViewInstance() {
        return new FragmentOrderFilterView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        // No parameter container is used by this fragment.
        return null;
    }

    @Override
    public void onClickBackHeader() {
        // Resets paging and clears the rows so the next visit starts at page 1; the saved filter
        // fields are kept and apply to later loads.
        if (activity != null) {
            activity.checkBack();
            activity.showBottomMenuBar();
        }
        page = 1;
        totalPage = 0;
        view.resetListData();
    }

    @Override
    public void refreshLoadingOrderManager() {
        page = 1;
        totalPage = 0;
        requestGetListOrderManager();
    }

    @Override
    public void onRequestLoadMoreOrderManager() {
        // The page is advanced before the check, so with totalPage 3 and page 3 it becomes 4,
        // fails 4 <= 3, and only the no-more state and a toast follow; page stays advanced until a
        // reset.
        page ++;
        if(totalPage > 0 && page <= totalPage) {
            requestGetListOrderManager();
        } else {
            view.setNoMoreLoading();
            showToast(getString(R.string.error_loadmore));
        }
    }

    @Override
    public void onRequestChangeStatusOrder(final OrderModel item, final int position, final String status) {
        // status must be non-null here; status "4" skips the confirmation dialog and goes through
        // the feedback dialog that also collects a note.
        if(status.equalsIgnoreCase("4")) {
            // show dialog input feedback
            showFeedbackDialog(item, position);
        } else {
            // Connectivity is checked before any dialog is built, so offline use shows only the
            // error alert.
            if(!AppProvider.getConnectivityHelper().hasInternetConnection()) {
                showAlert(getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
                return;
            }
            final KAlertDialog mCustomAlert = new KAlertDialog(getContext());
            mCustomAlert.setCancelable(true);
            mCustomAlert.setCanceledOnTouchOutside(true);
            mCustomAlert.changeAlertType(KAlertDialog.NORMAL_TYPE);
            mCustomAlert.showCancelButton(true);
            mCustomAlert.setConfirmText("Đồng ý");
            mCustomAlert.setCancelText("Hủy bỏ");
            // message depends on the new status
            switch (status){
                case "1":
                    break;
                case "2": //Đóng gói-Giao hàng
                    mCustomAlert.setContentText("Xác nhận \"Đóng gói-Giao hàng\" đơn hàng "+item.getId_order());
                    break;
                case "3": //Hoàn tất
                    mCustomAlert.setContentText("Xác nhận \"Hoàn tất\" đơn hàng "+item.getId_order());
                    break;
                case "4": //Hủy đơn hàng
                    mCustomAlert.setContentText("Xác nhận \"Hủy\" đơn hàng "+item.getId_order());
                    break;
            }
            mCustomAlert.setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                @Override
                public void onClick(KAlertDialog sDialog) {
                    mCustomAlert.dismissWithAnimation();
                }
            });
            mCustomAlert.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                @Override
                public void onClick(KAlertDialog sDialog) {
                    // The same dialog object becomes a progress indicator, with cancel removed and
                    // outside touches ignored, so it cannot be dismissed while the request is
                    // pending.
                    mCustomAlert.setContentText("Đang xử lý...")
                            .showCancelButton(false)
                            .setCancelClickListener(null)
                            .changeAlertType(KAlertDialog.PROGRESS_TYPE);
                    mCustomAlert.setCancelable(false);
                    mCustomAlert.setCanceledOnTouchOutside(false);
                    // The request is posted 500 ms later on the fragment's handler, after the
                    // dialog has switched to progress mode.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RequestChangeStatusOrder.ApiParams params = new RequestChangeStatusOrder.ApiParams();
                            params.id_order = item.getId_order();
                            params.order_status = status;
                            // The callback captures item, position and status from the enclosing
                            // call, so the row index must still match when the reply arrives.
                            AppProvider.getApiManagement().call(RequestChangeStatusOrder.class,params,new ApiRequest.ApiCallback<BaseResponseModel>() {
                                @Override
                                public void onSuccess(BaseResponseModel model) {
                                    // dismiss progress
                                    dismissProgress();
                                    // Success needs the success field to equal "true" ignoring
                                    // case; a null or empty field goes to the error-code branch.
                                    if(!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")){
                                        // change item
                                        view.validateItemChangeStatus(position, status);
                                        mCustomAlert.setContentText("Cập nhật đơn hàng thành công.")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                                    @Override
                                                    public void onClick(KAlertDialog sDialog) {
                                                        mCustomAlert.dismissWithAnimation();
                                                        // The list is shown again only after the user taps
                                                        // OK on the success dialog.
                                                        view.showListOrderManager();
                                                    }
                                                })
                                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);
                                    } else if(!TextUtils.isEmpty(model.getError_code())) {
                                        // Error code 1002 clears the rows, reloads from page 1
                                        // with the current filters and shows the server message in
                                        // the same dialog; any other code, or no code, gives the
                                        // generic failure alert and closes the dialog.
                                        if(model.getError_code().equalsIgnoreCase("1002")) {
                                            // reload the list and show the server message
                                            view.resetListData();
                                            // refreshLoadingOrderManager goes through
                                            // requestGetListOrderManager, which shows its own
                                            // progress while the error dialog is on screen.
                                            refreshLoadingOrderManager();
                                            mCustomAlert.setContentText(model.getMessage())
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                                        @Override
                                                        public void onClick(KAlertDialog sDialog) {
                                                            mCustomAlert.dismissWithAnimation();
                                                        }
                                                    })
                                                    .changeAlertType(KAlertDialog.ERROR_TYPE);
                                        } else {
                                            showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                            mCustomAlert.dismissWithAnimation();
                                        }
                                    } else {
                                        showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                        mCustomAlert.dismissWithAnimation();
                                    }
                                }

                                @Override
                                public void onError(ErrorApiResponse response) {
                                    // Error responses and transport failures are handled alike: a
                                    // generic alert, then the progress dialog is closed.
                                    showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                    mCustomAlert.dismissWithAnimation();
                                }

                                @Override
                                public void onFail(ApiRequest.RequestError error) {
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
    public void onRequestSearchOrderWithFilter(String dateFilter, String timeFilter, String orderCodeFilter, String orderStatus) {
        // A new search always restarts at page 1; a null or empty argument leaves that filter out
        // of the request.
        page = 1;
        totalPage = 0;
        this.dateFilter = dateFilter;
        this.timeFilter = timeFilter;
        this.orderCodeFilter = orderCodeFilter;
        this.orderStatus = orderStatus;
        requestGetListOrderManager();
    }

    /**
     * Builds the list request from the user's store id, the current page and the saved filters,
     * then hands the returned rows to the view. Each of the three callbacks dismisses the progress
     * shown before the call.
     */
    private void requestGetListOrderManager() {
        if (userModel == null) {
            showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            return;
        }
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getContext().getResources().getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
            // When offline, null is passed to the view in place of a list.
            view.setDataListOrder(null);
            return;
        }
        //show progress
        showProgress();
        RequestGetListOrderManager.ApiParams params = new RequestGetListOrderManager.ApiParams();
        params.id_store = userModel.getId_store();
        params.page = String.valueOf(page);
        // The page size is fixed at 20; the server's total_page is read as pages of this size.
        params.limit = "20";
        // A time filter combines date, space, time and ":00", so time "08:30" yields the date
        // followed by " 08:30:00"; without a time, a non-empty date is sent alone.
        if(!TextUtils.isEmpty(timeFilter)) {
            params.time_filter = dateFilter + " " + timeFilter +":00";
        } else if(!TextUtils.isEmpty(dateFilter)) {
            params.time_filter = dateFilter ;
        }
        // Status and order code are added only when non-empty, so the server gets no field for an
        // unused filter.
        if(!TextUtils.isEmpty(orderStatus)) params.order_status = orderStatus ;
        if(!TextUtils.isEmpty(orderCodeFilter)) params.order_id = orderCodeFilter ;
        AppProvider.getApiManagement().call(RequestGetListOrderManager.class, params, new ApiRequest.ApiCallback<BaseResponseModel<OrderModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<OrderModel> model) {
                // dismiss progress
                dismissProgress();

                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    ArrayList<OrderModel> list = new ArrayList<>();
                    // total_page is parsed with Integer.valueOf, so a non-numeric value throws
                    // NumberFormatException; when it is empty, loading is marked finished and
                    // totalPage keeps its previous value.
                    if (!TextUtils.isEmpty(model.getTotal_page())) {
                        totalPage = Integer.valueOf(model.getTotal_page());
                        // Equality marks the last page, so loading page 3 of 3 turns off further
                        // load-more.
                        if (page == totalPage) {
                            // No more to load more
                            view.setNoMoreLoading();
                        }
                    } else {
                        view.setNoMoreLoading();
                    }
                    activity.FullScreencall();
                    // A new list holding only this page's rows is passed to the view on each
                    // successful load.
                    list.addAll(Arrays.asList(model.getData()));
                    view.setDataListOrder(list);
                } else if (!TextUtils.isEmpty(model.getMessage())) {
                    showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                } else {
                    showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                // dismiss progress
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError error) {
                // dismiss progress
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
            }
        });
    }

    /**
     * Opens a non-cancelable feedback dialog; its positive button sends a status-"4" change with
     * the typed feedback as the note and updates the row at position on success.
     */
    private void showFeedbackDialog(final OrderModel item, final int position) {
        FeedbackRatingDialog.Builder builder = new FeedbackRatingDialog.Builder(activity)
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
                    public void onClickButtonPositive(int rate, final String feedback) {
                        // A separate progress dialog is created and shown at once, because the
                        // feedback dialog has no progress state of its own.
                        final KAlertDialog mCustomAlert = new KAlertDialog(getContext());
                        mCustomAlert.setContentText("Đang xử lý...")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .changeAlertType(KAlertDialog.PROGRESS_TYPE);
                        mCustomAlert.setCancelable(false);
                        mCustomAlert.setCanceledOnTouchOutside(false);
                        mCustomAlert.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final RequestChangeStatusOrder.ApiParams params = new RequestChangeStatusOrder.ApiParams();
                                params.id_order = item.getId_order();
                                params.order_status = "4";
                                params.note = feedback;

                                // cancel type depends on the current order status
                                if(item.getOrder_status().equalsIgnoreCase("1")) {
                                    params.cancel_order_type = "2";
                                } else if(item.getOrder_status().equalsIgnoreCase("2")) {
                                    params.cancel_order_type = "3";
                                }
                                AppProvider.getApiManagement().call(RequestChangeStatusOrder.class,params,new ApiRequest.ApiCallback<BaseResponseModel>() {
                                    @Override
                                    public void onSuccess(BaseResponseModel model) {
                                        // dismiss progress
                                        dismissProgress();
                                        if(!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")){
                                            // change item
                                            view.validateItemChangeStatus(position, params.order_status);
                                            mCustomAlert.setContentText("Hủy đơn hàng thành công.")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                                        @Override
                                                        public void onClick(KAlertDialog sDialog) {
                                                            mCustomAlert.dismissWithAnimation();
                                                            view.showListOrderManager();
                                                        }
                                                    })
                                                    .changeAlertType(KAlertDialog.SUCCESS_TYPE);
                                        } else {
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
                                    public void onFail(ApiRequest.RequestError error) {
                                        showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                                        mCustomAlert.dismissWithAnimation();
                                    }
                                });
                            }
                        }, 500);


                    }
                });

        builder.build().show();
    }
    @Override
    public void onClickItemProductOrder(Product529Model item) {
        // The detail fragment opens at once, and this screen's root view is hidden 1000 ms later
        // only if another fragment is then current.
        if (activity != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentOrderFilter.this) {
                        view.hideRootView();
                    }
                }
            },1000);
            // Runs before the delayed check, so getCurrentFragment reports the detail screen by
            // the time the runnable executes.
            activity.changeToFragmentProductDetail(item);
        }
    }

    // Subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentProductDetailBackEvent(FragmentProductDetailBackEvent event) {
        // Shows the root view again after returning from product detail; runs on the main thread
        // because it changes views, and skips when view is null.
        if(view != null) view.showRootView();
    }
}

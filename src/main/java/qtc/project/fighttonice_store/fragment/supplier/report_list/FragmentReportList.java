/*
 * Shows a supplier's list of reports, optionally narrowed by a time filter, and opens a detail
 * screen for a chosen report. The first load waits until the fragment's view is on screen, which
 * is found by polling with the handler. Later loads come from refresh or filter requests from the
 * view. Every load goes through requestGetListReport, which checks connectivity and the stored
 * user before sending one API call. Opening a detail hides this screen's root view shortly
 * afterwards, and a FragmentStatictisReportDetailBackEvent delivered on the main thread shows it
 * again.
 */
package qtc.project.fighttonice_store.fragment.supplier.report_list;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.supplier.list_report.RequestGetListReport;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.FragmentStatictisReportDetailBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.ReportStatictisModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.report_list.FragmentReportView;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.report_list.FragmentReportViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.report_list.FragmentReportViewInterface;

public class FragmentReportList extends BaseFragment<FragmentReportViewInterface, BaseParameters> implements FragmentReportViewCallback {

    private HomeActivity activity;
    private int page = 1;
    private int totalPage = 0;
    /**
     * Kept between calls, so a refresh reuses the last filter; while it is null or empty, no
     * filter is sent.
     */
    private String time_filter;

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        // The first visibility check runs 300 ms after initialize, and the runnable then schedules
        // its own retries.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    @Override
    protected FragmentReportViewInterface getViewInstance() {
        return new FragmentReportView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            activity.checkBack();
            activity.showBottomMenuBar();
        }
    }

    @Override
    public void onRequestRefreshListReport() {
        // A refresh resets both paging counters but keeps time_filter.
        page = 1;
        totalPage = 0;
        requestGetListReport();
    }

    @Override
    public void onRequestLoadMoreListReport() {
        page++;

        // More is requested only while a positive total page count covers the new page; otherwise
        // the view is told loading has ended.
        if (totalPage > 0 && page <= totalPage) {
            requestGetListReport();
        } else {
            view.setNoMoreLoading();
        }

    }

    @Override
    public void onRequestListWithFilter(String time_filter) {
        this.time_filter = time_filter;
        requestGetListReport();
    }

    private void requestGetListReport() {
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            // With no connection, the alert is shown and the view gets null, without the progress
            // dialog ever being shown.
            showAlert(getString(R.string.error_connect_internet), KAlertDialog.ERROR_TYPE);
            view.setDataReport(null);
            return;
        }
        final UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        if (userModel == null) {
            view.setDataReport(null);
            return;
        }
        // Progress is shown only after both checks pass, and every callback dismisses it first.
        showProgress();
        RequestGetListReport.ApiParams params = new RequestGetListReport.ApiParams();
        // The supplier id sent is the stored user's store id.
        params.id_supplier = userModel.getId_store();
        if (!TextUtils.isEmpty(time_filter)) {
            params.time_filter = time_filter;
        }
        AppProvider.getApiManagement().call(RequestGetListReport.class, params, new ApiRequest.ApiCallback<BaseResponseModel<ReportStatictisModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<ReportStatictisModel> model) {
                dismissProgress();
                // requireNonNull cannot throw here, because isEmpty has already ruled out null.
                if (!TextUtils.isEmpty(model.getSuccess()) && Objects.requireNonNull(model.getSuccess()).equalsIgnoreCase("true")) {
                    // On success, the view is told that no more pages follow before it receives
                    // the data.
                    view.setNoMoreLoading();
                    view.setDataReport(model.getData());
                } else {
                    // The server's message is preferred, with a fixed text as fallback; unlike
                    // onError and onFail, this path passes nothing to the view.
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                    } else {
                        showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
                    }
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
                view.setDataReport(null);
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);
                view.setDataReport(null);
            }
        });
    }

    @Override
    public void onClickDetailReport(final ReportStatictisModel model, String type) {

        if (activity != null && model != null) {
            // The detail screen opens first; 700 ms later this screen's root view is hidden unless
            // it is the current fragment again.
            activity.changeToFragmentStatictisReportDetail(model, type);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentReportList.this) {
                        view.hideRootView();
                    }
                }
            }, 700);
        }
    }

    // Polls until the fragment's view is shown, then loads the list once.
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // isShown is also false while any ancestor view is hidden, so polling continues until
            // the whole chain is visible.
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                // Dropping any other pending post of this runnable ensures the list is loaded only
                // once from here.
                handler.removeCallbacks(this);
                requestGetListReport();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                // Retries every 500 ms, with no limit, for as long as the view is missing or
                // hidden.
                handler.postDelayed(this, 500);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentStatictisReportDetailBackEvent(FragmentStatictisReportDetailBackEvent event) {
        // The null check skips the call when no view is attached.
        if (view != null) {
            view.showRootView();
        }
    }
}

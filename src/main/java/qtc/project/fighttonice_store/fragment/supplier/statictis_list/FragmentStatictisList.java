/*
 * Shows a supplier's statistics in two lists. A suggestion list is loaded once for the current
 * month when the screen first appears, and a filter list is loaded whenever the view asks for
 * another time filter. Both lists use the same report API, and a flag captured before each request
 * decides which list the response fills. The first load waits, by polling with the handler, until
 * the view is on screen. Choosing an item opens its detail screen and hides this one's root view,
 * and a detail back event shows it again.
 */
package qtc.project.fighttonice_store.fragment.supplier.statictis_list;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import java.util.Calendar;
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
import qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_list.FragmentStatictisListView;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_list.FragmentStatictisListViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_list.FragmentStatictisListViewInterface;

public class FragmentStatictisList extends BaseFragment<FragmentStatictisListViewInterface, BaseParameters> implements FragmentStatictisListViewCallback {

    private HomeActivity activity;
    /**
     * Holds the current month at first and later the last filter the view asked for.
     */
    private String time_filter;
    /**
     * True only until the first filter request, so only the initial load fills the suggestion
     * list.
     */
    private boolean isRequestGetStatictisSuggestion = true;

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);

        // Reset on each initialize, so a re-created screen loads the suggestion list again.
        isRequestGetStatictisSuggestion = true;
        Calendar calendar = Calendar.getInstance();
        int monthnow = calendar.get(Calendar.MONTH)+1;
        // Calendar months are 0-based, hence the +1; neither part is zero-padded, so for the third
        // month the value is year-3-1, the first day of the current month.
        time_filter = calendar.get(Calendar.YEAR) + "-" + monthnow + "-" + 1;
        // 300 ms before the first visibility check; the runnable reschedules itself from then on.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    @Override
    protected FragmentStatictisListViewInterface getViewInstance() {
        return new FragmentStatictisListView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onClickItemStatictis(final ReportStatictisModel model) {
        if (activity != null && model != null) {
            // A fixed type string is passed here, where FragmentReportList passes the type it
            // receives from its view.
            activity.changeToFragmentStatictisReportDetail(model, "statictis");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentStatictisList.this) {
                        // Hiding the root view 700 ms after the switch leaves the detail screen
                        // time to be placed first.
                        view.hideRootView();
                    }
                }
            }, 700);
        }
    }

    @Override
    public void onRequestFilterStatictis(String time_filter) {
        this.time_filter = time_filter;
        // Once a filter is requested, every later load in this fragment fills the filter list.
        isRequestGetStatictisSuggestion = false;
        requestGetListStatictis();
    }

    private void requestGetListStatictis(){
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_connect_internet), KAlertDialog.ERROR_TYPE);
            // Both lists receive null on these early exits, whichever list was asked for.
            view.setDataListStatictisFilter(null);
            view.setDataListStatictisSuggestion(null);
            return;
        }
        final UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        if (userModel == null) {
            view.setDataListStatictisFilter(null);
            view.setDataListStatictisSuggestion(null);
            return;
        }
        showProgress();
        // Read when the request is sent, so each response fills the list it was asked for.
        final boolean isSuggestion = isRequestGetStatictisSuggestion;
        RequestGetListReport.ApiParams params = new RequestGetListReport.ApiParams();
        params.id_supplier = userModel.getId_store();
        if (!TextUtils.isEmpty(time_filter)) {
            // An empty filter leaves time_filter at the ApiParams default.
            params.time_filter = time_filter;
        }
        AppProvider.getApiManagement().call(RequestGetListReport.class, params, new ApiRequest.ApiCallback<BaseResponseModel<ReportStatictisModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<ReportStatictisModel> model) {
                dismissProgress();
                if (!TextUtils.isEmpty(model.getSuccess()) && Objects.requireNonNull(model.getSuccess()).equalsIgnoreCase("true")) {

                    if(isSuggestion) {
                        view.setDataListStatictisSuggestion(model.getData());
                    } else {
                        view.setDataListStatictisFilter(model.getData());
                    }

                } else {
                    // A non-success reply shows an alert but passes nothing to either list.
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
                // Only the list that was asked for is cleared; the other keeps its data.
                if(isSuggestion) {
                    view.setDataListStatictisSuggestion(null);
                } else {
                    view.setDataListStatictisFilter(null);
                }
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                dismissProgress();
                showAlert("Không thể tải dữ liệu.", KAlertDialog.ERROR_TYPE);

                if(isSuggestion) {
                    view.setDataListStatictisSuggestion(null);
                } else {
                    view.setDataListStatictisFilter(null);
                }
            }
        });
    }

    // Polls until the fragment's view is shown, then loads the list once.
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // Polling waits until the view and all its ancestors are visible.
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                // Removing pending posts of this runnable ensures the first load is sent only
                // once.
                handler.removeCallbacks(this);
                requestGetListStatictis();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                // Retries every 500 ms for as long as the view is hidden, with no limit.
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

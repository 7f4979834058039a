/*
 * Loads a store report for a chosen date range or preset option and passes it to its view, which
 * shows total payments and top products. The view calls onSubmitFilterReport; after connectivity
 * and stored-user checks, the fragment builds request parameters, shows both loading indicators
 * and sends one API call. Each callback hides the indicators and gives the view either the report
 * data or null. Back from the header returns through the host activity and shows its bottom menu
 * bar again.
 */
package qtc.project.fighttonice_store.fragment.report.report;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.report.RequestReport;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.ReportModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.report.report.FragmentReportManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.report.report.FragmentReportManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.report.report.FragmentReportManagerViewInterface;

public class FragmentReportManager extends BaseFragment<FragmentReportManagerViewInterface, BaseParameters> implements FragmentReportManagerViewCallback {

    private HomeActivity activity;

    @Override
    protected void initialize() {
        activity= (HomeActivity) getActivity();
        // The view gets the activity as well as this callback, so initialize must cache the
        // activity before calling init.
        view.init(activity, this);
    }

    @Override
    protected FragmentReportManagerViewInterface getViewInstance() {
        return new FragmentReportManagerView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onSubmitFilterReport(String date_start, String date_end, String date_option) {
        // With no connection only a toast is shown; the view started both loading indicators
        // before calling back, so they are hidden again.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            view.hideLoadingTotalPayment();
            view.hideLoadingTopProduct();
            showToast(R.string.error_internet_connection);
            return;
        }

        final UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        // Without a stored user there is no store id to query, so the request is dropped without
        // any message, and the indicators are hidden.
        if (userModel == null) {
            view.hideLoadingTotalPayment();
            view.hideLoadingTopProduct();
            return;
        }

        view.showLoadingTotalPayment();
        view.showLoadingTopProduct();

        final RequestReport.ApiParams params = new RequestReport.ApiParams();
        // date_end is sent only together with a non-empty date_start, so an end date alone is
        // dropped; when a start is present, the end is copied as given, even if empty.
        if (!TextUtils.isEmpty(date_start)) {
            params.date_start = date_start;
            params.date_end = date_end;
        }

        // With an empty option, date_option keeps whatever default ApiParams gives it.
        if (!TextUtils.isEmpty(date_option)) {
            params.date_option = date_option;
        }

        // The stored user's store id scopes the report, which is why the null-user check above
        // must come first.
        params.id_store = userModel.getId_store();

        AppProvider.getApiManagement().call(RequestReport.class, params, new ApiRequest.ApiCallback<BaseResponseModel<ReportModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<ReportModel> model) {
                // The indicators are hidden before the result is checked, so they stop in every
                // outcome.
                view.hideLoadingTopProduct();
                view.hideLoadingTotalPayment();

                // success is a string flag compared ignoring case, so "TRUE" also counts; a null
                // or empty flag goes to the else branch.
                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    view.setDataReport(model.getData());
                } else {
                    // Null tells the view there is no report; onError and onFail do the same, so
                    // every failed load ends with null.
                    view.setDataReport(null);
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                view.hideLoadingTopProduct();
                view.hideLoadingTotalPayment();
                view.setDataReport(null);
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                view.hideLoadingTopProduct();
                view.hideLoadingTotalPayment();
                view.setDataReport(null);
            }
        });
    }

    @Override
    public void onClickBackHeader() {
        // Both calls are skipped when no HomeActivity was cached.
        if(activity!=null) {
            activity.checkBack();
            activity.showBottomMenuBar();
        }
    }
}

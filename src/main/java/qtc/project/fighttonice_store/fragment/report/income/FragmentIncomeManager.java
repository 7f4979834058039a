/*
 * Loads the income figures for the signed-in store and shows them in the view's chart. The view
 * collects a filter and calls onSubmitFilterIncome with it. That method checks connectivity and
 * the saved user, then requests income using either a preset date option or an explicit start and
 * end date. A successful response fills the chart, and any other outcome calls setDataIncomeChart
 * with null. Going back shows the bottom menu bar again before navigating away.
 */
package qtc.project.fighttonice_store.fragment.report.income;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.income.RequestGetIncome;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.IncomeModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.report.income.FragmentIncomeManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.report.income.FragmentIncomeManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.report.income.FragmentIncomeManagerViewinterface;

public class FragmentIncomeManager extends BaseFragment<FragmentIncomeManagerViewinterface, BaseParameters>
        implements FragmentIncomeManagerViewCallback {

    private HomeActivity activity;

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        // The activity is cached before view.init so the view can be handed the same instance.
        view.init(activity, this);
    }

    @Override
    protected FragmentIncomeManagerViewinterface getViewInstance() {
        return new FragmentIncomeManagerView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            // The bottom menu bar is restored so the previous screen is not left without it.
            activity.showBottomMenuBar();
        }
        activity.checkBack();
    }

    @Override
    public void onSubmitFilterIncome(String dateOption, String dateStart, String dateEnd) {
        // Offline only shows a toast. The view showed the loading indicator before calling back,
        // so it is hidden again and the chart is left untouched.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            view.hideLoadingChart();
            showToast(R.string.error_internet_connection);
            return;
        }

        UserResponseModel itemUser = AppProvider.getPreferences().getUserModel();
        // With no saved user there is no store id to query, so the loading indicator is hidden and
        // no request is sent.
        if (itemUser == null) { view.hideLoadingChart(); return; }

        // Loading is shown again once both checks pass. Every callback below hides it.
        view.showLoadingChart();

        RequestGetIncome.ApiParams params = new RequestGetIncome.ApiParams();
        params.id_store = itemUser.getId_store();

        // A non-empty preset option wins and the dates are not sent. For example, "" with two
        // dates sends a date range, while any non-empty option ignores dateStart and dateEnd.
        if (!TextUtils.isEmpty(dateOption)) {
            params.date_option = dateOption;

        } else {
            params.date_start = dateStart;
            params.date_end = dateEnd;
        }


        AppProvider.getApiManagement().call(RequestGetIncome.class, params, new ApiRequest.ApiCallback<BaseResponseModel<IncomeModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<IncomeModel> response) {
                // The loading indicator is hidden before the chart is updated, on this path and on
                // the two failure paths below.
                view.hideLoadingChart();

                // Success requires the success field to equal "true", ignoring case. Any other
                // value gives setDataIncomeChart a null argument rather than leaving the previous
                // data.
                if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equalsIgnoreCase("true")) {
                    view.setDataIncomeChart(response.getData());

                } else {
                    view.setDataIncomeChart(null);
                }
            }

            @Override
            public void onError(ErrorApiResponse error) {
                view.hideLoadingChart();
                // Errors and transport failures pass null to the chart just as an unsuccessful
                // response does, so stale figures are not kept on screen.
                view.setDataIncomeChart(null);

            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                view.hideLoadingChart();
                view.setDataIncomeChart(null);
            }
        });

    }
}

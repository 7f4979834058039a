/*
 * Builds the account menu screen and routes each menu tap to a HomeActivity navigation method. On
 * initialize, the saved login type picks the menu layout. "retailer" shows the retailer menu and
 * fetches the store balance, while any other value shows the supplier menu and skips the balance.
 * The balance request sends the saved user model's id_store and passes the view either the
 * returned data or null when the reply is not successful.
 */
package qtc.project.fighttonice_store.fragment.account.store.info;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.get_user_balance.RequestGetUserBalance;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.UserBalanceModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.info.FragmentStoreInfoView;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.info.FragmentStoreInfoViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.info.FragmentStoreInfoViewInterface;

public class FragmentStoreInfo extends BaseFragment<FragmentStoreInfoViewInterface, BaseParameters> implements FragmentStoreInfoViewCallback {

    private HomeActivity activity;

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);

        // The comparison ignores case, so "Retailer" also takes this branch.
        if (AppProvider.getPreferences().getUserLoginType().equalsIgnoreCase("retailer")) {
            view.configMenuRetailer();
            requestGetUserBalance();
        } else {
            view.configMenuSupplier();
        }
    }

    @Override
    protected FragmentStoreInfoViewInterface getViewInstance() {
        return new FragmentStoreInfoView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onClickRattingHistory() {
        if (activity != null) activity.changeToFragmentRattingHistory();
    }

    @Override
    public void onClickAccountSetting() {
        if (activity != null) {
            // This is the same login-type test as in initialize: retailers open account settings,
            // and every other type opens the supplier profile.
            if (AppProvider.getPreferences().getUserLoginType().equalsIgnoreCase("retailer")) {
                activity.changeToFragmentAccountSettings();
            } else {
                activity.changeToFragmentSupplierProfile();
            }
        }
    }

    @Override
    public void onCLickLogout() {
        if (activity != null) activity.doLogout();
    }

    @Override
    public void onClickChangePassword() {
        if (activity != null) activity.changeToFragmentPasswordManager();
    }

    private void requestGetUserBalance() {
        // When offline, a toast is shown instead of an alert, and the balance view is left
        // untouched.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showToast(R.string.error_internet_connection);
            return;
        }

        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        // Without a saved user there is no id_store to send, so the method returns before showing
        // progress, which keeps the show and dismiss calls paired.
        if (userModel == null) {
            return;
        }
        showProgress();

        RequestGetUserBalance.ApiParams params = new RequestGetUserBalance.ApiParams();
        params.id_store = userModel.getId_store();

        AppProvider.getApiManagement().call(RequestGetUserBalance.class, params,
                new ApiRequest.ApiCallback<BaseResponseModel<UserBalanceModel>>() {
                    @Override
                    public void onSuccess(BaseResponseModel<UserBalanceModel> model) {
                        dismissProgress();
                        // A reply whose success is not "true" sends null, so the view handles a
                        // missing balance instead of keeping stale data.
                        if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                            view.setDataBalance(model.getData());
                        } else {
                            view.setDataBalance(null);
                        }
                    }

                    @Override
                    public void onError(ErrorApiResponse response) {
                        // Errors and failures only hide the progress; the balance view keeps
                        // whatever it showed before.
                        dismissProgress();
                    }

                    @Override
                    public void onFail(ApiRequest.RequestError e) {
                        dismissProgress();
                    }
                });
    }
}

/*
 * Lets a logged-in store or supplier account change its password. The view reports a submit
 * through onSubmitChangePassword, which checks connectivity and the new password's length, then
 * sends the old and new password through the shared profile-update request. The request's detect
 * and type_update values come from the login type saved in preferences, and the account id comes
 * from the saved user model. Progress is shown before the call and dismissed in each of the three
 * callbacks. Only a reply whose success field equals "true" notifies the view through
 * validateUpdatePasswordSuccess.
 */
package qtc.project.fighttonice_store.fragment.account.password_manager;

import android.text.TextUtils;
import android.widget.Toast;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.KeyboardUtils;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.user_account.update_profile.RequestUpdateUserProfile;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.password_manager.FragmentPasswordManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.password_manager.FragmentPasswordManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.password_manager.FragmentPasswordManagerViewInterface;

public class FragmentPasswordManager extends BaseFragment<FragmentPasswordManagerViewInterface, BaseParameters> implements FragmentPasswordManagerViewCallback {

    private HomeActivity activity;

    @Override
    protected void initialize() {
        // The cast throws ClassCastException if the host is any activity other than HomeActivity;
        // the field is null only when getActivity() returns null, which the later null checks
        // guard against.
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        KeyboardUtils.setupUI(getView(), activity);
    }

    @Override
    protected FragmentPasswordManagerViewInterface getViewInstance() {
        return new FragmentPasswordManagerView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        // This screen reads no parameters, so there is no container.
        return null;
    }

    @Override
    public void onClickBackHeader() {
        // Back both returns through the activity's checkBack and shows the bottom menu bar again.
        if (activity != null) {
            activity.checkBack();
            activity.showBottomMenuBar();
        }
    }

    @Override
    public void onSubmitChangePassword(String old_password, String new_password) {
        // An offline submit stops here, before the length check and before any progress dialog is
        // shown.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_internet_connection));
            return;
        }

        // Only the new password is length-checked: a 5-character value such as "abcde" is
        // rejected, while "abcdef" passes. The old password is sent exactly as given.
        if (new_password.length() < 6) {
            // Uses the activity's alert when attached and falls back to a short toast otherwise.
            if (activity != null) {
                activity.showAlert("Mật khẩu phải chứa ít nhất 6 ký tự.");
            } else {
                Toast.makeText(getContext(), "Mật khẩu phải chứa ít nhất 6 ký tự.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        showProgress();

        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        RequestUpdateUserProfile.ApiParams params = new RequestUpdateUserProfile.ApiParams();
        // Any login type other than "supplier" (compared ignoring case) takes the retailer path.
        if (AppProvider.getPreferences().getUserLoginType().equalsIgnoreCase("supplier")) {
            params.detect = "update_supplier_profile";
            params.type_update = "supplier";
        } else {
            params.detect = "update_store_profile";
            params.type_update = "retailer";
        }
        // Both account kinds are identified by id_store from the saved user model.
        params.id = userModel.getId_store();
        params.new_password = new_password;
        params.old_password = old_password;

        AppProvider.getApiManagement().call(RequestUpdateUserProfile.class, params,
                new ApiRequest.ApiCallback<BaseResponseModel<UserResponseModel>>() {
                    @Override
                    public void onSuccess(BaseResponseModel<UserResponseModel> model) {
                        dismissProgress();
                        // A reply whose success is not "true" and that carries no message shows
                        // nothing; only the progress is dismissed.
                        if (model != null && !TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                            showAlert(getString(R.string.update_success), KAlertDialog.SUCCESS_TYPE);
                            view.validateUpdatePasswordSuccess();
                        } else if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                            showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                        }
                    }

                    @Override
                    public void onError(ErrorApiResponse response) {
                        // Server errors and request failures both end in the same generic
                        // update-failed alert.
                        dismissProgress();
                        showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                    }

                    @Override
                    public void onFail(ApiRequest.RequestError e) {
                        dismissProgress();
                        showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                    }
                });
    }

}

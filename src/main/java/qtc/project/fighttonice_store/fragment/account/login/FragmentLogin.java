/*
 * Handles the login screen: LoginView reports the typed username, password and login type through
 * the callback methods, and requestLogin turns them into a LoginRequest call. With no connection
 * it only shows an error alert; otherwise a progress dialog stays up until one of the three API
 * callbacks dismisses it. On a successful response the login status is saved at once, while the
 * user record, the push topic subscriptions, the login type and the switch of HomeActivity to the
 * order screen for that type all need a non-null first user record in the response.
 */
package qtc.project.fighttonice_store.fragment.account.login;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.KeyboardUtils;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.user_account.login.LoginRequest;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.login.LoginView;
import qtc.project.fighttonice_store.ui.views.fragment.account.login.LoginViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.login.LoginViewInterface;

public class FragmentLogin extends BaseFragment<LoginViewInterface, BaseParameters> implements LoginViewCallback {
    /**
     * Set in initialize by casting the host, so this fragment must live in HomeActivity; the click
     * and response handlers check it for null before navigating.
     */
    private HomeActivity activity;

    @Override
    protected void initialize() {
        // Registers this fragment as the view's callback so the view's click events reach the
        // onClick methods below.
        view.initialize(this);
        activity = (HomeActivity) getActivity();
        KeyboardUtils.setupUI(getView(), getActivity());

        activity.FullScreencall();
    }

    @Override
    protected LoginViewInterface getViewInstance() {
        return new LoginView();
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            // After going back, the bottom menu is reset to its first position.
            activity.checkBack();
            activity.setPositionBottomMenu(0);
        }
    }

    @Override
    public void onClickForgotPassword() {
    }

    @Override
    public void onClickShowRegister() {
    }

    @Override
    public void onClickLogin(String username, String password, String typeLogin) {
        requestLogin(username,password,typeLogin);
    }

    /**
     * typeLogin is final because the response callback reads it after this method has returned.
     */
    private void requestLogin(String username, String password, final String typeLogin) {
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_connect_internet), KAlertDialog.ERROR_TYPE);
            return;
        }
        showProgress(getString(R.string.loading));

        LoginRequest.ApiParams params = new LoginRequest.ApiParams();
        params.username = username;
        params.password = password;
        // Only "supplier", in any letter case, sends supplier_login; every other value, "retailer"
        // included, sends store_login.
        if (typeLogin.equalsIgnoreCase("supplier")){
            params.detect = "supplier_login";
        }else {
            params.detect = "store_login"; // loại đăng nhập chủ cửa hàng.
        }
        // Each of the three callbacks dismisses the progress shown above, so the dialog never
        // stays open after a reply or a failure.
        AppProvider.getApiManagement().call(LoginRequest.class, params, new ApiRequest.ApiCallback<BaseResponseModel<UserResponseModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<UserResponseModel> model) {
                dismissProgress();
                // Success is the string "true" in any case; an empty or other value goes to the
                // else branch, which stays silent when the server gave no message.
                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    // The status is saved before the data is checked, so a success with an empty
                    // data array marks the user as logged in but stores no user and, through the
                    // return below, does not navigate.
                    AppProvider.getPreferences().saveStatusLogin(true);
                    if (model.getData() != null && model.getData().length > 0)
                        AppProvider.getPreferences().saveUserModel(model.getData()[0]);
                    showAlert("Đăng nhập thành công!", KAlertDialog.SUCCESS_TYPE);
                    // Returning here also skips the topic subscriptions, saving the login type and
                    // the screen change.
                    if (model.getData() == null || model.getData().length == 0) return;
                    UserResponseModel user = model.getData()[0];
                    if (user == null) return;
                    // Đăng ký nhận thông báo theo ID của user login app. nếu là dạng login theo chủ shop thì mới đăng kí.
                    if (typeLogin.equalsIgnoreCase("retailer")) {
                        String topic = "529_notifycation_store_" + user.getId(); // add topic user_id
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                    }
                    // The login type is only saved once a non-null user is known, next to the user
                    // model saved above.
                    AppProvider.getPreferences().saveUserLoginType(typeLogin);
                    FirebaseMessaging.getInstance().subscribeToTopic("529_notifycation_store"); // notyfication cả 2 loại người dùng.

                    if (activity != null) {
                        // Only "retailer" opens the store order list at tab 0; any other type
                        // opens the supplier order screen.
                        if (typeLogin.equalsIgnoreCase("retailer")) {
                            activity.changeToFragmentListOrderManager(0);
                        } else {
                            activity.changeToFragmentSupplierOrderManager();
                        }
                        // After the order screen is opened, the bottom bar is rebuilt, shown and
                        // set to its first item.
                        activity.reloadBottomBarMenu();
                        activity.showBottomMenuBar();
                        activity.setPositionBottomMenu(0);
                    }
                } else {
                    if (!TextUtils.isEmpty(model.getMessage()))
                        showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                dismissProgress();
                // A transport or server error shows the generic login_error text; no server
                // message is shown on these paths.
                showAlert(getString(R.string.login_error), KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError e) {
                dismissProgress();
                showAlert(getString(R.string.login_error), KAlertDialog.ERROR_TYPE);
            }
        });
    }


    @Override
    protected BaseParameters getParametersContainer() {
        // No parameters container is used by this fragment.
        return null;
    }


}

/*
 * Shows the supplier's profile screen and sends profile edits to the server. initialize binds the
 * view with this fragment as its callback, then polls until the fragment's view is on screen. When
 * the view reports a submit, onRequestUpdateSupplierProfile checks connectivity and builds an
 * update request keyed by the saved user's store id. On success it saves the first returned user
 * into preferences and turns off the submit button. Back goes through the activity and shows the
 * bottom menu bar again.
 */
package qtc.project.fighttonice_store.fragment.account.supplier.profile_manager;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.user_account.update_profile.RequestUpdateUserProfile;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.supplier.profile_manager.FragmentSupplierProfileManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.account.supplier.profile_manager.FragmentSupplierProfileManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.supplier.profile_manager.FragmentSupplierProfileManagerViewInterface;

public class FragmentSupplierProfileManager extends BaseFragment<FragmentSupplierProfileManagerViewInterface, BaseParameters> implements FragmentSupplierProfileManagerViewCallback {
    private HomeActivity activity;
    @Override
    protected void initialize() {
        // The cast requires the host to be a HomeActivity.
        activity = (HomeActivity) getActivity();
        view.init(activity, this);
        // The first check runs 300 ms after setup; the runnable then re-posts itself every 500 ms
        // until the view is shown.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    /**
     * Get view instance
     */
    @Override
    protected FragmentSupplierProfileManagerViewInterface getViewInstance() {
        return new FragmentSupplierProfileManagerView();
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            activity.checkBack();
            activity.showBottomMenuBar();
        }
    }

    @Override
    public void onRequestUpdateSupplierProfile(String contactor_name, String phone_number, String address, String email) {
        // When offline the request is skipped entirely, so no progress dialog is opened and none
        // needs dismissing.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_internet_connection));
            return;
        }
        showProgress();
        // The id sent is the store id of the saved user, so a saved user model is required before
        // a submit.
        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        RequestUpdateUserProfile.ApiParams params = new RequestUpdateUserProfile.ApiParams();
        params.detect = "update_supplier_profile";
        params.id = userModel.getId_store();
        params.address = address;
        params.email = email;
        params.contactor_name = contactor_name;
        params.phone_number = phone_number;
        params.type_update = "supplier";

        AppProvider.getApiManagement().call(RequestUpdateUserProfile.class, params, new ApiRequest.ApiCallback<BaseResponseModel<UserResponseModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<UserResponseModel> model) {
                dismissProgress();
                // Success requires the success field to equal "true" ignoring case: "TRUE" passes
                // but "1" does not. A null model falls to the else branch and shows no alert.
                if (model != null && !TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    showAlert(getString(R.string.update_success), KAlertDialog.SUCCESS_TYPE);
                    // Only the first element of the returned array is stored; an empty or null
                    // array keeps the previously saved user.
                    if (model.getData() != null && model.getData().length > 0) {
                        AppProvider.getPreferences().saveUserModel(model.getData()[0]);
                    }
                    // Turns the submit button off only after a confirmed save; on failure it keeps
                    // its current state.
                    view.changeStateBtnSubmitUpdateProfile(false);
                } else {
                    if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                        showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                    }
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                // onError and onFail show the same generic failure alert, and no server message is
                // shown.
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

    /**
     * Get model container of fragment
     */
    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // Polls until the root view exists and is visible; removeCallbacks drops any pending
            // copy so the loop stops.
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                handler.removeCallbacks(this);
                UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                handler.postDelayed(this, 500);
            }
        }
    };
}

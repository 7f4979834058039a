/*
 * Drives the store profile editing screen: picking or capturing an avatar, shrinking the chosen
 * file, and submitting avatar, store name, address and email as a retailer profile update. Image
 * picking and camera capture are handed to HomeActivity. The chosen path comes back through
 * setImageSelected, which compresses the file and, 300 ms later on the fragment's handler, gives
 * the view either the compressed path or the original one. A successful update saves the first
 * returned user model in preferences and sets the submit button's state to false. A runnable on
 * the same handler re-checks every 500 ms until the fragment's view is on screen.
 */
package qtc.project.fighttonice_store.fragment.account.store.profile_manager;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.user_account.update_profile.RequestUpdateUserProfile;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.profile_manager.FragmentProfileManagerView;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.profile_manager.FragmentProfileManagerViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.account.store.profile_manager.FragmentProfileManagerViewInterface;

public class FragmentProfileManager extends BaseFragment<FragmentProfileManagerViewInterface, BaseParameters>
        implements FragmentProfileManagerViewCallback {

    private HomeActivity activity;
    // Polls until the fragment's view is shown on screen
    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            // The first check runs 300 ms after initialize; each miss re-posts the runnable 500 ms
            // later, so checks fall at roughly 300, 800, 1300 ms and so on until the view is
            // shown.
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                // Removing any pending copy of this runnable ends the loop, so no further checks
                // run.
                handler.removeCallbacks(this);
                AppProvider.getPreferences().getUserModel();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);

        handler.postDelayed(loopCheckViewInit, 300);
    }

    @Override
    protected FragmentProfileManagerViewInterface getViewInstance() {
        return new FragmentProfileManagerView();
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
            // Leaving this screen also asks the activity to delete its temporary media.
            activity.deleteTempMedia();
        }
    }

    /**
     * Receives the path of the image the user chose; a null or empty path shows the load-error
     * alert and nothing else.
     */
    public void setImageSelected(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            showAlert(getString(R.string.error_load_file_image), KAlertDialog.ERROR_TYPE);
            return;
        }

        reduceImageSize(filePath);
    }

    private void reduceImageSize(final String filePath) {
        File file = new File(filePath);
        // A path to a file that does not exist is skipped without any alert.
        if (file.exists()) {
            try {
                // Compression runs on the calling thread. On IOException the error alert shows and
                // the displayed image stays unchanged.
                final File compressedImageFile = new Compressor(getContext()).compressToFile(file);
                // The view update is deferred 300 ms; if the compressed file is gone by then, the
                // uncompressed original path is shown instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (compressedImageFile.exists()) {
                            view.setDataUserImage(compressedImageFile.getAbsolutePath());
                        } else {
                            view.setDataUserImage(filePath);
                        }
                    }
                }, 300);
            } catch (IOException e) {
                e.printStackTrace();
                showAlert(getString(R.string.error_load_file_image), KAlertDialog.ERROR_TYPE);
            }
        }
    }

    @Override
    public void showDialogSelecteImage() {
        if (activity != null) {
            activity.changeToActivitySelectImage();
        }
    }

    @Override
    public void showDialogTakePicture() {
        if (activity != null) {
            activity.captureImageFromCamera();
        }
    }

    @Override
    public void onRequestUpdateUserProfile(String avatar, String store_name, String address, String email) {
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_internet_connection));
            return;
        }

        showProgress();

        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        RequestUpdateUserProfile.ApiParams params = new RequestUpdateUserProfile.ApiParams();
        // detect and type_update are fixed to the store and retailer values, whatever login type
        // is saved.
        params.detect = "update_store_profile";
        params.id = userModel.getId_store();
        params.address = address;
        params.store_name = store_name;
        params.email = email;
        params.avatar = avatar;
        params.type_update = "retailer";

        AppProvider.getApiManagement().call(RequestUpdateUserProfile.class, params,
                new ApiRequest.ApiCallback<BaseResponseModel<UserResponseModel>>() {
                    @Override
                    public void onSuccess(BaseResponseModel<UserResponseModel> model) {
                        dismissProgress();
                        if (model != null && !TextUtils.isEmpty(model.getSuccess())
                                && model.getSuccess().equalsIgnoreCase("true")) {
                            showAlert(getString(R.string.update_success), KAlertDialog.SUCCESS_TYPE);
                            // Only index 0 of the returned array is saved; a null or empty data
                            // array leaves the previously saved user model in place.
                            if (model.getData() != null && model.getData().length > 0) {
                                AppProvider.getPreferences().saveUserModel(model.getData()[0]);
                            }
                            view.changeStateBtnSubmitUpdateProfile(false);
                        } else if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                            showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                        }
                    }

                    @Override
                    public void onError(ErrorApiResponse response) {
                        // Server errors and request failures both show the same generic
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

/*
 * Shows and edits the signed-in store's profile: init reads the stored user model, fills the
 * fields, wires the back, avatar and submit controls, then builds the image-source popup. Text
 * watchers on name, email and address set or clear bits in feildValueChange by comparing against
 * the stored values, and checkValueChange enables or disables submit from that mask. Choosing
 * gallery or camera in the popup only hands off to the callback. The host later calls
 * setDataUserImage with the result, which records the path, shows it and turns submit on. Submit
 * checks name and address, then passes avatar, name, address and email to the callback.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.profile_manager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AppUtils;
import b.laixuantam.myaarlibrary.helper.KeyboardUtils;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;
import b.laixuantam.myaarlibrary.widgets.popupmenu.ActionItem;
import b.laixuantam.myaarlibrary.widgets.popupmenu.MyCustomPopupMenu;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.UserResponseModel;

public class FragmentProfileManagerView extends BaseView<FragmentProfileManagerView.UIContainer>
        implements FragmentProfileManagerViewInterface {

    /**
     * Action ids for the two popup items. onItemClick switches on these, not on the item position,
     * so the order the items are added in does not matter there.
     */
    private static final int POPUP_SELECT_IMAGE_FROM_GALERRY = 1;
    private static final int POPUP_SELECT_IMAGE_FROM_CAMERA = 2;

    private HomeActivity activity;
    private UserResponseModel userResponseModel;
    private FragmentProfileManagerViewCallback callback;
    /**
     * Built by setUpPopupMenu at the end of init. showOptionSelectImage needs it to be set.
     */
    private MyCustomPopupMenu quickAction;
    /**
     * Avatar path from setDataUserImage. It stays null until then, so a submit without a new image
     * passes null as the avatar.
     */
    private String user_avata;

    /**
     * One bit per watched field (name 1, email 2, address 4), set while its text differs from the
     * stored value. Submit is enabled only while it is above zero.
     */
    private int feildValueChange = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(HomeActivity activity, final FragmentProfileManagerViewCallback callback) {
        this.activity = activity;
        KeyboardUtils.setupUI(getView(), activity);

        // Snapshot of the stored user. fillDataProfile fills the fields from it and the watchers
        // compare against it, so it must be set before fillDataProfile runs.
        userResponseModel = AppProvider.getPreferences().getUserModel();

        ui.tvTitleHeader.setText("Sửa hồ sơ");

        this.callback = callback;

        // Button back
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(getView());
                callback.onClickBackHeader();
            }
        });

        // Image User
        ui.imvUserAvata.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showOptionSelectImage(ui.imvUserAvata);
            }
        });

        // Button edit user avata
        ui.btnChangeStoreAvata.setOnClickListener(v -> showOptionSelectImage(ui.imvUserAvata));

        // Button update user profile
        ui.btnSubmitUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only name and address are required; email may be empty, and phone is neither
                // checked nor sent. The first empty field alerts and returns, so when both are
                // empty only the name alert shows.
                if (TextUtils.isEmpty(ui.edtUserFullname.getText())) {
                    activity.showAlert("Nhập tên cửa hàng", KAlertDialog.ERROR_TYPE);
                    return;
                }

                if (TextUtils.isEmpty(ui.edtUserAddress.getText())) {
                    activity.showAlert("Nhập địa chỉ", KAlertDialog.ERROR_TYPE);
                    return;
                }

                AppUtils.hideKeyBoard(getView());
                final String user_name = ui.edtUserFullname.getText().toString();
                final String user_address = ui.edtUserAddress.getText().toString();
                final String user_email = ui.edtUserEmailAddress.getText().toString();
                callback.onRequestUpdateUserProfile(user_avata, user_name, user_address, user_email);
            }
        });

        // fill data current user
        fillDataProfile();
        setUpPopupMenu();
    }

    @Override
    public void setDataUserImage(String userAvata) {
        // Turns submit on even if no text changed, since a new avatar alone is an update. The next
        // text edit recomputes the button state from the text mask alone through checkValueChange.
        user_avata = userAvata;
        AppProvider.getImageHelper().displayImage(userAvata, ui.imvUserAvata, null, R.drawable.ic_img_shop_profile, true);
        changeStateBtnSubmitUpdateProfile(true);
        // Hides the change button once an image is set, though tapping the avatar still opens the
        // popup.
        setGone(ui.btnChangeStoreAvata);
    }

    private void showOptionSelectImage(View anchorView) {
        AppUtils.hideKeyBoard(getView());
        quickAction.show(anchorView);
    }

    private void setUpPopupMenu() {
        ActionItem item_choose_gallery = new ActionItem(POPUP_SELECT_IMAGE_FROM_GALERRY,
                getString(R.string.title_select_image_from_gallery), null);

        ActionItem item_choose_camera = new ActionItem(POPUP_SELECT_IMAGE_FROM_CAMERA,
                getString(R.string.title_select_image_from_camera), null);

        quickAction = new MyCustomPopupMenu(getContext());
        quickAction.addActionItem(item_choose_gallery);
        quickAction.addActionItem(item_choose_camera);

        quickAction.setOnActionItemClickListener(new MyCustomPopupMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(MyCustomPopupMenu source, int pos, int actionId) {
                // pos is ignored and only actionId picks the branch. Any other id does nothing.
                switch (actionId) {

                    case POPUP_SELECT_IMAGE_FROM_GALERRY:
                        if (callback != null) {
                            callback.showDialogSelecteImage();
                        }
                        break;
                    case POPUP_SELECT_IMAGE_FROM_CAMERA:
                        if (callback != null) {
                            callback.showDialogTakePicture();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Adds a black drawable to the parent's overlay. Alpha is 255 times dimAmount, truncated, so
     * 0.5 gives 127 and 1 gives fully opaque. Bounds take the parent's size at call time, so a
     * parent not yet laid out (size 0) shows no dim, and later resizes are not followed.
     */
    public void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears the whole overlay, so it removes every drawable on it, not only the one applyDim
     * added.
     */
    public void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_profile_manager;
    }

    public static class UIContainer extends BaseUiContainer{

        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @UiElement(R.id.imvUserAvata)
        public ImageView imvUserAvata;

        @UiElement(R.id.btnChangeStoreAvata)
        public View btnChangeStoreAvata;

        @UiElement(R.id.edtUserFullname)
        public EditText edtUserFullname;

        @UiElement(R.id.edtUserPhone)
        public EditText edtUserPhone;

        @UiElement(R.id.edtUserAddress)
        public EditText edtUserAddress;

        @UiElement(R.id.edtUserEmailAddress)
        public EditText edtUserEmailAddress;

        @UiElement(R.id.btnSubmitUpdateProfile)
        public View btnSubmitUpdateProfile;
    }

    /**
     * The text is set before the watchers are attached, so the initial setText calls do not fire
     * them and the mask starts at zero.
     */
    private void fillDataProfile() {
        String linkAvata;
        // A stored avatar is a relative path joined to a fixed host. An empty or missing one shows
        // the placeholder instead.
        if (!TextUtils.isEmpty(userResponseModel.getAvatar())) {
            linkAvata = "http://store.example/" + userResponseModel.getAvatar();
            AppProvider.getImageHelper().
                    displayImage(linkAvata, ui.imvUserAvata, null,
                            R.drawable.ic_img_shop_profile,
                            true);
        }else {
            ui.imvUserAvata.setImageResource(R.drawable.ic_img_shop_profile);
        }

        ui.edtUserFullname.setText(userResponseModel.getStore_name());
        ui.edtUserPhone.setText(userResponseModel.getPhone_number());
        ui.edtUserAddress.setText(userResponseModel.getAddress());
        ui.edtUserEmailAddress.setText(userResponseModel.getEmail());

        // user full name listener text change
        ui.edtUserFullname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit and sets or clears the field's bit. The comparison ignores case.
            @Override
            public void afterTextChanged(Editable value) {
                // equalsIgnoreCase returns false against a null stored value, so with no stored
                // name any text, even empty, sets the bit. With "Shop" stored, typing "shop"
                // clears bit 1 and "Shop2" sets it.
                if (!value.toString().equalsIgnoreCase(userResponseModel.getStore_name())) {
                    feildValueChange |= 1;
                } else {
                    feildValueChange &= ~1;
                }
                checkValueChange();
            }
        });

        // Email listener text change
        ui.edtUserEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable value) {
                // Same rule for email on bit 2. Since email is optional, emptying the field still
                // counts as a change when a value was stored.
                if (!value.toString().equalsIgnoreCase(userResponseModel.getEmail())) {
                    feildValueChange |= 2;
                } else {
                    feildValueChange &= ~2;
                }
                checkValueChange();
            }
        });

        // User address listener text change
        ui.edtUserAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable value) {
                // Same rule for address on bit 4.
                if (!value.toString().equalsIgnoreCase(userResponseModel.getAddress())) {
                    feildValueChange |= 4;
                } else {
                    feildValueChange &= ~4;
                }
                checkValueChange();
            }
        });
    }

    private void checkValueChange() {
        // Only bits 1, 2 and 4 are ever set, so the mask is never negative. Edits to name and
        // address give 5 and submit is on; undoing both back to the stored text gives 0 and submit
        // is off.
        if (feildValueChange > 0) {
            changeStateBtnSubmitUpdateProfile(true);
        } else {
            changeStateBtnSubmitUpdateProfile(false);
        }
    }

    @Override
    public void changeStateBtnSubmitUpdateProfile(boolean isEnable) {
        // Enabled state and background are switched together, so the button's look matches whether
        // it accepts taps.
        if (isEnable) {
            ui.btnSubmitUpdateProfile.setEnabled(true);
            ui.btnSubmitUpdateProfile.setBackgroundResource(R.drawable.button_login_background);
        } else {
            ui.btnSubmitUpdateProfile.setEnabled(false);
            ui.btnSubmitUpdateProfile.setBackgroundResource(R.drawable.button_login_background_disable);
        }
    }
}

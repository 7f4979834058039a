/*
 * Shows the supplier profile stored in preferences as an editable form inside the home activity.
 * init wires the header back button, the avatar image and change-avatar button (both open a
 * two-item popup menu) and the submit button, then fills the form and builds the menu. Text
 * watchers on four of the fields move one shared counter, and checkValueChange turns it into the
 * submit button's enabled state. On submit the four fields are checked in order, trimmed and
 * passed to the callback, which carries out the update and the back action.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.supplier.profile_manager;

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

public class FragmentSupplierProfileManagerView extends BaseView<FragmentSupplierProfileManagerView.UIContainer> implements FragmentSupplierProfileManagerViewInterface {

    private HomeActivity activity;
    private FragmentSupplierProfileManagerViewCallback callback;
    /**
     * Created by setUpPopupMenu at the end of init; showOptionSelectImage calls show on it, so the
     * avatar taps only work once init has finished.
     */
    private MyCustomPopupMenu quickAction;
    private String user_avata;
    /**
     * Snapshot of the stored user model taken in init; every watcher compares against it, so it
     * stays the baseline until init runs again.
     */
    private UserResponseModel userResponseModel;
    /**
     * Goes up by one for every edit that leaves a watched field different from its stored value
     * and down by one for every edit that makes it equal again; nothing bounds it below zero, and
     * the submit button is enabled only while it is above zero.
     */
    private int feildValueChange = 0;

    /**
     * edtSupplierFullname is filled from the model but is never watched, validated or sent with
     * the update.
     */
    public static class UIContainer extends BaseUiContainer {
        @BaseUiContainer.UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @BaseUiContainer.UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @BaseUiContainer.UiElement(R.id.btnSubmitUpdateProfile)
        public View btnSubmitUpdateProfile;
        @BaseUiContainer.UiElement(R.id.btnChangeStoreAvata)
        public View btnChangeStoreAvata;
        @BaseUiContainer.UiElement(R.id.imvUserAvata)
        public ImageView imvUserAvata;

        @BaseUiContainer.UiElement(R.id.edtSupplierContactFullname)
        public EditText edtSupplierContactFullname;
        @BaseUiContainer.UiElement(R.id.edtSupplierContactPhone)
        public EditText edtSupplierContactPhone;
        @BaseUiContainer.UiElement(R.id.edtSupplierAddress)
        public EditText edtSupplierAddress;
        @BaseUiContainer.UiElement(R.id.edtSupplierEmail)
        public EditText edtSupplierEmail;
        @BaseUiContainer.UiElement(R.id.edtSupplierFullname)
        public EditText edtSupplierFullname;
    }

    /**
     * Order matters: the user model must be read before fillDataProfile uses it, and the menu is
     * built last, before any avatar tap can reach showOptionSelectImage.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(HomeActivity activity, FragmentSupplierProfileManagerViewCallback callback) {
        this.activity = activity;
        KeyboardUtils.setupUI(getView(), activity);

        userResponseModel = AppProvider.getPreferences().getUserModel();
        ui.tvTitleHeader.setText("Hồ sơ công ty");
        this.callback = callback;
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(FragmentSupplierProfileManagerView.this.getView());
                callback.onClickBackHeader();
            }
        });
        ui.imvUserAvata.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showOptionSelectImage(ui.imvUserAvata);
            }
        });

        // Same action as tapping the avatar, but through a plain click listener without the
        // scale-touch effect.
        ui.btnChangeStoreAvata.setOnClickListener(v -> showOptionSelectImage(ui.imvUserAvata));

        ui.btnSubmitUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom and only the first empty one is reported; with
                // both phone and email blank, only the phone alert shows and the callback is not
                // called.
                if (TextUtils.isEmpty(ui.edtSupplierContactFullname.getText().toString().trim())) {
                    activity.showAlert("Nhập tên người đại diện", KAlertDialog.ERROR_TYPE);
                    return;
                }
                if (TextUtils.isEmpty(ui.edtSupplierContactPhone.getText().toString().trim())) {
                    activity.showAlert("Nhập sdt người đại diện", KAlertDialog.ERROR_TYPE);
                    return;
                }
                if (TextUtils.isEmpty(ui.edtSupplierAddress.getText().toString().trim())) {
                    activity.showAlert("Nhập địa chỉ công ty", KAlertDialog.ERROR_TYPE);
                    return;
                }
                if (TextUtils.isEmpty(ui.edtSupplierEmail.getText().toString().trim())) {
                    activity.showAlert("Nhập email công ty", KAlertDialog.ERROR_TYPE);
                    return;
                }
                AppUtils.hideKeyBoard(getView());
                // Emptiness is checked on the trimmed text, so a whitespace-only entry is refused.
                String supplier_contact_fullname = ui.edtSupplierContactFullname.getText().toString().trim();
                String supplier_contact_phone = ui.edtSupplierContactPhone.getText().toString().trim();
                String supplier_adress = ui.edtSupplierAddress.getText().toString().trim();
                String supplier_email = ui.edtSupplierEmail.getText().toString().trim();
                // Arguments follow the callback's order of contact name, phone, address and email;
                // the company name is not among them.
                callback.onRequestUpdateSupplierProfile(supplier_contact_fullname, supplier_contact_phone, supplier_adress, supplier_email);
            }
        });

        fillDataProfile();
        setUpPopupMenu();
    }

    /**
     * The keyboard is hidden before the popup is shown at the given anchor view.
     */
    private void showOptionSelectImage(View anchor) {
        AppUtils.hideKeyBoard(getView());
        quickAction.show(anchor);
    }

    private void setUpPopupMenu() {
        ActionItem photoActionItem;
        // Action ids 1 and 2 are the values the click listener switches on, so changing them here
        // means changing those cases too.
        photoActionItem = new ActionItem(1, getString(R.string.title_select_image_from_gallery), null);

        ActionItem cameraItem = new ActionItem(2, getString(R.string.title_select_image_from_camera), null);

        quickAction = new MyCustomPopupMenu(getContext());
        quickAction.addActionItem(photoActionItem);
        quickAction.addActionItem(cameraItem);
        // Selecting an item currently has no effect
        quickAction.setOnActionItemClickListener(new MyCustomPopupMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(MyCustomPopupMenu source, int pos, int actionId) {
                switch (actionId) {
                    case 1:
                        if (callback != null) {
                        }
                        break;

                    case 2:
                        if (callback != null) {
                        }
                        break;

                }
            }
        });

    }

    /**
     * Paints a black layer over the whole parent through its overlay; alpha is 255 times
     * dimAmount, truncated, so 0.5 gives 127 and 1.0 gives fully opaque black. Bounds come from
     * the parent's size at call time, so a parent not yet laid out, with width and height 0, gets
     * no visible dim.
     */
    public void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears every drawable in the parent's overlay, not only the one added by applyDim.
     */
    public void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    /**
     * Fields are filled before the watchers are attached, so the initial setText calls leave
     * feildValueChange at zero; attaching the watchers first would run them on the filled values
     * and change the counter.
     */
    private void fillDataProfile() {
        // An empty or null avatar shows the bundled shop image; otherwise the stored relative path
        // is appended to the fixed server base, and the same bundled image is passed to the image
        // loader as its fallback resource.
        if (TextUtils.isEmpty(userResponseModel.getAvatar())) {
            ui.imvUserAvata.setImageResource(R.drawable.ic_img_shop_profile);
        } else {
            String user_avata = "http://store-host.example/" + userResponseModel.getAvatar();
            AppProvider.getImageHelper().displayImage(user_avata, ui.imvUserAvata, null, R.drawable.ic_img_shop_profile, true);
        }
        ui.edtSupplierContactFullname.setText(userResponseModel.getContactor_name());
        ui.edtSupplierContactPhone.setText(userResponseModel.getPhone_number());
        ui.edtSupplierAddress.setText(userResponseModel.getAddress());
        ui.edtSupplierEmail.setText(userResponseModel.getEmail());
        ui.edtSupplierFullname.setText(userResponseModel.getSupplier_name());

        ui.edtSupplierContactFullname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and compares ignoring case, so a change of letter case alone
                // counts as matching. With a stored name of Anh, typing x gives Anhx and adds one
                // (counter 1, button enabled), and deleting it back to Anh subtracts one (counter
                // 0, button disabled).
                if (!s.toString().equalsIgnoreCase(userResponseModel.getContactor_name())) {
                    feildValueChange++;
                } else {
                    feildValueChange--;
                }
                checkValueChange();
            }
        });

        ui.edtSupplierContactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as the contact name watcher, against the stored phone number.
                if (!s.toString().equalsIgnoreCase(userResponseModel.getPhone_number())) {
                    feildValueChange++;
                } else {
                    feildValueChange--;
                }
                checkValueChange();
            }
        });
        ui.edtSupplierAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule, against the stored address.
                if (!s.toString().equalsIgnoreCase(userResponseModel.getAddress())) {
                    feildValueChange++;
                } else {
                    feildValueChange--;
                }
                checkValueChange();
            }
        });
        ui.edtSupplierEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule, against the stored email.
                if (!s.toString().equalsIgnoreCase(userResponseModel.getEmail())) {
                    feildValueChange++;
                } else {
                    feildValueChange--;
                }
                checkValueChange();
            }
        });
    }

    /**
     * A positive counter enables submit; zero or a negative value disables it.
     */
    private void checkValueChange() {
        if (feildValueChange > 0) {
            changeStateBtnSubmitUpdateProfile(true);
        } else {
            changeStateBtnSubmitUpdateProfile(false);
        }
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_supplier_profile_manager;
    }

    /**
     * Keeps the enabled state and the background together: the active background when enabled, the
     * disabled background otherwise.
     */
    @Override
    public void changeStateBtnSubmitUpdateProfile(boolean isEnable) {
        if (isEnable) {
            ui.btnSubmitUpdateProfile.setEnabled(true);
            ui.btnSubmitUpdateProfile.setBackgroundResource(R.drawable.button_login_background);
        } else {
            ui.btnSubmitUpdateProfile.setEnabled(false);
            ui.btnSubmitUpdateProfile.setBackgroundResource(R.drawable.button_login_background_disable);
        }
    }
}

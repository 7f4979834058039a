/*
 * A change-password form whose init() wires the header back button and the submit button to the
 * callback, hiding the soft keyboard before each call. Submit sends the text of both fields
 * exactly as typed, untrimmed and possibly empty. The owner calls validateUpdatePasswordSuccess()
 * after a successful change to empty both fields.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.password_manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AppUtils;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;

/**
 * Change-password form. Submit hands the old and new password, as typed, to the callback, which
 * does the checks and the request.
 */
public class FragmentPasswordManagerView extends BaseView<FragmentPasswordManagerView.UIContainer> implements FragmentPasswordManagerViewInterface {

    public static class UIContainer extends BaseUiContainer {
        @BaseUiContainer.UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @BaseUiContainer.UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @BaseUiContainer.UiElement(R.id.edtOldPassword)
        public EditText edtOldPassword;
        @BaseUiContainer.UiElement(R.id.edtNewPassword)
        public EditText edtNewPassword;
        @BaseUiContainer.UiElement(R.id.btnSubmitChangePassword)
        public View btnSubmitChangePassword;
    }

    @Override
    public void init(HomeActivity activity, FragmentPasswordManagerViewCallback callback) {
        // The header title is fixed in code, not taken from the layout.
        ui.tvTitleHeader.setText("Đổi mật khẩu");

        ui.btnBackHeader.setOnClickListener(v -> {
            AppUtils.hideKeyBoard(getView());
            callback.onClickBackHeader();
        });

        ui.btnSubmitChangePassword.setOnClickListener(v -> {
            AppUtils.hideKeyBoard(getView());
            // The values are sent untrimmed, so an empty field arrives as "" and a short password
            // reaches the callback's own check.
            callback.onSubmitChangePassword(ui.edtOldPassword.getText().toString(), ui.edtNewPassword.getText().toString());
        });
    }

    @Override
    public void validateUpdatePasswordSuccess() {
        // After a success both fields are emptied; AccountTest checks that edtNewPassword reads ""
        // after the change.
        ui.edtOldPassword.setText("");
        ui.edtNewPassword.setText("");
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_password_manager;
    }
}

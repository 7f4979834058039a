/*
 * Builds the login screen on layout_fragment_login and forwards its actions to a
 * LoginViewCallback. initialize must run first, because it stores the callback and wires the
 * listeners, which all share the ui fields and two flags. The login button and the keyboard's done
 * action both go through doLogin. doLogin checks the two fields, then sends the username, the
 * password and a role chosen by the supplier toggle. The show and hide methods switch the whole
 * root layout.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AppUtils;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;

import qtc.project.fighttonice_store.R;

public class LoginView extends BaseView<LoginView.UiContainer> implements LoginViewInterface {

    public static class UiContainer extends BaseUiContainer {
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @UiElement(R.id.btnVisiblePassword)
        public View btnVisiblePassword;
        @UiElement(R.id.btnForgotPassword)
        public TextView btnForgotPassword;
        @UiElement(R.id.edtUsername)
        public EditText edtUserName;
        @UiElement(R.id.edtPassword)
        public EditText edtPassword;
        @UiElement(R.id.btnLoginButton)
        public View btnLogin;
        @UiElement(R.id.layoutRootViewLogin)
        public View layoutRootViewLogin;

        @UiElement(R.id.btnToggleLoginSupplier)
        public TextView btnToggleLoginSupplier;
    }

    private LoginViewCallback callback;
    /**
     * Starts false; each click on the eye button flips it and swaps the password field's input
     * type and icon.
     */
    private boolean isVisiblePassword;
    /**
     * False means retailer mode with phone input; toggleLoginSupplier flips it and doLogin turns
     * it into the role string.
     */
    private boolean isLoginSupplier = false;

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_login;
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UiContainer();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initialize(LoginViewCallback callback) {
        this.callback = callback;

        // The title is set but then hidden along with the back button, so the back listener below
        // fires only once the button is made visible again.
        ui.tvTitleHeader.setText("Đăng nhập");
        setGone(ui.tvTitleHeader);
        setGone(ui.btnBackHeader);
        ui.btnBackHeader.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                callback.onClickBackHeader();
            }
        });

        // ORs in the underline flag so the text's existing paint flags are kept.
        ui.btnForgotPassword.setPaintFlags(ui.btnForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ui.edtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the username error as soon as the field has text, in both text callbacks;
                // the password field clears its error only after a change.
                if (ui.edtUserName.getText().length() > 0) {
                    ui.edtUserName.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ui.edtUserName.getText().length() > 0) {
                    ui.edtUserName.setError(null);
                }
            }
        });
        ui.edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ui.edtPassword.getText().length() > 0) {
                    ui.edtPassword.setError(null);
                }
            }
        });

        ui.edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action logs in; returning false leaves the event unconsumed, so
                // the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                }
                return false;
            }
        });

        ui.btnVisiblePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click sets the flag and the eye-selected icon, and the next click
                // restores class-text plus password variation and the hidden icon. Each branch
                // moves the cursor to the end of the text after changing the input type.
                if (!isVisiblePassword) {
                    isVisiblePassword = true;
                    ui.edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!"".equals(ui.edtPassword.getText())) {
                        ui.edtPassword.setSelection(ui.edtPassword.getText().length());
                    }
                    ui.btnVisiblePassword.setBackgroundResource(R.drawable.eyes_selected_64);
                } else {
                    isVisiblePassword = false;
                    ui.edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!"".equals(ui.edtPassword.getText())) {
                        ui.edtPassword.setSelection(ui.edtPassword.getText().length());
                    }
                    ui.btnVisiblePassword.setBackgroundResource(R.drawable.ic_hide_eys);
                }
            }
        });
        ui.btnLogin.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // The button path hides the keyboard before logging in; the done-key path calls
                // doLogin directly.
                AppUtils.hideKeyBoard(ui.btnLogin);
                doLogin();
            }
        });
        ui.btnForgotPassword.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                callback.onClickForgotPassword();
            }
        });

        ui.btnToggleLoginSupplier.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                toggleLoginSupplier();
            }
        });

    }

    /**
     * Keeps the flag, the username input type and hint, and the button label in step. The label
     * names the mode the next tap switches to. From the start state, the first tap gives email
     * input and the retailer label, and the second tap gives phone input back.
     */
    private void toggleLoginSupplier() {
        if(isLoginSupplier){
            isLoginSupplier = false;
            ui.edtUserName.setInputType(InputType.TYPE_CLASS_PHONE);
            ui.edtUserName.setHint("Nhập số điện thoại");

            ui.btnToggleLoginSupplier.setText("Đăng nhập qua Supplier");

        }else{
            isLoginSupplier = true;
            ui.edtUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            ui.edtUserName.setHint("Nhập email");

            ui.btnToggleLoginSupplier.setText("Đăng nhập qua Retailer");
        }
    }

    /**
     * Emptiness is checked on the raw text before both values are trimmed, so a field of only
     * spaces passes and is sent as an empty string. When both fields are empty, only the username
     * gets the error and focus, because its branch is checked first.
     */
    private void doLogin() {
        if (!TextUtils.isEmpty(ui.edtUserName.getText()) &&
                !TextUtils.isEmpty(ui.edtPassword.getText())) {
            String username = ui.edtUserName.getText().toString().trim();
            String password = ui.edtPassword.getText().toString().trim();

            // After one toggle tap the role sent is "supplier"; with no taps or two taps it is
            // "retailer".
            String role = isLoginSupplier?"supplier":"retailer";
            callback.onClickLogin(username, password, role);
        } else if (TextUtils.isEmpty(ui.edtUserName.getText())) {
            ui.edtUserName.setError("Nhập username");
            ui.edtUserName.requestFocus();
        } else {
            ui.edtPassword.setError("Nhập mật khẩu");
            ui.edtPassword.requestFocus();
        }
    }

    @Override
    public void showRootViewLogin() {
        setVisible(ui.layoutRootViewLogin);
    }

    @Override
    public void hideRootViewLogin() {
        setGone(ui.layoutRootViewLogin);
    }

    public void showLoginLayout() {

    }
}

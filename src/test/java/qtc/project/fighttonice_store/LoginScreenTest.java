/*
 * Checks the login screen on its own: the first screen after launch, the field errors shown when
 * the form is sent incomplete, and the supplier toggle that switches the username field between
 * phone and email input. Each test launches a fresh HomeActivity through AppTestBase, which also
 * starts the stub server, though no test here waits for its answer.
 */
package qtc.project.fighttonice_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import qtc.project.fighttonice_store.fragment.account.login.FragmentLogin;

public class LoginScreenTest extends AppTestBase {

    @Test
    public void startsOnTheLoginScreen() {
        launch();
        assertTrue(current() instanceof FragmentLogin);
        assertEquals("Đăng nhập", ((TextView) view(R.id.tvTitleHeader)).getText().toString());
        assertEquals("Nhập số điện thoại", ((EditText) view(R.id.edtUsername)).getHint().toString());
    }

    @Test
    public void loginFormChecksItsFields() {
        launch();
        // Sent with both fields empty, the error lands on the username field.
        tap(R.id.btnLoginButton);
        assertEquals("Nhập username", ((EditText) view(R.id.edtUsername)).getError().toString());

        // With a username but no password, the next tap puts the error on the password field
        // instead.
        type(R.id.edtUsername, "0901234567");
        tap(R.id.btnLoginButton);
        assertEquals("Nhập mật khẩu", ((EditText) view(R.id.edtPassword)).getError().toString());
    }

    @Test
    public void supplierToggleSwitchesTheUsernameFieldAndBack() {
        launch();
        // The same EditText is reused across both toggles, so its hint and input type change in
        // place rather than being replaced.
        EditText user = view(R.id.edtUsername);
        tap(R.id.btnToggleLoginSupplier);
        assertEquals("Nhập email", user.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, user.getInputType());
        assertEquals("Đăng nhập qua Retailer", ((TextView) view(R.id.btnToggleLoginSupplier)).getText().toString());

        // A second tap restores the phone hint and phone input type, so the toggle works both
        // ways.
        tap(R.id.btnToggleLoginSupplier);
        assertEquals("Nhập số điện thoại", user.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, user.getInputType());
    }
}

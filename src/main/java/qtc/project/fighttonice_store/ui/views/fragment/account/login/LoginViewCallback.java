/*
 * Receives login-screen actions; LoginView passes onClickLogin trimmed credentials and the role
 * "supplier" or "retailer".
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.login;

public interface LoginViewCallback {
    void onClickShowRegister();
    void onClickBackHeader();
    void onClickLogin(String userName, String password, String role);
    void onClickForgotPassword();
}

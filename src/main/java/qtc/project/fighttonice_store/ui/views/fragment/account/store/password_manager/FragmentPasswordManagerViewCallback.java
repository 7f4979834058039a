/*
 * Events the password screen reports: header back, and submitting the old and new passwords.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.password_manager;

public interface FragmentPasswordManagerViewCallback {
    void onClickBackHeader();
    void onSubmitChangePassword(String oldPassword, String newPassword);
}

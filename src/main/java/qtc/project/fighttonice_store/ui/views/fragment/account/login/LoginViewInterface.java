/*
 * Lets a controller give LoginView its callback through initialize and show or hide the login
 * layout.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.login;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

public interface LoginViewInterface extends BaseViewInterface {
    void initialize(LoginViewCallback callback);
    void showRootViewLogin();
    void hideRootViewLogin();
}

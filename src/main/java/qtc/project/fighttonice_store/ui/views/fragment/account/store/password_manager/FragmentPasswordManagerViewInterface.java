/*
 * Operations on the password change screen. init binds its callback, and
 * validateUpdatePasswordSuccess takes no data, so how the screen reacts is left to the
 * implementation.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.password_manager;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;

public interface FragmentPasswordManagerViewInterface extends BaseViewInterface {

    void init(HomeActivity activity, FragmentPasswordManagerViewCallback callback);

    void validateUpdatePasswordSuccess();
}

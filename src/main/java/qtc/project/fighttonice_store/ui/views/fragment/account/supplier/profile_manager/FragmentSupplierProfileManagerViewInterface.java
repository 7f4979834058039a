/*
 * Contract for the supplier profile view: init takes the host activity and the callback before
 * use, and the submit button's enabled state can also be set from outside.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.supplier.profile_manager;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;

public interface FragmentSupplierProfileManagerViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentSupplierProfileManagerViewCallback callback);
    void changeStateBtnSubmitUpdateProfile(boolean isEnable);
}

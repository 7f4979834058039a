/*
 * Operations a controller calls on the store info view: init wires the callback, one configMenu
 * method picks the user type, and setDataBalance shows the wallet balance.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.info;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.UserBalanceModel;

public interface FragmentStoreInfoViewInterface extends BaseViewInterface {

    void init(HomeActivity activity, FragmentStoreInfoViewCallback callback);

    void configMenuRetailer();

    void configMenuSupplier();

    void setDataBalance(UserBalanceModel[] models);

}

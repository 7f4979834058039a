/*
 * Lists the calls that drive the wallet screen: wiring the callback, filling the balance and
 * history, showing an order's details and product lines, and showing or hiding the header back
 * button.
 */
package qtc.project.fighttonice_store.ui.views.fragment.wallet;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.UserBalanceModel;

public interface FragmentWalletViewInterface extends BaseViewInterface {
    void init(FragmentWalletViewCallback callback);

    void setDataBalance(UserBalanceModel[] userBalance);

    void setDataOrderDetail(Product529Model[] products);

    void showDetailOrder(OrderModel data);

    void showBtnBackHeader();

    void hideBtnBackHeader();
}

/*
 * Describes what the order-filter view accepts once init binds it to HomeActivity and its
 * callback: order lists to show, product detail arrays, an order to detail, the end of paging,
 * empty-list toggling, list reset and root visibility.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.order_filter;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import java.util.ArrayList;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentOrderFilterViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentOrderFilterViewCallback callback);
    void showListOrderManager();
    void setDataListOrder(ArrayList<OrderModel> orderModels);
    void setDataOrderDetail(Product529Model[] models);
    void showDetailOrder(OrderModel orderModel);
    void setNoMoreLoading();
    void showEmptyList();
    void hideEmptyList();
    void resetListData();
    void showRootView();
    void hideRootView();
    /**
     * Pairs with onRequestChangeStatusOrder, taking the same list position together with a status
     * text.
     */
    void validateItemChangeStatus(int position, String statusText);
}

/*
 * Carries an order-filter screen's requests upward: going back, a search by date, time, order code
 * and status, paging and refresh of the list, product taps, and status changes tied to a list
 * position.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.order_filter;

import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentOrderFilterViewCallback {
    void onClickBackHeader();
    void onRequestSearchOrderWithFilter(String date, String time, String orderCode, String orderStatus);
    void onRequestLoadMoreOrderManager();
    void refreshLoadingOrderManager();
    void onClickItemProductOrder(Product529Model product529Model);
    void onRequestChangeStatusOrder(OrderModel orderModel, int position, String status);
}

/*
 * Carries an order-manager screen's requests: the back and filter buttons, fetching orders by
 * status, paging and refresh, filtered search, product taps, status changes by list position,
 * contacting a store by phone, and a feedback lookup by order and store id.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.order_manager;

import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentOrderManagerViewCallback {
    void onClickBackHeader();
    void onClickBtnRightFilter();

    void onRequestGetListOrder(String status);
    void onRequestLoadMoreOrderManager();
    void refreshLoadingOrderManager();
    /**
     * Unlike the filter screen's version, this search takes no status argument.
     */
    void onRequestSearchOrderWithFilter(String date, String time, String orderCode);
    void onClickItemProductOrder(Product529Model product529Model);
    void onRequestChangeStatusOrder(OrderModel orderModel, int position, String status);
    void onClickContactStore(String phoneNumber);
    void onRequestGetFeedbackOrder(String orderId, String storeId);
}

package qtc.project.fighttonice_store.ui.views.fragment.account.order_manager;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import java.util.ArrayList;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;

/**
 * validateUpdateStatusOrder matches the position and status from onRequestChangeStatusOrder and
 * also takes the comment. setCurrentTab selects a tab by index, and setNoMoreLoading tells the
 * list that paging has ended.
 */
public interface FragmentOrderManagerViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentOrderManagerViewCallback callback);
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
    void validateUpdateStatusOrder(int position, String newStatus, String comment);
    void setCurrentTab(int currentTab);
}

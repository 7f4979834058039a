/*
 * Declares what a store-evaluation view must accept: init binds it to the HomeActivity and a
 * FragmentEvaluateManagerViewCallback, then it receives evaluation arrays, order detail, the end
 * of paging and empty-list toggling.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.evaluate_manager;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.StoreEvaluateModel;

public interface FragmentEvaluateManagerViewInterface extends BaseViewInterface{
    void setDataListStoreEvaluate(StoreEvaluateModel[] storeEvaluateModels);
    void init(HomeActivity activity, FragmentEvaluateManagerViewCallback callback);
    void setDataOrderDetail(OrderModel orderModel);
    void setNoMoreLoading();
    void showEmptyList();
    void hideEmptyList();
}

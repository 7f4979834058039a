/*
 * Contract for the product detail view: call init with the activity and callback, then
 * setDataProductItem; removeLoopSliderImage and runLoopSliderImageProduct stop and restart the
 * photo slider's auto-advance, and the root methods toggle the layout.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.detail;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentProductDetailViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentProductDetailViewCallback callback);

    void setDataProductItem(Product529Model item);
    void removeLoopSliderImage();
    void runLoopSliderImageProduct();

    void showRootView();
    void hideRootView();
}

/*
 * Declares the setup call that takes the activity and callback, and the loader that fills the edit
 * screen from a product. The implementation needs init to run before setDataMarketingItem.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.update_best_sell;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.Product529Model;

public interface FragmentUpdateMarketingItemViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentUpdateMarketingItemViewCallback callback);

    void setDataMarketingItem(Product529Model productModel);
}

/*
 * Sends each tap on the product menu to a HomeActivity navigation call, so the fragment keeps no
 * state beyond the cached activity. A search tap opens the product list with no argument, a
 * category tap opens the category screen, and a best-sell tap opens the promotion product list for
 * the signed-in user's store. Every handler does nothing while the cached activity is null.
 */
package qtc.project.fighttonice_store.fragment.product.menu;

import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.StorePromotionModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.product.menu.FragmentProductMenuView;
import qtc.project.fighttonice_store.ui.views.fragment.product.menu.FragmentProductMenuViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.product.menu.FragmentProductMenuViewInterface;

public class FragmentProductMenu extends BaseFragment<FragmentProductMenuViewInterface, BaseParameters>
        implements FragmentProductMenuViewCallback {

    private HomeActivity activity;

    @Override
    protected void initialize() {
        // The view gets this fragment as its callback before the activity is cached. The handlers
        // rely on the activity only when a tap arrives later.
        view.init(this);
        activity = (HomeActivity) getActivity();
    }

    @Override
    protected FragmentProductMenuViewInterface getViewInstance() {
        return new FragmentProductMenuView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onClickSearchFilter() {
        if (activity != null) {
            activity.changeToFragmentProductList(null);
        }
    }

    @Override
    public void onClickProductBestsellManager() {
        if (activity != null) {

            // The promotion list is scoped to the store saved in preferences. If no user is saved,
            // the tap is ignored and nothing opens.
            UserResponseModel itemUser = AppProvider.getPreferences().getUserModel();
            if (itemUser == null) return;

            // Only the store id and the store name are filled in. The promotion screen receives a
            // model built from the saved user, not one loaded from the server.
            StorePromotionModel promotionModel = new StorePromotionModel();
            promotionModel.setId_store(itemUser.getId_store());
            promotionModel.setStore_name(itemUser.getStore_name());
            activity.changeToFragmentProductListPromotion(promotionModel);
        }
    }

    @Override
    public void onClickProductCategoryManager() {
        if (activity != null) {
            activity.changeToFragmentCategoryProduct();
        }
    }
}

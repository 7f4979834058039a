package qtc.project.fighttonice_store.ui.views.activity.base_main_activity;

import android.view.View;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;

import java.util.ArrayList;
import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.ui.views.activity.home_activity.HomeActivityViewCallback;

/**
 * Root view of HomeActivity. The bottom bar holds every tab in the layout; reloadMenuNavigation()
 * shows the retailer set (order, product, wallet, report, user) or the supplier set (order,
 * statistics, user). A selected tab has isSelected() true, which switches its icon and text colour.
 */
public class BaseMainActivityView extends BaseView<BaseMainActivityView.UIContainer> implements BaseMainActivityViewInterface {

    /**
     * The visible tabs in bar order; a position is an index into this list.
     */
    private final List<View> visibleTabs = new ArrayList<>();

    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.layoutToolBar)
        public View layoutToolBar;
        @UiElement(R.id.LayoutBaseMainFragmentActivity)
        public View LayoutBaseMainFragmentActivity;
        @UiElement(R.id.layoutBottomMenuBar)
        public View layoutBottomMenuBar;

        @UiElement(R.id.btnBottomMenuOrder)
        public View btnBottomMenuOrder;
        @UiElement(R.id.btnBottomMenuSupplierOrder)
        public View btnBottomMenuSupplierOrder;
        @UiElement(R.id.btnBottomMenuProduct)
        public View btnBottomMenuProduct;
        @UiElement(R.id.btnBottomMenuSupplierStatictis)
        public View btnBottomMenuSupplierStatictis;
        @UiElement(R.id.btnBottomMenuWallet)
        public View btnBottomMenuWallet;
        @UiElement(R.id.btnBottomMenuReport)
        public View btnBottomMenuReport;
        @UiElement(R.id.btnBottomMenuUser)
        public View btnBottomMenuUser;
    }

    @Override
    public int getViewId() {
        return R.layout.layout_base_main_activity;
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public void init(HomeActivity activity, HomeActivityViewCallback callback) {
        setTabClick(ui.btnBottomMenuOrder, callback::onClickOrderManager);
        setTabClick(ui.btnBottomMenuProduct, callback::onClickProductManager);
        setTabClick(ui.btnBottomMenuWallet, callback::onClickWalletManager);
        setTabClick(ui.btnBottomMenuReport, callback::onClickReportManager);
        setTabClick(ui.btnBottomMenuUser, callback::onClickUserManager);
        setTabClick(ui.btnBottomMenuSupplierOrder, callback::onClickSupplierOrderManager);
        setTabClick(ui.btnBottomMenuSupplierStatictis, callback::onClickSupplierStatictisManager);

        reloadMenuNavigation();
    }

    /**
     * A click highlights the tab first, then opens its screen.
     */
    private void setTabClick(final View tab, final Runnable action) {
        tab.setOnClickListener(v -> {
            setBottomMenuBarPossitionSelected(visibleTabs.indexOf(tab));
            action.run();
        });
    }

    @Override
    public void configLayoutBaseMainFragmentActivity() {
        // The vertical root already stacks toolbar, fragment container and bottom bar, so the
        // container only has to be visible.
        setVisible(ui.LayoutBaseMainFragmentActivity);
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // No-op: this layout has no side drawer to lock or unlock.
    }

    @Override
    public void hideToolBar() {
        setGone(ui.layoutToolBar);
    }

    @Override
    public void showBottomMenuBar() {
        setVisible(ui.layoutBottomMenuBar);
    }

    @Override
    public void hideBottomMenuBar() {
        setGone(ui.layoutBottomMenuBar);
    }

    @Override
    public void setBottomMenuBarPossitionSelected(int position) {
        for (int i = 0; i < visibleTabs.size(); i++) {
            visibleTabs.get(i).setSelected(i == position);
        }
    }

    @Override
    public void clearBottomMenuSelection() {
        setBottomMenuBarPossitionSelected(-1);
    }

    /**
     * After every reload the app opens the first tab's screen, so the first tab is highlighted.
     */
    @Override
    public void reloadMenuNavigation() {
        View[] allTabs = {ui.btnBottomMenuOrder, ui.btnBottomMenuSupplierOrder, ui.btnBottomMenuProduct,
                ui.btnBottomMenuSupplierStatictis, ui.btnBottomMenuWallet, ui.btnBottomMenuReport, ui.btnBottomMenuUser};
        for (View tab : allTabs) {
            tab.setSelected(false);
            setGone(tab);
        }

        visibleTabs.clear();
        if ("retailer".equalsIgnoreCase(AppProvider.getPreferences().getUserLoginType())) {
            visibleTabs.add(ui.btnBottomMenuOrder);
            visibleTabs.add(ui.btnBottomMenuProduct);
            visibleTabs.add(ui.btnBottomMenuWallet);
            visibleTabs.add(ui.btnBottomMenuReport);
            visibleTabs.add(ui.btnBottomMenuUser);
        } else {
            visibleTabs.add(ui.btnBottomMenuSupplierOrder);
            visibleTabs.add(ui.btnBottomMenuSupplierStatictis);
            visibleTabs.add(ui.btnBottomMenuUser);
        }
        for (View tab : visibleTabs) {
            setVisible(tab);
        }
        setBottomMenuBarPossitionSelected(0);
    }
}

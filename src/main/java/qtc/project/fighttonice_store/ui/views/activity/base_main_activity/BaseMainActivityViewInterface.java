package qtc.project.fighttonice_store.ui.views.activity.base_main_activity;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.ui.views.activity.home_activity.HomeActivityViewCallback;

/**
 * Root view of HomeActivity: toolbar, fragment container and bottom menu bar.
 */
public interface BaseMainActivityViewInterface extends BaseViewInterface {

    /**
     * Binds the tab clicks to the callback and builds the tabs for the stored login type.
     */
    void init(HomeActivity activity, HomeActivityViewCallback callback);

    void configLayoutBaseMainFragmentActivity();

    void setDrawerEnabled(boolean enabled);

    void hideToolBar();

    void showBottomMenuBar();

    void hideBottomMenuBar();

    /**
     * Highlights the visible tab at this position (0 is the first visible tab).
     */
    void setBottomMenuBarPossitionSelected(int position);

    void clearBottomMenuSelection();

    /**
     * Shows the retailer or the supplier tabs, depending on the stored login type.
     */
    void reloadMenuNavigation();
}

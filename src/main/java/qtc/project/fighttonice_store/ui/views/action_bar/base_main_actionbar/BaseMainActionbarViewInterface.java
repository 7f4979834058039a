/*
 * The contract for the title bar: initialize() receives the title and the home screen's callback,
 * and hideActionbar() takes the bar out of view.
 */
package qtc.project.fighttonice_store.ui.views.action_bar.base_main_actionbar;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.ui.views.activity.home_activity.HomeActivityViewCallback;

/**
 * Title bar placed inside HomeActivity's toolbar.
 */
public interface BaseMainActionbarViewInterface extends BaseViewInterface {

    void initialize(String title, HomeActivityViewCallback callback);

    void hideActionbar();
}

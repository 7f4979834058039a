/*
 * Inflates layout_base_main_actionbar and binds its bar container and title TextView through
 * UIContainer. initialize() puts the given title into the title view, and hideActionbar() hides
 * the whole bar container through setGone().
 */
package qtc.project.fighttonice_store.ui.views.action_bar.base_main_actionbar;

import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.ui.views.activity.home_activity.HomeActivityViewCallback;

/**
 * A plain title bar. HomeActivity hides it at once, because every screen draws its own header.
 */
public class BaseMainActionbarView extends BaseView<BaseMainActionbarView.UIContainer> implements BaseMainActionbarViewInterface {

    public static class UIContainer extends BaseUiContainer {
        /**
         * The ids come from layout_base_main_actionbar, the layout returned by getViewId().
         */
        @UiElement(R.id.layoutActionbar)
        public View layoutActionbar;
        @UiElement(R.id.tvTitleActionbar)
        public TextView tvTitleActionbar;
    }

    @Override
    public int getViewId() {
        return R.layout.layout_base_main_actionbar;
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public void initialize(String title, HomeActivityViewCallback callback) {
        // Only the title is applied here; the callback argument is not stored.
        ui.tvTitleActionbar.setText(title);
    }

    @Override
    public void hideActionbar() {
        setGone(ui.layoutActionbar);
    }
}

/*
 * Builds the product management menu screen. init hides the header's back button, sets the header
 * title and routes each button's click to the callback. The search and filter buttons both report
 * onClickSearchFilter. The layout id and the UIContainer, whose fields carry the view ids they are
 * bound to, are supplied to the BaseView base class.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.menu;

import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;

import qtc.project.fighttonice_store.R;

public class FragmentProductMenuView extends BaseView<FragmentProductMenuView.UIContainer> implements FragmentProductMenuViewInterface {
    /**
     * Reads the ui fields, so it must run after the layout has been bound to UIContainer. The
     * listeners capture the callback and use it on every later click.
     */
    @Override
    public void init(FragmentProductMenuViewCallback callback) {
        setGone(ui.btnBackHeader);
        ui.tvTitleHeader.setText("Quản lý sản phẩm");

        ui.btnSearchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickSearchFilter();
            }
        });

        // Uses the same callback as btnSearchFilter, so the two buttons act alike.
        ui.btnFilterProduct.setOnClickListener(v -> {
            callback.onClickSearchFilter();
        });

        ui.btnProductBestsellManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickProductBestsellManager();
            }
        });

        ui.btnProductCategoryManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickProductCategoryManager();
            }
        });
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new FragmentProductMenuView.UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_product_menu;
    }

    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.btnSearchFilter)
        public View btnSearchFilter;
        @UiElement(R.id.btnFilterProduct)
        public View btnFilterProduct;
        @UiElement(R.id.btnProductBestsellManager)
        public View btnProductBestsellManager;
        @UiElement(R.id.btnProductCategoryManager)
        public View btnProductCategoryManager;
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
    }
}

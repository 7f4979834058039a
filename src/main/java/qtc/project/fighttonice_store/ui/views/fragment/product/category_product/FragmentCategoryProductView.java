/*
 * Shows product categories in two lists, both filled from one input array: categories whose hot
 * flag is "Y" (any case) go to a vertical hot list, and the rest go to a three-column staggered
 * grid. init must run first: it keeps the callback, wires the back button, builds both adapters
 * over the two backing lists and hides the hot section. setDataListCategory then refills those
 * same lists in place and notifies the adapters. A tap on a category in either list reaches the
 * callback as onItemCategoryProductSelected.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.category_product;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;

import java.util.ArrayList;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.adapter.ListCategoryHotAdapter;
import qtc.project.fighttonice_store.adapter.ListCategoryProductAdapter;
import qtc.project.fighttonice_store.model.CategoryProductModel;

public class FragmentCategoryProductView extends BaseView<FragmentCategoryProductView.UIContainer> implements FragmentCategoryProductViewInterface {
    private FragmentCategoryProductViewCallback callback;
    /**
     * Both adapters hold references to this list and to listCategoryHot, so the code refills them
     * by clearing and adding rather than by assigning new lists.
     */
    private ArrayList<CategoryProductModel> listCategoryProduct = new ArrayList<>();
    private ListCategoryProductAdapter listCategoryProductAdapter;
    private final ArrayList<CategoryProductModel> listCategoryHot = new ArrayList<>();
    private ListCategoryHotAdapter listCategoryHotAdapter;

    @Override
    public void init(FragmentCategoryProductViewCallback callback) {
        this.callback = callback;
        ui.tvTitleHeader.setText("Danh mục hàng hóa");
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                callback.onClickBackHeader();
            }
        });
        setUpListCategoryProduct();
        setGone(ui.layoutBgCategoryHot);
        setGone(ui.layoutBgTrackCategoryHot);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    @Override
    public void setDataListCategory(CategoryProductModel[] listCategory) {
        // A null or empty array shows the empty-list view and hides the hot section, and both
        // lists keep their previous contents.
        if (listCategory != null && listCategory.length > 0) {
            hideEmptyList();
            listCategoryProduct.clear();
            listCategoryHot.clear();
            // Example: A with flag "Y", B with "N" and C with "y" give hot [A, C] and grid [B], so
            // the hot section is shown.
            for (CategoryProductModel model : listCategory) {
                if(model.getCategory_hot().equalsIgnoreCase("Y")){
                    listCategoryHot.add(model);
                }else {
                    listCategoryProduct.add(model);
                }
            }
            if (listCategoryProductAdapter != null) {
                listCategoryProductAdapter.notifyDataSetChanged();
            }
            // The hot section shows only while there are hot items.
            listCategoryHotAdapter.notifyDataSetChanged();
            if(listCategoryHot.size() > 0){
                setVisible(ui.layoutBgCategoryHot);
                setVisible(ui.layoutBgTrackCategoryHot);
            } else {
                setGone(ui.layoutBgCategoryHot);
                setGone(ui.layoutBgTrackCategoryHot);
            }
        } else {
            showEmptyList();
        }
    }

    /**
     * Hides both hot-section layouts while showing the empty view, so a hot section from an
     * earlier load does not remain.
     */
    public void showEmptyList() {
        setVisible(ui.layoutEmptyList);
        setGone(ui.layoutBgCategoryHot);
        setGone(ui.layoutBgTrackCategoryHot);
    }

    /**
     * Only hides the empty view; setDataListCategory decides whether the hot section is visible.
     */
    public void hideEmptyList() {
        setGone(ui.layoutEmptyList);
    }

    /**
     * Called from init; creates the adapters that setDataListCategory later notifies, so it must
     * run before any data arrives.
     */
    private void setUpListCategoryProduct(){
        // Three columns laid out vertically, with each item keeping its own height in the
        // staggered grid.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        ui.recycler_view_list_category_product.setLayoutManager(gridLayoutManager);
        ui.recycler_view_list_category_product.setHasFixedSize(true);

        // The grid adapter uses row_item_category as its row layout and reads listCategoryProduct
        // directly.
        listCategoryProductAdapter = new ListCategoryProductAdapter(getContext(), listCategoryProduct, R.layout.row_item_category);
        listCategoryProductAdapter.setListener(new ListCategoryProductAdapter.ListCategoryProductAdapterListener() {
            @Override
            public void onItemCategoryProductClick(CategoryProductModel item) {
                if(callback != null){
                    callback.onItemCategoryProductSelected(item);
                }
            }
        });
        ui.recycler_view_list_category_product.setAdapter(listCategoryProductAdapter);

        //ListCategoryHotAdapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ui.recycler_view_list_category_hot_product.setLayoutManager(linearLayoutManager);
        ui.recycler_view_list_category_hot_product.setHasFixedSize(true);

        listCategoryHotAdapter = new ListCategoryHotAdapter(getContext(), listCategoryHot);
        // Hot-list taps go to the same callback method as grid taps, so the receiver can't tell
        // which list was used.
        listCategoryHotAdapter.setListener(item -> {
            if(callback != null){
                callback.onItemCategoryProductSelected(item);
            }
        });
        ui.recycler_view_list_category_hot_product.setAdapter(listCategoryHotAdapter);
        ui.recycler_view_list_category_hot_product.setAdapter(listCategoryHotAdapter);
    }

    //<editor-fold desc="ui container">
    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_category_product;
    }

    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.layoutRootView)
        public View layoutRootView;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @UiElement(R.id.layoutEmptyList)
        public View layoutEmptyList;
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.recycler_view_list_category_product)
        public RecyclerView recycler_view_list_category_product;
        @UiElement(R.id.recycler_view_list_category_hot_product)
        public RecyclerView recycler_view_list_category_hot_product;
        @UiElement(R.id.layoutBgCategoryHot)
        public View layoutBgCategoryHot;
        @UiElement(R.id.layoutBgTrackCategoryHot)
        public View layoutBgTrackCategoryHot;
    }
    //</editor-fold>
}

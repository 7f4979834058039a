/*
 * Binds each category to a cell, loads its image through the shared image helper, and reports taps
 * to one optional listener; ListCategoryHotAdapter reuses this binding with another layout.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.CategoryProductModel;

/**
 * Cells of the category grid: image and name. The row layout is given by the caller
 * (row_item_category). Tapping a cell passes the category to the listener.
 */
public class ListCategoryProductAdapter extends SuperAdapter<CategoryProductModel> {

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns tap reporting
     * off.
     */
    private ListCategoryProductAdapterListener listener;

    /**
     * Any layout passed here must contain rowItemCategory, imvCategoryImage,
     * loading_view_category_image and tvCategoryName, since onBind looks up all four.
     */
    public ListCategoryProductAdapter(Context context, List<CategoryProductModel> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    public void setListener(ListCategoryProductAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CategoryProductModel item) {
        View rowItemCategory = holder.findViewById(R.id.rowItemCategory);
        ImageView imvCategoryImage = holder.findViewById(R.id.imvCategoryImage);
        View loadingViewCategoryImage = holder.findViewById(R.id.loading_view_category_image);
        TextView tvCategoryName = holder.findViewById(R.id.tvCategoryName);

        tvCategoryName.setText(item.getCategory());

        // image is a path relative to the image host.
        String url = "http://store-images.example/" + item.getCategory_image();
        // The loading view and the no_image_full drawable go to the image helper together with the
        // target ImageView.
        AppProvider.getImageHelper().displayImage(url, imvCategoryImage, loadingViewCategoryImage, R.drawable.no_image_full);

        // The listener is read when the tap happens, not at bind time, so one set after binding
        // still gets taps; with none set, taps are ignored.
        rowItemCategory.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemCategoryProductClick(item);
            }
        });
    }

    public interface ListCategoryProductAdapterListener {
        void onItemCategoryProductClick(CategoryProductModel item);
    }
}

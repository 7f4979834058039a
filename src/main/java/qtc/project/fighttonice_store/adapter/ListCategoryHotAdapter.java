package qtc.project.fighttonice_store.adapter;

import android.content.Context;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.CategoryProductModel;

/**
 * Rows of the hot categories (category_hot "Y"): the same image, name and tap as the category grid,
 * in a row layout of their own.
 */
public class ListCategoryHotAdapter extends ListCategoryProductAdapter {

    public ListCategoryHotAdapter(Context context, List<CategoryProductModel> list) {
        super(context, list, R.layout.row_item_category_hot);
    }
}

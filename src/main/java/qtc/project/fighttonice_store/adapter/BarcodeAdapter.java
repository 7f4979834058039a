/*
 * Binds each barcode item of a product to a recycled row, setting the code text and choosing the
 * description line's visibility for each item.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.Product529Model;

/**
 * The barcodes of a product, one per row. The description line is hidden when it is empty.
 */
public class BarcodeAdapter extends SuperAdapter<Product529Model.BarcodeItem> {

    public BarcodeAdapter(Context context, List<Product529Model.BarcodeItem> list) {
        // The row layout is fixed here and must contain tvBarcode and tvBarcodeDescription.
        super(context, list, R.layout.row_item_barcode);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Product529Model.BarcodeItem item) {
        TextView tvBarcode = holder.findViewById(R.id.tvBarcode);
        TextView tvBarcodeDescription = holder.findViewById(R.id.tvBarcodeDescription);

        tvBarcode.setText(item.getBarcode());

        // TextUtils.isEmpty counts both null and "" as empty, so either one hides the line.
        if (!TextUtils.isEmpty(item.getDescription())) {
            tvBarcodeDescription.setVisibility(View.VISIBLE);
            tvBarcodeDescription.setText(item.getDescription());
        } else {
            // Rows are reused, so GONE is set explicitly; otherwise a row that once showed a
            // description would keep it visible.
            tvBarcodeDescription.setVisibility(View.GONE);
        }
    }
}

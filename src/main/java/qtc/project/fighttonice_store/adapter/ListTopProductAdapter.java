/*
 * Binds each top-selling product to a ranked row showing its number, name, code, sold quantity and
 * an avatar loaded through the app's image helper.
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
import qtc.project.fighttonice_store.model.ReportModel;

public class ListTopProductAdapter extends SuperAdapter<ReportModel.TopProduct> {

    public ListTopProductAdapter(Context context, List<ReportModel.TopProduct> list) {
        super(context, list, R.layout.row_item_top_product);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, ReportModel.TopProduct item) {

        ImageView imvProductAvata = holder.findViewById(R.id.imvProductAvata);
        View loadingViewProductAvata = holder.findViewById(R.id.loading_view_product_avata);

        TextView tvSTT = holder.findViewById(R.id.tvSTT);
        TextView tvProductName = holder.findViewById(R.id.tvProductName);
        TextView tvProductCode = holder.findViewById(R.id.tvProductCode);
        TextView tvProductQuantity = holder.findViewById(R.id.tvProductQuantity);

        // Ranks are 1-based from the adapter position, so position 0 shows "1." and position 4
        // shows "5.". The number follows the item's place in the list, not its quantity.
        tvSTT.setText(String.valueOf(position + 1) + ".");
        tvProductName.setText(item.getProduct());
        tvProductCode.setText("Mã: " + item.getCode());
        tvProductQuantity.setText("SL: " + item.getTotal_sell_quantity());

        // The image address is a fixed base prefix with the product's avatar value appended. The
        // helper receives the loading view and the no_image_full drawable along with the target
        // ImageView.
        String url = "http://store-images.example/" + item.getAvatar();
        AppProvider.getImageHelper().displayImage(url, imvProductAvata, loadingViewProductAvata, R.drawable.no_image_full);

    }
}

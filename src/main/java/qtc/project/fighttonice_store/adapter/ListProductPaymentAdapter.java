/*
 * Binds the products of an order into numbered detail rows: number, name, unit price, quantity,
 * line total and photo. Tapping a row passes its item to an optional listener. The unit price is
 * price_discount when it is set, otherwise price, and the line total is quantity times that unit
 * price.
 */
package qtc.project.fighttonice_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.Product529Model;

public class ListProductPaymentAdapter extends SuperAdapter<Product529Model> {

    private ListProductPaymentAdapterListener listener;

    public ListProductPaymentAdapter(Context context, List<Product529Model> items) {
        super(context, items, R.layout.row_item_product_order_detail);
    }

    public void setListener(ListProductPaymentAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Product529Model item) {
        View rLayoutItem = holder.findViewById(R.id.rLayoutItem);
        ImageView imvProductAvata = holder.findViewById(R.id.imvProductAvata);
        View loadingViewProductAvata = holder.findViewById(R.id.loading_view_product_avata);
        TextView tvSTT = holder.findViewById(R.id.tvSTT);
        TextView tvProductName = holder.findViewById(R.id.tvProductName);
        TextView tvProductPrice = holder.findViewById(R.id.tvProductPrice);
        TextView tvProductQuantity = holder.findViewById(R.id.tvProductQuantity);
        TextView tvProductItemTotalPrice = holder.findViewById(R.id.tvProductItemTotalPrice);

        // The position is shown 1-based: position 0 shows "1.".
        tvSTT.setText(String.valueOf(layoutPosition + 1) + ".");
        // product_name is preferred, and product is used when it is empty.
        tvProductName.setText(!TextUtils.isEmpty(item.getProduct_name()) ? item.getProduct_name() : item.getProduct());
        tvProductQuantity.setText("x" + item.getProduct_quantity());
        
        // For example, quantity "3" and price_discount "25000" give 3 × 25000 = 75000. Long times
        // Integer multiplies as long, so large totals do not wrap at int range.
        long productItemTotalPrice = 0;
        if (!TextUtils.isEmpty(item.getPrice_discount())) {
            tvProductPrice.setText(NumericFormater.formatCurrency(Double.valueOf(item.getPrice_discount())));
            // Integer.valueOf rejects decimal text such as "25000.0" with NumberFormatException,
            // even though the Double.valueOf used for display accepts it.
            productItemTotalPrice = productItemTotalPrice + (Long.valueOf(item.getProduct_quantity()) * Integer.valueOf(item.getPrice_discount()));
        } else {
            tvProductPrice.setText(NumericFormater.formatCurrency(Double.valueOf(item.getPrice())));
            productItemTotalPrice = productItemTotalPrice + (Long.valueOf(item.getProduct_quantity()) * Integer.valueOf(item.getPrice()));
        }
        tvProductItemTotalPrice.setText(NumericFormater.formatCurrency(Double.valueOf(productItemTotalPrice)));

        // The URL is built even when photo_avatar is empty, so the image helper gets just the host
        // path.
        String strAvataUrl = "http://store.example/" + item.getPhoto_avatar();
        AppProvider.getImageHelper().displayImage(strAvataUrl, imvProductAvata, loadingViewProductAvata, R.drawable.no_image_full);

        // With no listener set, the tap is ignored.
        rLayoutItem.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItemProductOrder(item);
            }
        });
    }

    public interface ListProductPaymentAdapterListener {
        void onClickItemProductOrder(Product529Model item);
    }
}

/*
 * Binds a user's payment history entries. Each row shows the paid amount, the related order ID,
 * the creation date and the user's avatar. Row taps go to an optional listener along with the
 * entry and its position.
 */
package qtc.project.fighttonice_store.adapter;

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
import qtc.project.fighttonice_store.model.UserBalanceModel;

public class PaymentHistoryAdapter extends SuperAdapter<UserBalanceModel.OrderHistory> {

    private ListCategoryProductAdapterListener listener;

    public PaymentHistoryAdapter(Context context, List<UserBalanceModel.OrderHistory> list) {
        super(context, list, R.layout.row_item_payment_history);
    }

    public void setListener(ListCategoryProductAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, final UserBalanceModel.OrderHistory item) {

        final View layoutItem = holder.findViewById(R.id.rLayoutItem);
        ImageView imvUserAvata = holder.findViewById(R.id.imvUserpAvata);
        View loadingViewUserAvata = holder.findViewById(R.id.loading_view_user_avata);

        TextView tvTotalPayment = holder.findViewById(R.id.tvTotalPayment);
        TextView tvOrderPayment = holder.findViewById(R.id.tvOrderPayment);
        TextView tvDateCreate = holder.findViewById(R.id.tvDateCreate);

        // The amount, order text and date are set only when total_payment is non-empty. The amount
        // must parse as a double; it is formatted by NumericFormater.formatCurrency and shown with
        // a leading plus sign and a trailing đ.
        if (!TextUtils.isEmpty(item.getTotal_payment())) {
            tvTotalPayment.setText("+" + NumericFormater.formatCurrency(Double.valueOf(item.getTotal_payment())) + "đ");
            // The order ID is passed to the txt_payment_history string resource as its format
            // argument.
            tvOrderPayment.setText(getContext().getString(R.string.txt_payment_history, item.getId_order()));
            tvDateCreate.setText(item.getDate_create());
        }

        // The address is built from a fixed base prefix plus the avatar value, and this call
        // passes an extra true flag to the image helper.
        String url = "http://store-images.example/" + item.getAvatar();
        AppProvider.getImageHelper().displayImage(url, imvUserAvata, loadingViewUserAvata, R.drawable.no_image_full, true);

        // position is the value from this bind, captured by the lambda.
        layoutItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemOrderSelected(item, position);
            }
        });
    }

    public interface ListCategoryProductAdapterListener {
        void onItemOrderSelected(UserBalanceModel.OrderHistory item, int position);
    }
}

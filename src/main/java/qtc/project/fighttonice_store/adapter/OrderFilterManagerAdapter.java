/*
 * Binds orders for a filtered order list. Each row shows the order ID, customer name, delivery
 * address or note, order date, a status label and a badge. A tap on the row reports the order, its
 * row view and its position to an optional listener. Unlike OrderManagerAdapter, these rows carry
 * no status-change or cancel controls.
 */
package qtc.project.fighttonice_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.OrderModel;

public class OrderFilterManagerAdapter extends SuperAdapter<OrderModel> {

    private OrderFilterManagerAdapterListener listener;

    public OrderFilterManagerAdapter(Context context, List<OrderModel> list) {
        super(context, list, R.layout.row_item_order_filter);
    }

    public void setListener(OrderFilterManagerAdapterListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final OrderModel item) {

        final View rowItem = holder.findViewById(R.id.rowItem);

        TextView tvIdOrder = holder.findViewById(R.id.tvIdOrder);
        TextView tvOrderShop = holder.findViewById(R.id.tvOrderShop);
        TextView tvOrderAddressDelivery = holder.findViewById(R.id.tvOrderAddressDelivery);
        TextView tvOrderDate = holder.findViewById(R.id.tvOrderDate);
        TextView tvOrderType = holder.findViewById(R.id.tvOrderType);
        ImageView imvStatusOrderBadge = holder.findViewById(R.id.imvStatusOrderBadge);

        tvIdOrder.setText("Mã đơn hàng " + item.getId_order());

        // The address comes from store_address when delivery equals "store" in any letter case,
        // and from company otherwise. getDelivery() must not be null, since equalsIgnoreCase is
        // called on it.
        if (item.getDelivery().equalsIgnoreCase("store")) {
            tvOrderAddressDelivery.setText("Địa chỉ nhận: " + item.getStore_address());
        } else {
            tvOrderAddressDelivery.setText("Địa chỉ nhận: " + item.getCompany());
        }


        // The badge is reset to the normal image on each bind and then replaced. The bestseller
        // check wins, so a bestseller order that also has order_swp set to Y keeps its bestseller
        // badge and its delivery address instead of the order_swp note.
        imvStatusOrderBadge.setImageResource(R.drawable.ic_img_badge_normal);
        if (item.getIs_order_bestsell().equalsIgnoreCase("Y")) {
            imvStatusOrderBadge.setImageResource(R.drawable.ic_img_badge_bestsell);
        } else if (item.getOrder_swp().equalsIgnoreCase("Y")) {
            imvStatusOrderBadge.setImageResource(R.drawable.ic_img_badge_mua_ho);
            tvOrderAddressDelivery.setText(item.getOrder_swp_note());
        }


        tvOrderShop.setText(item.getLast_name() + " " + item.getFirst_name());


        if (!TextUtils.isEmpty(item.getCreated_at())) {
            String[] dateTime = item.getCreated_at().split(" ");
            if (dateTime != null && dateTime.length > 1) {
                tvOrderDate.setText("Ngày đặt: " + ConvertDate.convertDateInput(dateTime[0], "dd/MM/yyyy") + " " + dateTime[1]);
            }
        }

        // Status codes 1 to 4 map to fixed labels, and any other code sets no text. A null code
        // throws, because switching on a String calls its hashCode.
        switch (item.getOrder_status()) {
            case "1":
                tvOrderType.setText("Đang chờ");
                break;
            case "2":
                tvOrderType.setText("Đang giao");
                break;
            case "3":
                tvOrderType.setText("Hoàn tất");
                break;
            case "4":
                tvOrderType.setText("Đã hủy");
                break;
        }

        // layoutPosition is the value captured at bind time, not re-read when the row is tapped.
        rowItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemOrderSelected(item, rowItem, layoutPosition);
                }
            }
        });

    }

    //Interface
    public interface OrderFilterManagerAdapterListener {
        void onItemOrderSelected(OrderModel item, View rowItem, int layoutPosition);
    }
}

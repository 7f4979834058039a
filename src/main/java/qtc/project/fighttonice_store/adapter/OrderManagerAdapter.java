/*
 * Binds orders for the order management list and gives each row three actions, all reported
 * through OrderManagerAdapterListener. A status button advances the order, a cancel button
 * requests status 4, and a row tap reports selection. Which controls appear, and whether a row is
 * dimmed and disabled, depends on both the order's own status and the adapter-wide
 * currentStatusOrder. currentStatusOrder is set through setCurrentStatusOrder and defaults to "1".
 */
package qtc.project.fighttonice_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class OrderManagerAdapter extends SuperAdapter<OrderModel> {

    private OrderManagerAdapterListener listener;
    /**
     * It is compared against each order's status in onBind. Rows already on screen keep their look
     * until they are bound again after a change.
     */
    private String currentStatusOrder = "1";

    public OrderManagerAdapter(Context context, List<OrderModel> list) {
        super(context, list, R.layout.row_item_order);
    }

    public void setCurrentStatusOrder(String currentStatusOrder) {
        this.currentStatusOrder = currentStatusOrder;
    }

    public String getCurrentStatusOrder() {
        return currentStatusOrder;
    }

    public void setListener(OrderManagerAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * This is shared across all binds rather than local to one. Only statuses 1 and 2 assign it,
     * to 2 and 3 respectively, so for any other order status it still holds the value left by
     * whichever row was bound before. The copy taken after the switch fixes the value for that
     * row's click handler.
     */
    String statusCommitChange = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final OrderModel item) {

        final View rowItem = holder.findViewById(R.id.rowItem);

        TextView tvIdOrder = holder.findViewById(R.id.tvIdOrder);
        TextView tvOrderShop = holder.findViewById(R.id.tvOrderShop);
        TextView tvOrderAddressDelivery = holder.findViewById(R.id.tvOrderAddressDelivery);
        TextView tvOrderDate = holder.findViewById(R.id.tvOrderDate);
        TextView tvOrderStatus = holder.findViewById(R.id.tvOrderStatus);
        View btnCancelOrder = holder.findViewById(R.id.btnCancelOrder);

        View layoutStatusOrder = holder.findViewById(R.id.layoutStatusOrder);

        View rowFG = holder.findViewById(R.id.rowFG);
        // The background, alpha, ID and shop text colours, status label and cancel button are
        // reset on every bind before status-specific styling is applied.
        rowFG.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        rowFG.setAlpha(1F);
        tvIdOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
        tvOrderStatus.setVisibility(View.VISIBLE);
        tvOrderStatus.setEnabled(true);
        tvOrderStatus.setBackgroundResource(R.drawable.button_login_background);
        btnCancelOrder.setEnabled(true);
        btnCancelOrder.setBackgroundResource(R.color.red);

        ImageView imvStatusOrderBadge = holder.findViewById(R.id.imvStatusOrderBadge);

        tvIdOrder.setText("Mã đơn hàng " + item.getId_order());

        // Badge order matters here. The bestseller check sets the badge first, and the order_swp
        // check below overrides both the badge and the address text. An order flagged both ways
        // therefore shows the order_swp badge and note, the reverse of OrderFilterManagerAdapter.
        if (item.getIs_order_bestsell().equalsIgnoreCase("Y")) {
            imvStatusOrderBadge.setImageResource(R.drawable.ic_img_badge_bestsell);
        } else {
            imvStatusOrderBadge.setImageResource(R.drawable.ic_img_badge_normal);
        }

        if (item.getDelivery().equalsIgnoreCase("store")) {
            tvOrderAddressDelivery.setText("Địa chỉ nhận: " + item.getStore_address());
        } else {
            tvOrderAddressDelivery.setText("Địa chỉ nhận: " + item.getCompany());
        }

        if (item.getOrder_swp().equalsIgnoreCase("Y")) {
            imvStatusOrderBadge.setImageResource(R.drawable.ic_img_badge_mua_ho);
            tvOrderAddressDelivery.setText(item.getOrder_swp_note());
        }

        tvOrderShop.setText(item.getLast_name() + " " + item.getFirst_name());
        tvOrderShop.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));

        if (!TextUtils.isEmpty(item.getCreated_at())) {
            String[] dateTime = item.getCreated_at().split(" ");
            if (dateTime != null && dateTime.length > 1) {
                tvOrderDate.setText("Ngày đặt: " + ConvertDate.convertDateInput(dateTime[0], "dd/MM/yyyy") + " " + dateTime[1]);
            }
        }

        // Before the switch, the status area is shown and the cancel button is hidden by default.
        layoutStatusOrder.setVisibility(View.VISIBLE);
        btnCancelOrder.setVisibility(View.GONE);

        switch (item.getOrder_status()) {

            // For status 1, the status button advances the order to 2, and the order can still be
            // cancelled.
            case "1":
                btnCancelOrder.setVisibility(View.VISIBLE);
                tvOrderStatus.setText("Đóng gói/giao hàng");
                statusCommitChange = "2";
                break;

            case "2":
                btnCancelOrder.setVisibility(View.VISIBLE);
                tvOrderStatus.setText("Hoàn thành");
                statusCommitChange = "3";
                tvOrderStatus.setEnabled(true);


                // When currentStatusOrder is 1, an order already at 2 is dimmed to 20% opacity and
                // its ID turns red. Its cancel button is hidden, and the status button shows the
                // status-1 label, disabled with the greyed background. With currentStatusOrder 2,
                // the enabled button set just above stays.
                if (currentStatusOrder.equalsIgnoreCase("1")) {

                    rowFG.setAlpha(0.2F);
                    tvIdOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

                    btnCancelOrder.setVisibility(View.GONE);

                    tvOrderStatus.setText("Đóng gói/giao hàng");
                    tvOrderStatus.setEnabled(false);

                    tvOrderStatus.setBackgroundResource(R.drawable.button_login_background_disable);
                }
                break;

            // Orders at 3 or 4 hide the status area unless one of the two branches below applies.
            // The branches never both run. The first needs currentStatusOrder 2 with status 3. The
            // second needs currentStatusOrder 1, or currentStatusOrder 2 with status 4.
            case "3":
            case "4":
                layoutStatusOrder.setVisibility(View.GONE);

                if (currentStatusOrder.equalsIgnoreCase("2") && item.getOrder_status().equalsIgnoreCase("3")) {

                    rowFG.setAlpha(0.2F);
                    tvIdOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

                    layoutStatusOrder.setVisibility(View.VISIBLE);

                    btnCancelOrder.setVisibility(View.GONE);
                    tvOrderStatus.setText("Hoàn thành");
                    tvOrderStatus.setEnabled(false);

                    tvOrderStatus.setBackgroundResource(R.drawable.button_login_background_disable);
                }

                // This branch hides the status button and shows the cancel button disabled and
                // greyed. It applies, for example, to currentStatusOrder "1" with an order at 3 or
                // 4, or currentStatusOrder "2" with an order at 4.
                if (currentStatusOrder.equalsIgnoreCase("1") ||
                        (currentStatusOrder.equalsIgnoreCase("2") && item.getOrder_status().equalsIgnoreCase("4"))) {

                    rowFG.setAlpha(0.2F);
                    tvIdOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

                    layoutStatusOrder.setVisibility(View.VISIBLE);

                    btnCancelOrder.setVisibility(View.VISIBLE);
                    tvOrderStatus.setVisibility(View.GONE);
                    btnCancelOrder.setEnabled(false);

                    btnCancelOrder.setBackgroundResource(R.drawable.button_login_background_disable);
                }

                break;
        }

        // Keep this row's target status for its own click handler
        final String statusChange = statusCommitChange;

        tvOrderStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeStatusItemOrder(item, layoutPosition, statusChange);
                }
            }
        });

        // Cancelling always requests status "4", whatever the order's current status.
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeStatusItemOrder(item, layoutPosition, "4");
                }
            }
        });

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
    public interface OrderManagerAdapterListener {
        void onChangeStatusItemOrder(OrderModel item, int layoutPosition, String statusChange);

        void onItemOrderSelected(OrderModel item, View rowItem, int layoutPosition);
    }
}

/*
 * Binds each ReportStatictisModel to a statistics row showing its title, a reformatted creation
 * date and time, a customer count and a remaining product quantity. Taps on the row are forwarded
 * to an optional listener. The lambda reads the listener field when the tap happens, not when the
 * row is bound, so the listener can be set or replaced at any time.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.ReportStatictisModel;

public class ListStatictisAdapter extends SuperAdapter<ReportStatictisModel> {

    private ListStatictisAdapterListener listener;

    public ListStatictisAdapter(Context context, List<ReportStatictisModel> list) {
        super(context, list, R.layout.row_item_statictis);
    }

    public void setListener(ListStatictisAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int position, final ReportStatictisModel item) {

        final View rowItemStatictis = holder.findViewById(R.id.rowItemStatictis);
        TextView tvOrderName = holder.findViewById(R.id.statictis_order_name);
        TextView tvOrderCreateDate = holder.findViewById(R.id.statictis_order_create_date);
        TextView tvTotalCountQuantity = holder.findViewById(R.id.statictis_total_count_quantity);
        TextView tvTotalCountQuantityRemain = holder.findViewById(R.id.statictis_total_count_quantity_remain);

        tvOrderName.setText(item.getTitle());

        // The text is cleared first so a recycled row never shows an earlier item's date. It stays
        // blank unless created_at splits on spaces into at least two pieces. In that case the date
        // piece is reformatted to dd-MM-yyyy and the time piece is appended after a comma.
        tvOrderCreateDate.setText("");
        if (!TextUtils.isEmpty(item.getCreated_at())) {
            String[] dateTime = item.getCreated_at().split(" ");
            if (dateTime != null && dateTime.length > 1) {
                tvOrderCreateDate.setText(ConvertDate.convertDateInput(dateTime[0], "dd-MM-yyyy") + "," + dateTime[1]);
            }
        }

        tvTotalCountQuantity.setText("- " + item.getStatictis().getTotal_count_quantity() + " khách hàng");

        tvTotalCountQuantityRemain.setText("");
        // Remaining is total_quantity minus total_count_quantity, with an empty count taken as 0.
        // Totals 50 and 12 give 38, and totals 50 and empty give 50. Both values must parse as
        // integers, and getStatictis() must not return null, here or at the count line above.
        if (!TextUtils.isEmpty(item.getStatictis().getTotal_quantity())) {

            int totalCountQuantity = 0;
            if (!TextUtils.isEmpty(item.getStatictis().getTotal_count_quantity())) {
                totalCountQuantity = Integer.valueOf(item.getStatictis().getTotal_count_quantity());
            }

            int remain = Integer.valueOf(item.getStatictis().getTotal_quantity()) - totalCountQuantity;
            tvTotalCountQuantityRemain.setText("- " + remain + " sản phẩm");
        }

        rowItemStatictis.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(item);
            }
        });
    }

    public interface ListStatictisAdapterListener {
        void onItemSelected(ReportStatictisModel item);
    }
}

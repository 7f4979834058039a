/*
 * Binds each industrial item of a supplier report to a card showing its two name fields, and
 * forwards card taps to an optional listener.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.ItemIndustrialReportModel;

/**
 * Cards of the industrial items of a supplier report: short name and full name. Tapping a card
 * passes the item to the listener.
 */
public class ListIndustrialAdapter extends SuperAdapter<ItemIndustrialReportModel> {

    /**
     * One listener at a time; null disables tap reporting.
     */
    private ListIndustrialAdapterListener listener;

    public ListIndustrialAdapter(Context context, List<ItemIndustrialReportModel> list) {
        // The fixed row layout must contain rowItemIndustrial, tvShortIndustrial and
        // tvIndustrialName.
        super(context, list, R.layout.row_item_industrial);
    }

    public void setListener(ListIndustrialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ItemIndustrialReportModel item) {
        View rowItemIndustrial = holder.findViewById(R.id.rowItemIndustrial);
        TextView tvShortIndustrial = holder.findViewById(R.id.tvShortIndustrial);
        TextView tvIndustrialName = holder.findViewById(R.id.tvIndustrialName);

        tvShortIndustrial.setText(item.getShort_industrial());
        tvIndustrialName.setText(item.getIndustrial());

        // The listener is looked up at tap time, so setting it after the list is shown still
        // works; taps with no listener do nothing.
        rowItemIndustrial.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCLickItemIndustrial(item);
            }
        });
    }

    /**
     * Receives the item bound to the tapped card.
     */
    public interface ListIndustrialAdapterListener {
        void onCLickItemIndustrial(ItemIndustrialReportModel item);
    }
}

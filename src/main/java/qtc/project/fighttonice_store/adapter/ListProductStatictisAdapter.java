/*
 * Shows each ItemStatictisModel as a circular progress indicator: the percentage of count_quantity
 * out of quantity, with the product name below. Rows take one of four colours in a cycle by
 * position. The more-options button passes the item to an optional listener.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.helper.circularprogressindicator.CircularProgressIndicator;
import qtc.project.fighttonice_store.model.ItemStatictisModel;

public class ListProductStatictisAdapter extends SuperAdapter<ItemStatictisModel> {

    private ListProductStatictisAdapterListener listener;
    /**
     * One formatter shared by all rows. It appends "%" to the double's default text, so 25 shows
     * as "25.0%".
     */
    private CircularProgressIndicator.ProgressTextAdapter PERCENT_TEXT_ADAPTER = new CircularProgressIndicator.ProgressTextAdapter() {
        @Override
        public String formatText(double progress) {
            return progress + "%";
        }
    };

    public ListProductStatictisAdapter(Context context, List<ItemStatictisModel> items) {
        super(context, items, R.layout.row_item_product_statictis);
    }

    public void setListener(ListProductStatictisAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ItemStatictisModel item) {
        View btnMoreOptionItemStatictis = holder.findViewById(R.id.btnMoreOptionItemStatictis);
        TextView tvProductName = holder.findViewById(R.id.text_product_name);
        CircularProgressIndicator mProgressBar = holder.findViewById(R.id.mProgressBar1);

        // Empty count or quantity strings count as 0. Non-numeric text throws
        // NumberFormatException.
        double countQuantity = !TextUtils.isEmpty(item.getCount_quantity()) ? Double.valueOf(item.getCount_quantity()) : 0;
        double quantity = !TextUtils.isEmpty(item.getQuantity()) ? Double.valueOf(item.getQuantity()) : 0;
        // For example, count 30 and quantity 120 give 30 × 100 / 120 = 25.0. A zero quantity gives
        // 0, so the division never runs. A count above quantity gives more than 100.
        double progress = quantity != 0 ? (countQuantity * 100.0) / quantity : 0;
        mProgressBar.setProgress(progress, 100);
        mProgressBar.setProgressTextAdapter(PERCENT_TEXT_ADAPTER);
        tvProductName.setText(item.getProduct());

        btnMoreOptionItemStatictis.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCLickItemProductStatictis(item);
            }
        });

        // Positions 0, 4, 8 use bg_progress_1, positions 1, 5, 9 use bg_progress_2, and so on.
        // Each case sets both the ring and name colours, so recycled rows are always repainted.
        switch (layoutPosition % 4) {
            case 0:
                mProgressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.bg_progress_1));
                tvProductName.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_progress_1));
                break;
            case 1:
                mProgressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.bg_progress_2));
                tvProductName.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_progress_2));
                break;
            case 2:
                mProgressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.bg_progress_3));
                tvProductName.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_progress_3));
                break;
            case 3:
                mProgressBar.setProgressColor(ContextCompat.getColor(getContext(), R.color.bg_progress_4));
                tvProductName.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_progress_4));
                break;
        }
    }

    public interface ListProductStatictisAdapterListener {
        void onCLickItemProductStatictis(ItemStatictisModel item);
    }
}

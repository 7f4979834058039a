/*
 * Binds one customer evaluation per row, normalizing missing name parts, star values and comments
 * so recycled rows never keep a previous customer's data, and forwards row clicks to an optional
 * listener.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.StoreEvaluateModel;

/**
 * One row per customer evaluation: customer, stars, comment, date and order id. Clicking the row
 * passes the evaluation to the listener.
 */
public class StoreEvaluateAdapter extends SuperAdapter<StoreEvaluateModel> {

    private StoreEvaluateAdapterListener listener;

    public StoreEvaluateAdapter(Context context, List<StoreEvaluateModel> list) {
        super(context, list, R.layout.row_item_store_evaluate);
    }

    public void setListener(StoreEvaluateAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreEvaluateModel item) {
        View layoutItem = holder.findViewById(R.id.rLayoutItem);
        ImageView imvUserAvata = holder.findViewById(R.id.imvUserAvata);
        View loadingViewUserAvata = holder.findViewById(R.id.loading_view_user_avata);
        TextView tvCustomerName = holder.findViewById(R.id.tvCustomerName);
        RatingBar ratingBarEvaluate = holder.findViewById(R.id.rating_bar_evaluate);
        TextView tvComment = holder.findViewById(R.id.tvComment);
        TextView tvDateCreate = holder.findViewById(R.id.tvDateCreate);
        TextView tvIdOrder = holder.findViewById(R.id.tvIdOrder);

        // Blank name parts become "" and trim drops the joining space, e.g. last name "A" and
        // first name "B" give "A B", no first name gives "A", and both empty give an empty name.
        String lastName = !TextUtils.isEmpty(item.getLast_name()) ? item.getLast_name() : "";
        String firstName = !TextUtils.isEmpty(item.getFirst_name()) ? item.getFirst_name() : "";
        tvCustomerName.setText((lastName + " " + firstName).trim());

        // Like the order screens: an empty or "null" evaluate shows no stars.
        if (!TextUtils.isEmpty(item.getEvaluate()) && !item.getEvaluate().equalsIgnoreCase("null")) {
            // evaluate must be a numeric string such as "4" or "3.5"; the bar shows it as the star
            // count.
            ratingBarEvaluate.setRating(Float.valueOf(item.getEvaluate()));
        } else {
            // Resetting to 0 keeps a reused row from showing the previous item's stars.
            ratingBarEvaluate.setRating(0);
        }

        // The literal text "null" is treated like a missing comment, matching the evaluate check
        // above.
        if (!TextUtils.isEmpty(item.getComment()) && !item.getComment().equalsIgnoreCase("null")) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(item.getComment());
        } else {
            tvComment.setVisibility(View.GONE);
        }

        tvDateCreate.setText(item.getCreated_at());
        // The order id is shown after a fixed label text.
        tvIdOrder.setText("Mã đơn hàng: " + item.getId_order());

        // avatar is a path relative to the image host, shown round.
        String url = "http://store-images.example/" + item.getAvatar();
        AppProvider.getImageHelper().displayImage(url, imvUserAvata, loadingViewUserAvata, R.drawable.no_image_full, true);

        // The listener field is read at tap time; with no listener the tap does nothing.
        layoutItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemStoreEvaluateSelected(item);
            }
        });
    }

    /**
     * Receives the evaluation bound to the clicked row.
     */
    public interface StoreEvaluateAdapterListener {
        void onItemStoreEvaluateSelected(StoreEvaluateModel item);
    }
}

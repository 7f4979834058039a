/*
 * Binds Product529Model items into dashboard product rows: name, stock left, regular and
 * discounted price, up to two market price comparisons, photo, favourite tint and promotion
 * selection look. Each row's tap and heart tap go to an optional listener. The adapter-wide
 * typeProduct decides which callback a row tap fires, and the item's favourite flag decides which
 * heart callback fires. Name search runs through ProductFilter: Android's Filter calls
 * performFiltering off the UI thread, then publishResults rebuilds listData and passes it to
 * replaceAll. Fill getListDataBackup() before calling getFilter().filter(...), or every search
 * ends with an empty list.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.helper.AccentRemove;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.Product529Model;

/**
 * Product rows for the dashboard layout. Rows work in NORMAL or PROMOTION mode. Name search goes
 * through ProductFilter, which scans listDataBackup and refills listData.
 */
public class ListProductAdapter extends SuperAdapter<Product529Model> {

    /**
     * Optional. Every click handler checks for null, so with no listener set, taps do nothing.
     */
    private ListProductAdapterListener listener;
    /**
     * listData is the list the filter refills. listDataBackup is the whole list: every query scans
     * it, and an empty query or a null result restores it. Both start empty and are reachable only
     * through their getters, so callers must fill them, or the filter has nothing to search.
     */
    private ArrayList<Product529Model> listData = new ArrayList<>();
    private ArrayList<Product529Model> listDataBackup = new ArrayList<>();
    /**
     * One filter instance, shared by every query and returned as is by getFilter.
     */
    private ProductFilter filter = new ProductFilter();
    /**
     * Written only by performFiltering: the lower-cased query, then its AccentRemove form after
     * the first pass, or "" for an empty query.
     */
    private String filterString;
    /**
     * Read when a row is tapped, not when it is bound, so a later setTypeProduct call changes the
     * tap behaviour of rows already on screen.
     */
    private TypeProduct typeProduct = TypeProduct.NORMAL;

    /**
     * The items go to SuperAdapter; listData and listDataBackup are not filled from them here.
     */
    public ListProductAdapter(Context context, List<Product529Model> items) {
        super(context, items, R.layout.row_item_product_dashboard);
    }

    public void setTypeProduct(TypeProduct typeProduct) {
        this.typeProduct = typeProduct;
    }

    public void setListener(ListProductAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Each view's visibility, colour and paint flags are set on both branches, because a recycled
     * row still carries the previous item's state.
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final Product529Model item) {
        View rowItemProduct = holder.findViewById(R.id.rowItemProduct);
        View layoutDiscountProduct = holder.findViewById(R.id.layoutDiscountProduct);
        View loadingProductImage = holder.findViewById(R.id.loading_product_image);
        View layoutCompare2 = holder.findViewById(R.id.layoutCompare2);
        View layoutCompare1 = holder.findViewById(R.id.layoutCompare1);
        View layoutQuantityRemain = holder.findViewById(R.id.layoutQuantityRemain);
        ImageView imageProduct = holder.findViewById(R.id.image_product);
        View selectedLayer = holder.findViewById(R.id.selected_layer);
        View layoutViewSelectProductPromotion = holder.findViewById(R.id.layoutViewSelectProductPromotion);
        TextView textProductName = holder.findViewById(R.id.text_product_name);
        TextView textProductDescription = holder.findViewById(R.id.text_product_description);
        TextView tvProductPriceDiscount = holder.findViewById(R.id.tv_product_price_discount);
        TextView tvProductPrice = holder.findViewById(R.id.tv_product_price);
        TextView tvTitleCompare1 = holder.findViewById(R.id.tv_title_compare1);
        TextView tvTitleCompare2 = holder.findViewById(R.id.tv_title_compare2);
        ImageView btnProductFavorite = holder.findViewById(R.id.btnProductFavorite);
        TextView tvQuantityRemain = holder.findViewById(R.id.tv_quantity_remain);
        TextView tvValueDiscount = holder.findViewById(R.id.tvValueDiscount);

        textProductName.setText(item.getProduct());
        // The literal text "null", in any case, counts as no value. For example, "12" shows "SL
        // còn lại: 12".
        if (!TextUtils.isEmpty(item.getQuantity_remain()) && !item.getQuantity_remain().equalsIgnoreCase("null")) {
            layoutQuantityRemain.setVisibility(View.VISIBLE);
            tvQuantityRemain.setText("SL còn lại: " + item.getQuantity_remain());
        } else {
            layoutQuantityRemain.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPrice_discount())) {
            // A discount shows only when price_discount is set, is not the same string as price,
            // and the percent is not "0". The comparison is textual, so "25000" and "25000.0"
            // count as different. A discount with no percent shows its price without the badge.
            if ((!TextUtils.isEmpty(item.getPrice_discount()) && item.getPrice_discount().equalsIgnoreCase(item.getPrice())) || "0".equalsIgnoreCase(item.getPercent_discount())) {
                layoutDiscountProduct.setVisibility(View.GONE);
                tvProductPriceDiscount.setVisibility(View.GONE);
                tvProductPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                // AND with the inverted flag removes only the strike-through and keeps the other
                // paint flags, so a recycled row loses the strike left by a discounted item.
                tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                layoutDiscountProduct.setVisibility(View.VISIBLE);
                tvProductPriceDiscount.setVisibility(View.VISIBLE);
                // Double.valueOf throws NumberFormatException on a non-numeric price_discount, and
                // the exception leaves onBind.
                tvProductPriceDiscount.setText(NumericFormater.formatCurrency(Double.valueOf(item.getPrice_discount())) + "đ");

                tvProductPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                // In the discounted case the regular price is struck through in black, and the
                // discounted price is shown beside it.
                tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // This overrides the VISIBLE set at the start of the branch, so the badge shows
                // only when a percent is present. "20" becomes "20%".
                layoutDiscountProduct.setVisibility(TextUtils.isEmpty(item.getPercent_discount()) ? View.GONE : View.VISIBLE);
                tvValueDiscount.setText(item.getPercent_discount() + "%");
            }
        } else {
            layoutDiscountProduct.setVisibility(View.GONE);
            tvProductPriceDiscount.setVisibility(View.GONE);
            tvProductPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // The price text is set after the discount branch, which only styles tvProductPrice. An
        // empty price shows "---".
        if (!TextUtils.isEmpty(item.getPrice())) {
            tvProductPrice.setText(NumericFormater.formatCurrency(Double.valueOf(item.getPrice())) + "đ");
        } else {
            tvProductPrice.setText("---");
        }

        // market price comparison
        if (!TextUtils.isEmpty(item.getName_market_1()) && !TextUtils.isEmpty(item.getPrice_market_1())) {
            layoutCompare1.setVisibility(View.VISIBLE);
            String txtPriceMarket1 = NumericFormater.formatCurrency(Double.valueOf(item.getPrice_market_1()));
            tvTitleCompare1.setText(getContext().getString(R.string.txt_compare, item.getName_market_1(), txtPriceMarket1));
        } else {
            layoutCompare1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getName_market_2()) && !TextUtils.isEmpty(item.getPrice_market_2())) {
            layoutCompare2.setVisibility(View.VISIBLE);
            String txtPriceMarket2 = NumericFormater.formatCurrency(Double.valueOf(item.getPrice_market_2()));
            tvTitleCompare2.setText(getContext().getString(R.string.txt_compare, item.getName_market_2(), txtPriceMarket2));
        } else {
            layoutCompare2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getPhoto_avatar())) {
            // photo_avatar is a path appended to the fixed store host.
            String strAvataUrl = "http://store.example/" + item.getPhoto_avatar();
            AppProvider.getImageHelper().displayImage(strAvataUrl, imageProduct, loadingProductImage, R.drawable.no_image_full);
        } else {
            // An empty address shows the placeholder in place of a reused row's photo.
            AppProvider.getImageHelper().displayImage("", imageProduct, loadingProductImage, R.drawable.no_image_full);
        }

        // layoutPosition is the position captured when this row was bound.
        rowItemProduct.setOnClickListener(view -> {
            if (listener != null) {
                if (typeProduct == TypeProduct.NORMAL) {
                    listener.onItemProductClick(item, layoutPosition, rowItemProduct);
                } else {
                    listener.onCheckStatusItemProductPromotionSelected(layoutPosition, item);
                }
            }
        });

        // A selected promotion item shows its image at 50% alpha, the overlay, and a light gray
        // background, and hides the select prompt. Non-promotion items hide the prompt and show
        // as unselected.
        if (item.getProductType() == Product529Model.ProductType.PROMOTION) {
            layoutViewSelectProductPromotion.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);
            imageProduct.setAlpha(item.isSelected() ? 0.5f : 1.0f);
            selectedLayer.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            rowItemProduct.setBackgroundColor(item.isSelected() ? ContextCompat.getColor(getContext(), R.color.light_gray) : Color.TRANSPARENT);
        } else {
            layoutViewSelectProductPromotion.setVisibility(View.GONE);
            imageProduct.setAlpha(1.0f);
            selectedLayer.setVisibility(View.GONE);
            rowItemProduct.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only "Y", in any case, tints the heart red. Any other value, or an empty one, tints it
        // gray.
        if (!TextUtils.isEmpty(item.getFavourite_product())) {
            if (item.getFavourite_product().equalsIgnoreCase("Y")) {
                // Above KITKAT the SRC_ATOP mode is passed explicitly, and older versions use the
                // single-argument overload.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    btnProductFavorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                } else {
                    btnProductFavorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    btnProductFavorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_ATOP);
                } else {
                    btnProductFavorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray));
                }
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                btnProductFavorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_ATOP);
            } else {
                btnProductFavorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray));
            }
        }

        // Remove or add is chosen by the same flag as the tint. Nothing in this adapter changes
        // favourite_product, so the listener must update the item and rebind it for the heart to
        // change.
        btnProductFavorite.setOnClickListener(view -> {
            if (listener != null) {
                if (!TextUtils.isEmpty(item.getFavourite_product()) && item.getFavourite_product().equalsIgnoreCase("Y")) {
                    listener.onRemoveProductFavorite(item, layoutPosition);
                } else {
                    listener.onAddProductFavorite(item, layoutPosition);
                }
            }
        });
    }

    public ProductFilter getFilter() {
        return filter;
    }

    /**
     * Returns the live list that publishResults refills and passes to replaceAll.
     */
    public ArrayList<Product529Model> getListData() {
        return listData;
    }

    /**
     * Callers add the full product list here. Each search scans it, and a cleared search restores
     * it.
     */
    public ArrayList<Product529Model> getListDataBackup() {
        return listDataBackup;
    }

    /**
     * NORMAL taps open the item through onItemProductClick. PROMOTION taps report a selection
     * toggle through onCheckStatusItemProductPromotionSelected.
     */
    public enum TypeProduct {
        NORMAL,
        PROMOTION
    }

    public interface ListProductAdapterListener {
        /**
         * viewProductOption receives the tapped row view.
         */
        void onItemProductClick(Product529Model item, int position, View viewProductOption);

        void onAddProductFavorite(Product529Model item, int position);

        void onRemoveProductFavorite(Product529Model item, int position);

        void onCheckStatusItemProductPromotionSelected(int position, Product529Model item);
    }

    /**
     * Non-static, so it reads and writes the enclosing adapter's lists and filterString.
     */
    public class ProductFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null result means "restore the backup". It comes from an empty query, or from a
            // listDataBackup that is empty or null. Every query scans the whole backup, so a
            // changed query finds products an earlier one left out.
            FilterResults results = null;
            if (!TextUtils.isEmpty(constraint)) {
                // toLowerCase() uses the default locale, and each product name is lowered the same
                // way below.
                filterString = constraint.toString().toLowerCase();

                if (listDataBackup != null && listDataBackup.size() > 0) {
                    results = new FilterResults();
                    final int count = listDataBackup.size();

                    List<Product529Model> mListFilter = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // First pass: a case-insensitive substring match on the name. "cá" matches
                        // "Cá hồi". A product with a null name throws here.
                        if (listDataBackup.get(i).getProduct().toLowerCase().contains(filterString)) {
                            mListFilter.add(listDataBackup.get(i));
                        }
                    }

                    // The second pass runs only when the first found nothing. It matches the
                    // accent-processed query against each name processed the same way.
                    filterString = AccentRemove.removeAccent(filterString);
                    if (mListFilter.size() == 0) {
                        for (int i = 0; i < count; i++) {
                            String strItemName = listDataBackup.get(i).getProduct().toLowerCase();
                            if (AccentRemove.removeAccent(strItemName).contains(filterString)) {
                                mListFilter.add(listDataBackup.get(i));
                            }
                        }
                    }
                    // A query that matches nothing still returns non-null results with an empty
                    // list, so the list is cleared instead of restored.
                    results.values = mListFilter;
                    results.count = mListFilter.size();
                }
            } else {
                filterString = "";
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Cleared first, so an empty match list leaves listData empty.
            listData.clear();
            if (results != null) {
                List<Product529Model> mListFilter = (List<Product529Model>) results.values;
                if (mListFilter != null && mListFilter.size() > 0) {
                    listData.addAll(mListFilter);
                }
            } else {
                // A null result, from an empty query or an empty backup, refills the full backup.
                listData.addAll(listDataBackup);
            }
            ListProductAdapter.this.replaceAll(listData);
        }
    }
}

/*
 * Shows store rows (name, address, phone) and narrows them by a search query through an inner
 * Filter. Callers fill the full set through getListDataBackup(), and each query runs against that
 * whole set. publishResults copies the matches into listData and then replaces the adapter's shown
 * items with it. The filter object is created once in the constructor and returned by every
 * getFilter() call. filterString holds the last lowercased query, which is later accent-stripped.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.helper.AccentRemove;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.StoreIndustrialModel;

public class ListStoreIndustrialAdapter extends SuperAdapter<StoreIndustrialModel> {

    /**
     * listData holds the rows currently shown after filtering, and listDataBackup holds the
     * unfiltered rows. Both start empty, and outside code reaches them only through their getters,
     * which return the list objects themselves.
     */
    private ArrayList<StoreIndustrialModel> listData = new ArrayList<>(), listDataBackup = new ArrayList<>();
    private StoreFilter filter;
    private String      filterString;

    public ListStoreIndustrialAdapter(Context context, List<StoreIndustrialModel> list) {
        super(context, list, R.layout.row_item_store_industrial);
        filter = new StoreFilter();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreIndustrialModel item) {

        TextView tvStoreName = holder.findViewById(R.id.tvStoreName);
        TextView tvStoreAddress = holder.findViewById(R.id.tvStoreAddress);
        TextView tvStorePhone = holder.findViewById(R.id.tvStorePhone);

        tvStoreName.setText(item.getStore_name());
        tvStoreAddress.setText(item.getAddress());
        tvStorePhone.setText(item.getPhone_number());
    }

    public StoreFilter getFilter() {
        return filter;
    }

    public ArrayList<StoreIndustrialModel> getListData() {
        return listData;
    }

    public ArrayList<StoreIndustrialModel> getListDataBackup() {
        return listDataBackup;
    }

    public class StoreFilter extends Filter {

        /**
         * Matching is a case-insensitive substring test on store name. Each query filters the
         * whole listDataBackup. An empty constraint or an empty listDataBackup returns null,
         * which makes publishResults restore the backup. getStore_name() must not be null for any
         * row.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (!TextUtils.isEmpty(constraint)) {

                filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                if (listDataBackup != null && listDataBackup.size() > 0) {

                    final int count = listDataBackup.size();

                    List<StoreIndustrialModel> filteredList = new ArrayList<StoreIndustrialModel>();
                    for (int i = 0; i < count; i++) {

                        if (listDataBackup.get(i).getStore_name().toLowerCase()
                                .contains(filterString)) {

                            filteredList.add(listDataBackup.get(i));
                        }
                    }

                    // No direct match: retry with accents stripped
                    filterString = AccentRemove.removeAccent(filterString);
                    // In this pass both the query and each name go through
                    // AccentRemove.removeAccent, so they are compared in the same stripped form.
                    // filterString is rewritten before the size check, so it holds the stripped
                    // query even when the first pass already matched.
                    if (filteredList.size() == 0) {
                        for (int i = 0; i < count; i++) {

                            String contentItem = listDataBackup.get(i).getStore_name().toLowerCase();
                            contentItem = AccentRemove.removeAccent(contentItem);

                            if (contentItem.contains(filterString)) {

                                filteredList.add(listDataBackup.get(i));
                            }
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                } else {
                    return null;
                }
                return results;
            } else {
                filterString = "";
            }
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // listData is emptied first. A non-null result with no matches therefore leaves the
            // adapter showing no rows, while a null result from an empty query refills it with
            // every backup row.
            listData.clear();

            if (results != null) {

                List<StoreIndustrialModel> filters = (List<StoreIndustrialModel>) results.values;
                if (filters != null && filters.size() > 0) {

                    listData.addAll(filters);
                }

            } else {

                listData.addAll(listDataBackup);
            }
            // replaceAll receives listData itself, the same list object this adapter keeps, after
            // it has been rebuilt above.
            ListStoreIndustrialAdapter.this.replaceAll(listData);
        }
    }
}

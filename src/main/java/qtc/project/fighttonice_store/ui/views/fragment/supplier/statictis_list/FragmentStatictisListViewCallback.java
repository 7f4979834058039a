/*
 * Events the statistics view sends out: a filter date string in year-month-01 form, and a tapped
 * statistics item.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_list;

import qtc.project.fighttonice_store.model.ReportStatictisModel;

public interface FragmentStatictisListViewCallback {
    void onRequestFilterStatictis(String dateFilter);
    void onClickItemStatictis(ReportStatictisModel item);
}

/*
 * Events from the report list: back, item detail with a type tag, refresh, paging and month filter
 * requests.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.report_list;

import qtc.project.fighttonice_store.model.ReportStatictisModel;

public interface FragmentReportViewCallback {
    void onClickBackHeader();
    void onClickDetailReport(ReportStatictisModel item,String type);
    void onRequestRefreshListReport();
    void onRequestLoadMoreListReport();
    void onRequestListWithFilter(String filter);
}

/*
 * View contract for a report screen: initialise with the activity and callback, show or hide the
 * root view, push an array of report data, and call setNoMoreLoading.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.report_list;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.ReportStatictisModel;

public interface FragmentReportViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentReportViewCallback callback);
    void showRootView();
    void hideRootView();
    void setDataReport(ReportStatictisModel[] data);
    void setNoMoreLoading();
}

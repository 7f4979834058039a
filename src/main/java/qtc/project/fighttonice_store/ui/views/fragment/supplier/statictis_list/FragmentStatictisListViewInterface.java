/*
 * Contract used to drive the statistics view: init with the activity and callback, show or hide
 * the root view, and push arrays for the suggestion list and the filtered list.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_list;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.ReportStatictisModel;

public interface FragmentStatictisListViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentStatictisListViewCallback callback);
    void showRootView();
    void hideRootView();
    void setDataListStatictisSuggestion(ReportStatictisModel[] data);
    void setDataListStatictisFilter(ReportStatictisModel[] data);
}

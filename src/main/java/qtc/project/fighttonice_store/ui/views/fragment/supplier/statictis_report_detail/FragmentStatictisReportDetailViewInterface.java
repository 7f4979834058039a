/*
 * Operations a controller calls on the report detail view: init first, then configTypeView and
 * setDataDetail, and setDataListStoreIndustrial once the stores for a tapped industrial item are
 * ready.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_report_detail;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.ReportStatictisModel;
import qtc.project.fighttonice_store.model.StoreIndustrialModel;

public interface FragmentStatictisReportDetailViewInterface extends BaseViewInterface {

    void init(HomeActivity activity, FragmentStatictisReportDetailViewCallback callback);

    void configTypeView(String type);

    void setDataDetail(ReportStatictisModel model);

    void setDataListStoreIndustrial(StoreIndustrialModel[] listStore);
}

/*
 * Contract for the report manager screen: init binds activity and callback, setDataReport delivers
 * results, and two separate show/hide pairs control loading for total payment and top products.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.report;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.ReportModel;

public interface FragmentReportManagerViewInterface extends BaseViewInterface {
    void init(final HomeActivity activity,final FragmentReportManagerViewCallback callback);

    void setDataReport(ReportModel[] reportModels);

    void showLoadingTotalPayment();
    void hideLoadingTotalPayment();

    void showLoadingTopProduct();
    void hideLoadingTopProduct();
}

/*
 * Contract for the income report screen: init binds the host activity and the event callback, then
 * chart data is pushed in and the chart loading indicator is shown or hidden.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.income;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.model.IncomeModel;

public interface FragmentIncomeManagerViewinterface extends BaseViewInterface {
    void init(final HomeActivity activity,FragmentIncomeManagerViewCallback callback);

    void setDataIncomeChart(IncomeModel[] incomeModels);

    void showLoadingChart();
    void hideLoadingChart();

}

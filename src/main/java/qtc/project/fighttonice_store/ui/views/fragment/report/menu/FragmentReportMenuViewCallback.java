/*
 * Menu taps reported onward: income manager or report manager.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.menu;

public interface FragmentReportMenuViewCallback {
    void onClickIncomeManager();
    void onClickReportManager();
}

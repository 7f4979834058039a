package qtc.project.fighttonice_store.ui.views.fragment.report.report;

public interface FragmentReportManagerViewCallback {
    void onClickBackHeader();
    /**
     * Month, year and filter type are all passed as strings.
     */
    void onSubmitFilterReport(String selectedMonth,String year,String typeFilter);
}

package qtc.project.fighttonice_store.ui.views.fragment.report.report;

public interface FragmentReportManagerViewCallback {
    void onClickBackHeader();
    /**
     * Start date, end date and preset date option are all passed as strings.
     */
    void onSubmitFilterReport(String dateStart,String dateEnd,String dateOption);
}

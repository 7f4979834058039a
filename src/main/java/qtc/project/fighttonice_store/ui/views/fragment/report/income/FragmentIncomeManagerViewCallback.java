package qtc.project.fighttonice_store.ui.views.fragment.report.income;

/**
 * Income screen events; the filter passes month, year and filter type as strings.
 */
public interface FragmentIncomeManagerViewCallback {
    void onClickBackHeader();
    void onSubmitFilterIncome(String selectedMonth,String year,String typeFilter);
}

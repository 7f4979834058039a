package qtc.project.fighttonice_store.ui.views.fragment.report.income;

/**
 * Income screen events; the filter passes preset date option, start date and end date as strings.
 */
public interface FragmentIncomeManagerViewCallback {
    void onClickBackHeader();
    void onSubmitFilterIncome(String dateOption,String dateStart,String dateEnd);
}

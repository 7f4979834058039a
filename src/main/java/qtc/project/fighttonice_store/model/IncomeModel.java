/*
 * Carries a filter title and an array of chart points, each a title and value stored as Strings,
 * all read-only.
 */
package qtc.project.fighttonice_store.model;

public class IncomeModel extends BaseResponseModel {

    private String title_filter;

    private DataChartIncome[] data_chart;

    public String getTitle_filter() {
        return title_filter;
    }

    public DataChartIncome[] getData_chart() {
        return data_chart;
    }

    /**
     * A non-static inner class, so each point belongs to an enclosing IncomeModel; value is text,
     * and a caller that needs a number must parse it.
     */
    public class DataChartIncome {

        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}

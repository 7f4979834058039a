/*
 * Robolectric tests of the retailer's reports tab, driven through the real screens. They cover the
 * sales report for preset periods and a date range, its filter checks and offline handling, and
 * the income chart by month, quarter, year and day range, with its checks, offline handling and a
 * stopped server. Each test starts with openReports, sets filter values with pick, pickDate or the
 * calendar, and waits for the condition title to show the expected text before it reads results.
 * Titles are built from the clock, and money figures come from the seeded orders, so totals and
 * chart values must agree across tests.
 */
package qtc.project.fighttonice_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import qtc.project.fighttonice_store.fragment.report.menu.FragmentReportMenu;
import qtc.project.fighttonice_store.helper.numberpicker.NumberPicker;

/** Reports tab: the sales report ("Báo cáo") and the income chart ("Thống kê doanh thu"). */
public class ReportsTest extends AppTestBase {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Read once when JUnit creates the test instance, so every title built in one test uses the
     * same day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Integer division maps months to quarters: month 5 gives (5 + 2) / 3 = 2, and month 12 gives
     * 14 / 3 = 4.
     */
    private final int year = today.getYear(), month = today.getMonthValue(), quarter = (month + 2) / 3;

    @Test
    public void salesReportForAPeriodOrADateRange() {
        openReports(R.id.btnReportManager);
        waitUntil("the filter panel", () -> view(R.id.layoutFilterValue).isShown());
        // Index 0 of the schedule list is the one the test expects to produce today's title.
        pick(R.id.tvTimeSchedule, 0);
        submitReport("Hôm nay " + today.format(DMY));
        // today's completed orders: #1061 paid cash, #1060 through the wallet
        assertEquals("[85.000đ, 227.000đ, 312.000đ]", totals());
        // The first laid-out row of the top-products list, which the test expects to hold the best
        // seller.
        View top = ((RecyclerView) view(R.id.rv_list_top_product)).getChildAt(0);
        assertEquals("[1., Kẹo dừa Bến Tre gói 400g, Mã: SP049, SL: 3]", texts(top).toString());

        tap(R.id.btnReportFilter);
        // Indices 3, 4 and 5 of the schedule list are expected to give the month, quarter and year
        // titles, and index 1 of each year list the current year.
        pick(R.id.tvTimeSchedule, 3);
        // The month list is zero-based, so month 7 is picked as index 6; the quarter list follows
        // the same rule.
        pick(R.id.tvSelectMonthLayoutMonthFilter, month - 1);
        pick(R.id.tvSelectYearLayoutMonthFilter, 1);
        submitReport("Tháng " + month + "/" + year);
        tap(R.id.btnReportFilter);
        pick(R.id.tvTimeSchedule, 4);
        pick(R.id.tvSelectQuyLayoutQuyFilter, quarter - 1);
        pick(R.id.tvSelectYearLayoutQuyFilter, 1);
        submitReport("Quý " + quarter + "/" + year);
        tap(R.id.btnReportFilter);
        pick(R.id.tvTimeSchedule, 5);
        pick(R.id.tvYearFilter, 1);
        submitReport("Năm " + year);

        // btnFilterByTime switches from preset periods to a begin and end date set through
        // pickDate.
        tap(R.id.btnReportFilter);
        tap(R.id.btnFilterByTime);
        pickDate(R.id.tvDateBegin, today.minusDays(1));
        pickDate(R.id.tvDateEnd, today);
        submitReport("Từ " + today.minusDays(1).format(DMY) + " đến " + today.format(DMY));
        // yesterday adds #1048, 28 000 through the wallet
        assertEquals("[85.000đ, 255.000đ, 340.000đ]", totals());
    }

    @Test
    public void reportFilterChecksAndNoConnection() {
        openReports(R.id.btnReportManager);
        // Each step fills in one more value, so the toast checked next is always the one raised by
        // the next missing value.
        tap(R.id.btnSubmitFilter);
        assertEquals("Bạn chưa chọn thời gian", ShadowToast.getTextOfLatestToast());
        pick(R.id.tvTimeSchedule, 3);
        tap(R.id.btnSubmitFilter);
        assertEquals("Bạn chưa chọn tháng", ShadowToast.getTextOfLatestToast());
        tap(R.id.btnFilterByTime);
        tap(R.id.btnSubmitFilter);
        assertEquals("Bạn chưa chọn ngày bắt đầu", ShadowToast.getTextOfLatestToast());
        // A second tap on the same button is expected to leave no filter mode selected at all.
        tap(R.id.btnFilterByTime);
        tap(R.id.btnSubmitFilter);
        assertEquals("Bạn phải chọn điều kiện lọc.", ShadowToast.getTextOfLatestToast());

        tap(R.id.btnFilterBySchedule);
        pick(R.id.tvTimeSchedule, 1);
        submitReport("Hôm qua " + today.minusDays(1).format(DMY));
        // Only #1048 fell on the previous day, so cash is 0 and the wallet amount equals the
        // total.
        assertEquals("[0đ, 28.000đ, 28.000đ]", totals());
        tap(R.id.btnReportFilter);
        tap(R.id.btnSubmitFilter);
        assertEquals("Chưa thay đổi điều kiện lọc", ShadowToast.getTextOfLatestToast());

        setOnline(false);
        // A different period is picked so the unchanged-filter check does not answer first and the
        // offline path is reached.
        pick(R.id.tvTimeSchedule, 2);
        tap(R.id.btnSubmitFilter);
        assertEquals(activity.getString(R.string.error_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.loadingViewTotalPayment).getVisibility());
        assertEquals(View.GONE, view(R.id.loadingViewTopProduct).getVisibility());
    }

    @Test
    public void incomeChartByMonthQuarterYearAndDates() {
        openReports(R.id.btnIncomeManager);
        waitUntil("this month's chart", () -> text(R.id.tvConditionFilter).equals("Tháng " + month + "/" + year));
        List<String> days = entries(R.id.lineChart);
        assertEquals(today.lengthOfMonth(), days.size());
        // Today's point carries the same 312000 as today's sales total, at index day minus one: on
        // the 7th, index 6 must read 07=312000.
        assertEquals(String.format("%02d=312000", today.getDayOfMonth()), days.get(today.getDayOfMonth() - 1));
        // The sum of the daily values, reused below because this month's bar in the quarter and
        // year charts must equal it.
        long monthTotal = 0;
        for (String d : days) monthTotal += Long.parseLong(d.split("=")[1]);

        NumberPicker monthPicker = view(R.id.number_picker_month);
        // Child 0 is tapped after January and child 2 in January, so the month moves off the shown
        // one; the expected title reads the picker's new value.
        tap(monthPicker.getChildAt(month > 1 ? 0 : 2));
        tap(R.id.bgFilterByMonth);
        waitUntil("the picked month's chart", () -> text(R.id.tvConditionFilter).equals("Tháng " + monthPicker.getValue() + "/" + year));

        tap(R.id.bgFilterByQuy);
        waitUntil("the quarter's chart", () -> text(R.id.tvConditionFilter).equals("Quý " + quarter + "/" + year));
        List<String> months = entries(R.id.barChartIncome);
        assertEquals(3, months.size());
        // This month's place inside its quarter: month 5 gives (5 - 1) % 3 = 1, the second bar.
        assertEquals("Tháng " + month + "=" + monthTotal, months.get((month - 1) % 3));

        tap(R.id.bgFilterByYear);
        waitUntil("the year's chart", () -> text(R.id.tvConditionFilter).equals("Năm " + year));
        months = entries(R.id.barChartIncome);
        assertEquals(12, months.size());
        assertEquals("Tháng " + month + "=" + monthTotal, months.get(month - 1));

        tap(R.id.bgFilterByDate);
        // On the 1st both taps land on the same cell, and the title takes the single-day form
        // built below.
        tapDay(1);
        tapDay(today.getDayOfMonth());
        tap(R.id.btnSubmitFilter);
        String from = today.withDayOfMonth(1).format(DMY);
        waitUntil("the range's chart", () -> text(R.id.tvConditionFilter).equals(
                today.getDayOfMonth() == 1 ? "Ngày " + from : "Từ " + from + " đến " + today.format(DMY)));
        days = entries(R.id.barChartIncome);
        assertEquals(today.getDayOfMonth(), days.size());
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd/MM")) + "=312000", days.get(days.size() - 1));
    }

    @Test
    public void incomeChecksNoConnectionAndAFailedAnswer() {
        openReports(R.id.btnIncomeManager);
        waitUntil("this month's chart", () -> view(R.id.lineChart).getVisibility() == View.VISIBLE);
        tap(R.id.bgFilterByMonth);
        assertEquals("Chưa thay đổi điều kiện lọc", ShadowToast.getTextOfLatestToast());
        tap(R.id.bgFilterByDate);
        tap(R.id.btnSubmitFilter);
        assertTrue(alertText(), alertText().contains("Bạn chưa chọn ngày"));

        setOnline(false);
        tap(R.id.bgFilterByQuy);
        assertEquals(activity.getString(R.string.error_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.loading_income_chart).getVisibility());
        // The earlier line chart stays visible when the quarter request cannot start offline.
        assertEquals(View.VISIBLE, view(R.id.lineChart).getVisibility());

        setOnline(true);
        // With the client online but the test server stopped, the screen must end on the empty
        // layout with both charts and the loader hidden.
        server.stop();
        tap(R.id.bgFilterByYear);
        waitUntil("the empty chart", () -> view(R.id.layoutEmptyListIncomeChart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.lineChart).getVisibility());
        assertEquals(View.GONE, view(R.id.barChartIncome).getVisibility());
        assertEquals(View.GONE, view(R.id.loading_income_chart).getVisibility());
    }

    private void openReports(int item) {
        loginAsRetailer();
        tap(activity.findViewById(R.id.btnBottomMenuReport));
        waitUntil("the reports menu", () -> current() instanceof FragmentReportMenu);
        tap(item);
    }

    private void pick(int id, int index) {
        tap(id);
        // Robolectric clicks the item at the index in the newest AlertDialog, the list that the
        // tap just opened.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }

    private void pickDate(int id, LocalDate date) {
        tap(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months are zero-based, so March is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void submitReport(String title) {
        tap(R.id.btnSubmitFilter);
        // The condition title is the sign that the new report has loaded, so later reads never see
        // the previous one.
        waitUntil("the report of " + title, () -> text(R.id.tvConditionFilter).equals(title));
    }

    /**
     * Cash, wallet and overall total in one string, so a failure shows all three; e.g. 85.000đ +
     * 227.000đ = 312.000đ.
     */
    private String totals() {
        return "[" + text(R.id.tvTotalPaymentCash) + ", " + text(R.id.tvTotalPaymentWallet) + ", " + text(R.id.tvTotalPayment) + "]";
    }

    /** The shown chart's entries as "x label=value". */
    private List<String> entries(int chartId) {
        BarLineChartBase<?> chart = view(chartId);
        assertEquals(View.VISIBLE, chart.getVisibility());
        DataSet<?> set = chart.getData().getDataSetByIndex(0);
        // Label i is paired with entry i, so one label per entry in the same order is assumed; any
        // other formatter type fails the cast.
        String[] labels = ((IndexAxisValueFormatter) chart.getXAxis().getValueFormatter()).getValues();
        List<String> out = new ArrayList<>();
        // The cast to long drops any fraction, so 312000.0 is listed as 312000.
        for (int i = 0; i < set.getEntryCount(); i++) out.add(labels[i] + "=" + (long) set.getEntryForIndex(i).getY());
        return out;
    }

    private void tapDay(int day) {
        ViewGroup calendar = view(R.id.calendar);
        // The first two children are skipped, and the first cell whose text equals the day is
        // tapped; if none matches, nothing is tapped and no error is raised.
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                if (((TextView) week.getChildAt(i)).getText().toString().equals(String.valueOf(day))) {
                    tap(week.getChildAt(i));
                    return;
                }
            }
        }
    }
}

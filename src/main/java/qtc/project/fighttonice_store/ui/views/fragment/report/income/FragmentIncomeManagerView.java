/*
 * An Android screen view that lets the user pick an income-statistics filter in a right slide-out
 * panel and shows the returned income series as a chart. The filter can be a calendar date range,
 * a month plus year, a quarter plus year, or a year. On submit the view builds either a date range
 * or a filter code, refuses a repeat of the last submitted conditions, shows a loading view and
 * calls the callback 200 ms later. init wires every listener, fills the label arrays, sets up the
 * wheel pickers and calendar, then submits the default month filter once. When data arrives,
 * setDataIncomeChart draws a line chart with day-of-month labels if isFilterIncomeByMonth is set,
 * and a bar chart otherwise.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.income;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.dialog.single_choise.MyCustomSingleChoise;
import b.laixuantam.myaarlibrary.widgets.roundview.RoundRelativeLayout;
import b.laixuantam.myaarlibrary.widgets.roundview.RoundViewDelegate;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;
import b.laixuantam.myaarlibrary.widgets.slidemenu.OnSlideChangedListener;
import b.laixuantam.myaarlibrary.widgets.slidemenu.SlideMenuLayout;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.fragment.report.income.LargeValueFormatter;
import qtc.project.fighttonice_store.helper.calendardaterangepicker.customviews.CalendarListener;
import qtc.project.fighttonice_store.helper.calendardaterangepicker.customviews.DateRangeCalendarView;
import qtc.project.fighttonice_store.helper.numberpicker.NumberPicker;
import qtc.project.fighttonice_store.model.IncomeModel;

public class FragmentIncomeManagerView extends BaseView<FragmentIncomeManagerView.UIContainer>
        implements FragmentIncomeManagerViewinterface {

    /**
     * Log tag for the MyLog calls in the picker listeners; its text is the simple name of
     * NumberPicker.
     */
    private static String TAG = NumberPicker.class.getSimpleName();

    private FragmentIncomeManagerViewCallback callback;
    private HomeActivity activity;
    /**
     * Start and end of the calendar selection as yyyy-MM-dd strings, set by calendarListener and
     * emptied by the clear button; when only one day is picked, the end equals the start.
     */
    private String dateStartSelected;
    private String dateEndSelected;


    /**
     * These fields hold the conditions of the last request sent. submitRequestFilterStatictis
     * compares them with the current ones and refuses to send the same conditions twice.
     * date_option is the filter code handed to the callback.
     */
    private String old_value_date_option = "";
    private String old_value_date_start = "";
    private String old_value_date_end = "";
    private String date_option = "";

    /**
     * Index chosen in the schedule dialog, -1 until a choice is made; showDialogChoiceYear also
     * uses it to decide which year label to update.
     */
    private int positionScheduleFilterSelected = -1;
    /**
     * Filled by initScheduleFilter. arr_year runs from next year at index 0, through the current
     * year at index 1, to two years back at index 3.
     */
    private String[] arr_schedule_filter = new String[4];
    private String[] arr_month = new String[12];
    private String[] arr_year = new String[4];
    private String[] arr_quy = new String[4];

    /**
     * Selects which pickers changeTypeView shows and which date_option format
     * submitRequestFilterStatictis builds.
     */
    private enum TYPE_VIEW_FILTER {
        DATE,
        MONTH,
        QUY,
        YEAR
    }

    /**
     * Starts at MONTH, so the submit at the end of init sends a month filter.
     */
    private TYPE_VIEW_FILTER typeViewFilter = TYPE_VIEW_FILTER.MONTH;

    /**
     * Positions passed to the choice dialogs as their preselected item; -1 means nothing is
     * preselected.
     */
    private int positionOldMonthSelected = -1;
    private int positionOldQuySelected = 0;
    private int positionOldYearSelected = -1;

    /**
     * When true, the chart is drawn as a line chart and each x label is cut down to the day part
     * of its title.
     */
    boolean isFilterIncomeByMonth = false;

    /**
     * positionItemMonthSelected is the 1-based month from the month wheel.
     * positionItemYearSelected is a 0-based index into arr_year, taken from the year wheel value
     * minus 1. positionItemQuySelected is the 1-based quarter from the quarter wheel.
     */
    private int positionItemMonthSelected = 1;
    private int positionItemYearSelected = 1;
    private int positionItemQuySelected = -1;

    /**
     * Binds the activity and callback, shows the statistics filter panel, and attaches handlers to
     * the header, slide panel, dialog labels, calendar and the four filter-type buttons. It then
     * configures the pickers and calendar and submits the default filter.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(HomeActivity act, FragmentIncomeManagerViewCallback callback) {
        this.activity = act;
        this.callback = callback;

        // typeViewFilter is still MONTH here, so only the month and year pickers stay visible and
        // isFilterIncomeByMonth ends up true.
        changeTypeView();
        changeTypeView();
        isFilterIncomeByMonth = true;
        // Hides the schedule selector and the by-time and by-schedule rows, leaving the right
        // filter button and the statistics filter panel as the visible controls.
        setGone(ui.layoutSelectedTimeSchedule);
        setVisible(ui.btnRightFilter);
        setVisible(ui.layoutFilterValueStatictis);
        setGone(ui.layoutFilterByTime);
        setGone(ui.layoutFilterBySchedule);
        setGone(ui.layoutDividerFilterByTime);
        setGone(ui.layoutDividerFilterBySchedule);
        ui.tvTitleHeader.setText("Thống kê doanh thu");
        // The back button scales on touch and then passes the click to the callback.
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                callback.onClickBackHeader();
            }
        });

        ui.btnRightFilter.setOnClickListener((view -> {
            toggleLayoutFilter();
        }));

        // If the right slide is open, this hides its content and closes it. Otherwise it toggles
        // the slide open and makes the content visible 100 ms later through the handler.
        ui.btnReportFilter.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                if (ui.mainSlideMenuReport.isRightSlideOpen()) {
                    setGone(ui.layoutFilterValue);
                    ui.mainSlideMenuReport.closeRightSlide();
                } else {
                    ui.mainSlideMenuReport.toggleRightSlide();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisible(ui.layoutFilterValue);
                        }
                    }, 100);
                }
            }
        });
        // Makes the panel content visible whenever the slide reports the right side open, which
        // also covers opening it by swipe.
        ui.mainSlideMenuReport.addOnSlideChangedListener(new OnSlideChangedListener() {
            @Override
            public void onSlideChanged(SlideMenuLayout slideMenuLayout, boolean isLeftOpen, boolean isRightOpen) {
                if (isRightOpen) {
                    setVisible(ui.layoutFilterValue);
                }
            }
        });
        // A touch on the main content closes an open filter panel. Returning true consumes the
        // touch even when the panel was already closed.
        ui.slide_content_report.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ui.mainSlideMenuReport.isRightSlideOpen()) {
                    setGone(ui.layoutFilterValue);
                    ui.mainSlideMenuReport.closeRightSlide();
                }
                return true;
            }
        });
        // Submit runs the full validation in submitRequestFilterStatictis; cancel only hides and
        // closes the panel and keeps every selection.
        ui.btnSubmitFilter.setOnClickListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                submitRequestFilterStatictis();
            }
        });
        ui.btnCancelFilter.setOnClickListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                setGone(ui.layoutFilterValue);
                ui.mainSlideMenuReport.closeRightSlide();

            }
        });
        // Opens the schedule dialog, which resets every month, quarter and year label and
        // position.
        ui.tvTimeSchedule.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showScheduleFilter();
            }
        });
        ui.tvSelectMonthLayoutMonthFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                showDialogChoiceMonth();
            }
        });


        // All three year labels open the same dialog. Which label shows the result depends on
        // positionScheduleFilterSelected.
        ui.tvSelectYearLayoutMonthFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                showDialogChoiceYear();
            }
        });

        ui.tvSelectQuyLayoutQuyFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                showDialogChoiceQuy();
            }
        });
        ui.tvSelectYearLayoutQuyFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                showDialogChoiceYear();
            }
        });
        ui.tvYearFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                showDialogChoiceYear();
            }
        });
        // The clear button starts hidden and appears once calendarListener receives a date.
        setGone(ui.btnClearCalendar);
        // Clears the calendar selection and both date strings. A later DATE submit then stops with
        // the "no date chosen" alert.
        ui.btnClearCalendar.setOnClickListener(view -> {
            ui.calendar.resetAllSelectedViews();
            setGone(ui.btnClearCalendar);
            dateStartSelected = "";
            dateEndSelected = "";

        });

        // The date button does not submit, because a range must be picked on the calendar first.
        // It shows the calendar together with the month and year wheels and opens the panel.
        ui.bgFilterByDate.setOnClickListener(view -> {
            typeViewFilter = TYPE_VIEW_FILTER.DATE;
            changeTypeView();
            highlightTypeFilter(1);
            toggleLayoutFilter();
        });

        // Month, quarter and year submit at once with the current wheel positions. If the
        // resulting code equals the last one sent, submit shows the "unchanged" toast and sends
        // nothing.
        ui.bgFilterByMonth.setOnClickListener(view -> {
            typeViewFilter = TYPE_VIEW_FILTER.MONTH;
            highlightTypeFilter(2);
            changeTypeView();
            submitRequestFilterStatictis();
        });

        ui.bgFilterByQuy.setOnClickListener(view -> {
            typeViewFilter = TYPE_VIEW_FILTER.QUY;
            highlightTypeFilter(3);
            changeTypeView();
            submitRequestFilterStatictis();
        });

        ui.bgFilterByYear.setOnClickListener(view -> {
            typeViewFilter = TYPE_VIEW_FILTER.YEAR;
            highlightTypeFilter(4);
            changeTypeView();
            submitRequestFilterStatictis();
        });

        // Order matters here. initScheduleFilter fills arr_year and sets positionOldYearSelected
        // before configPickerYear reads both. configPickerMonth sets the current month before the
        // final submit builds its code.
        initScheduleFilter();
        configPickerMonth();
        configPickerYear();
        configPickerQuy();
        configCalendar();

        // The first request uses MONTH with the current month and arr_year[1]; for example, in
        // March this gives "M3_" followed by the current year.
        submitRequestFilterStatictis();
    }

    /**
     * A first switch builds date_option for the active type, and a second switch validates it or
     * the date range against the last request. If both pass, the panel is closed, loading is shown
     * and the callback is posted.
     */
    private void submitRequestFilterStatictis() {

        switch (typeViewFilter) {
            case DATE:
                // In DATE mode an empty start date stops here with an alert, so later steps only
                // see a non-empty start.
                if (TextUtils.isEmpty(dateStartSelected)) {
                    activity.showAlert("Bạn chưa chọn ngày");
                    return;
                }
                break;
            case MONTH:
                // Month code: "M", the 1-based month, an underscore, then the year label. Month
                // wheel 5 with year index 1 gives "M5_" plus the current year.
                date_option = "M" + positionItemMonthSelected + "_" + arr_year[positionItemYearSelected];
                break;
            case QUY:
                // Quarter code built the same way from the 1-based quarter wheel value, so quarter
                // 2 gives "Q2_" plus the year.
                date_option = "Q" + positionItemQuySelected + "_" + arr_year[positionItemYearSelected];

                break;
            case YEAR:
                // The year filter sends the bare year label.
                date_option = arr_year[positionItemYearSelected];
                break;
            default:
                break;
        }

        // DATE compares the range, ignoring case, with the last range sent. Every other type
        // compares date_option with the last code. A match stops with a short toast.
        switch (typeViewFilter) {
            case DATE:
                if (TextUtils.isEmpty(dateStartSelected) && TextUtils.isEmpty(dateEndSelected)) {
                    Toast.makeText(activity, "Bạn chưa chọn ngày lọc.", Toast.LENGTH_LONG).show();
                    return;
                } else if (old_value_date_start.equalsIgnoreCase(dateStartSelected) && old_value_date_end.equalsIgnoreCase(dateEndSelected)) {
                    Toast.makeText(activity, "Chưa thay đổi điều kiện lọc", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Remembers the range and empties both option strings. The callback therefore
                    // gets an empty date_option, and a later month, quarter or year code is never
                    // mistaken for a repeat.
                    old_value_date_start = dateStartSelected;
                    old_value_date_end = dateEndSelected;
                    old_value_date_option = "";
                    date_option = "";
                }
                break;
            default:
                if (TextUtils.isEmpty(date_option)) {
                    Toast.makeText(activity, "Bạn chưa chọn điều kiện lọc.", Toast.LENGTH_LONG).show();
                    return;
                } else if (old_value_date_option.equalsIgnoreCase(date_option)) {
                    Toast.makeText(activity, "Chưa thay đổi điều kiện lọc", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Clears the stored range so that switching back to DATE with the same range
                    // is sent again. The callback still receives dateStartSelected and
                    // dateEndSelected as they stand.
                    old_value_date_start = "";
                    old_value_date_end = "";
                    old_value_date_option = date_option;
                }
                break;
        }

        // The panel is closed before loading starts, so the chart area is uncovered.
        setGone(ui.layoutFilterValue);
        ui.mainSlideMenuReport.closeRightSlide();

        showLoadingChart();
        // The callback runs 200 ms later and reads date_option and the date fields at that moment,
        // not when submit was pressed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSubmitFilterIncome(date_option, dateStartSelected, dateEndSelected);
            }
        }, 200);
    }

    /**
     * Toggles the right slide and always makes its content visible, even when the toggle closes
     * it.
     */
    private void toggleLayoutFilter() {
        ui.mainSlideMenuReport.toggleRightSlide();
        setVisible(ui.layoutFilterValue);
    }

    /**
     * Hides all four picker groups and clears isFilterIncomeByMonth, then shows the groups for
     * typeViewFilter. DATE also shows the month and year wheels, because moving them shifts the
     * calendar's shown month through reloadCalendarView. Only MONTH sets the flag back to true.
     */
    private void changeTypeView() {
        setGone(ui.layoutPickerMonth);
        setGone(ui.layoutPickerQuy);
        setGone(ui.layoutPickerYear);
        setGone(ui.layoutPickerCalendar);

        isFilterIncomeByMonth = false;

        switch (typeViewFilter) {
            case DATE:
                setVisible(ui.layoutPickerMonth);
                setVisible(ui.layoutPickerYear);
                setVisible(ui.layoutPickerCalendar);
                break;
            case MONTH:
                isFilterIncomeByMonth = true;
                setVisible(ui.layoutPickerMonth);
                setVisible(ui.layoutPickerYear);
                break;
            case QUY:
                setVisible(ui.layoutPickerYear);
                setVisible(ui.layoutPickerQuy);
                break;
            case YEAR:
                setVisible(ui.layoutPickerYear);

                break;
        }
    }

    /**
     * Draws the chart from the first model only; any further array elements are ignored.
     */
    @Override
    public void setDataIncomeChart(IncomeModel[] incomeModels) {

        // A null or empty array, or a first model with no chart points, shows the empty layout and
        // hides both charts.
        if ((incomeModels != null) && (incomeModels.length > 0)) {
            setGone(ui.tvValueUnitChart);
            IncomeModel incomeModel = incomeModels[0];
            ui.tvConditionFilter.setText(incomeModel.getTitle_filter());

            if ((incomeModel.getData_chart() != null) && (incomeModel.getData_chart().length > 0)) {
                setGone(ui.layoutEmptyListIncomeChart);
                setVisible(ui.barChartIncome);
                setGone(ui.lineChart);
                // The bar chart is the default, and the line chart replaces it while
                // isFilterIncomeByMonth is set.
                if (isFilterIncomeByMonth) {
                    setVisible(ui.lineChart);
                    setGone(ui.barChartIncome);
                }

                // Each point i becomes a BarEntry and an Entry at x = i, and its title becomes
                // xLabels[i]. The index formatters rely on this shared indexing to place each
                // title under its point.
                ArrayList<BarEntry> yValues = new ArrayList<>();

                final String[] xLabels = new String[incomeModel.getData_chart().length];
                final String[] valueLabels = new String[incomeModel.getData_chart().length];

                ArrayList<Entry> values = new ArrayList<>();

                for (int i = 0; i < incomeModel.getData_chart().length; i++) {
                    IncomeModel.DataChartIncome dataPoint = incomeModel.getData_chart()[i];

                    // An empty value is drawn as 0. Any other text goes through Float.valueOf,
                    // which throws NumberFormatException if the text is not a number.
                    float value = 0;
                    if (!TextUtils.isEmpty(dataPoint.getValue()))
                        value = Float.valueOf(dataPoint.getValue());

                    yValues.add(new BarEntry(
                            i,
                            value));

                    xLabels[i] = dataPoint.getTitle();

                    // Day-based data: show only the day part of a yyyy-MM-dd title
                    if (date_option.equalsIgnoreCase("today") || date_option.equalsIgnoreCase("yesterday") || date_option.equalsIgnoreCase("lastweek") || isFilterIncomeByMonth) {
                        // This needs a title with at least two hyphens. A yyyy-MM-dd title keeps
                        // only its dd part; a title with fewer hyphens throws
                        // ArrayIndexOutOfBoundsException.
                        xLabels[i] = dataPoint.getTitle().split("-")[2];
                    }

                    valueLabels[i] = NumericFormater.getStringPrice((long) value, NumericFormater.SHORT_PRICE);

                    values.add(new Entry(i, value));


                }

                // Line chart for the month filter, with the x axis at the bottom labelled from
                // xLabels and no right axis.
                if (isFilterIncomeByMonth) {

                    LineDataSet set = new LineDataSet(values, incomeModel.getTitle_filter());
                    set.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    set.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

                    XAxis xAxis = ui.lineChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));

                    // Granularity 1 maps each whole x index to one title from xLabels.
                    xAxis.setGranularity(1f);
                    xAxis.setGranularityEnabled(true);
                    // One label slot per point, and force is false, so the library may still space
                    // the labels out.
                    xAxis.setLabelCount(xLabels.length, false);

                    ui.lineChart.getAxisRight().setEnabled(false);

                    YAxis yAxis = ui.lineChart.getAxisLeft();
                    yAxis.setGranularity(1f);
                    // Left-axis labels are formatted by LargeValueFormatter, in whole steps, with
                    // no grid or zero line.
                    yAxis.setValueFormatter(new LargeValueFormatter());

                    ui.lineChart.getXAxis().setDrawGridLines(false);
                    ui.lineChart.getAxisLeft().setDrawGridLines(false);
                    ui.lineChart.getAxisRight().setDrawGridLines(false);
                    ui.lineChart.getAxisLeft().setDrawZeroLine(false);

                    LineData data = new LineData(set);

                    ui.lineChart.setData(data);
                    ui.lineChart.getDescription().setEnabled(false);
                    ui.lineChart.animateX(500);
                    ui.lineChart.setDrawGridBackground(false);
                    // Half a unit of padding at each end keeps the first and last points off the
                    // chart edges.
                    ui.lineChart.getXAxis().setSpaceMin(0.5f);
                    ui.lineChart.getXAxis().setSpaceMax(0.5f);
                    ui.lineChart.setScrollContainer(true);

                    // Long series open already zoomed in. More than 20 points gives at least 4x
                    // horizontal zoom, so 31 points show about 8 at a time. More than 10 points
                    // gives 2x.
                    if (values.size() > 20)
                        ui.lineChart.setScaleMinima(4f, 0f);
                    else if (values.size() > 10)
                        ui.lineChart.setScaleMinima(2f, 0f);

                    ui.lineChart.invalidate();
                } else {
                    // Bar chart for every other filter, using the same labels, a thin bar border
                    // and only the left axis.
                    BarDataSet set = new BarDataSet(yValues, incomeModel.getTitle_filter());
                    set.setBarBorderWidth(.5f);
                    set.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                    BarData barData = new BarData(set);

                    XAxis xAxis = ui.barChartIncome.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


                    IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xLabels);
                    ui.barChartIncome.getAxisRight().setEnabled(false);
                    ui.barChartIncome.getAxisLeft().setGranularity(1f);

                    ui.barChartIncome.getXAxis().setDrawGridLines(false);
                    ui.barChartIncome.getAxisLeft().setDrawGridLines(false);
                    ui.barChartIncome.getAxisRight().setDrawGridLines(false);

                    xAxis.setGranularity(1f);
                    xAxis.setValueFormatter(formatter);

                    ui.barChartIncome.setData(barData);
                    ui.barChartIncome.getDescription().setEnabled(false);
                    ui.barChartIncome.setMinOffset(10f);
                    ui.barChartIncome.setFitBars(true);
                    // By default at most 4 x units are visible. More than 5 bars allows 5 units
                    // and at least 1.5x zoom. Exactly 7 bars, as a week gives, widens the range to
                    // 8 so all fit. Five or fewer bars keep a 0.5 minimum scale.
                    ui.barChartIncome.setVisibleXRange(0, 4);

                    if (yValues.size() > 5) {
                        ui.barChartIncome.setVisibleXRange(0, 5);
                        ui.barChartIncome.setScaleMinima(1.5f, 1f);
                        if (yValues.size() == 7) {
                            ui.barChartIncome.setVisibleXRange(0, 8);
                        }
                    } else {
                        ui.barChartIncome.setScaleMinima(0.5f, 1f);
                    }

                    ui.barChartIncome.setDrawGridBackground(false);
                    ui.barChartIncome.invalidate();
                }
            } else {
                // The model has no chart points, so the empty layout replaces both charts.
                setGone(ui.barChartIncome);
                setVisible(ui.layoutEmptyListIncomeChart);
                setGone(ui.lineChart);
            }
        } else {
            setGone(ui.barChartIncome);
            setVisible(ui.layoutEmptyListIncomeChart);
            setGone(ui.lineChart);
        }
    }

    /**
     * showLoadingChart and hideLoadingChart only toggle the loading view; submit calls show before
     * posting the request.
     */
    @Override
    public void showLoadingChart() {
        setVisible(ui.loading_income_chart);
    }

    @Override
    public void hideLoadingChart() {
        setGone(ui.loading_income_chart);
    }

    /**
     * Fills the fixed label arrays and builds the year labels from the device's current year. For
     * a current year Y, arr_year is Y+1, Y, Y-1, Y-2. Both year positions then point at index 1,
     * the current year.
     */
    private void initScheduleFilter() {
        arr_schedule_filter[0] = "7 ngày vừa qua";
        arr_schedule_filter[1] = "Theo tháng";
        arr_schedule_filter[2] = "Theo quý";
        arr_schedule_filter[3] = "Theo năm";


        // Months 1 to 12 go into indices 0 to 11, and quarters 1 to 4 into indices 0 to 3.
        for (int i = 1; i < 13; i++) {
            arr_month[i - 1] = "Tháng " + i;
        }
        for (int i = 1; i < 5; i++) {
            arr_quy[i - 1] = "Quý " + i;
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        arr_year[0] = "" + (currentYear + 1);
        arr_year[1] = "" + (currentYear);
        arr_year[2] = "" + (currentYear - 1);
        arr_year[3] = "" + (currentYear - 2);

        positionItemYearSelected = 1;
        positionOldYearSelected = 1;

    }

    /**
     * The choice only changes the label and positionOldMonthSelected. Submit reads
     * positionItemMonthSelected, which only the month wheel sets.
     */
    private void showDialogChoiceMonth() {
        MyCustomSingleChoise myCustomSingleChoise = new MyCustomSingleChoise(getContext(), "Chọn tháng", positionOldMonthSelected, arr_month, new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
            @Override
            public void onItemSelected(int position) {
                ui.tvSelectMonthLayoutMonthFilter.setText(arr_month[position]);
                positionOldMonthSelected = position;
            }
        });

        myCustomSingleChoise.show();
    }

    /**
     * Preselects positionOldQuySelected and stores the chosen 0-based index back into it, after
     * showing that quarter's label.
     */
    private void showDialogChoiceQuy() {
        MyCustomSingleChoise myCustomSingleChoise = new MyCustomSingleChoise(getContext(), "Chọn quý", positionOldQuySelected, arr_quy, new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
            @Override
            public void onItemSelected(int position) {
                ui.tvSelectQuyLayoutQuyFilter.setText(arr_quy[position]);
                positionOldQuySelected = position;
            }
        });
        myCustomSingleChoise.show();
    }

    /**
     * Updates the year label that matches the schedule choice: 1 is the month layout, 2 the
     * quarter layout, and any other value the year layout.
     */
    private void showDialogChoiceYear() {
        MyCustomSingleChoise myCustomSingleChoise = new MyCustomSingleChoise(getContext(), "Chọn năm", positionOldYearSelected, arr_year, new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
            @Override
            public void onItemSelected(int position) {
                if (positionScheduleFilterSelected == 1)
                    ui.tvSelectYearLayoutMonthFilter.setText(arr_year[position]);
                else if (positionScheduleFilterSelected == 2)
                    ui.tvSelectYearLayoutQuyFilter.setText(arr_year[position]);
                else
                    ui.tvYearFilter.setText(arr_year[position]);
                positionOldYearSelected = position;
            }
        });

        myCustomSingleChoise.show();
    }

    /**
     * Clears isFilterIncomeByMonth as soon as the dialog opens, whatever is picked. A pick then
     * resets every label, dialog position and sub-layout before applying the chosen option.
     */
    private void showScheduleFilter() {
        isFilterIncomeByMonth = false;
        MyCustomSingleChoise myCustomSingleChoise = new MyCustomSingleChoise(getContext(), "Chọn thời gian", positionScheduleFilterSelected, arr_schedule_filter, new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
            @Override
            public void onItemSelected(int position) {
                ui.tvTimeSchedule.setText(arr_schedule_filter[position]);
                positionScheduleFilterSelected = position;
                ui.tvSelectMonthLayoutMonthFilter.setText("Chọn tháng");
                ui.tvSelectYearLayoutMonthFilter.setText("Chọn năm");
                ui.tvSelectQuyLayoutQuyFilter.setText("Chọn quý");
                ui.tvSelectYearLayoutQuyFilter.setText("Chọn năm");
                ui.tvYearFilter.setText("Chọn năm");

                positionOldMonthSelected = -1;
                positionOldQuySelected = -1;
                positionOldYearSelected = -1;

                setGone(ui.layoutMonthFilter);
                setGone(ui.layoutQuyFilter);
                setGone(ui.layoutYearFilter);

                // date_option is cleared so that only the "last week" choice (index 0) sets a code
                // here. The month, quarter and year choices leave it empty until another path
                // builds one.
                date_option = "";

                // Index 0 sets the fixed "lastweek" code and the unit label. Index 1 shows the
                // month layout and sets the month flag. Indexes 2 and 3 only show their layouts.
                switch (position) {
                    case 0:
                        date_option = "lastweek";
                        ui.tvValueUnitChart.setText("Ngày");
                        break;
                    case 1:
                        setVisible(ui.layoutMonthFilter);
                        isFilterIncomeByMonth = true;
                        break;
                    case 2:
                        setVisible(ui.layoutQuyFilter);
                        break;
                    case 3:
                        setVisible(ui.layoutYearFilter);
                        break;
                }
            }
        });

        myCustomSingleChoise.show();
    }

    /**
     * Sets the month wheel's colours, its 12 labels over values 1 to 12, a start at the current
     * month, and listeners.
     */
    private void configPickerMonth() {
        ui.number_picker_month.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_month.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_month.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

        String[] displayedValues = {
                "Tháng 1",
                "Tháng 2",
                "Tháng 3",
                "Tháng 4",
                "Tháng 5",
                "Tháng 6",
                "Tháng 7",
                "Tháng 8",
                "Tháng 9",
                "Tháng 10",
                "Tháng 11",
                "Tháng 12",
        };
        // Wheel values 1 to 12 map to displayedValues[0] to [11], so the value itself is the month
        // number.
        ui.number_picker_month.setMinValue(1);
        ui.number_picker_month.setMaxValue(displayedValues.length);
        ui.number_picker_month.setDisplayedValues(displayedValues);

        // Calendar.MONTH is 0-based, so March reads as 2 and the wheel and position are set to 3.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        positionItemMonthSelected = currentMonth + 1;
        ui.number_picker_month.setValue(positionItemMonthSelected);

        ui.number_picker_month.setFadingEdgeEnabled(true);
        ui.number_picker_month.setScrollerEnabled(true);
        // Wrap is off, so scrolling stops at January and December.
        ui.number_picker_month.setWrapSelectorWheel(false);
        ui.number_picker_month.setAccessibilityDescriptionEnabled(true);

        ui.number_picker_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e(TAG, "Click on current value");
            }
        });

        // Stores the new month and moves the calendar, which only has an effect in DATE mode.
        ui.number_picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));

                positionItemMonthSelected = newVal;
                reloadCalendarView();
            }
        });

        ui.number_picker_month.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    MyLog.e(TAG, String.format(Locale.US, "newVal: %d", view.getValue()));
                }
            }
        });

    }

    /**
     * The year wheel shows arr_year over values 1 to 4. Its start value is positionOldYearSelected
     * + 1, which is 2 (the current year) after initScheduleFilter.
     */
    private void configPickerYear() {
        ui.number_picker_year.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_year.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_year.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

        ui.number_picker_year.setMinValue(1);
        ui.number_picker_year.setMaxValue(arr_year.length);
        ui.number_picker_year.setDisplayedValues(arr_year);
        ui.number_picker_year.setValue(positionOldYearSelected + 1);

        ui.number_picker_year.setFadingEdgeEnabled(true);
        ui.number_picker_year.setScrollerEnabled(true);
        ui.number_picker_year.setWrapSelectorWheel(false);
        ui.number_picker_year.setAccessibilityDescriptionEnabled(true);

        ui.number_picker_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e(TAG, "Click on current value");
            }
        });

        // The value minus 1 is the arr_year index, so value 1 selects next year.
        ui.number_picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));
                positionItemYearSelected = newVal - 1;
                reloadCalendarView();
            }
        });

        ui.number_picker_year.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    MyLog.e(TAG, String.format(Locale.US, "newVal: %d", view.getValue()));
                }
            }
        });

    }

    /**
     * The quarter wheel runs 1 to 4 and starts at the quarter holding the current month.
     */
    private void configPickerQuy() {
        ui.number_picker_quy.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_quy.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_quy.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

        ui.number_picker_quy.setMinValue(1);
        ui.number_picker_quy.setMaxValue(arr_quy.length);
        ui.number_picker_quy.setDisplayedValues(arr_quy);

        // The month is made 1-based, then bucketed by threes: month 8 falls in 7 to 9 and selects
        // quarter 3.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (currentMonth <= 3) {
            ui.number_picker_quy.setValue(1);
            positionItemQuySelected = 1;
        } else if ((4 <= currentMonth) && (currentMonth <= 6)) {
            ui.number_picker_quy.setValue(2);
            positionItemQuySelected = 2;
        } else if ((7 <= currentMonth) && (currentMonth <= 9)) {
            ui.number_picker_quy.setValue(3);
            positionItemQuySelected = 3;
        } else if ((10 <= currentMonth)) {
            ui.number_picker_quy.setValue(4);
            positionItemQuySelected = 4;
        }

        ui.number_picker_quy.setFadingEdgeEnabled(true);
        ui.number_picker_quy.setScrollerEnabled(true);
        ui.number_picker_quy.setWrapSelectorWheel(false);
        ui.number_picker_quy.setAccessibilityDescriptionEnabled(true);

        ui.number_picker_quy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e(TAG, "Click on current value");
            }
        });

        // Stores the 1-based quarter, which submit puts after "Q".
        ui.number_picker_quy.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "onValueChange| oldVal: %d, newVal: %d", oldVal, newVal));
                positionItemQuySelected = newVal;
            }
        });

        ui.number_picker_quy.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    MyLog.e(TAG, String.format(Locale.US, "onScrollStateChange|newVal: %d", view.getValue()));
                }
            }
        });

    }

    /**
     * Only in DATE mode, this moves the calendar to the first day of the month and year chosen on
     * the wheels.
     */
    private void reloadCalendarView() {
        if (typeViewFilter != TYPE_VIEW_FILTER.DATE) {
            return;
        }


        // Builds year-month-01 from the arr_year label and the unpadded month. Year index 1 with
        // month 3 gives the current year, "-3-01", which is then parsed with the yyyy-MM-dd
        // pattern.
        Date selectedDate = ConvertDate.getDateFromString(arr_year[positionItemYearSelected] + "-" + positionItemMonthSelected + "-" + "01", "yyyy-MM-dd");
        Calendar calendar = convertDateToCalendar(selectedDate);
        ui.calendar.setCurrentMonth(calendar);

    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_income;
    }

    /**
     * Shows today's month, attaches calendarListener and clears any selection.
     */
    private void configCalendar() {
        final Calendar today = Calendar.getInstance();

        ui.calendar.setCurrentMonth(today);
        ui.calendar.setCalendarListener(calendarListener);
        ui.calendar.resetAllSelectedViews();
    }

    /**
     * Receives calendar picks and turns them into the yyyy-MM-dd strings that submit sends.
     */
    private final CalendarListener calendarListener = new CalendarListener() {
        @Override
        public void onFirstDateSelected(@NonNull Calendar startDate) {
            setVisible(ui.btnClearCalendar);

            // A single pick sets both ends to that day and shows the clear button.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateStartSelected = sdf.format(startDate.getTime());
            dateEndSelected = dateStartSelected;
            // Emptying the stored end makes the next submit count as changed. For example, if day
            // A was sent alone and A is picked again, the old end no longer equals A, so the
            // request goes out again.
            old_value_date_end = "";
        }

        @Override
        public void onDateRangeSelected(@NonNull Calendar startDate, @NonNull Calendar endDate) {

            setVisible(ui.btnClearCalendar);

            // A full range replaces both ends but leaves the stored last-sent range alone, so
            // re-picking the same range is refused at submit.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateStartSelected = sdf.format(startDate.getTime());
            dateEndSelected = sdf.format(endDate.getTime());

        }
    };

    /**
     * Returns a Calendar in the default time zone and locale, set to the instant of date.
     */
    public Calendar convertDateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @UiElement(R.id.layoutSelectedTimeSchedule)
        public View layoutSelectedTimeSchedule;
        @UiElement(R.id.tvTimeSchedule)
        public TextView tvTimeSchedule;

        @UiElement(R.id.layoutFilterBySchedule)
        public View layoutFilterBySchedule;
        @UiElement(R.id.btnFilterBySchedule)
        public CheckBox btnFilterBySchedule;
        @UiElement(R.id.layoutDividerFilterBySchedule)
        public View layoutDividerFilterBySchedule;

        @UiElement(R.id.layoutFilterByTime)
        public View layoutFilterByTime;
        @UiElement(R.id.btnFilterByTime)
        public CheckBox btnFilterByTime;
        @UiElement(R.id.layoutDividerFilterByTime)
        public View layoutDividerFilterByTime;
        @UiElement(R.id.layoutFilterTime)
        public View layoutFilterTime;

        @UiElement(R.id.tvDateBegin)
        public TextView tvDateBegin;
        @UiElement(R.id.tvDateEnd)
        public TextView tvDateEnd;

        @UiElement(R.id.barChartIncome)
        public BarChart barChartIncome;

        @UiElement(R.id.layoutEmptyListIncomeChart)
        public View layoutEmptyListIncomeChart;
        @UiElement(R.id.loading_income_chart)
        public View loading_income_chart;


        @UiElement(R.id.mainSlideMenuReport)
        public SlideMenuLayout mainSlideMenuReport;

        @UiElement(R.id.slide_content_report)
        public View slide_content_report;

        @UiElement(R.id.btnReportFilter)
        public View btnReportFilter;

        @UiElement(R.id.calendar)
        public DateRangeCalendarView calendar;

        @UiElement(R.id.layoutFilterValue)
        public View layoutFilterValue;

        @UiElement(R.id.layoutFilterValueStatictis)
        public View layoutFilterValueStatictis;

        @UiElement(R.id.btnClearCalendar)
        public View btnClearCalendar;

        @UiElement(R.id.layoutPickerMonth)
        public View layoutPickerMonth;

        @UiElement(R.id.layoutPickerQuy)
        public View layoutPickerQuy;

        @UiElement(R.id.layoutPickerYear)
        public View layoutPickerYear;

        @UiElement(R.id.layoutPickerCalendar)
        public View layoutPickerCalendar;


        @UiElement(R.id.layoutMonthFilter)
        public View layoutMonthFilter;

        @UiElement(R.id.layoutQuyFilter)
        public View layoutQuyFilter;

        @UiElement(R.id.layoutYearFilter)
        public View layoutYearFilter;

        @UiElement(R.id.tvValueUnitChart)
        public TextView tvValueUnitChart;
        @UiElement(R.id.tvConditionFilter)
        public TextView tvConditionFilter;

        @UiElement(R.id.tvSelectMonthLayoutMonthFilter)
        public TextView tvSelectMonthLayoutMonthFilter;

        @UiElement(R.id.tvSelectYearLayoutMonthFilter)
        public TextView tvSelectYearLayoutMonthFilter;

        @UiElement(R.id.tvSelectQuyLayoutQuyFilter)
        public TextView tvSelectQuyLayoutQuyFilter;

        @UiElement(R.id.tvSelectYearLayoutQuyFilter)
        public TextView tvSelectYearLayoutQuyFilter;

        @UiElement(R.id.tvYearFilter)
        public TextView tvYearFilter;

        @UiElement(R.id.number_picker_month)
        public NumberPicker number_picker_month;

        @UiElement(R.id.number_picker_quy)
        public NumberPicker number_picker_quy;

        @UiElement(R.id.number_picker_year)
        public NumberPicker number_picker_year;

        @UiElement(R.id.btnCancelFilter)
        public View btnCancelFilter;

        @UiElement(R.id.btnSubmitFilter)
        public View btnSubmitFilter;

        @UiElement(R.id.btnRightFilter)
        public View btnRightFilter;

        @UiElement(R.id.bgFilterByDate)
        public RoundRelativeLayout bgFilterByDate;

        @UiElement(R.id.bgFilterByMonth)
        public RoundRelativeLayout bgFilterByMonth;

        @UiElement(R.id.bgFilterByQuy)
        public RoundRelativeLayout bgFilterByQuy;

        @UiElement(R.id.bgFilterByYear)
        public RoundRelativeLayout bgFilterByYear;

        @UiElement(R.id.tvFilterByDate)
        public TextView tvFilterByDate;

        @UiElement(R.id.tvFilterByMonth)
        public TextView tvFilterByMonth;

        @UiElement(R.id.tvFilterByQuy)
        public TextView tvFilterByQuy;

        @UiElement(R.id.tvFilterByYear)
        public TextView tvFilterByYear;

        @UiElement(R.id.lineChart)
        public LineChart lineChart;
    }


    /**
     * Gives all four type buttons the plain background and black text, then marks one with the
     * highlight colour and white text. Position 1 is date, 2 month, 3 quarter and 4 year; any
     * other value leaves all four plain.
     */
    private void highlightTypeFilter(int position) {


        RoundViewDelegate bgFilterByDate_roundViewDelegate = ui.bgFilterByDate.getDelegate();
        bgFilterByDate_roundViewDelegate.setBackgroundColor(Color.parseColor("#F1F8FE"));

        RoundViewDelegate bgFilterByMonth_roundViewDelegate = ui.bgFilterByMonth.getDelegate();
        bgFilterByMonth_roundViewDelegate.setBackgroundColor(Color.parseColor("#F1F8FE"));

        RoundViewDelegate bgFilterByQuy_roundViewDelegate = ui.bgFilterByQuy.getDelegate();
        bgFilterByQuy_roundViewDelegate.setBackgroundColor(Color.parseColor("#F1F8FE"));

        RoundViewDelegate bgFilterByYear_roundViewDelegate = ui.bgFilterByYear.getDelegate();
        bgFilterByYear_roundViewDelegate.setBackgroundColor(Color.parseColor("#F1F8FE"));


        ui.tvFilterByDate.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ui.tvFilterByMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ui.tvFilterByQuy.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ui.tvFilterByYear.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        // Only the button matching position is repainted, so calling this again moves the
        // highlight without leaving an earlier one behind.
        switch (position) {
            case 1:
                bgFilterByDate_roundViewDelegate.setBackgroundColor(Color.parseColor("#F2B705"));
                ui.tvFilterByDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 2:
                bgFilterByMonth_roundViewDelegate.setBackgroundColor(Color.parseColor("#F2B705"));
                ui.tvFilterByMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 3:
                bgFilterByQuy_roundViewDelegate.setBackgroundColor(Color.parseColor("#F2B705"));
                ui.tvFilterByQuy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 4:
                bgFilterByYear_roundViewDelegate.setBackgroundColor(Color.parseColor("#F2B705"));
                ui.tvFilterByYear.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
        }
    }
}

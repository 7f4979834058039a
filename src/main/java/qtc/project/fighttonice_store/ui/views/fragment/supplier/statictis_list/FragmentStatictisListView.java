/*
 * Drives a statistics screen that has two lists and a month and year filter panel. init wires the
 * header and filter buttons, builds a RecyclerView adapter over each of two field lists, fills the
 * year labels and configures both pickers. The picker listeners write the chosen positions into
 * fields. The submit button later reads those fields to build a year-month-01 date string and
 * hands it to the callback. The two data setters refill each list or swap it for its empty
 * placeholder. toggleFilter flips between the list layout and the filter layout and hides the
 * activity's bottom bar while the filter is open.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListStatictisAdapter;
import qtc.project.fighttonice_store.helper.numberpicker.NumberPicker;
import qtc.project.fighttonice_store.model.ReportStatictisModel;

public class FragmentStatictisListView extends BaseView<FragmentStatictisListView.UIContainer> implements FragmentStatictisListViewInterface {

    /**
     * Used only as the log tag for the picker listeners' messages.
     */
    private static String TAG = "NumberPicker";

    private HomeActivity activity;
    private FragmentStatictisListViewCallback callback;
    /**
     * Each adapter is created in a setup method over one of the final lists below, so those lists
     * are changed in place and the matching adapter is then notified.
     */
    private ListStatictisAdapter listStatictisSuggestionAdapter;
    private ListStatictisAdapter listStatictisFilterAdapter;
    private final ArrayList<ReportStatictisModel> listDataStatictisSuggestion = new ArrayList<>();
    private final ArrayList<ReportStatictisModel> listDataStatictisFilter = new ArrayList<>();
    /**
     * Tracks which layout toggleFilter last showed; false means the list layout is visible and the
     * filter panel is gone.
     */
    private boolean isShowLayoutFilter = false;

    private String[] arr_month = new String[12];
    /**
     * Ten year labels in descending order: index 0 is next year, index 1 the current year, and
     * index 9 eight years back.
     */
    private String[] arr_year = new String[10];
    /**
     * Zero-based index into arr_year; the year picker's value is always this index plus one.
     */
    private int positionItemYearSelected = 1; // default selected 1
    /**
     * Month number from 1 to 12, equal to the month picker's value with no offset;
     * configPickerMonth replaces the default with the current month.
     */
    private int positionItemMonthSelected = 1; // default selected 1

    @Override
    public void init(HomeActivity activity, FragmentStatictisListViewCallback callback) {
        this.activity = activity;
        this.callback = callback;

        ui.tvTitleHeader.setText("Thống kê");
        // The back button only closes the filter panel, so it stays hidden until the panel opens.
        setGone(ui.btnBackHeader);

        // The back, cancel and label taps all call toggleFilter; back and cancel are only visible
        // while the panel is open, so in practice they close it, and tapping the label opens it.
        ui.btnBackHeader.setOnClickListener(view -> {
            toggleFilter();
        });

        ui.btnCancelFilter.setOnClickListener(view -> {
            toggleFilter();
        });

        ui.tvFilterStatictis.setOnClickListener(view -> {
            toggleFilter();

        });

        ui.btnSubmitFilter.setOnClickListener(view -> {
            // The label reads the stored month number and year label, so it shows the last picker
            // choice even without a scroll.
            String monthSelected = "Tháng " + positionItemMonthSelected;
            String yearSelected = "năm " + arr_year[positionItemYearSelected];
            ui.tvFilterStatictis.setText(monthSelected + " " + yearSelected);

            // The month is not zero-padded: with month 3 and year index 1, the string is the
            // current year followed by "-3-01", not "-03-01".
            String date = arr_year[positionItemYearSelected] + "-" + positionItemMonthSelected + "-01";
            // With no callback only the label changes and the filter panel stays open.
            if (callback != null) {
                toggleFilter();
                // Old filtered items are cleared before the request, so earlier results are not
                // shown while the new ones load; the empty placeholder is not switched here.
                listDataStatictisFilter.clear();
                listStatictisFilterAdapter.notifyDataSetChanged();
                callback.onRequestFilterStatictis(date);
            }
        });

        // initScheduleFilter must run before configPickerYear, because the year picker takes
        // arr_year as its displayed values.
        setupListStatictisSuggestion();
        setupListStatictisFilter();
        initScheduleFilter();
        configPickerMonth();
        configPickerYear();

        // Both empty placeholders stay visible until the data setters receive a non-empty array.
        setVisible(ui.layoutEmptyListStatictisSuggestion);
        setVisible(ui.layoutEmptyListStatictisFilter);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    @Override
    public void setDataListStatictisSuggestion(ReportStatictisModel[] data) {
        // On null or an empty array the recycler is hidden and the placeholder shown, but the old
        // list contents are kept, so an earlier result reappears if the recycler is shown again.
        if (data != null && data.length > 0) {
            setVisible(ui.recycler_view_list_statictis_suggestion);
            setGone(ui.layoutEmptyListStatictisSuggestion);

            // The adapter holds this same list instance, so it is cleared and refilled rather than
            // replaced.
            listDataStatictisSuggestion.clear();
            listDataStatictisSuggestion.addAll(Arrays.asList(data));
            listStatictisSuggestionAdapter.notifyDataSetChanged();
        } else {
            setGone(ui.recycler_view_list_statictis_suggestion);
            setVisible(ui.layoutEmptyListStatictisSuggestion);
        }
    }

    @Override
    public void setDataListStatictisFilter(ReportStatictisModel[] data) {
        // Same rules as the suggestion setter: a null or empty array swaps in the placeholder
        // without clearing the list.
        if (data != null && data.length > 0) {
            setVisible(ui.recycler_view_list_statictis_filter);
            setGone(ui.layoutEmptyListStatictisFilter);

            listDataStatictisFilter.clear();
            listDataStatictisFilter.addAll(Arrays.asList(data));
            listStatictisFilterAdapter.notifyDataSetChanged();
        } else {
            setGone(ui.recycler_view_list_statictis_filter);
            setVisible(ui.layoutEmptyListStatictisFilter);
        }
    }

    private void setupListStatictisSuggestion() {
        // One span with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        ui.recycler_view_list_statictis_suggestion.setLayoutManager(layoutManager);
        ui.recycler_view_list_statictis_suggestion.setHasFixedSize(true);
        ui.recycler_view_list_statictis_suggestion.setNestedScrollingEnabled(false);

        // set up the RecyclerView
        listStatictisSuggestionAdapter = new ListStatictisAdapter(getContext(), listDataStatictisSuggestion);
        // Taps in either list go to the same callback method.
        listStatictisSuggestionAdapter.setListener(new ListStatictisAdapter.ListStatictisAdapterListener() {
            @Override
            public void onItemSelected(ReportStatictisModel item) {
                if (callback != null) {
                    callback.onClickItemStatictis(item);
                }
            }
        });
        this.ui.recycler_view_list_statictis_suggestion.setAdapter(listStatictisSuggestionAdapter);
    }

    private void setupListStatictisFilter() {
        // Two vertical columns of differing heights; the gap strategy lets items move between
        // columns to close gaps left by changes.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        ui.recycler_view_list_statictis_filter.setLayoutManager(layoutManager);
        ui.recycler_view_list_statictis_filter.setHasFixedSize(true);
        ui.recycler_view_list_statictis_filter.setNestedScrollingEnabled(false);

        // set up the RecyclerView
        listStatictisFilterAdapter = new ListStatictisAdapter(getContext(), listDataStatictisFilter);
        listStatictisFilterAdapter.setListener(new ListStatictisAdapter.ListStatictisAdapterListener() {
            @Override
            public void onItemSelected(ReportStatictisModel item) {
                if (callback != null) {
                    callback.onClickItemStatictis(item);
                }
            }
        });
        this.ui.recycler_view_list_statictis_filter.setAdapter(listStatictisFilterAdapter);
    }

    /**
     * Each call flips the flag and the visibility of both layouts, so calls must alternate with
     * the actual state; activity must already be set by init.
     */
    private void toggleFilter() {
        if (isShowLayoutFilter) {
            isShowLayoutFilter = false;
            setVisible(ui.layoutStatictisList);
            setGone(ui.layoutFilter);
            setGone(ui.btnBackHeader);
            activity.showBottomMenuBar();
        } else {
            isShowLayoutFilter = true;
            setGone(ui.layoutStatictisList);
            setVisible(ui.layoutFilter);
            setVisible(ui.btnBackHeader);
            activity.hideBottomMenuBar();
        }
    }

    /**
     * @description config filter schedule month and year on schedule
     */
    private void initScheduleFilter() {
        for (int i = 1; i < 13; i++) {
            arr_month[i - 1] = "Tháng " + i;
        }

        // Read from the device's default calendar when init runs; it is not refreshed later.
        int yearCurrent = Calendar.getInstance().get(Calendar.YEAR);
        // yearCurrent + 1 is added as an int before the empty string is appended, so this yields
        // next year's number, not the current year with a "1" appended.
        arr_year[0] = yearCurrent + 1 + "";
        arr_year[1] = yearCurrent + "";
        arr_year[2] = yearCurrent - 1 + "";
        arr_year[3] = yearCurrent - 2 + "";
        arr_year[4] = yearCurrent - 3 + "";
        arr_year[5] = yearCurrent - 4 + "";
        arr_year[6] = yearCurrent - 5 + "";
        arr_year[7] = yearCurrent - 6 + "";
        arr_year[8] = yearCurrent - 7 + "";
        arr_year[9] = yearCurrent - 8 + "";
        // Resets to the current year's slot, index 1.
        positionItemYearSelected = 1; // default selected 1
    }

    private void configPickerYear() {
        ui.number_picker_year.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_year.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_year.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        // The picker range is 1 to 10, one value per arr_year entry, and value v shows arr_year[v
        // - 1].
        ui.number_picker_year.setMinValue(1); // as from value
        ui.number_picker_year.setMaxValue(arr_year.length); // as to value
        ui.number_picker_year.setDisplayedValues(arr_year);// setting display values with customized strings
        // The index is converted to a picker value: index 1 becomes value 2, which displays
        // arr_year[1], the current year.
        ui.number_picker_year.setValue(positionItemYearSelected + 1); //set default value selected
        ui.number_picker_year.setFadingEdgeEnabled(true);
        ui.number_picker_year.setScrollerEnabled(true);
        ui.number_picker_year.setWrapSelectorWheel(false);
        ui.number_picker_year.setAccessibilityDescriptionEnabled(true);
        ui.number_picker_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.e(TAG, "Click on current value");
            }
        });

        ui.number_picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));
                // Converts back to an index: a new value of 3 gives index 2, the year before the
                // current one.
                positionItemYearSelected = newVal - 1; // cause min value = 1
            }
        });

        // The scroll listener only logs the settled value; the selection is stored by the
        // value-change listener.
        ui.number_picker_year.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    int newVal = picker.getValue();
                    MyLog.e(TAG, String.format(Locale.US, "newVal: %d", newVal));
                }
            }
        });
    }

    private void configPickerMonth() {
        ui.number_picker_month.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_month.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_month.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

        // The picker shows this local label array, one entry per month number.
        String[] months = new String[]{"Tháng 1", "Tháng 2", "Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7", "Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12"};
        ui.number_picker_month.setMinValue(1);// as from month
        ui.number_picker_month.setMaxValue(months.length); // as to month
        ui.number_picker_month.setDisplayedValues(months);// display value with customized names
        // Calendar.MONTH is zero-based, with January as 0, so adding one gives a value from 1 to
        // 12 that matches the picker range.
        positionItemMonthSelected = Calendar.getInstance().get(Calendar.MONTH) + 1;
        ui.number_picker_month.setValue(positionItemMonthSelected); //set default displayed now
        ui.number_picker_month.setFadingEdgeEnabled(true);
        ui.number_picker_month.setScrollerEnabled(true);
        ui.number_picker_month.setWrapSelectorWheel(false);
        ui.number_picker_month.setAccessibilityDescriptionEnabled(true);
        ui.number_picker_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.e(TAG, "Click on current value");
            }
        });

        ui.number_picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));
                // Stored as is, because the month picker's value already equals the month number.
                positionItemMonthSelected = newVal;
            }
        });

        ui.number_picker_month.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    int newVal = picker.getValue();
                    MyLog.e(TAG, String.format(Locale.US, "newVal: %d", newVal));
                }
            }
        });
    }

    /**
     * Returns a new container whose annotated fields map to view ids in the layout from getViewId.
     */
    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_statictis_list;
    }

    /**
     * Each field is tagged with the id of its view, and the code above reads these fields through
     * ui.
     */
    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.layoutRootView)
        public View layoutRootView;
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @UiElement(R.id.tvFilterStatictis)
        public TextView tvFilterStatictis;
        @UiElement(R.id.layoutStatictisList)
        public View layoutStatictisList;
        @UiElement(R.id.layoutEmptyListStatictisSuggestion)
        public View layoutEmptyListStatictisSuggestion;
        @UiElement(R.id.recycler_view_list_statictis_suggestion)
        public RecyclerView recycler_view_list_statictis_suggestion;
        @UiElement(R.id.layoutEmptyListStatictisFilter)
        public View layoutEmptyListStatictisFilter;
        @UiElement(R.id.recycler_view_list_statictis_filter)
        public RecyclerView recycler_view_list_statictis_filter;
        @UiElement(R.id.layoutFilter)
        public View layoutFilter;
        @UiElement(R.id.btnCancelFilter)
        public View btnCancelFilter;
        @UiElement(R.id.number_picker_year)
        public NumberPicker number_picker_year;
        @UiElement(R.id.number_picker_month)
        public NumberPicker number_picker_month;
        @UiElement(R.id.btnSubmitFilter)
        public View btnSubmitFilter;

    }
}

/*
 * Shows a paged, pull-to-refresh list of report items with a month/year filter panel and a
 * per-item statistics panel, swapping the list, filter and statistics layouts in place. init must
 * run first: it stores the activity and callback, wires the buttons, builds the adapter over
 * listDatas and fills the two pickers. Pages arrive through setDataReport and paging ends with
 * setNoMoreLoading, while user actions go out through FragmentReportViewCallback. The click
 * handlers share listDatas, the two mode flags, the picker selections and the last item whose menu
 * was opened.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.report_list;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrClassicFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrDefaultHandler;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.recyclerview.RecyclerAdapterWithHF;
import b.laixuantam.myaarlibrary.widgets.popupmenu.ActionItem;
import b.laixuantam.myaarlibrary.widgets.popupmenu.MyCustomPopupMenu;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListReportAdapter;
import qtc.project.fighttonice_store.helper.numberpicker.NumberPicker;
import qtc.project.fighttonice_store.model.ReportStatictisModel;

public class FragmentReportView extends BaseView<FragmentReportView.UIContainer> implements FragmentReportViewInterface {
    /**
     * Log tag used by the picker listeners.
     */
    private static String TAG = "NumberPicker";
    /**
     * Backing list shared with ListReportAdapter; pages are appended here, and it is cleared
     * before refresh and filter requests, each change followed by a notify on the wrapping
     * adapter.
     */
    final ArrayList<ReportStatictisModel> listDatas = new ArrayList<>();
    FragmentReportViewCallback callback;
    private HomeActivity activity;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;
    /**
     * True while the filter panel replaces the list; only toggleFilter flips it.
     */
    private boolean isShowLayoutFilter = false;
    /**
     * True while the statistics panel for itemReportSelected is shown; the back button checks it
     * before falling back to toggling the filter.
     */
    private boolean isShowLayoutItemStatictis = false;
    private String[] arr_month = new String[12];
    /**
     * Ten year labels from next year down to eight years back, so index 1 is the current year.
     */
    private String[] arr_year = new String[10];
    /**
     * Index into arr_year, kept equal to the year picker value minus one; starts at 1, the current
     * year.
     */
    private int positionItemYearSelected = 1;
    /**
     * Month number 1 to 12, equal to the month picker value; set to the current month when the
     * month picker is configured.
     */
    private int positionItemMonthSelected = 1;
    /**
     * Item whose overflow menu was last opened; the popup actions, the statistics panel and the
     * statistics row all read it, and it stays null until a menu is opened.
     */
    private ReportStatictisModel itemReportSelected;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(final HomeActivity activity, final FragmentReportViewCallback callback) {
        this.callback = callback;
        this.activity = activity;

        setGone(ui.btnBackHeader);
        // In statistics mode back returns to the list and restores the list title; otherwise it
        // toggles the filter panel, which closes it when it is open.
        ui.btnBackHeader.setOnClickListener(view -> {
            if (isShowLayoutItemStatictis) {
                isShowLayoutItemStatictis = false;
                ui.tvTitleHeader.setText("Danh sách đơn hàng");
                setGone(ui.layoutItemStatictis);
                setGone(ui.btnBackHeader);
                setVisible(ui.layoutListReport);
            } else {

                toggleFilter();
            }
        });

        ui.btnCancelFilter.setOnClickListener(view -> toggleFilter());
        ui.tvTimeFilter.setOnClickListener(view -> toggleFilter());
        // Label and filter come from the current selections; for example month 3 with year index 1
        // gives arr_year[1] + "-3-01", with the month not zero-padded.
        ui.btnSubmitFilter.setOnClickListener(view -> {

            String datetime = "Tháng " + positionItemMonthSelected + " năm " +  arr_year[positionItemYearSelected];
            ui.tvTimeFilter.setText(datetime);
            String filter = arr_year[positionItemYearSelected] +"-"+ positionItemMonthSelected+"-01";

            // With a callback set, the panel closes and the old rows are dropped so filtered
            // results don't mix with them, then the filtered request goes out; the label above is
            // updated even without a callback.
            if (FragmentReportView.this.callback != null) {
                toggleFilter();
                listDatas.clear();
                recyclerAdapterWithHF.notifyDataSetChanged();
                FragmentReportView.this.callback.onRequestListWithFilter(filter);
            }
        });


        // Opens the detail for the item shown in the statistics panel, tagged "statictis" rather
        // than the "report" tag the popup sends.
        ui.rowItemStatictis.setOnClickListener(view -> {
            if (FragmentReportView.this.callback != null) {
                FragmentReportView.this.callback.onClickDetailReport(itemReportSelected,"statictis");
            }
        });

        ui.tvTitleHeader.setText("Danh sách đơn hàng");

        setupListDatas();
        initScheduleFilter();
        configPickerMonth();
        configPickerYear();
    }

    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    /**
     * Opening the filter hides the list and the bottom menu bar and shows back; closing reverses
     * all three. It calls activity, so it works only after init has stored it.
     */
    private void toggleFilter() {
        if (isShowLayoutFilter) {
            isShowLayoutFilter = false;
            setVisible(ui.layoutListReport);
            setGone(ui.layoutFilter);

            setGone(ui.btnBackHeader);
            activity.showBottomMenuBar();
        } else {
            isShowLayoutFilter = true;
            setGone(ui.layoutListReport);
            setVisible(ui.layoutFilter);
            setVisible(ui.btnBackHeader);
            activity.hideBottomMenuBar();
        }
    }

    @Override
    public void setNoMoreLoading() {
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void setDataReport(ReportStatictisModel[] data) {
        if (data != null && data.length != 0) {
            hideEmptyList();
            listDatas.addAll(Arrays.asList(data));
            recyclerAdapterWithHF.notifyDataSetChanged();

            ui.ptrClassicFrameLayout.loadMoreComplete(true);
            ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        } else {
            if (listDatas.size() == 0) {
                showEmptyList();
            }
        }
    }

    private void hideEmptyList() {
        setGone(ui.layoutEmptyList);
        setVisible(ui.recycler_view_list_report);
    }

    private void showEmptyList() {
        setVisible(ui.layoutEmptyList);
        setGone(ui.recycler_view_list_report);
    }

    private void setupListDatas() {
        // Cached row views are dropped before the layout manager and adapter are attached.
        ui.recycler_view_list_report.getRecycledViewPool().clear();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ui.recycler_view_list_report.setLayoutManager(mLayoutManager);
        ui.recycler_view_list_report.setHasFixedSize(true);
        // The adapter reads listDatas directly, so every change to the list must be followed by
        // notifyDataSetChanged on recyclerAdapterWithHF, which wraps this adapter.
        final ListReportAdapter mAdapter = new ListReportAdapter(getContext(), listDatas);
        mAdapter.setListener(new ListReportAdapter.ListReportAdapterListener() {
            @Override
            public void onItemMoreSelected(ReportStatictisModel item, int position, View view) {
                itemReportSelected = item;
                showPopupMenu(view);
            }
        });
        recyclerAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        ui.recycler_view_list_report.setAdapter(recyclerAdapterWithHF);

        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        // Pull to refresh: after 100 ms the indicator is completed, the list is emptied and a
        // fresh list is requested through the callback, which is called directly here.
        ui.ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(true) {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                handler.postDelayed(() -> {
                    ui.ptrClassicFrameLayout.refreshComplete();

                    listDatas.clear();
                    recyclerAdapterWithHF.notifyDataSetChanged();
                    callback.onRequestRefreshListReport();
                }, 100);
            }
        });
        // Load-more is also delayed 100 ms and is skipped when no callback is set; the results
        // come back through setDataReport.
        ui.ptrClassicFrameLayout.setOnLoadMoreListener(() -> handler.postDelayed(() -> {
            if (callback != null) {
                callback.onRequestLoadMoreListReport();
            }
        }, 100));

    }

    private void showPopupMenu(View view) {
        // Action ids 1 and 2 select the case in the click handler below.
        ActionItem reportDetail = new ActionItem(1, "Xem chi tiết đơn", null);
        ActionItem reportStatictis = new ActionItem(2, "Xem thống kê", null);


        // create menu

        final MyCustomPopupMenu menu = new MyCustomPopupMenu(getContext());
        menu.addActionItem(reportDetail);
        menu.addActionItem(reportStatictis);


        menu.setOnActionItemClickListener(new MyCustomPopupMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(MyCustomPopupMenu source, int pos, int actionId) {
                // Id 1 forwards itemReportSelected with type "report"; id 2 switches to the
                // in-place statistics panel.
                switch (actionId) {
                    case 1: {
                        if (callback != null) {
                            callback.onClickDetailReport(itemReportSelected,"report");
                        }
                        break;
                    }
                    case 2: {
                        showItemStatictis();
                        break;
                    }
                    default:
                        break;
                }

            }
        });
        menu.show(view);
    }

    /**
     * Fills the month labels and the year list relative to the current calendar year: index 0
     * holds year + 1 and index 9 holds year − 8. It then resets the selection to index 1.
     */
    private void initScheduleFilter() {
        for (int i = 1; i < 13; i++) {
            arr_month[i-1] = "Tháng " + (i);
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        arr_year[0] = (year + 1) + "";
        arr_year[1] = (year) + "";
        arr_year[2] = (year - 1) + "";
        arr_year[3] = (year - 2) + "";
        arr_year[4] = (year - 3) + "";
        arr_year[5] = (year - 4) + "";
        arr_year[6] = (year - 5) + "";
        arr_year[7] = (year - 6) + "";
        arr_year[8] = (year - 7) + "";
        arr_year[9] = (year - 8) + "";

        positionItemYearSelected = 1;
    }

    /**
     * Picker values run from 1 to 10 over arr_year, so value = index + 1; with index 1 the picker
     * starts at value 2, the current year, and the wheel does not wrap.
     */
    private void configPickerYear() {
        ui.number_picker_year.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_year.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_year.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        //use min,max
        ui.number_picker_year.setMinValue(1);
        ui.number_picker_year.setMaxValue(arr_year.length);
        ui.number_picker_year.setDisplayedValues(arr_year);
        ui.number_picker_year.setValue(positionItemYearSelected + 1);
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

        ui.number_picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));
                // Converts the picker value back to an array index: value 3 gives index 2, the
                // year before the current one.
                positionItemYearSelected = newVal - 1;
            }
        });

        ui.number_picker_year.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    MyLog.e(TAG, String.format(Locale.US, "newVal: %d", picker.getValue()));
                }
            }
        });
    }

    /**
     * The month picker uses its own 12 labels with values 1 to 12, so its value is the month
     * number itself.
     */
    private void configPickerMonth() {
        ui.number_picker_month.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ui.number_picker_month.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ui.number_picker_month.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        String[] displayedValues  = {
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
                "Tháng 12"};

        ui.number_picker_month.setMinValue(1);
        ui.number_picker_month.setMaxValue(displayedValues.length);
        ui.number_picker_month.setDisplayedValues(displayedValues);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January (0) becomes 1 here to match the picker value.
        int month = calendar.get(Calendar.MONTH);
        positionItemMonthSelected  = month + 1;
        ui.number_picker_month.setValue(positionItemMonthSelected);
        ui.number_picker_month.setFadingEdgeEnabled(true);
        ui.number_picker_month.setScrollerEnabled(true);
        ui.number_picker_month.setWrapSelectorWheel(false);


        ui.number_picker_month.setAccessibilityDescriptionEnabled(true);

        ui.number_picker_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.e(TAG, "Click on current value");
            }
        });
        ui.number_picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                MyLog.e(TAG, String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));
                positionItemMonthSelected = newVal;
            }
        });

        ui.number_picker_month.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    MyLog.e(TAG, String.format(Locale.US, "newVal: %d", picker.getValue()));
                }
            }
        });
    }

    /**
     * Replaces the list with the statistics panel for itemReportSelected and fills it in; the item
     * and its statistics object must be non-null.
     */
    private void showItemStatictis() {
        ui.tvTitleHeader.setText("Thống kê");
        setVisible(ui.btnBackHeader);
        isShowLayoutItemStatictis = true;
        setVisible(ui.layoutItemStatictis);
        setGone(ui.layoutListReport);

        ui.statictis_order_name.setText(itemReportSelected.getTitle());
        // Cleared first so a previous item's date doesn't stay when this one has no usable
        // created_at.
        ui.statictis_order_create_date.setText("");
        if (!TextUtils.isEmpty(itemReportSelected.getCreated_at())) {
            // Splits on a space into a date and a time. The date part goes through ConvertDate to
            // dd-MM-yyyy and is joined to the time with a comma, so "d t" becomes converted(d) +
            // "," + t; without a space the field stays blank.
            String[] dateTime = itemReportSelected.getCreated_at().split(" ");
            if (dateTime !=null && dateTime.length > 1) {
                String date = ConvertDate.convertDateInput(dateTime[0],"dd-MM-yyyy");
                ui.statictis_order_create_date.setText(date +"," + dateTime[1]);
            }
        }
        ui.statictis_total_count_quantity.setText("- " + itemReportSelected.getStatictis().getTotal_count_quantity() + " khách hàng");
        // Remaining is total quantity minus counted quantity, with the count defaulting to 0 when
        // empty: a total of 50 and a count of 20 show 30. Both strings must parse as integers, or
        // Integer.valueOf throws NumberFormatException.
        ui.statictis_total_count_quantity_remain.setText("");
        if (!TextUtils.isEmpty(itemReportSelected.getStatictis().getTotal_quantity())) {
            int total_count_quantity = 0;
            if (!TextUtils.isEmpty(itemReportSelected.getStatictis().getTotal_count_quantity())) {
                total_count_quantity = Integer.valueOf(itemReportSelected.getStatictis().getTotal_count_quantity());
            }
            int totalRemain = Integer.valueOf(itemReportSelected.getStatictis().getTotal_quantity()) - total_count_quantity;
            ui.statictis_total_count_quantity_remain.setText("- " + totalRemain + " sản phẩm");
        }

    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_report;
    }

    public static class UIContainer extends BaseUiContainer {

        public @UiElement(R.id.layoutRootView)
        View layoutRootView;

        public @UiElement(R.id.layoutFilter)
        View layoutFilter;

        public @UiElement(R.id.btnCancelFilter)
        View btnCancelFilter;

        public @UiElement(R.id.btnSubmitFilter)
        View btnSubmitFilter;

        public @UiElement(R.id.recycler_view_list_report)
        RecyclerView recycler_view_list_report;

        public @UiElement(R.id.ptrClassicFrameLayout)
        PtrClassicFrameLayout ptrClassicFrameLayout;

        public @UiElement(R.id.layoutEmptyList)
        View layoutEmptyList;

        public @UiElement(R.id.tvTitleHeader)
        TextView tvTitleHeader;

        public @UiElement(R.id.btnBackHeader)
        View btnBackHeader;
        public @UiElement(R.id.tvTimeFilter)
        TextView tvTimeFilter;



        public @UiElement(R.id.statictis_total_count_quantity_remain)
        TextView statictis_total_count_quantity_remain;
        public @UiElement(R.id.statictis_total_count_quantity)
        TextView statictis_total_count_quantity;
        public @UiElement(R.id.statictis_order_create_date)
        TextView statictis_order_create_date;
        public @UiElement(R.id.statictis_order_name)
        TextView statictis_order_name;
        public @UiElement(R.id.layoutListReport)
        View layoutListReport;

        public @UiElement(R.id.layoutItemStatictis)
        View layoutItemStatictis;

        public @UiElement(R.id.rowItemStatictis)
        View rowItemStatictis;

        public @UiElement(R.id.number_picker_month)
        NumberPicker number_picker_month;

        public @UiElement(R.id.number_picker_year)
        NumberPicker number_picker_year;


    }

}

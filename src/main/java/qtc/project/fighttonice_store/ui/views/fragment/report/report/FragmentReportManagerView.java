/*
 * Drives a report screen. A right-side slide panel collects a filter: either an explicit start and
 * end date, or a preset period (today, yesterday, last seven days, a month, a quarter or a year).
 * Submitting hands three strings to the callback, and setDataReport later fills in the totals and
 * a top-product list. The filter lives in shared fields: date_start and date_end come from the
 * date picker, date_option comes from the period dialogs, and the month, quarter and year picks
 * are kept as positions where -1 means none. The old_value_ fields remember the last submitted
 * triple so that an unchanged filter is not sent again.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.report;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.dialog.MyDatePickerDialog;
import b.laixuantam.myaarlibrary.widgets.dialog.single_choise.MyCustomSingleChoise;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;
import b.laixuantam.myaarlibrary.widgets.slidemenu.OnSlideChangedListener;
import b.laixuantam.myaarlibrary.widgets.slidemenu.SlideMenuLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListTopProductAdapter;
import qtc.project.fighttonice_store.model.ReportModel;

public class FragmentReportManagerView extends BaseView<FragmentReportManagerView.UIContainer> implements FragmentReportManagerViewInterface {

    /**
     * Kept for the toasts shown on submit and as the host passed to the date picker dialog.
     */
    private HomeActivity activity;

    /**
     * The filter triple from the last accepted submit; all three start empty, so the first
     * non-empty filter always counts as a change.
     */
    private String old_value_date_start = "";
    private String old_value_date_end = "";
    private String old_value_date_option = "";

    /**
     * Period code sent as the third callback argument: set directly to today, yesterday or
     * lastweek for schedule positions 0 to 2, built on submit for positions 3 to 5, and emptied
     * whenever the period choice is changed or reset.
     */
    private String date_option = "";
    /**
     * Index into arr_schedule_filter, or -1 when no period is chosen; submit stops with a toast
     * while it is negative and the schedule box is checked.
     */
    private int positionScheduleFilterSelected = -1;
    /**
     * Sizes match what initScheduleFilter fills in: six periods, twelve months, ten years and four
     * quarters.
     */
    private String[] arr_schedule_filter = new String[6];
    private String[] arr_month = new String[12];
    private String[] arr_year = new String[10];
    private String[] arr_quy = new String[4];

    /**
     * Dialog positions of the picked month, quarter and year, with -1 for none; the single year
     * position serves all three year labels.
     */
    private int positionOldMonthSelected = -1;
    private int positionOldQuySelected = -1;
    private int positionOldYearSelected = -1;

    /**
     * Hold the picker's second string rather than the displayed text; an empty value means no date
     * has been chosen.
     */
    private String date_start = "";
    private String date_end = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(final HomeActivity activity, final FragmentReportManagerViewCallback callback) {
        this.activity = activity;

        // Both filter kinds are offered, and the statistics-value block starts hidden.
        setVisible(ui.btnFilterByTime);
        setVisible(ui.btnFilterBySchedule);

        setVisible(ui.btnRightFilter);
        setGone(ui.layoutFilterValueStatictis);

        // Checked before its listener below is attached, so that listener does not fire here.
        // This is why the schedule layout is made visible by hand on the next line.
        ui.btnFilterBySchedule.setChecked(true);
        setVisible(ui.layoutSelectedTimeSchedule);

        ui.tvTitleHeader.setText("Báo cáo");
        // The back press is only forwarded to the callback; leaving the screen is up to the
        // callback.
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                callback.onClickBackHeader();
            }
        });

        // Toggles the panel and makes the filter content visible in either case.
        ui.btnRightFilter.setOnClickListener(view -> {
            ui.mainSlideMenuReport.toggleRightSlide();
            setVisible(ui.layoutFilterValue);
        });

        // Opens the filter panel 700 ms after init, so the screen starts with the filter showing
        // without a tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ui.mainSlideMenuReport.toggleRightSlide();
                setVisible(ui.layoutFilterValue);
            }
        }, 700);

        // Works as an open/close switch: closing hides the filter content before the slide shuts,
        // while opening shows the content 100 ms after the slide starts.
        ui.btnReportFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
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

        // Returning true consumes each touch on the content area; its only effect is closing the
        // panel when it is open.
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

        // Shows the filter content whenever the slide layout reports the right panel open,
        // whichever call opened it.
        ui.mainSlideMenuReport.addOnSlideChangedListener(new OnSlideChangedListener() {
            @Override
            public void onSlideChanged(SlideMenuLayout panel, boolean isLeftMenuOpen, boolean isRightMenuOpen) {
                if (isRightMenuOpen) {
                    setVisible(ui.layoutFilterValue);
                }
            }
        });

        // The two check boxes exclude each other: checking one unchecks the other, and that box's
        // own listener then clears its mode's state. Unchecking the time box restores both date
        // labels and empties date_start and date_end.
        ui.btnFilterByTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setVisible(ui.layoutFilterTime);
                    ui.btnFilterBySchedule.setChecked(false);
                } else {
                    setGone(ui.layoutFilterTime);
                    ui.tvDateBegin.setText("Ngày bắt đầu");
                    ui.tvDateEnd.setText("Ngày kết thúc");
                    date_start = "";
                    date_end = "";
                }
            }
        });

        // Unchecking the schedule box resets every period pick and hides the period layouts.
        // Tapping a checked box directly can leave both boxes unchecked, and then submit finds all
        // three values empty.
        ui.btnFilterBySchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setVisible(ui.layoutSelectedTimeSchedule);
                    ui.btnFilterByTime.setChecked(false);
                } else {
                    resetTimeFilterSchedule();
                    setGone(ui.layoutSelectedTimeSchedule);
                    setGone(ui.layoutMonthFilter);
                    setGone(ui.layoutQuyFilter);
                    setGone(ui.layoutYearFilter);
                }
            }
        });

        ui.btnSubmitFilter.setOnClickListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {

                // Validation depends on which box is checked; each failed check shows a toast and
                // returns without touching the saved filter or calling back.
                if (ui.btnFilterByTime.isChecked()) {

                    if (TextUtils.isEmpty(date_start)) {
                        Toast.makeText(getContext(), "Bạn chưa chọn ngày bắt đầu", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(date_end)) {
                        Toast.makeText(getContext(), "Bạn chưa chọn ngày kết thúc", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else if (ui.btnFilterBySchedule.isChecked()) {

                    if (positionScheduleFilterSelected < 0) {
                        Toast.makeText(getContext(), "Bạn chưa chọn thời gian", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Positions 0 to 2 need no case here because showScheduleFilter already set
                    // date_option when they were picked.
                    switch (positionScheduleFilterSelected) {

                        case 3:

                            if (positionOldMonthSelected < 0) {
                                Toast.makeText(getContext(), "Bạn chưa chọn tháng", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (positionOldYearSelected < 0) {
                                Toast.makeText(getContext(), "Bạn chưa chọn năm", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Example: month position 2 with year index 1, which holds the current
                            // year Y, gives M3_Y; positions are zero-based, so 1 is added.
                            date_option = "M" + (positionOldMonthSelected + 1) + "_" + arr_year[positionOldYearSelected];

                            break;

                        case 4:

                            if (positionOldQuySelected < 0) {
                                Toast.makeText(getContext(), "Bạn chưa chọn quý", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (positionOldYearSelected < 0) {
                                Toast.makeText(getContext(), "Bạn chưa chọn năm", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Same scheme with Q: quarter position 0 with year index 0 (next year)
                            // gives Q1_ followed by that year string.
                            date_option = "Q" + (positionOldQuySelected + 1) + "_" + arr_year[positionOldYearSelected];

                            break;

                        case 5:

                            if (positionOldYearSelected < 0) {
                                Toast.makeText(getContext(), "Bạn chưa chọn năm", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A whole-year filter is just the year string itself.
                            date_option = arr_year[positionOldYearSelected];

                            break;
                    }
                }

                // Reached after a valid choice or with both boxes unchecked; only when all three
                // values are empty is nothing sent.
                if (TextUtils.isEmpty(date_start) && TextUtils.isEmpty(date_end) && TextUtils.isEmpty(date_option)) {
                    Toast.makeText(activity, "Bạn phải chọn điều kiện lọc.", Toast.LENGTH_LONG).show();
                } else {

                    // Compared case-insensitively with the last submitted triple. A date filter
                    // leaves date_option empty and a schedule filter leaves both dates empty, so
                    // switching modes always reads as a change.
                    if (old_value_date_option.equalsIgnoreCase(date_option) && old_value_date_start.equalsIgnoreCase(date_start)
                            && old_value_date_end.equalsIgnoreCase(date_end)) {
                        Toast.makeText(activity, "Chưa thay đổi điều kiện lọc", Toast.LENGTH_SHORT).show();
                    } else {

                        // Saved before the delayed callback runs, so a second tap with the same
                        // filter is refused even while the first request is still pending.
                        old_value_date_option = date_option;
                        old_value_date_start = date_start;
                        old_value_date_end = date_end;

                        setGone(ui.layoutFilterValue);
                        ui.mainSlideMenuReport.closeRightSlide();

                        // The top-product indicator is hidden again by setDataReport through the
                        // empty-list helpers; the totals indicator is hidden only through
                        // hideLoadingTotalPayment.
                        showLoadingTopProduct();
                        showLoadingTotalPayment();

                        // The runnable reads the fields when it runs 200 ms later, not when it is
                        // posted, so it sends whatever values they hold at that moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSubmitFilterReport(date_start, date_end, date_option);
                            }
                        }, 200);
                    }
                }
            }
        });

        // true selects the start date and false the end date.
        ui.tvDateBegin.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogSelectDateTime(true);
            }
        });

        ui.tvDateEnd.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogSelectDateTime(false);
            }
        });

        // Cancel only closes the panel; half-edited picks stay in the fields and labels for the
        // next time it opens.
        ui.btnCancelFilter.setOnClickListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                setGone(ui.layoutFilterValue);
                ui.mainSlideMenuReport.closeRightSlide();
            }
        });

        ui.tvTimeSchedule.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                showScheduleFilter();
            }
        });

        // The month and quarter labels each open their own dialog. The three year labels share one
        // year dialog, which chooses the label to update from the current period.
        ui.tvSelectMonthLayoutMonthFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogChoiceMonth();
            }
        });

        ui.tvSelectYearLayoutMonthFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogChoiceYear();
            }
        });

        ui.tvSelectQuyLayoutQuyFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogChoiceQuy();
            }
        });

        ui.tvSelectYearLayoutQuyFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogChoiceYear();
            }
        });

        ui.tvYearFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                showDialogChoiceYear();
            }
        });

        // Fills the arrays the dialogs display; the listeners above read them only when tapped, so
        // filling them last is enough.
        initScheduleFilter();
    }

    @Override
    public void setDataReport(ReportModel[] dataReport) {

        // Only the first element is read. A null or empty array only shows the empty top-product
        // state and leaves the title and totals as they were.
        if (dataReport != null && dataReport.length > 0) {

            ReportModel reportModel = dataReport[0];

            ui.tvConditionFilter.setText(reportModel.getTitle_filter());

            // Each total arrives as a string. A null or empty one shows 0đ; otherwise it is parsed
            // with Long.valueOf, so it must hold a whole number, and it is then formatted with the
            // đ suffix.
            if (!TextUtils.isEmpty(reportModel.getTotal_payment_cash())) {
                long totalPayment = Long.valueOf(reportModel.getTotal_payment_cash());
                ui.tvTotalPaymentCash.setText(NumericFormater.formatCurrency(totalPayment) + "đ");
            } else {
                ui.tvTotalPaymentCash.setText("0đ");
            }

            if (!TextUtils.isEmpty(reportModel.getTotal_payment_wallet())) {
                long totalPayment = Long.valueOf(reportModel.getTotal_payment_wallet());
                ui.tvTotalPaymentWallet.setText(NumericFormater.formatCurrency(totalPayment) + "đ");
            } else {
                ui.tvTotalPaymentWallet.setText("0đ");
            }

            if (!TextUtils.isEmpty(reportModel.getTotal_payment())) {
                long totalPayment = Long.valueOf(reportModel.getTotal_payment());
                ui.tvTotalPayment.setText(NumericFormater.formatCurrency(totalPayment) + "đ");
            } else {
                ui.tvTotalPayment.setText("0đ");
            }

            // A fresh layout manager and adapter are built on every call, replacing the previous
            // list rather than updating it.
            if (reportModel.getTop_product() != null && reportModel.getTop_product().length > 0) {
                setVisible(ui.rv_list_top_product);
                hideEmptyListTopProduct();
                ArrayList listTopProduct = new ArrayList<>();
                listTopProduct.addAll(Arrays.asList(reportModel.getTop_product()));
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                ui.rv_list_top_product.setLayoutManager(layoutManager);
                ListTopProductAdapter adapter = new ListTopProductAdapter(getContext(), listTopProduct);
                ui.rv_list_top_product.setAdapter(adapter);
            } else {
                setGone(ui.rv_list_top_product);
                showEmptyListTopProduct();
            }

        } else {
            showEmptyListTopProduct();
        }
    }

    /**
     * Both empty-state helpers also hide the top-product loading indicator, which ends the wait
     * started on submit.
     */
    private void showEmptyListTopProduct() {
        setVisible(ui.layoutEmptyList);
        hideLoadingTopProduct();
    }

    private void hideEmptyListTopProduct() {
        setGone(ui.layoutEmptyList);
        hideLoadingTopProduct();
    }

    /**
     * Index order is a contract: positions 0 to 5 of arr_schedule_filter are the cases switched on
     * in showScheduleFilter and in submit.
     */
    private void initScheduleFilter() {

        // filter time
        arr_schedule_filter[0] = "Hôm nay";
        arr_schedule_filter[1] = "Hôm qua";
        arr_schedule_filter[2] = "7 ngày vừa qua";
        arr_schedule_filter[3] = "Theo tháng";
        arr_schedule_filter[4] = "Theo quý";
        arr_schedule_filter[5] = "Theo năm";

        //month
        for (int i = 1; i < 13; i++) {
            // Labels are numbered from 1 while positions start at 0, which is why submit adds 1
            // when it builds the M and Q codes.
            arr_month[i - 1] = "Tháng " + i;
        }

        //quý
        for (int i = 1; i < 5; i++) {
            arr_quy[i - 1] = "Quý " + i;
        }

        //year
        Calendar cal = Calendar.getInstance();
        // Years run newest first, from next year down to eight years back: with current year Y,
        // index 0 is Y+1, index 1 is Y and index 9 is Y-8. The list is fixed at the moment init
        // runs.
        int yearCurrent = cal.get(Calendar.YEAR);
        arr_year[0] = (yearCurrent + 1) + "";
        arr_year[1] = yearCurrent + "";
        arr_year[2] = (yearCurrent - 1) + "";
        arr_year[3] = (yearCurrent - 2) + "";
        arr_year[4] = (yearCurrent - 3) + "";
        arr_year[5] = (yearCurrent - 4) + "";
        arr_year[6] = (yearCurrent - 5) + "";
        arr_year[7] = (yearCurrent - 6) + "";
        arr_year[8] = (yearCurrent - 7) + "";
        arr_year[9] = (yearCurrent - 8) + "";
    }

    /**
     * The loading toggles only change visibility and keep no count, so one hide undoes any number
     * of shows.
     */
    @Override
    public void showLoadingTotalPayment() {
        setVisible(ui.loadingViewTotalPayment);
    }

    @Override
    public void hideLoadingTotalPayment() {
        setGone(ui.loadingViewTotalPayment);
    }

    @Override
    public void showLoadingTopProduct() {
        setVisible(ui.loadingViewTopProduct);
    }

    @Override
    public void hideLoadingTopProduct() {
        setGone(ui.loadingViewTopProduct);
    }

    /**
     * The dialog opens on the previous pick, with -1 meaning none. Choosing stores the position
     * and shows the label but does not build date_option; that waits for submit.
     */
    private void showDialogChoiceMonth() {
        MyCustomSingleChoise single_month = new MyCustomSingleChoise(getContext(), "Chọn tháng", positionOldMonthSelected, arr_month,
                new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
                    @Override
                    public void onItemSelected(int position) {
                        ui.tvSelectMonthLayoutMonthFilter.setText(arr_month[position]);
                        positionOldMonthSelected = position;
                    }
                });
        single_month.show();
    }

    /**
     * Same pattern for quarters, with positions 0 to 3.
     */
    private void showDialogChoiceQuy() {
        MyCustomSingleChoise single_quy = new MyCustomSingleChoise(getContext(), "Chọn quý", positionOldQuySelected, arr_quy,
                new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
            @Override
            public void onItemSelected(int position) {
                ui.tvSelectQuyLayoutQuyFilter.setText(arr_quy[position]);
                positionOldQuySelected = position;
            }
        });
        single_quy.show();
    }

    /**
     * The label updated follows the current period: 3 writes the month layout's year, 4 writes the
     * quarter layout's year, and anything else writes the year-only label. The stored position is
     * the same in every case.
     */
    private void showDialogChoiceYear() {
        MyCustomSingleChoise single_choise = new MyCustomSingleChoise(getContext(), "Chọn năm", positionOldYearSelected, arr_year,
                new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (positionScheduleFilterSelected == 3) {
                            ui.tvSelectYearLayoutMonthFilter.setText(arr_year[position]);
                        } else if (positionScheduleFilterSelected == 4) {
                            ui.tvSelectYearLayoutQuyFilter.setText(arr_year[position]);
                        } else {
                            ui.tvYearFilter.setText(arr_year[position]);
                        }
                        positionOldYearSelected = position;
                    }
                });
        single_choise.show();
    }

    /**
     * Choosing any period, even the same one again, wipes the month, quarter and year picks and
     * their labels, so an earlier year cannot carry into a new period.
     */
    private void showScheduleFilter() {
        MyCustomSingleChoise single_choise = new MyCustomSingleChoise(getContext(), "Chọn thời gian", positionScheduleFilterSelected, arr_schedule_filter, new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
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

                // Emptied first so that positions 3 to 5 leave it empty until submit builds it
                // from the sub-picks.
                date_option = "";
                switch (position) {
                    case 0:
                        date_option = "today";
                        break;
                    case 1:
                        date_option = "yesterday";
                        break;
                    case 2:
                        date_option = "lastweek";
                        break;
                    case 3:
                        setVisible(ui.layoutMonthFilter);
                        break;
                    case 4:
                        setVisible(ui.layoutQuyFilter);
                        break;
                    case 5:
                        setVisible(ui.layoutYearFilter);
                        break;
                }
            }
        });
        single_choise.show();
    }

    /**
     * The picker's listener gives two strings: the first is shown on the label, and the second is
     * stored and later sent to the callback. Time selections are ignored.
     */
    public void showDialogSelectDateTime(boolean isDateBegin) {
        MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(activity, new MyDatePickerDialog.MyDatePickerDialogListener() {
            @Override
            public void onDateSelected(String date, String date_default) {
                if (isDateBegin) {
                    ui.tvDateBegin.setText(date);
                    date_start = date_default;
                } else {
                    ui.tvDateEnd.setText(date);
                    date_end = date_default;
                }
            }

            @Override
            public void onTimeSelected(String time) {

            }
        });
        myDatePickerDialog.showDatePicker();
    }

    /**
     * Clears the period choice, all sub-picks and their labels, but leaves layout visibility to
     * the caller.
     */
    private void resetTimeFilterSchedule() {

        date_option = "";

        ui.tvTimeSchedule.setText("Chọn thời gian");
        positionScheduleFilterSelected = -1;

        ui.tvSelectMonthLayoutMonthFilter.setText("Chọn tháng");
        ui.tvSelectYearLayoutMonthFilter.setText("Chọn năm");

        ui.tvSelectQuyLayoutQuyFilter.setText("Chọn quý");
        ui.tvSelectYearLayoutQuyFilter.setText("Chọn năm");

        ui.tvYearFilter.setText("Chọn năm");

        positionOldMonthSelected = -1;
        positionOldQuySelected = -1;
        positionOldYearSelected = -1;
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_report_manager;
    }

    /**
     * Each field is tagged with the layout id of its view; the ui references in init and in the
     * rest of the class must match these field names.
     */
    public static class UIContainer extends BaseUiContainer {

        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @UiElement(R.id.btnRightFilter)
        public View btnRightFilter;

        @UiElement(R.id.mainSlideMenuReport)
        public SlideMenuLayout mainSlideMenuReport;

        @UiElement(R.id.slide_content_report)
        public View slide_content_report;

        @UiElement(R.id.btnSubmitFilter)
        public View btnSubmitFilter;

        @UiElement(R.id.btnCancelFilter)
        public View btnCancelFilter;

        @UiElement(R.id.btnReportFilter)
        public View btnReportFilter;

        @UiElement(R.id.layoutFilterValueStatictis)
        public View layoutFilterValueStatictis;

        @UiElement(R.id.layoutFilterValue)
        public View layoutFilterValue;

        @UiElement(R.id.tvConditionFilter)
        public TextView tvConditionFilter;

        @UiElement(R.id.tvTotalPaymentCash)
        public TextView tvTotalPaymentCash;

        @UiElement(R.id.tvTotalPaymentWallet)
        public TextView tvTotalPaymentWallet;

        @UiElement(R.id.tvTotalPayment)
        public TextView tvTotalPayment;

        @UiElement(R.id.loadingViewTopProduct)
        public View loadingViewTopProduct;

        @UiElement(R.id.rv_list_top_product)
        public RecyclerView rv_list_top_product;

        //Filter Time
        @UiElement(R.id.btnFilterByTime)
        public CheckBox btnFilterByTime;

        @UiElement(R.id.layoutFilterTime)
        public View layoutFilterTime;

        @UiElement(R.id.tvDateBegin)
        public TextView tvDateBegin;

        @UiElement(R.id.tvDateEnd)
        public TextView tvDateEnd;

        //Filter Time Schedule
        @UiElement(R.id.btnFilterBySchedule)
        public CheckBox btnFilterBySchedule;

        @UiElement(R.id.layoutSelectedTimeSchedule)
        public View layoutSelectedTimeSchedule;

        @UiElement(R.id.tvTimeSchedule)
        public TextView tvTimeSchedule;

        @UiElement(R.id.layoutMonthFilter)
        public View layoutMonthFilter;

        @UiElement(R.id.tvSelectMonthLayoutMonthFilter)
        public TextView tvSelectMonthLayoutMonthFilter;

        @UiElement(R.id.layoutQuyFilter)
        public View layoutQuyFilter;

        @UiElement(R.id.tvSelectQuyLayoutQuyFilter)
        public TextView tvSelectQuyLayoutQuyFilter;

        @UiElement(R.id.layoutYearFilter)
        public View layoutYearFilter;

        @UiElement(R.id.tvYearFilter)
        public TextView tvYearFilter;

        @UiElement(R.id.tvSelectYearLayoutMonthFilter)
        public TextView tvSelectYearLayoutMonthFilter;

        @UiElement(R.id.tvSelectYearLayoutQuyFilter)
        public TextView tvSelectYearLayoutQuyFilter;

        @UiElement(R.id.layoutEmptyList)
        public View layoutEmptyList;

        //Store
        @UiElement(R.id.btnFilterByStore)
        public CheckBox btnFilterByStore;

        @UiElement(R.id.layoutSelectedStore)
        public View layoutSelectedStore;

        @UiElement(R.id.tvStoreSelected)
        public TextView tvStoreSelected;

        @UiElement(R.id.btnStoreSelected)
        public View btnStoreSelected;

        @UiElement(R.id.loadingViewTotalPayment)
        public View loadingViewTotalPayment;

    }
}

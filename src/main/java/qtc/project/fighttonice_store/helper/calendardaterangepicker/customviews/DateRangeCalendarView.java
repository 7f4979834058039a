/*
 * Builds the whole month grid in code and redraws it in render from three pieces of state:
 * currentMonth (day 1 of the shown month at 00:00), startDate and endDate. The header buttons and
 * setCurrentMonth move currentMonth. Day taps go through onDayClicked, which turns a cell index
 * into a date with firstCellOffset, the same mapping render uses. Each selection change re-renders
 * before the listener is told, and the listener receives clones, so it cannot change the stored
 * dates.
 */
package qtc.project.fighttonice_store.helper.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A month grid for picking one day or a range of days. Children: 0 = header (previous-month
 * button, "Tháng M/yyyy" title, next-month button), 1 = weekday names (Monday first), 2..7 = six
 * week rows of seven day cells; cells outside the month are blank and not clickable.
 * A tap starts a selection (onFirstDateSelected); a tap on a later day then completes the range
 * (onDateRangeSelected). A tap on the same or an earlier day, or after a completed range, starts a
 * new selection.
 */
public class DateRangeCalendarView extends LinearLayout {

    /**
     * Column labels run Monday first, matching the columns from firstCellOffset.
     */
    private static final String[] WEEKDAYS = {"T2", "T3", "T4", "T5", "T6", "T7", "CN"};
    private static final int COLOR_SELECTED = Color.parseColor("#0D47A1");
    private static final int COLOR_IN_RANGE = Color.parseColor("#BBDEFB");

    private final TextView tvMonthTitle;
    /**
     * Six weeks of seven cells hold any month; the most needed is 37 cells, for 31 days starting
     * in the Sunday column.
     */
    private final TextView[] dayCells = new TextView[42];
    /**
     * Always day 1 of the shown month at 00:00. Dates built from clones of it differ only in the
     * day, so equals matches a cell against the selection.
     */
    private final Calendar currentMonth = Calendar.getInstance();
    /**
     * Null while nothing is selected; endDate is non-null only for a completed range and is then
     * after startDate.
     */
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener calendarListener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = dp(40);

        LinearLayout header = newRow(cellHeight);
        TextView btnPrevious = newCell(header, "‹");
        btnPrevious.setOnClickListener(v -> moveMonth(-1));
        tvMonthTitle = newCell(header, "");
        ((LayoutParams) tvMonthTitle.getLayoutParams()).weight = 5;
        TextView btnNext = newCell(header, "›");
        btnNext.setOnClickListener(v -> moveMonth(1));

        LinearLayout weekdays = newRow(cellHeight);
        for (String name : WEEKDAYS) {
            newCell(weekdays, name).setTextColor(Color.GRAY);
        }

        for (int week = 0; week < 6; week++) {
            LinearLayout row = newRow(cellHeight);
            for (int day = 0; day < 7; day++) {
                final int index = week * 7 + day;
                dayCells[index] = newCell(row, "");
                // Each cell keeps its fixed index; which day it means depends on the month shown
                // at tap time.
                dayCells[index].setOnClickListener(v -> onDayClicked(index));
            }
        }

        // The view opens on the current month.
        setCurrentMonth(Calendar.getInstance());
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout newRow(int height) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private TextView newCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setTextColor(Color.BLACK);
        cell.setText(text);
        // Zero width with weight 1 splits the row into equal cells.
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Shows the month of the given date. The selection is kept.
     */
    public void setCurrentMonth(Calendar month) {
        currentMonth.clear();
        // clear() zeroes the time fields, so any date in a month maps to day 1 of that month at
        // 00:00.
        currentMonth.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        render();
    }

    /**
     * Clears the selection without calling the listener.
     */
    public void resetAllSelectedViews() {
        // The next tap starts a new selection.
        startDate = null;
        endDate = null;
        render();
    }

    private void moveMonth(int months) {
        // Calendar carries over the year, so moving forward from December shows January; the day
        // stays 1.
        currentMonth.add(Calendar.MONTH, months);
        render();
    }

    /**
     * Index of the cell holding day 1: Monday is column 0, Sunday column 6.
     */
    private int firstCellOffset() {
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Monday gives (2+5)%7=0 and Sunday gives
        // (1+5)%7=6.
        return (currentMonth.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private void onDayClicked(int index) {
        int dayOfMonth = index - firstCellOffset() + 1;
        // Indexes before day 1 or past the month's last day map to no date and are ignored.
        if (dayOfMonth < 1 || dayOfMonth > currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        Calendar day = (Calendar) currentMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // A new selection starts when nothing is chosen, when a range is already complete, or when
        // the tapped day is not after the start. Example: with the 10th as start, tapping the 5th
        // makes the 5th the new start.
        if (startDate == null || endDate != null || !day.after(startDate)) {
            startDate = day;
            endDate = null;
            render();
            if (calendarListener != null) {
                calendarListener.onFirstDateSelected((Calendar) startDate.clone());
            }
        } else {
            // The end is always strictly after the start.
            endDate = day;
            render();
            if (calendarListener != null) {
                calendarListener.onDateRangeSelected((Calendar) startDate.clone(), (Calendar) endDate.clone());
            }
        }
    }

    private void render() {
        // Calendar months are 0-based, hence the +1.
        tvMonthTitle.setText("Tháng " + (currentMonth.get(Calendar.MONTH) + 1) + "/" + currentMonth.get(Calendar.YEAR));
        int offset = firstCellOffset();
        int daysInMonth = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCells.length; i++) {
            TextView cell = dayCells[i];
            int dayOfMonth = i - offset + 1;
            // Blank cells lose their text, click and highlight, so nothing carries over from the
            // previously shown month.
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                cell.setText("");
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar day = (Calendar) currentMonth.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setClickable(true);
            // The end days are painted in the strong colour; days strictly between them get the
            // lighter range colour.
            if (day.equals(startDate) || day.equals(endDate)) {
                cell.setBackgroundColor(COLOR_SELECTED);
                cell.setTextColor(Color.WHITE);
            } else if (startDate != null && endDate != null && day.after(startDate) && day.before(endDate)) {
                cell.setBackgroundColor(COLOR_IN_RANGE);
                cell.setTextColor(Color.BLACK);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setTextColor(Color.BLACK);
            }
        }
    }
}

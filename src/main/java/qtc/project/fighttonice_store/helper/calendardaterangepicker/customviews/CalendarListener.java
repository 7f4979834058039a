package qtc.project.fighttonice_store.helper.calendardaterangepicker.customviews;

import androidx.annotation.NonNull;

import java.util.Calendar;

/**
 * Day taps of DateRangeCalendarView. The calendars are copies at midnight of the chosen days.
 */
public interface CalendarListener {
    /**
     * A new selection was started on one day.
     */
    void onFirstDateSelected(@NonNull Calendar startDate);

    /**
     * A later day was tapped after the first one, completing the range.
     */
    void onDateRangeSelected(@NonNull Calendar startDate, @NonNull Calendar endDate);
}

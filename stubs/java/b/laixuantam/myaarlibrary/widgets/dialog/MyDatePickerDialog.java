// Stand-in for the date/time picker dialog of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Opens the platform date or time picker (today / now preselected) and hands the pick back:
 * a date as {@code onDateSelected("dd/MM/yyyy", "yyyy-MM-dd")}, a time (24 h) as
 * {@code onTimeSelected("HH:mm")}.
 */
public class MyDatePickerDialog {

    private final Context context;
    private final MyDatePickerDialogListener listener;

    public MyDatePickerDialog(Context context, MyDatePickerDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDatePicker() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    String display = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
                    String value = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    listener.onDateSelected(display, value);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void showTimePicker() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onTimeSelected(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    public interface MyDatePickerDialogListener {

        void onDateSelected(String displayDate, String value);

        void onTimeSelected(String value);
    }
}

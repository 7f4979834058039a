// Stand-in for the date helper of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.ultils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions for server dates ("yyyy-MM-dd", possibly followed by a time).
 */
public final class ConvertDate {

    private ConvertDate() {
    }

    /**
     * Reads the leading "yyyy-MM-dd" of date and writes it with outputPattern, for example
     * ("2024-03-01", "dd/MM/yyyy") gives "01/03/2024". Returns date itself when it cannot be read.
     */
    public static String convertDateInput(String date, String outputPattern) {
        Date parsed = getDateFromString(date, "yyyy-MM-dd");
        if (parsed == null) {
            return date;
        }
        try {
            return new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
        } catch (IllegalArgumentException e) {
            return date;
        }
    }

    /**
     * Leniently parses value with pattern (un-padded fields such as "2024-3-1" are accepted);
     * null when it cannot be read.
     */
    public static Date getDateFromString(String value, String pattern) {
        if (value == null || pattern == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(true);
            return format.parse(value.trim());
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }
}

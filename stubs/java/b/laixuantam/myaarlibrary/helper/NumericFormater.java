// Stand-in for the number formatter of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Money texts. Amounts are whole numbers grouped by thousands with dots, for example
 * 25000 -> "25.000" and -5000 -> "-5.000"; callers append the currency sign.
 */
public final class NumericFormater {

    /** Mode of {@link #getStringPrice}: short label such as "1,5M". */
    public static final int SHORT_PRICE = 1;

    private NumericFormater() {
    }

    public static String formatCurrency(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        symbols.setMinusSign('-');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * With {@link #SHORT_PRICE}: value in thousands (K), millions (M) or billions (B) with at most
     * one decimal, for example 1500000 -> "1,5M", 25000 -> "25K", 900 -> "900". Any other mode
     * gives {@link #formatCurrency}.
     */
    public static String getStringPrice(long value, int mode) {
        if (mode != SHORT_PRICE) {
            return formatCurrency(value);
        }
        long abs = Math.abs(value);
        if (abs >= 1000000000L) {
            return shortNumber(value / 1000000000d) + "B";
        }
        if (abs >= 1000000L) {
            return shortNumber(value / 1000000d) + "M";
        }
        if (abs >= 1000L) {
            return shortNumber(value / 1000d) + "K";
        }
        return String.valueOf(value);
    }

    private static String shortNumber(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setMinusSign('-');
        DecimalFormat format = new DecimalFormat("0.#", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}

package qtc.project.fighttonice_store.fragment.report.income;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Chart axis labels for money values, shortened with k, M, B and T: 950 gives "950", 1500 gives
 * "1.5k", 2000000 gives "2M" and 1250000000 gives "1.3B".
 */
public class LargeValueFormatter extends ValueFormatter {

    private static final String[] SUFFIXES = {"", "k", "M", "B", "T"};

    private final DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

    public LargeValueFormatter() {
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public String getFormattedValue(float value) {
        double shortened = value;
        int index = 0;
        // Divide while the value would still show 1000 or more after rounding to one decimal, so
        // 999999 becomes "1M" rather than "1000k".
        while (index < SUFFIXES.length - 1 && Math.abs(Math.round(shortened * 10) / 10.0) >= 1000) {
            shortened /= 1000;
            index++;
        }
        return format.format(shortened) + SUFFIXES[index];
    }
}

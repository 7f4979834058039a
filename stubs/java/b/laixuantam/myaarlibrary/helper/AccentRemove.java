// Stand-in for the accent remover of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Strips Vietnamese diacritics ("cà phê" -> "ca phe", "đ" -> "d"). Safe to call from any thread.
 */
public final class AccentRemove {

    private static final Pattern MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    private AccentRemove() {
    }

    public static String removeAccent(String s) {
        if (s == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        return MARKS.matcher(decomposed).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }
}

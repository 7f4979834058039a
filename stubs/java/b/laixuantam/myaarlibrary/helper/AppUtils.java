// Stand-in for the app utilities of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Hides the soft keyboard of the window that anyView belongs to. */
    public static void hideKeyBoard(View anyView) {
        if (anyView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) anyView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(anyView.getWindowToken(), 0);
        }
    }

    /** Forces the soft keyboard open. */
    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}

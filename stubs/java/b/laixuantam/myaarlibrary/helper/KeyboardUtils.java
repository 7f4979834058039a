// Stand-in for the keyboard utilities of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches outside the text fields.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Gives root and every view under it, except EditTexts, a touch listener that hides the keyboard
     * and returns false (so clicks still happen). It replaces touch listeners set earlier on those
     * views. A null root does nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupUI(View root, final Activity activity) {
        if (root == null) {
            return;
        }
        if (!(root instanceof EditText)) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View focus = activity != null ? activity.getCurrentFocus() : null;
                    AppUtils.hideKeyBoard(focus != null ? focus : v);
                    return false;
                }
            });
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }
}

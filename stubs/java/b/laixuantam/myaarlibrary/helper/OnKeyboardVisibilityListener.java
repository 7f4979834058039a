// Stand-in for the keyboard visibility callback of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

/**
 * Told when the soft keyboard is shown or hidden.
 */
public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean isShown);
}

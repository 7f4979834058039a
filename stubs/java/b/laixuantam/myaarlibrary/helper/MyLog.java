// Stand-in for the logger of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import android.util.Log;

/**
 * Error-level logging that accepts null text.
 */
public final class MyLog {

    private MyLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}

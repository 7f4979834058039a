// Stand-in for the view-holder interface of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen's view holder, as the base activity and fragment see it.
 */
public interface BaseViewInterface {

    /** Inflates the layout without attaching it to the container and returns its root. */
    View inflate(LayoutInflater inflater, ViewGroup container);

    View findViewById(int id);

    /** The root made by {@link #inflate}, or null before it. */
    View getView();
}

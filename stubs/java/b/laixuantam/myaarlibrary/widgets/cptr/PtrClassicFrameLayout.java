// Stand-in for the classic pull-to-refresh layout of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container used in the layouts; all behaviour is in {@link PtrFrameLayout}.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for the default pull-to-refresh handler of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.cptr;

import android.view.View;

/**
 * Handler that allows a pull only when it is enabled and the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    private final boolean enabled;

    public PtrDefaultHandler(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return enabled && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}

// Stand-in for the pull-to-refresh handler type of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.cptr;

import android.view.View;

/**
 * Callback of a {@link PtrFrameLayout}: decides whether a pull may start and is told when a
 * refresh begins.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content);

    void onRefreshBegin(PtrFrameLayout frame);
}

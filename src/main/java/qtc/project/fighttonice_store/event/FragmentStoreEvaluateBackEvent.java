/*
 * Posts a new FragmentStoreEvaluateBackEvent instance on the shared bus through BusHelper.
 */
package qtc.project.fighttonice_store.event;

import b.laixuantam.myaarlibrary.helper.BusHelper;

public class FragmentStoreEvaluateBackEvent {
    public static void post() {
        BusHelper.post(new FragmentStoreEvaluateBackEvent());
    }
}

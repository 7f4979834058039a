// Stand-in for the event bus helper of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts on the default greenrobot EventBus, the bus the base activity and fragments register on.
 */
public final class BusHelper {

    private BusHelper() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

// Stand-in for the permission helper of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper.map.location;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks a set of runtime permissions: reports them granted when all are held, otherwise asks the
 * activity for the missing ones (the answer arrives in the activity's onRequestPermissionsResult).
 */
public class PermissionUtils {

    /** Outcome of a permission check. */
    public interface PermissionResultCallback {
        void PermissionGranted(int requestCode);

        void PartialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions);

        void PermissionDenied(int requestCode);

        void NeverAskAgain(int requestCode);
    }

    private final Context context;
    private final PermissionResultCallback callback;

    public PermissionUtils(Context context, PermissionResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void check_permission(ArrayList<String> permissions, String rationaleMessage, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.PermissionGranted(requestCode);
            }
            return;
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

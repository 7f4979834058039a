/*
 * Static registry of the four shared helpers, filled by init and read through the getters, e.g. by
 * the adapters.
 */
package qtc.project.fighttonice_store.dependency;

import android.content.Context;

/**
 * Holds the app-wide helpers. init is called once from StoreApplication.onCreate.
 */
public class AppProvider {

    /**
     * All four stay null until init runs, so getters called earlier return null.
     */
    private static ApiManagement apiManagement;
    private static ConnectivityHelper connectivityHelper;
    private static ImageHelper imageHelper;
    private static AppPreferences preferences;

    public static void init(Context context) {
        // Building on the application context keeps the long-lived helpers from holding an
        // Activity; the given context is used only if that is null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        apiManagement = new ApiManagement(appContext);
        connectivityHelper = new ConnectivityHelper(appContext);
        imageHelper = new ImageHelper(appContext);
        preferences = new AppPreferences(appContext);
    }

    public static ApiManagement getApiManagement() {
        return apiManagement;
    }

    public static ConnectivityHelper getConnectivityHelper() {
        return connectivityHelper;
    }

    public static ImageHelper getImageHelper() {
        return imageHelper;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }
}

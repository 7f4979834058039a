/*
 * Creates the shared helpers once per process start, before any activity runs, so the AppProvider
 * getters return them everywhere.
 */
package qtc.project.fighttonice_store;

import android.app.Application;

import qtc.project.fighttonice_store.dependency.AppProvider;

/**
 * Sets up the app-wide helpers.
 */
public class StoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppProvider.init(this);
    }
}

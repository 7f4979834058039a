/*
 * Starts the stub store server from its seed on the port of the app's api_base_url, builds
 * HomeActivity under Robolectric, runs the main looper for two seconds so the first screen can
 * load, then prints that fragment's class name and each visible text or bracketed hint on it.
 */
package qtc.project.fighttonice_store;

import android.os.Looper;
import android.view.View;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import qtc.project.fighttonice_store.activity.HomeActivity;
import stubserver.StoreServer;

/**
 * The README's start command: starts the server's replacement on the app's api_base_url port,
 * opens HomeActivity in Robolectric, the app's host here, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Only the port is taken, so the app's own requests reach the stub unchanged; URI.getPort
        // gives -1 when the URL names no port.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        StoreServer server = StoreServer.start(port, Paths.get("stubs/server/seed.json"));
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Two seconds of looper time, twice AppTestBase.settle, lets posted and clock-driven
            // work run before the screen is read.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View screen = activity.getCurrentFragment().getView();
            System.out.println("Screen: " + activity.getCurrentFragment().getClass().getSimpleName());
            for (String text : AppTestBase.texts(screen)) System.out.println("  " + text);
        } finally {
            // Stopped in finally, so the server goes down even when building the activity or
            // reading its screen throws.
            server.stop();
        }
    }
}

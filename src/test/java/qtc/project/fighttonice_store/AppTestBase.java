package qtc.project.fighttonice_store;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import b.laixuantam.myaarlibrary.base.BaseFragment;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.fragment.account.order_manager.FragmentOrderManager;
import qtc.project.fighttonice_store.fragment.supplier.report_list.FragmentReportList;
import stubserver.StoreServer;

/**
 * Runs the app in Robolectric against the server's replacement, started fresh from its seed on
 * the port of the app's api_base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String STORE_PHONE = "0901234567";
    protected static final String SUPPLIER_EMAIL = "supplier@example.com";
    protected static final String PASSWORD = "123456";

    protected StoreServer server;
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity activity;
    private NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        server = StoreServer.start(port, Paths.get("stubs/server/seed.json"));
        // The push service's stand-in lives as long as the test JVM: each test starts unsubscribed.
        for (String topic : FirebaseMessaging.getInstance().getSubscribedTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected HomeActivity launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Logs in through the login screen as store 1 of the seed and waits for its orders screen. */
    protected void loginAsRetailer() {
        launch();
        logIn(STORE_PHONE, PASSWORD);
        waitUntil("the retailer's orders screen", () -> current() instanceof FragmentOrderManager);
    }

    /** Logs in through the login screen as supplier 1 of the seed and waits for its order list. */
    protected void loginAsSupplier() {
        launch();
        tap(R.id.btnToggleLoginSupplier);
        logIn(SUPPLIER_EMAIL, PASSWORD);
        waitUntil("the supplier's order list", () -> current() instanceof FragmentReportList);
    }

    protected void logIn(String username, String password) {
        type(R.id.edtUsername, username);
        type(R.id.edtPassword, password);
        tap(R.id.btnLoginButton);
    }

    /** Runs the main looper and its clock on for a second. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper (and the clock) until the condition holds, while the server answers. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; screen " + current() + ", alert: " + alertText());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected BaseFragment<?, ?> current() {
        return activity.getCurrentFragment();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        View root = current().getView();
        View v = root == null ? null : root.findViewById(id);
        if (v == null) v = activity.findViewById(id);
        return (T) v;
    }

    /** Taps a view the way a finger does, so that touch-only listeners get it too. */
    protected void tap(View v) {
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        settle();
    }

    protected void tap(int id) {
        tap(view(id));
    }

    /** Sends one request straight to the server (name, value, …), as another device would; its JSON answer. */
    protected JsonObject api(String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream(),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        EditText e = view(id);
        e.setText(text);
    }

    /** Takes the device's active network away, or gives it back. */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    /** The shown rating's empty stars (the bar's background layer) differ in colour from its filled ones. */
    protected void assertEmptyStarsStandOut() {
        LayerDrawable stars = (LayerDrawable) ((RatingBar) view(R.id.rating_rating_bar_shop)).getProgressDrawable();
        assertNotEquals(stars.getDrawable(2).getColorFilter(), stars.getDrawable(0).getColorFilter());
    }

    /** The texts of the dialogs that are showing, or "" when none is. */
    protected String alertText() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.addAll(texts(d.getWindow().getDecorView()));
        }
        return String.join(" | ", out);
    }

    /** Presses the confirm button (the last button shown) of the newest dialog that is showing. */
    protected void confirmAlert() {
        Dialog showing = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) showing = d;
        }
        List<Button> buttons = new ArrayList<>();
        collectButtons(showing.getWindow().getDecorView(), buttons);
        tap(buttons.get(buttons.size() - 1));
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) out.add(t.getText().toString());
            else if (t.getHint() != null) out.add("[" + t.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void collectButtons(View v, List<Button> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectButtons(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

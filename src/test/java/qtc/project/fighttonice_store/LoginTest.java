/*
 * Drives login and logout end to end against the stub server: retailer and supplier logins,
 * refused and offline attempts, logout from the account tab, and the forced logouts caused by a
 * newer app version on the server and by a check_sign_out intent. Logged-in state is read back
 * from AppPreferences and from the FirebaseMessaging topics the app subscribes to, and
 * assertLoggedOut expects both cleared. restart destroys the activity and builds a new one in the
 * same process, so preferences and subscriptions carry over, which is how a kept session or a
 * forced logout on the next start is checked.
 */
package qtc.project.fighttonice_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.dependency.AppPreferences;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.fragment.account.login.FragmentLogin;
import qtc.project.fighttonice_store.fragment.account.order_manager.FragmentOrderManager;
import qtc.project.fighttonice_store.fragment.account.store.info.FragmentStoreInfo;
import qtc.project.fighttonice_store.fragment.supplier.report_list.FragmentReportList;
import stubserver.StoreServer;

public class LoginTest extends AppTestBase {

    @Test
    public void retailerLogsInWithPhoneAndPassword() {
        launch();
        logIn(STORE_PHONE, PASSWORD);
        // Waits on the success alert, not the screen change; waitUntil then settles one more
        // second before the checks below.
        waitUntil("the login answer", () -> alertText().contains("Đăng nhập thành công!"));
        assertEquals("retailer", AppProvider.getPreferences().getUserLoginType());
        assertEquals("1", AppProvider.getPreferences().getUserModel().getId_store());
        // A retailer login subscribes to a topic ending in the store id, _1 for store 1, as well
        // as the shared store topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("529_notifycation_store_1"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("529_notifycation_store"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBottomMenuWallet).getVisibility());
        assertTrue(activity.findViewById(R.id.btnBottomMenuOrder).isSelected());
    }

    @Test
    public void supplierLogsInWithEmailAndPasswordAndComesBackToItsOrders() {
        loginAsSupplier();
        // The success alert is still up here, since loginAsSupplier waits only for the order list
        // and closes no dialog.
        assertTrue(alertText().contains("Đăng nhập thành công!"));
        assertEquals("supplier", AppProvider.getPreferences().getUserLoginType());
        assertEquals("Công ty TNHH Thực phẩm Sài Gòn Xanh", AppProvider.getPreferences().getUserModel().getSupplier_name());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("529_notifycation_store"));
        assertSupplierOrderList();

        // An empty intent on a fresh activity must land back on the supplier order list, so the
        // session survives the restart.
        restart(new Intent());
        assertSupplierOrderList();
    }

    @Test
    public void wrongPasswordAndNoConnectionKeepTheUserOut() throws Exception {
        launch();
        // Any password other than the seed's is refused and leaves nothing saved.
        logIn(STORE_PHONE, "654321");
        waitUntil("the refusal", () -> alertText().contains("Số điện thoại hoặc mật khẩu không đúng."));
        assertLoggedOut();

        // Going offline stores the active network so that setOnline(true) can put the same one
        // back; the two calls must come in this order.
        setOnline(false);
        // The refusal alert is closed first so that the text found next comes from the offline
        // attempt.
        dismissDialogs();
        logIn(STORE_PHONE, PASSWORD);
        // With no server answer to wait for, a short real-time pause and one settle give the app
        // its chance to report the missing connection.
        Thread.sleep(500);
        settle();
        assertTrue(alertText().contains(activity.getString(R.string.error_connect_internet)));
        assertLoggedOut();

        setOnline(true);
        logIn(STORE_PHONE, PASSWORD);
        waitUntil("the orders screen", () -> current() instanceof FragmentOrderManager);
        // After a good login a restart must reopen the orders screen with the order tab selected
        // and the wallet tab shown.
        restart(new Intent());
        assertTrue(current() instanceof FragmentOrderManager);
        assertTrue(activity.findViewById(R.id.btnBottomMenuOrder).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBottomMenuWallet).getVisibility());
    }

    @Test
    public void logOutFromTheAccountTab() {
        loginAsRetailer();
        dismissDialogs();
        tap(R.id.btnBottomMenuUser);
        waitUntil("the account tab", () -> current() instanceof FragmentStoreInfo);
        tap(R.id.btnLogout);
        assertTrue(alertText().contains("Bạn có muốn đăng xuất tài khoản?"));
        // confirmAlert presses the last visible button of the newest showing dialog, here the
        // logout confirmation.
        confirmAlert();
        assertTrue(current() instanceof FragmentLogin);
        assertLoggedOut();
        // Once logged out the whole bottom menu bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottomMenuBar).getVisibility());
    }

    @Test
    public void newerVersionOnTheServerLogsOutOnConfirm() throws Exception {
        loginAsRetailer();
        // Version 2 differs from the seed's 1 for android_retailer, which brings up the update
        // alert on the next start.
        restartServerWithVersion("2");
        // the second start is the return from the store page without updating, now logged out
        for (int start = 0; start < 2; start++) {
            restart(new Intent());
            waitUntil("the update alert", () -> alertText().contains("Thông báo cập nhật!!!"));
            // Progress dialogs must close first, or confirmAlert would pick a newer dialog that
            // has no button.
            waitForRequests();
            confirmAlert();
            assertTrue(current() instanceof FragmentLogin);
            assertLoggedOut();
            // getNextStartedActivity takes the intent off the queue, so the second pass needs a
            // fresh ACTION_VIEW start of its own.
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void signOutActionShowsTheSessionAlertThenTheLoginScreen() {
        loginAsRetailer();
        // The check_sign_out value is sent both as the intent's action and as its action extra,
        // together with an order id.
        restart(new Intent("check_sign_out").putExtra("action", "check_sign_out").putExtra("id_order", "1"));
        for (int start = 0; start < 2; start++) {
            waitForRequests();
            assertTrue(alertText().contains("Phiên làm việc đã kết thúc, vui lòng đăng nhập lại để tiếp tục."));
            confirmAlert();
            assertTrue(current() instanceof FragmentLogin);
            assertLoggedOut();
            // a later start of the same push intent shows the alert again, now logged out
            controller.pause().stop().start().resume();
            settle();
        }
    }

    private void assertSupplierOrderList() {
        assertTrue(current() instanceof FragmentReportList);
        assertEquals("Danh sách đơn hàng", ((TextView) view(R.id.tvTitleHeader)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnBottomMenuSupplierOrder).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBottomMenuSupplierStatictis).getVisibility());
        // A supplier's bottom menu shows the statistics tab and hides the retailer's wallet tab.
        assertEquals(View.GONE, activity.findViewById(R.id.btnBottomMenuWallet).getVisibility());
    }

    private void assertLoggedOut() {
        AppPreferences prefs = AppProvider.getPreferences();
        // Logged out means the login flag is false, no user model is stored and neither store
        // topic is still subscribed.
        assertFalse(prefs.checkLoginStatus());
        assertNull(prefs.getUserModel());
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertFalse(topics.contains("529_notifycation_store_1"));
        assertFalse(topics.contains("529_notifycation_store"));
    }

    private void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are dismissed, since getShownDialogs can also list ones
            // already closed.
            if (d.isShowing()) d.dismiss();
        }
    }

    /** Runs the looper until no progress dialog (a showing dialog with no button) is left. */
    private void waitForRequests() {
        waitUntil("the requests to end", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // A showing dialog with no visible button counts as a progress dialog for a
                // request that has not ended.
                if (d.isShowing() && !showsButton(d.getWindow().getDecorView())) return false;
            }
            return true;
        });
    }

    private static boolean showsButton(View v) {
        // A hidden view hides its whole subtree, so a button inside a GONE layout does not count.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof Button) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (showsButton(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** Closes the running HomeActivity and starts it again with the intent. */
    private void restart(Intent intent) {
        // Dialogs are closed first so the old activity's alerts are not read by alertText or
        // pressed by confirmAlert on the new one.
        dismissDialogs();
        // Full teardown runs before the new activity is built; preferences and topic subscriptions
        // are left as they are.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    /** Starts the server again from a copy of the seed whose app version is the given one. */
    private void restartServerWithVersion(String version) throws Exception {
        // The change goes into a temporary copy, so the shared seed stays as it was for other
        // tests.
        Path seed = Files.createTempFile("seed", ".json");
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // The replace matches only this exact spacing; if the seed is formatted otherwise, nothing
        // changes and the version stays at 1.
        Files.write(seed, text.replace("\"android_retailer\": \"1\"", "\"android_retailer\": \"" + version + "\"")
                .getBytes(StandardCharsets.UTF_8));
        // The old server stops before the new one starts, since both use the same port.
        server.stop();
        server = StoreServer.start(URI.create(activity.getString(R.string.api_base_url)).getPort(), seed);
    }
}

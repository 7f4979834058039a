/*
 * Robolectric UI tests for the account area, run against a local StoreServer stub started from the
 * seed file. Each test logs in as retailer or supplier, taps through the screens with the base
 * class helpers (tap, type, waitUntil, settle), and checks both what is shown and, through api(),
 * what the server stored, for example by logging in again with the new password. The field server
 * is shared state: tests that stop it or swap its seed start it again, with finally blocks making
 * sure a failed assertion does not leave later tests without a server.
 */
package qtc.project.fighttonice_store;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import b.laixuantam.myaarlibrary.widgets.multiple_media_picker.Gallery;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.fragment.account.store.info.FragmentStoreInfo;
import qtc.project.fighttonice_store.fragment.account.store.profile_manager.FragmentProfileManager;
import stubserver.StoreServer;

/** Jobs 21 to 24: the account tab, the store profile and avatar, the password and the ratings. */
public class AccountTest extends AppTestBase {

    @Test
    public void retailerAccountTabShowsTheStoreAndItsBalanceFromTheServer() throws Exception {
        loginAsRetailer();
        tap(R.id.btnBottomMenuUser);
        // The expected balance is read from the server's user_balance answer, so the test does not
        // depend on the seeded amount.
        long wallet = api("detect", "user_balance", "id_store", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("wallet_value").getAsLong();
        // The German locale groups digits with dots, so 1500000 gives "Số dư: 1.500.000đ".
        String balance = String.format(Locale.GERMANY, "Số dư: %,dđ", wallet);
        // Waits because the balance is loaded by a separate request after the tab opens.
        waitUntil("the balance", () -> text(R.id.tvStoreBlance).equals(balance));
        assertEquals("Cửa hàng Bách Hóa An Phú", text(R.id.tvStoreName));
        assertEquals("12 Đường số 3, KCN VSIP I, Thuận An, Bình Dương", text(R.id.tvStoreAddress));
        assertEquals(STORE_PHONE, text(R.id.tvStorePhone));
        assertEquals(View.VISIBLE, view(R.id.imvStoreAvata).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnRattingHistory).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutSupplierAvatar).getVisibility());
    }

    @Test
    public void supplierAccountTabShowsTheCompanyAndChangesItsPassword() throws Exception {
        loginAsSupplier();
        tap(R.id.btnBottomMenuUser);
        assertEquals("Công ty TNHH Thực phẩm Sài Gòn Xanh", text(R.id.tvSupplierNameAvatar));
        assertEquals("Nguyễn Văn An", text(R.id.tvStoreName));
        assertEquals("88 Nguyễn Văn Linh, Quận 7, TP. Hồ Chí Minh", text(R.id.tvStoreAddress));
        assertEquals("0281234567", text(R.id.tvStorePhone));
        // A supplier's account page hides the wallet, the ratings button and the store avatar.
        assertEquals(View.GONE, view(R.id.layoutRetailerWallet).getVisibility());
        assertEquals(View.GONE, view(R.id.btnRattingHistory).getVisibility());
        assertEquals(View.GONE, view(R.id.imvStoreAvata).getVisibility());

        tap(R.id.btnChangePassword);
        changePassword(PASSWORD, "abcdef");
        waitUntil("the change", () -> alertText().contains("Cập nhật thành công."));
        // Both logins are checked against the server, proving the old password no longer works.
        assertTrue(logsIn("supplier", SUPPLIER_EMAIL, "abcdef"));
        assertFalse(logsIn("supplier", SUPPLIER_EMAIL, PASSWORD));
    }

    @Test
    public void retailerEditsTheStoreProfile() throws Exception {
        openProfile();
        View submit = view(R.id.btnSubmitUpdateProfile);
        assertFalse(submit.isEnabled());
        // Emptying the name still counts as a change and enables submit, but the tap is refused by
        // validation with an alert.
        type(R.id.edtUserFullname, "");
        assertTrue(submit.isEnabled());
        tap(submit);
        assertTrue(alertText().contains("Nhập tên cửa hàng"));
        confirmAlert();
        type(R.id.edtUserFullname, "Cửa hàng Bách Hóa An Phú");
        assertFalse(submit.isEnabled());

        type(R.id.edtUserFullname, "Cửa hàng An Phú Mới");
        type(R.id.edtUserAddress, "");
        tap(submit);
        assertTrue(alertText().contains("Nhập địa chỉ"));
        confirmAlert();
        type(R.id.edtUserAddress, "99 Đường số 9");
        type(R.id.edtUserEmailAddress, "new.anphu@example.com");
        tap(submit);
        waitUntil("the update", () -> alertText().contains("Cập nhật thành công."));
        assertFalse(submit.isEnabled());
        // The saved profile is also written to the local preferences, not only to the server.
        assertEquals("99 Đường số 9", AppProvider.getPreferences().getUserModel().getAddress());

        // Logging in again returns the server's stored user row.
        JsonObject stored = storeUser();
        assertEquals("Cửa hàng An Phú Mới", stored.get("store_name").getAsString());
        assertEquals("99 Đường số 9", stored.get("address").getAsString());
        assertEquals("new.anphu@example.com", stored.get("email").getAsString());
    }

    @Test
    public void avatarFromTheGalleryIsSentWithTheProfile() throws Exception {
        openProfile();
        tap(R.id.btnChangeStoreAvata);
        choose(0);
        // Choosing the gallery first asks for READ_EXTERNAL_STORAGE; the test answers the request
        // as the user would.
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Gallery.class.getName(), picker.intent.getComponent().getClassName());

        File picked = jpeg(new File(activity.getCacheDir(), "picked.jpg"));
        // The picker result carries the chosen file paths as a string list under the key "result".
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The change-avatar button turns GONE once an image has been chosen.
        waitUntil("the picked avatar", () -> view(R.id.btnChangeStoreAvata).getVisibility() == View.GONE);
        assertTrue(view(R.id.btnSubmitUpdateProfile).isEnabled());
        tap(R.id.btnSubmitUpdateProfile);
        waitUntil("the update", () -> alertText().contains("Cập nhật thành công."));

        String avatar = storeUser().get("avatar").getAsString();
        // The server stores the upload under a path starting with "avatar/store_1_", and the same
        // path is saved in preferences.
        assertTrue(avatar, avatar.startsWith("avatar/store_1_"));
        assertEquals(avatar, AppProvider.getPreferences().getUserModel().getAvatar());
        // Fetching the path under image_base_url proves the file really exists on the server.
        HttpURLConnection image = (HttpURLConnection) new URL(activity.getString(R.string.image_base_url) + avatar).openConnection();
        assertEquals(200, image.getResponseCode());
        tap(R.id.btnBackHeader);
        ImageView shown = view(R.id.imvStoreAvata);
        waitUntil("the avatar from the server", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void avatarFromTheCameraIsShownAndBackClearsTheTemporaryImages() throws Exception {
        // The storage permissions are granted up front, so the camera permission is the only one
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        openProfile();
        // without the camera permission it is asked for first
        tap(R.id.btnChangeStoreAvata);
        choose(1);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted but no activity able to handle ACTION_IMAGE_CAPTURE, the app
        // shows an alert instead of starting a camera.
        tap(R.id.btnChangeStoreAvata);
        choose(1);
        assertTrue(alertText().contains("Camera không khả dụng."));
        confirmAlert();

        // Registers a fake camera activity so the capture intent can resolve from here on.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // a camera permission refused when asked starts no camera
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        settle();
        // Drains every started activity to check that none of them is a capture.
        for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        tap(R.id.btnChangeStoreAvata);
        choose(1);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent names the output file through EXTRA_OUTPUT; the test writes the JPEG
        // there itself, as a camera would.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("529FTN_Images", photo.getParentFile().getName());
        jpeg(photo);
        // The result data is null because the photo travels through the output file, not through
        // the intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitUntil("the photo", () -> view(R.id.btnChangeStoreAvata).getVisibility() == View.GONE);
        assertTrue(view(R.id.btnSubmitUpdateProfile).isEnabled());

        tap(R.id.btnBackHeader);
        assertTrue(current() instanceof FragmentStoreInfo);
        // Going back without saving empties the temporary image directory.
        assertEquals(0, photo.getParentFile().list().length);
    }

    @Test
    public void retailerChangesThePassword() throws Exception {
        loginAsRetailer();
        tap(R.id.btnBottomMenuUser);
        tap(R.id.btnChangePassword);
        changePassword(PASSWORD, "12345");
        // Checked without waiting, so the five-character password is refused before any request is
        // made.
        assertTrue(alertText().contains("Mật khẩu phải chứa ít nhất 6 ký tự."));
        confirmAlert();
        changePassword("000000", "654321");
        waitUntil("the refusal", () -> alertText().contains("Mật khẩu cũ không đúng."));
        // A refusal shows the alert with the red error icon, not the success one.
        assertEquals(ERROR_COLOR, alertIconColor());
        confirmAlert();
        changePassword(PASSWORD, "654321");
        waitUntil("the change", () -> alertText().contains("Cập nhật thành công."));
        assertEquals("", text(R.id.edtNewPassword));
        assertTrue(logsIn("store", STORE_PHONE, "654321"));
        assertFalse(logsIn("store", STORE_PHONE, PASSWORD));
        confirmAlert();

        // With the server gone the request fails: an error alert, not a success one.
        server.stop();
        try {
            changePassword("654321", "7654321");
            waitUntil("the failure", () -> alertText().contains("Cập nhật thất bại."));
            assertEquals(ERROR_COLOR, alertIconColor());
        } finally {
            // Restarted in finally so the remaining tests have a server even if an assertion above
            // fails.
            server = StoreServer.start(port(), SEED);
        }
    }

    @Test
    public void ratingsPageRefreshAndShowTheRatedOrder() throws Exception {
        // The server must be swapped before login, since login talks to it.
        serveTwiceTheRatings();
        loginAsRetailer();
        tap(R.id.btnBottomMenuUser);
        tap(R.id.btnRattingHistory);
        RecyclerView list = view(R.id.recycler_view_list_evaluate);
        // Pages hold 20 ratings; scrolling to the last row loads the remaining 4 of 24.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 24);
        list.scrollToPosition(0);
        settle();
        // The pull-to-refresh gesture reloads from page one, so the count falls back to 20.
        pullDown(view(R.id.ptrClassicFrameLayout));
        waitUntil("the reloaded first page", () -> list.getAdapter().getItemCount() == 20);

        View row = list.getLayoutManager().findViewByPosition(0);
        // Strips the row's label prefix to leave the bare order id for comparison with the detail
        // screen.
        String order = ((TextView) row.findViewById(R.id.tvIdOrder)).getText().toString().replace("Mã đơn hàng: ", "");
        String comment = ((TextView) row.findViewById(R.id.tvComment)).getText().toString();
        float stars = ((RatingBar) row.findViewById(R.id.rating_bar_evaluate)).getRating();
        tap(row);
        waitUntil("the rated order", () -> view(R.id.layoutOrderDetail).getVisibility() == View.VISIBLE);
        View detail = view(R.id.layoutOrderDetail);
        assertEquals("Mã đơn hàng " + order + " (Đơn hàng thường)", ((TextView) detail.findViewById(R.id.tvIdOrder)).getText().toString());
        assertEquals(comment, ((TextView) detail.findViewById(R.id.tvComment)).getText().toString());
        assertEquals(stars, ((RatingBar) view(R.id.rating_rating_bar_shop)).getRating(), 0f);
        assertEmptyStarsStandOut();
        tap(R.id.btnBackHeader);
        assertEquals(View.VISIBLE, view(R.id.layoutListComment).getVisibility());

        // The order can't be had: the message, and the list stays.
        server.stop();
        try {
            tap(list.getLayoutManager().findViewByPosition(0));
            waitUntil("the failure", () -> alertText().contains("Không thể tải dữ liệu đơn hàng."));
            assertEquals(View.VISIBLE, view(R.id.layoutListComment).getVisibility());
            assertEquals(View.GONE, view(R.id.layoutOrderDetail).getVisibility());
        } finally {
            server = StoreServer.start(port(), SEED);
        }
    }

    // ---- helpers ----

    private static final Path SEED = Paths.get("stubs/server/seed.json");
    /**
     * An opaque ARGB colour compared against the fill of the alert's icon.
     */
    private static final int ERROR_COLOR = 0xFFF27474;

    private void openProfile() {
        loginAsRetailer();
        tap(R.id.btnBottomMenuUser);
        tap(R.id.btnAccountSettings);
        assertTrue(current() instanceof FragmentProfileManager);
    }

    private void changePassword(String oldPassword, String newPassword) {
        type(R.id.edtOldPassword, oldPassword);
        type(R.id.edtNewPassword, newPassword);
        tap(R.id.btnSubmitChangePassword);
    }

    /** Picks an item of the newest popup menu. */
    private void choose(int index) {
        // The newest popup is the avatar source menu; the tests use index 0 for the gallery and
        // index 1 for the camera.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        settle();
    }

    private int alertIconColor() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs() also lists dialogs shown earlier, so dismissed ones are skipped.
            if (!d.isShowing()) continue;
            // Takes the first visible ImageView in a depth-first walk of the dialog's view tree.
            ImageView icon = find(d.getWindow().getDecorView());
            if (icon != null && icon.getDrawable() instanceof GradientDrawable) {
                return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
            }
        }
        // Returns 0 when no icon is found, which can never equal ERROR_COLOR.
        return 0;
    }

    private static ImageView find(View v) {
        if (v instanceof ImageView && v.getVisibility() == View.VISIBLE) return (ImageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // Drags straight down 200px, from y=50 to y=250, at the same x, then lifts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 250, 0));
        settle();
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 64x48 JPEG at quality 90, enough for the app to decode as a real image.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Restarts the server on a seed where every rated order of store 1 is rated twice (24 ratings). */
    private void serveTwiceTheRatings() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray orders = seed.getAsJsonArray("orders");
        // Loops over a deep copy so that adding to orders does not break the running iteration;
        // each copy gets a new id by prefixing "9", so "12" becomes "912".
        for (JsonElement e : orders.deepCopy()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("evaluate") && o.get("store").getAsString().equals("1")) {
                o.addProperty("id", "9" + o.get("id").getAsString());
                orders.add(o);
            }
        }
        // The modified seed goes to a temp file, leaving the shared seed file untouched.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StoreServer.start(port(), file);
    }

    private int port() {
        // The stub listens on the port taken from api_base_url, the address the app calls.
        return URI.create(apiUrl()).getPort();
    }

    private static String apiUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
    }

    private JsonObject storeUser() throws Exception {
        return api("detect", "store_login", "username", STORE_PHONE, "password", PASSWORD)
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private boolean logsIn(String role, String username, String password) throws Exception {
        // The server reports success as the string "true", not as a JSON boolean.
        return api("detect", role + "_login", "username", username, "password", password).get("success").getAsString().equals("true");
    }
}

/*
 * Robolectric tests of the supplier's jobs, starting from the home list of orders grouped under a
 * current-month header and a previous-month header. They open each order's popup menu for its
 * statistics panel or its detail, list the stores of an industrial zone with a name filter, fill
 * the statistics tab's filter list, and share a report as a PNG of the screen. They also check the
 * company profile's field-by-field validation and what the server stores, and how lists behave
 * offline. Native graphics mode makes views draw real pixels, which ringText and the screenshot
 * comparison rely on. The list helpers scroll each adapter position into sight before reading its
 * texts, so rows off screen are read too.
 */
package qtc.project.fighttonice_store;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.fragment.account.supplier.profile_manager.FragmentSupplierProfileManager;
import qtc.project.fighttonice_store.fragment.supplier.report_list.FragmentReportList;
import qtc.project.fighttonice_store.fragment.supplier.statictis_list.FragmentStatictisList;
import qtc.project.fighttonice_store.fragment.supplier.statictis_report_detail.FragmentStatictisReportDetail;
import qtc.project.fighttonice_store.model.UserResponseModel;

/** The supplier's jobs, from its home list (seed: supplier 1, reports 5001-5007). Drawn for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupplierTest extends AppTestBase {

    /**
     * Texts of the two group headers; they come back from rows() as items of their own, ahead of
     * the orders of their month.
     */
    private static final String NOW = "Hiện tại:", BEFORE = "Tháng trước:";

    @Test
    public void homeListsOrdersNewestFirstByMonthAndFiltersOneMonth() {
        home();
        assertEquals("Danh sách đơn hàng", text(R.id.tvTitleHeader));
        // titles drops each row's date, so this checks only the headers and the order names,
        // newest first.
        assertEquals(asList(NOW, "Nước mắm truyền thống", "Mì ăn liền khuyến mãi tháng này", "Gạo ST25 và dầu ăn giá sỉ đợt 1",
                BEFORE, "Gia vị tổng hợp", "Gạo Jasmine tháng trước", "Đường và bột ngọt giá sỉ", "Đồ hộp dự trữ"),
                titles(R.id.recycler_view_list_report));

        // The returned month comes from the clock and not from the pickers, so the label check
        // below also tests that the pickers really moved back one month.
        YearMonth last = pickLastMonth(R.id.tvTimeFilter);
        List<String> lastMonth = asList(BEFORE, "Gia vị tổng hợp", "Gạo Jasmine tháng trước", "Đường và bột ngọt giá sỉ");
        waitUntil("last month's orders", () -> titles(R.id.recycler_view_list_report).equals(lastMonth));
        assertEquals("Tháng " + last.getMonthValue() + " năm " + last.getYear(), text(R.id.tvTimeFilter));
        // rows keeps the dates that titles drops; in month 3, for example, the string starts with
        // 25-03- and then the year.
        assertTrue(rows(R.id.recycler_view_list_report).contains(String.format("25-%02d-%d,11:45:00", last.getMonthValue(), last.getYear())));

        pullToRefresh(view(R.id.recycler_view_list_report));
        // A refresh must reload the month that was picked, not fall back to the default list.
        waitUntil("the refreshed list", () -> titles(R.id.recycler_view_list_report).equals(lastMonth));
    }

    @Test
    public void orderStatisticsPanelShowsCustomersAndRemainingProducts() {
        home();
        PopupMenu menu = moreOnRow(2);
        assertEquals("Xem chi tiết đơn", menu.getMenu().getItem(0).getTitle().toString());
        assertEquals("Xem thống kê", menu.getMenu().getItem(1).getTitle().toString());
        // choose takes a menu item id, not an index: id 2 opens the statistics panel here, and id
        // 1 opens the detail in the next test.
        choose(menu, 2);
        assertEquals("Thống kê", text(R.id.tvTitleHeader));
        assertEquals("Gạo ST25 và dầu ăn giá sỉ đợt 1", text(R.id.statictis_order_name));
        // The panel shows the customer count and the remaining product count with a leading dash.
        assertEquals("- 200 khách hàng", text(R.id.statictis_total_count_quantity));
        assertEquals("- 300 sản phẩm", text(R.id.statictis_total_count_quantity_remain));

        tap(R.id.btnBackHeader);
        assertEquals("Danh sách đơn hàng", text(R.id.tvTitleHeader));
        assertEquals(View.VISIBLE, view(R.id.layoutListReport).getVisibility());
    }

    @Test
    public void reportDetailShowsZonesAndProductRingsAndListsTheStoresOfAZone() {
        home();
        choose(moreOnRow(2), 1);
        waitUntil("the report's detail", () -> current() instanceof FragmentStatictisReportDetail);
        assertEquals("Chi tiết đơn", text(R.id.tvTitleHeader));
        assertEquals("Gạo ST25 và dầu ăn giá sỉ đợt 1", text(R.id.tvDetailTitle));
        // Each zone row gives two texts, a short name and the zone's full name, so two zones give
        // four entries.
        assertEquals(asList("VSIP I", "Khu công nghiệp VSIP I", "Sóng Thần 1", "Khu công nghiệp Sóng Thần 1"), rows(R.id.recycler_view_list_industrial));
        assertEquals("Thanh toán sau 15 ngày", text(R.id.tvDescription2));

        // btnRightFilter toggles between the zone list and the per-product statistics; the second
        // tap below switches back.
        tap(R.id.btnRightFilter);
        assertEquals("Chi tiết thống kê", text(R.id.tvTitleHeader));
        assertEquals(asList("Gạo ST25 túi 5kg", "Dầu ăn Tường An chai 1 lít"), rows(R.id.recycler_view_list_staticits));
        // The ring's percentage exists only as drawn text, so it is read by recording what the
        // view draws.
        assertEquals("47.5%", ringText(item(R.id.recycler_view_list_staticits, 0).findViewById(R.id.mProgressBar1)));
        assertEquals("35.0%", ringText(item(R.id.recycler_view_list_staticits, 1).findViewById(R.id.mProgressBar1)));

        tap(R.id.btnRightFilter);
        tap(item(R.id.recycler_view_list_industrial, 0));
        waitUntil("the zone's stores", () -> text(R.id.tvTotalStore).equals("Có tất cả 2 cửa hàng"));
        assertEquals("Khu công nghiệp VSIP I", text(R.id.tvReportDetailIndustrialTitle));
        assertEquals(asList("Cửa hàng Bách Hóa An Phú", "Cửa hàng Tiện Lợi Hòa Bình"), storeNames());
        // The text is typed without accents, so the filter is expected to match Hòa Bình
        // regardless of diacritics.
        type(R.id.edtStoreFilter, "hoa binh");
        waitUntil("the name filter", () -> storeNames().equals(asList("Cửa hàng Tiện Lợi Hòa Bình")));
        // a shorter text finds again the stores the longer one left out
        type(R.id.edtStoreFilter, "hoa");
        waitUntil("the shorter filter", () -> storeNames().equals(asList("Cửa hàng Bách Hóa An Phú", "Cửa hàng Tiện Lợi Hòa Bình")));

        tap(R.id.btnBackLayoutReportDetailStoreIndustrial);
        // After going back from the first zone, the second zone must show its own stores and not
        // the filtered list from before.
        tap(item(R.id.recycler_view_list_industrial, 1));
        waitUntil("the other zone's stores", () -> storeNames().equals(asList("Tạp hóa Minh Châu", "Siêu thị Mini Phú Lợi")));

        tap(R.id.btnBackHeader);
        assertTrue(current() instanceof FragmentReportList);
        // Back from the detail must land on the report list fragment with its root view shown
        // again.
        assertEquals(View.VISIBLE, view(R.id.layoutRootView).getVisibility());
    }

    @Test
    public void statisticsTabShowsThisMonthAndFillsTheFilterListWithTheChosenMonth() {
        home();
        tap(activity.findViewById(R.id.btnBottomMenuSupplierStatictis));
        waitUntil("this month's statistics", () -> current() instanceof FragmentStatictisList
                && titles(R.id.recycler_view_list_statictis_suggestion).size() == 9);
        assertEquals(asList("Nước mắm truyền thống", "- 60 khách hàng", "- 60 sản phẩm", "Mì ăn liền khuyến mãi tháng này",
                "- 290 khách hàng", "- 360 sản phẩm", "Gạo ST25 và dầu ăn giá sỉ đợt 1", "- 200 khách hàng", "- 300 sản phẩm"),
                titles(R.id.recycler_view_list_statictis_suggestion));
        // The filter list stays empty and its placeholder shows until a month is chosen.
        assertEquals(View.VISIBLE, view(R.id.layoutEmptyListStatictisFilter).getVisibility());

        pickLastMonth(R.id.tvFilterStatictis);
        waitUntil("last month's statistics", () -> titles(R.id.recycler_view_list_statictis_filter).size() == 9);
        assertEquals(asList("Gia vị tổng hợp", "- 265 khách hàng", "- 435 sản phẩm", "Gạo Jasmine tháng trước", "- 95 khách hàng",
                "- 55 sản phẩm", "Đường và bột ngọt giá sỉ", "- 340 khách hàng", "- 310 sản phẩm"),
                titles(R.id.recycler_view_list_statictis_filter));
        // Filtering a month fills only the filter list; the suggestion list keeps this month's
        // nine texts.
        assertEquals(9, titles(R.id.recycler_view_list_statictis_suggestion).size());

        tap(item(R.id.recycler_view_list_statictis_filter, 1).findViewById(R.id.rowItemStatictis));
        waitUntil("the statistics detail", () -> current() instanceof FragmentStatictisReportDetail);
        assertEquals("Chi tiết thống kê", text(R.id.tvTitleHeader));
        assertEquals(asList("Gạo thơm Jasmine túi 5kg"), rows(R.id.recycler_view_list_staticits));
        assertTrue(view(R.id.tvDetailTitle).isShown() && view(R.id.tvReportDateCreate).isShown());
        assertEquals("Gạo Jasmine tháng trước", text(R.id.tvDetailTitle));
        // Only the shape of the date is checked, day 15 at 15:30:00, since the seed's month moves
        // with the clock.
        assertTrue(text(R.id.tvReportDateCreate).matches("15-\\d\\d-\\d{4},15:30:00"));
    }

    @Test
    public void sendingAReportSharesAPngOfTheScreenAndComingBackRemovesIt() throws Exception {
        home();
        choose(moreOnRow(0), 2);
        tap(R.id.rowItemStatictis);
        waitUntil("the statistics detail", () -> current() instanceof FragmentStatictisReportDetail);
        // Sending is expected to save a screenshot and start a chooser for a result.
        tap(R.id.btnSendEmailReportDetail);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10104, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("Send Email...", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Exactly one file must be in this folder, so the check also fails if an earlier image was
        // left behind.
        File folder = new File(Environment.getExternalStorageDirectory(), "529_Report_Images");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // The first four bytes of a PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        View decor = activity.getWindow().getDecorView();
        // The window is drawn again now and compared pixel by pixel with the decoded image; this
        // needs the same size and an unchanged screen since the capture.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        assertArrayEquals(pixels(screen), pixels(BitmapFactory.decodeByteArray(png, 0, png.length)));

        // Returning from the chooser, even cancelled, must delete the saved image.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void companyProfileChecksItsFieldsInOrderAndTheServerStoresThem() throws Exception {
        home();
        tap(activity.findViewById(R.id.btnBottomMenuUser));
        tap(R.id.btnAccountSettings);
        waitUntil("the company profile", () -> current() instanceof FragmentSupplierProfileManager);
        assertEquals("Hồ sơ công ty", text(R.id.tvTitleHeader));
        assertEquals("Nguyễn Văn An", text(R.id.edtSupplierContactFullname));

        // The three arrays run in parallel, in the order the form checks its fields.
        int[] fields = {R.id.edtSupplierContactFullname, R.id.edtSupplierContactPhone, R.id.edtSupplierAddress, R.id.edtSupplierEmail};
        String[] messages = {"Nhập tên người đại diện", "Nhập sdt người đại diện", "Nhập địa chỉ công ty", "Nhập email công ty"};
        String[] values = {"Lê Thị Hoa", "0909998887", "5 Lê Lợi, Quận 1, TP. Hồ Chí Minh", "hoa@saigonxanh.example"};
        // All four fields are cleared, so each submit stops at the first field still empty: first
        // the name, and after the name is filled, the phone.
        for (int field : fields) type(field, "");
        for (int i = 0; i < fields.length; i++) {
            assertTrue(view(R.id.btnSubmitUpdateProfile).isEnabled());
            tap(R.id.btnSubmitUpdateProfile);
            assertTrue(alertText(), alertText().startsWith(messages[i]));
            confirmAlert();
            type(fields[i], values[i]);
        }
        tap(R.id.btnSubmitUpdateProfile);
        waitUntil("the update answer", () -> alertText().startsWith("Cập nhật thành công."));
        confirmAlert();
        // After a successful save the button is disabled until something is edited again.
        assertFalse(view(R.id.btnSubmitUpdateProfile).isEnabled());
        UserResponseModel stored = AppProvider.getPreferences().getUserModel();
        assertEquals(asList(values), asList(stored.getContactor_name(), stored.getPhone_number(), stored.getAddress(), stored.getEmail()));

        // Logging in with the new email as username proves that the server itself stored the
        // values, not only the app.
        String answer = api("detect", "supplier_login", "username", values[3], "password", PASSWORD).toString();
        for (String value : values) assertTrue(answer, answer.contains(value));

        tap(R.id.btnBackHeader);
        waitUntil("the account tab", () -> texts(current().getView()).containsAll(asList(values[0], values[1], values[2])));
    }

    @Test
    public void offlineTheHomeListEmptiesAndAZoneListsNoStore() {
        home();
        choose(moreOnRow(0), 1);
        waitUntil("the report's detail", () -> current() instanceof FragmentStatictisReportDetail);
        // The detail is opened while online; only the zone request afterwards runs offline.
        setOnline(false);
        String offline = RuntimeEnvironment.getApplication().getString(R.string.error_connect_internet);

        tap(item(R.id.recycler_view_list_industrial, 0));
        assertTrue(alertText(), alertText().startsWith(offline));
        // The store count still renders, with zero stores, behind the error alert.
        assertEquals("Có tất cả 0 cửa hàng", text(R.id.tvTotalStore));
        confirmAlert();

        tap(R.id.btnBackHeader);
        pullToRefresh(view(R.id.recycler_view_list_report));
        settle();
        assertTrue(alertText(), alertText().startsWith(offline));
        assertEquals(View.VISIBLE, view(R.id.layoutEmptyList).getVisibility());
        // An offline refresh clears the list and shows the empty placeholder instead of keeping
        // stale rows.
        assertTrue(texts(view(R.id.layoutEmptyList)).contains("Chưa có đơn hàng"));
    }

    // ---- helpers ----

    private void home() {
        loginAsSupplier();
        // Waits for the first rows before confirming the alert, which this test expects to appear
        // over the list.
        waitUntil("the supplier's orders", () -> rows(R.id.recycler_view_list_report).size() > 0);
        confirmAlert();
    }

    /** The texts of every row of a list, scrolled into sight one by one. */
    private List<String> rows(int id) {
        RecyclerView list = view(id);
        List<String> out = new ArrayList<>();
        // A list that is not shown yields an empty result instead of failing, which the waits
        // above rely on while screens change.
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) out.addAll(texts(item(id, i)));
        return out;
    }

    /** The rows' texts without their dates. */
    private List<String> titles(int id) {
        List<String> out = rows(id);
        // Drops texts shaped like dd-MM-yyyy followed by a comma, for example 25-03- then the year
        // and the time.
        out.removeIf(t -> t.matches("\\d\\d-\\d\\d-\\d{4},.*"));
        return out;
    }

    private List<String> storeNames() {
        List<String> out = new ArrayList<>();
        ViewGroup list = view(R.id.lvListStoreIndustrial);
        // Reads only the children laid out in the view group, not an adapter count.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvStoreName)).getText().toString());
        }
        return out;
    }

    /** The row at a position of a list, scrolled into sight. */
    private View item(int id, int position) {
        RecyclerView list = view(id);
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out the row; without it the view holder may
        // be missing and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private PopupMenu moreOnRow(int position) {
        tap(item(R.id.recycler_view_list_report, position).findViewById(R.id.btnMoreOptionReport));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu menu, int actionId) {
        menu.getMenu().performIdentifierAction(actionId, 0);
        settle();
    }

    /** Opens the month filter with the label, steps the pickers back one month and submits. */
    private YearMonth pickLastMonth(int label) {
        tap(label);
        ViewGroup month = view(R.id.number_picker_month), year = view(R.id.number_picker_year);
        // The returned month comes from the clock, not from reading the pickers.
        if (LocalDate.now().getMonthValue() > 1) {
            tap(month.getChildAt(0));
        } else {
            // In January the month picker is stepped from 1 to 12 and the year picker is tapped
            // once.
            for (int i = 0; i < 11; i++) tap(month.getChildAt(2));
            tap(year.getChildAt(2));
        }
        tap(R.id.btnSubmitFilter);
        return YearMonth.now().minusMonths(1);
    }

    /** Pulls the list down from its top, as far as a refresh needs. */
    private void pullToRefresh(RecyclerView content) {
        // The pull only starts a refresh from the top, hence the scroll and settle first.
        content.scrollToPosition(0);
        settle();
        View frame = (View) content.getParent();
        long t = SystemClock.uptimeMillis();
        // The touch goes to the list's parent frame, dragged from y 10 to y 400 at a fixed x, with
        // 50 ms between events.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        // A positive translation shows the frame actually moved the list, so a gesture with no
        // effect fails here.
        assertTrue("the list was pulled down", content.getTranslationY() > 0);
        settle();
    }

    /** The text a progress ring draws in its centre. */
    private static String ringText(View ring) {
        StringBuilder drawn = new StringBuilder();
        // Only the drawText(String, float, float, Paint) overload is recorded, in draw order; a
        // ring with zero width or height makes createBitmap throw.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    private static int[] pixels(Bitmap b) {
        int[] out = new int[b.getWidth() * b.getHeight()];
        // Pixels are copied row by row, with the stride equal to the width.
        b.getPixels(out, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return out;
    }
}

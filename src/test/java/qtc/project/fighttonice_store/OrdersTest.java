/*
 * Robolectric tests that log in as a retailer, drive the order screens by taps, drags and dialog
 * presses, and check each outcome twice: on screen, through the rows of the order list and the
 * texts of the current fragment, and on the server, by reading the order back through api. Each
 * status change follows the same order of calls: tap, confirm the prompt, wait for the server's
 * success or refusal alert, then confirm that alert too. The status tabs and the filter screen
 * both show their rows in the recycler_view_list_order list, so the same row helpers serve both
 * screens.
 */
package qtc.project.fighttonice_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qtc.project.fighttonice_store.fragment.account.order_manager.order_filter.FragmentOrderFilter;
import qtc.project.fighttonice_store.fragment.product.detail.FragmentProductDetail;

/** Retailer orders: status tabs and paging, detail, advancing, cancelling and the filter screen. */
public class OrdersTest extends AppTestBase {

    /**
     * Pages hold 20 orders, so the pending tab's 27 arrive as 20 and then 7 once the list is
     * scrolled to its end; a further scroll only toasts that there is no more data.
     */
    @Test
    public void statusTabsListTheStoresOrdersTwentyToAPage() throws Exception {
        loginAsRetailer();
        waitUntil("the first page of pending orders", () -> count() == 20);
        assertEquals("Chờ duyệt", ((TextView) view(R.id.btnOrderPending)).getText().toString());
        // newest first, and only store 1's (store 2's 1062 is newer)
        assertEquals("Mã đơn hàng 1058", row(0).get(0));
        // The last text of a pending row names the status the order can move to next, which is why
        // the delivering row below shows the completed label.
        assertEquals("Đóng gói/giao hàng", row(0).get(row(0).size() - 1));

        scrollToEnd();
        waitUntil("the second page", () -> count() == 27);
        assertEquals("Mã đơn hàng 1009", row(26).get(0));
        scrollToEnd();
        assertEquals("Không còn dữ liệu.", ShadowToast.getTextOfLatestToast());
        assertEquals(27, count());

        tap(R.id.btnOrderNotReceive);
        waitUntil("the delivering orders", () -> count() == 8);
        assertEquals("Mã đơn hàng 1059", row(0).get(0));
        assertTrue(row(0).contains("Hoàn thành"));
        // Completing 1059 on the server outside the app shows only after a pull to refresh, which
        // drops the delivering tab from 8 to 7 and puts 1054 on top.
        api("detect", "update_status_order", "id_order", "1059", "order_status", "3");
        pullToRefresh();
        waitUntil("the reload", () -> count() == 7);
        assertEquals("Mã đơn hàng 1054", row(0).get(0));

        tap(R.id.btnOrderReceived);
        // 17 completed orders: the 16 the tab holds in the next test plus 1059, completed just
        // above.
        waitUntil("the completed orders", () -> count() == 17);
        tap(R.id.btnOrderCancel);
        waitUntil("the cancelled orders", () -> count() == 5);
        assertEquals("Mã đơn hàng 1050", row(0).get(0));
    }

    @Test
    public void tappingAnOrderShowsItsDetailAndBackReturns() {
        loginAsRetailer();
        waitUntil("the pending orders", () -> count() == 20);
        // Row 3 of the pending tab is order 1053. Its detail lists each product line with quantity
        // and price, then the total, the voucher discount and the amount to pay: 29.000 plus
        // 78.000 gives 107.000đ, and minus 20.000đ leaves 87.000đ.
        tap(rowView(3, R.id.rowItem));
        assertShows("Chi tiết đơn hàng", "Mã đơn hàng 1053 (Đơn hàng thường)", "Chờ duyệt", "Đặng Quốc Dũng", "0971000006",
                "Nhận tại cửa hàng", "Địa chỉ nhận hàng: 12 Đường số 3, KCN VSIP I, Thuận An, Bình Dương", "Ví 529",
                "GIAM20K", "Nước rửa chén Sunlight chai 750g", "29.000", "Kem đánh răng P/S bảo vệ 123 tuýp 230g", "x2",
                "78.000", "107.000đ", "20.000đ", "87.000đ");
        tap(R.id.btnBackHeader);
        assertShows("Đơn mua", "Mã đơn hàng 1053");

        tap(R.id.btnOrderReceived);
        waitUntil("the completed orders", () -> count() == 16);
        tap(rowView(5, R.id.rowItem));
        // 129.000đ minus the VC10K voucher's 10.000đ gives the 119.000đ to pay; the shop's note
        // and its 5-star rating show for a completed order.
        assertShows("Mã đơn hàng 1030 (Đơn hàng thường)", "Hoàn thành", "Nhận tại công ty",
                "Địa chỉ nhận hàng: Công ty TNHH Pou Yuen Việt Nam, KCN VSIP I", "Thanh toán khi nhận hàng", "VC10K",
                "129.000đ", "10.000đ", "119.000đ", "Đóng gói cẩn thận.");
        assertEquals(5f, ((RatingBar) view(R.id.rating_rating_bar_shop)).getRating(), 0f);
        assertEmptyStarsStandOut();
        tap(R.id.btnBackHeader);

        tap(R.id.btnOrderCancel);
        waitUntil("the cancelled orders", () -> count() == 5);
        tap(rowView(0, R.id.rowItem));
        assertShows("Mã đơn hàng 1050 (Đơn hàng thường)", "Đã hủy", "Lý do hủy: Khách hàng yêu cầu hủy đơn");
        // the contact section that the completed order hid is back
        assertTrue(detail(R.id.layout_contact_shop).isShown());
    }

    @Test
    public void advancingAnOrderFromItsRowAndFromItsDetail() throws Exception {
        loginAsRetailer();
        waitUntil("the pending orders", () -> count() == 20);
        // The status label on a pending row opens a prompt naming the next status; the first
        // confirm answers it and the second closes the success alert the update brings.
        tap(rowView(0, R.id.tvOrderStatus));
        assertTrue(alertText(), alertText().contains("Xác nhận \"Đóng gói-Giao hàng\" đơn hàng 1058"));
        confirmAlert();
        waitUntil("the update", () -> alertText().contains("Cập nhật đơn hàng thành công."));
        confirmAlert();
        assertEquals("2", order("1058").get("order_status").getAsString());
        // the row stays under the pending tab, dimmed, its status label disabled
        assertEquals(0.2f, rowView(0, R.id.rowFG).getAlpha(), 0f);
        assertFalse(rowView(0, R.id.tvOrderStatus).isEnabled());
        // a recycled row shows its own pending order as it is
        for (int i = 19; i > 0; i--) {
            // Rows 19 down to 1 are bound after row 0 was dimmed, so a holder reused from that row
            // must have its alpha and enabled state set back for its own order.
            assertEquals(1f, rowView(i, R.id.rowFG).getAlpha(), 0f);
            assertTrue(rowView(i, R.id.tvOrderStatus).isEnabled());
        }
        // its detail has the status button disabled; the next pending order's is not
        tap(rowView(0, R.id.rowItem));
        assertFalse(view(R.id.btnOrderStatus).isEnabled());
        tap(R.id.btnBackHeader);
        tap(rowView(1, R.id.rowItem));
        assertTrue(view(R.id.btnOrderStatus).isEnabled());
        // An enabled status button keeps the same background drawable as the login button.
        assertLooks(R.drawable.button_login_background, view(R.id.btnOrderStatus));
        tap(R.id.btnBackHeader);

        tap(R.id.btnOrderNotReceive);
        // 9 delivering orders: the 8 the tab holds in the other tests plus 1058, advanced at the
        // start of this test.
        waitUntil("the delivering orders", () -> count() == 9);
        tap(rowView(0, R.id.rowItem));
        assertShows("Mã đơn hàng 1059 (Đơn hàng thường)", "Hoàn thành");
        tap(R.id.btnOrderStatus);
        assertTrue(alertText(), alertText().contains("Xác nhận \"Hoàn tất\" đơn hàng 1059"));
        confirmAlert();
        waitUntil("the update", () -> alertText().contains("Cập nhật đơn hàng thành công."));
        confirmAlert();
        assertEquals("3", order("1059").get("order_status").getAsString());
        // Confirming the success alert from the detail returns to the order list, whose top
        // delivering row is now disabled.
        assertEquals("Đơn mua", ((TextView) view(R.id.tvTitleHeader)).getText().toString());
        assertFalse(rowView(0, R.id.tvOrderStatus).isEnabled());

        // the server refuses an order cancelled meanwhile, and its message is shown
        api("detect", "update_status_order", "id_order", "1058", "order_status", "4", "note", "Khách hủy");
        // Row 1 is 1058, still listed as delivering, so the app asks to complete it; the server
        // refuses with its own message and the order keeps status 4.
        tap(rowView(1, R.id.tvOrderStatus));
        confirmAlert();
        waitUntil("the refusal", () -> alertText().contains(
                "Đơn hàng 1058 đang ở trạng thái \"Đã hủy\", không thể chuyển sang \"Hoàn thành\"."));
        assertEquals("4", order("1058").get("order_status").getAsString());
    }

    @Test
    public void cancellingAnOrderStoresTheReasonAndHowFarItWent() throws Exception {
        // cancel_order_type differs with how far the order went: 2 for 1058, cancelled from the
        // pending tab, and 3 for 1059, cancelled from the delivering tab.
        loginAsRetailer();
        waitUntil("the pending orders", () -> count() == 20);
        // The row's cancel button opens the reason dialog that cancelWith fills in and sends.
        tap(rowView(0, R.id.btnCancelOrder));
        cancelWith("Khách đổi ý");
        JsonObject o = order("1058");
        assertEquals("4", o.get("order_status").getAsString());
        assertEquals("Khách đổi ý", o.get("note").getAsString());
        assertEquals("2", o.get("cancel_order_type").getAsString());
        assertEquals(0.2f, rowView(0, R.id.rowFG).getAlpha(), 0f);
        // Unlike an advanced row, a cancelled row hides its status label instead of only disabling
        // it.
        assertEquals(View.GONE, rowView(0, R.id.tvOrderStatus).getVisibility());
        assertFalse(rowView(0, R.id.btnCancelOrder).isEnabled());
        tap(rowView(0, R.id.rowItem));
        assertShows("Đã hủy", "Lý do hủy: Khách đổi ý");
        tap(R.id.btnBackHeader);
        // the next pending order can be cancelled again
        tap(rowView(1, R.id.rowItem));
        // Row 1 is 1057, which keeps its cancel button enabled, so the disabled state belongs to
        // 1058's row alone.
        assertTrue(detail(R.id.btnCancelOrder).isEnabled());
        tap(R.id.btnBackHeader);

        tap(R.id.btnOrderNotReceive);
        // Still 8 delivering orders, since 1058 was cancelled here, not advanced.
        waitUntil("the delivering orders", () -> count() == 8);
        tap(rowView(0, R.id.rowItem));
        tap(detail(R.id.btnCancelOrder));
        cancelWith("Hết hàng");
        o = order("1059");
        assertEquals("4", o.get("order_status").getAsString());
        assertEquals("Hết hàng", o.get("note").getAsString());
        assertEquals("3", o.get("cancel_order_type").getAsString());
    }

    @Test
    public void filterScreenByDateTimeCodeAndStatus() throws Exception {
        loginAsRetailer();
        waitUntil("the pending orders", () -> count() == 20);
        tap(R.id.btnRightFilter);
        waitUntil("all the store's orders", () -> current() instanceof FragmentOrderFilter && count() == 20);
        assertEquals("Bộ lọc đơn hàng", ((TextView) view(R.id.tvTitleHeader)).getText().toString());

        tap(R.id.btnSelectTimeFilter);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 20);
        press(ShadowDialog.getLatestDialog());
        tap(R.id.btnSubmitFilter);
        // The time alone is refused with a toast; a date must be chosen before the filter is sent.
        assertEquals("Bạn chưa chọn ngày tìm kiếm.", ShadowToast.getTextOfLatestToast());
        tap(R.id.btnSelectDateFilter);
        // The date picker is accepted as it opens, and the list that follows holds today's orders.
        press(ShadowDialog.getLatestDialog());
        tap(R.id.btnSubmitFilter);
        waitUntil("today's orders from 00:20", () -> count() == 3);
        assertEquals("Mã đơn hàng 1061", row(0).get(0));

        showAll();
        // After showAll every filter field is empty again, so the next filter starts from the date
        // alone.
        for (int id : new int[] {R.id.tvDateFilter, R.id.tvTimeFilter, R.id.tvOrderType, R.id.edtOrderCodeFilter}) {
            assertEquals("", ((EditText) view(id)).getText().toString());
        }
        tap(R.id.btnSelectDateFilter);
        press(ShadowDialog.getLatestDialog());
        tap(R.id.btnSubmitFilter);
        waitUntil("today's orders", () -> count() == 6);

        showAll();
        // The code filter finds only 1030, a completed order, and its detail hides the contact
        // section as it does on the completed tab.
        type(R.id.edtOrderCodeFilter, "1030");
        tap(R.id.btnSubmitFilter);
        waitUntil("order 1030", () -> count() == 1);
        assertTrue(row(0).contains("Hoàn tất"));
        tap(rowView(0, R.id.rowItem));
        assertFalse(detail(R.id.layout_contact_shop).isShown());
        assertEmptyStarsStandOut();
        // a product's detail, left again within the second the filter screen waits before hiding itself
        ((RecyclerView) detail(R.id.rv_list_product_order_detail)).getChildAt(0).findViewById(R.id.rLayoutItem).performClick();
        // Idling 300 ms lets the tap open the product detail without reaching the second after
        // which the filter screen hides itself, so back must still find it shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(current() instanceof FragmentProductDetail);
        tap(R.id.btnBackHeader);
        assertTrue(current() instanceof FragmentOrderFilter && view(R.id.layoutRootView).isShown());
        tap(R.id.btnBackHeader);

        showAll();
        tap(R.id.btnSelectOrderType);
        // Item 0 of the order type dialog is the pending type, whose rows show the label Đang chờ.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        tap(R.id.btnSubmitFilter);
        waitUntil("the pending orders", () -> count() == 20 && row(0).contains("Đang chờ"));

        // advancing and cancelling take the order out of the list
        tap(rowView(0, R.id.rowItem));
        assertTrue(detail(R.id.layout_contact_shop).isShown());
        tap(R.id.btnOrderStatus);
        confirmAlert();
        waitUntil("the update", () -> alertText().contains("Cập nhật đơn hàng thành công."));
        confirmAlert();
        assertEquals("2", order("1058").get("order_status").getAsString());
        // Unlike the status tabs, the filter list drops an advanced order: 20 becomes 19, and
        // cancelling 1057 next leaves 18 with 1056 on top.
        assertEquals(19, count());
        tap(rowView(0, R.id.rowItem));
        tap(R.id.btnCancelOrder);
        cancelWith("Khách đổi ý");
        assertEquals("4", order("1057").get("order_status").getAsString());
        assertEquals(18, count());
        assertEquals("Mã đơn hàng 1056", row(0).get(0));

        // a refused order reloads the first page in place of the rows shown
        api("detect", "update_status_order", "id_order", "1056", "order_status", "2");
        tap(rowView(0, R.id.rowItem));
        tap(R.id.btnOrderStatus);
        confirmAlert();
        waitUntil("the refusal", () -> alertText().contains("Đơn hàng 1056 đang ở trạng thái \"Đang giao\""));
        // The reload is awaited before the refusal alert is closed; once back on the list, the
        // rows shown before, with 1056 first, are replaced by a new first page of 20 starting at
        // 1053.
        waitUntil("the reload", () -> count() >= 20);
        confirmAlert();
        tap(R.id.btnBackHeader);
        assertEquals(20, count());
        assertEquals("Mã đơn hàng 1053", row(0).get(0));
    }

    /**
     * Waits for the 20 rows of an unfiltered first page before the caller reads fields or rows.
     */
    private void showAll() {
        tap(R.id.btnSubmitFilterAll);
        waitUntil("all orders", () -> count() == 20);
    }

    /**
     * Searches inside the order detail layout only, because btnCancelOrder also names a button in
     * every list row.
     */
    private <T extends View> T detail(int id) {
        return view(R.id.layoutOrderDetail).findViewById(id);
    }

    private RecyclerView list() {
        return view(R.id.recycler_view_list_order);
    }

    /**
     * Counts the rows the adapter holds, every loaded page included, not only the rows laid out.
     */
    private int count() {
        return list().getAdapter().getItemCount();
    }

    /**
     * Scrolls the row into place and settles first, because the RecyclerView only keeps view
     * holders for laid-out rows and findViewHolderForAdapterPosition returns null for any other.
     */
    private <T extends View> T rowView(int pos, int id) {
        list().scrollToPosition(pos);
        settle();
        return list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private List<String> row(int pos) {
        return texts(rowView(pos, R.id.rowItem));
    }

    /**
     * Settles twice: the first pass lays out the last row, the second runs what that first pass
     * queued.
     */
    private void scrollToEnd() {
        list().scrollToPosition(count() - 1);
        settle();
        settle();
    }

    /**
     * Drags from y 10 down to 600 at x 100, all at one timestamp, then lifts, so the
     * pull-to-refresh frame sees a 590 px pull followed by a release.
     */
    private void pullToRefresh() {
        View frame = view(R.id.ptrClassicFrameLayout);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}};
        for (int[] m : moves) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        settle();
    }

    /**
     * Each part must equal one whole text of the current fragment's view; when one is missing, the
     * failure message lists every text shown.
     */
    private void assertShows(String... parts) {
        List<String> shown = texts(current().getView());
        for (String part : parts) assertTrue(part + " in " + shown, shown.contains(part));
    }

    /**
     * Compares the resource id that Robolectric's drawable shadow records for the view's
     * background.
     */
    private void assertLooks(int drawable, View v) {
        assertEquals(drawable, shadowOf(v.getBackground()).getCreatedFromResId());
    }

    /** Types the reason into the cancel dialog, sends it and waits for the server's answer. */
    private void cancelWith(String reason) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking the dialog's title text first makes a wrong dialog fail here rather than at the
        // field lookup.
        assertTrue(texts(d.getWindow().getDecorView()).contains("Lý do hủy đơn hàng"));
        ((EditText) d.findViewById(R.id.dialog_rating_feedback)).setText(reason);
        tap(d.findViewById(R.id.dialog_rating_button_positive));
        // Waiting for the success alert and closing it leaves the caller with no alert open.
        waitUntil("the cancel", () -> alertText().contains("Hủy đơn hàng thành công."));
        confirmAlert();
    }

    /**
     * Date and time pickers are AlertDialogs, so their OK button is the positive button.
     */
    private void press(Dialog picker) {
        tap(((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Reads the order back through the list_order call and takes the first entry of data, which
     * throws when no order matches.
     */
    private JsonObject order(String id) throws Exception {
        return api("detect", "list_order", "order_id", id).getAsJsonArray("data").get(0).getAsJsonObject();
    }
}

/*
 * Robolectric tests for a retailer's product screens: the category lists, a category's paged
 * product list with its name filter, the search box with key history and category choice, product
 * detail, and the store's best-sell items with their create, edit and remove form. Each test
 * reaches its screen through one of the open helpers, which log in, open the products tab and wait
 * until the expected fragment holds its rows. Rows are read from the one product RecyclerView
 * through its layout manager, so only laid-out rows can be read. Product actions go through a
 * row's popup menu, and numbers on the best-sell form are typed into a number dialog.
 */
package qtc.project.fighttonice_store;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import qtc.project.fighttonice_store.fragment.product.category_product.FragmentCategoryProduct;
import qtc.project.fighttonice_store.fragment.product.detail.FragmentProductDetail;
import qtc.project.fighttonice_store.fragment.product.list.FragmentListProduct;
import qtc.project.fighttonice_store.fragment.product.menu.FragmentProductMenu;
import qtc.project.fighttonice_store.fragment.product.update_product_best_sell.FragmentUpdateMarketingItem;

/** Jobs 11 to 17: categories, product lists and search, detail, best-sell items. */
public class ProductsTest extends AppTestBase {

    @Test
    public void categoriesShowHotOnesInTheirOwnList() {
        // Hot categories sit in their own list and do not appear again in the plain one.
        openProducts();
        tap(R.id.btnProductCategoryManager);
        waitUntil("the categories", () -> current() instanceof FragmentCategoryProduct
                && count(R.id.recycler_view_list_category_product) > 0);
        assertEquals("Danh mục hàng hóa", text(R.id.tvTitleHeader));
        assertEquals(asList("Thực phẩm khô", "Đồ uống", "Sữa và chế phẩm từ sữa"), texts(view(R.id.recycler_view_list_category_hot_product)));
        assertEquals(asList("Rau củ quả", "Hóa mỹ phẩm", "Bánh kẹo"), texts(view(R.id.recycler_view_list_category_product)));
    }

    @Test
    public void categoryProductsPageRefreshAndFilterByName() {
        openCategory();
        assertEquals("Thực phẩm khô", text(R.id.tvTitleHeader));
        // A row reads as discount, name, price, old price and market prices.
        assertEquals(asList("9%", "Gạo ST25 túi 5kg", "169.000đ", "185.000đ", "Giá tại Co.opmart: 196.000đ",
                "Giá tại Bách Hóa Xanh: 191.000đ"), row(0));

        list().scrollToPosition(19);
        // 26 rows after scrolling means a first page of 20 and a second of 6; the pull to refresh
        // then drops back to the first 20.
        waitUntil("page 2", () -> rows() == 26);
        list().scrollToPosition(0);
        settle();
        pullToRefresh();
        waitUntil("page 1 again", () -> rows() == 20);

        // no name contains "mien"; without accents "Miến dong" does, and its row shows no market price
        type(R.id.edit_filter_product, "mien");
        waitUntil("the filtered row", () -> rows() == 1);
        // A row with no discount or market price shows only its name and one price.
        assertEquals(asList("Miến dong Phú Hương gói 500g", "42.000đ"), row(0));
        // another query searches the whole list, not the rows the last one left
        type(R.id.edit_filter_product, "gao");
        waitUntil("the rice", () -> rows() == 2);
        assertEquals(asList("Gạo ST25 túi 5kg", "Gạo thơm Jasmine túi 5kg"), names());
    }

    @Test
    public void searchByNameOrCategoryKeepsTheHistory() {
        openSearch();
        tap(R.id.button_submit_search);
        // Submitting an empty box loads nothing and still keeps the empty-list layout hidden.
        assertEquals(0, rows());
        assertFalse(shown(R.id.layoutEmptyList));

        type(R.id.edit_filter, "gao");
        ((EditText) view(R.id.edit_filter)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the results", () -> rows() == 3);
        assertEquals(asList("Gạo ST25 túi 5kg", "Gạo thơm Jasmine túi 5kg", "Bánh gạo One One gói 150g"), names());

        // a key searched twice is in the history once; the back arrow closes the box, keeping the results
        tap(R.id.btnSearchFilter);
        tap(R.id.button_submit_search);
        waitUntil("the results again", () -> rows() == 3);
        tap(R.id.btnSearchFilter);
        // Two searches for gao leave a single history entry.
        assertEquals(asList("gao"), texts(view(R.id.lvKeySearchHistory)));
        tap(R.id.button_back_filter);
        assertTrue(current() instanceof FragmentListProduct);
        assertFalse(shown(R.id.layoutSuggestFilter));
        tap(R.id.btnSearchFilter);
        tap(R.id.btnClearHistory);
        // Clearing the history empties its list at once.
        assertEquals(0, ((ListView) view(R.id.lvKeySearchHistory)).getCount());

        tap(R.id.tvCategoryFilter);
        waitUntil("the category dialog", () -> alertText().contains("Bánh kẹo"));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvListOption);
        // Position 1 picks the second category, Đồ uống, which holds 6 products.
        options.performItemClick(options.getChildAt(1), 1, 1);
        waitUntil("the drinks", () -> rows() == 6);
        assertEquals("Đồ uống", text(R.id.tvCategoryFilter));
        assertEquals(asList("6%", "Nước suối Lavie chai 500ml thùng 24 chai", "92.000đ", "98.000đ",
                "Giá tại Bách Hóa Xanh: 101.000đ"), row(0));
    }

    @Test
    public void bestSellItemsOfTheStoreWithServerSearch() {
        openBestSell();
        assertEquals("Sản phẩm giá tốt", text(R.id.tvTitleHeader));
        assertEquals("Cửa hàng Bách Hóa An Phú", text(R.id.tvSubtitleHeader));
        // Best-sell rows add the quantity left after the name; the store starts with 6 such items.
        assertEquals(asList("12%", "Sữa chua Vinamilk lốc 4 hộp", "SL còn lại: 78", "23.000đ", "26.000đ",
                "Giá tại Co.opmart: 28.000đ"), row(0));

        type(R.id.edit_filter_product, "nuoc");
        // Unlike the category filter, this search waits on the server; an empty query brings back
        // all 6 items.
        waitUntil("the server's answer", () -> rows() == 2);
        assertEquals(asList("Nước giặt OMO Matic túi 3.7kg", "Nước suối Lavie chai 500ml thùng 24 chai"), names());
        type(R.id.edit_filter_product, "");
        waitUntil("the whole list", () -> rows() == 6);
    }

    @Test
    public void productDetailFromAnOrderLineAndFromAListPopup() {
        loginAsRetailer();
        RecyclerView orders = view(R.id.recycler_view_list_order);
        waitUntil("the orders", () -> orders.getAdapter().getItemCount() > 0);
        // getChildAt(0) is the first laid-out order, and its first product line opens that
        // product's detail.
        tap(orders.getChildAt(0).findViewById(R.id.rowItem));
        tap(((RecyclerView) view(R.id.rv_list_product_order_detail)).getChildAt(0).findViewById(R.id.rLayoutItem));
        waitUntil("the detail", () -> current() instanceof FragmentProductDetail);
        // The figures agree with the percent shown: 7.000 off 52.000 is about 13.5%, shown as 13%.
        assertEquals(asList("Chi tiết sản phẩm", "Dầu ăn Tường An chai 1 lít", "Mã sản phẩm: SP011", "45.000đ", "52.000đ",
                "13%", "Giá tại Co.opmart: 55.000đ", "Giá tại Bách Hóa Xanh: 54.000đ", "Mô tả",
                "Dầu ăn Tường An chai 1 lít, hàng chính hãng, bảo quản nơi khô ráo thoáng mát.", "Mã vạch",
                "8930000087109", "Mã vạch chai"), texts(current().getView()));
        tap(R.id.btnBackHeader);

        // The products tab sits in the activity's bottom menu, outside the current fragment's
        // view.
        tap(activity.findViewById(R.id.btnBottomMenuProduct));
        openCategoryFromMenu();
        // Popup item 1 opens the detail of row 0, Gạo ST25.
        popup(0, 1);
        waitUntil("the detail", () -> current() instanceof FragmentProductDetail);
        assertEquals(asList("Chi tiết sản phẩm", "Gạo ST25 túi 5kg", "Mã sản phẩm: SP001", "169.000đ", "185.000đ", "9%",
                "Giá tại Co.opmart: 196.000đ", "Giá tại Bách Hóa Xanh: 191.000đ", "Mô tả",
                "Gạo ST25 túi 5kg, hàng chính hãng, bảo quản nơi khô ráo thoáng mát.", "Mã vạch",
                "8930000007919", "Mã vạch túi", "8930000007920", "Mã vạch thùng"), texts(current().getView()));
        // This product has two barcodes and a pager of two images, and the single avatar view
        // stays hidden.
        assertEquals(2, ((ViewPager) view(R.id.pager_slider_image)).getAdapter().getCount());
        assertFalse(shown(R.id.imgProductAvata));
        tap(R.id.btnBackHeader);
        assertTrue(current() instanceof FragmentListProduct && shown(R.id.layoutRootView));

        // back within the second the list waits before hiding itself
        pick(0, 1);
        // pick leaves the looper alone, so only 300 ms pass and the list has not yet hidden itself
        // when back is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(current() instanceof FragmentProductDetail);
        tap(R.id.btnBackHeader);
        assertTrue(current() instanceof FragmentListProduct && shown(R.id.layoutRootView));
    }

    @Test
    public void createBestSellItemChecksTheFormAndShowsItInTheList() throws Exception {
        openSearch();
        type(R.id.edit_filter, "jasmine");
        tap(R.id.button_submit_search);
        waitUntil("the product", () -> rows() == 1);
        popup(0, 2);
        waitUntil("the form", () -> current() instanceof FragmentUpdateMarketingItem);
        assertEquals(asList("Tạo giá tốt", "Gạo thơm Jasmine túi 5kg", "Giá sản phẩm (đ)", "125.000"), texts(current().getView()).subList(0, 4));

        // The form checks one rule per submit, in order: a discount price, a discount below the
        // price, a limit per buyer, a quantity, a limit below the quantity.
        tap(R.id.btnSubmitUpdate);
        dismissAlert("Nhập giá khuyến mãi.");
        enterNumber(R.id.tvProductPriceDiscount, "125000");
        // Confirming the number dialog checks the discount at once: 125000 equals the product's
        // 125.000 price, so this alert comes without a submit.
        dismissAlert("Giá khuyến mãi phải nhỏ hơn giá sản phẩm.");
        enterNumber(R.id.tvProductPriceDiscount, "110000");
        tap(R.id.btnSubmitUpdate);
        dismissAlert("Nhập số lượng tối đa 1 người được mua.");
        enterNumber(R.id.tvLimitBuy, "5");
        tap(R.id.btnSubmitUpdate);
        dismissAlert("Nhập số lượng bán.");
        enterNumber(R.id.tvQuantity, "3");
        tap(R.id.btnSubmitUpdate);
        dismissAlert("Số lượng tối đa 1 người mua phải nhỏ hơn số lượng bán.");
        // A limit of 5 against a quantity of 3 fails; against 30 it passes.
        enterNumber(R.id.tvQuantity, "30");
        tap(R.id.btnSubmitUpdate);
        waitUntil("the answer", () -> alertText().contains("Cập nhật sản phẩm giá tốt thành công."));
        confirmAlert();
        assertTrue(current() instanceof FragmentListProduct);

        JsonObject item = api("detect", "list_bestsell_by_store", "id_store", "1", "product", "jasmine").getAsJsonArray("data").get(0).getAsJsonObject();
        // The server stores plain numbers, without the dot grouping the form shows.
        assertEquals("110000", item.get("price_discount").getAsString());
        assertEquals("5", item.get("limit_buy").getAsString());
        assertEquals("30", item.get("quantity").getAsString());

        tap(R.id.button_back_filter);
        tap(R.id.btnProductBestsellManager);
        // 7 items: the 6 the store starts with plus the new one, listed first.
        waitUntil("the best-sell items", () -> current() instanceof FragmentListProduct && rows() == 7);
        assertEquals(asList("12%", "Gạo thơm Jasmine túi 5kg", "SL còn lại: 30", "110.000đ", "125.000đ",
                "Giá tại Co.opmart: 132.000đ"), row(0));
    }

    @Test
    public void editBestSellItemSendsOnlyAChange() throws Exception {
        openBestSell();
        // Row 1 of the best-sell list is the OMO item.
        popup(1, 2);
        waitUntil("the form", () -> current() instanceof FragmentUpdateMarketingItem);
        assertEquals(asList("Nước giặt OMO Matic túi 3.7kg", "Giá sản phẩm (đ)", "215.000", "Giá khuyến mãi (đ)", "189.000",
                "Số lượng tối đa 1 người được mua", "1", "Số lượng bán", "20"), texts(current().getView()).subList(1, 10));
        // unchanged: nothing is sent
        tap(R.id.btnSubmitUpdate);
        assertEquals("Sản phẩm đã được cập nhật.", ShadowToast.getTextOfLatestToast());

        enterNumber(R.id.tvLimitBuy, "2");
        // Offline, the send fails with the connection error alert and the edit stays on the form.
        setOnline(false);
        tap(R.id.btnSubmitUpdate);
        dismissAlert(activity.getString(R.string.error_internet_connection));
        // the failed send is sent again once the connection is back
        setOnline(true);
        tap(R.id.btnSubmitUpdate);
        waitUntil("the answer", () -> alertText().contains("Cập nhật sản phẩm giá tốt thành công."));
        confirmAlert();
        waitUntil("the reloaded list", () -> current() instanceof FragmentListProduct && rows() == 6);
        JsonObject item = api("detect", "list_bestsell_by_store", "id_store", "1", "product", "omo").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("2", item.get("limit_buy").getAsString());
        // Only limit_buy changed; the discount price and quantity keep their values.
        assertEquals("189000", item.get("price_discount").getAsString());
        assertEquals("20", item.get("quantity").getAsString());
    }

    @Test
    public void removeBestSellItemAfterTheConfirm() throws Exception {
        openBestSell();
        popup(0, 2);
        waitUntil("the form", () -> current() instanceof FragmentUpdateMarketingItem);
        // Removal asks first; the second confirm closes the success alert, and the list reloads
        // with 5 of the 6 items.
        tap(R.id.btnCancelDiscount);
        assertTrue(alertText().contains("Xóa sản phẩm giá tốt"));
        confirmAlert();
        waitUntil("the answer", () -> alertText().contains("Hủy sản phẩm giá tốt thành công."));
        confirmAlert();
        waitUntil("the reloaded list", () -> current() instanceof FragmentListProduct && rows() == 5);
        assertFalse(names().contains("Sữa chua Vinamilk lốc 4 hộp"));
        assertEquals(5, api("detect", "list_bestsell_by_store", "id_store", "1").getAsJsonArray("data").size());
    }

    // ---- helpers ----

    private void openProducts() {
        // Every open helper starts here, so each test logs in before any products screen.
        loginAsRetailer();
        tap(activity.findViewById(R.id.btnBottomMenuProduct));
        waitUntil("the products menu", () -> current() instanceof FragmentProductMenu);
    }

    private void openCategory() {
        openProducts();
        openCategoryFromMenu();
    }

    /**
     * Opens the first hot category, Thực phẩm khô, and waits for its first page of 20.
     */
    private void openCategoryFromMenu() {
        waitUntil("the products menu", () -> current() instanceof FragmentProductMenu);
        tap(R.id.btnProductCategoryManager);
        waitUntil("the categories", () -> count(R.id.recycler_view_list_category_hot_product) > 0);
        tap(((RecyclerView) view(R.id.recycler_view_list_category_hot_product)).getChildAt(0).findViewById(R.id.rowItemCategory));
        waitUntil("the products", () -> current() instanceof FragmentListProduct && rows() == 20);
    }

    private void openSearch() {
        openProducts();
        tap(R.id.btnSearchFilter);
        // The search box belongs to the product list fragment and counts as open once
        // layoutSuggestFilter is visible.
        waitUntil("the search box", () -> current() instanceof FragmentListProduct && shown(R.id.layoutSuggestFilter));
    }

    private void openBestSell() {
        openProducts();
        tap(R.id.btnProductBestsellManager);
        // 6 is the store's starting number of best-sell items.
        waitUntil("the best-sell items", () -> current() instanceof FragmentListProduct && rows() == 6);
    }

    private RecyclerView list() {
        return view(R.id.recycler_view_list_product);
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    private int count(int recyclerId) {
        return ((RecyclerView) view(recyclerId)).getAdapter().getItemCount();
    }

    private List<String> row(int position) {
        // Uses findViewByPosition without scrolling, so the position must already be laid out or
        // the lookup fails.
        return texts(list().getLayoutManager().findViewByPosition(position));
    }

    /**
     * Reads only the attached children, in screen order, so it lists every result only while all
     * of them fit on screen.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            out.add(((TextView) list().getChildAt(i).findViewById(R.id.text_product_name)).getText().toString());
        }
        return out;
    }

    private boolean shown(int id) {
        // Checks the view's own visibility, not that of its parents.
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A 390 px downward drag in 100 ms, as a down, one move and an up, so the frame sees a pull
     * and a release.
     */
    private void pullToRefresh() {
        View frame = view(R.id.ptrClassicFrameLayout);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        settle();
    }

    private void dismissAlert(String message) {
        // The failure message carries the alert's full text.
        assertTrue(alertText(), alertText().contains(message));
        confirmAlert();
    }

    /** Taps a product row and picks an item of its popup: 1 "Xem chi tiết", 2 "Tạo khuyến mãi". */
    private void popup(int position, int actionId) {
        // Settles so the chosen screen has opened by the time popup returns.
        pick(position, actionId);
        settle();
    }

    private void pick(int position, int actionId) {
        // Calls the popup's listener directly with the item found by id, rather than clicking a
        // shown menu.
        tap(list().getLayoutManager().findViewByPosition(position).findViewById(R.id.rowItemProduct));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(actionId));
    }

    /** Taps a field of the best-sell form and enters a number in its InputNumberDialog. */
    private void enterNumber(int id, String value) {
        tap(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInputNumber)).setText(value);
        // Confirming the dialog is what applies the number, and for the discount field it also
        // runs that field's check.
        tap(dialog.findViewById(R.id.btnConfirm));
    }
}

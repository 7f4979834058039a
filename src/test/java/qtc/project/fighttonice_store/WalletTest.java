/*
 * One Robolectric test logs in as the retailer and opens the wallet tab. It checks the balance and
 * the newest history entry, opens that payment's order detail, and goes back. Figures follow from
 * the seeded orders paid through the wallet.
 */
package qtc.project.fighttonice_store;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import java.time.LocalDate;

import org.junit.Test;

import qtc.project.fighttonice_store.fragment.wallet.FragmentWallet;

public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsBalanceHistoryAndAPaymentsOrder() {
        loginAsRetailer();
        tap(activity.findViewById(R.id.btnBottomMenuWallet));
        // A balance ending in " 0đ" means the real balance has not arrived yet, so the wait holds
        // until it changes.
        waitUntil("the balance", () -> current() instanceof FragmentWallet && !text(R.id.tvUserBlance).endsWith(" 0đ"));
        // 1 500 000 opening balance + the store's completed orders paid through the wallet
        assertEquals("Số dư: 2.604.000đ", text(R.id.tvUserBlance));
        View first = ((RecyclerView) view(R.id.rv_payment_history)).getChildAt(0);
        // The history date uses LocalDate's ISO form, year-month-day, followed by the time.
        assertEquals("[Thanh toán đơn hàng #1060, " + LocalDate.now() + " 00:25:00, +227.000đ]", texts(first).toString());

        tap(first.findViewById(R.id.rLayoutItem));
        waitUntil("the order's detail", () -> text(R.id.tvTitleHeader).equals("Chi tiết đơn hàng"));
        assertEquals("Mã đơn hàng 1060 (Đơn hàng thường)", text(R.id.tvIdOrder));
        assertEquals("Đã nhận", text(R.id.tvOrderStatus));
        assertEquals("Ví 529", text(R.id.tvPaymentType));
        assertEquals("227.000đ", text(R.id.tvTotalPrice));
        assertEquals(5f, ((RatingBar) view(R.id.rating_rating_bar_shop)).getRating(), 0f);
        assertEmptyStarsStandOut();
        assertEquals("Hàng tốt, giao nhanh.", text(R.id.tvComment));

        tap(R.id.btnBackHeader);
        assertEquals("Ví tiền 529", text(R.id.tvTitleHeader));
        assertEquals(View.VISIBLE, view(R.id.layoutListPaymentHistory).getVisibility());
        // Going back must swap the panels and not open a new fragment.
        assertEquals(View.GONE, view(R.id.layoutOrderDetail).getVisibility());
    }
}

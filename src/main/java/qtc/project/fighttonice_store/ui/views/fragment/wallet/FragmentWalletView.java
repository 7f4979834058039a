/*
 * Shows a wallet screen with two panels: the balance with a payment-history list, and the detail
 * of one order. init must run first, because it stores the callback and sets up the header and
 * rating-bar colours. setDataBalance fills the balance and the list, and picking a row passes the
 * order id to the callback. showDetailOrder swaps to the detail panel, fills it, then calls
 * setDataOrderDetail. The header back button swaps back to the list. The field totalPayment
 * carries the order total from showDetailOrder into the discount that setDataOrderDetail computes,
 * so those two calls depend on their order.
 */
package qtc.project.fighttonice_store.ui.views.fragment.wallet;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AnimationHelper;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.adapter.ListProductPaymentAdapter;
import qtc.project.fighttonice_store.adapter.PaymentHistoryAdapter;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.UserBalanceModel;

public class FragmentWalletView extends BaseView<FragmentWalletView.UIContainer> implements FragmentWalletViewInterface {

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_wallet_manager;
    }

    public static class UIContainer extends BaseUiContainer {

        @UiElement(R.id.tvUserBlance)
        public TextView tvUserBlance;

        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @UiElement(R.id.rv_payment_history)
        public RecyclerView rv_payment_history;

        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @UiElement(R.id.layoutOrderDetail)
        public View layoutOrderDetail;

        @UiElement(R.id.layoutListPaymentHistory)
        public View layoutListPaymentHistory;

        @UiElement(R.id.layoutEmptyList)
        public View layoutEmptyList;

        @UiElement(R.id.rv_list_product_order_detail)
        public RecyclerView rv_list_product_order_detail;

        // order detail
        @UiElement(R.id.tvIdOrder)
        public TextView tvIdOrder;
        @UiElement(R.id.tvOrderStatus)
        public TextView tvOrderStatus;
        @UiElement(R.id.tvOrderDateCreate)
        public TextView tvOrderDateCreate;

        @UiElement(R.id.tvOrderShopPhone)
        public TextView tvOrderShopPhone;
        @UiElement(R.id.tvOrderShopName)
        public TextView tvOrderShopName;
        @UiElement(R.id.tvOrderShopAddress)
        public TextView tvOrderShopAddress;

        @UiElement(R.id.tvOrderUsername)
        public TextView tvOrderUsername;
        @UiElement(R.id.tvOrderUserPhone)
        public TextView tvOrderUserPhone;
        @UiElement(R.id.tvOrderAddressDelivery)
        public TextView tvOrderAddressDelivery;

        @UiElement(R.id.tvTotalPricePreDiscount)
        public TextView tvTotalPricePreDiscount;
        @UiElement(R.id.tvTotalDiscount)
        public TextView tvTotalDiscount;
        @UiElement(R.id.tvTotalPrice)
        public TextView tvTotalPrice;

        @UiElement(R.id.tvPaymentType)
        public TextView tvPaymentType;
        @UiElement(R.id.tvDelivery)
        public TextView tvDelivery;
        @UiElement(R.id.tvCodeCouponVoucher)
        public TextView tvCodeCouponVoucher;
        @UiElement(R.id.tvNote)
        public TextView tvNote;

        @UiElement(R.id.LayoutStoreEvaluate)
        public View LayoutStoreEvaluate;

        @UiElement(R.id.rating_rating_bar_shop)
        public RatingBar rating_rating_bar_shop;

        @UiElement(R.id.tvComment)
        public TextView tvComment;

        @UiElement(R.id.layoutCustomerReceiverInfo)
        public View layoutCustomerReceiverInfo;
        @UiElement(R.id.tvCustomerReceiverInfo)
        public TextView tvCustomerReceiverInfo;

        @UiElement(R.id.scrollViewLayoutOrderDetail)
        public ScrollView scrollViewLayoutOrderDetail;
    }

    /**
     * Order total parsed in showDetailOrder and subtracted in setDataOrderDetail. It keeps its
     * last value, starting at zero, when an order has an empty total.
     */
    private long totalPayment;
    private boolean isShowDetailOrder = false;

    private FragmentWalletViewCallback callback;
    @Override
    public void init(FragmentWalletViewCallback callback) {
        this.callback = callback;

        ui.tvTitleHeader.setText("Ví tiền 529");
        setGone(ui.btnBackHeader);

        ui.tvUserBlance.setText(getString(R.string.txt_user_blance, "0"));

        // Returns to the list panel locally and restores its title; this listener does not notify
        // the callback.
        ui.btnBackHeader.setOnClickListener(view -> {
            ui.tvTitleHeader.setText("Ví tiền 529");
            setVisible(ui.layoutListPaymentHistory);
            setGone(ui.layoutOrderDetail);
            setGone(ui.btnBackHeader);
        });

        // Above API level O, the progress drawable is cast to LayerDrawable and each layer is
        // tinted separately. Older levels tint the whole drawable yellow.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            LayerDrawable stars = (LayerDrawable) ui.rating_rating_bar_shop.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP); // for filled stars
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP); // for half filled stars
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_ATOP); // for empty stars
        } else {
            Drawable drawable = ui.rating_rating_bar_shop.getProgressDrawable();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.yellow));
        }
    }

    @Override
    public void setDataBalance(UserBalanceModel[] models) {
        // A null or empty array leaves the screen as it is, including the placeholder balance of 0
        // that init set. Only the first element is used.
        if (models == null || models.length <= 0) {
            return;
        }

        UserBalanceModel model = models[0];
        // An empty wallet value skips both the balance and the history list, so neither changes. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(model.getWallet_value())) {
            String balance = NumericFormater.formatCurrency(Integer.valueOf(model.getWallet_value()));
            ui.tvUserBlance.setText(getString(R.string.txt_user_blance, balance));

            // set order history
            if (model.getOrder_history() != null && model.getOrder_history().length > 0) {

                ArrayList<UserBalanceModel.OrderHistory> orderHistories = new ArrayList<>();
                orderHistories.addAll(Arrays.asList(model.getOrder_history()));

                setVisible(ui.rv_payment_history);
                setGone(ui.layoutEmptyList);

                // Each call builds a new layout manager and adapter, replacing whatever list was
                // shown before.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                ui.rv_payment_history.setLayoutManager(layoutManager);
                ui.rv_payment_history.setHasFixedSize(true);
                PaymentHistoryAdapter paymentHistoryAdapter = new PaymentHistoryAdapter(getContext(), orderHistories);

                // A selected row forwards only its order id; the controller is expected to load
                // the order and call showDetailOrder.
                paymentHistoryAdapter.setListener(new PaymentHistoryAdapter.ListCategoryProductAdapterListener() {
                    @Override
                    public void onItemOrderSelected(UserBalanceModel.OrderHistory orderHistory, int position) {
                        if (callback != null) {
                            callback.onClickItemOrder(orderHistory.getId_order());
                        }
                    }
                });

                ui.rv_payment_history.setAdapter(paymentHistoryAdapter);
            } else {
                setGone(ui.rv_payment_history);
                setVisible(ui.layoutEmptyList);
            }
        }
    }

    @Override
    public void showDetailOrder(OrderModel orderModel) {
        // Scrolls to the top first so that a newly opened order does not keep the scroll position
        // of the previous one.
        ui.scrollViewLayoutOrderDetail.smoothScrollTo(0, 0);

        isShowDetailOrder = true;
        setVisible(ui.btnBackHeader);
        ui.tvTitleHeader.setText("Chi tiết đơn hàng");
        setGone(ui.layoutListPaymentHistory);
        setVisible(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutOrderDetail, true);

        // The title is written up to three times and the last match wins. A swp order overrides a
        // best-sell order, which overrides the plain label. The receiver-info block is hidden
        // first and shown again only for swp orders. These flag fields and the delivery,
        // payment-type and status fields are dereferenced without a null check.
        ui.tvIdOrder.setText("Mã đơn hàng " + orderModel.getId_order() + " (Đơn hàng thường)");
        setGone(ui.layoutCustomerReceiverInfo);

        if (orderModel.getIs_order_bestsell().equalsIgnoreCase("Y")) {
            ui.tvIdOrder.setText("Mã đơn hàng " + orderModel.getId_order() + " (Đơn hàng giá tốt)");
        }

        if (orderModel.getOrder_swp().equalsIgnoreCase("Y")) {

            ui.tvIdOrder.setText("Mã đơn hàng " + orderModel.getId_order() + " (Đơn hàng mua hộ)");

            setVisible(ui.layoutCustomerReceiverInfo);
            ui.tvCustomerReceiverInfo.setText(orderModel.getOrder_swp_note());
        }

        // user information
        ui.tvOrderUsername.setText(orderModel.getLast_name() + " " + orderModel.getFirst_name());
        ui.tvOrderUserPhone.setText(orderModel.getPhone_number());

        // Any delivery value other than "store", ignoring case, is treated as delivery to the
        // company address.
        if (orderModel.getDelivery().equalsIgnoreCase("store")) {
            ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + orderModel.getStore_address());
            ui.tvDelivery.setText("Nhận tại cửa hàng");
        } else {
            ui.tvDelivery.setText("Nhận tại công ty");
            ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + orderModel.getCompany());
        }

        // Any payment type other than "cod" is shown as the 529 wallet.
        if (orderModel.getPayment_type().equalsIgnoreCase("cod")) {
            ui.tvPaymentType.setText("Thanh toán khi nhận hàng");
        } else {
            ui.tvPaymentType.setText("Ví 529");
        }

        // A coupon code takes precedence over a voucher code. Both an empty value and the literal
        // text "null" count as absent. requireNonNull cannot fail here because TextUtils.isEmpty
        // has already rejected null.
        if (!TextUtils.isEmpty(orderModel.getCode_coupon()) && !Objects.requireNonNull(orderModel.getCode_coupon()).equalsIgnoreCase("null")) {
            ui.tvCodeCouponVoucher.setText(orderModel.getCode_coupon());

        } else if (!TextUtils.isEmpty(orderModel.getCode_voucher()) && !Objects.requireNonNull(orderModel.getCode_voucher()).equalsIgnoreCase("null")) {
            ui.tvCodeCouponVoucher.setText(orderModel.getCode_voucher());

        } else {
            ui.tvCodeCouponVoucher.setText("");
        }

        if (!TextUtils.isEmpty(orderModel.getNote())) {
            setVisible(ui.tvNote);
            ui.tvNote.setText(orderModel.getNote());
        } else {
            setGone(ui.tvNote);
        }

        // Hidden first so that the evaluation appears only for a received order, status "3", whose
        // evaluate value is present and numeric for Float.valueOf.
        setGone(ui.LayoutStoreEvaluate);

        // Status codes outside "1" to "4" match no case, so the status text from the previously
        // shown order stays.
        switch (orderModel.getOrder_status()) {
            case "1":
                ui.tvOrderStatus.setText("Đang xử lý");
                break;
            case "2":
                ui.tvOrderStatus.setText("Chờ lấy hàng");
                break;
            case "3":
                ui.tvOrderStatus.setText("Đã nhận");
                if (!TextUtils.isEmpty(orderModel.getEvaluate()) && !orderModel.getEvaluate().equalsIgnoreCase("null")) {

                    setVisible(ui.LayoutStoreEvaluate);
                    setVisible(ui.rating_rating_bar_shop);
                    ui.rating_rating_bar_shop.setRating(Float.valueOf(orderModel.getEvaluate()));
                    ui.tvComment.setText(orderModel.getComment());
                    ui.tvComment.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }

                break;
            case "4":
                ui.tvOrderStatus.setText("Đã hủy");
                break;
        }

        // date created
        if (!TextUtils.isEmpty(orderModel.getCreated_at())) {
            // The timestamp is split on a space and only the part before the first space is
            // formatted. A value without a space leaves the earlier date text in place.
            String[] dateCreate = orderModel.getCreated_at().split(" ");
            if (dateCreate != null && dateCreate.length > 1) {
                String dateShow = ConvertDate.convertDateInput(dateCreate[0], "dd/MM/yyyy");
                ui.tvOrderDateCreate.setText("Ngày đặt: " + dateShow);
            }
        }

        // shop info
        if (!TextUtils.isEmpty(orderModel.getStore_name())) {
            // An empty store name or address leaves the previous text unchanged, but the phone
            // number is always overwritten.
            ui.tvOrderShopName.setText(orderModel.getStore_name());
        }
        ui.tvOrderShopPhone.setText(orderModel.getStore_phone());
        if (!TextUtils.isEmpty(orderModel.getStore_address())) {
            ui.tvOrderShopAddress.setText(orderModel.getStore_address());
        }

        // totalPayment must be set before setDataOrderDetail runs below, since that method derives
        // the discount from it. The same string is parsed as a long for that sum and as a double
        // for display.
        if (!TextUtils.isEmpty(orderModel.getTotal_payment())) {
            totalPayment = Long.valueOf(orderModel.getTotal_payment());
            ui.tvTotalPrice.setText(NumericFormater.formatCurrency(Double.valueOf(orderModel.getTotal_payment())) + "đ");
        }

        // product
        setDataOrderDetail(orderModel.getOrder_detail());
    }

    @Override
    public void setDataOrderDetail(Product529Model[] product529Models) {
        // With no products, the list is hidden and both the pre-discount and discount totals keep
        // their previous text.
        if (product529Models == null || product529Models.length == 0) {
            setGone(ui.rv_list_product_order_detail);
            return;
        }

        setVisible(ui.rv_list_product_order_detail);

        // Each line adds unit price times quantity, using price_discount when it is non-empty and
        // price otherwise. For example, one line with price_discount "20000" and quantity "2" plus
        // one with price "15000" and quantity "1" gives 40000 + 15000 = 55000.
        long totalPricePayBeforeDiscount = 0;

        ArrayList<Product529Model> productModels = new ArrayList<>();
        for (Product529Model model : product529Models) {
            productModels.add(model);

            if (!TextUtils.isEmpty(model.getPrice_discount())) {
                totalPricePayBeforeDiscount += Long.valueOf(model.getPrice_discount()) * Integer.valueOf(model.getQuantity());
            } else {
                totalPricePayBeforeDiscount += Long.valueOf(model.getPrice()) * Integer.valueOf(model.getQuantity());
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ui.rv_list_product_order_detail.setLayoutManager(layoutManager);
        ui.rv_list_product_order_detail.setHasFixedSize(true);
        ListProductPaymentAdapter adapter = new ListProductPaymentAdapter(getContext(), productModels);
        ui.rv_list_product_order_detail.setAdapter(adapter);

        ui.tvTotalPricePreDiscount.setText(NumericFormater.formatCurrency(totalPricePayBeforeDiscount) + "đ");

        // The discount is the line sum minus the order total. With the 55000 sum and a
        // totalPayment of 50000, this shows 5000. Calling this method without showDetailOrder
        // first subtracts whatever total was stored last.
        long totalPriceDiscount = totalPricePayBeforeDiscount - totalPayment;
        ui.tvTotalDiscount.setText(NumericFormater.formatCurrency(totalPriceDiscount) + "đ");
    }

    @Override
    public void showBtnBackHeader() {
        setVisible(ui.btnBackHeader);
    }

    @Override
    public void hideBtnBackHeader() {
        setGone(ui.btnBackHeader);
    }
}

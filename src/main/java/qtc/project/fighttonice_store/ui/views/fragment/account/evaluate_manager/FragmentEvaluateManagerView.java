/*
 * Shows a store's list of customer evaluations with pull-to-refresh and paging, and can swap the
 * same screen to a detail panel for one order. init wires the header, tints the rating bar and
 * builds the list. The callback is asked for data on refresh, load-more and item taps, and the
 * results come back through setDataListStoreEvaluate, setNoMoreLoading and setDataOrderDetail.
 * isShowDetailOrder records which panel is showing, so the back button closes the detail before
 * leaving. The order overload of setDataOrderDetail must store totalPayment before calling the
 * product overload, which uses it to compute the discount.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.evaluate_manager;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AnimationHelper;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrClassicFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrDefaultHandler;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.loadmore.OnLoadMoreListener;
import b.laixuantam.myaarlibrary.widgets.cptr.recyclerview.RecyclerAdapterWithHF;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.ArrayList;
import java.util.Objects;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListProductPaymentAdapter;
import qtc.project.fighttonice_store.adapter.StoreEvaluateAdapter;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.StoreEvaluateModel;

public class FragmentEvaluateManagerView extends BaseView<FragmentEvaluateManagerView.UIContainer>
        implements FragmentEvaluateManagerViewInterface {
    /**
     * Null until init runs, so the list listeners check it before each call; the back button uses
     * the listener passed to init instead.
     */
    private FragmentEvaluateManagerViewCallback callback;

    private StoreEvaluateAdapter adapter;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;
    /**
     * Handed to the adapter at construction and cleared on refresh; its size decides whether an
     * empty batch shows the empty state.
     */
    private ArrayList<StoreEvaluateModel> listDataStoreEvaluate = new ArrayList<>();
    /**
     * Set true by setDataOrderDetail for a non-null order and false by showListComment; the back
     * button reads it to choose between closing the detail and leaving.
     */
    private boolean isShowDetailOrder = false;
    /**
     * Payment total of the last order shown; if a later order has an empty total_payment, the old
     * value stays and is used in that order's discount.
     */
    private long totalPayment;

    @Override
    public void init(HomeActivity context, FragmentEvaluateManagerViewCallback listener) {
        this.callback = listener;

        ui.tvTitleHeader.setText("Đánh giá");
        // While the detail panel is open, back returns to the list instead of leaving the screen.
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                if (isShowDetailOrder) {
                    showListComment();
                } else {
                    listener.onClickBackHeader();
                }
            }
        });

        // Assumes the progress drawable is a LayerDrawable with at least three layers. Otherwise
        // the cast or getDrawable(2) throws. The filled layers are yellow and the empty background
        // gray, so the rating reads.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            LayerDrawable progressDrawable = (LayerDrawable) ui.rating_rating_bar_shop.getProgressDrawable();
            progressDrawable.getDrawable(2)
                    .setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            progressDrawable.getDrawable(1)
                    .setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            progressDrawable.getDrawable(0)
                    .setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_ATOP);
        } else {
            // The test is strictly greater than O, so API 26 itself takes this branch too. Here
            // the whole progress drawable is tinted yellow, with no separate gray for the empty
            // stars.
            DrawableCompat.setTint(ui.rating_rating_bar_shop.getProgressDrawable(),
                    ContextCompat.getColor(getContext(), R.color.yellow));
        }

        setUpListDataStoreEvaluate();

    }

    /**
     * Builds the vertical evaluation list. The adapter is wrapped in RecyclerAdapterWithHF, and
     * the wrapper is what gets attached to the RecyclerView.
     */
    private void setUpListDataStoreEvaluate() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        ui.recycler_view_list_evaluate.setLayoutManager(layoutManager);
        ui.recycler_view_list_evaluate.setHasFixedSize(true);
        adapter = new StoreEvaluateAdapter(getContext(), listDataStoreEvaluate);
        adapter.setListener(new StoreEvaluateAdapter.StoreEvaluateAdapterListener() {
            @Override
            public void onItemStoreEvaluateSelected(StoreEvaluateModel obj) {
                if (callback != null) {
                    callback.onClickItemStoreEvaluate(obj);
                }
            }
        });

        recyclerAdapterWithHF = new RecyclerAdapterWithHF(adapter);
        ui.recycler_view_list_evaluate.setAdapter(recyclerAdapterWithHF);

        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        ui.ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(true) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list and the adapter are emptied at once, and the recycled view pool is
                // cleared so no old holders are reused. After 100 ms the refresh animation ends
                // and the callback is asked to reload; the new rows arrive later through
                // setDataListStoreEvaluate.
                listDataStoreEvaluate.clear();
                adapter.notifyDataSetChanged();
                ui.recycler_view_list_evaluate.getRecycledViewPool().clear();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ui.ptrClassicFrameLayout.refreshComplete();
                        if (callback != null) {
                            callback.refreshLoadingStoreEvaluate();
                        }
                    }
                }, 100L);
            }
        });

        ui.ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Only forwards the request after 100 ms; the footer is finished later by
                // setDataListStoreEvaluate or setNoMoreLoading.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRequestLoadMoreStoreEvaluate();
                        }
                    }
                }, 100L);
            }
        });
    }

    /**
     * Goes back to the list panel and resets the title; btnBackHeader stays visible after the
     * detail panel has shown it.
     */
    public void showListComment() {
        ui.tvTitleHeader.setText("Đánh giá");
        isShowDetailOrder = false;
        setVisible(ui.layoutListComment);
        setGone(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutListComment, true);
    }

    @Override
    public void setDataListStoreEvaluate(StoreEvaluateModel[] data) {
        // A non-empty batch is appended and paging is enabled again. A null or empty batch leaves
        // the load-more state alone, so the caller must call setNoMoreLoading to end it. It shows
        // the empty state only when nothing has been loaded yet.
        if (data != null && data.length != 0) {
            hideEmptyList();
            for (StoreEvaluateModel model : data) {
                // The adapter is null only before init has run; a batch given then is dropped.
                if (adapter != null) {
                    adapter.add(model);
                }
            }
            ui.ptrClassicFrameLayout.loadMoreComplete(true);
            ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        } else {
            if (listDataStoreEvaluate.size() == 0) {
                showEmptyList();
            }
        }
    }

    @Override
    public void setNoMoreLoading() {
        // Ends the current load and turns paging off; the next non-empty batch turns it back on.
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void showEmptyList() {
        // The empty layout and the refresh layout are shown one at a time: one visible, the other
        // gone.
        setVisible(ui.layoutEmptyListEvaluate);
        setGone(ui.ptrClassicFrameLayout);
    }

    @Override
    public void hideEmptyList() {
        setGone(ui.layoutEmptyListEvaluate);
        setVisible(ui.ptrClassicFrameLayout);
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_evaluate_manager;
    }

    /**
     * Fills the detail panel from one order. is_order_bestsell, order_swp, delivery, payment_type
     * and order_status are dereferenced unchecked, so each must be non-null. The view is reused
     * across orders, so every field not reset here keeps the previous order's value. A null
     * order (none could be had) closes the detail panel and shows the list.
     */
    @Override
    public void setDataOrderDetail(OrderModel order) {
        if (order == null) {
            showListComment();
            return;
        }
        isShowDetailOrder = true;
        setVisible(ui.btnBackHeader);
        ui.tvTitleHeader.setText("Chi tiết đơn hàng");
        setGone(ui.layoutListComment);
        setVisible(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutOrderDetail, true);

        // The label is set in steps, and each later step wins. Normal is the default, a best-sell
        // "Y" replaces it, and an order_swp "Y" replaces both; an order with both flags "Y" gets
        // the order_swp label and the receiver-info row.
        ui.tvIdOrder.setText("Mã đơn hàng " + order.getId_order() + " (Đơn hàng thường)");
        setGone(ui.layoutCustomerReceiverInfo);
        if (order.getIs_order_bestsell().equalsIgnoreCase("Y")) {
            ui.tvIdOrder.setText("Mã đơn hàng " + order.getId_order() + " (Đơn hàng giá tốt)");
        }

        if (order.getOrder_swp().equalsIgnoreCase("Y")) {
            ui.tvIdOrder.setText("Mã đơn hàng " + order.getId_order() + " (Đơn hàng mua hộ)");

            setVisible(ui.layoutCustomerReceiverInfo);
            ui.tvCustomerReceiverInfo.setText(order.getOrder_swp_note());
        } else {
            setGone(ui.layoutCustomerReceiverInfo);
        }

        ui.tvOrderUsername.setText(order.getLast_name() + " " + order.getFirst_name());
        ui.tvOrderUserPhone.setText(order.getPhone_number());

        // The store address is shown only for delivery "store" when order_swp is exactly "N". Any
        // delivery value other than "store" is treated as the company, with its address.
        if (order.getDelivery().equalsIgnoreCase("store")) {
            if (!TextUtils.isEmpty(order.getStore_address()) && order.getOrder_swp().equalsIgnoreCase("N")) {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + order.getStore_address());
            } else {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: ");
            }
            ui.tvDelivery.setText("Nhận tại cửa hàng");
        } else {
            ui.tvDelivery.setText("Nhận tại công ty");
            if (!TextUtils.isEmpty(order.getCompany())) {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + order.getCompany());
            } else {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: ");
            }
        }

        // Any payment type other than "cod" (in any case) shows the wallet label.
        if (order.getPayment_type().equalsIgnoreCase("cod")) {
            ui.tvPaymentType.setText("Thanh toán khi nhận hàng");
        } else {
            ui.tvPaymentType.setText("Ví 529");
        }

        // A coupon wins over a voucher, and the literal text "null" counts as absent.
        // requireNonNull cannot throw here, because TextUtils.isEmpty is already true for null.
        if (!TextUtils.isEmpty(order.getCode_coupon()) &&
                !Objects.requireNonNull(order.getCode_coupon()).equalsIgnoreCase("null")) {
            ui.tvCodeCouponVoucher.setText(order.getCode_coupon());
        } else if (!TextUtils.isEmpty(order.getCode_voucher()) &&
                !Objects.requireNonNull(order.getCode_voucher()).equalsIgnoreCase("null")) {
            ui.tvCodeCouponVoucher.setText(order.getCode_voucher());
        } else {
            ui.tvCodeCouponVoucher.setText("");
        }

        // Resets the shared parts before the status switch, because the status branches below
        // change them for some orders.
        ui.btnContactShop.setVisibility(View.VISIBLE);
        ui.layout_contact_shop.setVisibility(View.VISIBLE);
        ui.tvOrderCancelDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));

        // With a note, tvOrderCancelDescription gets the note text but stays hidden; status "4"
        // later shows it with the cancel reason written over it.
        if (!TextUtils.isEmpty(order.getNote())) {
            setVisible(ui.tvNote);
            setGone(ui.tvOrderCancelDescription);
            ui.tvOrderCancelDescription.setText("Ghi chú: " + order.getNote());
            ui.tvNote.setText(order.getNote());
        } else {
            setGone(ui.tvNote);
            setGone(ui.tvOrderCancelDescription);
        }

        setGone(ui.LayoutStoreEvaluate);

        ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light));
        ui.btnOrderStatus.setEnabled(true);
        // Matched as strings. A status outside "1" to "4" enters no branch, so layoutStatusOrder,
        // btnOrderStatus and btnCancelOrder keep the visibility left by the previous order.
        switch (order.getOrder_status()) {
            case "1":
                ui.tvOrderStatus.setText("Chờ duyệt");
                setVisible(ui.layoutStatusOrder);
                ui.btnOrderStatus.setText("Đóng gói/giao hàng");
                setVisible(ui.btnOrderStatus);
                setVisible(ui.btnCancelOrder);
                break;
            case "2":
                ui.tvOrderStatus.setText("Chờ nhận");
                setVisible(ui.layoutStatusOrder);
                setVisible(ui.btnCancelOrder);
                ui.btnOrderStatus.setText("Hoàn thành");
                setVisible(ui.btnOrderStatus);
                break;
            case "3":
                ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                ui.tvOrderStatus.setText("Hoàn thành");
                ui.btnContactShop.setVisibility(View.GONE);
                ui.layout_contact_shop.setVisibility(View.GONE);
                setVisible(ui.layoutStatusOrder);
                setGone(ui.btnCancelOrder);
                // A completed order with a rating hides the action button and shows the stored
                // rating and comment. Float.valueOf turns a rating of "4.5" into four and a half
                // stars, and text that is not a number throws NumberFormatException.
                if (!TextUtils.isEmpty(order.getEvaluate()) && !order.getEvaluate().equalsIgnoreCase("null")) {
                    setGone(ui.btnOrderStatus);
                    setVisible(ui.LayoutStoreEvaluate);
                    setGone(ui.btnOrderStatus);

                    setVisible(ui.rating_rating_bar_shop);
                    ui.rating_rating_bar_shop.setRating(Float.valueOf(order.getEvaluate()));
                    ui.tvComment.setText(order.getComment());
                    ui.tvComment.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    setGone(ui.btnOrderStatus);
                }
                ui.btnOrderStatus.setEnabled(true);
                ui.btnOrderStatus.setBackgroundResource(R.drawable.button_login_background);
                break;
            // A cancelled order hides the note and the whole status row, and shows the cancel
            // reason (taken from the note) in red.
            case "4":
                setGone(ui.tvNote);
                ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                ui.tvOrderCancelDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                ui.tvOrderStatus.setText("Đã hủy");
                setGone(ui.layoutStatusOrder);
                setVisible(ui.tvOrderCancelDescription);
                ui.tvOrderCancelDescription.setText("Lý do hủy: " + order.getNote());
                break;
        }

        if (!TextUtils.isEmpty(order.getCreated_at())) {
            // Needs a date part and a time part split by a space; only the first part is converted
            // to dd/MM/yyyy. With one part, or an empty created_at, the previous order's date text
            // stays.
            String[] dateTime = order.getCreated_at().split(" ");
            if (dateTime != null && dateTime.length > 1) {
                String dateString = ConvertDate.convertDateInput(dateTime[0], "dd/MM/yyyy");
                ui.tvOrderDateCreate.setText("Ngày đặt: " + dateString);
            }
        }

        if (!TextUtils.isEmpty(order.getStore_name())) {
            ui.tvOrderShopName.setText(order.getStore_name());
        }
        ui.tvOrderShopPhone.setText(order.getStore_phone());

        if (!TextUtils.isEmpty(order.getStore_address())) {
            ui.tvOrderShopAddress.setText(order.getStore_address());
        }

        // The same text is parsed twice: as a Long for the discount and as a Double for display.
        // For "150000", totalPayment is 150000 and the shown text is the formatted value followed
        // by đ. Text with a decimal point makes Long.valueOf throw.
        if (!TextUtils.isEmpty(order.getTotal_payment())) {
            totalPayment = Long.valueOf(order.getTotal_payment());
            ui.tvTotalPrice.setText(NumericFormater.formatCurrency(Double.valueOf(order.getTotal_payment()))
                    + "đ");
        }

        // Must come after totalPayment is set above, since the discount below subtracts it.
        setDataOrderDetail(order.getOrder_detail());
    }

    /**
     * Each line adds its price_discount if that is non-empty, else its price, times quantity.
     * Lines of 20000 x 3 and 15000 x 2 give 90000; with totalPayment 80000 the discount shown is
     * 10000. The discount goes negative when the payment is larger than the sum, and each call
     * builds a new adapter.
     */
    public void setDataOrderDetail(Product529Model[] data) {
        if (data != null && data.length != 0) {
            setVisible(ui.rv_list_product_order_detail);
            ArrayList<Product529Model> listDataProductPayment = new ArrayList<>();
            long total_price_pre_discount = 0;
            for (Product529Model obj : data) {
                listDataProductPayment.add(obj);
                if (!TextUtils.isEmpty(obj.getPrice_discount())) {
                    total_price_pre_discount = total_price_pre_discount + (Long.valueOf(obj.getPrice_discount())
                            * Integer.valueOf(obj.getQuantity()));
                } else {
                    total_price_pre_discount = total_price_pre_discount + (Long.valueOf(obj.getPrice())
                            * Integer.valueOf(obj.getQuantity()));
                }
            }

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            ui.rv_list_product_order_detail.setLayoutManager(layoutManager);
            ui.rv_list_product_order_detail.setHasFixedSize(true);
            ListProductPaymentAdapter adapter = new ListProductPaymentAdapter(getContext(), listDataProductPayment);
            adapter.setListener(new ListProductPaymentAdapter.ListProductPaymentAdapterListener() {
                // Taps on products in the order are ignored.
                @Override
                public void onClickItemProductOrder(Product529Model obj) {
                }
            });
            ui.rv_list_product_order_detail.setAdapter(adapter);

            ui.tvTotalPricePreDiscount.setText(NumericFormater.formatCurrency(total_price_pre_discount) + "đ");
            long total_discount = total_price_pre_discount - totalPayment;
            ui.tvTotalDiscount.setText(NumericFormater.formatCurrency(total_discount) + "đ");
        } else {
            // With no products, the pre-discount and discount texts keep the previous order's
            // values.
            setGone(ui.rv_list_product_order_detail);
        }
    }

    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.layoutEmptyListEvaluate)
        public View layoutEmptyListEvaluate;

        @UiElement(R.id.ptrClassicFrameLayout)
        public PtrClassicFrameLayout ptrClassicFrameLayout;

        @UiElement(R.id.recycler_view_list_evaluate)
        public RecyclerView recycler_view_list_evaluate;

        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @UiElement(R.id.tvComment)
        public TextView tvComment;

        @UiElement(R.id.tvCodeCouponVoucher)
        public TextView tvCodeCouponVoucher;

        @UiElement(R.id.tvCustomerReceiverInfo)
        public TextView tvCustomerReceiverInfo;

        @UiElement(R.id.tvOrderUsername)
        public TextView tvOrderUsername;

        @UiElement(R.id.layoutCustomerReceiverInfo)
        public View layoutCustomerReceiverInfo;

        @UiElement(R.id.rating_rating_bar_shop)
        public RatingBar rating_rating_bar_shop;

        @UiElement(R.id.tvIdOrder)
        public TextView tvIdOrder;

        @UiElement(R.id.tvNote)
        public TextView tvNote;

        @UiElement(R.id.btnContactShop)
        public View btnContactShop;

        @UiElement(R.id.rv_list_product_order_detail)
        public RecyclerView rv_list_product_order_detail;

        @UiElement(R.id.btnCancelOrder)
        public View btnCancelOrder;

        @UiElement(R.id.btnOrderStatus)
        public TextView btnOrderStatus;

        @UiElement(R.id.tvOrderDateCreate)
        public TextView tvOrderDateCreate;

        @UiElement(R.id.tvOrderShopName)
        public TextView tvOrderShopName;

        @UiElement(R.id.tvOrderShopAddress)
        public TextView tvOrderShopAddress;

        @UiElement(R.id.tvOrderShopPhone)
        public TextView tvOrderShopPhone;

        @UiElement(R.id.tvDelivery)
        public TextView tvDelivery;

        @UiElement(R.id.tvTotalPrice)
        public TextView tvTotalPrice;

        @UiElement(R.id.tvOrderAddressDelivery)
        public TextView tvOrderAddressDelivery;

        @UiElement(R.id.tvTotalPricePreDiscount)
        public TextView tvTotalPricePreDiscount;

        @UiElement(R.id.tvTotalDiscount)
        public TextView tvTotalDiscount;

        @UiElement(R.id.tvPaymentType)
        public TextView tvPaymentType;

        @UiElement(R.id.tvOrderUserPhone)
        public TextView tvOrderUserPhone;

        @UiElement(R.id.layout_contact_shop)
        public View layout_contact_shop;

        @UiElement(R.id.tvOrderStatus)
        public TextView tvOrderStatus;

        @UiElement(R.id.tvOrderCancelDescription)
        public TextView tvOrderCancelDescription;

        @UiElement(R.id.LayoutStoreEvaluate)
        public View LayoutStoreEvaluate;

        @UiElement(R.id.layoutStatusOrder)
        public View layoutStatusOrder;

        @UiElement(R.id.layoutListComment)
        public View layoutListComment;

        @UiElement(R.id.layoutOrderDetail)
        public View layoutOrderDetail;
    }
}

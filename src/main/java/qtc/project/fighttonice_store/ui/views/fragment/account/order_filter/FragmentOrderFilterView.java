/*
 * Shows a filter screen for a store's orders and lets the user drill into a single order. The
 * filter inputs (order code, date, time and an order-type index) are kept in fields and sent
 * through the callback when a submit button is pressed. Results come back through
 * setDataListOrder, which appends them to one list shared with the recycler adapter.
 * Pull-to-refresh and load-more also go through the callback. Tapping a row switches the same
 * screen to a detail panel that renders the order, its product lines and its totals. Status and
 * cancel buttons send status-change requests back through the callback, tagged with the tapped
 * row's position.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.order_filter;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AnimationHelper;
import b.laixuantam.myaarlibrary.helper.AppUtils;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrClassicFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrDefaultHandler;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.loadmore.OnLoadMoreListener;
import b.laixuantam.myaarlibrary.widgets.cptr.recyclerview.RecyclerAdapterWithHF;
import b.laixuantam.myaarlibrary.widgets.dialog.MyDatePickerDialog;
import b.laixuantam.myaarlibrary.widgets.dialog.single_choise.MyCustomSingleChoise;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.ArrayList;
import java.util.Objects;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListProductPaymentAdapter;
import qtc.project.fighttonice_store.adapter.OrderFilterManagerAdapter;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;

/**
 * BaseView builds the layout from getViewId and the UIContainer from getUiContainer. The
 * FragmentOrderFilterViewInterface methods are the entry points the controller uses to push data
 * in. Every user action leaves through the FragmentOrderFilterViewCallback passed to init.
 */
public class FragmentOrderFilterView extends BaseView<FragmentOrderFilterView.UIContainer> implements FragmentOrderFilterViewInterface {

    /**
     * This is set in init and is used by every listener, so init must run before any of them fire.
     */
    private FragmentOrderFilterViewCallback callback;
    private OrderFilterManagerAdapter orderManagerAdapter;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;
    /**
     * This is the single backing list handed to the OrderFilterManagerAdapter in setUpListOrder.
     * It is never reassigned, only cleared, appended to or shrunk in place, and each change is
     * followed by an adapter notify.
     */
    private ArrayList<OrderModel> listDataOrder = new ArrayList<>();
    /**
     * This holds the adapter position of the last tapped row. It is sent with each status-change
     * request so the controller can later pass it back to validateItemChangeStatus.
     */
    private int positionItemSelected;
    private HomeActivity activity;
    /**
     * When true, the detail panel is visible, and the back button returns to the list instead of
     * leaving the screen.
     */
    private boolean isShowDetailOrder = false;
    private String storePhoneNumber;
    /**
     * showDetailOrder fills this from the order's total_payment before it calls
     * setDataOrderDetail, which subtracts it from the pre-discount sum to get the discount. If
     * total_payment is empty, the value from the previously shown order stays.
     */
    private long totalPayment;
    /**
     * This is the next status code that btnOrderStatus requests. showDetailOrder sets it only for
     * status "1" (to "2") and status "2" (to "3").
     */
    private String status_change = "";
    private boolean getFeedbackOrder = false;

    //    filter state
    private String dateFilterSelected;
    /**
     * This is the raw value from the time picker, which is also shown as-is in tvTimeFilter.
     * dateFilterSelected, by contrast, keeps the picker's machine value apart from the display
     * text in tvDateFilter.
     */
    private String timeFilterSelected;
    /**
     * This is the index into orderTypeNames, where -1 means no type is chosen. It is also passed
     * to the single-choice dialog as its preselected item.
     */
    private int positionOrderTypeSelected = -1;
    /**
     * This holds exactly four labels, filled by initOrderTypeFilter. Their indexes 0 to 3 become
     * type codes "1" to "4" on submit.
     */
    private String[] orderTypeNames = new String[4];


    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.btnSelectTimeFilter)
        public View btnSelectTimeFilter;
        @UiElement(R.id.btnSelectDateFilter)
        public View btnSelectDateFilter;
        @UiElement(R.id.tvTimeFilter)
        public EditText tvTimeFilter;
        @UiElement(R.id.tvDateFilter)
        public EditText tvDateFilter;
        @UiElement(R.id.layoutRootView)
        public View layoutRootView;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.recycler_view_list_order)
        public RecyclerView recycler_view_list_order;
        @UiElement(R.id.ptrClassicFrameLayout)
        public PtrClassicFrameLayout ptrClassicFrameLayout;
        @UiElement(R.id.layoutEmptyListOrder)
        public View layoutEmptyListOrder;
        @UiElement(R.id.layoutListOrder)
        public View layoutListOrder;
        @UiElement(R.id.layoutOrderDetail)
        public View layoutOrderDetail;
        @UiElement(R.id.tvIdOrder)
        public TextView tvIdOrder;
        @UiElement(R.id.tvOrderUsername)
        public TextView tvOrderUsername;
        @UiElement(R.id.tvOrderUserPhone)
        public TextView tvOrderUserPhone;
        @UiElement(R.id.tvDelivery)
        public TextView tvDelivery;
        @UiElement(R.id.tvPaymentType)
        public TextView tvPaymentType;
        @UiElement(R.id.tvCodeCouponVoucher)
        public TextView tvCodeCouponVoucher;
        @UiElement(R.id.tvOrderCancelDescription)
        public TextView tvOrderCancelDescription;
        @UiElement(R.id.tvNote)
        public TextView tvNote;
        @UiElement(R.id.tvOrderStatus)
        public TextView tvOrderStatus;
        @UiElement(R.id.tvOrderShopName)
        public TextView tvOrderShopName;
        @UiElement(R.id.tvOrderShopPhone)
        public TextView tvOrderShopPhone;
        @UiElement(R.id.tvOrderShopAddress)
        public TextView tvOrderShopAddress;
        @UiElement(R.id.tvOrderAddressDelivery)
        public TextView tvOrderAddressDelivery;
        @UiElement(R.id.tvOrderType)
        public EditText tvOrderType;
        @UiElement(R.id.btnContactShop)
        public View btnContactShop;
        @UiElement(R.id.rv_list_product_order_detail)
        public RecyclerView rv_list_product_order_detail;
        @UiElement(R.id.layoutFilterOrderLive)
        public View layoutFilterOrderLive;
        @UiElement(R.id.layoutStatusOrder)
        public View layoutStatusOrder;
        @UiElement(R.id.layout_contact_shop)
        public View layout_contact_shop;
        @UiElement(R.id.tvTotalPricePreDiscount)
        public TextView tvTotalPricePreDiscount;
        @UiElement(R.id.tvTotalDiscount)
        public TextView tvTotalDiscount;
        @UiElement(R.id.tvTotalPrice)
        public TextView tvTotalPrice;
        @UiElement(R.id.btnSelectOrderType)
        public View btnSelectOrderType;
        @UiElement(R.id.tvOrderDateCreate)
        public TextView tvOrderDateCreate;
        @UiElement(R.id.btnSubmitFilterAll)
        public View btnSubmitFilterAll;
        @UiElement(R.id.btnSubmitFilter)
        public View btnSubmitFilter;
        @UiElement(R.id.edtOrderCodeFilter)
        public EditText edtOrderCodeFilter;
        @UiElement(R.id.layoutCustomerReceiverInfo)
        public View layoutCustomerReceiverInfo;
        @UiElement(R.id.tvCustomerReceiverInfo)
        public TextView tvCustomerReceiverInfo;
        @UiElement(R.id.btnOrderStatus)
        public TextView btnOrderStatus;
        @UiElement(R.id.btnOrderCancel)
        public TextView btnOrderCancel;
        @UiElement(R.id.btnCancelOrder)
        public View btnCancelOrder;

        @UiElement(R.id.viewIndicatorOrderNotReceive)
        public View viewIndicatorOrderNotReceive;
        @UiElement(R.id.btnOrderNotReceive)
        public TextView btnOrderNotReceive;
        @UiElement(R.id.viewIndicatorOrderReceived)
        public View viewIndicatorOrderReceived;
        @UiElement(R.id.btnOrderReceived)
        public TextView btnOrderReceived;
        @UiElement(R.id.viewIndicatorOrderPending)
        public View viewIndicatorOrderPending;
        @UiElement(R.id.btnOrderPending)
        public TextView btnOrderPending;
        @UiElement(R.id.viewIndicatorOrderCancel)
        public View viewIndicatorOrderCancel;
        @UiElement(R.id.LayoutStoreEvaluate)
        public View LayoutStoreEvaluate;
        @UiElement(R.id.rating_rating_bar_shop)
        public RatingBar rating_rating_bar_shop;
        @UiElement(R.id.tvComment)
        public TextView tvComment;

    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_filter_order;
    }

    /**
     * init wires every click handler, tints the rating bar, and sets up the recycler and refresh
     * layout. It starts in the empty-list state and fills the order-type labels last. No request
     * is made here; results only arrive after a submit, refresh or controller call.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(HomeActivity activity, final FragmentOrderFilterViewCallback callback) {
        this.callback = callback;
        this.activity = activity;

        ui.tvTitleHeader.setText("Bộ lọc đơn hàng");
        ui.btnBackHeader.setVisibility(View.VISIBLE);
        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // When the detail panel is showing, back returns to the list and keeps the loaded
                // results instead of calling onClickBackHeader.
                if (!isShowDetailOrder) {
                    callback.onClickBackHeader();
                } else {
                    showListOrderManager();
                }
            }
        });

        ui.btnSubmitFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(getView());

                // A time is only meaningful with a date. A time chosen without a date shows a
                // toast and sends nothing. A date alone, or no date and no time, is allowed.
                if (!TextUtils.isEmpty(ui.tvTimeFilter.getText())) {
                    if (TextUtils.isEmpty(ui.tvDateFilter.getText())) {
                        Toast.makeText(getContext(), "Bạn chưa chọn ngày tìm kiếm.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String myOrderCode = "";
                String myDateFilter = "";
                String myTimeFilter = "";
                String orderType = "";

                // Each criterion left unset is sent as an empty string. For example, with only a
                // date picked, the request is (date value, "", "", "").
                if (!TextUtils.isEmpty(ui.edtOrderCodeFilter.getText()))
                    myOrderCode = ui.edtOrderCodeFilter.getText().toString();
                // The picker's stored value is sent here, not the display text in tvDateFilter.
                // This is why the two are kept apart.
                if (!TextUtils.isEmpty(dateFilterSelected))
                    myDateFilter = dateFilterSelected;
                if (!TextUtils.isEmpty(timeFilterSelected))
                    myTimeFilter = timeFilterSelected;

                // The zero-based dialog index is turned into a one-based code. Picking the third
                // label (index 2) sends "3"; with no choice (-1) the type stays "".
                if (positionOrderTypeSelected >= 0)
                    orderType = String.valueOf(positionOrderTypeSelected + 1);

                // The old results are cleared before the request so the reply from
                // setDataListOrder, which only appends, replaces them instead of adding to them.
                listDataOrder.clear();
                ui.recycler_view_list_order.getRecycledViewPool().clear();
                // The notify is posted to run after the current touch event is handled. Without it
                // the recycler would still hold rows for items that were just removed from the
                // list.
                ui.recycler_view_list_order.post(new Runnable() {
                    public void run() {
                        orderManagerAdapter.notifyDataSetChanged();//Call this method to refresh the list
                    }
                });
                callback.onRequestSearchOrderWithFilter(myDateFilter, myTimeFilter, myOrderCode, orderType);
            }
        });

        // This resets every filter input and its stored state to "no filter", then requests the
        // unfiltered list with four empty strings.
        ui.btnSubmitFilterAll.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(getView());

                ui.edtOrderCodeFilter.setText("");
                ui.tvDateFilter.setText("");
                ui.tvTimeFilter.setText("");
                ui.tvOrderType.setText("");
                // The stored fields have to be reset along with the text views. A later plain
                // submit reads these fields, not the cleared text.
                positionOrderTypeSelected = -1;
                dateFilterSelected = "";
                timeFilterSelected = "";

                listDataOrder.clear();
                ui.recycler_view_list_order.getRecycledViewPool().clear();
                ui.recycler_view_list_order.post(new Runnable() {
                    public void run() {
                        orderManagerAdapter.notifyDataSetChanged();//Call this method to refresh the list
                    }
                });
                callback.onRequestSearchOrderWithFilter("", "", "", "");
            }
        });

        ui.btnSelectDateFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showDialogSelectDateFilter();
            }
        });

        // The text fields open the same pickers as their buttons, so tapping either the field or
        // its icon works.
        ui.tvDateFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showDialogSelectDateFilter();
            }
        });

        ui.btnSelectTimeFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showDialogSelectTimeFilter();
            }
        });

        ui.tvTimeFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                showDialogSelectTimeFilter();
            }
        });

        //Select order type
        ui.btnSelectOrderType.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showDialogSelectOrderType();
            }
        });

        ui.tvOrderType.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                showDialogSelectOrderType();
            }
        });

        // On API levels above O, each of the three rating-bar layers is tinted on its own: the
        // background gray, secondary progress and progress yellow. Older levels tint the whole
        // progress drawable through DrawableCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            LayerDrawable stars = (LayerDrawable) ui.rating_rating_bar_shop.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_ATOP);
        } else {
            DrawableCompat.setTint(ui.rating_rating_bar_shop.getProgressDrawable(), ContextCompat.getColor(getContext(), R.color.yellow));

        }

        // setUpListOrder must run before showEmptyList and before any data call, because it
        // creates orderManagerAdapter and recyclerAdapterWithHF. Those are dereferenced without
        // null checks in the submit handlers and in setDataListOrder.
        setUpListOrder();
        showEmptyList();

        // The label array is filled last. That is still in time, because the order-type dialog can
        // only open after init has returned.
        initOrderTypeFilter();
    }

    /**
     * The empty placeholder and the pull-to-refresh container are toggled as a pair, so exactly
     * one of them shows.
     */
    @Override
    public void showEmptyList() {
        setVisible(ui.layoutEmptyListOrder);
        setGone(ui.ptrClassicFrameLayout);
    }

    @Override
    public void hideEmptyList() {
        setGone(ui.layoutEmptyListOrder);
        setVisible(ui.ptrClassicFrameLayout);
    }

    /**
     * The order adapter is wrapped in RecyclerAdapterWithHF, which is what the ptr layout uses for
     * load-more. Refresh and load-more are both routed to the callback after a 100 ms delay
     * through the base view's handler.
     */
    private void setUpListOrder() {
        ui.recycler_view_list_order.getRecycledViewPool().clear();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        ui.recycler_view_list_order.setLayoutManager(manager);
        orderManagerAdapter = new OrderFilterManagerAdapter(getContext(), listDataOrder);
        // A row tap records its position and then switches the screen to that order's detail
        // panel.
        orderManagerAdapter.setListener(new OrderFilterManagerAdapter.OrderFilterManagerAdapterListener() {
            @Override
            public void onItemOrderSelected(OrderModel item, View view, int position) {
                positionItemSelected = position;
                showDetailOrder(item);
            }
        });
        recyclerAdapterWithHF = new RecyclerAdapterWithHF(orderManagerAdapter);
        ui.recycler_view_list_order.setAdapter(recyclerAdapterWithHF);
        // Load-more starts enabled. setNoMoreLoading turns it off, and each non-empty page from
        // setDataListOrder turns it back on.
        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        ui.ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(true) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh drops the current rows first. The reply then arrives through
                // setDataListOrder as a fresh first page.
                listDataOrder.clear();
                orderManagerAdapter.notifyDataSetChanged();
                ui.recycler_view_list_order.getRecycledViewPool().clear();
                // The refresh indicator is closed before the reload request. Any loading indicator
                // the controller shows therefore doesn't overlap the pull header.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ui.ptrClassicFrameLayout.refreshComplete();
                        if (callback != null) {
                            callback.refreshLoadingOrderManager();
                        }
                    }
                }, 100);
            }
        });

        ui.ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRequestLoadMoreOrderManager();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Incoming pages are appended, so paging keeps earlier rows. An empty or null page shows the
     * empty state only if nothing is loaded at all. For example, an empty second page leaves the
     * first page's rows on screen.
     */
    @Override
    public void setDataListOrder(ArrayList<OrderModel> data) {
        ui.recycler_view_list_order.getRecycledViewPool().clear();
        if (data == null || data.size() == 0) {
            if (listDataOrder.size() == 0) {
                showEmptyList();
            }
        } else {
            hideEmptyList();
            // The items are added one by one into the shared list, so the adapter (which received
            // this same list) sees them after the notify.
            for (OrderModel model : data) {
                listDataOrder.add(model);
            }
            recyclerAdapterWithHF.notifyDataSetChanged();
            // Finishing load-more and re-enabling it lets the next scroll to the bottom request
            // another page.
            ui.ptrClassicFrameLayout.loadMoreComplete(true);
            ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        }
    }

    /**
     * The status argument is not used; the row at position is simply removed, because an order
     * whose status changed no longer fits the current filter view.
     */
    @Override
    public void validateItemChangeStatus(int position, String status) {
        // A position at or past the end is ignored. This can happen if the list was cleared, for
        // example by a refresh, between the request and the reply.
        if (listDataOrder.size() > position) {
            listDataOrder.remove(position);
            recyclerAdapterWithHF.notifyDataSetChanged();
        }
    }

    /**
     * This ends the running load-more and disables further ones until setDataListOrder re-enables
     * them with a non-empty page.
     */
    @Override
    public void setNoMoreLoading() {
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    /**
     * The list is cleared without switching to the empty state. The next setDataListOrder call
     * decides what shows.
     */
    @Override
    public void resetListData() {
        listDataOrder.clear();
        orderManagerAdapter.notifyDataSetChanged();
        ui.recycler_view_list_order.getRecycledViewPool().clear();

    }

    /**
     * This restores the list title and panel and clears the detail flag. It does not reload, so
     * the rows loaded before opening the detail stay as they were.
     */
    @Override
    public void showListOrderManager() {
        ui.tvTitleHeader.setText("Bộ lọc đơn hàng");
        isShowDetailOrder = false;
        setVisible(ui.layoutListOrder);
        setGone(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutListOrder, true);
    }

    /**
     * Every view in the detail panel is rewritten or reset from item on each call, because the
     * same views are reused for every order. The getters for bestsell, swp, delivery, payment type
     * and order status are dereferenced directly, so those fields must be non-null.
     */
    @Override
    public void showDetailOrder(final OrderModel item) {
        isShowDetailOrder = true;
        setVisible(ui.btnBackHeader);
        ui.tvTitleHeader.setText("Chi tiết đơn hàng");
        setGone(ui.layoutListOrder);
        setVisible(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutOrderDetail, true);
        // The title is first set for a regular order. It is then overwritten for a best-price
        // order and overwritten again for a buy-for-someone order, so "Y" on order_swp wins when
        // both flags are set.
        ui.tvIdOrder.setText("Mã đơn hàng " + item.getId_order() + " " + "(Đơn hàng thường)");
        setGone(ui.layoutCustomerReceiverInfo);

        if (item.getIs_order_bestsell().equalsIgnoreCase("Y"))
            ui.tvIdOrder.setText("Mã đơn hàng " + item.getId_order() + " " + "(Đơn hàng giá tốt)");
        // Only buy-for-someone orders show the receiver info block with order_swp_note. Every
        // other order hides it.
        if (item.getOrder_swp().equalsIgnoreCase("Y")) {
            ui.tvIdOrder.setText("Mã đơn hàng " + item.getId_order() + " " + "(Đơn hàng mua hộ)");
            setVisible(ui.layoutCustomerReceiverInfo);
            ui.tvCustomerReceiverInfo.setText(item.getOrder_swp_note());
        } else
            setGone(ui.layoutCustomerReceiverInfo);
        ui.tvOrderUsername.setText(item.getLast_name() + " " + item.getFirst_name());
        ui.tvOrderUserPhone.setText(item.getPhone_number());
        // For store pickup, the store address is shown only when the order is not a
        // buy-for-someone order ("N"); otherwise the label stays bare. Any delivery value other
        // than "store" is treated as company pickup.
        if (item.getDelivery().equalsIgnoreCase("store")) {
            if (!TextUtils.isEmpty(item.getStore_address()) && item.getOrder_swp().equalsIgnoreCase("N"))
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + item.getStore_address());
            else
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: ");
            ui.tvDelivery.setText("Nhận tại cửa hàng");
        } else {
            ui.tvDelivery.setText("Nhận tại công ty");
            if (!TextUtils.isEmpty(item.getCompany()))
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + item.getCompany());
            else
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: ");
        }
        // Only "cod", in any case, counts as cash on delivery. Every other payment type gets the
        // wallet label.
        if (item.getPayment_type().equalsIgnoreCase("cod"))
            ui.tvPaymentType.setText("Thanh toán khi nhận hàng");
        else
            ui.tvPaymentType.setText("Ví 529");

        // A coupon code takes priority over a voucher code. An empty value, or the literal text
        // "null", counts as absent. If both are absent, the field is blanked.
        if (!TextUtils.isEmpty(item.getCode_coupon()) && !Objects.requireNonNull(item.getCode_coupon()).equalsIgnoreCase("null"))
            ui.tvCodeCouponVoucher.setText(item.getCode_coupon());
        else if (!TextUtils.isEmpty(item.getCode_voucher()) && !Objects.requireNonNull(item.getCode_voucher()).equalsIgnoreCase("null"))
            ui.tvCodeCouponVoucher.setText(item.getCode_voucher());
        else
            ui.tvCodeCouponVoucher.setText("");

        // The contact views and the cancel-description colour are reset here because status "3"
        // and status "4" change them. Without the reset, those changes would carry over to the
        // next order shown.
        ui.btnContactShop.setVisibility(View.VISIBLE);
        ui.layout_contact_shop.setVisibility(View.VISIBLE);
        ui.tvOrderCancelDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));

        // When there is a note, only tvNote is shown. tvOrderCancelDescription gets the note text
        // but stays hidden unless the status is "4", which shows it with the cancel-reason text
        // instead.
        if (!TextUtils.isEmpty(item.getNote())) {
            setVisible(ui.tvNote);
            setGone(ui.tvOrderCancelDescription);
            ui.tvOrderCancelDescription.setText("Ghi chú: " + item.getNote());
            ui.tvNote.setText(item.getNote());
        } else {
            setGone(ui.tvNote);
            setGone(ui.tvOrderCancelDescription);
        }

        // The rating block is hidden by default and shown again only for a completed order that
        // has an evaluation.
        setGone(ui.LayoutStoreEvaluate);

        // The status colour and the button's enabled state are reset before the switch, because
        // the "3" and "4" branches recolour them.
        ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light));
        ui.btnOrderStatus.setEnabled(true);
        // For codes "1" and "2", the status button offers the next step, recorded in
        // status_change, and cancel stays available. For "3", both are hidden. For "4", the whole
        // action row is gone. Any other code matches no case and leaves these views as the
        // previous order left them.
        switch (item.getOrder_status()) {
            // For a pending order, the status button requests code "2"; for an order awaiting
            // pickup, it requests "3".
            case "1":
                status_change = "2";
                ui.tvOrderStatus.setText("Chờ duyệt");
                setVisible(ui.layoutStatusOrder);
                ui.btnOrderStatus.setText("Đóng gói/giao hàng");
                setVisible(ui.btnOrderStatus);
                setVisible(ui.btnCancelOrder);
                break;
            case "2":
                status_change = "3";
                ui.tvOrderStatus.setText("Chờ nhận");
                setVisible(ui.layoutStatusOrder);
                setVisible(ui.btnCancelOrder);
                ui.btnOrderStatus.setText("Hoàn thành");
                setVisible(ui.btnOrderStatus);

                break;
            // For a completed order, the contact views are hidden, no further status change is
            // offered, and the store's rating and comment show only if an evaluation was stored.
            case "3":
                ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                ui.tvOrderStatus.setText("Hoàn thành");
                ui.btnContactShop.setVisibility(View.GONE);
                ui.layout_contact_shop.setVisibility(View.GONE);
                setVisible(ui.layoutStatusOrder);
                setGone(ui.btnCancelOrder);
                if (!TextUtils.isEmpty(item.getEvaluate()) && !item.getEvaluate().equalsIgnoreCase("null")) {
                    setGone(ui.btnOrderStatus);
                    setVisible(ui.LayoutStoreEvaluate);
                    setGone(ui.btnOrderStatus);
                    setVisible(ui.rating_rating_bar_shop);
                    // The evaluation string is parsed as a float for the stars, so it must be
                    // numeric (for example "4" or "4.5"). Anything else throws
                    // NumberFormatException.
                    ui.rating_rating_bar_shop.setRating(Float.valueOf(item.getEvaluate()));
                    ui.tvComment.setText(item.getComment());
                    ui.tvComment.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                } else {
                    setGone(ui.btnOrderStatus);
                }
                ui.btnOrderStatus.setEnabled(true);
                ui.btnOrderStatus.setBackgroundResource(R.drawable.button_login_background);
                break;
            // For a cancelled order, the status action row is hidden and the note is shown in red
            // as the cancel reason.
            case "4":
                ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                ui.tvOrderCancelDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                ui.tvOrderStatus.setText("Đã hủy");
                setGone(ui.layoutStatusOrder);
                setVisible(ui.tvOrderCancelDescription);
                ui.tvOrderCancelDescription.setText("Lý do hủy: " + item.getNote());
                break;
        }

        // created_at is split on a space, and only the part before the first space is reformatted
        // to dd/MM/yyyy. A value without a space leaves the previous order's date on screen.
        if (!TextUtils.isEmpty(item.getCreated_at())) {
            String[] arrDate = item.getCreated_at().split(" ");
            if (arrDate != null && arrDate.length > 1) {
                String create_date = ConvertDate.convertDateInput(arrDate[0], "dd/MM/yyyy");
                ui.tvOrderDateCreate.setText("Ngày đặt: " + create_date);
            }
        }

        if (!TextUtils.isEmpty(item.getStore_name())) {
            ui.tvOrderShopName.setText(item.getStore_name());
        }
        // storePhoneNumber is overwritten for each order shown.
        storePhoneNumber = item.getStore_phone();
        ui.tvOrderShopPhone.setText(item.getStore_phone());
        if (!TextUtils.isEmpty(item.getStore_address())) {
            ui.tvOrderShopAddress.setText(item.getStore_address());
        }

        // The total is parsed with Long.valueOf, so it must be a whole-number string. It is stored
        // in totalPayment before setDataOrderDetail runs below, because that method reads it to
        // compute the discount.
        if (!TextUtils.isEmpty(item.getTotal_payment())) {
            totalPayment = Long.valueOf(item.getTotal_payment());
            ui.tvTotalPrice.setText(NumericFormater.formatCurrency(Double.valueOf(item.getTotal_payment())) + "đ");
        }
        // This call has to come after totalPayment is set, or the discount would be computed
        // against the previous order's total.
        setDataOrderDetail(item.getOrder_detail());

        // The listeners are replaced on each call, and they capture this item. A click therefore
        // always refers to the order currently on screen, along with the position recorded at the
        // row tap.
        ui.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "4" is the cancelled status handled in the switch above.
                callback.onRequestChangeStatusOrder(item, positionItemSelected, "4");
            }
        });
        // The button reads status_change at click time, not when the listener is made. The value
        // is the one set by the switch for the order on screen.
        ui.btnOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getFeedbackOrder) {
                    callback.onRequestChangeStatusOrder(item, positionItemSelected, status_change);
                }
            }
        });
    }

    /**
     * This fills the product list for the detail panel and computes two totals. The pre-discount
     * sum adds, per line, price_discount when present, otherwise price, times quantity. The
     * discount is that sum minus totalPayment. An empty or null array hides the list and leaves
     * both totals unchanged.
     */
    @Override
    public void setDataOrderDetail(Product529Model[] listProduct) {
        if (listProduct != null && listProduct.length != 0) {
            setVisible(ui.rv_list_product_order_detail);
            ArrayList<Product529Model> list = new ArrayList<>();
            long totalPricePreDiscount = 0;
            for (Product529Model element : listProduct) {
                list.add(element);
                // A worked example: a line with price_discount "20000" and quantity "2" adds
                // 40000, and a line with an empty price_discount, price "15000" and quantity "1"
                // adds 15000, giving 55000. All of these strings must be numeric, or valueOf
                // throws NumberFormatException.
                if (!TextUtils.isEmpty(element.getPrice_discount())) {
                    totalPricePreDiscount += Long.valueOf(element.getPrice_discount()) * Integer.valueOf(element.getQuantity());
                } else {
                    totalPricePreDiscount += Long.valueOf(element.getPrice()) * Integer.valueOf(element.getQuantity());
                }
            }
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            ui.rv_list_product_order_detail.setLayoutManager(manager);
            ui.rv_list_product_order_detail.setHasFixedSize(true);
            ListProductPaymentAdapter adapter = new ListProductPaymentAdapter(getContext(), list);
            adapter.setListener(new ListProductPaymentAdapter.ListProductPaymentAdapterListener() {
                @Override
                public void onClickItemProductOrder(Product529Model product) {
                    if (callback != null)
                        callback.onClickItemProductOrder(product);
                }
            });
            ui.rv_list_product_order_detail.setAdapter(adapter);
            // A new layout manager and a new adapter are attached each time, so a previous order's
            // product rows are fully replaced.
            ui.tvTotalPricePreDiscount.setText(NumericFormater.formatCurrency(totalPricePreDiscount) + "đ");
            long totalDiscount;
            // Continuing the example, a totalPayment of 50000 gives a discount of 55000 − 50000 =
            // 5000. If totalPayment is larger than the sum, the shown discount is negative.
            totalDiscount = totalPricePreDiscount - totalPayment;
            ui.tvTotalDiscount.setText(NumericFormater.formatCurrency(totalDiscount) + "đ");
        } else {
            setGone(ui.rv_list_product_order_detail);
        }
    }

    /**
     * Hiding or showing the root layout hides or shows the whole screen, both the list and the
     * detail panel, at once.
     */
    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    /**
     * Only the date callback matters in this picker. Its machine value goes to dateFilterSelected
     * and its display string to the text field; the filter sends the machine value.
     */
    public void showDialogSelectDateFilter() {
        new MyDatePickerDialog(activity, new MyDatePickerDialog.MyDatePickerDialogListener() {
            @Override
            public void onTimeSelected(String value) {
            }

            @Override
            public void onDateSelected(String displayDate, String value) {
                dateFilterSelected = value;
                ui.tvDateFilter.setText(displayDate);
            }
        }).showDatePicker();
    }

    /**
     * Only the time callback matters here. The same value is stored and displayed, and it is sent
     * on submit only together with a date.
     */
    private void showDialogSelectTimeFilter() {
        new MyDatePickerDialog(activity, new MyDatePickerDialog.MyDatePickerDialogListener() {
            @Override
            public void onTimeSelected(String value) {
                timeFilterSelected = value;
                ui.tvTimeFilter.setText(value);
            }

            @Override
            public void onDateSelected(String displayDate, String value) {
            }
        }).showTimePicker();
    }

    /**
     * The order of these labels fixes the type codes sent on submit: index 0 becomes "1" and index
     * 3 becomes "4".
     */
    private void initOrderTypeFilter() {
        orderTypeNames[0] = "Đang chờ";
        orderTypeNames[1] = "Đang giao";
        orderTypeNames[2] = "Hoàn tất";
        orderTypeNames[3] = "Hủy bỏ";
    }

    /**
     * The dialog opens with the current choice preselected, or none when the index is -1. A pick
     * updates both the stored index and the displayed label.
     */
    private void showDialogSelectOrderType() {
        new MyCustomSingleChoise(getContext(), "Chọn loại đơn hàng", positionOrderTypeSelected, orderTypeNames, new MyCustomSingleChoise.MyCustomSingleChoiseListener() {
            @Override
            public void onItemSelected(int position) {
                positionOrderTypeSelected = position;
                ui.tvOrderType.setText(orderTypeNames[position]);
            }
        }).show();
    }

}

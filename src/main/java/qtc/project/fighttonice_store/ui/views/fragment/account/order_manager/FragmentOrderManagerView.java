/*
 * Shows a shop's orders as a paged list under four status tabs, plus a filter panel and an order
 * detail panel, all in one layout. Requests go out through the callback: a list per tab, a
 * filtered search, a refresh or the next page. Results come back through setDataListOrder, which
 * appends to listDataOrder, the same list OrderManagerAdapter draws from. Picking a row stores its
 * position and opens showDetailOrder, whose buttons send status changes with that position;
 * validateUpdateStatusOrder then patches that row and returns to the list. init must run first,
 * because it builds the adapters that the tab handlers, setDataListOrder and showDetailOrder use.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.order_manager;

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
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.ArrayList;
import java.util.Objects;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListProductPaymentAdapter;
import qtc.project.fighttonice_store.adapter.OrderManagerAdapter;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.UserResponseModel;

/**
 * The generic argument makes the inherited ui field a UIContainer, so every handler below reaches
 * its views through ui.
 */
public class FragmentOrderManagerView extends BaseView<FragmentOrderManagerView.UIContainer> implements FragmentOrderManagerViewInterface {
    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.layoutRootView)
        public View layoutRootView;
        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.layoutListOrder)
        public View layoutListOrder;
        @UiElement(R.id.layoutEmptyListOrder)
        public View layoutEmptyListOrder;
        @UiElement(R.id.layoutOrderDetail)
        public View layoutOrderDetail;

        @UiElement(value = R.id.recycler_view_list_order)
        public RecyclerView recycler_view_list_order;
        @UiElement(value = R.id.ptrClassicFrameLayout)
        public PtrClassicFrameLayout ptrClassicFrameLayout;

        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @UiElement(R.id.btnOrderPending)
        public TextView btnOrderPending;
        @UiElement(R.id.btnOrderNotReceive)
        public TextView btnOrderNotReceive;
        @UiElement(R.id.btnOrderReceived)
        public TextView btnOrderReceived;
        @UiElement(R.id.btnOrderCancel)
        public TextView btnOrderCancel;
        @UiElement(R.id.viewIndicatorOrderPending)
        public View viewIndicatorOrderPending;
        @UiElement(R.id.viewIndicatorOrderNotReceive)
        public View viewIndicatorOrderNotReceive;
        @UiElement(R.id.viewIndicatorOrderReceived)
        public View viewIndicatorOrderReceived;
        @UiElement(R.id.viewIndicatorOrderCancel)
        public View viewIndicatorOrderCancel;
        @UiElement(R.id.btnCancelOrder)
        public View btnCancelOrder;
        @UiElement(R.id.btnContactShop)
        public View btnContactShop;
        @UiElement(R.id.layout_contact_shop)
        public View layout_contact_shop;

        @UiElement(R.id.btnRightFilter)
        public View btnRightFilter;
        @UiElement(R.id.layoutFilterOrderLive)
        public View layoutFilterOrderLive;
        @UiElement(R.id.edtOrderCodeFilter)
        public EditText edtOrderCodeFilter;
        /**
         * Shows the text the date picker returns for display, while dateFilterSelected keeps the
         * value that is actually sent with a search.
         */
        @UiElement(R.id.tvDateFilter)
        public EditText tvDateFilter;
        @UiElement(R.id.btnSelectDateFilter)
        public View btnSelectDateFilter;
        @UiElement(R.id.tvTimeFilter)
        public EditText tvTimeFilter;
        @UiElement(R.id.btnSelectTimeFilter)
        public View btnSelectTimeFilter;
        @UiElement(R.id.btnSubmitFilter)
        public View btnSubmitFilter;
        @UiElement(R.id.btnSubmitFilterAll)
        public View btnSubmitFilterAll;

        @UiElement(R.id.layoutStatusOrder)
        public View layoutStatusOrder;
        @UiElement(R.id.tvOrderStatus)
        public TextView tvOrderStatus;
        @UiElement(R.id.btnOrderStatus)
        public TextView btnOrderStatus;
        @UiElement(R.id.tvOrderCancelDescription)
        public TextView tvOrderCancelDescription;

        @UiElement(R.id.tvIdOrder)
        public TextView tvIdOrder;
        @UiElement(R.id.tvOrderUsername)
        public TextView tvOrderUsername;
        @UiElement(R.id.tvOrderUserPhone)
        public TextView tvOrderUserPhone;
        @UiElement(R.id.tvOrderDateCreate)
        public TextView tvOrderDateCreate;
        @UiElement(R.id.tvComment)
        public TextView tvComment;

        @UiElement(R.id.tvOrderShopName)
        public TextView tvOrderShopName;
        @UiElement(R.id.tvOrderShopAddress)
        public TextView tvOrderShopAddress;
        @UiElement(R.id.tvOrderShopPhone)
        public TextView tvOrderShopPhone;
        @UiElement(R.id.tvNote)
        public TextView tvNote;

        @UiElement(R.id.tvTotalPricePreDiscount)
        public TextView tvTotalPricePreDiscount;
        @UiElement(R.id.tvDelivery)
        public TextView tvDelivery;
        @UiElement(R.id.tvOrderAddressDelivery)
        public TextView tvOrderAddressDelivery;
        @UiElement(R.id.tvPaymentType)
        public TextView tvPaymentType;
        @UiElement(R.id.tvCodeCouponVoucher)
        public TextView tvCodeCouponVoucher;

        @UiElement(R.id.tvTotalPrice)
        public TextView tvTotalPrice;
        @UiElement(R.id.tvTotalDiscount)
        public TextView tvTotalDiscount;
        @UiElement(R.id.rv_list_product_order_detail)
        public RecyclerView rv_list_product_order_detail;
        @UiElement(R.id.layoutCustomerReceiverInfo)
        public View layoutCustomerReceiverInfo;
        @UiElement(R.id.tvCustomerReceiverInfo)
        public TextView tvCustomerReceiverInfo;

        @UiElement(R.id.LayoutStoreEvaluate)
        public View LayoutStoreEvaluate;
        @UiElement(R.id.rating_rating_bar_shop)
        public RatingBar rating_rating_bar_shop;
    }

    /**
     * Kept so the date and time pickers can be built on the hosting activity.
     */
    private HomeActivity activity;
    private FragmentOrderManagerViewCallback callback;

    /**
     * The one list instance shared with OrderManagerAdapter; it is only cleared and appended in
     * place, never reassigned, so the adapter always sees current rows.
     */
    private ArrayList<OrderModel> listDataOrder = new ArrayList<>();
    private OrderManagerAdapter orderManagerAdapter;
    /**
     * Wraps orderManagerAdapter and is the adapter attached to the RecyclerView; data changes in
     * setDataListOrder and validateUpdateStatusOrder notify through it.
     */
    private RecyclerAdapterWithHF recyclerAdapterWithHF;
    /**
     * True while the detail panel is on screen; the back button and validateUpdateStatusOrder read
     * it to decide whether to return to the list.
     */
    private boolean isShowDetailOrder = false;

    private String orderStatus = "1";
    private boolean isShowDetailOrderUser = false;
    /**
     * Row position of the order opened in detail, sent back with every status change request so
     * validateUpdateStatusOrder patches the same row.
     */
    private int positionItemSelected;
    /**
     * Next status predicted by showDetailOrder: "1" gives "2" and "2" gives "3"; for statuses "3"
     * and "4" it keeps the previous value.
     */
    private String status_change = "";
    /**
     * While false, the status button in detail sends a status change; while true it asks for the
     * order's feedback instead.
     */
    private boolean getFeedbackOrder = false;
    private UserResponseModel userModel;
    /**
     * Phone of the store of the order last shown in detail, used by the contact button.
     */
    private String storePhoneNumber;
    /**
     * Values picked in the date and time dialogs; both are cleared by the show-all filter button.
     */
    private String dateFilterSelected;
    private String timeFilterSelected;
    /**
     * Payment total of the order in detail; showDetailOrder sets it before calling
     * setDataOrderDetail, which subtracts it to get the discount.
     */
    private long totalPayment;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(final HomeActivity activity, final FragmentOrderManagerViewCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // Read from preferences once, when the view is set up.
        userModel = AppProvider.getPreferences().getUserModel();

        // set text title
        ui.tvTitleHeader.setText("Đơn mua");
        // The back button stays hidden while the list shows; showDetailOrder is what makes it
        // visible.
        ui.btnBackHeader.setVisibility(View.GONE);
        // show button right filter
        setVisible(ui.btnRightFilter);
        // The filter panel starts hidden; the right filter button below only reports the click to
        // the callback.
        setGone(ui.layoutFilterOrderLive);

        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                // In detail mode the back press is handled here by returning to the list; only in
                // list mode is it passed to the callback to leave the screen.
                if (!isShowDetailOrder) {
                    // trở về trang phía trước
                    callback.onClickBackHeader();
                } else {
                    ui.btnBackHeader.setVisibility(View.GONE);
                    showListOrderManager();
                }
            }
        });

        ui.btnRightFilter.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClickBtnRightFilter();
                }
            }
        });

        ui.btnOrderPending.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                // Each tab handler follows the same order: clear all tab highlights, highlight
                // this tab, empty the shared list, set the adapter's status code, notify, then
                // request data. Emptying first matters because setDataListOrder appends, so rows
                // of the previous tab would otherwise stay above the new ones.
                resetTextTitle();
                ui.btnOrderPending.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderPending);

                // clear listDataOrder nếu người dùng click tab mới
                listDataOrder.clear();
                // The tab codes "1" to "4" are the same values as an order's status;
                // showDetailOrder later reads this code in its "2" and "4" cases to choose the
                // buttons.
                orderManagerAdapter.setCurrentStatusOrder("1");
                orderManagerAdapter.notifyDataSetChanged();
                callback.onRequestGetListOrder("1");
            }
        });
        ui.btnOrderNotReceive.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                resetTextTitle();
                ui.btnOrderNotReceive.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderNotReceive);

                // clear listDataOrder nếu người dùng click tab mới
                listDataOrder.clear();
                orderManagerAdapter.setCurrentStatusOrder("2");
                orderManagerAdapter.notifyDataSetChanged();
                callback.onRequestGetListOrder("2");
            }
        });
        ui.btnOrderReceived.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                resetTextTitle();
                ui.btnOrderReceived.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderReceived);

                // clear listDataOrder nếu người dùng click tab mới
                listDataOrder.clear();
                orderManagerAdapter.setCurrentStatusOrder("3");
                orderManagerAdapter.notifyDataSetChanged();
                callback.onRequestGetListOrder("3");
            }
        });
        ui.btnOrderCancel.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                resetTextTitle();
                ui.btnOrderCancel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderCancel);

                // clear listDataOrder nếu người dùng click tab mới
                listDataOrder.clear();
                orderManagerAdapter.setCurrentStatusOrder("4");
                orderManagerAdapter.notifyDataSetChanged();
                callback.onRequestGetListOrder("4");
            }
        });

        ui.btnContactShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is ignored until an order with a non-empty store phone has been opened
                // in detail.
                if (!TextUtils.isEmpty(storePhoneNumber)) {
                    callback.onClickContactStore(storePhoneNumber);
                }
            }
        });

        ui.btnSubmitFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyBoard(getView());
                // A time without a date is refused with a toast; every other mix, including all
                // fields empty, is sent. The date is checked by its field text, but the value sent
                // is dateFilterSelected.
                if (!TextUtils.isEmpty(ui.tvTimeFilter.getText()) && TextUtils.isEmpty(ui.tvDateFilter.getText())) {
                    Toast.makeText(getContext(), "Bạn chưa chọn ngày tìm kiếm.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty inputs become "" rather than null. Example: code "A12" with no date or
                // time sends ("", "", "A12").
                String idOrder = "";
                if (!TextUtils.isEmpty(ui.edtOrderCodeFilter.getText())) {
                    idOrder = ui.edtOrderCodeFilter.getText().toString();
                }

                String dateOrder = "";
                if (!TextUtils.isEmpty(dateFilterSelected)) {
                    dateOrder = dateFilterSelected;
                }

                String timeOrder = "";
                if (!TextUtils.isEmpty(timeFilterSelected)) {
                    timeOrder = timeFilterSelected;
                }

                listDataOrder.clear();
                // The recycled views are dropped and the notify is queued on the RecyclerView, so
                // the cleared list is drawn after the current touch event finishes rather than
                // inside it.
                ui.recycler_view_list_order.getRecycledViewPool().clear();
                ui.recycler_view_list_order.post(new Runnable() {
                    @Override
                    public void run() {
                        orderManagerAdapter.notifyDataSetChanged();
                    }
                });
                callback.onRequestSearchOrderWithFilter(dateOrder, timeOrder, idOrder);
            }
        });

        ui.btnSubmitFilterAll.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyBoard(getView());

                // Clears the visible fields and the stored picker values together, so a later
                // filtered search cannot reuse an old date or time.
                ui.edtOrderCodeFilter.setText("");
                ui.tvDateFilter.setText("");
                ui.tvTimeFilter.setText("");
                dateFilterSelected = "";
                timeFilterSelected = "";

                listDataOrder.clear();
                ui.recycler_view_list_order.getRecycledViewPool().clear();
                ui.recycler_view_list_order.post(new Runnable() {
                    @Override
                    public void run() {
                        orderManagerAdapter.notifyDataSetChanged();
                    }
                });
                // Three empty strings ask for the unfiltered list.
                callback.onRequestSearchOrderWithFilter("", "", "");
            }
        });

        ui.btnSelectDateFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                showDialogSelectDateFilter();
            }
        });

        ui.btnSelectTimeFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                showDialogSelectTimeFilter();
            }
        });

        // Above API 26 the filled layers of the stars drawable are tinted yellow and the empty
        // background gray, so the rating reads. On older versions the whole drawable is tinted
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // A RatingBar's progress drawable is a layer list of background (0), secondary
            // progress (1) and progress (2), which is why layer 0 gets gray and the other two
            // yellow.
            LayerDrawable stars = (LayerDrawable) ui.rating_rating_bar_shop.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_ATOP);
        } else {
            DrawableCompat.setTint(ui.rating_rating_bar_shop.getProgressDrawable(),
                    ContextCompat.getColor(getContext(), R.color.yellow));
        }
        // The adapters must exist before any tab click or data delivery; the empty state shows
        // until setDataListOrder receives a non-empty page.
        setUpListOrder();
        showEmptyList();
    }

    /**
     * Turns every tab label white and hides every indicator, so the caller can then highlight
     * exactly one tab.
     */
    private void resetTextTitle() {
        // reset text indicator
        ui.btnOrderPending.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ui.btnOrderNotReceive.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ui.btnOrderReceived.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ui.btnOrderCancel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        setGone(ui.viewIndicatorOrderPending);
        setGone(ui.viewIndicatorOrderNotReceive);
        setGone(ui.viewIndicatorOrderReceived);
        setGone(ui.viewIndicatorOrderCancel);
    }

    @Override
    public void showEmptyList() {
        // The empty state and the list frame are switched together, so only one of them is visible
        // at a time.
        setVisible(ui.layoutEmptyListOrder);
        setGone(ui.ptrClassicFrameLayout);
    }

    @Override
    public void hideEmptyList() {
        setGone(ui.layoutEmptyListOrder);
        setVisible(ui.ptrClassicFrameLayout);
    }

    @Override
    public void resetListData() {
        // Only empties the backing list; no adapter is notified here, so rows on screen change on
        // the next notify.
        listDataOrder.clear();
    }

    @Override
    public void setCurrentTab(int currentIndexTab) {
        resetTextTitle();
        switch (currentIndexTab) {
            case 0:
                ui.btnOrderPending.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderPending);
                break;
            case 1:
                ui.btnOrderNotReceive.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderNotReceive);
                break;
            case 2:
                ui.btnOrderReceived.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderReceived);
                break;
            case 3:
                ui.btnOrderCancel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
                setVisible(ui.viewIndicatorOrderCancel);
                break;
        }
    }

    /**
     * setup list order
     */
    private void setUpListOrder() {
        ui.recycler_view_list_order.getRecycledViewPool().clear();

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        ui.recycler_view_list_order.setLayoutManager(llm);
        // The adapter is given listDataOrder itself, so appending to that list and notifying is
        // enough to show new rows.
        orderManagerAdapter = new OrderManagerAdapter(getContext(), listDataOrder);
        orderManagerAdapter.setListener(new OrderManagerAdapter.OrderManagerAdapterListener() {
            @Override
            public void onItemOrderSelected(OrderModel item, View view, int position) {
                // The position is stored before the detail opens, so the detail buttons send it
                // with their requests.
                positionItemSelected = position;
                showDetailOrder(item);
            }

            @Override
            public void onChangeStatusItemOrder(OrderModel item, int position, String newStatus) {
                // A status change started from a row goes straight to the callback with that row's
                // position.
                callback.onRequestChangeStatusOrder(item, position, newStatus);

            }
        });

        recyclerAdapterWithHF = new RecyclerAdapterWithHF(orderManagerAdapter);
        ui.recycler_view_list_order.setAdapter(recyclerAdapterWithHF);

        // Load more starts enabled; setNoMoreLoading turns it off and the next non-empty page from
        // setDataListOrder turns it back on.
        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
        ui.ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(true) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // reset lại list data
                listDataOrder.clear();
                orderManagerAdapter.notifyDataSetChanged();
                ui.recycler_view_list_order.getRecycledViewPool().clear();

                handler.postDelayed(new Runnable() {
                    @Override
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
                // Waits 100 ms before asking the callback for the next page; that page is appended
                // by setDataListOrder.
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
     * cập nhật status và comment cho item order tại vị trí position
     */
    @Override
    public void validateUpdateStatusOrder(int position, String newStatus, String comment) {
        // A position at or past the list end is ignored. Otherwise the row's status and comment
        // are changed in place, the wrapper is notified, and an open detail panel is closed back
        // to the list.
        if (listDataOrder.size() > position) {
            listDataOrder.get(position).setOrder_status(newStatus);
            listDataOrder.get(position).setComment(comment);
            recyclerAdapterWithHF.notifyDataSetChanged();

            if (listDataOrder.size() == 0) {
                showEmptyList();
            }
            if (isShowDetailOrder) {
                ui.btnBackHeader.setVisibility(View.GONE);
                showListOrderManager();
            }
        }
    }

    /**
     * @param list cập nhật dữ liệu lên giao diện
     */
    @Override
    public void setDataListOrder(ArrayList<OrderModel> list) {
        // Appends the page rather than replacing rows; callers empty the list first when a tab,
        // filter or refresh starts over.
        ui.recycler_view_list_order.getRecycledViewPool().clear();
        // A null or empty page shows the empty state only when nothing is loaded yet, and returns
        // before loadMoreComplete, leaving the paging state as it was. Example: ten rows shown and
        // an empty second page leave the ten rows on screen.
        if (list == null || list.size() == 0) {
            if (listDataOrder.size() == 0) {
                showEmptyList();
            }
            return;
        }
        hideEmptyList();
        for (OrderModel item : list) {
            listDataOrder.add(item);
        }
        recyclerAdapterWithHF.notifyDataSetChanged();
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    /**
     * disable loading
     */
    @Override
    public void setNoMoreLoading() {
        // Ends the running load more and stops further ones until setDataListOrder enables them
        // again.
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void showListOrderManager() {
        // The back button is left as it is; both callers hide it before calling.
        ui.tvTitleHeader.setText("Đơn mua");

        isShowDetailOrder = false;
        setVisible(ui.layoutListOrder);
        setGone(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutListOrder, true);
    }

    @Override
    public void showDetailOrder(final OrderModel item) {
        // The views are reused for every order, so each visibility, color, text and enabled state
        // that some case changes is reset here before the switch.
        isShowDetailOrder = true;
        setVisible(ui.btnBackHeader);
        ui.tvTitleHeader.setText("Chi tiết đơn hàng");

        setGone(ui.layoutListOrder);
        setVisible(ui.layoutOrderDetail);
        AnimationHelper.fade(ui.layoutOrderDetail, true);

        // mã đơn hàng
        ui.tvIdOrder.setText("Mã đơn hàng " + item.getId_order() + " (Đơn hàng thường)");

        setGone(ui.layoutCustomerReceiverInfo);
        // The order type label is written three times: normal by default, then overwritten when
        // is_order_bestsell is "Y", then again when order_swp is "Y", so the latter wins when both
        // are "Y". Both fields must be non-null, since equalsIgnoreCase is called on them.
        if (item.getIs_order_bestsell().equalsIgnoreCase("Y")) {
            ui.tvIdOrder.setText("Mã đơn hàng " + item.getId_order() + " (Đơn hàng giá tốt)");
        }

        // nếu đơn hàng mua hộ hiển thị thông tin người nhận
        if (item.getOrder_swp().equalsIgnoreCase("Y")) {
            ui.tvIdOrder.setText("Mã đơn hàng " + item.getId_order() + " (Đơn hàng mua hộ)");

            setVisible(ui.layoutCustomerReceiverInfo);
            ui.tvCustomerReceiverInfo.setText(item.getOrder_swp_note());
        } else {
            setGone(ui.layoutCustomerReceiverInfo);
        }

        ui.tvOrderUsername.setText(item.getLast_name() + " " + item.getFirst_name());
        ui.tvOrderUserPhone.setText(item.getPhone_number());
        // địa chỉ nhận hàng
        if (item.getDelivery().equalsIgnoreCase("store")) {
            if (!TextUtils.isEmpty(item.getStore_address()) && item.getOrder_swp().equalsIgnoreCase("N")) {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + item.getStore_address());
            } else {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: ");
            }
            ui.tvDelivery.setText("Nhận tại cửa hàng");
        } else {
            ui.tvDelivery.setText("Nhận tại công ty");
            if (!TextUtils.isEmpty(item.getCompany())) {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: " + item.getCompany());
            } else {
                ui.tvOrderAddressDelivery.setText("Địa chỉ nhận hàng: ");
            }
        }

        // Only "cod", in any case, selects cash on delivery; every other payment type gets the
        // wallet label.
        if (item.getPayment_type().equalsIgnoreCase("cod")) {
            ui.tvPaymentType.setText("Thanh toán khi nhận hàng");
        } else {
            ui.tvPaymentType.setText("Ví 529");
        }
        // set coupon voucher
        if (!TextUtils.isEmpty(item.getCode_coupon()) && !Objects.requireNonNull(item.getCode_coupon()).equalsIgnoreCase("null")) {
            ui.tvCodeCouponVoucher.setText(item.getCode_coupon());
        } else {
            if (!TextUtils.isEmpty(item.getCode_voucher()) && !Objects.requireNonNull(item.getCode_voucher()).equalsIgnoreCase("null")) {
                ui.tvCodeCouponVoucher.setText(item.getCode_voucher());
            } else {
                ui.tvCodeCouponVoucher.setText("");
            }
        }

        ui.btnContactShop.setVisibility(View.VISIBLE);
        ui.layout_contact_shop.setVisibility(View.VISIBLE);
        ui.tvOrderCancelDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_default));
        // hiển thị ghi chú nếu đơn hàng có ghi chú
        if (!TextUtils.isEmpty(item.getNote())) {
            setVisible(ui.tvNote);
            setGone(ui.tvOrderCancelDescription);
            ui.tvOrderCancelDescription.setText("Ghi chú: " + item.getNote());
            ui.tvNote.setText(item.getNote());
        } else {
            setGone(ui.tvNote);
            setGone(ui.tvOrderCancelDescription);
        }
        // Hidden by default; only a status "3" order with an evaluation shows the rating block.
        setGone(ui.LayoutStoreEvaluate);
        // status order
        ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light));

        // Reset because cases "2" and "4" may have disabled the buttons for an earlier order.
        ui.btnOrderStatus.setEnabled(true);
        ui.btnOrderStatus.setBackgroundResource(R.drawable.button_login_background);
        ui.btnCancelOrder.setEnabled(true);
        ui.btnCancelOrder.setBackgroundResource(R.color.red);
        // Branches on the order's status code, the same "1" to "4" codes the tabs use, and sets
        // status_change for the status button.
        switch (item.getOrder_status()) {
            // order pending
            case "1":
                status_change = "2"; // predict new status
                ui.tvOrderStatus.setText("Chờ duyệt");
                setVisible(ui.layoutStatusOrder);
                ui.btnOrderStatus.setText("Đóng gói/giao hàng");
                setVisible(ui.btnOrderStatus);
                setVisible(ui.btnCancelOrder);
                break;
            // order status not receiver (đang giao hàng)
            case "2":
                // When the adapter's current code is "1", the cancel button is hidden and the
                // status button keeps the step-one label but is shown disabled.
                status_change = "3"; // predict new status

                ui.tvOrderStatus.setText("Chờ nhận");
                setVisible(ui.layoutStatusOrder);

                setVisible(ui.btnCancelOrder);
                ui.btnOrderStatus.setText("Hoàn thành");
                setVisible(ui.btnOrderStatus);

                if (orderManagerAdapter != null && orderManagerAdapter.getCurrentStatusOrder().equalsIgnoreCase("1")) {
                    setGone(ui.btnCancelOrder);
                    ui.btnOrderStatus.setText("Đóng gói/giao hàng");
                    ui.btnOrderStatus.setEnabled(false);
                    ui.btnOrderStatus.setBackgroundResource(R.drawable.button_login_background_disable);
                }
                break;
            // order status reveiced (đã giao hàng)
            case "3":
                // A completed order hides the contact, cancel and status buttons; with an
                // evaluation present and not "null", that value is parsed as a float for the
                // rating bar, so it must be numeric.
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
                    ui.rating_rating_bar_shop.setRating(Float.valueOf(item.getEvaluate()));
                    ui.tvComment.setText(item.getComment());
                    ui.tvComment.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    setGone(ui.btnOrderStatus);
                }
                // The hidden status button is put back to its enabled look so nothing disabled
                // carries over.
                ui.btnOrderStatus.setEnabled(true);
                ui.btnOrderStatus.setBackgroundResource(R.drawable.button_login_background);
                break;
            // order status cancel (đơn hàng bị hủy)
            case "4":
                // A cancelled order shows the reason from its note in red and hides the status
                // layout.
                setGone(ui.tvNote);
                ui.tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                ui.tvOrderCancelDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                ui.tvOrderStatus.setText("Đã hủy");
                setGone(ui.layoutStatusOrder);
                setVisible(ui.tvOrderCancelDescription);
                ui.tvOrderCancelDescription.setText("Lý do hủy: " + item.getNote());
                // When the adapter's current code is "1" or "2", the cancel button stays visible
                // but disabled and the reason is taken from the order's comment instead of its
                // note.
                if (orderManagerAdapter != null && orderManagerAdapter.getCurrentStatusOrder().equalsIgnoreCase("1")
                        || orderManagerAdapter.getCurrentStatusOrder().equalsIgnoreCase("2")) {
                    setVisible(ui.btnCancelOrder);
                    setGone(ui.btnOrderStatus);
                    ui.btnCancelOrder.setEnabled(false);
                    ui.btnCancelOrder.setBackgroundResource(R.drawable.button_login_background_disable);
                    ui.tvOrderCancelDescription.setText("Lý do hủy: " + item.getComment());
                }
                break;
        }

        if (!TextUtils.isEmpty(item.getCreated_at())) {
            // created_at must hold a date and a time split by a space; its date part is
            // reformatted as dd/MM/yyyy. A value without a space leaves the date text from the
            // previous order.
            String[] dateTime = item.getCreated_at().split(" ");
            if (dateTime != null && dateTime.length > 1) {
                String newTime = ConvertDate.convertDateInput(dateTime[0], "dd/MM/yyyy");
                ui.tvOrderDateCreate.setText("Ngày đặt: " + newTime);
            }
        }

        if (!TextUtils.isEmpty(item.getStore_name())) {
            ui.tvOrderShopName.setText(item.getStore_name());
        }

        // Stored even when empty, in which case the contact button does nothing.
        storePhoneNumber = item.getStore_phone();
        ui.tvOrderShopPhone.setText(item.getStore_phone());

        if (!TextUtils.isEmpty(item.getStore_address())) {
            ui.tvOrderShopAddress.setText(item.getStore_address());
        }

        if (!TextUtils.isEmpty(item.getTotal_payment())) {

            // total_payment is parsed as a long for the discount and as a double for display, so
            // it must be numeric; it is set before setDataOrderDetail, which reads it.
            totalPayment = Long.valueOf(item.getTotal_payment());
            ui.tvTotalPrice.setText(NumericFormater.formatCurrency(Double.valueOf(item.getTotal_payment())) + "đ");
        }
        setDataOrderDetail(item.getOrder_detail());
        // Both listeners are replaced on each call so they capture this order; cancel always asks
        // for status "4" at positionItemSelected.
        ui.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onRequestChangeStatusOrder(item, positionItemSelected, "4");
            }
        });

        ui.btnOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads getFeedbackOrder and status_change at click time, not when the order was
                // shown.
                if (getFeedbackOrder) {
                    callback.onRequestGetFeedbackOrder(item.getId_order(), item.getId_store());
                } else {
                    callback.onRequestChangeStatusOrder(item, positionItemSelected, status_change);
                }
            }
        });
    }

    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    @Override
    public void setDataOrderDetail(Product529Model[] listProduct) {
        // A null or empty array hides the product list and returns, leaving both price totals as
        // they were.
        if (listProduct == null || listProduct.length == 0) {
            setGone(ui.rv_list_product_order_detail);
            return;
        }
        setVisible(ui.rv_list_product_order_detail);
        ArrayList<Product529Model> listData = new ArrayList<Product529Model>();
        long totalPre = 0L;
        // Each line adds price_discount when non-empty, else price, times quantity. Example: 50000
        // discounted × 2 plus 30000 × 1 gives 130000; with totalPayment 120000 the discount shown
        // is 10000.
        for (Product529Model product : listProduct) {
            listData.add(product);
            if (!TextUtils.isEmpty(product.getPrice_discount())) {
                totalPre += (Long.valueOf(product.getPrice_discount()) * Integer.valueOf(product.getQuantity()));
            } else {
                totalPre += (Long.valueOf(product.getPrice()) * Integer.valueOf(product.getQuantity()));
            }
        }
        // A new layout manager and adapter are built on every call, so no product rows carry over
        // from the previous order.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        ui.rv_list_product_order_detail.setLayoutManager(llm);
        ui.rv_list_product_order_detail.setHasFixedSize(true);
        ListProductPaymentAdapter adapter = new ListProductPaymentAdapter(getContext(), listData);
        adapter.setListener(new ListProductPaymentAdapter.ListProductPaymentAdapterListener() {
            @Override
            public void onClickItemProductOrder(Product529Model item) {
                if (callback != null) {
                    callback.onClickItemProductOrder(item);
                }
            }
        });
        ui.rv_list_product_order_detail.setAdapter(adapter);
        // tổng giá sp trước khởi sử dụng ưu đãi
        ui.tvTotalPricePreDiscount.setText((NumericFormater.formatCurrency(totalPre)) + "đ");
        long totalDiscount = totalPre - totalPayment;
        ui.tvTotalDiscount.setText(NumericFormater.formatCurrency(totalDiscount) + "đ");
    }

    public void showDialogSelectDateFilter() {
        new MyDatePickerDialog(activity, new MyDatePickerDialog.MyDatePickerDialogListener() {
            @Override
            public void onDateSelected(String day, String stringDate) {
                // The display text goes into the field and the other string is kept for the
                // search; the time callback is left empty because only the date picker is shown.
                dateFilterSelected = stringDate;
                ui.tvDateFilter.setText(day);
            }

            @Override
            public void onTimeSelected(String stringDate) {

            }
        }).showDatePicker();
    }

    private void showDialogSelectTimeFilter() {
        new MyDatePickerDialog(activity, new MyDatePickerDialog.MyDatePickerDialogListener() {
            @Override
            public void onDateSelected(String day, String stringDate) {

            }

            @Override
            public void onTimeSelected(String stringDate) {
                // The same string is both displayed and kept for the search.
                timeFilterSelected = stringDate;
                ui.tvTimeFilter.setText(stringDate);
            }
        }).showTimePicker();
    }

    @Override
    public BaseUiContainer getUiContainer() {
        // Returns a fresh, empty container for the fields of the layout below.
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_order_manager;
    }
}

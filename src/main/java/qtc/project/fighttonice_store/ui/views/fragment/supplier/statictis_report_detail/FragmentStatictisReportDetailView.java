/*
 * Shows one supplier report in two switchable panels: an order panel with a title, creation time,
 * a two-column grid of industrial items and up to two option/description rows, and a statistics
 * panel with a grid of product statistics or an empty placeholder. init wires the header buttons,
 * the store filter field and three adapters whose backing lists are fields of this class;
 * setDataDetail then fills those lists, and configTypeView picks the visible panel. Tapping an
 * industrial item opens an overlay and asks the callback for that item's stores, which arrive
 * through setDataListStoreIndustrial. Tapping a product opens an overlay with its remaining
 * quantity, and the email button passes a screenshot of the window to the callback.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_report_detail;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.ArrayList;
import java.util.Arrays;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListIndustrialAdapter;
import qtc.project.fighttonice_store.adapter.ListProductStatictisAdapter;
import qtc.project.fighttonice_store.adapter.ListStoreIndustrialAdapter;
import qtc.project.fighttonice_store.model.ItemIndustrialReportModel;
import qtc.project.fighttonice_store.model.ItemStatictisModel;
import qtc.project.fighttonice_store.model.ReportStatictisModel;
import qtc.project.fighttonice_store.model.StoreIndustrialModel;

public class FragmentStatictisReportDetailView extends BaseView<FragmentStatictisReportDetailView.UIContainer>
        implements FragmentStatictisReportDetailViewInterface {

    /**
     * Receiver of back, store-request and email events; each use is null-checked, so a null
     * callback turns those actions into no-ops.
     */
    private FragmentStatictisReportDetailViewCallback callback;

    /**
     * Needed by takeScreenShot to reach the window and display; set in init.
     */
    private HomeActivity activity;

    /**
     * Either "report" or "statictis"; it is read by the header toggle, so configTypeView must have
     * set it before that button is tapped.
     */
    private String typeView;

    /**
     * Order id copied from the last setDataDetail entity and sent with each store request for an
     * industrial item.
     */
    private String id_supplier_order;

    private ListIndustrialAdapter listIndustrialAdapter;

    /**
     * Shared by reference with listIndustrialAdapter, so setDataDetail changes this list and then
     * notifies the adapter rather than handing it a new list.
     */
    private ArrayList<ItemIndustrialReportModel> listReportIndustrial = new ArrayList<>();

    private ListProductStatictisAdapter listProductStatictisAdapter;

    private ArrayList<ItemStatictisModel> listProductStatictis = new ArrayList<>();

    private ListStoreIndustrialAdapter listStoreIndustrialAdapter;

    private ArrayList<StoreIndustrialModel> listStoreIndustrial = new ArrayList<>();

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_statictis_report_detail;
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public void init(final HomeActivity activity, FragmentStatictisReportDetailViewCallback callback) {
        this.callback = callback;
        this.activity = activity;
        setVisible(ui.btnRightHeader);

        ui.btnBackHeader.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickBackHeader();
            }
        });

        ui.btnRightHeader.setImageResource(R.drawable.ic_img_bottom_menu_order);
        // Flips between the two panels: "report" becomes "statictis", and any other value,
        // including "statictis", becomes "report".
        ui.btnRightHeader.setOnClickListener(v -> {
            if (typeView.equalsIgnoreCase("report")) {
                typeView = "statictis";
            } else {
                typeView = "report";
            }

            configTypeView(typeView);
        });

        ui.btnBackLayoutReportDetailStoreIndustrial.setOnClickListener(v -> hideLayoutDetailReportIndustrial());

        // Each edit is handed to the store adapter's Filter, so the store list narrows as the user
        // types.
        ui.edtStoreFilter.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        if (null != listStoreIndustrialAdapter) {
                            listStoreIndustrialAdapter.getFilter().filter(s);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }
                });

        ui.btnBackDetailStatictisProduct.setOnClickListener(v -> hideLayoutDetailStatictisProduct());

        ui.btnSendEmailReportDetail.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSendImageEmailReport(takeScreenShot());
            }
        });

        setupListIndustrial();
        setupListProductStatictis();
        setupListStoreIndustrial();
    }

    /**
     * Captures the window's decor view through its drawing cache and returns the part below the
     * status bar.
     */
    private Bitmap takeScreenShot() {
        View rootView = activity.getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap fullBitmap = rootView.getDrawingCache();

        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // crop off the status bar at the top
        int statusBarHeight = rect.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        Bitmap screenBitmap = Bitmap.createBitmap(fullBitmap, 0, statusBarHeight, width, height - statusBarHeight);

        // Released only after createBitmap has read fullBitmap, because that bitmap belongs to the
        // cache.
        rootView.destroyDrawingCache();

        return screenBitmap;
    }

    @Override
    public void setDataDetail(ReportStatictisModel entity) {
        if (null == entity) {
            return;
        }

        id_supplier_order = entity.getId_order();
        ui.tvDetailTitle.setText(entity.getTitle());
        if (!TextUtils.isEmpty(entity.getCreated_at())) {
            // created_at is expected as a date and a time separated by a space; the date part is
            // reformatted to dd-MM-yyyy and joined to the time with a comma, and a value without a
            // space leaves the date text unchanged.
            String[] dateTime = entity.getCreated_at().split(" ");
            if (dateTime != null && dateTime.length > 1) {
                String localDate = ConvertDate.convertDateInput(dateTime[0], "dd-MM-yyyy");
                ui.tvReportDateCreate.setText(localDate + "," + dateTime[1]);
            }
        }

        // A null or empty industrial array hides the industrial grid entirely; it has no empty
        // placeholder.
        if (null != entity.getReport_industrial() && entity.getReport_industrial().length > 0) {
            setVisible(ui.recycler_view_list_industrial);
            listReportIndustrial.addAll(Arrays.asList(entity.getReport_industrial()));
            listIndustrialAdapter.notifyDataSetChanged();

        } else {
            setGone(ui.recycler_view_list_industrial);
        }

        // For statistics, an empty or missing detail array hides the grid and shows
        // layoutEmptyStatictis instead.
        if (null != entity.getStatictis() && null != entity.getStatictis().getDetail()
                && entity.getStatictis().getDetail().length > 0) {
            setVisible(ui.recycler_view_list_staticits);
            setGone(ui.layoutEmptyStatictis);
            listProductStatictis.addAll(Arrays.asList(entity.getStatictis().getDetail()));
            listProductStatictisAdapter.notifyDataSetChanged();
        } else {
            setGone(ui.recycler_view_list_staticits);
            setVisible(ui.layoutEmptyStatictis);
        }

        // An option row is hidden only when both its type and its description are empty; if just
        // one is present, the row shows and the missing field keeps its previous text.
        if (TextUtils.isEmpty(entity.getType_option_1()) && TextUtils.isEmpty(entity.getDescription_1())) {
            setGone(ui.layoutItemTypeOption1);
        } else {
            setVisible(ui.layoutItemTypeOption1);

            if (!TextUtils.isEmpty(entity.getType_option_1())) {
                ui.tvTypeOption1.setText(entity.getType_option_1());
            }

            if (!TextUtils.isEmpty(entity.getDescription_1())) {
                ui.tvDescription1.setText(entity.getDescription_1());
            }
        }

        if (TextUtils.isEmpty(entity.getType_option_2()) && TextUtils.isEmpty(entity.getDescription_2())) {
            setGone(ui.layoutItemTypeOption2);
        } else {
            setVisible(ui.layoutItemTypeOption2);

            if (!TextUtils.isEmpty(entity.getType_option_2())) {
                ui.tvTypeOption2.setText(entity.getType_option_2());
            }

            if (!TextUtils.isEmpty(entity.getDescription_2())) {
                ui.tvDescription2.setText(entity.getDescription_2());
            }
        }
    }

    @Override
    public void configTypeView(String type) {
        typeView = type;
        switch (type) {
            case "report":
                ui.tvTitleHeader.setText("Chi tiết đơn");
                setVisible(ui.layoutReportDetail);
                setGone(ui.layoutStatictisDetail);
                break;

            case "statictis":
                ui.tvTitleHeader.setText("Chi tiết thống kê");
                setGone(ui.layoutReportDetail);
                setVisible(ui.layoutStatictisDetail);
                break;


        }
    }

    private void setupListIndustrial() {
        // Two columns stacked vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ui.recycler_view_list_industrial.setLayoutManager(layoutManager);
        ui.recycler_view_list_industrial.setHasFixedSize(true);

        listIndustrialAdapter = new ListIndustrialAdapter(getContext(), listReportIndustrial);
        listIndustrialAdapter.setListener(new ListIndustrialAdapter.ListIndustrialAdapterListener() {
            @Override
            public void onCLickItemIndustrial(ItemIndustrialReportModel item) {
                showLayoutDetailReportIndustrial(item);
            }

        });
        ui.recycler_view_list_industrial.setAdapter(listIndustrialAdapter);
    }

    private void setupListProductStatictis() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ui.recycler_view_list_staticits.setLayoutManager(layoutManager);
        ui.recycler_view_list_staticits.setHasFixedSize(true);

        listProductStatictisAdapter = new ListProductStatictisAdapter(getContext(), listProductStatictis);
        listProductStatictisAdapter.setListener(new ListProductStatictisAdapter.ListProductStatictisAdapterListener() {
            @Override
            public void onCLickItemProductStatictis(ItemStatictisModel item) {
                showLayoutDetailProductStatictis(item);
            }
        });
        ui.recycler_view_list_staticits.setAdapter(listProductStatictisAdapter);
    }

    /**
     * Opens the store overlay for one industrial item and shows a zero count until
     * setDataListStoreIndustrial supplies the stores.
     */
    private void showLayoutDetailReportIndustrial(ItemIndustrialReportModel item) {
        setVisible(ui.layoutReportDetailStoreIndustrial);

        ui.tvReportDetailIndustrialTitle.setText(item.getIndustrial());
        ui.tvTotalStore.setText("Có tất cả " + 0 + " cửa hàng");

        if (null != callback) {
            // id_supplier_order is whatever setDataDetail last stored and is null if setDataDetail
            // has not run.
            callback.onRequestStoreReportIndustrial(id_supplier_order, item.getId());
        }
    }

    @Override
    public void setDataListStoreIndustrial(StoreIndustrialModel[] listStore) {
        if (listStore != null && listStore.length > 0) {
            setVisible(ui.lvListStoreIndustrial);
            listStoreIndustrial.clear();
            listStoreIndustrialAdapter.getListData().clear();
            listStoreIndustrialAdapter.getListDataBackup().clear();

            if (null != listStoreIndustrialAdapter) {
                listStoreIndustrialAdapter.getListDataBackup().addAll(Arrays.asList(listStore));
                listStoreIndustrialAdapter.getListData().addAll(Arrays.asList(listStore));
                for (StoreIndustrialModel model : listStore) {
                    listStoreIndustrialAdapter.add(model);
                }
            }
            ui.tvTotalStore.setText("Có tất cả " + listStore.length + " cửa hàng");
        } else {
            ui.tvTotalStore.setText("Có tất cả " + 0 + " cửa hàng");
            setGone(ui.lvListStoreIndustrial);
        }
    }

    private void setupListStoreIndustrial() {
        listStoreIndustrialAdapter = new ListStoreIndustrialAdapter(getContext(), listStoreIndustrial);
        ui.lvListStoreIndustrial.setAdapter(listStoreIndustrialAdapter);
    }

    private void hideLayoutDetailReportIndustrial() {
        setGone(ui.layoutReportDetailStoreIndustrial);
    }

    /**
     * Opens the product overlay with customer count and remaining stock; a null item leaves the
     * overlay closed.
     */
    private void showLayoutDetailProductStatictis(ItemStatictisModel item) {
        if (null == item) {
            return;
        }
        setVisible(ui.layoutDetailStatictisProduct);
        ui.tvProductDetailTitle.setText(item.getProduct());
        ui.statictis_total_count_quantity.setText("- " + item.getCount_quantity() + " khách hàng");
        // quantity and count_quantity are strings that must parse as integers or Integer.valueOf
        // throws; with quantity "10" and count_quantity "3" the remaining count shown is 7.
        int remain = Integer.valueOf(item.getQuantity()) - Integer.valueOf(item.getCount_quantity());
        ui.statictis_total_count_quantity_remain.setText("- " + remain + " sản phẩm");
    }

    private void hideLayoutDetailStatictisProduct() {
        setGone(ui.layoutDetailStatictisProduct);
    }

    /**
     * View bindings resolved from R.layout.layout_fragment_statictis_report_detail; the header's
     * right button is bound to the btnRightFilter id.
     */
    public static class UIContainer extends BaseUiContainer {

        @UiElement(R.id.layoutRootView) public View layoutRootView;
        @UiElement(R.id.btnBackHeader) public View btnBackHeader;
        @UiElement(R.id.btnRightFilter) public ImageView btnRightHeader;
        @UiElement(R.id.tvTitleHeader) public TextView tvTitleHeader;

        @UiElement(R.id.layoutReportDetail) public View layoutReportDetail;
        @UiElement(R.id.tvDetailTitle) public TextView tvDetailTitle;
        @UiElement(R.id.tvReportDateCreate) public TextView tvReportDateCreate;
        @UiElement(R.id.recycler_view_list_industrial) public RecyclerView recycler_view_list_industrial;
        @UiElement(R.id.recycler_view_list_staticits) public RecyclerView recycler_view_list_staticits;
        @UiElement(R.id.layoutEmptyStatictis) public View layoutEmptyStatictis;
        @UiElement(R.id.layoutItemTypeOption1) public View layoutItemTypeOption1;
        @UiElement(R.id.tvTypeOption1) public TextView tvTypeOption1;
        @UiElement(R.id.tvDescription1) public TextView tvDescription1;
        @UiElement(R.id.layoutItemTypeOption2) public View layoutItemTypeOption2;
        @UiElement(R.id.tvTypeOption2) public TextView tvTypeOption2;
        @UiElement(R.id.tvDescription2) public TextView tvDescription2;
        @UiElement(R.id.btnSendEmailReportDetail) public View btnSendEmailReportDetail;

        @UiElement(R.id.layoutReportDetailStoreIndustrial) public View layoutReportDetailStoreIndustrial;
        @UiElement(R.id.btnBackLayoutReportDetailStoreIndustrial) public View btnBackLayoutReportDetailStoreIndustrial;
        @UiElement(R.id.tvReportDetailIndustrialTitle) public TextView tvReportDetailIndustrialTitle;
        @UiElement(R.id.edtStoreFilter) public EditText edtStoreFilter;
        @UiElement(R.id.tvTotalStore) public TextView tvTotalStore;
        @UiElement(R.id.lvListStoreIndustrial) public ListView lvListStoreIndustrial;

        @UiElement(R.id.layoutDetailStatictisProduct) public View layoutDetailStatictisProduct;
        @UiElement(R.id.btnBackDetailStatictisProduct) public View btnBackDetailStatictisProduct;
        @UiElement(R.id.tvProductDetailTitle) public TextView tvProductDetailTitle;
        @UiElement(R.id.statictis_total_count_quantity) public TextView statictis_total_count_quantity;
        @UiElement(R.id.statictis_total_count_quantity_remain) public TextView statictis_total_count_quantity_remain;

        @UiElement(R.id.layoutStatictisDetail) public View layoutStatictisDetail;
    }
}

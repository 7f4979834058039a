/*
 * Drives a product-list screen: a two-column grid with pull-to-refresh and load-more, a search bar
 * with keyword history, a category picker dialog and a per-item popup menu. User actions are
 * passed out through the callback, and results come back through the setter methods, which append
 * to the adapter's lists and toggle the empty, loading and list views. init must run first,
 * because it builds the adapter and popup menu that the setters and listeners use without null
 * checks. The flag isShowListProductPromotion, false after init, decides whether the filter box
 * filters the loaded items locally or sends a debounced filter request.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.list;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.AppUtils;
import b.laixuantam.myaarlibrary.helper.KeyboardUtils;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrClassicFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrDefaultHandler;
import b.laixuantam.myaarlibrary.widgets.cptr.PtrFrameLayout;
import b.laixuantam.myaarlibrary.widgets.cptr.loadmore.OnLoadMoreListener;
import b.laixuantam.myaarlibrary.widgets.cptr.recyclerview.RecyclerAdapterWithHF;
import b.laixuantam.myaarlibrary.widgets.popupmenu.ActionItem;
import b.laixuantam.myaarlibrary.widgets.popupmenu.MyCustomPopupMenu;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.ListProductAdapter;
import qtc.project.fighttonice_store.dialog.option.OptionModel;
import qtc.project.fighttonice_store.dialog.option.OptionSelectDialog;
import qtc.project.fighttonice_store.model.CategoryProductModel;
import qtc.project.fighttonice_store.model.Product529Model;

public class FragmentListProductView extends BaseView<FragmentListProductView.UIContainer> implements FragmentListProductViewInterface {

    /**
     * Backing list handed to the ListProductAdapter in setupListProduct; favorite, selection and
     * promotion updates index it by the same position the adapter reports in its listener
     * callbacks.
     */
    private ArrayList<Product529Model> listDataProduct = new ArrayList<>();
    private ListProductAdapter listProductAdapter;
    /**
     * Wraps listProductAdapter and is set on the RecyclerView, so change notifications for the
     * grid go through this object.
     */
    private RecyclerAdapterWithHF recyclerAdapterWithHF;
    private FragmentListProductViewCallback callback;
    private MyCustomPopupMenu quickAction;
    /**
     * Null until setDataListCategory runs; showDialogSelectCategoryProduct treats null as "not
     * fetched yet" and requests the list instead of opening the dialog.
     */
    private CategoryProductModel[] dataListCategory;
    /**
     * Set when the category label is tapped, so the dialog opens once the fetched categories
     * arrive; setDataListCategory clears it so later category updates don't reopen the dialog.
     */
    private boolean isClickFilterProductByCategory;

    private HomeActivity activity;
    private ArrayAdapter<String> itemsAdapter;

    /**
     * Product whose grid item was tapped last; both popup menu actions act on it.
     */
    private Product529Model itemProductSelected;

    /**
     * Set by configGetProductPromotionByStore; it changes how the filter box searches and makes
     * clearListProduct post its work to the handler.
     */
    private boolean isShowListProductPromotion;

    /**
     * Cancelled on every keystroke; a cancelled java.util.Timer cannot schedule again, so
     * promotion mode creates a new one for each text change.
     */
    private Timer timer = new Timer();
    /**
     * Pause after the last keystroke before a promotion filter request is sent.
     */
    private final long DELAY = 1000; // milliseconds

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void init(HomeActivity activity, FragmentListProductViewCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.isShowListProductPromotion = false;
        KeyboardUtils.setupUI(getView(), activity);


        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyBoard(getView());
                callback.onClickBackHeader();
            }
        });
        // If the suggestion panel is open and products are loaded, this only closes the panel;
        // with no products it also leaves the screen.
        ui.button_back_filter.setOnClickListener(new ScaleTouchListener() {
            @Override
            public void onClick(View view) {
                ui.edit_filter.setEnabled(false);
                ui.edit_filter.clearFocus();
                AppUtils.hideKeyBoard(getView());
                if (ui.layoutSuggestFilter.getVisibility() == View.VISIBLE
                        && listDataProduct.size() > 0) {
                    setGone(ui.layoutSuggestFilter);
                    setVisible(ui.btnSearchFilter);
                } else {
                    setGone(ui.layoutSuggestFilter);
                    callback.onClickBackHeader();
                }
            }
        });
        // Opens the search panel with the box enabled, focused and the cursor at the end of the
        // current text, and swaps the search button for the panel.
        ui.btnSearchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.edit_filter.setEnabled(true);
                ui.edit_filter.requestFocus();
                ui.edit_filter.setSelection(ui.edit_filter.getText().length());
                AppUtils.showKeyboard(getContext());

                setVisible(ui.layoutSuggestFilter);
                setGone(ui.btnSearchFilter);

            }
        });

        ui.button_submit_search.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        // The keyboard's search key acts like the submit button; returning true consumes the
        // action so the IME does not handle it further.
        ui.edit_filter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Empties the shown history list and asks the callback to clear the stored history as
        // well.
        ui.btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDataSearch.clear();
                itemsAdapter.notifyDataSetChanged();

                callback.clearListSearchHistory();
            }
        });

        // Marks the tap so that, if categories are not loaded yet, setDataListCategory opens the
        // dialog once they arrive.
        ui.tvCategoryFilter.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View view) {
                isClickFilterProductByCategory = true;
                showDialogSelectCategoryProduct();
            }
        });

        ui.edit_filter_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dropping the pending request on every change means only text that stays
                // unchanged for DELAY is sent.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Outside promotion mode the filter runs locally over the items already loaded in
                // the adapter.
                if (!isShowListProductPromotion) {
                    // handle search
                    if (listProductAdapter != null) {
                        listProductAdapter.getFilter().filter(s);
                    }
                } else {
                    // Example: typing "a" then "b" within a second schedules "a", the second
                    // change cancels it, and a single request for "ab" goes out 1000 ms after the
                    // last keystroke.
                    if (s.length() >= 1) {
                        //user pauses its typing for 1000 millisecond(s)
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's background thread, so the callback is posted
                                // to the handler instead of being called here.
                                String key = s.toString().trim();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRequestFilterListProduct(key, "");
                                    }
                                });
                            }
                        }, DELAY);
                    } else {
                        // Clearing the box sends an empty-key request at once, without waiting for
                        // the delay.
                        callback.onRequestFilterListProduct("", "");
                    }
                }
            }
        });

        // Builds the adapter and the refresh and load-more handlers that every data setter relies
        // on.
        setupListProduct();

        setUpPopupMenu();
    }

    /**
     * Popup with two actions whose ids 1 and 2 are matched in the switch below; both pass
     * itemProductSelected to the callback.
     */
    private void setUpPopupMenu() {
        ActionItem itemDetail = new ActionItem(1, "Xem chi tiết", null);
        ActionItem itemPromotion = new ActionItem(2, "Tạo khuyến mãi", null);

        quickAction = new MyCustomPopupMenu(getContext());
        quickAction.addActionItem(itemDetail);
        quickAction.addActionItem(itemPromotion);
        quickAction.setOnActionItemClickListener(new MyCustomPopupMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(MyCustomPopupMenu source, int pos, int actionId) {
                switch (actionId) {
                    case 1:
                        if (callback != null) {
                            callback.showProductDetai(itemProductSelected);
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.changeToFragmentCreateItemBestsell(itemProductSelected);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the popup anchored at the tapped item's view after hiding the keyboard.
     */
    private void showOptionProductSelect(View anchorView) {
        AppUtils.hideKeyBoard(getView());
        quickAction.show(anchorView);
    }

    /**
     * Each field is bound to the view whose id is given in its annotation.
     */
    public static class UIContainer extends BaseUiContainer {

        @BaseUiContainer.UiElement(R.id.layoutHeader)
        public View layoutHeader;

        @BaseUiContainer.UiElement(R.id.btnBackHeader)
        public View btnBackHeader;

        @BaseUiContainer.UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        @BaseUiContainer.UiElement(R.id.tvSubtitleHeader)
        public TextView tvSubtitleHeader;

        @BaseUiContainer.UiElement(R.id.layoutProductList)
        public View layoutProductList;

        @BaseUiContainer.UiElement(R.id.recycler_view_list_product)
        public RecyclerView recycler_view_list_product;

        @BaseUiContainer.UiElement(R.id.ptrClassicFrameLayout)
        public PtrClassicFrameLayout ptrClassicFrameLayout;

        @BaseUiContainer.UiElement(R.id.layoutEmptyList)
        public View layoutEmptyList;

        @BaseUiContainer.UiElement(R.id.layoutRootView)
        public View layoutRootView;

        @BaseUiContainer.UiElement(R.id.layoutFilterProduct)
        public View layoutFilterProduct;

        @BaseUiContainer.UiElement(R.id.layout_filter_container)
        public View layout_filter_container;

        @BaseUiContainer.UiElement(R.id.button_back_filter)
        public View button_back_filter;

        @BaseUiContainer.UiElement(R.id.edit_filter)
        public EditText edit_filter;

        @BaseUiContainer.UiElement(R.id.btnSearchFilter)
        public View btnSearchFilter;

        @BaseUiContainer.UiElement(R.id.layoutSuggestFilter)
        public View layoutSuggestFilter;

        @BaseUiContainer.UiElement(R.id.button_submit_search)
        public View button_submit_search;

        @BaseUiContainer.UiElement(R.id.recycler_view_list_hot_key)
        public RecyclerView recycler_view_list_hot_key;

        @BaseUiContainer.UiElement(R.id.lvKeySearchHistory)
        public ListView lvKeySearchHistory;

        @BaseUiContainer.UiElement(R.id.btnClearHistory)
        public View btnClearHistory;

        @BaseUiContainer.UiElement(R.id.tvCategoryFilter)
        public TextView tvCategoryFilter;

        @BaseUiContainer.UiElement(R.id.layoutShimmerProductList)
        public View layoutShimmerProductList;

        @BaseUiContainer.UiElement(R.id.edit_filter_product)
        public EditText edit_filter_product;

    }

    /**
     * Clears only the backing list, not the adapter's data and backup lists, and does nothing
     * while the adapter does not exist.
     */
    @Override
    public void resetListDataPromotion() {
        if (listProductAdapter != null) {
            listDataProduct.clear();
            listProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTitle(String title) {
        ui.tvTitleHeader.setText(title);
    }

    @Override
    public void configGetProductPromotionByStore() {
        isShowListProductPromotion = true;
    }

    @Override
    public void setSubtitle(String text) {
        setVisible(ui.tvSubtitleHeader);
        ui.tvSubtitleHeader.setText(text);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    /**
     * Closes the search panel the same way the back button does, then sends the trimmed text as
     * the keyword with an empty category. Empty text sends nothing; whitespace-only text passes
     * the check and sends an empty keyword.
     */
    private void performSearch() {
        ui.edit_filter.setEnabled(false);
        ui.edit_filter.clearFocus();
        AppUtils.hideKeyBoard(getView());
        setGone(ui.layoutSuggestFilter);
        setVisible(ui.btnSearchFilter);

        if (!TextUtils.isEmpty(ui.edit_filter.getText())) {
            String keyword = ui.edit_filter.getText().toString().trim();
            callback.onRequestFilterListProduct(keyword, "");
        }
    }

    /**
     * Search mode: only the filter bar stays visible, and after 500 ms a simulated tap on the
     * search button opens the panel and keyboard.
     */
    @Override
    public void configSearchProduct() {
        setVisible(ui.layout_filter_container);
        setGone(ui.layoutHeader);
        setGone(ui.layoutProductList);
        setGone(ui.layoutFilterProduct);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ui.btnSearchFilter.performClick();
            }
        }, 500);
    }

    /**
     * Category mode: header and category filter bar shown, search bar hidden; the product list's
     * visibility is left as it is.
     */
    @Override
    public void configGetProductByCategory() {
        setGone(ui.layout_filter_container);
        setVisible(ui.layoutHeader);
        setVisible(ui.layoutFilterProduct);
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_product_list;
    }

    /**
     * Ends the current load-more and disables it; the next non-empty setDataListProductByCategory
     * or setdataListProductFilter call enables it again.
     */
    @Override
    public void setNoMoreLoading() {
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    /**
     * Empties the backing list and the adapter's data and backup lists. In promotion mode this
     * runs through the handler, after any tasks already queued there, rather than at once.
     */
    @Override
    public void clearListProduct() {
        if (isShowListProductPromotion) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listDataProduct.clear();
                    if (listProductAdapter != null) {
                        listProductAdapter.getListData().clear();
                        listProductAdapter.getListDataBackup().clear();
                        listProductAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            listDataProduct.clear();
            if (listProductAdapter != null) {
                listProductAdapter.getListData().clear();
                listProductAdapter.getListDataBackup().clear();
                listProductAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty or null page shows the empty view only when nothing is loaded yet, so an empty
     * later page keeps the items already shown.
     */
    @Override
    public void setDataListProductByCategory(Product529Model[] productItems) {
        if (productItems == null || productItems.length == 0) {
            if (listDataProduct.size() == 0) {
                showEmptyListProdcut();
            }
            return;
        }

        hideEmptyListProduct();

        // Appends the page to the adapter's backup and data lists, then adds each item through
        // adapter.add; unlike setdataListProductFilter, listDataProduct is not appended here.
        listProductAdapter.getListDataBackup().addAll(Arrays.asList(productItems));
        listProductAdapter.getListData().addAll(Arrays.asList(productItems));

        for (Product529Model item : productItems) {
            listProductAdapter.add(item);
        }

        // Re-enables load-more after each non-empty page so the next scroll to the bottom can
        // request more.
        recyclerAdapterWithHF.notifyDataSetChanged();
        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    /**
     * Positions at or past the end of the list are ignored; the string is stored as given.
     */
    @Override
    public void setProductFavorite(String favorite, int position) {
        if (listDataProduct != null && listDataProduct.size() > position) {
            listDataProduct.get(position).setFavourite_product(favorite);
            recyclerAdapterWithHF.notifyItemChanged(position);
        }
    }

    /**
     * Appends each item to the backing list and to the adapter's backup and data lists, and also
     * makes the list area visible.
     */
    @Override
    public void setdataListProductFilter(Product529Model[] productItems) {
        if (productItems == null || productItems.length == 0) {
            if (listDataProduct.size() == 0) {
                showEmptyListProdcut();
            }
            return;
        }

        hideEmptyListProduct();
        setVisible(ui.layoutProductList);

        for (Product529Model item : productItems) {
            listDataProduct.add(item);
            listProductAdapter.getListDataBackup().add(item);
            listProductAdapter.getListData().add(item);
        }

        recyclerAdapterWithHF.notifyDataSetChanged();

        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    /**
     * Adds ten locally built items with the same fixed id, name and price, switches the adapter to
     * promotion rows and disables load-more.
     */
    @Override
    public void setDataSampleProductPromotion() {
        hideEmptyListProduct();

        for (int i = 0; i < 10; i++) {
            Product529Model model = new Product529Model();
            model.setId_product("fake");
            model.setProduct_name("product_promotion_fake");
            model.setProduct_price("10000");
            model.setProductType(Product529Model.ProductType.PROMOTION);
            listDataProduct.add(model);
        }
        listProductAdapter.setTypeProduct(ListProductAdapter.TypeProduct.PROMOTION);
        recyclerAdapterWithHF.notifyDataSetChanged();

        ui.ptrClassicFrameLayout.loadMoreComplete(true);
        ui.ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    /**
     * Marks the item selected after the callback has validated it; the position must be inside
     * listDataProduct.
     */
    @Override
    public void validateItemPromotionSelectedSuccess(int position) {
        listDataProduct.get(position).setSelected(true);
        recyclerAdapterWithHF.notifyItemChanged(position);
    }

    /**
     * Clearing the recycled pool before setting a new layout manager and adapter keeps old item
     * views from being reused.
     */
    private void setupListProduct() {
        ui.recycler_view_list_product.getRecycledViewPool().clear();

        // Two vertical columns; items may have different heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        ui.recycler_view_list_product.setLayoutManager(staggeredGridLayoutManager);
        ui.recycler_view_list_product.setHasFixedSize(true);

        listProductAdapter = new ListProductAdapter(getContext(), this.listDataProduct);
        // Each listener hides the keyboard and then either opens the popup or forwards the item
        // and position to the callback, whose answer comes back through the position-based
        // setters.
        listProductAdapter.setListener(new ListProductAdapter.ListProductAdapterListener() {
            @Override
            public void onItemProductClick(Product529Model product, int pos, View anchorView) {
                AppUtils.hideKeyBoard(getView());
                ui.edit_filter_product.clearFocus();
                itemProductSelected = product;
                showOptionProductSelect(anchorView);
            }

            @Override
            public void onCheckStatusItemProductPromotionSelected(int position, Product529Model model) {
                AppUtils.hideKeyBoard(getView());
                callback.onRequestCheckStatusItemPromotionSelected(position, model);
            }

            @Override
            public void onAddProductFavorite(Product529Model model, int position) {
                AppUtils.hideKeyBoard(getView());
                callback.onRequestAddProductFavorite(model, position);
            }

            @Override
            public void onRemoveProductFavorite(Product529Model model, int position) {
                AppUtils.hideKeyBoard(getView());
                callback.onRequestRemoveProductFavorite(model, position);
            }
        });


        recyclerAdapterWithHF = new RecyclerAdapterWithHF(listProductAdapter);
        ui.recycler_view_list_product.setAdapter(recyclerAdapterWithHF);

        ui.ptrClassicFrameLayout.setLoadMoreEnable(true);

        // After 100 ms the pull indicator is closed first and then a reload is requested, so the
        // indicator does not wait for the data.
        ui.ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(true) {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                AppUtils.hideKeyBoard(getView());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ui.ptrClassicFrameLayout.refreshComplete();
                        callback.onRequestRefreshListProduct();
                    }
                }, 100);
            }
        });

        // The 100 ms delay runs the request through the handler; callback is checked for null
        // before use.
        ui.ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRequestLoadMoreListProduct();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Search keywords, newest first; the ArrayAdapter uses this list as its data, so changes show
     * after notifyDataSetChanged.
     */
    ArrayList<String> listDataSearch = new ArrayList<>();

    /**
     * Appends to any keywords already held, so repeated calls accumulate. A new adapter is built
     * on each call, and tapping a row puts its keyword in the box and searches.
     */
    @Override
    public void setDataProductSearchHistory(ArrayList<String> listDataSearch) {
        this.listDataSearch.addAll(listDataSearch);

        itemsAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, this.listDataSearch);
        ui.lvKeySearchHistory.setAdapter(itemsAdapter);

        ui.lvKeySearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ui.edit_filter.setText(FragmentListProductView.this.listDataSearch.get(position));
                performSearch();
            }
        });
    }

    /**
     * Inserting at index 0 keeps the newest keyword on top; before an adapter exists the key is
     * only stored.
     */
    @Override
    public void addItemKeySearch(String key) {
        listDataSearch.add(0, key);
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides both the loading layout and the list so only the empty message remains.
     */
    @Override
    public void showEmptyListProdcut() {
        setVisible(ui.layoutEmptyList);

        setGone(ui.layoutShimmerProductList);
        setGone(ui.ptrClassicFrameLayout);
    }

    /**
     * Called before non-empty data is shown; it also hides the loading layout that is visible
     * before the first result.
     */
    private void hideEmptyListProduct() {
        setGone(ui.layoutEmptyList);
        setGone(ui.layoutShimmerProductList);

        setVisible(ui.ptrClassicFrameLayout);
    }

    /**
     * Stores "Y" or "N" in the same field that setProductFavorite fills with a raw string.
     */
    @Override
    public void setStatusItemProductFavorite(boolean isFavorite, int position) {
        if (listDataProduct != null && listDataProduct.size() > position) {
            listDataProduct.get(position).setFavourite_product(isFavorite ? "Y" : "N");
            recyclerAdapterWithHF.notifyItemChanged(position);
        }
    }

    /**
     * Opens the dialog only when a category tap is still waiting for this data.
     */
    @Override
    public void setDataListCategory(CategoryProductModel[] listCategory) {
        this.dataListCategory = listCategory;
        if (isClickFilterProductByCategory) {
            isClickFilterProductByCategory = false;
            showDialogSelectCategoryProduct();
        }
    }

    /**
     * With no categories yet this asks for them and returns; the pending flag set by the tap lets
     * setDataListCategory reopen it.
     */
    private void showDialogSelectCategoryProduct() {
        AppUtils.hideKeyBoard(getView());

        if (dataListCategory == null) {
            callback.onRequestGetListCategoryProduct();
            return;
        }

        ArrayList<OptionModel> list = new ArrayList<>();

        for (int i = 0; i < dataListCategory.length; i++) {
            CategoryProductModel item = dataListCategory[i];

            OptionModel model = new OptionModel();
            // Line breaks are removed from each category name before it is shown; the category
            // model rides along as custom data for the selection handler.
            String category = item.getCategory().replace("\n", "").replace("\r", "");
            model.setTitle(category);
            model.setOptionType(OptionModel.OptionType.DEFAULT);
            model.setCustomData(item);

            list.add(model);
        }

        OptionSelectDialog dialog = OptionSelectDialog.createNewInstance(list, new OptionSelectDialog.OptionSelectDialogListener() {
            @Override
            public void onItemOptionSelected(OptionModel item) {
                // A null selection is ignored.
                if (item == null) {
                    return;
                }

                CategoryProductModel customData = (CategoryProductModel) item.getCustomData();

                // Closes the search panel the same way performSearch does before filtering.
                ui.edit_filter.setEnabled(false);
                ui.edit_filter.clearFocus();
                AppUtils.hideKeyBoard(getView());
                setGone(ui.layoutSuggestFilter);
                setVisible(ui.btnSearchFilter);

                String category = customData.getCategory();
                category = category.replace("\n", "").replace("\r", "");
                // The cleaned category goes into both the search box and the category label, and
                // is sent as the category with an empty keyword.
                ui.edit_filter.setText(category);
                ui.tvCategoryFilter.setText(category);
                callback.onRequestFilterListProduct("", category);
            }

            // Multi-selection results are only logged.
            @Override
            public void onListItemOptionSelected(ArrayList<OptionModel> listItemSelected) {
                for (OptionModel item : listItemSelected) {
                    MyLog.e("OptionDialog", "ListItemSelected: " + item.getTitle() + "\n");
                }
            }
        }, false);

        // Hides the dialog's own filter field and shows it through the activity's fragment manager
        // under a fixed tag.
        dialog.setShowFilter(false);
        dialog.show(activity.getSupportFragmentManager(), "OptionCategoryProductDialog");

    }
}

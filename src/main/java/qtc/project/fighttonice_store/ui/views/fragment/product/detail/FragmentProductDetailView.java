/*
 * Shows one product: an auto-advancing photo slider or a single avatar image, then its name, code,
 * price with an optional discount, up to two market price comparisons, a description and a barcode
 * list. init stores the activity and callback, and setDataProductItem fills every part from one
 * model. The slider runs through loopSliderImage, which reposts itself on the view's handler every
 * 2000 ms and shares currentPage and numPages with the indicator's page listener.
 * removeLoopSliderImage and runLoopSliderImageProduct stop and restart that loop, so a caller can
 * pause and resume it.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.detail;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;
import b.laixuantam.myaarlibrary.widgets.viewpage.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.adapter.BarcodeAdapter;
import qtc.project.fighttonice_store.adapter.SlidingImage_Adapter;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.Product529Model;

public class FragmentProductDetailView extends BaseView<FragmentProductDetailView.UIContainer> implements FragmentProductDetailViewInterface {
    private FragmentProductDetailViewCallback callback;
    private HomeActivity activity;
    /**
     * Index of the next page the slider loop will show; it resets to 0 on reaching numPages.
     */
    private int currentPage = 0;
    /**
     * Number of slider photos, set by setDataProductItem; it stays 0 until then.
     */
    private int numPages = 0;

    final Runnable loopSliderImage = new Runnable() {
        public void run() {
            // Example with 3 photos: the ticks show pages 0, 1 and 2, then currentPage is 3, which
            // equals numPages, so it wraps back to 0.
            if (currentPage == numPages) {
                currentPage = 0;
            }
            // The post-increment shows the current page and advances the index for the next tick;
            // true animates the change.
            ui.pager_slider_image.setCurrentItem(currentPage++, true);
            // Reposting itself keeps the loop running until removeCallbacks takes it off the
            // handler.
            handler.postDelayed(this, 2000);
        }
    };
    private boolean isAddedProductFavorite = false;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void init(HomeActivity activity,FragmentProductDetailViewCallback callback) {
        this.callback = callback;
        this.activity = activity;
        ui.btnBackHeader.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                callback.onClickBackHeader();
            }
        });
    }

    @Override
    public void setDataProductItem(Product529Model item) {
        // When photos are present, the slider replaces the avatar image, and one link per photo is
        // fed to a link-based slider adapter.
        if (item.getProduct_photo() != null && item.getProduct_photo().length > 0) {
            setVisible(ui.layoutSliderImage);
            setGone(ui.imgProductAvata);
            ArrayList<String> imageLinks = new ArrayList<>();
            for(Product529Model.ProductPhoto productImage : item.getProduct_photo()){
                imageLinks.add(productImage.getProduct_photo());
            }
            // The page count comes from the photo list size, and the loop uses it as its wrap
            // point.
            numPages = imageLinks.size();
            SlidingImage_Adapter adapter = new SlidingImage_Adapter(activity, SlidingImage_Adapter.SliderImageType.LINK);
            adapter.setImageLinks(imageLinks);
            ui.pager_slider_image.setAdapter(adapter);
            ui.indicator_pager_slider_image.setupWithViewPager(ui.pager_slider_image);

            // Starts the auto-advance loop right away instead of waiting 2000 ms for the first
            // tick.
            handler.post(loopSliderImage);
            // Keeps currentPage in step when the page changes, whether by swipe or by the loop, so
            // the next tick continues from the page on screen.
            ui.indicator_pager_slider_image.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The next tick shows the page after the one the indicator reports as
                    // selected.
                    currentPage = position + 1;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            setGone(ui.layoutSliderImage);
            setVisible(ui.imgProductAvata);
        }

        // The avatar URL is a fixed base plus the model's avatar name; it is loaded even when the
        // slider hides this view, with no_image_full passed to the image helper as its drawable.
        String imgUrl = "http://images.example/" + item.getPhoto_avatar();
        AppProvider.getImageHelper().displayImage(imgUrl, ui.imgProductAvata, null, R.drawable.no_image_full);

        ui.tvProductName.setText(item.getProduct());

        if(!TextUtils.isEmpty(item.getCode())){
            setVisible(ui.tvProductCode);
            ui.tvProductCode.setText("Mã sản phẩm: " + item.getCode());
        }else {
            setGone(ui.tvProductCode);
        }

        // The discount rules run only when a discounted price is present; otherwise the else
        // branch hides the badge and shows the list price in red without strike-through.
        if(!TextUtils.isEmpty(item.getPrice_discount())){
            // No discount is shown when the discounted price equals the list price as text, or the
            // percent is "0". The list price is then red, with no strike-through. A discount with
            // no percent shows its price without the badge.
            if(item.getPrice_discount().equalsIgnoreCase(item.getPrice()) || "0".equalsIgnoreCase(item.getPercent_discount())){
                ui.layoutDiscountProduct.setVisibility(View.GONE);
                ui.tvProductPriceDiscount.setVisibility(View.GONE);
                ui.tvProductPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                // Masking with the inverted flag clears only the strike-through bit and keeps the
                // other paint flags as they were.
                ui.tvProductPrice.setPaintFlags(ui.tvProductPrice.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
            }else {
                ui.layoutDiscountProduct.setVisibility(View.VISIBLE);
                ui.tvProductPriceDiscount.setVisibility(View.VISIBLE);
                // Double.valueOf parses the price text, so a non-numeric value throws
                // NumberFormatException; the formatted amount gets the đ suffix.
                String priceDisCountStr = NumericFormater.formatCurrency(Double.valueOf(item.getPrice_discount()));
                ui.tvProductPriceDiscount.setText(priceDisCountStr + "đ");
                ui.tvProductPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                // Example: price "100000", discounted "80000" and percent "20" show the discounted
                // price, the list price in black with strike-through, and a 20% badge.
                ui.tvProductPrice.setPaintFlags(ui.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ui.layoutDiscountProduct.setVisibility(TextUtils.isEmpty(item.getPercent_discount()) ? View.GONE : View.VISIBLE);
                // The percent text is set even when the badge was just hidden because the percent
                // is empty.
                ui.tvValueDiscountPercent.setText(item.getPercent_discount()+"%");
            }
        }else {
            ui.layoutDiscountProduct.setVisibility(View.GONE);
            ui.tvProductPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            ui.tvProductPrice.setPaintFlags(ui.tvProductPrice.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // An empty list price shows "---"; a non-empty one is parsed as a double, as the discount
        // is.
        if(!TextUtils.isEmpty(item.getPrice())){
            String priceStr = NumericFormater.formatCurrency(Double.valueOf(item.getPrice()));
            ui.tvProductPrice.setText(priceStr + "đ");
        }else {
            ui.tvProductPrice.setText("---");
        }

        // Show price compare market 1
        if(TextUtils.isEmpty(item.getName_market_1()) || TextUtils.isEmpty(item.getPrice_market_1())){
            // A comparison line appears only when both the market name and its price are present;
            // the txt_compare string takes the name and the formatted price, in that order.
            ui.tvProductCompare1.setVisibility(View.GONE);
        }else {
            ui.tvProductCompare1.setVisibility(View.VISIBLE);
            String price = NumericFormater.formatCurrency(Double.valueOf(item.getPrice_market_1()));
            ui.tvProductCompare1.setText(getContext().getString(R.string.txt_compare, item.getName_market_1(), price));
        }

        // Show price compare market 2
        if(TextUtils.isEmpty(item.getName_market_2()) || TextUtils.isEmpty(item.getPrice_market_2())){
            // Same rule as for market 1, using the second name and price.
            ui.tvProductCompare2.setVisibility(View.GONE);
        }else {
            ui.tvProductCompare2.setVisibility(View.VISIBLE);
            String price = NumericFormater.formatCurrency(Double.valueOf(item.getPrice_market_2()));
            ui.tvProductCompare2.setText(getContext().getString(R.string.txt_compare, item.getName_market_2(), price));
        }

        // An empty description leaves the view's existing text unchanged.
        if(!TextUtils.isEmpty(item.getDescription())){
            ui.tvProductDescription.setText(item.getDescription());
        }

        // Barcodes are copied into a new list for the adapter, and a new layout manager and
        // adapter are set on every call.
        if(item.getBarcodes() != null && item.getBarcodes().length > 0){
            setVisible(ui.rv_list_item_barcode);
            ArrayList<Product529Model.BarcodeItem> listItem = new ArrayList<>();
            listItem.addAll(Arrays.asList(item.getBarcodes()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            ui.rv_list_item_barcode.setLayoutManager(linearLayoutManager);
            ui.rv_list_item_barcode.setHasFixedSize(true);
            // Nested scrolling is turned off so the barcode list does not take scroll gestures of
            // its own.
            ui.rv_list_item_barcode.setNestedScrollingEnabled(false);
            BarcodeAdapter adapter = new BarcodeAdapter(getContext(), listItem);
            ui.rv_list_item_barcode.setAdapter(adapter);
        }else {
            setGone(ui.rv_list_item_barcode);
        }
    }

    //Slider Image
    @Override
    public void removeLoopSliderImage(){
        // Removes any pending run of the slider loop from the handler, which ends the chain of
        // self-reposts.
        handler.removeCallbacks(loopSliderImage);
    }
    @Override
    public void runLoopSliderImageProduct(){
        // Restarts the loop from currentPage; each call posts a new self-reposting chain, so call
        // removeLoopSliderImage before it.
        handler.post(loopSliderImage);
    }

    @Override
    public void showRootView() {
        setVisible(ui.layoutRootView);
    }

    @Override
    public void hideRootView() {
        setGone(ui.layoutRootView);
    }

    //<editor-fold desc="ui container">
    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_product_detail;
    }

    public static class UIContainer extends BaseUiContainer {

        @UiElement(R.id.layoutRootView)
        public View layoutRootView;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @UiElement(R.id.layoutSliderImage)
        public View layoutSliderImage;
        @UiElement(R.id.imgProductAvata)
        public ImageView imgProductAvata;
        @UiElement(R.id.pager_slider_image)
        public ViewPager pager_slider_image;
        @UiElement(R.id.indicator_pager_slider_image)
        public ViewPagerIndicator indicator_pager_slider_image;
        @UiElement(R.id.tvProductName)
        public TextView tvProductName;
        @UiElement(R.id.tvProductCode)
        public TextView tvProductCode;
        @UiElement(R.id.tvProductPrice)
        public TextView tvProductPrice;
        @UiElement(R.id.tvProductCompare1)
        public TextView tvProductCompare1;
        @UiElement(R.id.tvProductCompare2)
        public TextView tvProductCompare2;
        @UiElement(R.id.tvProductDescription)
        public TextView tvProductDescription;
        @UiElement(R.id.tvProductPriceDiscount)
        public TextView tvProductPriceDiscount;
        @UiElement(R.id.layoutDiscountProduct)
        public View layoutDiscountProduct;
        @UiElement(R.id.tvValueDiscountPercent)
        public TextView tvValueDiscountPercent;
        @UiElement(R.id.rv_list_item_barcode)
        public RecyclerView rv_list_item_barcode;
    }
    //</editor-fold>
}

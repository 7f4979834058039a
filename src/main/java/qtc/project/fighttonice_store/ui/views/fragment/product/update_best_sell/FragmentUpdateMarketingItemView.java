/*
 * Edits one product's best-price entry through three working values. setDataMarketingItem loads
 * them from the product and number dialogs change them. init must run first, because it creates
 * itemBestSell, which setDataMarketingItem then fills with the product, store and entry ids.
 * Submit checks the values in a fixed order and sends itemBestSell only when something differs
 * from the product. The cancel button asks for confirmation before it requests deletion by those
 * ids.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.update_best_sell;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.KeyboardUtils;
import b.laixuantam.myaarlibrary.helper.NumericFormater;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;
import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.dialog.InputNumberDialog;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.ProductSaleOff;
import qtc.project.fighttonice_store.model.UserResponseModel;

/**
 * Edits a product's best-price offer: discount price, per-customer purchase limit and quantity
 * offered. The dialogs fill the fields below; submit compares them with the product's stored
 * values, copies them into itemBestSell, and itemBestSell is the object sent to the callback.
 */
public class FragmentUpdateMarketingItemView extends BaseView<FragmentUpdateMarketingItemView.UIContainer> implements FragmentUpdateMarketingItemViewInterface {

    /**
     * Used to show alerts and to get the fragment manager that hosts the number dialogs.
     */
    HomeActivity activity;
    /**
     * Zero in any of these three values means not entered, and submit stops while any of them is
     * zero. The discount is held as a double but is compared and sent as its truncated integer.
     */
    private double discountValue = 0;
    private int limitBuy = 0;
    private int quantitySell = 0;
    /**
     * Created once in init and reused. setDataMarketingItem writes the ids and current values into
     * it, and submit overwrites the three values before sending it.
     */
    private ProductSaleOff itemBestSell;
    /**
     * Set only by setDataMarketingItem. Submit and the discount dialog read it without a null
     * check, so a non-null product must be loaded before either is used.
     */
    private Product529Model itemProductModel;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(HomeActivity activity, FragmentUpdateMarketingItemViewCallback callback) {
        this.activity = activity;

        ui.tvTitleHeader.setText("Tạo giá tốt");
        // Must exist before setDataMarketingItem runs, because that method writes into it without
        // creating it.
        itemBestSell = new ProductSaleOff();
        KeyboardUtils.setupUI(getView(), activity);

        ui.btnBackHeader.setOnTouchListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                callback.onClickBackHeader();
            }
        });

        ui.btnSubmitUpdate.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, so with discount 0
                // and limit 0 only the discount alert appears. Equal values pass the last check:
                // limit 5 with quantity 5 goes on, while limit 6 with quantity 5 is rejected.
                if(discountValue == 0){
                    activity.showAlert("Nhập giá khuyến mãi.", KAlertDialog.ERROR_TYPE);
                    return;
                } else if (limitBuy == 0){
                    activity.showAlert("Nhập số lượng tối đa 1 người được mua.", KAlertDialog.ERROR_TYPE);
                    return;
                } else if (quantitySell == 0){
                    activity.showAlert("Nhập số lượng bán.", KAlertDialog.ERROR_TYPE);
                    return;
                } else if (limitBuy > quantitySell){
                    activity.showAlert("Số lượng tối đa 1 người mua phải nhỏ hơn số lượng bán.", KAlertDialog.ERROR_TYPE);
                    return;
                } else if(itemBestSell != null){
                    boolean hasChangeInfo = false;
                    // Each field is compared with what the server holds for the product, and only a
                    // difference counts as a change. With no change, a toast is shown instead of a
                    // request.
                    if(!String.valueOf((int) discountValue).equalsIgnoreCase(itemProductModel.getPrice_discount())){
                        if(!TextUtils.isEmpty(itemProductModel.getPrice())
                                && discountValue == Double.valueOf(itemProductModel.getPrice())){
                            activity.showAlert("Giá khuyến mãi phải nhỏ hơn giá sản phẩm.", KAlertDialog.ERROR_TYPE);
                            return;
                        }
                        hasChangeInfo = true;
                    }
                    if (!String.valueOf(limitBuy).equalsIgnoreCase(itemProductModel.getLimit_buy())){
                        hasChangeInfo = true;
                    }
                    if (!String.valueOf(quantitySell).equalsIgnoreCase(itemProductModel.getQuantity())){
                        hasChangeInfo = true;
                    }
                    // The values are copied whether or not anything changed, so after a submit
                    // that passes the checks, itemBestSell matches what the screen shows.
                    itemBestSell.setBest_sell(String.valueOf((int) discountValue));
                    itemBestSell.setLimit_buy(String.valueOf(limitBuy));
                    itemBestSell.setQuantity(String.valueOf(quantitySell));

                    if(hasChangeInfo){
                        callback.onRequestUpdateMarketingItem(itemBestSell);
                    } else {
                        Toast.makeText(getContext(), "Sản phẩm đã được cập nhật.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ui.tvLimitBuy.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // The dialog opens at 0, not at the current limit. Its result is truncated to an
                // int, so 3.9 becomes 3. A result of 0 is accepted here and then blocks submit.
                InputNumberDialog.newInstance(new InputNumberDialog.DialogChoseNumberListener() {
                    @Override
                    public void onInputNumberReturn(double number, String unit) {
                        ui.tvLimitBuy.setText(String.valueOf((int) number));
                        limitBuy = (int) number;
                    }
                }, "", 0, false).show(activity.getSupportFragmentManager(), "InputNumberLimit");
            }
        });

        ui.tvQuantity.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // Works like the limit field: the dialog opens at 0, the result is truncated to an
                // int, and a 0 makes submit refuse.
                InputNumberDialog.newInstance(new InputNumberDialog.DialogChoseNumberListener() {
                    @Override
                    public void onInputNumberReturn(double number, String unit) {
                        ui.tvQuantity.setText(String.valueOf((int) number));
                        quantitySell = (int) number;
                    }
                }, "", 0, false).show(activity.getSupportFragmentManager(), "InputNumberLimit");
            }
        });

        ui.tvProductPriceDiscount.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current discount. Its result is ignored when it equals
                // that discount or the product has no price. It is rejected with an alert when it
                // is at or above the price: with a price of "20000", 20000 is refused, while 18000
                // is stored and shown as currency.
                InputNumberDialog dlgInputNumber =
                        InputNumberDialog.newInstance(new InputNumberDialog.DialogChoseNumberListener() {
                            @Override
                            public void onInputNumberReturn(double number, String unit) {
                                if(number == discountValue || TextUtils.isEmpty(itemProductModel.getPrice())){
                                    return;
                                } else if(number >= Double.valueOf(itemProductModel.getPrice())){
                                    activity.showAlert("Giá khuyến mãi phải nhỏ hơn giá sản phẩm.", KAlertDialog.ERROR_TYPE);
                                    return;
                                }

                                discountValue = number;
                                ui.tvProductPriceDiscount.setText(NumericFormater.formatCurrency(discountValue));
                            }
                        }, "", discountValue,false);
                dlgInputNumber.show(activity.getSupportFragmentManager(), "InputNumberDiscountDialog");
            }
        });

        ui.btnCancelDiscount.setOnClickListener(new ScaleTouchListener(confScaleTouch) {
            @Override
            public void onClick(View v) {
                // On confirm, the dialog is dismissed before the delete request, which uses the
                // ids that setDataMarketingItem placed in itemBestSell. The second listener only
                // dismisses.
                activity.showConfirmAlert("Xóa sản phẩm giá tốt",
                        "Sản phẩm này sẽ được xóa khỏi danh sách giá tốt của bạn",
                        new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog dialog) {
                                dialog.dismiss();
                                callback.requestDeleteItemBestsell(itemBestSell.getId_product(),
                                        itemBestSell.getId_store(),
                                        itemBestSell.getId_item_bestsell());
                            }
                        }, new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        }, KAlertDialog.WARNING_TYPE);
            }
        });
    }

    @Override
    public void setDataMarketingItem(Product529Model productModel) {
        // A null product leaves every field and working value unchanged.
        if(productModel != null) {
            itemProductModel = productModel;
            // The store id comes from the user saved in preferences, not from the product.
            UserResponseModel userResponseModel = AppProvider.getPreferences().getUserModel();

            itemBestSell.setId_product(productModel.getId());
            itemBestSell.setId_store(userResponseModel.getId_store());
            // The entry id is copied only when the product has one. A product without one leaves
            // whatever id itemBestSell already held.
            if(!TextUtils.isEmpty(productModel.getId_item_bestsell())){
                itemBestSell.setId_item_bestsell(productModel.getId_item_bestsell());
            }

            ui.tvProductName.setText(productModel.getProduct());

            if (!TextUtils.isEmpty(productModel.getPrice())) {
                ui.tvProductPriceUpdateMarketing.setText(NumericFormater.formatCurrency(Double.valueOf(productModel.getPrice())));
            }

            // Each of the three values is parsed from its string, or reset to 0 and an empty
            // string when the string is missing; in that case the text view is left as it was.
            // Double.valueOf and Integer.valueOf throw on text they cannot parse, so limit and
            // quantity must be whole numbers: "2.5" fails.
            if (!TextUtils.isEmpty(productModel.getPrice_discount())) {
                discountValue = Double.valueOf(productModel.getPrice_discount());
                ui.tvProductPriceDiscount.setText(NumericFormater.formatCurrency(Double.valueOf(productModel.getPrice_discount())));
                itemBestSell.setBest_sell(productModel.getPrice_discount());
            } else {
                discountValue = 0;
                itemBestSell.setBest_sell("");
            }

            if (!TextUtils.isEmpty(productModel.getLimit_buy())) {
                limitBuy = Integer.valueOf(productModel.getLimit_buy());
                ui.tvLimitBuy.setText(productModel.getLimit_buy());
                itemBestSell.setLimit_buy(productModel.getLimit_buy());
            } else {
                itemBestSell.setLimit_buy("");
                limitBuy = 0;
            }


            if (!TextUtils.isEmpty(productModel.getQuantity())) {
                quantitySell = Integer.valueOf(productModel.getQuantity());
                ui.tvQuantity.setText(productModel.getQuantity());
                itemBestSell.setQuantity(productModel.getQuantity());
            } else {
                itemBestSell.setQuantity("");
                quantitySell = 0;
            }

            // The cancel button is shown only when both the loaded limit and quantity are above
            // zero. Nothing here hides it again.
            if(limitBuy > 0 && quantitySell > 0){
                setVisible(ui.btnCancelDiscount);
            }
        }
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_update_marketing_item;
    }

    public static class UIContainer extends BaseUiContainer {

        @UiElement(R.id.tvTitleHeader)
        public TextView tvTitleHeader;
        @UiElement(R.id.btnBackHeader)
        public View btnBackHeader;
        @UiElement(R.id.tvProductName)
        public TextView tvProductName;
        @UiElement(R.id.tvProductPriceUpdateMarketing)
        public TextView tvProductPriceUpdateMarketing;
        @UiElement(R.id.tvProductPriceDiscount)
        public TextView tvProductPriceDiscount;
        @UiElement(R.id.tvLimitBuy)
        public TextView tvLimitBuy;
        @UiElement(R.id.tvQuantity)
        public TextView tvQuantity;
        @UiElement(R.id.btnSubmitUpdate)
        public View btnSubmitUpdate;
        @UiElement(R.id.btnCancelDiscount)
        public View btnCancelDiscount;
    }
}

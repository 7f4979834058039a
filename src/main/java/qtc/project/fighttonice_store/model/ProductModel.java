/*
 * Base product record holding identity, category, barcode, code, name, unit, description, price,
 * points, avatar, discount and quantity fields. Every one is an optional String with both a getter
 * and a setter. Four getters, for id_product, product_name, product_price and product_avatar, turn
 * null or empty into "", so callers can use them without a null check. The rest return the stored
 * value, which may be null. Product529Model extends this class and adds its own parallel,
 * differently named fields rather than reusing these ones.
 */
package qtc.project.fighttonice_store.model;

import android.text.TextUtils;

import javax.annotation.Nullable;

public class ProductModel extends BaseResponseModel {

    @Nullable
    private String id_product;

    @Nullable
    private String id_category;

    @Nullable
    private String barcode;

    @Nullable
    private String product_code;

    @Nullable
    private String product_name;

    @Nullable
    private String unit_name;

    @Nullable
    private String product_description;

    /**
     * Prices, points, quantity and percentages are all text, so a caller must parse them before
     * any arithmetic and guard against null or empty values.
     */
    @Nullable
    private String product_price;

    @Nullable
    private String customer_point;

    @Nullable
    private String barcode_img;

    @Nullable
    private String product_avatar;

    @Nullable
    private String product_price_discount;

    @Nullable
    private String product_quantity;

    @Nullable
    private String discount_percent;

    @Nullable
    public String getId_product() {
        return !TextUtils.isEmpty(id_product) ? id_product : "";
    }

    @Nullable
    public String getId_category() {
        return id_category;
    }

    @Nullable
    public String getBarcode() {
        return barcode;
    }

    @Nullable
    public String getProduct_code() {
        return product_code;
    }

    @Nullable
    public String getProduct_name() {
        return !TextUtils.isEmpty(product_name) ? product_name : "";
    }

    @Nullable
    public String getUnit_name() {
        return unit_name;
    }

    @Nullable
    public String getProduct_description() {
        return product_description;
    }

    /**
     * The price stays text: a stored "12000" comes back as "12000", and null comes back as "",
     * which a caller parsing a number must guard against.
     */
    @Nullable
    public String getProduct_price() {
        return !TextUtils.isEmpty(product_price) ? product_price : "";
    }

    @Nullable
    public String getCustomer_point() {
        return customer_point;
    }

    @Nullable
    public String getBarcode_img() {
        return barcode_img;
    }

    @Nullable
    public String getProduct_avatar() {
        return !TextUtils.isEmpty(product_avatar) ? product_avatar : "";
    }

    /**
     * Stores the argument unchanged, an empty string included; getId_product then hides the
     * difference between null and "".
     */
    public void setId_product(@Nullable String id_product) {
        this.id_product = id_product;
    }

    public void setId_category(@Nullable String id_category) {
        this.id_category = id_category;
    }

    public void setBarcode(@Nullable String barcode) {
        this.barcode = barcode;
    }

    public void setProduct_code(@Nullable String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_name(@Nullable String product_name) {
        this.product_name = product_name;
    }

    public void setUnit_name(@Nullable String unit_name) {
        this.unit_name = unit_name;
    }

    public void setProduct_description(@Nullable String product_description) {
        this.product_description = product_description;
    }

    public void setProduct_price(@Nullable String product_price) {
        this.product_price = product_price;
    }

    public void setCustomer_point(@Nullable String customer_point) {
        this.customer_point = customer_point;
    }

    public void setBarcode_img(@Nullable String barcode_img) {
        this.barcode_img = barcode_img;
    }

    public void setProduct_avatar(@Nullable String product_avatar) {
        this.product_avatar = product_avatar;
    }

    /**
     * Unlike getProduct_price, this returns null when unset, so callers that compare or parse the
     * discount must check for null first.
     */
    @Nullable
    public String getProduct_price_discount() {
        return product_price_discount;
    }

    public void setProduct_price_discount(@Nullable String product_price_discount) {
        this.product_price_discount = product_price_discount;
    }

    @Nullable
    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(@Nullable String product_quantity) {
        this.product_quantity = product_quantity;
    }

    /**
     * Also returns the raw value, so null means no percentage was stored.
     */
    @Nullable
    public String getDiscount_percent() {
        return discount_percent;
    }

    public void setDiscount_percent(@Nullable String discount_percent) {
        this.discount_percent = discount_percent;
    }
}

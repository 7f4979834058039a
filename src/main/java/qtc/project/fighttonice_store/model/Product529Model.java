/*
 * Extends ProductModel with a second, differently named set of product fields: id, product, code,
 * price, barcodes, photos, market names and prices, limits and points. It also adds two local
 * flags, isSelected and editMode, which change only through their setters. Most String getters
 * turn null or empty into "". getCode, getId, getQuantity, getQuantity_remain, getHot,
 * getRank_point and getId_item_bestsell return the raw value instead. Identity rests on id alone:
 * equals and hashCode ignore every other field, including the inherited ones.
 */
package qtc.project.fighttonice_store.model;

import android.text.TextUtils;

import javax.annotation.Nullable;

public class Product529Model extends ProductModel {

    @Nullable
    private String id;

    @Nullable
    private String product;

    @Nullable
    private String code;

    @Nullable
    private String price;

    @Nullable
    private String price_discount;

    @Nullable
    private String condition;

    @Nullable
    private String description;

    @Nullable
    private String date_created;

    @Nullable
    private String point;

    @Nullable
    private String avatar;

    @Nullable
    private String photo_avatar;

    @Nullable
    private BarcodeItem[] barcodes;

    /**
     * Not annotated, and null until setProductType is called; getProductType reports NORMAL in
     * that case.
     */
    private ProductType productType;

    @Nullable
    private ProductPhoto[] product_photo;

    /**
     * A primitive int, so it starts at 0 and cannot hold null.
     */
    @Nullable
    private int count_image;

    /**
     * Local state with no link to the product data. equals and hashCode ignore it, so toggling it
     * or editMode never changes how a product matches in sets or maps.
     */
    private boolean isSelected;

    private boolean editMode;

    @Nullable
    private String price_market_1;

    @Nullable
    private String quantity;

    @Nullable
    private String price_market_2;

    @Nullable
    private String name_market_1;

    @Nullable
    private String name_market_2;

    @Nullable
    private String favourite_product;

    @Nullable
    private String quantity_remain;

    @Nullable
    private String hot;

    @Nullable
    private String percent_discount;

    @Nullable
    private String limit_buy;

    @Nullable
    private String rank_point;

    @Nullable
    private String id_item_bestsell;

    /**
     * NORMAL is also the value reported when no type has been set.
     */
    public enum ProductType {
        NORMAL, PROMOTION
    }

    /**
     * Maps an unset type to NORMAL, so callers can switch on the result without a null case; even
     * an explicit setProductType(null) reads back as NORMAL.
     */
    public ProductType getProductType() {
        return productType != null ?
                productType : ProductType.NORMAL;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    @Nullable
    public BarcodeItem[] getBarcodes() {
        return barcodes;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getProduct() {
        // TextUtils.isEmpty covers both null and "", so a product stored as null reads as "" and
        // this getter never returns null.
        return !TextUtils.isEmpty(product) ? product : "";
    }

    public void setProduct(@Nullable String product) {
        this.product = product;
    }

    @Nullable
    public String getDescription() {
        return !TextUtils.isEmpty(description) ? description : "";
    }

    @Nullable
    public String getPrice() {
        // price and price_discount are separate from ProductModel's product_price and
        // product_price_discount; setting one pair does not change the other.
        return !TextUtils.isEmpty(price) ? price : "";
    }

    public void setPrice(@Nullable String price) {
        this.price = price;
    }

    public void setPrice_discount(@Nullable String price_discount) {
        this.price_discount = price_discount;
    }

    @Nullable
    public String getCondition() {
        return !TextUtils.isEmpty(condition) ? condition : "";
    }

    @Nullable
    public String getDate_created() {
        return !TextUtils.isEmpty(date_created) ? date_created : "";
    }

    @Nullable
    public String getPoint() {
        return !TextUtils.isEmpty(point) ? point : "";
    }

    @Nullable
    public String getAvatar() {
        return !TextUtils.isEmpty(avatar) ? avatar : "";
    }

    @Nullable
    public String getPhoto_avatar() {
        return !TextUtils.isEmpty(photo_avatar) ? photo_avatar : "";
    }

    @Nullable
    public int getCount_image() {
        return count_image;
    }

    @Nullable
    public ProductPhoto[] getProduct_photo() {
        return product_photo;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Nullable
    public String getName_market_1() {
        return !TextUtils.isEmpty(name_market_1) ? name_market_1 : "";
    }

    @Nullable
    public String getPrice_market_1() {
        return !TextUtils.isEmpty(price_market_1) ? price_market_1 : "";
    }

    @Nullable
    public String getName_market_2() {
        return !TextUtils.isEmpty(name_market_2) ? name_market_2 : "";
    }

    @Nullable
    public String getPrice_market_2() {
        return !TextUtils.isEmpty(price_market_2) ? price_market_2 : "";
    }

    @Nullable
    public String getFavourite_product() {
        return !TextUtils.isEmpty(favourite_product) ? favourite_product : "";
    }

    public void setFavourite_product(@Nullable String favourite_product) {
        this.favourite_product = favourite_product;
    }

    /**
     * Returns the raw value, which may be null, unlike most getters in this class.
     */
    @Nullable
    public String getQuantity_remain() {
        return quantity_remain;
    }

    @Nullable
    public String getHot() {
        return hot;
    }

    /**
     * Returns "" rather than null when no discount is stored, so a caller testing for absence must
     * check isEmpty, not null.
     */
    @Nullable
    public String getPrice_discount() {
        return !TextUtils.isEmpty(price_discount) ? price_discount : "";
    }

    @Nullable
    public String getPercent_discount() {
        return !TextUtils.isEmpty(percent_discount) ? percent_discount : "";
    }

    public void setPhoto_avatar(@Nullable String photo_avatar) {
        this.photo_avatar = photo_avatar;
    }


    @Nullable
    public String getLimit_buy() {
        return !TextUtils.isEmpty(limit_buy) ? limit_buy : "";
    }

    @Nullable
    public String getRank_point() {
        return rank_point;
    }

    @Nullable
    public String getId_item_bestsell() {
        return id_item_bestsell;
    }

    @Nullable
    public String getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Product529Model that = (Product529Model) o;

        // Two distinct objects match only when this id is non-empty and equals the other's id. If
        // this id is null or "", the result is false even when both ids are empty, so such a
        // product equals only itself. Example: ids "7" and "7" match, while "" and "" do not.
        return !TextUtils.isEmpty(id) ? id.equals(that.getId()) : false;
    }

    /**
     * Follows equals: products with the same id share a hash code.
     */
    @Override
    public int hashCode() {
        // A null id gives 0, the same hash as "". Products without an id therefore share one
        // bucket, and equal objects still always hash alike.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * A non-static inner class, so every photo instance is bound to an enclosing Product529Model;
     * it wraps one optional photo string.
     */
    public class ProductPhoto implements java.io.Serializable {

        @Nullable
        private String product_photo;


        @Nullable
        public String getProduct_photo() {
            return product_photo;
        }
    }

    /**
     * Mutable barcode row holding its own id, an id_product, the barcode text, a description and
     * created_at, all plain Strings with no null handling.
     */
    public class BarcodeItem implements java.io.Serializable {

        private String id, id_product, barcode, description, created_at;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId_product() {
            return id_product;
        }

        public void setId_product(String id_product) {
            this.id_product = id_product;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}

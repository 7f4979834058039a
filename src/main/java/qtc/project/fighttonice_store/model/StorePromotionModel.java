/*
 * Mutable store record holding an id, name, address, phone, lat and lng, an avatar and a product
 * count, all as Strings. Two accessor pairs use names that differ from their fields: getId_store
 * and setId_store wrap id, and getCount_product_promotion and setCount_product_promotion wrap
 * count_product. The class uses the support library's Nullable, where the other models use the
 * javax one.
 */
package qtc.project.fighttonice_store.model;

import android.support.annotation.Nullable;

public class StorePromotionModel extends BaseResponseModel {

    private String id;

    @Nullable
    private String store_name;

    @Nullable
    private String address;

    @Nullable
    private String phone_number;

    /**
     * Coordinates stay text, so any map or distance calculation must parse lat and lng and cope
     * with null.
     */
    @Nullable
    private String lat;

    @Nullable
    private String lng;

    @Nullable
    private String avatar;

    @Nullable
    private String count_product;

    /**
     * Returns the field id. No id_store field exists, so this getter reads the same value that
     * setId_store writes.
     */
    public String getId_store() {
        return id;
    }

    @Nullable
    public String getStore_name() {
        return store_name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getPhone_number() {
        return phone_number;
    }

    @Nullable
    public String getLat() {
        return lat;
    }

    @Nullable
    public String getLng() {
        return lng;
    }

    @Nullable
    public String getCount_product_promotion() {
        return count_product;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public void setId_store(String id_store) {
        this.id = id_store;
    }

    public void setStore_name(@Nullable String store_name) {
        this.store_name = store_name;
    }

    public void setAddress(@Nullable String address) {
        this.address = address;
    }

    public void setPhone_number(@Nullable String phone_number) {
        this.phone_number = phone_number;
    }

    public void setLat(@Nullable String lat) {
        this.lat = lat;
    }

    public void setLng(@Nullable String lng) {
        this.lng = lng;
    }

    public void setCount_product_promotion(@Nullable String count_product) {
        this.count_product = count_product;
    }

    public void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }
}

package qtc.project.fighttonice_store.model;

import javax.annotation.Nullable;

/**
 * The logged-in user, a store (retailer) or a supplier. id_store is the key used for every later
 * request, also for a supplier; contactor_name and supplier_name are sent for suppliers only.
 */
public class UserResponseModel extends BaseResponseModel {

    @Nullable
    private String id;

    @Nullable
    private String id_store;

    @Nullable
    private String store_name;

    @Nullable
    private String address;

    @Nullable
    private String address_personal;

    @Nullable
    private String avatar;

    @Nullable
    private String phone_number;

    @Nullable
    private String email;

    @Nullable
    private String contactor_name;

    @Nullable
    private String supplier_name;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getId_store() {
        return id_store;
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
    public String getAddress_personal() {
        return address_personal;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    @Nullable
    public String getPhone_number() {
        return phone_number;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getContactor_name() {
        return contactor_name;
    }

    @Nullable
    public String getSupplier_name() {
        return supplier_name;
    }
}

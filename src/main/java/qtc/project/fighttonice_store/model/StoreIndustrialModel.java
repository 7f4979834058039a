package qtc.project.fighttonice_store.model;

/**
 * One store of an industrial report item. store_name must be sent: the store filter lower-cases it.
 */
public class StoreIndustrialModel extends BaseResponseModel {

    private String id;

    private String store_name;

    private String address;

    private String phone_number;

    public String getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone_number() {
        return phone_number;
    }
}

package qtc.project.fighttonice_store.model;

/**
 * One product line of a supplier statistic. quantity and count_quantity are integer strings.
 */
public class ItemStatictisModel extends BaseResponseModel {

    private String product;

    private String quantity;

    private String count_quantity;

    public String getProduct() {
        return product;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCount_quantity() {
        return count_quantity;
    }
}

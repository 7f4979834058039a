/*
 * Plain Serializable holder of six String fields: store and product ids, best_sell, limit_buy,
 * quantity and id_item_bestsell. Each has a getter and a setter, with no defaults and no
 * validation.
 */
package qtc.project.fighttonice_store.model;

import java.io.Serializable;

public class ProductSaleOff implements Serializable {

    /**
     * Unlike Product529Model.getLimit_buy, the getters here return null when a value is unset. The
     * class does not extend BaseResponseModel, and since all its fields are Strings, standard Java
     * serialization writes the whole object.
     */
    private String id_store, id_product, best_sell, limit_buy, quantity, id_item_bestsell;

    public String getId_store() {
        return id_store;
    }

    public void setId_store(String id_store) {
        this.id_store = id_store;
    }

    public String getId_product() {
        return id_product;
    }

    public void setId_product(String id_product) {
        this.id_product = id_product;
    }

    public String getBest_sell() {
        return best_sell;
    }

    public void setBest_sell(String best_sell) {
        this.best_sell = best_sell;
    }

    public String getLimit_buy() {
        return limit_buy;
    }

    public void setLimit_buy(String limit_buy) {
        this.limit_buy = limit_buy;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getId_item_bestsell() {
        return id_item_bestsell;
    }

    public void setId_item_bestsell(String id_item_bestsell) {
        this.id_item_bestsell = id_item_bestsell;
    }
}

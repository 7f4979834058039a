/*
 * Read-only wallet snapshot made of a wallet value stored as a String and an order history array.
 * Each OrderHistory entry holds names, an avatar, a total, a date, an order id and its own array
 * of OrderHistoryDetail lines. Both nested classes are non-static inner classes, so their
 * instances belong to an enclosing UserBalanceModel. Only the detail lines have setters; the top
 * level and the history entries are read-only.
 */
package qtc.project.fighttonice_store.model;

public class UserBalanceModel extends BaseResponseModel {

    /**
     * Kept as text; nothing here parses it or substitutes a value for null.
     */
    private String wallet_value;

    private OrderHistory[] order_history;

    public String getWallet_value() {
        return wallet_value;
    }

    public OrderHistory[] getOrder_history() {
        return order_history;
    }

    public class OrderHistory {

        private String date_create, total_payment, first_name, last_name, avatar, id_order;

        private OrderHistoryDetail[] order_detail;

        public String getDate_create() {
            return date_create;
        }

        public String getTotal_payment() {
            return total_payment;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getId_order() {
            return id_order;
        }

        /**
         * Returns the stored array, which is null when the entry holds no details.
         */
        public OrderHistoryDetail[] getOrder_detail() {
            return order_detail;
        }
    }

    /**
     * Declared directly inside UserBalanceModel rather than inside OrderHistory, even though
     * OrderHistory.order_detail holds it. Its prices and quantity are Strings, so a caller
     * computing with them must parse each value first.
     */
    public class OrderHistoryDetail {

        private String id_order_detail, product, price_product, price_discount, quantity, avatar_product;

        public String getId_order_detail() {
            return id_order_detail;
        }

        public void setId_order_detail(String id_order_detail) {
            this.id_order_detail = id_order_detail;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getPrice_product() {
            return price_product;
        }

        public void setPrice_product(String price_product) {
            this.price_product = price_product;
        }

        public String getPrice_discount() {
            return price_discount;
        }

        public void setPrice_discount(String price_discount) {
            this.price_discount = price_discount;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getAvatar_product() {
            return avatar_product;
        }

        public void setAvatar_product(String avatar_product) {
            this.avatar_product = avatar_product;
        }
    }
}

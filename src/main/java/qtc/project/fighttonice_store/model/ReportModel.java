/*
 * Read-only summary for one filter: a title, overall, cash and wallet payment totals as Strings,
 * and an array of top products.
 */
package qtc.project.fighttonice_store.model;

public class ReportModel extends BaseResponseModel {

    private String title_filter;

    /**
     * The three totals are stored independently; nothing here derives total_payment from the cash
     * and wallet parts or checks that they add up.
     */
    private String total_payment;

    private String total_payment_cash;

    private String total_payment_wallet;

    private TopProduct[] top_product;

    public String getTitle_filter() {
        return title_filter;
    }

    public String getTotal_payment() {
        return total_payment;
    }

    public String getTotal_payment_cash() {
        return total_payment_cash;
    }

    public String getTotal_payment_wallet() {
        return total_payment_wallet;
    }

    public TopProduct[] getTop_product() {
        return top_product;
    }

    /**
     * A non-static inner class. total_sell_quantity is text, so ranking or summing needs parsing,
     * and the class itself sorts nothing.
     */
    public class TopProduct {

        private String id, product, total_sell_quantity, code, avatar;

        public String getId() {
            return id;
        }

        public String getProduct() {
            return product;
        }

        public String getTotal_sell_quantity() {
            return total_sell_quantity;
        }

        public String getCode() {
            return code;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

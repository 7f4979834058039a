/*
 * Describes one order: the buyer's names and phone, delivery, status, total, optional voucher,
 * coupon and store details, evaluate, comment and note, and its line items as Product529Model
 * entries. Most fields are read-only. Only order_status and comment have setters, so those two are
 * the only fields that can be changed here. Every numeric-looking value, such as total_payment, is
 * kept as a String. getIs_order_bestsell is the one getter that alters what it returns.
 */
package qtc.project.fighttonice_store.model;

import android.text.TextUtils;

import javax.annotation.Nullable;

public class OrderModel extends BaseResponseModel {

    private String id_order;

    private String id_store;

    private String id_customer;

    private String last_name;

    private String first_name;

    private String delivery;

    private String phone_number;

    private String order_status;

    /**
     * Kept as text, so a caller doing arithmetic must parse it and handle empty or non-numeric
     * content.
     */
    private String total_payment;

    private String created_at;

    /**
     * The optional fields from here on may be null, and unlike most Product529Model getters, their
     * getters return the stored value without substituting an empty string.
     */
    @Nullable
    private String code_voucher;

    @Nullable
    private String price_voucher;

    @Nullable
    private String code_coupon;

    @Nullable
    private String store_phone;

    @Nullable
    private String store_name;

    @Nullable
    private String store_address;

    @Nullable
    private String company;

    @Nullable
    private String evaluate;

    @Nullable
    private String comment;

    @Nullable
    private String note;

    private String payment_type;

    private String is_order_bestsell;


    @Nullable
    private String order_swp;


    @Nullable
    private String order_swp_note;


    /**
     * Line items reuse Product529Model, so each entry carries that class's full field set; the
     * array stays null when nothing set it.
     */
    private Product529Model[] order_detail;

    public String getId_order() {
        return id_order;
    }

    public String getId_store() {
        return id_store;
    }

    public String getId_customer() {
        return id_customer;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getOrder_status() {
        return order_status;
    }

    /**
     * This is one of only two setters in the class, so a status change can be applied to this
     * object without rebuilding the order.
     */
    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getTotal_payment() {
        return total_payment;
    }

    public String getCreated_at() {
        return created_at;
    }

    @Nullable
    public String getCode_voucher() {
        return code_voucher;
    }

    @Nullable
    public String getPrice_voucher() {
        return price_voucher;
    }

    @Nullable
    public String getCode_coupon() {
        return code_coupon;
    }

    @Nullable
    public String getStore_phone() {
        return store_phone;
    }

    @Nullable
    public String getStore_name() {
        return store_name;
    }

    @Nullable
    public String getStore_address() {
        return store_address;
    }

    @Nullable
    public String getCompany() {
        return company;
    }

    @Nullable
    public String getEvaluate() {
        return evaluate;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    @Nullable
    public String getNote() {
        return note;
    }

    public String getPayment_type() {
        return payment_type;
    }

    /**
     * Null and empty both map to "N". An unset value reads as "N", while any non-empty value, such
     * as "Y", is returned as is, so callers always get a non-null string to compare.
     */
    public String getIs_order_bestsell() {
        return TextUtils.isEmpty(is_order_bestsell) ? "N" : is_order_bestsell;
    }

    /**
     * Returns the stored array itself, so any change made to its elements is visible through this
     * order.
     */
    public Product529Model[] getOrder_detail() {
        return order_detail;
    }

    /**
     * Accepts null, which clears the comment; getComment then returns null.
     */
    public void setComment(@Nullable String comment) {
        this.comment = comment;
    }

    @Nullable
    public String getOrder_swp() {
        return order_swp;
    }

    @Nullable
    public String getOrder_swp_note() {
        return order_swp_note;
    }
}

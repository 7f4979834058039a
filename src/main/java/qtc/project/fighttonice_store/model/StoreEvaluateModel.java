/*
 * Holds one store evaluation as read-only string fields: the ids of the evaluation, its order,
 * store and customer, then the customer's name and avatar, the score, the comment and the creation
 * time. The getters for name, avatar, score and comment carry @Nullable like their fields, so
 * callers must handle null for each of them. created_at and the ids have no such mark.
 */
package qtc.project.fighttonice_store.model;

import javax.annotation.Nullable;

/**
 * One customer evaluation of the store. evaluate is a number as text ("4" or "4.5"), created_at
 * is "yyyy-MM-dd HH:mm:ss".
 */
public class StoreEvaluateModel extends BaseResponseModel {

    private String id;

    private String id_order;

    private String id_store;

    private String id_customer;

    @Nullable
    private String first_name;

    @Nullable
    private String last_name;

    @Nullable
    private String avatar;

    /**
     * Parse this as a decimal: Integer.parseInt("4.5") throws NumberFormatException, while
     * Float.parseFloat accepts both "4" and "4.5".
     */
    @Nullable
    private String evaluate;

    @Nullable
    private String comment;

    private String created_at;

    public String getId() {
        return id;
    }

    public String getId_order() {
        return id_order;
    }

    public String getId_store() {
        return id_store;
    }

    public String getId_customer() {
        return id_customer;
    }

    @Nullable
    public String getFirst_name() {
        return first_name;
    }

    @Nullable
    public String getLast_name() {
        return last_name;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    @Nullable
    public String getEvaluate() {
        return evaluate;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }
}

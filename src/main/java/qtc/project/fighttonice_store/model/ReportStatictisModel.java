/*
 * Holds one report entry: an order id, two option and description pairs, a title, a creation time,
 * an array of ItemIndustrialReportModel rows, and a nested Statictis block of totals and
 * ItemStatictisModel details. Most scalar fields have setters, but report_industrial and statictis
 * are read-only. haveSeen is a plain boolean that starts false and changes only through
 * setHaveSeen.
 */
package qtc.project.fighttonice_store.model;

import javax.annotation.Nullable;

public class ReportStatictisModel extends BaseResponseModel {

    private String id_order;

    private String type_option_1;

    private String description_1;

    private String type_option_2;

    private String description_2;

    private String title;

    /**
     * Read-only and null when no rows were set, so callers should check it before iterating.
     */
    private ItemIndustrialReportModel[] report_industrial;

    private Statictis statictis;

    private String created_at;

    /**
     * A primitive flag, so it is false until set; no other member here reads it or writes it.
     */
    private boolean haveSeen;


    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_option_1() {
        return type_option_1;
    }

    public void setType_option_1(String type_option_1) {
        this.type_option_1 = type_option_1;
    }

    public String getDescription_1() {
        return description_1;
    }

    public void setDescription_1(String description_1) {
        this.description_1 = description_1;
    }

    public String getType_option_2() {
        return type_option_2;
    }

    public void setType_option_2(String type_option_2) {
        this.type_option_2 = type_option_2;
    }

    public String getDescription_2() {
        return description_2;
    }

    public void setDescription_2(String description_2) {
        this.description_2 = description_2;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean isHaveSeen() {
        return haveSeen;
    }

    public void setHaveSeen(boolean haveSeen) {
        this.haveSeen = haveSeen;
    }

    public ItemIndustrialReportModel[] getReport_industrial() {
        return report_industrial;
    }

    /**
     * May return null, in which case the nested totals and details cannot be reached, so check it
     * before calling getDetail.
     */
    public Statictis getStatictis() {
        return statictis;
    }

    /**
     * A non-static, Serializable inner class. All three fields are nullable and returned as is, so
     * an empty report can yield null totals and a null detail array.
     */
    public class Statictis implements java.io.Serializable {

        @Nullable
        private String total_quantity;

        @Nullable
        private String total_count_quantity;

        @Nullable
        private ItemStatictisModel[] detail;

        @Nullable
        public String getTotal_quantity() {
            return total_quantity;
        }

        @Nullable
        public String getTotal_count_quantity() {
            return total_count_quantity;
        }

        @Nullable
        public ItemStatictisModel[] getDetail() {
            return detail;
        }
    }
}

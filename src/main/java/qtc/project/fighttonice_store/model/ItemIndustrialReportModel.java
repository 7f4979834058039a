/*
 * Mutable record tying an industrial and short_industrial pair to an id and a store id, with plain
 * getters and setters for each.
 */
package qtc.project.fighttonice_store.model;

public class ItemIndustrialReportModel extends BaseResponseModel {

    /**
     * Every field, the ids included, is a String, and the setters apply no checks, so null or
     * empty values pass through unchanged; ReportStatictisModel holds an array of these rows in
     * report_industrial.
     */
    private String id;

    private String id_store;

    private String industrial;

    private String short_industrial;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_store() {
        return id_store;
    }

    public void setId_store(String id_store) {
        this.id_store = id_store;
    }

    public String getIndustrial() {
        return industrial;
    }

    public void setIndustrial(String industrial) {
        this.industrial = industrial;
    }

    public String getShort_industrial() {
        return short_industrial;
    }

    public void setShort_industrial(String short_industrial) {
        this.short_industrial = short_industrial;
    }
}

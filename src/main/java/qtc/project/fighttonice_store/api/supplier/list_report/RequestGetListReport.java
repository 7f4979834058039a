/*
 * Params for list_report; time_filter is sent only when set, since ApiManagement drops null String
 * fields.
 */
package qtc.project.fighttonice_store.api.supplier.list_report;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Lists the supplier's orders with their statistics.
 */
public class RequestGetListReport extends ApiRequest {

    public static class ApiParams {
        public String detect = "list_report";
        public String id_supplier;
        public String time_filter;
    }
}

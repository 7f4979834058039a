package qtc.project.fighttonice_store.api.order_detail;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Reads one order with its lines.
 */
public class RequestGetOrderDetail extends ApiRequest {

    public static class ApiParam {
        public String detect = "order_detail";
        public String id_order;
    }
}

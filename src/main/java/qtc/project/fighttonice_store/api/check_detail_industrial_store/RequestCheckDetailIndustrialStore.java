package qtc.project.fighttonice_store.api.check_detail_industrial_store;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Lists the stores of an industrial zone taking part in a supplier order.
 */
public class RequestCheckDetailIndustrialStore extends ApiRequest {

    public static class ApiParams {
        public String detect = "check_detail_industrial_store";
        public String id_industrial;
        public String id_supplier_order;
    }
}

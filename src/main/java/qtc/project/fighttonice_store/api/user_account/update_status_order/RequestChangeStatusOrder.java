package qtc.project.fighttonice_store.api.user_account.update_status_order;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Moves an order to another status, or cancels it with a reason in note.
 */
public class RequestChangeStatusOrder extends ApiRequest {

    public static class ApiParams {
        public String detect = "update_status_order";
        public String id_order;
        public String order_status;
        public String note;
        public String cancel_order_type;
    }
}

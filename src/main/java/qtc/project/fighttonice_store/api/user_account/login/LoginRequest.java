package qtc.project.fighttonice_store.api.user_account.login;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Logs a store owner (detect "store_login") or a supplier (detect "supplier_login") in.
 */
public class LoginRequest extends ApiRequest {

    public static class ApiParams {
        public String detect;
        public String username;
        public String password;
    }
}

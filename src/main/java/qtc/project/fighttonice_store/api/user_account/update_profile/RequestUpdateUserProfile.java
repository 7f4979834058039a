package qtc.project.fighttonice_store.api.user_account.update_profile;

import b.laixuantam.myaarlibrary.api.ApiRequest;

/**
 * Updates the store or supplier profile, or the password (detect "update_store_profile" /
 * "update_supplier_profile").
 */
public class RequestUpdateUserProfile extends ApiRequest {

    /**
     * Params fields holding a local file path; the file is uploaded as a file part.
     */
    public static final String[] FILE_FIELDS = {"avatar"};

    public static class ApiParams {
        public String detect;
        public String type_update;
        public String id;
        public String store_name;
        public String address;
        public String avatar;
        public String contactor_name;
        public String phone_number;
        public String email;
        public String old_password;
        public String new_password;
    }
}

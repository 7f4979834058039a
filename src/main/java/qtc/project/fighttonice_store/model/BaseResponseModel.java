package qtc.project.fighttonice_store.model;

import java.io.Serializable;

import b.laixuantam.myaarlibrary.api.BaseApiResponse;

/**
 * The answer envelope of every request, and the root of the models. All values are strings as
 * received; data is always an array, even for a single row.
 */
public class BaseResponseModel<T> implements BaseApiResponse, Serializable {

    private String success;

    private String message;

    private String error_code;

    private String total_page;

    private T[] data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getError_code() {
        return error_code;
    }

    public String getTotal_page() {
        return total_page;
    }

    public T[] getData() {
        return data;
    }
}

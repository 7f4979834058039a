// Stand-in for the API error answer of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.api;

/**
 * An answer whose HTTP status was not 200: the status code and the body text.
 */
public class ErrorApiResponse {
    private final int statusCode;
    private final String body;

    public ErrorApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}

// Stand-in for the API request base of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.api;

/**
 * Base of every request class. A request class only names a call; its nested params class holds
 * the values, and the app's API manager sends them.
 */
public abstract class ApiRequest {

    /**
     * Answer of one call. Exactly one method is called, on the main thread.
     */
    public interface ApiCallback<T> {
        /** The server answered with status 200; the body was parsed into T. */
        void onSuccess(T response);

        /** The server answered with another status. */
        void onError(ErrorApiResponse error);

        /** No usable answer: a transport or parse failure. */
        void onFail(ApiRequest.RequestError error);
    }

    /**
     * Why a call failed without a usable answer.
     */
    public static class RequestError {
        private final String message;
        private final Throwable cause;

        public RequestError(String message, Throwable cause) {
            this.message = message;
            this.cause = cause;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}

/*
 * Runs each API call off the main thread: call queues execute on a pool thread, which opens the
 * connection, writes every params field as a form part and reads the whole answer. Fields named in
 * the request class's FILE_FIELDS are streamed from disk as file parts instead of text. A status
 * other than 200 goes to onError with the raw body; I/O, reflection and JSON failures go to
 * onFail; a parsed non-null result goes to onSuccess. The result type is read by reflection from
 * the callback's class, so a callback must name its type argument, as an anonymous subclass does.
 */
package qtc.project.fighttonice_store.dependency;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.BaseResponseModel;

/**
 * Sends the API requests: every non-null public String field of the params goes as a
 * multipart/form-data POST to the single endpoint api_base_url, and the JSON answer is parsed
 * with Gson into the type the callback declares. Callbacks run on the main thread.
 */
public class ApiManagement {

    /**
     * A server that does not accept the connection within 5 s, or pauses more than 15 s while
     * answering, makes the call fail through onFail.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 15000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String apiUrl;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a thread for each concurrent call and reuses idle ones; daemon threads
     * do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "api-call");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ApiManagement(Context context) {
        // The endpoint is read once, and every request goes to this single URL.
        apiUrl = context.getString(R.string.api_base_url);
    }

    public <T> void call(final Class<? extends ApiRequest> requestClass, final Object params,
                         final ApiRequest.ApiCallback<T> callback) {
        // Returns at once; the outcome arrives later on the main thread through mainHandler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(requestClass, params, callback);
            }
        });
    }

    private <T> void execute(Class<? extends ApiRequest> requestClass, Object params,
                             final ApiRequest.ApiCallback<T> callback) {
        final int status;
        final String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
            try {
                // A fresh random boundary for each request makes it unlikely to occur inside any
                // field value or file.
                String boundary = "----StoreBoundary" + UUID.randomUUID().toString().replace("-", "");
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // The body must be fully written and closed before getResponseCode below reads the
                // answer.
                OutputStream out = connection.getOutputStream();
                try {
                    writeMultipart(new DataOutputStream(out), boundary, params, fileFields(requestClass));
                } finally {
                    out.close();
                }
                status = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, since getInputStream
                // throws for them; a null error stream gives an empty body.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : readAll(in);
            } finally {
                // Disconnecting in finally releases the connection even when writing or reading
                // throws.
                connection.disconnect();
            }
        } catch (IOException | IllegalAccessException e) {
            postFail(callback, e);
            return;
        }

        // Only 200 counts as success: a 201, a 204 or a 500 with an HTML page reaches onError with
        // that status and body.
        if (status != HttpURLConnection.HTTP_OK) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new ErrorApiResponse(status, body));
                }
            });
            return;
        }

        final T result;
        try {
            // Gson returns null for an empty body, e.g. a 200 with no content, which the check
            // below turns into onFail.
            result = gson.fromJson(body, responseType(callback));
        } catch (JsonParseException e) {
            postFail(callback, e);
            return;
        }
        if (result == null) {
            postFail(callback, new IOException("Empty answer"));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void postFail(final ApiRequest.ApiCallback<?> callback, final Throwable cause) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a missing exception message into the text "null" rather
                // than passing null.
                callback.onFail(new ApiRequest.RequestError(String.valueOf(cause.getMessage()), cause));
            }
        });
    }

    /**
     * The names listed in the request class's FILE_FIELDS, if it declares one.
     */
    private static List<String> fileFields(Class<? extends ApiRequest> requestClass) throws IllegalAccessException {
        try {
            // getField finds only public fields, including inherited ones; the field is read as a
            // static, so get takes no instance.
            Field field = requestClass.getField("FILE_FIELDS");
            String[] names = (String[]) field.get(null);
            return names == null ? Collections.<String>emptyList() : Arrays.asList(names);
        } catch (NoSuchFieldException e) {
            return Collections.emptyList();
        }
    }

    private static void writeMultipart(DataOutputStream out, String boundary, Object params,
                                       List<String> fileFields) throws IOException, IllegalAccessException {
        if (params != null) {
            // getFields includes inherited public fields; static ones and non-String types such as
            // int are skipped, so every param to be sent must be a String.
            for (Field field : params.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                String value = (String) field.get(params);
                // Null fields are left out of the form entirely rather than sent empty.
                if (value == null) {
                    continue;
                }
                String name = field.getName();
                out.write(("--" + boundary + "\r\n").getBytes(UTF_8));
                if (fileFields.contains(name)) {
                    // The value is a local path; only its last segment goes out as the filename,
                    // and the content type is guessed from its extension, e.g. "photo.jpg" gives
                    // image/jpeg and an unknown one gives octet-stream.
                    File file = new File(value);
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    if (contentType == null) {
                        contentType = "application/octet-stream";
                    }
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                            + file.getName() + "\"\r\n").getBytes(UTF_8));
                    out.write(("Content-Type: " + contentType + "\r\n\r\n").getBytes(UTF_8));
                    // A missing file throws FileNotFoundException, an IOException, so the call
                    // ends in onFail.
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes(UTF_8));
                    out.write(value.getBytes(UTF_8));
                }
                out.write("\r\n".getBytes(UTF_8));
            }
        }
        // The closing boundary is written even with null params, giving a body with no parts.
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        out.flush();
    }

    /**
     * The type argument of ApiCallback as the callback's class declares it, e.g.
     * BaseResponseModel&lt;OrderModel&gt;; the raw BaseResponseModel when it cannot be read.
     */
    private static Type responseType(Object callback) {
        // Walks the class and its superclasses, checking only the interfaces each one lists
        // directly; a type-variable argument, as in a generic class implementing ApiCallback<T>,
        // is skipped and the search goes on.
        Class<?> type = callback.getClass();
        while (type != null && type != Object.class) {
            for (Type itf : type.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType
                        && ((ParameterizedType) itf).getRawType() == ApiRequest.ApiCallback.class) {
                    Type argument = ((ParameterizedType) itf).getActualTypeArguments()[0];
                    if (argument instanceof Class || argument instanceof ParameterizedType) {
                        return argument;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return BaseResponseModel.class;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            copy(in, buffer);
            // The whole body is buffered and decoded as UTF-8; the stream is closed even when
            // reading fails.
            return new String(buffer.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until end of stream, writing only the n bytes each read filled.
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
    }
}

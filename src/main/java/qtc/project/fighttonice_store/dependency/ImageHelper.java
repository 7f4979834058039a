/*
 * Loads images off the main thread and shows them in ImageViews. displayImage rewrites a
 * placeholder host onto imageBaseUrl, records the resulting source in pending under the view, and
 * hands the work to a pool of three daemon threads. On those threads load fetches over HTTP(S) or
 * reads a file, decode downsamples the bytes, and cropCircle optionally crops the result. The
 * bitmap is then posted to the main looper and shown only if pending still maps the view to the
 * same source, so a reused view keeps just its latest request. Every failure ends in showResult
 * with the error resource.
 */
package qtc.project.fighttonice_store.dependency;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;

import qtc.project.fighttonice_store.R;

/**
 * Loads an image from an http URL or a local file path into an ImageView, on a background
 * thread. The code's placeholder hosts (http://&lt;name&gt;.example/) are mapped onto the
 * image_base_url setting.
 */
public class ImageHelper {

    private static final String PLACEHOLDER_HOST = "^https?://[^/]+\\.example/";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 15000;
    /**
     * Downsampling target in pixels; decode keeps halving until neither side would reach this
     * value after one more halving.
     */
    private static final int MAX_SIZE = 1024;

    private final String imageBaseUrl;
    /**
     * Results are posted here so that view updates and the pending check both run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The last URL asked for each view, so a late answer for a recycled view is dropped. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    /**
     * At most three loads run at once; daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "image-load");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ImageHelper(Context context) {
        // The base URL is read once per helper.
        imageBaseUrl = context.getString(R.string.image_base_url);
    }

    public void displayImage(String url, ImageView imageView, View loadingView, int errorRes) {
        displayImage(url, imageView, loadingView, errorRes, false);
    }

    /**
     * Shows loadingView (may be null) while loading; on any failure shows errorRes. circle crops
     * the image to a circle.
     */
    public void displayImage(String url, final ImageView imageView, final View loadingView,
                             final int errorRes, final boolean circle) {
        // With no view there is nothing to show into, so no request is recorded.
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Any earlier request for this view is dropped so that its late answer is ignored; the
            // error image then shows at once.
            pending.remove(imageView);
            showResult(imageView, loadingView, null, errorRes);
            return;
        }
        // quoteReplacement makes any $ or \ in the base URL literal rather than a group reference.
        final String source = url.replaceFirst(PLACEHOLDER_HOST, Matcher.quoteReplacement(imageBaseUrl));
        // This overwrites any earlier source for the view; weak keys let a discarded view be
        // collected.
        pending.put(imageView, source);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. load returns null on any failure, and the crop is then
                // skipped.
                Bitmap bitmap = load(source);
                if (bitmap != null && circle) {
                    bitmap = cropCircle(bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the view asks for A, then B. If A finishes afterwards, pending
                        // holds B and A's bitmap is dropped. If the same URL is asked twice, the
                        // first answer shows and removes the entry, and the second then finds null
                        // and is dropped.
                        if (!source.equals(pending.get(imageView))) {
                            return;
                        }
                        pending.remove(imageView);
                        showResult(imageView, loadingView, result, errorRes);
                    }
                });
            }
        });
    }

    /**
     * Shows the bitmap, or the error resource when it is null, then hides the loading view.
     */
    private static void showResult(ImageView imageView, View loadingView, Bitmap bitmap, int errorRes) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(errorRes);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads and decodes the image; null on any failure.
     */
    private static Bitmap load(String source) {
        // The catch covers IOException and RuntimeException, such as a malformed URL, a missing
        // file or a decode error, and turns each into null.
        try {
            byte[] data;
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                try {
                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);
                    // Any status other than 200, such as 404 or 204, gives null without reading a
                    // body.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    data = readAll(connection.getInputStream());
                } finally {
                    // Runs after readAll has closed the stream, and also when reading fails.
                    connection.disconnect();
                }
            } else {
                String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
                data = readAll(new FileInputStream(path));
            }
            // decode returns null when the bytes are not a decodable image.
            return decode(data);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decodes, scaled down by a power of two so neither side is far above MAX_SIZE.
     */
    private static Bitmap decode(byte[] data) {
        // The first pass reads only the dimensions, without allocating pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        // Example: for 3000x2000, sample 1 checks 3000/2=1500 and doubles to 2; sample 2 checks
        // 3000/4=750 and 2000/4=500 and stops. The decoded image is 1500x1000, so each side ends
        // below twice MAX_SIZE.
        while (bounds.outWidth / (sample * 2) >= MAX_SIZE || bounds.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Bitmap cropCircle(Bitmap source) {
        // The largest centred square is drawn as a circle. A bitmap with a zero side is returned
        // unchanged.
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) {
            return source;
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Example: for 300x200, size is 200 and the shader shifts by -50 horizontally and 0
        // vertically, so the middle 200 columns fall under the circle.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // A circle of radius size/2 is drawn at the centre of the square output; pixels outside it
        // are not drawn.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Reads in 8 KB chunks until end of stream and closes the stream on success and on failure.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}

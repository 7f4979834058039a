/*
 * Stand-in for the HTTP API server of the store/supplier app (the real one cannot be had).
 * A small in-memory server for tests and local runs: every request is POST /api with
 * multipart/form-data (or application/x-www-form-urlencoded) fields, dispatched on "detect";
 * uploaded images are served back under GET /images/<relative path>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoreServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final StoreApi api;

    private StoreServer(HttpServer http, StoreApi api) {
        this.http = http;
        this.api = api;
    }

    /** Loads the seed and serves on 127.0.0.1:port (0 picks a free port, see {@link #getPort()}). */
    public static StoreServer start(int port, Path seedFile) throws IOException {
        StoreApi api = new StoreApi(seedFile);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StoreServer server = new StoreServer(http, api);
        http.createContext("/api", server::handleApi);
        http.createContext("/images/", server::handleImage);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Usage: StoreServer [--port 8529] [--seed stubs/server/seed.json] */
    public static void main(String[] args) throws IOException {
        int port = 8529;
        String seed = "stubs/server/seed.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--seed")) seed = args[i + 1];
            else throw new IllegalArgumentException("unknown option " + args[i]);
        }
        StoreServer server = start(port, Paths.get(seed));
        System.out.println("StoreServer on http://127.0.0.1:" + server.getPort() + "/api (seed " + seed + ")");
    }

    // ---- /api ----

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/api") && !path.equals("/api/")) {
                sendEnvelope(exchange, 404, "false", "", "Không tìm thấy: " + path, 1, new Object[0]);
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                sendEnvelope(exchange, 400, "false", "", "Chỉ nhận POST.", 1, new Object[0]);
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, StoreApi.Upload> files = new HashMap<>();
            readForm(exchange, fields, files);
            String detect = fields.get("detect");
            if (detect == null || detect.trim().isEmpty()) throw StoreApi.bad("Thiếu detect.");
            StoreApi.Answer answer;
            synchronized (api) {
                answer = api.handle(detect.trim(), fields, files);
            }
            sendEnvelope(exchange, 200, "true", "", answer.message, answer.totalPage, answer.data.toArray());
        } catch (StoreApi.ApiError e) {
            sendEnvelope(exchange, e.status, "false", e.errorCode, e.getMessage(), 1, new Object[0]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendEnvelope(exchange, 500, "false", "", "Lỗi máy chủ: " + e, 1, new Object[0]);
        }
    }

    private static void sendEnvelope(HttpExchange exchange, int status, String success, String errorCode,
                                     String message, int totalPage, Object[] data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", success);
        body.put("message", message != null ? message : "");
        body.put("error_code", errorCode);
        body.put("total_page", String.valueOf(totalPage));
        body.put("data", data);
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- /images/<path> ----

    private void handleImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/images/".length());
        StoreApi.Upload image;
        synchronized (api) {
            image = api.image(path);
        }
        if (image == null || !exchange.getRequestMethod().equals("GET")) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = image.contentType != null ? image.contentType : URLConnection.guessContentTypeFromName(path);
        send(exchange, 200, type != null ? type : "application/octet-stream", image.bytes);
    }

    // ---- form parsing ----

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"([^\"]+)\"|[^;\\s]+)");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

    private static void readForm(HttpExchange exchange, Map<String, String> fields,
                                 Map<String, StoreApi.Upload> files) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType == null) throw StoreApi.bad("Thiếu Content-Type.");
        String type = contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (!m.find()) throw StoreApi.bad("Thiếu boundary.");
            parseMultipart(body, m.group(2) != null ? m.group(2) : m.group(1), fields, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.US_ASCII), fields);
        } else {
            throw StoreApi.bad("Content-Type không hỗ trợ: " + contentType);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, StoreApi.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) throw StoreApi.bad("Multipart không hợp lệ.");
        pos += delimiter.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return; // closing delimiter
            if (pos + 1 >= body.length || body[pos] != '\r' || body[pos + 1] != '\n') {
                throw StoreApi.bad("Multipart không hợp lệ.");
            }
            int headersStart = pos + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) throw StoreApi.bad("Multipart không hợp lệ.");
            int contentStart = headersEnd + 4;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) throw StoreApi.bad("Multipart không hợp lệ.");
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) throw StoreApi.bad("Multipart thiếu tên trường.");
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            Matcher filename = FILENAME.matcher(headers);
            if (filename.find()) {
                Matcher partType = PART_TYPE.matcher(headers);
                files.put(name.group(1), new StoreApi.Upload(filename.group(1),
                        partType.find() ? partType.group(1).trim() : null, content));
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = contentEnd + nextDelimiter.length;
        }
    }

    private static void parseUrlEncoded(String body, Map<String, String> fields) throws UnsupportedEncodingException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                throw StoreApi.bad("Dữ liệu form không hợp lệ.");
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

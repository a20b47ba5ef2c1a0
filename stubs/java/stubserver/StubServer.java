/*
 * Stand-in for the game's backend and the ad platform's server, which can't be had here.
 * One in-memory HTTP server on this machine: each API class registers its paths, computes its
 * answers from the request and its own state, and answers in the {code, msg, data} envelope.
 * Start it on its own with `mvn -q compile exec:java` (see README), or in-process from tests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** The address setting the app reads (system property xn.server); it points at this machine. */
    public static final String ADDRESS_PROPERTY = "xn.server";
    public static final int DEFAULT_PORT = 8377;

    private static final Gson GSON = new Gson();
    private static StubServer running;

    /** An answer with a code other than 0. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Computes the data of an answer; a String is sent as the whole body (pages, raw text). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) return new JsonObject();
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** A parameter from the query or, failing that, from the JSON body. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;

    public StubServer() {
        UserApi.register(this);
        StatsApi.register(this);
        H5Api.register(this);
        AdApi.register(this);
        AppLogApi.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server once per process and points the app's address setting at it. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            StubServer server = new StubServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.http.createContext("/", server::serve);
            server.http.start();
            running = server;
        }
        System.setProperty(ADDRESS_PROPERTY, running.address());
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("stand-in server on " + start(port).address());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) request.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        request.body = read(exchange.getRequestBody());

        Handler handler = routes.get(request.path);
        int status = 200;
        String answer;
        byte[] raw = null;
        String type = "application/json; charset=utf-8";
        if (handler == null) {
            status = 404;
            answer = envelope(404, "no such path: " + request.path, null);
        } else {
            try {
                Object data = handler.handle(request);
                if (data instanceof byte[]) {
                    raw = (byte[]) data;
                    answer = "";
                    type = "image/png";
                } else if (data instanceof String) {
                    answer = (String) data;
                    type = answer.startsWith("<") ? "text/html; charset=utf-8" : type;
                } else {
                    answer = envelope(0, "success", data);
                }
            } catch (ApiError e) {
                answer = envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                status = 500;
                answer = envelope(500, String.valueOf(e), null);
            }
        }
        byte[] bytes = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String envelope(int code, String msg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", GSON.toJsonTree(data));
        return GSON.toJson(body);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}

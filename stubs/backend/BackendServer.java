/*
 * Stands in for the app's own HTTP/JSON backend, which cannot be had: a small server on 127.0.0.1 that keeps
 * its state in memory. Every call answers HTTP 200 with the envelope {"ok","c","m","d"}; the "token" cookie
 * set at login authenticates the rest. Uploads are kept in memory and served back by URL; the web pages the app
 * opens under its fileUrl (*.html) are served from beside this class.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int DEFAULT_PORT = 8080;

    /** A failed call: the envelope carries ok=false with this code and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the routes see it. */
    public static class Call {
        public final JsonObject body;
        public final String userId;
        final String baseUrl;
        int code;
        String setCookie, session;

        Call(JsonObject body, String userId, String baseUrl) {
            this.body = body;
            this.userId = userId;
            this.baseUrl = baseUrl;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String key, int fallback) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        }

        public boolean bool(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }
    }

    public interface Route {
        Object handle(Call call);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private HttpServer http;
    public final JuRoutes juRoutes;
    public final ExploreRoutes exploreRoutes;

    public BackendServer() {
        new AccountRoutes(this);
        new FriendRoutes(this);
        juRoutes = new JuRoutes(this);
        exploreRoutes = new ExploreRoutes(this, juRoutes);
        new ImRoutes(this, juRoutes);
    }

    /** A route that needs a logged-in user. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route open without login. */
    void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
            byte[] in = readAll(exchange.getRequestBody());
            if (path.startsWith("upload/")) {
                serveUpload(exchange, path, in);
                return;
            }
            if (path.endsWith(".html")) {
                InputStream page = BackendServer.class.getResourceAsStream(path);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                send(exchange, page == null ? 404 : 200, page == null ? new byte[0] : readAll(page));
                return;
            }
            JsonObject reply = new JsonObject();
            Call call = null;
            try {
                String text = new String(in, StandardCharsets.UTF_8).trim();
                JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                Route route = openRoutes.get(path);
                String userId = null;
                if (route == null) {
                    route = routes.get(path);
                    if (route == null) {
                        throw new Fail(-404, "接口不存在: " + path);
                    }
                    userId = store.userOfToken(cookie(exchange, "token"));
                }
                call = new Call(body, userId, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                call.session = cookie(exchange, "session");
                Object data = route.handle(call);
                reply.addProperty("ok", true);
                reply.addProperty("c", call.code);
                reply.addProperty("m", "");
                reply.add("d", GSON.toJsonTree(data));
            } catch (Fail fail) {
                reply.addProperty("ok", false);
                reply.addProperty("c", fail.code);
                reply.addProperty("m", fail.getMessage());
                reply.add("d", null);
            }
            if (call != null && call.setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    /** PUT stores the bytes under the key that /file/sign handed out; GET gives them back. */
    private void serveUpload(HttpExchange exchange, String key, byte[] in) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            store.files.put(key, in);
            send(exchange, 200, new byte[0]);
            return;
        }
        byte[] file = store.files.get(key);
        send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server in the foreground: {@code BackendServer [port]}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer().start(port);
        System.out.println("backend listening on 127.0.0.1:" + port);
    }
}

/*
 * STAND-IN: the game-centre server. Not the real server: a plain HTTP (port 80) and HTTPS (port 443)
 * server on the loopback that answers each path the code calls with JSON of the shape the code
 * parses, built from the request. The code's hosts reach it through the JVM hosts file
 * (stubs/standin/hosts, -Djdk.net.hosts.file) and trust its certificate through the trust store
 * (-Djavax.net.ssl.trustStore); the key store is -Dstandin.keystore (password "standin").
 * Each part of the program registers its paths in a *Routes class of this package, listed in
 * registerAll().
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Answers one path. */
    public interface Route {
        Response handle(Request request) throws IOException;
    }

    /** What came in: scheme, method, host, path, query and form parameters, headers and body. */
    public static final class Request {
        public final String scheme;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String scheme, String method, String host, String path, Map<String, String> query,
                Map<String, String> form, Map<String, String> headers, byte[] body) {
            this.scheme = scheme;
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
        }

        /** A parameter from the query or the form body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** The game-centre server's answer: {"code":0,"message":"ok","data":data}. */
        public static Response ok(JsonObject data) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
            answer.add("data", data);
            return json(answer.toString());
        }

        /** The game-centre server's refusal: {"code":code,"message":message}. */
        public static Response refuse(int code, String message) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("message", message);
            return json(answer.toString());
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", ("status " + status).getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer http;
    private static HttpsServer https;

    private StandInServer() {
    }

    /**
     * Registers a path ("/x/y"), or a host and a path ("host.example/x/y"), which wins. A path
     * ending in "*" answers every path it begins, where no exact path is registered.
     */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Serves a file's bytes at a path, for downloads. */
    public static void file(String path, byte[] content) {
        route(path, request -> new Response(200, "application/octet-stream", content));
    }

    /** The requests received so far, oldest first. */
    public static List<Request> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    private static void registerAll() {
        BaseRoutes.register();
        TrackerRoutes.register();
        LoginKitRoutes.register();
        FloatRoutes.register();
        LoginRoutes.register();
        PlatformRoutes.register();
        FlagRoutes.register();
        HttpRoutes.register();
        SdkRoutes.register();
    }

    /** Starts both listeners once; later calls only register the routes again. */
    public static synchronized void start() throws Exception {
        registerAll();
        if (http != null) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", StandInServer::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        String keystore = System.getProperty("standin.keystore");
        if (keystore != null) {
            char[] password = "standin".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", StandInServer::dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        ROUTES.clear();
        REQUESTS.clear();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            byte[] body = readAll(exchange.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            Map<String, String> form = type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
            String scheme = exchange instanceof HttpsExchange ? "https" : "http";
            Request request = new Request(scheme, exchange.getRequestMethod(), host, path,
                    parse(exchange.getRequestURI().getRawQuery()), form, headers, body);
            REQUESTS.add(request);
            Route route = ROUTES.get(host + path);
            if (route == null) {
                route = ROUTES.get(path);
            }
            if (route == null) {
                route = prefixRoute(host + path);
            }
            if (route == null) {
                route = prefixRoute(path);
            }
            Response response = route == null ? Response.status(404) : route.handle(request);
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            response.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (RuntimeException | IOException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /** The route of the longest "prefix*" that begins the path. */
    private static Route prefixRoute(String path) {
        String best = null;
        for (String key : ROUTES.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : ROUTES.get(best);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

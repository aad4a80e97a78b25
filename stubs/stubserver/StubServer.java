package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in support, not part of the app: the base of the server stand-ins in stubs/. A small HTTP
 * server on 127.0.0.1 (a free port) that hands each request to the route whose path prefix matches
 * it; the stand-ins keep their own state and answer from it.
 */
public class StubServer {

    /** One request as the route sees it. */
    public static final class Request {
        public final String method, path, query, body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** The answer to one request. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Extra response headers (e.g. a session token or cookie). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    /** Routes a path prefix (the longest matching prefix wins). */
    public StubServer route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
        return this;
    }

    public synchronized StubServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath();
            Route best = null;
            int bestLength = -1;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            response = best == null ? Response.status(404, "no route for " + path) : best.handle(request);
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** The name=value pairs of a form body or a query string, decoded; empty for null. */
    public static Map<String, String> form(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}

package com.payu.gatewaystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the crash logger's Sentry-style event endpoint. HttpSender speaks only HTTPS, so
 * unlike the other stand-ins (StubServer is plain HTTP) this is an HTTPS server on 127.0.0.1 with
 * the TLS context its caller gives. It keeps the events of one project: POST /api/store/ with the
 * X-Sentry-Auth header carrying the project's sentry_key and a JSON event; answers {"id": ...}, or
 * 401 for another key and 400 for a body that is not a JSON object.
 */
public class SentryStub {
    private final String sentryKey;
    private final List<JSONObject> events = new ArrayList<>();
    private HttpsServer server;

    public SentryStub(String sentryKey) {
        this.sentryKey = sentryKey;
    }

    public synchronized SentryStub start(SSLContext tls) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Sentry serves this endpoint at /api/{project_id}/store/ and takes the project from the
        // path, but this stub has one path with no project id, so each instance holds a single
        // project told apart only by its key.
        server.createContext("/api/store/", this::store);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** "https://127.0.0.1:PORT/api/store/" */
    public String storeUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/api/store/";
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private void store(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        // Sentry also accepts sentry_key as a query parameter, while this stub reads the key only
        // from the X-Sentry-Auth header, so a key sent in the URL gets 401 here.
        String auth = exchange.getRequestHeaders().getFirst("X-Sentry-Auth");
        if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.contains("sentry_key=" + sentryKey)) {
            status = 401;
            answer = "{\"error\":\"invalid sentry key\"}";
        } else {
            try {
                JSONObject event = new JSONObject(read(exchange.getRequestBody()));
                String id = event.optString("event_id", UUID.randomUUID().toString().replace("-", ""));
                synchronized (this) {
                    events.add(event);
                }
                status = 200;
                answer = new JSONObject().put("id", id).toString();
            } catch (Exception e) {
                status = 400;
                answer = "{\"error\":\"invalid event\"}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}

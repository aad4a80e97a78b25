package resultsserver;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Server stand-in for the reader test-results server (http://results.example:8090 in
 * PostResultTask; the system property unnamed.results.url points it here). "rpush" stores the
 * PosInfoBean that a phone posts (in its data parameter), keyed by brand and model, and answers
 * {"rpush":"OK"}; "get" answers {"get": the stored record} for a brand and model, "" if none.
 */
public class ResultsServer {

    private final Map<String, JSONObject> results = new LinkedHashMap<>();
    private final StubServer server = new StubServer();

    public ResultsServer() {
        server.route("/rpush", req -> {
            JSONObject record = new JSONObject(param(req.query, "data"));
            synchronized (results) {
                results.put(key(record), record);
            }
            return StubServer.Response.json(new JSONObject().put("rpush", "OK").toString());
        });
        server.route("/get", req -> {
            JSONObject wanted = new JSONObject(param(req.query, "data"));
            JSONObject record;
            synchronized (results) {
                record = results.get(key(wanted));
            }
            return StubServer.Response.json(new JSONObject().put("get", record == null ? "" : record.toString()).toString());
        });
    }

    public ResultsServer start() throws java.io.IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** Without the trailing slash, as PostResultTask joins its parts with "/". */
    public String url() {
        String base = server.baseUrl();
        return base.substring(0, base.length() - 1);
    }

    public Map<String, JSONObject> results() {
        synchronized (results) {
            return new LinkedHashMap<>(results);
        }
    }

    private static String key(JSONObject record) {
        return record.optString("brand") + "/" + record.optString("model");
    }

    private static String param(String query, String name) {
        String value = StubServer.form(query).get(name);
        if (value == null) throw new IllegalArgumentException("no " + name);
        return value;
    }
}

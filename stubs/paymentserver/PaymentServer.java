package paymentserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Server stand-in for the payment SDK's host (com.pnsol.sdk's UtilManager URLs; the system
 * property pnsol.host.url points them here). Every call is a JSON envelope {token, userRefNo,
 * data}; a token that is not the one the server issued to that user gets HTTP 500 with
 * {"responseCode":"401"}. It takes sales (any path ending in /sale) and EMI payments (/payments/emi),
 * keeps each with its user, merchant and source, answers the status of the user's last one
 * (/payments/status) and takes receipt notifications (/merchantConfiguration/smsAndEmail).
 */
public class PaymentServer {

    private final StubServer server = new StubServer();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<JSONObject> transactions = new ArrayList<>();
    private int notifications = 0;

    public PaymentServer() {
        server.route("/", req -> {
            JSONObject envelope = new JSONObject(req.body.isEmpty() ? "{}" : req.body);
            String user = envelope.optString("userRefNo");
            synchronized (this) {
                if (!envelope.optString("token").equals(sessions.get(user))) {
                    return answer(500, "401", "Session expired, please log in again");
                }
                JSONObject data = envelope.optJSONObject("data");
                if (req.path.endsWith("/sale") || req.path.equals("/payments/emi")) {
                    JSONObject txn = new JSONObject()
                            .put("id", transactions.size() + 1)
                            .put("userId", user)
                            .put("merchantId", data == null ? "" : data.optString("merchantId"))
                            .put("source", data == null || data.optJSONObject("source") == null ? "" : data.getJSONObject("source").optString("txnSource"))
                            .put("kind", req.path.endsWith("/sale") ? "SALE" : "EMI");
                    transactions.add(txn);
                    return answer(200, "000", txn.getString("kind") + " " + txn.getInt("id") + " approved");
                }
                if (req.path.equals("/payments/status")) {
                    for (int i = transactions.size() - 1; i >= 0; i--) {
                        JSONObject txn = transactions.get(i);
                        if (txn.getString("userId").equals(user)) {
                            return answer(200, "000", txn.getString("kind") + " " + txn.getInt("id") + " APPROVED for merchant "
                                    + txn.getString("merchantId") + " from " + txn.getString("source"));
                        }
                    }
                    return answer(200, "404", "No transaction");
                }
                if (req.path.equals("/merchantConfiguration/smsAndEmail")) {
                    notifications++;
                    return answer(200, "000", "Notification " + notifications + " sent");
                }
            }
            return answer(404, "404", "Unknown service " + req.path);
        });
    }

    private static StubServer.Response answer(int status, String code, String message) throws org.json.JSONException {
        byte[] body = new JSONObject().put("responseCode", code).put("responseMessage", message).toString().getBytes();
        return new StubServer.Response(status, "application/json", body);
    }

    /** The session the server issued to a user at login. */
    public synchronized PaymentServer addSession(String userRefNo, String token) {
        sessions.put(userRefNo, token);
        return this;
    }

    public PaymentServer start() throws java.io.IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** The host's base URL, without a trailing slash (the SDK appends "/payments/..."). */
    public String baseUrl() {
        return server.baseUrl().replaceAll("/$", "");
    }
}

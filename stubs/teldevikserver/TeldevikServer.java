package teldevikserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Stand-in for the partner server of com.teldevik.microatmlib (its DataInterface): checks the
 * static token and the partner's key and merchant, opens a balance enquiry or cash withdrawal
 * (handing out the merchant's micro-ATM login and a transaction id), refuses a second open
 * transaction of the same reference (response_code 12), and records the committed SDK result.
 */
public class TeldevikServer {
    static final class Partner {
        String apiKey, merchantCode, fpMerchantId, fpPassword, superMerchantId;
    }

    public static final class Txn {
        public String partnerId, type, amount, referenceNumber, state = "INITIATED";
        public Map<String, String> commit;
    }

    private final StubServer server = new StubServer();
    private final String token;
    private final Map<String, Partner> partners = new HashMap<>();
    private final Map<String, Txn> transactions = new LinkedHashMap<>();
    private int next = 5000;

    public TeldevikServer(String staticToken) {
        this.token = staticToken;
        server.route("/microatm/authenticateMerchant", r -> handle(r, this::authenticate))
                .route("/microatm/initBalanceEnquiry", r -> handle(r, f -> init(f, "BE")))
                .route("/microatm/initCashWithdraw", r -> handle(r, f -> init(f, "CW")))
                .route("/microatm/commitBalanceEnquiry", r -> handle(r, f -> commit(f, "BE")))
                .route("/microatm/commitCashWithdraw", r -> handle(r, f -> commit(f, "CW")));
    }

    public synchronized TeldevikServer partner(String partnerId, String apiKey, String merchantCode,
                                               String fpMerchantId, String fpPassword, String superMerchantId) {
        Partner p = new Partner();
        p.apiKey = apiKey;
        p.merchantCode = merchantCode;
        p.fpMerchantId = fpMerchantId;
        p.fpPassword = fpPassword;
        p.superMerchantId = superMerchantId;
        partners.put(partnerId, p);
        return this;
    }

    public synchronized Txn transaction(String transactionId) {
        return transactions.get(transactionId);
    }

    public TeldevikServer start() throws Exception {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    private interface Handler {
        JsonObject handle(Map<String, String> form);
    }

    private synchronized StubServer.Response handle(StubServer.Request request, Handler handler) {
        if (!token.equals(request.headers.get("token"))) {
            return StubServer.Response.status(401, "bad token");
        }
        Map<String, String> form = StubServer.form(request.body);
        Partner p = partners.get(form.get("partnerId"));
        if (p == null || !p.apiKey.equals(form.get("apiKey"))) {
            return StubServer.Response.json(result(false, "Invalid partner credentials", 0).toString());
        }
        return StubServer.Response.json(handler.handle(form).toString());
    }

    private static JsonObject result(boolean ok, String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("response", ok ? 1 : 0);
        o.addProperty("message", message);
        o.addProperty("response_code", code);
        return o;
    }

    private JsonObject authenticate(Map<String, String> form) {
        Partner p = partners.get(form.get("partnerId"));
        boolean ok = p.merchantCode.equals(form.get("merchantCode"));
        return result(ok, ok ? "Merchant authenticated" : "Unknown merchant", ok ? 0 : 1);
    }

    private JsonObject init(Map<String, String> form, String type) {
        if (!type.equals(form.get("transactionType"))) {
            return result(false, "Wrong transaction type", 2);
        }
        if ("CW".equals(type)) {
            try {
                if (Double.parseDouble(form.get("amount")) <= 0) return result(false, "Invalid amount", 3);
            } catch (NumberFormatException e) {
                return result(false, "Invalid amount", 3);
            }
        }
        for (Txn t : transactions.values()) {
            if (t.state.equals("INITIATED") && t.referenceNumber.equals(form.get("referenceNumber"))) {
                return result(false, "Transaction already in process", 12);
            }
        }
        Partner p = partners.get(form.get("partnerId"));
        Txn t = new Txn();
        t.partnerId = form.get("partnerId");
        t.type = type;
        t.amount = "CW".equals(type) ? form.get("amount") : "0";
        t.referenceNumber = form.get("referenceNumber");
        String id = "TDK" + (++next);
        transactions.put(id, t);
        JsonObject data = new JsonObject();
        data.addProperty("SupermerchantId", p.superMerchantId);
        data.addProperty("MerchantId", p.fpMerchantId);
        data.addProperty("Password", p.fpPassword);
        data.addProperty("Mobile", form.get("mobileNumber"));
        data.addProperty("Amount", t.amount);
        data.addProperty("Remarks", form.get("remarks"));
        data.addProperty("Latitude", form.get("latitude"));
        data.addProperty("Longitude", form.get("longitude"));
        data.addProperty("TransactionId", id);
        JsonObject o = result(true, "Transaction initiated", 0);
        o.add("data", data);
        return o;
    }

    private JsonObject commit(Map<String, String> form, String type) {
        Txn t = transactions.get(form.get("transactionId"));
        if (t == null || !t.type.equals(type) || !t.partnerId.equals(form.get("partnerId")) || !t.state.equals("INITIATED")) {
            JsonObject o = result(false, "Unknown transaction", 4);
            o.add("data", new JsonObject());
            return o;
        }
        boolean success = "true".equals(form.get("txnStatus"));
        t.state = success ? "SUCCESS" : "FAILED";
        t.commit = form;
        JsonObject data = new JsonObject();
        data.addProperty("status", success);
        data.addProperty("response", form.get("response"));
        data.addProperty("transAmount", form.get("transAmount"));
        data.addProperty("balAmount", form.get("balAmount"));
        data.addProperty("bankRrn", form.get("bankRrn"));
        data.addProperty("txnid", form.get("transactionId"));
        data.addProperty("transType", form.get("transType"));
        data.addProperty("type", form.get("type"));
        data.addProperty("cardNumber", form.get("cardNumber"));
        data.addProperty("cardType", form.get("cardType"));
        data.addProperty("terminalId", form.get("terminalId"));
        data.addProperty("bankName", form.get("bankName"));
        JsonObject o = result(success, success ? "Transaction successful" : "Transaction failed: " + form.get("response"), 0);
        o.add("data", data);
        return o;
    }
}

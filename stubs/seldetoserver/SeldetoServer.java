package seldetoserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Stand-in for the mini-bank server of com.seldeto.emoneylib (its EP endpoints that MAA and EKYCPA
 * call): SDK/InitiateMiniBank checks the outlet's user, PIN and partner and opens a transaction
 * (tid); SDK/UpdateMiniBankStatus closes it as success (2) or failure (3); SDK/Check2faStatus
 * answers the outlet's e-KYC state.
 */
public class SeldetoServer {
    static final class Outlet {
        int userId, partnerId;
        String pin, apiOutletId;
        boolean kycDone;
    }

    public static final class MiniBankTxn {
        public int outletId, status = 1;
        public String amount, spKey, vendorId, remark, cardNumber, bankName, transactionTime;
    }

    private final StubServer server = new StubServer();
    private final Gson gson = new Gson();
    private final Map<Integer, Outlet> outlets = new HashMap<>();
    private final Map<String, MiniBankTxn> transactions = new HashMap<>();
    private int next = 7000;

    public SeldetoServer() {
        server.route("/SDK/InitiateMiniBank", this::initiate)
                .route("/SDK/UpdateMiniBankStatus", this::update)
                .route("/SDK/Check2faStatus", this::check2fa);
    }

    public synchronized SeldetoServer outlet(int outletId, int userId, String pin, int partnerId, String apiOutletId, boolean kycDone) {
        Outlet o = new Outlet();
        o.userId = userId;
        o.pin = pin;
        o.partnerId = partnerId;
        o.apiOutletId = apiOutletId;
        o.kycDone = kycDone;
        outlets.put(outletId, o);
        return this;
    }

    public synchronized MiniBankTxn transaction(String tid) {
        return transactions.get(tid);
    }

    public SeldetoServer start() throws Exception {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    private static JsonObject status(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", code);
        o.addProperty("msg", msg);
        return o;
    }

    private synchronized StubServer.Response initiate(StubServer.Request request) {
        JsonObject in = gson.fromJson(request.body, JsonObject.class);
        Outlet outlet = outlets.get(in.get("OutletID").getAsInt());
        if (outlet == null || outlet.userId != in.get("UserID").getAsInt() || !outlet.pin.equals(in.get("PIN").getAsString())
                || outlet.partnerId != in.get("PartnerID").getAsInt()) {
            return StubServer.Response.json(status(-1, "Invalid outlet credentials").toString());
        }
        double amount;
        try {
            amount = Double.parseDouble(in.get("Amount").getAsString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return StubServer.Response.json(status(-1, "Invalid amount").toString());
        }
        MiniBankTxn t = new MiniBankTxn();
        t.outletId = in.get("OutletID").getAsInt();
        t.amount = in.get("Amount").getAsString();
        t.spKey = in.get("SPKey").getAsString();
        String tid = String.valueOf(++next);
        transactions.put(tid, t);
        JsonObject data = new JsonObject();
        data.addProperty("tid", tid);
        data.addProperty("statuscode", 1);
        data.addProperty("amount", t.amount);
        JsonObject o = status(1, "Transaction initiated");
        o.add("data", data);
        return StubServer.Response.json(o.toString());
    }

    private synchronized StubServer.Response update(StubServer.Request request) {
        JsonObject in = gson.fromJson(request.body, JsonObject.class);
        MiniBankTxn t = transactions.get(in.get("TID").getAsString());
        if (t == null || t.outletId != in.get("OutletID").getAsInt() || t.status != 1) {
            return StubServer.Response.json(status(-1, "Unknown transaction").toString());
        }
        t.status = in.get("Status").getAsInt() == 2 ? 2 : 3;
        t.vendorId = in.has("VendorID") ? in.get("VendorID").getAsString() : "";
        t.remark = in.has("Remark") ? in.get("Remark").getAsString() : "";
        t.cardNumber = in.has("CardNumber") ? in.get("CardNumber").getAsString() : "";
        t.bankName = in.has("BankName") ? in.get("BankName").getAsString() : "";
        t.transactionTime = new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date());
        JsonObject data = new JsonObject();
        data.addProperty("tid", in.get("TID").getAsString());
        data.addProperty("statuscode", t.status);
        data.addProperty("apiRequestID", "RQ" + in.get("TID").getAsString());
        data.addProperty("bankName", t.bankName);
        data.addProperty("amount", t.amount);
        data.addProperty("cardNumber", t.cardNumber);
        data.addProperty("transactionTime", t.transactionTime);
        data.addProperty("liveID", t.vendorId);
        data.addProperty("transactionID", t.status == 2 ? "MB" + in.get("TID").getAsString() : "");
        JsonObject o = status(t.status, t.status == 2 ? "Transaction successful" : "Transaction failed");
        o.add("data", data);
        return StubServer.Response.json(o.toString());
    }

    private synchronized StubServer.Response check2fa(StubServer.Request request) {
        JsonObject in = gson.fromJson(request.body, JsonObject.class);
        String apiOutletId = in.has("ApiOutletID") ? in.get("ApiOutletID").getAsString() : "";
        for (Outlet o : outlets.values()) {
            if (o.apiOutletId.equals(apiOutletId)) {
                return StubServer.Response.json((o.kycDone ? status(1, "e-KYC completed for outlet " + apiOutletId)
                        : status(0, "e-KYC pending for outlet " + apiOutletId)).toString());
            }
        }
        return StubServer.Response.json(status(-1, "Unknown outlet").toString());
    }
}

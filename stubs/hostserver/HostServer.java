package hostserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payu.gatewaystub.PayUGatewayStub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.StubServer.Response;

/**
 * Stand-in for the host app's server (ApplicationConstant.baseUrl, "https://company.example/"):
 * the App/ endpoints of EndPointInterface, answered from this server's own state (agents with
 * passwords, sessions, PINs and wallets; the service options of the dashboard; users for
 * wallet-to-wallet transfers; the shop in HostShop; FASTag customers, balances and recharge in
 * HostFastag; the payment gateway hashes, signed with the merchant's salt that it is given).
 * Runs on 127.0.0.1; the system
 * property "cheeknatelecom.baseUrl" points the app at it.
 */
public class HostServer {
    public static final String VERSION = "1.6";

    /** An agent account: credentials, the open session and the agent's package. */
    public static final class Agent {
        public final String userID, mobile, password, name, pin, outletName;
        public final int loginTypeID = 1;
        /** Balances of the prepaid, utility and bank wallets (walletID 1, 2, 3). */
        public final double[] wallets;
        /** whether the agent's EKYC is forced, and whether it is done */
        public boolean ekycForced, ekycDone = true;
        String sessionID, session;

        Agent(String userID, String mobile, String password, String name, String pin, String outletName, double... wallets) {
            this.userID = userID;
            this.mobile = mobile;
            this.password = password;
            this.name = name;
            this.pin = pin;
            this.outletName = outletName;
            this.wallets = wallets;
        }
    }

    /** A dashboard service option. */
    static final class Service {
        final int serviceID;
        final String name, industry;
        final boolean live;

        Service(int serviceID, String name, String industry, boolean live) {
            this.serviceID = serviceID;
            this.name = name;
            this.industry = industry;
            this.live = live;
        }
    }

    private static HostServer shared;

    final Gson gson = new Gson();
    final StubServer server = new StubServer();
    public final Map<String, Agent> agents = new LinkedHashMap<>();
    final List<Service> services = new ArrayList<>();
    private int nextSessionID = 1000;
    /** The payment gateway merchant's salt (held here, never in the app); null until given. */
    private volatile String pgSalt;
    final HostShop shop;
    public final HostFastag fastag;

    public HostServer() {
        addAgent(new Agent("101", "9876543210", "agent@123", "Ramesh Kumar", "1234", "Ramesh Telecom", 50000, 2000, 10000));
        addAgent(new Agent("102", "9123456780", "sita@456", "Sita Devi", "4321", "Sita Mobile Point", 800, 0, 1500));
        agents.get("9123456780").ekycForced = true;
        services.add(new Service(22, "AEPS", "Banking", true));
        services.add(new Service(23, "Micro ATM", "Banking", true));
        services.add(new Service(24, "Mini ATM", "Banking", true));
        services.add(new Service(25, "CMS Cash Collection", "Banking", true));
        services.add(new Service(26, "Payment Gateway", "Payments", true));
        services.add(new Service(32, "Wallet To Wallet", "Payments", true));
        services.add(new Service(30, "Shopping", "Shopping", true));
        services.add(new Service(31, "FASTag Issuance", "FASTag", true));
        services.add(new Service(33, "Privacy Policy", "Help", true));

        server.route("/App/Login", req -> login(body(req)));
        server.route("/App/GetOpTypesIndustryWise", req -> withSession(req, (agent, in) -> options(agent)));
        server.route("/App/GetUDetailByMob", req -> withSession(req, (agent, in) -> userByMobile(agent, in)));
        server.route("/App/WalletToWalletFT", req -> withSession(req, (agent, in) -> walletTransfer(agent, in)));
        server.route("/App/GeneratePGHash", req -> withSession(req, (agent, in) -> pgHash(in)));
        shop = new HostShop(this);
        fastag = new HostFastag(this);
        server.route("/privacy", req -> new Response(200, "text/html; charset=utf-8",
                "<html><body><h1>Privacy Policy</h1><p>Your data stays with us.</p></body></html>".getBytes("UTF-8")));
    }

    public void addAgent(Agent agent) {
        agents.put(agent.mobile, agent);
    }

    /** The payment gateway merchant's salt that this server signs the app's hash strings with. */
    public HostServer paymentGatewaySalt(String salt) {
        pgSalt = salt;
        return this;
    }

    public HostServer start() throws IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /**
     * One server, started on first use, that the app is pointed at (again on each call, since each
     * Robolectric sandbox loads this class anew and the property is the JVM's).
     */
    public static synchronized HostServer shared() throws IOException {
        if (shared == null) shared = new HostServer().start();
        System.setProperty("cheeknatelecom.baseUrl", shared.baseUrl());
        return shared;
    }

    JsonObject body(StubServer.Request req) {
        return req.body == null || req.body.isEmpty() ? new JsonObject() : JsonParser.parseString(req.body).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The status block every answer carries. */
    JsonObject status(int statuscode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", statuscode);
        o.addProperty("msg", msg);
        o.addProperty("isVersionValid", true);
        o.addProperty("isAppValid", true);
        return o;
    }

    Response json(JsonObject o) {
        return Response.json(gson.toJson(o));
    }

    private Response login(JsonObject in) {
        if (!VERSION.equals(str(in, "version"))) {
            JsonObject o = status(-1, "Please update the app");
            o.addProperty("isVersionValid", false);
            return json(o);
        }
        Agent agent = agents.get(str(in, "userID"));
        if (agent == null || !agent.password.equals(str(in, "password"))) {
            return json(status(-1, "Invalid user id or password"));
        }
        agent.sessionID = "" + (nextSessionID++);
        agent.session = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("userID", agent.userID);
        data.addProperty("loginTypeID", agent.loginTypeID);
        data.addProperty("sessionID", agent.sessionID);
        data.addProperty("session", agent.session);
        data.addProperty("name", agent.name);
        JsonObject o = status(1, "Login successful");
        o.add("data", data);
        return json(o);
    }

    interface SessionRoute {
        Response handle(Agent agent, JsonObject in) throws Exception;
    }

    /** Answers only a request of an agent's open session. */
    Response withSession(StubServer.Request req, SessionRoute route) throws Exception {
        JsonObject in = body(req);
        for (Agent agent : agents.values()) {
            if (agent.userID.equals(str(in, "userID")) && agent.session != null
                    && agent.sessionID.equals(str(in, "sessionID")) && agent.session.equals(str(in, "session"))) {
                return route.handle(agent, in);
            }
        }
        return json(status(-1, "Session expired, please login again"));
    }

    private Response options(Agent agent) {
        Map<String, List<Map<String, Object>>> byIndustry = new LinkedHashMap<>();
        for (Service s : services) {
            Map<String, Object> op = new LinkedHashMap<>();
            op.put("serviceID", s.serviceID);
            op.put("name", s.name);
            op.put("isServiceActive", s.live);
            op.put("isActive", true);
            op.put("isDisplayService", true);
            byIndustry.computeIfAbsent(s.industry, k -> new ArrayList<>()).add(op);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int industryID = 1;
        for (Map.Entry<String, List<Map<String, Object>>> e : byIndustry.entrySet()) {
            Map<String, Object> industry = new LinkedHashMap<>();
            industry.put("industryID", industryID++);
            industry.put("industryType", e.getKey());
            industry.put("opTypes", e.getValue());
            data.add(industry);
        }
        JsonObject o = status(1, "");
        o.add("data", gson.toJsonTree(data));
        return json(o);
    }

    private Agent agentById(String userID) {
        for (Agent a : agents.values()) if (a.userID.equals(userID)) return a;
        return null;
    }

    private Response userByMobile(Agent agent, JsonObject in) {
        Agent user = agents.get(str(in, "mobileNo"));
        if (user == null || user == agent) {
            return json(status(-1, user == null ? "No user found with this mobile number" : "You can not transfer to yourself"));
        }
        JsonObject u = new JsonObject();
        u.addProperty("userID", Integer.parseInt(user.userID));
        u.addProperty("outletName", user.outletName);
        u.addProperty("prepaidB", true);
        u.addProperty("utilityB", true);
        u.addProperty("bankB", true);
        u.addProperty("isDoubleFactor", false);
        JsonObject o = status(1, "");
        o.add("uDetailsWTW", u);
        return json(o);
    }

    private Response walletTransfer(Agent agent, JsonObject in) {
        Agent to = agentById(str(in, "uid"));
        int wallet = in.has("walletID") ? in.get("walletID").getAsInt() : 0;
        double amount;
        try {
            amount = Double.parseDouble(str(in, "amount"));
        } catch (NumberFormatException e) {
            return json(status(-1, "Invalid amount"));
        }
        if (!agent.pin.equals(str(in, "pin"))) return json(status(-1, "Invalid PIN"));
        if (to == null || to == agent) return json(status(-1, "Invalid beneficiary"));
        if (wallet < 1 || wallet > agent.wallets.length) return json(status(-1, "Invalid wallet"));
        if (amount <= 0) return json(status(-1, "Invalid amount"));
        if (agent.wallets[wallet - 1] < amount) return json(status(-1, "Insufficient balance"));
        agent.wallets[wallet - 1] -= amount;
        to.wallets[wallet - 1] += amount;
        return json(status(1, "Amount " + amount + " transferred to " + to.outletName));
    }

    /** SHA-512 of the hash string, the salt and the post-salt, as the payment gateway checks it. */
    private Response pgHash(JsonObject in) {
        String hashString = str(in, "hashString");
        if (pgSalt == null) return json(status(-1, "Payment gateway not configured"));
        if (hashString.isEmpty()) return json(status(-1, "Nothing to sign"));
        JsonObject o = status(1, "");
        o.addProperty("hash", PayUGatewayStub.sha512(hashString + pgSalt + str(in, "postSalt")));
        return json(o);
    }
}

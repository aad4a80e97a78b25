/*
 * Every route goes through one synchronized handler, so a request and the test accessors never
 * touch the seeded maps at once; login returns a random token header, and any other route whose
 * token is not held answers status code 10006 before the route is chosen. Collections get ids
 * FPCMS plus a counter starting after 100000 (statusId values also advance it) and start
 * INITIATED; the post-payment routes move them to SUCCESS only when the posted OTP matches the one
 * sendOtp put in the outbox, while the QR, ICICI confirm and deposit routes set SUCCESS directly.
 */
package cmsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

/**
 * Stand-in for the CMS cash-collection server (the corporateservice API of
 * com.selbetix.ubercms_bc_sdk, placeholder https://cms.example/corporateservice/). It holds its
 * own RSA key pair: a request's eskey header is the AES session key wrapped with the public key,
 * the body is the JSON encrypted with that session key, and the hash header is the SHA-256 of the
 * plain JSON; a request that does not decrypt or whose hash differs gets HTTP 400. It answers
 * from its own state: BC agents (super merchant, secret key, login ids), sessions (token and
 * JSESSIONID, 10006 once expired), corporates, the corporates' agents and customers, references
 * (each a BC's), Samasta deposit tokens with their loans, QR codes, Adani bills, collections with
 * their OTPs (the OTP "sent" by SMS is kept in an outbox), and each BC's history.
 * <p>
 * The app is pointed at it with the system properties selbetix.cms.baseUrl = {@link #baseUrl()}
 * and selbetix.cms.publicKey = {@link #publicKey()}.
 */
public class CmsServer {

    public static final String SUPER_MERCHANT_ID = "1001";
    public static final String SECRET_KEY = "cms-secret-1001";
    public static final String BC_LOGIN_ID = "bc001";
    public static final int BC_ID = 5001;

    static final long OK = 10000L;
    static final long FAILED = 10001L;
    static final long SESSION_EXPIRED = 10006L;
    private static final String TIME = "dd-MM-yyyy HH:mm:ss";
    private static final String[] BAJAJ_DUES = {"singleEmi", "instOver", "penalOver", "totOver"};

    private final StubServer http = new StubServer();
    private final KeyPair keys;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    /** super merchant id -> secret key; login id -> numeric BC id */
    private final Map<String, String> superMerchants = new HashMap<>();
    private final Map<String, Integer> bcs = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    /** token -> BC login id; JSESSIONID -> token */
    private final Map<String, String> sessions = new HashMap<>();
    private final List<JsonObject> corporates = new ArrayList<>();
    /** corporate id -> code -> agent or customer */
    private final Map<Integer, Map<String, JsonObject>> parties = new HashMap<>();
    /** reference id -> reference */
    private final Map<String, JsonObject> references = new HashMap<>();
    /** QR text -> pending cash drop */
    private final Map<String, JsonObject> qrCodes = new HashMap<>();
    /** Adani customer id -> bill */
    private final Map<String, JsonObject> bills = new HashMap<>();
    /** transaction id -> collection */
    private final Map<String, Collection> collections = new LinkedHashMap<>();
    /** mobile number -> last OTP sent there */
    private final Map<String, String> outbox = new HashMap<>();
    /** BC login id -> pushes sent to the BC's device (confirmation requests) */
    private final List<JsonObject> confirmations = new ArrayList<>();
    /** The last counted-denominations request (counts, mutilated and fake notes) a BC sent */
    private JsonObject lastDenominations;
    private final Map<Integer, Integer> photos = new HashMap<>();
    private final JsonArray svatantraGroup = new JsonArray();
    /** Samasta center id -> the loans due there */
    private final Map<String, JsonArray> centers = new HashMap<>();
    /** Samasta deposit token -> its branch and the loans it pays */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private int txnCounter = 100000;

    /** One cash collection: initiated with an OTP, then done (or failed). */
    static final class Collection {
        String txnId, bcLoginId, code, name, mobile, otp, referenceId, state = "INITIATED";
        int corporateId;
        double amount;
        String timestamp;
        boolean needsOtp = true;
    }

    public CmsServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        seed();
        http.route("/corporateservice/", this::handle);
    }

    public CmsServer start() throws java.io.IOException {
        http.start();
        return this;
    }

    public void stop() {
        http.stop();
    }

    /** The base URL the app's FingPayUtils.baseUrl stands for. */
    public String baseUrl() {
        return http.baseUrl() + "corporateservice/";
    }

    /** The public key (Base64 X.509) that wraps the session keys. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Holds one more BC agent (its login id and numeric id) under a super merchant and its secret key. */
    public synchronized CmsServer bc(String superMerchantId, String secretKey, String loginId, int bcId) {
        superMerchants.put(superMerchantId, secretKey);
        bcs.put(loginId, bcId);
        return this;
    }

    /** Holds one more reference: a cash drop for that BC to collect, counted in denominations or not. */
    public synchronized CmsServer reference(String referenceId, String bcLoginId, String name, double dropAmount, String mobile, boolean denominations) {
        JsonObject reference = new JsonObject();
        reference.addProperty("referenceId", referenceId);
        reference.addProperty("name", name);
        reference.addProperty("dropAmount", dropAmount);
        reference.addProperty("mobileNumber", mobile);
        reference.addProperty("showDenominationsFlag", denominations ? 1 : 0);
        reference.addProperty("bcLoginId", bcLoginId);
        references.put(referenceId, reference);
        return this;
    }

    /** The last OTP the server sent to this mobile number (its SMS outbox). */
    public synchronized String otpSentTo(String mobile) {
        return outbox.get(mobile);
    }

    /** Ends every session, as the server does when they time out. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** The state of a collection: INITIATED, SUCCESS or FAILED; null if unknown. */
    public synchronized String collectionState(String txnId) {
        Collection c = collections.get(txnId);
        return c == null ? null : c.state;
    }

    /** The transaction ids of the collections, oldest first. */
    public synchronized List<String> transactionIds() {
        return new ArrayList<>(collections.keySet());
    }

    /** The FCM token a BC's device registered, if any. */
    public synchronized String fcmToken(String bcLoginId) {
        return fcmTokens.get(bcLoginId);
    }

    /** The confirmations (accept 0 / reject 1) BCs sent for references. */
    public synchronized List<JsonObject> confirmations() {
        return new ArrayList<>(confirmations);
    }

    /** The last counted-denominations request a BC sent, as sent. */
    public synchronized JsonObject lastDenominations() {
        return lastDenominations;
    }

    // ---- state ----

    private void seed() {
        superMerchants.put(SUPER_MERCHANT_ID, SECRET_KEY);
        bcs.put(BC_LOGIN_ID, BC_ID);
        bcs.put("bc002", 5002);

        corporate("Amul", 612, false, false, false, false);
        corporate("Muthoot Finance", 611, false, false, false, false);
        corporate("Mahindra Finance", 522, false, false, false, false);
        corporate("Hero FinCorp", 665, false, false, false, false);
        corporate("Bajaj Finance", 442, false, false, false, false);
        corporate("Midland Microfin", 771, false, false, false, false);
        corporate("Satya MicroCapital", 20, false, false, true, false);
        corporate("Samasta Microfinance", 326, false, true, false, false);
        corporate("Svatantra Microfin", 410, false, false, false, false);
        corporate("Tata Capital", 1131, false, false, false, true);
        corporate("Adani Gas", 945, false, false, false, false);
        corporate("Cash Drop QR", 1200, true, false, false, false);
        corporate("ICICI Cash Drop", 443, false, false, false, false);
        corporate("Confidence Petroleum", 1066, false, false, false, false);
        corporate("ICICI Cash Deposit", 948, false, false, false, false);

        agent(612, "AM100", "Amul Dairy Distributor", "9800000612", null, null, null);
        agent(611, "MU200", "Muthoot Branch Staff", "9800000611", null, null, null);
        agent(522, "MA300", "Mahindra Field Officer", "9800000522", null, null, null);
        agent(665, "HE400", "Hero Agency", "9800000665", "agency@hero.example", "01-12-2026", "2500");
        agent(442, "BA500", "Bajaj Agency", "9800000442", null, null, null);
        agent(771, "ML600", "Midland Employee", "9800000771", null, null, null);
        agent(20, "SA700", "Satya Employee", "9800000020", null, null, null);
        agent(326, "SM800", "Samasta Employee", "9800000326", null, null, null);
        JsonObject token = agent(410, "TK410", "Svatantra Agent", "9800000410", null, null, null);
        token.addProperty("userId", "SVU01");
        token.addProperty("userName", "Svatantra Agent");
        token.addProperty("amount", 3100.0);
        loan(771, "MLN1001", "Midland Member", "9800000701", 1800.0);
        loan(20, "SLN2001", "Satya Member", "9800000702", 1400.0);
        loan(326, "SLN3001", "Samasta Member", "9800000703", 1600.0);
        svatantraMember("Asha", "SVL-1", 1200.0, 1);
        svatantraMember("Kamala", "SVL-2", 800.0, 2);
        centerLoan("C-12", "CL1", "Lakshmi", "LN-1201", 600);
        centerLoan("C-12", "CL2", "Meena", "LN-1202", 400);
        token("TK326", "BR326", "LN-3301", 700, "LN-3302", 550);
        bajajCustomer("APL900", "Bajaj Customer", 44201, "1200", "1200", "0", "1200");
        bajajCustomer("APL901", "Bajaj Borrower", 44202, "800", "1600", "75", "1675");

        reference("REF1001", BC_LOGIN_ID, "Ravi Kumar", 1500.0, "9811111111", false);
        reference("REF2002", BC_LOGIN_ID, "Ravi Kumar", 2600.0, "9822222222", true);
        reference("REF3003", "bc002", "Ravi Kumar", 1500.0, "9811111111", false);

        Collection past = newCollection(BC_LOGIN_ID, 612, "AM100", "Amul Dairy Distributor", 980.0);
        past.state = "SUCCESS";
        past.mobile = "9800000612";
        past.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));

        JsonObject qr = new JsonObject();
        qr.addProperty("amount", 4200.0);
        qr.addProperty("agentLoginId", "QRAG01");
        qr.addProperty("agentLoginName", "QR Agent");
        qrCodes.put("CMSQR-0001", qr);

        JsonObject drop = new JsonObject();
        drop.addProperty("stopId", "STOP-77");
        drop.addProperty("clientName", "Tata Capital Branch 77");
        drop.addProperty("amount", 5200.0);
        drop.addProperty("denominations", "{\"denominations2000\":2,\"denominations500\":2,\"denominations100\":2}");
        drop.addProperty("corporateId", 1131);
        qrCodes.put("TATA-STOP-77", drop);

        JsonObject bill = new JsonObject();
        bill.addProperty("customerId", "AG5001");
        bill.addProperty("name", "Adani Customer");
        bill.addProperty("mobile_No", "9833333333");
        bill.addProperty("email_ID", "customer@adani.example");
        bill.addProperty("bill_No", "B-77");
        bill.addProperty("bill_Date", "01-12-2026");
        bill.addProperty("due_Date", "20-12-2026");
        bill.addProperty("amount", "845");
        bill.addProperty("current_Outstanding_Amount", "845");
        bill.addProperty("partner_Type", "CMS");
        bill.addProperty("msg_Flag", "Y");
        bill.addProperty("message", "Bill fetched");
        bill.addProperty("time_diff", "0");
        bill.addProperty("fpPkId", 71);
        bills.put("AG5001", bill);
    }

    private void corporate(String name, int id, boolean qr, boolean customer, boolean agent, boolean iciciClient) {
        JsonObject c = new JsonObject();
        c.addProperty("superMerchantName", name);
        c.addProperty("superMerchantId", id);
        c.addProperty("qrScanFlag", qr);
        c.addProperty("customerFlag", customer);
        c.addProperty("agentFlag", agent);
        c.addProperty("iciciClientFlag", iciciClient);
        corporates.add(c);
    }

    private JsonObject agent(int corporateId, String code, String name, String mobile, String email, String date, String amount) {
        JsonObject a = new JsonObject();
        a.addProperty("sapCode", code);
        a.addProperty("agentId", code);
        a.addProperty("agencyId", String.valueOf(corporateId * 100 + parties.getOrDefault(corporateId, new HashMap<>()).size() + 1));
        a.addProperty("agencyName", name);
        a.addProperty("employeeName", name);
        a.addProperty("mobileNumber", mobile);
        if (email != null) a.addProperty("emailId", email);
        if (date != null) a.addProperty("loanDate", date);
        if (amount != null) a.addProperty("amount", amount);
        a.addProperty("kind", "agent");
        parties.computeIfAbsent(corporateId, k -> new HashMap<>()).put(code, a);
        return a;
    }

    /** A microfinance customer's loan (SamastaDemandData), looked up by its loan account number. */
    private void loan(int corporateId, String loanAccountNo, String name, String mobile, double due) {
        JsonObject l = new JsonObject();
        l.addProperty("branchCode", "BR" + corporateId);
        l.addProperty("customerCode", "CU" + loanAccountNo);
        l.addProperty("loanAccountNo", loanAccountNo);
        l.addProperty("customerName", name);
        l.addProperty("groupName", "Center " + corporateId);
        l.addProperty("employeeName", name);
        l.addProperty("mobileNumber", mobile);
        l.addProperty("emiAmount", due);
        l.addProperty("overdueAmount", 0.0);
        l.addProperty("totalDemandAmount", due);
        l.addProperty("amountToBePaid", due);
        l.addProperty("kind", "customer");
        parties.computeIfAbsent(corporateId, k -> new HashMap<>()).put(loanAccountNo, l);
    }

    /** A member of Svatantra group 41 (SFO SFO9) with the demand due. */
    private void svatantraMember(String name, String loanAccount, double demand, int primaryId) {
        JsonObject m = new JsonObject();
        m.addProperty("BranchCode", 41);
        m.addProperty("BranchName", "Svatantra Group 41");
        m.addProperty("CustName", name);
        m.addProperty("LoanAccountNumber", loanAccount);
        m.addProperty("demandAmount", demand);
        m.addProperty("GroupCode", 41);
        m.addProperty("GroupName", "Svatantra Group 41");
        m.addProperty("SFOName", "SFO9");
        m.addProperty("primaryId", primaryId);
        svatantraGroup.add(m);
    }

    /** A loan due at a Samasta center (branch BR326), as the center screen lists it. */
    private void centerLoan(String centerId, String clientId, String name, String loanSeries, double due) {
        JsonObject l = new JsonObject();
        l.addProperty("ourBranchId", "BR326");
        l.addProperty("centerId", centerId);
        l.addProperty("clientId", clientId);
        l.addProperty("name", name);
        l.addProperty("groupID", "G1");
        l.addProperty("accountId", "AC" + clientId);
        l.addProperty("loanSeries", loanSeries);
        l.addProperty("totalAmount", String.valueOf((int) due));
        l.addProperty("userAmt", String.valueOf((int) due));
        centers.computeIfAbsent(centerId, k -> new JsonArray()).add(l);
    }

    /** A Samasta deposit token of a branch: the loans it pays (loan series, due, ...). */
    private void token(String tokenId, String branchId, Object... loans) {
        JsonObject t = new JsonObject();
        t.addProperty("ourBranchID", branchId);
        JsonArray list = new JsonArray();
        for (int i = 0; i < loans.length; i += 2) {
            JsonObject l = new JsonObject();
            l.addProperty("loanSeries", (String) loans[i]);
            l.addProperty("due", ((Number) loans[i + 1]).doubleValue());
            list.add(l);
        }
        t.add("loans", list);
        tokens.put(tokenId, t);
    }

    /** A Bajaj customer (by application id) with its BFL id, EMI, instalment, penal and total overdue. */
    private void bajajCustomer(String applId, String name, int bflId, String... dues) {
        JsonObject c = agent(442, applId, name, "9800000900", null, null, null);
        c.addProperty("kind", "customer");
        c.addProperty("bflId", bflId);
        for (int i = 0; i < BAJAJ_DUES.length; i++) c.addProperty(BAJAJ_DUES[i], dues[i]);
    }

    // ---- requests ----

    private synchronized Response handle(Request request) throws Exception {
        String tag = request.path.substring("/corporateservice/".length());
        JsonObject body = new JsonObject();
        if (!request.body.isEmpty()) {
            String plain = decrypt(request);
            if (plain == null) return Response.status(400, "request does not decrypt or hash differs");
            body = JsonParser.parseString(plain).getAsJsonObject();
        }
        if (tag.equals("auth/authenticate/login/cms/uber")) return login(body);
        String bc = sessions.get(request.headers.get("token"));
        if (bc == null) return answer(false, SESSION_EXPIRED, "Session expired. Please login again", null);
        switch (tag) {
            case "api/uber/cms/device/registration":
                fcmTokens.put(bc, str(body, "fcmToken"));
                return answer(true, OK, "Device registered", null);
            case "api/uber/cms/corporates":
                JsonArray list = new JsonArray();
                corporates.forEach(list::add);
                return answer(true, OK, "Corporates", list);
            case "api/uber/cms/agent/request/v2":
            case "api/uber/cms/agent/request/v3":
            case "api/uber/cms/mahindra/request":
                return lookup(body, "sapCode");
            case "api/uber/cms/customer/cashdrop/initiate/payment":
                return body.has("customerData") ? loansInitiate(bc, body) : initiate(bc, body, 0);
            case "api/uber/cms/customer/cashdrop/postPayment":
                return postPayment(bc, body);
            case "api/uber/cms/bajaj/agentRequest":
                return lookup(body, "agentId");
            case "api/uber/cms/bajaj/customerRequest":
                return bajajCustomer(body);
            case "api/uber/cms/postPayment/initiate/v2":
                return initiate(bc, body, 0);
            case "api/uber/cms/bajaj/postPayment/initiate":
            case "api/uber/cms/bajaj/customer/postPayment/initiate":
                return initiate(bc, body, 442);
            case "api/services/svatantra/demand/fetch/v1":
                JsonObject probe410 = body.deepCopy();
                probe410.addProperty("corporateSuperMerchantId", 410);
                return lookup(probe410, "tokenNumber");
            case "api/services/agent/request/v3":
                return samastaFetch(body);
            case "api/cms/customer/initiate/payment":
                return body.has("samastaTokenDemand") ? tokenInitiate(bc, body) : centerInitiate(bc, body);
            case "api/uber/cms/svatantra/demand/fetch":
                if (!"41".equals(str(body, "GroupID")) || !"SFO9".equals(str(body, "SFOCode"))) {
                    return answer(false, FAILED, "No demand for this group", null);
                }
                return answer(true, OK, "Group demand", svatantraGroup);
            case "api/uber/cms/svatantra/initiate/payment/v2":
                return svatantraGroupInitiate(bc, body);
            case "api/cms/agent/payment/initiate":
                return svatantraAgentInitiate(bc, body);
            case "api/uber/cms/svatantra/postPayment/v3":
            case "api/uber/cms/svatantra/postPayment/v2":
            case "api/uber/cms/postPayment/v3":
            case "api/uber/cms/bajaj/postPayment/v2":
            case "api/uber/cms/bajaj/customer/postPayment/v2":
                return postPayment(bc, body);
            case "api/uber/cms/cmsResendOtp":
                return resendOtp(bc, body);
            case "api/uber/cms/validate/request":
                return validateReference(bc, body);
            case "api/uber/cms/add/denominations":
                return addDenominations(body);
            case "api/uber/cms/postPayment":
                return postPayment(bc, body);
            case "api/uber/cms/bc/confirmation":
                JsonObject ref = references.get(str(body, "referenceId"));
                if (ref == null || !bc.equals(str(ref, "bcLoginId"))) return answer(false, FAILED, "Invalid Reference Id", null);
                confirmations.add(body);
                return answer(true, OK, "Confirmation received", null);
            case "api/uber/cms/bc/history":
                return history(bc, body);
            case "api/uber/cms/collectCash/amountDropped":
                return qrAmount(body);
            case "api/uber/cms/collectCash/bcRequest/v2":
                return qrCollect(bc, body);
            case "api/cms/collectCash/qrscan":
                return dropScan(bc, body);
            case "api/cms/collectCash/qrscan/initiate":
                return dropInitiate(body);
            case "api/cms/collectCash/qrscan/postpayment":
                return dropPostPayment(bc, body);
            case "api/uber/cms/dropCash/Icici":
                return iciciDrop(bc, body);
            case "api/uber/cms/dropCash/Icici/ConfirmQR":
                return iciciConfirm(bc, body);
            case "api/uber/cms/bcCashDeposition/cashDeposit":
                return cashDeposit(bc, body);
            case "api/uber/cms/dropCash/Icici/images":
                return dropImages(body);
            case "api/uber/cms/adaniGasPayment/getBillDetails":
                return adaniBill(body);
            case "api/uber/cms/adaniGasPayment/billPaymentOtp":
                return adaniPaymentOtp(bc, body);
            case "api/uber/cms/adaniGasPayment/billPayment":
                return adaniPayment(bc, body);
            default:
                return Response.status(404, "no such service: " + tag);
        }
    }

    private Response login(JsonObject body) {
        String superMerchantId = str(body, "superMerchantId");
        String key = superMerchants.get(superMerchantId);
        Integer bcId = bcs.get(str(body, "merchantId"));
        if (key == null || !key.equals(str(body, "superMerchantSkey")) || bcId == null) {
            return answer(false, FAILED, "Invalid merchant credentials", null);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(body, "merchantId"));
        JsonObject data = new JsonObject();
        data.addProperty("merchantId", bcId);
        Response r = answer(true, OK, "Login successful", data);
        r.headers.put("token", token);
        r.headers.put("Set-Cookie", "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        return r;
    }

    private Response lookup(JsonObject body, String codeField) {
        JsonObject party = party(body, str(body, codeField));
        boolean customer = body.has("customerFlag") && body.get("customerFlag").getAsInt() == 1;
        if (party == null || customer != "customer".equals(str(party, "kind"))) {
            return answer(false, FAILED, "No " + (customer ? "customer" : "agent") + " found for " + str(body, codeField), null);
        }
        return answer(true, OK, customer ? "Customer found" : "Agent found", party);
    }

    private Response bajajCustomer(JsonObject body) {
        JsonObject party = party(body, str(body, "agentId"));
        if (party == null || !"customer".equals(str(party, "kind"))) {
            return answer(false, FAILED, "No customer found", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("applId", str(body, "agentId"));
        data.addProperty("custId", "C" + str(body, "agentId"));
        data.addProperty("custName", str(party, "employeeName"));
        for (String due : BAJAJ_DUES) data.addProperty(due, str(party, due));
        data.addProperty("bflId", party.get("bflId").getAsInt());
        return answer(true, OK, "Customer found", data);
    }

    private JsonObject party(JsonObject body, String code) {
        Map<String, JsonObject> byCode = parties.get(body.has("corporateSuperMerchantId")
                ? body.get("corporateSuperMerchantId").getAsInt() : -1);
        return byCode == null || code == null ? null : byCode.get(code);
    }

    private Response initiate(String bc, JsonObject body, int corporateOfTheService) {
        double amount = num(body, "amount");
        if (amount <= 0) return answer(false, FAILED, "Invalid amount", null);
        String code = first(body, "agencyCode", "applId", "custId");
        int corporateId = corporateOfTheService != 0 ? corporateOfTheService : body.get("corporateSuperMerchantId").getAsInt();
        JsonObject probe = new JsonObject();
        probe.addProperty("corporateSuperMerchantId", corporateId);
        JsonObject party = party(probe, code);
        if (party == null) return answer(false, FAILED, "Unknown agent " + code, null);
        if (corporateId == 442 && "customer".equals(str(party, "kind")) && amount > num(party, "totOver")) {
            return answer(false, FAILED, "Amount is more than the total overdue", null);
        }
        Collection c = newCollection(bc, corporateId, code, str(party, "employeeName"), amount);
        c.mobile = body.has("mobileNumber") ? str(body, "mobileNumber") : str(party, "mobileNumber");
        sendOtp(c);
        return answer(true, OK, c.txnId, null);
    }

    /** Samasta's loan fetch: by center (loanFetchType 2, branch and center) or by token (3). */
    private Response samastaFetch(JsonObject body) {
        if ((int) num(body, "loanFetchType") == 2) {
            JsonArray loans = centers.get(str(body, "centerId"));
            if (loans == null || !str(loans.get(0).getAsJsonObject(), "ourBranchId").equals(str(body, "branchId"))) {
                return answer(false, FAILED, "No demand for this center", null);
            }
            return answer(true, OK, "Center demand", loans);
        }
        String tokenId = str(body, "tokenId");
        JsonObject token = tokenId == null ? null : tokens.get(tokenId);
        if (token == null) return answer(false, FAILED, "Unknown token", null);
        if (tokenDeposited(tokenId)) return answer(false, FAILED, "Token " + tokenId + " already deposited", null);
        JsonObject data = new JsonObject();
        data.addProperty("tokenID", tokenId);
        data.addProperty("ourBranchID", str(token, "ourBranchID"));
        data.addProperty("depositAmount", tokenAmount(token));
        data.addProperty("depositTokenStatus", "PENDING");
        data.addProperty("response", true);
        data.addProperty("status", "SUCCESS");
        data.addProperty("responseMsg", token.getAsJsonArray("loans").size() + " loans");
        return answer(true, OK, "Token demand", data);
    }

    /** The sum of the dues of a token's loans. */
    private static double tokenAmount(JsonObject token) {
        double total = 0;
        for (JsonElement l : token.getAsJsonArray("loans")) total += num(l.getAsJsonObject(), "due");
        return total;
    }

    private boolean tokenDeposited(String tokenId) {
        for (Collection c : collections.values()) {
            if (c.corporateId == 326 && tokenId.equals(c.code) && "SUCCESS".equals(c.state)) return true;
        }
        return false;
    }

    /** A token's collection: the whole of its loans' dues, once, with an OTP to the mobile. */
    private Response tokenInitiate(String bc, JsonObject body) {
        String tokenId = str(body, "agencyCode");
        JsonObject token = tokenId == null ? null : tokens.get(tokenId);
        if (token == null) return answer(false, FAILED, "Unknown token", null);
        if (tokenDeposited(tokenId)) return answer(false, FAILED, "Token " + tokenId + " already deposited", null);
        if (Math.abs(num(body, "amount") - tokenAmount(token)) > 0.001) return answer(false, FAILED, "Amount does not match the token", null);
        Collection c = newCollection(bc, 326, tokenId, str(body.getAsJsonObject("samastaTokenDemand"), "customerName"), tokenAmount(token));
        c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        return answer(true, OK, c.txnId, null);
    }

    /** A collection from a group's chosen loans (customerData), each within what is to be paid. */
    private Response loansInitiate(String bc, JsonObject body) {
        JsonArray loans = body.getAsJsonArray("customerData");
        double total = 0;
        for (JsonElement e : loans) {
            JsonObject loan = e.getAsJsonObject();
            double paid = num(loan, "paidAmount") > 0 ? num(loan, "paidAmount") : num(loan, "amountToBePaid");
            if (paid > num(loan, "amountToBePaid")) return answer(false, FAILED, "Paid more than due on " + str(loan, "loanAccountNo"), null);
            total += paid;
        }
        if (loans.size() == 0 || Math.abs(total - num(body, "amount")) > 0.001) return answer(false, FAILED, "Amount does not match the loans", null);
        JsonObject first = loans.get(0).getAsJsonObject();
        Collection c = newCollection(bc, (int) num(body, "corporateSuperMerchantId"), str(first, "groupCode"), str(first, "groupName"), total);
        c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        return answer(true, OK, c.txnId, null);
    }

    /** A center's collection: the chosen loans, each within its due, with an OTP to the mobile. */
    private Response centerInitiate(String bc, JsonObject body) {
        JsonArray loans = centers.get(str(body, "agencyCode"));
        JsonArray chosen = body.has("samastaCenterDemand") ? body.getAsJsonArray("samastaCenterDemand") : new JsonArray();
        if (loans == null || chosen.size() == 0) return answer(false, FAILED, "No loans chosen", null);
        double total = 0;
        for (JsonElement e : chosen) {
            JsonObject loan = e.getAsJsonObject();
            double paid = num(loan, "paidAmount") > 0 ? num(loan, "paidAmount") : num(loan, "totalAmount");
            if (paid > num(loan, "totalAmount")) return answer(false, FAILED, "Paid more than due on " + str(loan, "loanSeries"), null);
            total += paid;
        }
        if (Math.abs(total - num(body, "amount")) > 0.001) return answer(false, FAILED, "Amount does not match the loans", null);
        Collection c = newCollection(bc, 326, str(body, "agencyCode"), "Center " + str(body, "agencyCode"), total);
        c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        return answer(true, OK, c.txnId, null);
    }

    /** A Svatantra group's collection from the chosen members, at most their demand. */
    private Response svatantraGroupInitiate(String bc, JsonObject body) {
        JsonArray chosen = body.has("requestedCustomersData") ? body.getAsJsonArray("requestedCustomersData") : new JsonArray();
        double due = 0;
        for (JsonElement e : chosen) due += num(e.getAsJsonObject(), "demandAmount");
        double amount = num(body, "dropAmount");
        if (chosen.size() == 0 || amount <= 0 || amount > due) return answer(false, FAILED, "Amount is more than the demand", null);
        Collection c = newCollection(bc, 410, str(body, "groupCode"), str(body, "groupName"), amount);
        c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        JsonObject data = body.deepCopy();
        data.addProperty("fingpayTransactionId", c.txnId);
        return answer(true, OK, "OTP sent", data);
    }

    /** A Svatantra agent's token drop: the token's amount, an OTP to the given mobile. */
    private Response svatantraAgentInitiate(String bc, JsonObject body) {
        JsonObject probe = new JsonObject();
        probe.addProperty("corporateSuperMerchantId", 410);
        JsonObject token = party(probe, str(body, "tokenNumber"));
        if (token == null) return answer(false, FAILED, "Unknown token", null);
        if (Math.abs(num(body, "amount") - num(token, "amount")) > 0.001) return answer(false, FAILED, "Amount does not match the token", null);
        Collection c = newCollection(bc, 410, str(token, "userId"), str(token, "userName"), num(token, "amount"));
        c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        JsonObject data = body.deepCopy();
        data.addProperty("fingpayTransactionId", c.txnId);
        return answer(true, OK, "OTP sent", data);
    }

    private Collection newCollection(String bc, int corporateId, String code, String name, double amount) {
        Collection c = new Collection();
        c.txnId = "FPCMS" + (++txnCounter);
        c.bcLoginId = bc;
        c.corporateId = corporateId;
        c.code = code;
        c.name = name;
        c.amount = amount;
        collections.put(c.txnId, c);
        return c;
    }

    private void sendOtp(Collection c) {
        c.otp = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
        outbox.put(c.mobile, c.otp);
    }

    /** By transaction id, or else the BC's latest pending collection for that agency and mobile. */
    private Response resendOtp(String bc, JsonObject body) {
        Collection c = collections.get(first(body, "fingpayTransactionId", "fingPayTransactionId"));
        Collection latest = null;
        for (Collection p : collections.values()) {
            if (p.bcLoginId.equals(bc) && "INITIATED".equals(p.state) && p.code.equals(str(body, "agencyCode"))
                    && p.mobile != null && p.mobile.equals(str(body, "mobileNumber"))) {
                latest = p;
            }
        }
        if (c == null) c = latest;
        if (c == null || !"INITIATED".equals(c.state)) return answer(false, FAILED, "No pending collection", null);
        sendOtp(c);
        return answer(true, OK, "OTP sent", null);
    }

    private Response postPayment(String bc, JsonObject body) {
        Collection c = collections.get(first(body, "fingpayTransactionId", "fingPayTransactionId"));
        if (c == null || !c.bcLoginId.equals(bc)) return answer(false, FAILED, "Unknown transaction", null);
        if (!"INITIATED".equals(c.state)) return answer(false, FAILED, "Transaction already " + c.state, null);
        if (c.needsOtp && (c.otp == null || !c.otp.equals(str(body, "otp")))) {
            return answer(false, FAILED, "Invalid OTP", null);
        }
        c.state = "SUCCESS";
        c.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
        return answer(true, OK, "Cash collected successfully", paymentModel(c));
    }

    private JsonObject paymentModel(Collection c) {
        JsonObject m = new JsonObject();
        m.addProperty("agentLoginId", c.code);
        m.addProperty("agentLoginName", c.name);
        m.addProperty("customerName", c.name);
        m.addProperty("dropAmount", c.amount);
        m.addProperty("fingpayTransactionId", c.txnId);
        m.addProperty("merchantTxnId", c.txnId);
        m.addProperty("bcLoginId", c.bcLoginId);
        m.addProperty("statusCode", c.state);
        m.addProperty("superMerchantId", c.corporateId);
        m.addProperty("superMerchantName", corporateName(c.corporateId));
        m.addProperty("transactionTimestamp", c.timestamp);
        return m;
    }

    private String corporateName(int id) {
        for (JsonObject c : corporates) {
            if (c.get("superMerchantId").getAsInt() == id) return str(c, "superMerchantName");
        }
        return "";
    }

    private Response validateReference(String bc, JsonObject body) {
        JsonObject ref = references.get(str(body, "referenceId"));
        if (ref == null || !bc.equals(str(ref, "bcLoginId"))) return answer(false, FAILED, "Invalid Reference Id", null);
        Collection c = newCollection(bc, 0, str(ref, "referenceId"), str(ref, "name"), num(ref, "dropAmount"));
        c.referenceId = str(ref, "referenceId");
        c.mobile = str(ref, "mobileNumber");
        c.needsOtp = ref.get("showDenominationsFlag").getAsInt() == 1;
        JsonObject data = ref.deepCopy();
        data.addProperty("fingPayTransactionId", c.txnId);
        return answer(true, OK, "Valid reference", data);
    }

    private Response addDenominations(JsonObject body) {
        Collection c = collections.get(str(body, "fingpayTransactionId"));
        if (c == null) return answer(false, FAILED, "Unknown transaction", null);
        lastDenominations = body;
        JsonObject d = body.has("denominations") && body.get("denominations").isJsonObject()
                ? body.getAsJsonObject("denominations") : new JsonObject();
        double total = 0;
        int[] values = {2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1};
        for (int v : values) total += v * num(d, "denominations" + v);
        total += num(d, "denominationsCoins");
        if (Math.abs(total - c.amount) > 0.001) {
            return answer(false, FAILED, "Denominations total " + total + " does not match " + c.amount, null);
        }
        if (body.has("mobileNumber") && !str(body, "mobileNumber").isEmpty()) c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        r.addProperty("statusCode", OK);
        r.addProperty("message", "Denominations added");
        r.addProperty("data", c.mobile);
        return Response.json(r.toString());
    }

    private Response history(String bc, JsonObject body) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date from = body.has("fromDate") ? day.parse(str(body, "fromDate")) : new Date(0);
        Date to = body.has("toDate") ? day.parse(str(body, "toDate")) : new Date();
        JsonArray list = new JsonArray();
        for (Collection c : collections.values()) {
            if (!c.bcLoginId.equals(bc) || c.timestamp == null) continue;
            Date d = day.parse(c.timestamp.substring(0, 10));
            if (d.before(from) || d.after(to)) continue;
            JsonObject h = new JsonObject();
            h.addProperty("transcationTimestamp", c.timestamp);
            h.addProperty("agentLoginId", c.code);
            h.addProperty("bcLoginId", c.bcLoginId);
            h.addProperty("txnAmount", c.amount);
            h.addProperty("fpTxnId", c.txnId);
            h.addProperty("txnStatus", c.state);
            h.addProperty("remarks", corporateName(c.corporateId));
            h.addProperty("type", c.referenceId == null ? 1 : 2);
            h.addProperty("status", "SUCCESS".equals(c.state));
            h.addProperty("referenceId", c.referenceId);
            h.addProperty("bcMobileNumber", c.mobile);
            list.add(h);
        }
        if (list.size() == 0) return answer(false, FAILED, "No history found", null);
        return answer(true, OK, "History", list);
    }

    private Response qrAmount(JsonObject body) {
        JsonObject qr = qrCodes.get(str(body, "scannedQr"));
        if (qr == null || qr.has("txnId")) return answer(false, FAILED, "Invalid QR code", null);
        JsonObject data = new JsonObject();
        data.addProperty("amount", num(qr, "amount"));
        return answer(true, OK, "Amount", data);
    }

    private Response qrCollect(String bc, JsonObject body) {
        JsonObject qr = qrCodes.get(str(body, "scannedQr"));
        if (qr == null || qr.has("txnId")) return answer(false, FAILED, "Invalid QR code", null);
        Collection c = newCollection(bc, 1200, str(qr, "agentLoginId"), str(qr, "agentLoginName"), num(qr, "amount"));
        c.state = "SUCCESS";
        c.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
        qr.addProperty("txnId", c.txnId);
        return answer(true, OK, "Cash drop recorded", paymentModel(c));
    }

    private Response adaniBill(JsonObject body) {
        JsonObject bill = bills.get(str(body, "customerId"));
        if (bill == null) return answer(false, FAILED, "No bill found", null);
        return answer(true, OK, "Bill details", bill);
    }

    /** A scanned drop QR (Tata Capital): the stop, client, denominations and a new transaction. */
    private Response dropScan(String bc, JsonObject body) {
        JsonObject qr = qrCodes.get(str(body, "scannedQr"));
        if (qr == null || !qr.has("stopId") || qr.has("txnId")) return answer(false, FAILED, "Invalid QR code", null);
        Collection c = newCollection(bc, qr.get("corporateId").getAsInt(), str(qr, "stopId"), str(qr, "clientName"), num(qr, "amount"));
        qr.addProperty("txnId", c.txnId);
        JsonObject data = new JsonObject();
        data.addProperty("stopId", str(qr, "stopId"));
        data.addProperty("clientName", str(qr, "clientName"));
        data.addProperty("totalAmount", c.amount);
        data.addProperty("denominations", str(qr, "denominations"));
        data.addProperty("fingpayTxnId", c.txnId);
        data.addProperty("statusId", ++txnCounter);
        data.addProperty("code", str(qr, "stopId"));
        return answer(true, OK, "QR details", data);
    }

    private Response dropInitiate(JsonObject body) {
        Collection c = collections.get(str(body, "fingpayTxnId"));
        if (c == null || !"INITIATED".equals(c.state)) return answer(false, FAILED, "Unknown transaction", null);
        if (Math.abs(num(body, "dropAmount") - c.amount) > 0.001) return answer(false, FAILED, "Amount does not match", null);
        c.mobile = str(body, "mobileNumber");
        sendOtp(c);
        return answer(true, OK, "OTP sent", null);
    }

    private Response dropPostPayment(String bc, JsonObject body) {
        Collection c = collections.get(str(body, "fingpayTxnId"));
        if (c == null || !c.bcLoginId.equals(bc) || !"INITIATED".equals(c.state)) return answer(false, FAILED, "Unknown transaction", null);
        if (!c.otp.equals(str(body, "otp"))) return answer(false, FAILED, "Invalid OTP", null);
        c.state = "SUCCESS";
        c.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
        JsonObject data = new JsonObject();
        data.addProperty("transactionTimestamp", c.timestamp);
        data.addProperty("stopId", c.code);
        data.addProperty("dropAmount", c.amount);
        data.addProperty("depositeSlipNumber", "SLIP" + c.txnId.substring(5));
        data.addProperty("merchantTxnId", c.txnId);
        return answer(true, OK, "Cash deposited", data);
    }

    /** An ICICI-format drop QR (bank, stop, slip, denominations): checked and turned into a pending drop. */
    private Response iciciDrop(String bc, JsonObject body) {
        JsonObject info = body.has("qrInfo") ? body.getAsJsonObject("qrInfo") : new JsonObject();
        double total = num(info, "denominationsCoins");
        int[] values = {2000, 500, 200, 100, 50, 20, 10};
        for (int v : values) total += v * num(info, "denominations" + v);
        if (total <= 0 || Math.abs(total - num(info, "totalAmount")) > 0.001) {
            return answer(false, FAILED, "Denominations do not add up to the total", null);
        }
        Collection c = newCollection(bc, (int) num(body, "corporateId"), str(info, "stopID"), str(info, "stopID"), total);
        c.needsOtp = false;
        JsonObject data = body.deepCopy();
        data.addProperty("fingPayTransactionId", c.txnId);
        data.addProperty("statusId", ++txnCounter);
        return answer(true, OK, "Drop details", data);
    }

    private Response iciciConfirm(String bc, JsonObject body) {
        Collection c = collections.get(str(body, "fingPayTransactionId"));
        if (c == null || !c.bcLoginId.equals(bc) || !"INITIATED".equals(c.state)) return answer(false, FAILED, "Unknown transaction", null);
        String mobile = str(body, "mobileNumber");
        if (mobile == null || mobile.length() != 10) return answer(false, FAILED, "Invalid mobile number", null);
        c.mobile = mobile;
        c.state = "SUCCESS";
        c.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
        return answer(true, OK, "Cash dropped successfully", paymentModel(c));
    }

    /** A BC's cash deposit into the bank against a deposit slip (CashDepositResponse). */
    private Response cashDeposit(String bc, JsonObject body) {
        double amount = num(body, "amount");
        if (amount <= 0 || str(body, "depositSlipNumber") == null) return answer(false, FAILED, "Invalid deposit", null);
        Collection c = newCollection(bc, 948, str(body, "stopId"), str(body, "customerCode"), amount);
        c.needsOtp = false;
        c.mobile = str(body, "depositorMobileNumber");
        c.state = "SUCCESS";
        c.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
        JsonObject data = new JsonObject();
        data.addProperty("uTR", "UTR" + c.txnId.substring(5));
        data.addProperty("transactionDate", c.timestamp);
        data.addProperty("amount", amount);
        data.addProperty("depositSlipNumber", str(body, "depositSlipNumber"));
        data.addProperty("stopID", str(body, "stopId"));
        data.addProperty("customerCode", str(body, "customerCode"));
        data.addProperty("hierarchyCode", str(body, "hierarchyCode"));
        data.addProperty("denominationDetails", str(body, "denominationDetails"));
        data.addProperty("depositorMobileNumber", c.mobile);
        data.addProperty("retailerCode", str(body, "retailerCode"));
        data.addProperty("customerId", str(body, "customerCode"));
        data.addProperty("merchantLoginId", bc);
        data.addProperty("fingpayTransactionID", c.txnId);
        return answer(true, OK, "Deposited", data);
    }

    /** Photos of the notes after a drop: kept with their status id. */
    private Response dropImages(JsonObject body) {
        JsonArray images = body.has("images") ? body.getAsJsonArray("images") : new JsonArray();
        if (images.size() == 0) return answer(false, FAILED, "No images", null);
        for (JsonElement image : images) {
            if (Base64.getMimeDecoder().decode(image.getAsString()).length == 0) return answer(false, FAILED, "Empty image", null);
        }
        photos.put((int) num(body, "statusId"), images.size());
        return answer(true, OK, "Images saved", null);
    }

    /** The number of photos stored for a drop's status id. */
    public synchronized int photosFor(int statusId) {
        return photos.getOrDefault(statusId, 0);
    }

    private Response adaniPaymentOtp(String bc, JsonObject body) {
        JsonObject bill = null;
        for (JsonObject b : bills.values()) {
            if (b.get("fpPkId").getAsInt() == (int) num(body, "fpPkId")) bill = b;
        }
        double amount = num(body, "amount");
        if (bill == null) return answer(false, FAILED, "Unknown bill", null);
        if (amount <= 0) return answer(false, FAILED, "Invalid amount", null);
        Collection c = newCollection(bc, 945, str(bill, "customerId"), str(body, "depositorName"), amount);
        c.mobile = str(body, "depositorMobileNumber");
        sendOtp(c);
        JsonObject data = new JsonObject();
        data.addProperty("fpPkId", txnCounter);
        data.addProperty("merchantId", bcs.get(bc));
        data.addProperty("amount", str(body, "amount"));
        data.addProperty("depositorMobileNumber", c.mobile);
        data.addProperty("depositorName", c.name);
        data.addProperty("billDetailsfpPkId", bill.get("fpPkId").getAsInt());
        return answer(true, OK, "OTP sent", data);
    }

    private Response adaniPayment(String bc, JsonObject body) {
        Collection c = collections.get("FPCMS" + (int) num(body, "fpPkId"));
        if (c == null || c.corporateId != 945 || !c.bcLoginId.equals(bc)) return answer(false, FAILED, "Unknown payment", null);
        if (!"INITIATED".equals(c.state)) return answer(false, FAILED, "Payment already " + c.state, null);
        if (!c.otp.equals(str(body, "otp"))) return answer(false, FAILED, "Invalid OTP", null);
        c.state = "SUCCESS";
        c.timestamp = new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
        JsonObject data = new JsonObject();
        data.addProperty("uTR", "UTR" + c.txnId.substring(5));
        data.addProperty("transactionDate", c.timestamp);
        data.addProperty("amount", c.amount);
        data.addProperty("customerId", c.code);
        data.addProperty("merchantLoginId", bc);
        data.addProperty("fingpayTransactionID", c.txnId);
        data.addProperty("depositorMobileNumber", c.mobile);
        return answer(true, OK, "Bill paid", data);
    }

    // ---- helpers ----

    private Response answer(boolean status, long statusCode, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("statusCode", statusCode);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return Response.json(gson.toJson(r));
    }

    private String decrypt(Request request) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(request.headers.get("eskey")));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
            byte[] plain = aes.doFinal(Base64.getDecoder().decode(request.body.trim()));
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(plain);
            if (!Base64.getEncoder().encodeToString(hash).equals(request.headers.get("hash"))) return null;
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String first(JsonObject o, String... fields) {
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

}

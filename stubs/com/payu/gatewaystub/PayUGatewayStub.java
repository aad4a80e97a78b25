package com.payu.gatewaystub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

/**
 * Stand-in for the PayU payment gateway (the *.gateway.example hosts): a StubServer on 127.0.0.1
 * that keeps one merchant (key and salt), its card BINs and its transactions, checks every hash
 * against the salt (SHA-512 of the hash string and the salt) and answers from that state:
 * the BIN lookup (postservice.php getBinInfo), _payment (3DS2 s2s, or OTP assist with an OTP the
 * stand-in's "bank" sends), AuthorizeTransaction.php, decoupled/AuthData, the OTP submit/resend,
 * the bank's page (payuAuth, where status=6 cancels), the secure transaction status, and the
 * checkout's payment options (the merchant's banks and modes, the user's saved cards) with the
 * deletion of a saved card; the merchant's wallets, pay-later and EMI banks (with their tenures),
 * a logo per bank (a plain generated image, one solid shape in a colour drawn when the bank is
 * added), and the checks that the checkout asks for: whether an offer holds for a payment option
 * (check_offer_details), a UPI ID (validateVPA) and a customer's pay-later eligibility
 * (get_eligible_payment_options), answered from its offers and customers. A card's network, issuer
 * and 3DS2 enrolment come from the BINs added here, else from the networks' BIN ranges (RANGES).
 * Net banking, UPI, wallets and pay-later (a _payment without a card) are answered with the bank's
 * page; its OTP form posts back to payuAuth, whose answer page reports through the app's PayU
 * bridge. A 3DS2 challenge is answered at the ACS (acs/challenge) with the OTP it issued. Point the
 * app at it with
 * System.setProperty("payu.gateway.baseUrl", baseUrl()).
 */
public class PayUGatewayStub {

    /** A BIN the stand-in's card networks know. frictionless: the issuer authenticates without a challenge. */
    public static final class Bin {
        final String cardType, issuingBank, category, messageVersion;
        final boolean frictionless;

        public Bin(String cardType, String issuingBank, String category, String messageVersion, boolean frictionless) {
            this.cardType = cardType;
            this.issuingBank = issuingBank;
            this.category = category;
            this.messageVersion = messageVersion;
            this.frictionless = frictionless;
        }
    }

    /** The card networks' BIN ranges: first and last BIN, and what the network tells of them ("" = not enrolled in 3DS2). */
    private static final Object[][] RANGES = {
            {400000, 449999, new Bin("VISA", "ICICI Bank", "creditcard", "2.2.0", false)},
            {450000, 499999, new Bin("VISA", "Axis Bank", "debitcard", "2.1.0", true)},
            {510000, 559999, new Bin("MAST", "HDFC Bank", "creditcard", "2.1.0", true)},
            {222100, 272099, new Bin("MAST", "Kotak Mahindra Bank", "creditcard", "2.2.0", false)},
            {508500, 508999, new Bin("RUPAY", "State Bank of India", "debitcard", "", false)},
            {606985, 608500, new Bin("RUPAY", "State Bank of India", "debitcard", "", false)},
            {652150, 653149, new Bin("RUPAY", "Punjab National Bank", "debitcard", "", false)},
    };

    /** One transaction as the gateway keeps it. */
    public static final class Txn {
        public final String txnId, amount, referenceId, paymentId;
        public String status = "pending";
        public String threeDSTransStatus, eci, mode, bankCode;
        Bin bin;
        public String otp;
        public int otpsSent;

        Txn(String txnId, String amount) {
            this.txnId = txnId;
            this.amount = amount;
            this.referenceId = UUID.randomUUID().toString().replace("-", "");
            this.paymentId = String.valueOf(400000000L + (long) (Math.random() * 99999999));
        }
    }

    private final String key, salt;
    private final Map<String, Bin> bins = new HashMap<>();
    private final Map<String, Txn> txns = new LinkedHashMap<>();
    private final Map<String, Txn> byReference = new HashMap<>();
    private final StubServer server = new StubServer();
    private final Map<String, String> banks = new LinkedHashMap<>();
    private final java.util.Set<String> topBanks = new java.util.HashSet<>();
    private final Map<String, Map<String, JSONObject>> userCards = new HashMap<>();
    private final Map<String, String> cardNumbers = new HashMap<>();

    public PayUGatewayStub(String key, String salt) {
        this.key = key;
        this.salt = salt;
        server.route("/merchant/postservice.php", this::postService)
                .route("/_payment", this::payment)
                .route("/AuthorizeTransaction.php", this::authorize)
                .route("/decoupled/AuthData", this::authData)
                .route("/ResponseHandler.php", this::otp)
                .route("/v1/checkSecureTxnStatus", this::secureTxnStatus)
                .route("/payuAuth", this::bankPage)
                .route("/acs/challenge", this::challenge)
                .route("/logos/", this::logo);
    }

    public PayUGatewayStub addBin(String bin, Bin info) {
        bins.put(bin, info);
        return this;
    }

    /** A net-banking bank the merchant takes. */
    public synchronized PayUGatewayStub addBank(String bankCode, String title) {
        banks.put(bankCode, title);
        return this;
    }

    /** A bank the checkout shows among its top banks. */
    public synchronized PayUGatewayStub addTopBank(String bankCode, String title) {
        topBanks.add(bankCode);
        return addBank(bankCode, title);
    }

    // --- wallets, pay-later, EMI, logos, offers and customers ---

    private final Map<String, String> wallets = new LinkedHashMap<>();
    private final Map<String, String> payLater = new LinkedHashMap<>();
    private final Map<String, JSONObject> emiBanks = new LinkedHashMap<>();
    private final Map<String, java.awt.Color> logos = new HashMap<>();
    private final Map<String, JSONObject> offers = new HashMap<>();
    private final Map<String, JSONObject> customers = new HashMap<>();

    public synchronized PayUGatewayStub addWallet(String bankCode, String title) {
        wallets.put(bankCode, title);
        return this;
    }

    public synchronized PayUGatewayStub addPayLater(String bankCode, String title) {
        payLater.put(bankCode, title);
        return this;
    }

    /** A bank whose cards pay in instalments: its yearly interest rate and tenures (months); tenure codes read EMI + bank + months. */
    public synchronized PayUGatewayStub addEmiBank(String bankCode, String title, double interestRate, int... months) throws Exception {
        JSONArray tenures = new JSONArray();
        for (int m : months)
            tenures.put(new JSONObject().put("bankCode", String.format("EMI%s%02d", bankCode, m)).put("months", m).put("interestRate", interestRate));
        emiBanks.put(bankCode, new JSONObject().put("bankCode", bankCode).put("title", title).put("tenures", tenures));
        return this;
    }

    /** An offer on one payment category (NB, CARD, WALLET, UPI, BNPL, EMI), for the banks named (none: any bank). */
    public synchronized PayUGatewayStub addOffer(String offerKey, String category, String... bankCodes) throws Exception {
        offers.put(offerKey, new JSONObject().put("category", category).put("banks", String.join(",", bankCodes)));
        return this;
    }

    /** A customer: phone, UPI ID, name and pay-later credit limit. */
    public synchronized PayUGatewayStub addCustomer(String phone, String vpa, String name, double payLaterLimit) throws Exception {
        customers.put(phone, new JSONObject().put("vpa", vpa).put("name", name).put("payLaterLimit", payLaterLimit));
        return this;
    }

    private boolean emiTenure(String bankCode) throws Exception {
        for (JSONObject bank : emiBanks.values())
            for (int i = 0; i < bank.getJSONArray("tenures").length(); i++)
                if (bank.getJSONArray("tenures").getJSONObject(i).getString("bankCode").equals(bankCode)) return true;
        return false;
    }

    private void addLogo(String code) {
        logos.computeIfAbsent(code, c -> new java.awt.Color((int) (Math.random() * 0xFFFFFF)));
    }

    private void moreOptions(JSONObject result) throws Exception {
        JSONArray wallet = new JSONArray(), later = new JSONArray();
        for (Map.Entry<String, String> w : wallets.entrySet()) wallet.put(new JSONObject().put("bankCode", w.getKey()).put("title", w.getValue()));
        for (Map.Entry<String, String> p : payLater.entrySet()) later.put(new JSONObject().put("bankCode", p.getKey()).put("title", p.getValue()));
        result.put("wallet", wallet).put("paylater", later).put("emi", new JSONArray(emiBanks.values()));
    }

    /** A 32x32 PNG: a filled circle in the colour of the code (any known bank, wallet or issuer). */
    private synchronized Response logo(Request request) throws Exception {
        String code = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".png", "");
        for (String known : banks.keySet()) addLogo(known);
        for (String known : wallets.keySet()) addLogo(known);
        for (String known : payLater.keySet()) addLogo(known);
        for (String known : emiBanks.keySet()) addLogo(known);
        for (Bin bin : bins.values()) addLogo(bin.issuingBank);
        for (Map<String, JSONObject> cards : userCards.values()) for (JSONObject card : cards.values()) addLogo(card.getString("issuingBank"));
        java.awt.Color color = logos.get(code);
        if (color == null) return Response.status(404, "No logo");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillOval(0, 0, 32, 32);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return new Response(200, "image/png", png.toByteArray());
    }

    /** The customer who holds this UPI ID, or null. */
    private JSONObject payer(String vpa) throws Exception {
        for (JSONObject c : customers.values()) if (c.getString("vpa").equalsIgnoreCase(vpa)) return c;
        return null;
    }

    /** The checkout's checks: an offer for a payment option, a UPI ID, a customer's pay-later eligibility. */
    private Response checks(String command, Map<String, String> f) throws Exception {
        JSONObject answer = new JSONObject().put("status", 1);
        if ("check_offer_details".equals(command)) {
            String reason = null;
            for (String offerKey : f.get("var1").split(",")) {
                JSONObject offer = offers.get(offerKey);
                if (offer == null) reason = "Offer " + offerKey + " not found";
                else if (!offer.getString("category").equals(f.get("var2")))
                    reason = "Offer valid only on " + offer.getString("category");
                else if (!offer.getString("banks").isEmpty() && !java.util.Arrays.asList(offer.getString("banks").split(",")).contains(f.get("var3")))
                    reason = "Offer not valid on this bank";
            }
            return Response.json(answer.put("result", new JSONObject().put("isValid", reason == null).put("failureReason", reason)).toString());
        }
        if ("validateVPA".equals(command)) {
            JSONObject payer = payer(f.get("var1"));
            return Response.json(answer.put("isVPAValid", payer == null ? 0 : 1).put("payerAccountName", payer == null ? null : payer.getString("name")).toString());
        }
        JSONObject customer = customers.get(f.get("var1"));
        String reason = customer == null || !payLater.containsKey(f.get("var3")) ? "Not eligible for pay later"
                : customer.getDouble("payLaterLimit") < Double.parseDouble(f.get("var2")) ? "Amount over the pay-later limit" : null;
        return Response.json(answer.put("result", new JSONObject().put("eligible", reason == null).put("reason", reason)).toString());
    }

    /** Saves a card in the user's vault; gives its token. */
    public synchronized String saveCard(String userCredential, String cardNumber, String issuingBank) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        String masked = cardNumber.substring(0, 6) + "XXXXXX" + cardNumber.substring(cardNumber.length() - 4);
        userCards.computeIfAbsent(userCredential, k -> new LinkedHashMap<>()).put(token, new JSONObject()
                .put("cardToken", token).put("cardNumber", masked).put("issuingBank", issuingBank)
                .put("cardName", issuingBank + " card"));
        cardNumbers.put(token, cardNumber);
        return token;
    }

    public synchronized int savedCardCount(String userCredential) {
        Map<String, JSONObject> cards = userCards.get(userCredential);
        return cards == null ? 0 : cards.size();
    }

    public PayUGatewayStub start() throws java.io.IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    public synchronized Txn txn(String txnId) {
        return txns.get(txnId);
    }

    /** What the host's server does with its salt: SHA-512 of the hash string and the salt, in hex. */
    public static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean signed(String hashString, String hash) {
        return hash != null && sha512(hashString + salt).equalsIgnoreCase(hash);
    }

    private synchronized Response postService(Request request) throws Exception {
        Map<String, String> f = StubServer.form(request.body);
        String command = f.get("command");
        if (!key.equals(f.get("key")) || !signed(key + "|" + command + "|" + f.get("var1") + "|", f.get("hash")))
            return Response.json(new JSONObject().put("status", 0).put("msg", "Invalid Hash.").toString());
        if ("payment_related_details_for_mobile_sdk".equals(command))
            return paymentOptions(f.get("var1"));
        if ("delete_payment_instrument".equals(command)) {
            Map<String, JSONObject> cards = userCards.get(f.get("var1"));
            if (cards == null || cards.remove(f.get("var2")) == null)
                return Response.json(new JSONObject().put("status", 0).put("msg", "Card not found").toString());
            return Response.json(new JSONObject().put("status", 1).put("msg", "Card deleted").toString());
        }
        if (command.equals("check_offer_details") || command.equals("validateVPA") || command.equals("get_eligible_payment_options"))
            return checks(command, f);
        if (!"getBinInfo".equals(command))
            return Response.json(new JSONObject().put("status", 0).put("msg", "Unknown command " + command).toString());
        String card = f.get("var2") == null ? "" : f.get("var2");
        Bin bin = bin(card);
        if (bin == null)
            return Response.json(new JSONObject().put("status", 0).put("msg", "Invalid bin").toString());
        // Every card gets is_domestic "1", is_otp_on_the_fly 1 and is_si_supported 0 here. A real
        // BIN lookup reports these per BIN, so an international card, or one that cannot take
        // standing instructions, still looks domestic and without SI support in this stub.
        JSONObject data = new JSONObject().put("card_type", bin.cardType).put("is_domestic", "1")
                .put("issuing_bank", bin.issuingBank).put("bin", card.substring(0, 6)).put("category", bin.category)
                .put("is_otp_on_the_fly", 1).put("is_si_supported", 0).put("messageVersion", bin.messageVersion);
        return Response.json(new JSONObject().put("status", 1).put("data", new JSONObject().put("bins_data", data)).toString());
    }

    private Response paymentOptions(String userCredential) throws Exception {
        JSONArray netbanking = new JSONArray();
        for (Map.Entry<String, String> bank : banks.entrySet())
            netbanking.put(new JSONObject().put("bankCode", bank.getKey()).put("title", bank.getValue()).put("bankDown", 0)
                    .put("topBank", topBanks.contains(bank.getKey()) ? 1 : 0));
        JSONArray cards = new JSONArray();
        Map<String, JSONObject> saved = userCards.get(userCredential);
        if (saved != null) for (JSONObject card : saved.values()) cards.put(card);
        JSONObject result = new JSONObject().put("creditcard", true).put("debitcard", true).put("upi", true)
                .put("netbanking", netbanking).put("userCards", cards);
        moreOptions(result);
        return Response.json(new JSONObject().put("status", 1).put("result", result).toString());
    }

    private synchronized Response payment(Request request) throws Exception {
        Map<String, String> f = StubServer.form(request.body);
        String hashString = String.join("|", f.getOrDefault("key", ""), f.getOrDefault("txnid", ""),
                f.getOrDefault("amount", ""), f.getOrDefault("productinfo", ""), f.getOrDefault("firstname", ""),
                f.getOrDefault("email", ""), f.getOrDefault("udf1", ""), f.getOrDefault("udf2", ""),
                f.getOrDefault("udf3", ""), f.getOrDefault("udf4", ""), f.getOrDefault("udf5", "")) + "||||||";
        if (!key.equals(f.get("key")) || !signed(hashString, f.get("hash")))
            return Response.json(new JSONObject().put("error", "EX087").put("message", "Invalid hash").toString());
        if (!f.containsKey("ccnum") && !f.containsKey("store_card_token")) return pageOfBank(f);
        // a saved card is paid with its token, from the user's vault
        String card = f.containsKey("store_card_token") && userCards.getOrDefault(f.get("user_credentials"), new HashMap<>())
                .containsKey(f.get("store_card_token")) ? cardNumbers.get(f.get("store_card_token")) : f.getOrDefault("ccnum", "");
        Bin bin = bin(card);
        if (bin == null)
            return Response.json(new JSONObject().put("metaData", new JSONObject().put("statusCode", "E310")
                    .put("message", "Card not supported")).toString());
        // a card paid in instalments (pg EMI) names one of the EMI banks' tenures
        if ("EMI".equals(f.get("pg")) && !emiTenure(f.get("bankcode")))
            return Response.json(new JSONObject().put("metaData", new JSONObject().put("statusCode", "E311")
                    .put("message", "EMI tenure not offered")).toString());
        Txn txn = newTxn(f, f.getOrDefault("pg", "CC"));
        txn.bin = bin;
        if (f.containsKey("threeDS2RequestData")) {
            // 3DS2 s2s: the issuer's ACS decides from the card whether to challenge; a challenge is answered with an OTP it sends.
            txn.threeDSTransStatus = bin.frictionless ? "Y" : "C";
            txn.eci = bin.frictionless ? eci(bin, true) : "";
            if (!bin.frictionless) sendOtp(txn);
            // In EMV 3DS the ACS signs acsSignedContent and the issuer computes the CAVV. Here the
            // CAVV is the first 28 hex digits of the SHA-512 of referenceId, and acsSignedContent
            // is plain unsigned JSON that names this server's acs/challenge and the transaction.
            // The three transaction IDs are fresh UUIDs that are never checked later.
            JSONObject postToBank = new JSONObject().put("referenceId", txn.referenceId)
                    .put("threeDSTransStatus", txn.threeDSTransStatus).put("threeDSVersion", bin.messageVersion)
                    .put("threeDSTransID", UUID.randomUUID().toString())
                    .put("threeDSServerTransID", UUID.randomUUID().toString())
                    .put("acsTransID", UUID.randomUUID().toString()).put("acsReferenceNumber", "ACS-STAND-IN")
                    .put("eci", txn.eci).put("cavv", bin.frictionless ? sha512(txn.referenceId).substring(0, 28) : "")
                    .put("acsSignedContent", bin.frictionless ? "" : new JSONObject().put("acsURL", baseUrl() + "acs/challenge")
                            .put("acsTransID", txn.referenceId).toString());
            return Response.json(new JSONObject().put("result", new JSONObject().put("postToBank", postToBank)).toString());
        }
        // OTP assist: the bank sends the OTP by SMS (see txn.otp) and the OTP is posted back here.
        sendOtp(txn);
        return Response.json(new JSONObject()
                .put("metaData", new JSONObject().put("referenceId", txn.referenceId).put("txnId", txn.txnId))
                .put("result", new JSONObject().put("otpPostUrl", baseUrl() + "ResponseHandler.php")
                        .put("paymentId", txn.paymentId).put("resendCount", 3)).toString());
    }

    private void sendOtp(Txn txn) {
        // A real bank delivers the OTP to the payer. Here no message is sent: the OTP exists only
        // in txn.otp, where a test must read it. Each resend replaces the previous OTP, so only
        // the latest one passes otp, bankPage and challenge.
        txn.otp = String.format("%06d", (int) (Math.random() * 1000000));
        txn.otpsSent++;
    }

    private synchronized Response otp(Request request) throws Exception {
        Map<String, String> f = StubServer.form(request.body);
        Txn txn = byReference.get(f.get("referenceId"));
        if (txn == null || !"pending".equals(txn.status))
            return Response.json(new JSONObject().put("status", "failed").put("message", "Unknown transaction").toString());
        if ("resendOtp".equals(f.get("action"))) {
            sendOtp(txn);
            return Response.json(new JSONObject().put("status", "success").toString());
        }
        if (txn.otp != null && txn.otp.equals(f.get("otp"))) {
            txn.status = "success";
            return Response.json(new JSONObject().put("status", "success").toString());
        }
        return Response.json(new JSONObject().put("status", "failed").put("message", "Incorrect OTP").toString());
    }

    private synchronized Response secureTxnStatus(Request request) throws Exception {
        String date = request.headers.get("date");
        String authorization = request.headers.getOrDefault("authorization", "");
        int at = authorization.indexOf("signature=\"");
        String signature = at < 0 ? null : authorization.substring(at + 11, authorization.length() - 1);
        if (!signed(request.body + "|" + date + "|", signature))
            return Response.json(new JSONObject().put("status", 0).put("message", "Invalid Hash").put("result", new JSONArray()).toString());
        Txn txn = txns.get(new JSONObject(request.body).optString("txnid"));
        if (txn == null)
            return Response.json(new JSONObject().put("status", 0).put("message", "Transaction not found").put("result", new JSONArray()).toString());
        JSONObject result = new JSONObject().put("status", txn.status).put("txnid", txn.txnId)
                .put("mihpayid", txn.paymentId).put("amount", txn.amount);
        return Response.json(new JSONObject().put("status", 1).put("message", "Transaction fetched")
                .put("result", new JSONArray().put(result)).toString());
    }

    /** The bank's page of a transaction; with status=6 the payer left it and the payment is cancelled. */
    private synchronized Response bankPage(Request request) throws Exception {
        Map<String, String> q = StubServer.form("POST".equals(request.method) ? request.body : request.query);
        Txn txn = null;
        for (Txn t : txns.values()) if (t.paymentId.equals(q.get("mihpayid"))) txn = t;
        if (txn == null) return Response.status(404, "Unknown payment");
        if ("POST".equals(request.method)) {
            // the payer's OTP at the bank: the answer page reports the gateway's response through the app's PayU bridge
            if ("pending".equals(txn.status)) txn.status = txn.otp != null && txn.otp.equals(q.get("otp")) ? "success" : "failure";
            String answer = new JSONObject().put("status", txn.status).put("txnid", txn.txnId).put("amount", txn.amount)
                    .put("mihpayid", txn.paymentId).put("mode", txn.mode).toString();
            String page = "<html><body><script>PayU." + ("success".equals(txn.status) ? "onSuccess" : "onFailure")
                    + "('" + answer + "')</script></body></html>";
            return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        if ("6".equals(q.get("status"))) {
            if ("pending".equals(txn.status)) txn.status = "cancelled";
            return Response.json(new JSONObject().put("status", txn.status).put("mihpayid", txn.paymentId).toString());
        }
        return bankPageOf(txn);
    }

    private Response bankPageOf(Txn txn) {
        String page = "<html><body><form method=\"post\" action=\"" + baseUrl() + "payuAuth\">"
                + "<input type=\"hidden\" name=\"mihpayid\" value=\"" + txn.paymentId + "\"/>"
                + "OTP <input name=\"otp\"/><button>Submit</button></form></body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The BIN's network and issuer: a BIN added here, else its network's range. */
    private Bin bin(String card) {
        if (card == null || card.length() < 6 || !card.substring(0, 6).matches("\\d{6}")) return null;
        Bin bin = bins.get(card.substring(0, 6));
        int number = Integer.parseInt(card.substring(0, 6));
        for (Object[] range : RANGES)
            if (bin == null && number >= (int) range[0] && number <= (int) range[1]) bin = (Bin) range[2];
        return bin;
    }

    /** The ECI of an authentication: full (Mastercard 02, others 05) or failed (00, 07). */
    private static String eci(Bin bin, boolean authenticated) {
        return "MAST".equals(bin.cardType) ? (authenticated ? "02" : "00") : (authenticated ? "05" : "07");
    }

    private Txn newTxn(Map<String, String> f, String mode) {
        Txn txn = new Txn(f.get("txnid"), f.get("amount"));
        txn.mode = mode;
        txn.bankCode = f.get("bankcode");
        txns.put(txn.txnId, txn);
        byReference.put(txn.referenceId, txn);
        return txn;
    }

    /** Net banking, UPI, a wallet or pay-later: the merchant's bank, wallet or pay-later (or a customer's UPI ID) gets the bank's page, whose OTP the bank sends. */
    private Response pageOfBank(Map<String, String> f) throws Exception {
        String pg = f.getOrDefault("pg", "");
        boolean known = "NB".equals(pg) ? banks.containsKey(f.get("bankcode"))
                : "UPI".equals(pg) ? payer(f.get("vpa")) != null
                : "CASH".equals(pg) ? wallets.containsKey(f.get("bankcode")) : "BNPL".equals(pg) && payLater.containsKey(f.get("bankcode"));
        if (!known)
            return Response.json(new JSONObject().put("error", "E311").put("message", "Payment option not supported").toString());
        Txn txn = newTxn(f, pg);
        // On the real gateway, net banking, wallets, pay-later and UPI are each approved by their
        // own provider; a UPI payment, for instance, is approved with the payer's PIN in a UPI
        // app. Here all four get the same one-field OTP page.
        sendOtp(txn);
        return bankPageOf(txn);
    }

    /** The issuer's ACS: the payer's answer to a challenge; Y with the OTP the ACS sent, else N and the payment fails. */
    private synchronized Response challenge(Request request) throws Exception {
        Map<String, String> f = StubServer.form(request.body);
        Txn txn = byReference.get(f.get("acsTransID"));
        if (txn == null || !"C".equals(txn.threeDSTransStatus))
            return Response.json(new JSONObject().put("transStatus", "N").toString());
        boolean passed = txn.otp.equals(f.get("otp"));
        txn.threeDSTransStatus = passed ? "Y" : "N";
        txn.eci = eci(txn.bin, passed);
        if (!passed) txn.status = "failure";
        return Response.json(new JSONObject().put("transStatus", txn.threeDSTransStatus).toString());
    }

    private synchronized Response authorize(Request request) throws Exception {
        Map<String, String> f = StubServer.form(request.body);
        Txn txn = txns.get(f.get("txnid"));
        if (!signed(key + "|authorize_payment_hash|" + f.get("txnid") + "|", f.get("hash")))
            return Response.json(new JSONObject().put("metaData", new JSONObject().put("statusCode", "E308").put("message", "Invalid hash")).toString());
        if (txn == null || !"Y".equals(txn.threeDSTransStatus))
            return Response.json(new JSONObject().put("metaData", new JSONObject().put("statusCode", "E309").put("message", "Transaction not authenticated")).toString());
        txn.status = "success";
        return Response.json(new JSONObject().put("metaData", new JSONObject().put("statusCode", "E000").put("message", "Success").put("txnId", txn.txnId))
                .put("result", new JSONObject().put("mihpayid", txn.paymentId).put("status", "success").put("amount", txn.amount)).toString());
    }

    private synchronized Response authData(Request request) throws Exception {
        Map<String, String> q = StubServer.form(request.query);
        String referenceId = request.headers.get("referenceid");
        if (!signed(key + "|authenticate_payment_hash|" + referenceId + "|" + q.get("Date") + "|", q.get("hash")))
            return Response.json(new JSONObject().put("status", "FAILURE").put("errorMessage", "Invalid hash").toString());
        Txn txn = byReference.get(referenceId);
        if (txn == null || !"Y".equals(txn.threeDSTransStatus))
            return Response.json(new JSONObject().put("status", "FAILURE").put("errorMessage", "Transaction not authenticated").toString());
        return Response.json(new JSONObject().put("status", "SUCCESS").put("referenceId", referenceId).put("eci", txn.eci).toString());
    }
}

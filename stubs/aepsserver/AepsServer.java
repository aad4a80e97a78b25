package aepsserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/**
 * Stand-in for the AEPS server behind maha.AepsApiService (the org.egram.aepslib screens). It
 * keeps agents, customers, OTPs (sent to an in-memory SMS box), banks, accounts with balances,
 * transactions and redeem entries, and answers each endpoint from them in the JSON shapes of the
 * maha response classes. Not part of the app. Point the app at it with the system property
 * "aeps.base.url" = baseUrl().
 */
public class AepsServer {

    public static class Agent {
        public String cpId, bcId, phone, email = "", name = "", address = "", location = "";
        /** A = active, P = pending approval, K = KYC missing */
        public String status;
        public String deviceName = "", deviceSerial = "", deviceId = "";
        public boolean equitas = true, icici = true, kotak = true, otpVerified;
        /** the services open to the agent: cash withdrawal, balance enquiry, cash deposit, mini statement */
        public boolean cw = true, be = true, cd, ms = true;
        public final Map<String, String> kyc = new LinkedHashMap<>();
    }

    public static class Txn {
        public String id, bcId, pipe, type, aadhaar, iin, bankName, mobile, customerName, rrn, stan, date, status;
        public BigDecimal amount, balance;
    }

    public static class Redeem {
        public String bcId, date, type, status, referenceNo, referenceId;
        public BigDecimal amount, fee, availableLimit;
    }

    private final StubServer server = new StubServer();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Agent> agents = new LinkedHashMap<>();
    public final Map<String, String> customers = new LinkedHashMap<>();
    /** the last message sent to each phone number */
    public final Map<String, String> sms = new LinkedHashMap<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    /** IIN to bank name, in the order of the bank list */
    public final Map<String, String> banks = new LinkedHashMap<>();
    /** "aadhaar@iin" to balance */
    public final Map<String, BigDecimal> accounts = new LinkedHashMap<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Redeem> redeems = new ArrayList<>();
    public BigDecimal minAmount = new BigDecimal("100"), maxAmount = new BigDecimal("10000");
    private int stan = 100000;

    public AepsServer() {
        server.route("/", request -> {
            String path = request.path.substring(request.path.lastIndexOf('/') + 1);
            JsonObject body = request.body == null || request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
            Object answer = answer(path, body);
            return answer == null ? StubServer.Response.status(404, "no endpoint " + path) : StubServer.Response.json(gson.toJson(answer));
        });
    }

    /**
     * A running server with one active agent (client "CP01", agent "BC1001", phone 9876543210),
     * two banks, an account of Aadhaar 234567890124 at the first, and a registered customer
     * 9123456780: what a run of the app without a real server can log in with.
     */
    public static AepsServer startDemo() throws Exception {
        AepsServer s = new AepsServer();
        s.addAgent("CP01", "BC1001", "9876543210", "A");
        s.banks.put("607094", "State Bank of India");
        s.banks.put("508534", "ICICI Bank");
        s.addAccount("234567890124", "607094", "2500.00");
        s.customers.put("9123456780", "Ravi Kumar");
        return s.start();
    }

    public AepsServer start() throws Exception {
        server.start();
        return this;
    }

    public String baseUrl() {
        return server.baseUrl() + "aeps/";
    }

    public void stop() {
        server.stop();
    }

    public Agent addAgent(String cpId, String bcId, String phone, String status) {
        Agent a = new Agent();
        a.cpId = cpId;
        a.bcId = bcId;
        a.phone = phone;
        a.status = status;
        a.name = "Agent " + bcId;
        agents.put(bcId, a);
        return a;
    }

    public void addAccount(String aadhaar, String iin, String balance) {
        accounts.put(aadhaar + "@" + iin, new BigDecimal(balance));
    }

    public void addRedeem(String bcId, String date, String type, String amount, String fee, String status) {
        Redeem r = new Redeem();
        r.bcId = bcId;
        r.date = date;
        r.type = type;
        r.amount = new BigDecimal(amount);
        r.fee = new BigDecimal(fee);
        r.status = status;
        r.referenceNo = "RD" + (redeems.size() + 1001);
        r.referenceId = "" + (redeems.size() + 1);
        r.availableLimit = BigDecimal.ZERO;
        redeems.add(r);
    }

    /** The OTP in the last message to that phone. */
    public String lastOtp(String phone) {
        String message = sms.get(phone);
        return message == null ? null : message.replaceAll("\\D", "");
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }

    private String sendOtp(String key, String phone) {
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        otps.put(key, otp);
        sms.put(phone, "Your AEPS OTP is " + otp);
        return otp;
    }

    private boolean checkOtp(String key, String otp) {
        boolean ok = !otp.isEmpty() && otp.equals(otps.get(key));
        if (ok) otps.remove(key);
        return ok;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String mask(String aadhaar) {
        return aadhaar.length() < 4 ? aadhaar : "XXXXXXXX" + aadhaar.substring(aadhaar.length() - 4);
    }

    private synchronized Object answer(String path, JsonObject b) {
        Agent agent = agents.get(s(b, "bc_id"));
        switch (path) {
            case "getcpdetailsSDK":
                if (agent == null || !agent.cpId.equals(s(b, "cp_id")) || !agent.phone.equals(s(b, "phone")))
                    return list(m("StatusCode", "002", "Message", "Client not authorised"));
                return list(m("StatusCode", "001", "Message", "Success", "UserId", agent.bcId, "bc_id", agent.bcId,
                        "PhoneBc", agent.phone, "EmailidBc", agent.email, "saltkey", Long.toHexString(random.nextLong()),
                        "secretkey", Long.toHexString(random.nextLong()), "miniamt", minAmount.toPlainString(),
                        "maxamt", maxAmount.toPlainString(), "isequitaslive", agent.equitas, "isicicilive", agent.icici,
                        "iskotaklive", agent.kotak, "deviceid", agent.deviceId, "device_sno", agent.deviceSerial, "androidlogourl", ""));
            case "LatLong":
                if (agent == null) return list(m("StatusCode", "002", "Message", "Agent not found"));
                if (s(b, "lat").isEmpty() || s(b, "long").isEmpty())
                    return list(m("StatusCode", "002", "status", "", "Message", "Location required"));
                agent.location = s(b, "lat") + "," + s(b, "long");
                return list(m("StatusCode", "A".equals(agent.status) ? "001" : "002", "status", agent.status, "deviceid", agent.deviceId,
                        "CW", "" + agent.cw, "BE", "" + agent.be, "CD", "" + agent.cd, "MS", "" + agent.ms,
                        "isservicelive", agent.equitas, "isicicilive", agent.icici, "iskotaklive", agent.kotak));
            case "BCOTP":
            case "BCResendOTP":
            case "DeviceOTP":
                if (agent == null || !agent.phone.equals(s(b, "phone"))) return list(m("StatusCode", "0", "Message", "Agent not found"));
                sendOtp("bc:" + agent.bcId, agent.phone);
                return list(m("StatusCode", "1", "Message", "OTP sent to " + agent.phone));
            case "BCVerifyOTP":
                if (agent == null || !checkOtp("bc:" + agent.bcId, s(b, "otp"))) return list(m("StatusCode", "0", "Message", "Invalid OTP"));
                agent.otpVerified = true;
                return list(m("StatusCode", "1", "status", agent.status, "Message", "OTP verified"));
            case "NewDeviceReg":
                if (agent == null || !agent.otpVerified) return list(m("StatusCode", "002", "Message", "Verify the OTP first"));
                if (s(b, "device_sno").isEmpty() || s(b, "deviceid").isEmpty()) return list(m("StatusCode", "002", "Message", "Device details required"));
                agent.otpVerified = false;
                agent.deviceName = s(b, "device_name");
                agent.deviceSerial = s(b, "device_sno");
                agent.deviceId = s(b, "deviceid");
                return list(m("StatusCode", "001", "Message", "Device registered successfully"));
            case "CustomersDetailsbyMobile": {
                String name = customers.get(s(b, "custmobile"));
                return name == null ? list(m("StatusCode", "002", "Message", "Customer not registered"))
                        : list(m("StatusCode", "001", "CustName", name, "Message", "Customer found"));
            }
            case "CustResendOTP":
                if (!s(b, "custmobile").matches("[0-9]{10}")) return list(m("StatusCode", "002", "Message", "Invalid mobile number"));
                sendOtp("cust:" + s(b, "custmobile"), s(b, "custmobile"));
                return list(m("StatusCode", "001", "Message", "OTP sent to customer"));
            case "CustRegistration":
                if (!checkOtp("cust:" + s(b, "custmobile"), s(b, "otp"))) return list(m("StatusCode", "002", "Message", "Invalid OTP"));
                customers.put(s(b, "custmobile"), s(b, "custname"));
                return list(m("StatusCode", "001", "CustName", s(b, "custname"), "Message", "Customer registered"));
            case "AEPSBankList": {
                List<Object> l = new ArrayList<>();
                banks.forEach((iin, name) -> l.add(m("BankName", name, "IIN", iin, "Url", "")));
                return l;
            }
            case "insertkyc1":
                for (Agent a : agents.values())
                    if (a.phone.equals(s(b, "mobile")) && !a.bcId.equals(s(b, "bc_id")))
                        return list(m("StatusCode", "002", "Message", "Mobile already registered"));
                return list(m("StatusCode", "001", "Message", "Mobile available"));
            case "insertkyc2":
                for (Agent a : agents.values())
                    if (a.email.equalsIgnoreCase(s(b, "email")) && !a.bcId.equals(s(b, "bc_id")))
                        return list(m("StatusCode", "002", "Message", "E-mail already registered"));
                return list(m("StatusCode", "001", "Message", "E-mail available"));
            case "insertkyc3":
                if (agent == null) return list(m("StatusCode", "002", "Message", "Agent not found"));
                agent.name = s(b, "name");
                agent.phone = s(b, "mobile");
                agent.email = s(b, "email");
                agent.address = s(b, "address") + " " + s(b, "pincode");
                return list(m("StatusCode", "001", "Message", "Agent registered"));
            case "insertkyc4":
                if (agent == null || s(b, "image").isEmpty()) return list(m("StatusCode", "002", "Message", "Document required"));
                agent.kyc.put(s(b, "doctype"), s(b, "image"));
                return list(m("StatusCode", "001", "Message", "Document saved"));
            case "onlyKycDoc":
                if (agent == null) return list(m("StatusCode", "002", "Message", "Agent not found"));
                for (String doc : new String[]{"front", "back", "face", "thumb"}) {
                    try {
                        if (java.util.Base64.getDecoder().decode(s(b, doc)).length == 0) throw new IllegalArgumentException();
                    } catch (IllegalArgumentException e) {
                        return list(m("StatusCode", "002", "Message", "Document missing: " + doc));
                    }
                    agent.kyc.put(doc, s(b, doc));
                }
                if ("K".equals(agent.status)) agent.status = "P";
                return list(m("StatusCode", "001", "status", agent.status, "Message", "KYC documents received"));
            case "BalanceEnquirySDK":
            case "CashWithdrawalSDK":
                return list(sdkTransaction(path.startsWith("Cash") ? "CW" : "BE", agent, b));
            case "gateway2balanceenquiry":
            case "gateway2cashwithdrawal":
            case "gateway2ministatement":
            case "gateway3balanceenquiry":
            case "gateway3cashwithdrawal":
                return gatewayTransaction(path, agent, b);
            case "gateway2toptentxn": {
                List<Object> data = new ArrayList<>();
                for (int i = txns.size() - 1; i >= 0 && data.size() < 10; i--) {
                    Txn t = txns.get(i);
                    if (agent == null || !t.bcId.equals(agent.bcId) || !t.pipe.equalsIgnoreCase(s(b, "pipe"))) continue;
                    data.add(m("id", t.id, "stan_no", t.stan, "trnx_date", t.date, "status", t.status, "rrn", t.rrn, "bankname", t.bankName,
                            "typeoftxn", t.type, "aadhar", mask(t.aadhaar), "tid", "T" + agent.bcId, "bc_id", agent.bcId, "bcname", agent.name,
                            "remarks", t.status, "amount", t.amount.toPlainString(), "bc_loc", agent.location, "custname", t.customerName,
                            "cp_id", agent.cpId, "phone1", agent.phone, "custmobile", t.mobile, "mhreferid", "MH" + t.id, "emailid", agent.email));
                }
                return m("statuscode", data.isEmpty() ? "002" : "000", "message", data.isEmpty() ? "No transactions found" : "Success", "Data", data);
            }
            case "GetRedeeReport": {
                List<Object> data = new ArrayList<>();
                String from = s(b, "fromdate"), to = s(b, "todate");
                for (Redeem r : redeems) {
                    if (agent == null || !r.bcId.equals(agent.bcId) || r.date.compareTo(from) < 0 || r.date.compareTo(to) > 0) continue;
                    data.add(m("bc_id", r.bcId, "txnfee", r.fee.toPlainString(), "txndate", r.date, "redeemtype", r.type,
                            "avail_limt", r.availableLimit.toPlainString(), "txn_amt", r.amount.toPlainString(), "refernceno", r.referenceNo,
                            "refernceid", r.referenceId, "settlementreferid", "ST" + r.referenceId, "status", r.status));
                }
                return m("statuscode", data.isEmpty() ? "002" : "000", "message", data.isEmpty() ? "No record found" : "Success", "Data", data);
            }
            default:
                return null;
        }
    }

    /** Runs one transaction on the account; the outcome is a Txn, with status Success or Failed. */
    private Object transact(String pipe, String type, Agent agent, JsonObject b, String[] failure) {
        if (agent == null || !"A".equals(agent.status)) {
            failure[0] = "Agent not active";
            return null;
        }
        if (s(b, "ci").isEmpty() || s(b, "skey").isEmpty() || s(b, "hmac").isEmpty() || s(b, "encryptedPid").isEmpty()) {
            failure[0] = "Biometric data not received";
            return null;
        }
        Txn t = new Txn();
        t.id = "" + (txns.size() + 1);
        t.bcId = agent.bcId;
        t.pipe = pipe;
        t.type = type;
        t.aadhaar = s(b, "aadhaarNo");
        t.iin = s(b, "iin");
        t.bankName = banks.getOrDefault(t.iin, "");
        t.mobile = s(b, "custmobile");
        t.customerName = customers.getOrDefault(t.mobile, "");
        t.stan = "" + (++stan);
        t.rrn = new SimpleDateFormat("yyDDD", Locale.US).format(new Date()) + t.stan + "0";
        t.date = now();
        t.amount = BigDecimal.ZERO;
        BigDecimal balance = accounts.get(t.aadhaar + "@" + t.iin);
        if (balance == null) {
            t.status = "Failed";
            failure[0] = "Invalid Aadhaar or bank";
        } else if ("CW".equals(type)) {
            try {
                t.amount = new BigDecimal(s(b, "amount"));
            } catch (NumberFormatException e) {
                t.amount = BigDecimal.ZERO;
            }
            if (t.amount.compareTo(minAmount) < 0 || t.amount.compareTo(maxAmount) > 0) {
                t.status = "Failed";
                failure[0] = "Amount out of limits";
            } else if (t.amount.compareTo(balance) > 0) {
                t.status = "Failed";
                failure[0] = "Insufficient funds";
            } else {
                balance = balance.subtract(t.amount);
                accounts.put(t.aadhaar + "@" + t.iin, balance);
                t.status = "Success";
            }
        } else {
            t.status = "Success";
        }
        t.balance = balance == null ? BigDecimal.ZERO : balance;
        txns.add(t);
        return t;
    }

    private Map<String, Object> sdkTransaction(String type, Agent agent, JsonObject b) {
        String[] failure = {null};
        Txn t = (Txn) transact("Equitas", type, agent, b, failure);
        if (t == null) return m("StatusCode", "013", "Message", failure[0]);
        boolean ok = "Success".equals(t.status);
        Map<String, Object> r = m("StatusCode", ok ? "001" : "002", "Message", ok ? "Transaction successful" : failure[0],
                "dt", t.date, "Stan_no", t.stan, "RRN", t.rrn, "UIDAI_Code", "U" + t.stan, "CustNo", t.mobile,
                "bcmobile", agent.phone, "bcemail", agent.email, "bcloc", agent.location, "bcname", agent.name,
                "Balance_Details", t.balance.toPlainString(), "bankmessage", ok ? "Approved" : failure[0]);
        if ("CW".equals(type)) {
            r.put("txn_status", t.status);
            r.put("Terminal_id", "T" + agent.bcId);
            r.put("agent_Id", agent.bcId);
            r.put("Amount", t.amount.toPlainString());
        } else {
            r.put("TXN_Status", t.status);
        }
        return r;
    }

    private Map<String, Object> gatewayTransaction(String path, Agent agent, JsonObject b) {
        String pipe = path.startsWith("gateway3") ? "Kotak" : "Icici";
        String type = path.endsWith("cashwithdrawal") ? "CW" : path.endsWith("ministatement") ? "MS" : "BE";
        String[] failure = {null};
        Txn t = (Txn) transact(pipe, type, agent, b, failure);
        if (t == null) return m("statuscode", "002", "message", failure[0], "Data", null);
        boolean ok = "Success".equals(t.status);
        Map<String, Object> d = m("dt", t.date, "stan_no", t.stan, "txn_status", t.status, "bankstatuscode", ok ? "00" : "51",
                "iin", t.iin, "rrn", t.rrn, "terminalid", "T" + agent.bcId, "custno", t.mobile, "balance_details", t.balance.toPlainString(),
                "bankmessage", ok ? "Approved" : failure[0], "bcname", agent.name, "bcloc", agent.location, "bcemail", agent.email,
                "bcmobile", agent.phone, "txnamount", t.amount.toPlainString(), "customeraadharno", mask(t.aadhaar),
                "customername", t.customerName, "refid", "REF" + t.stan, "uidai_code", "U" + t.stan);
        if ("MS".equals(type)) {
            StringBuilder statement = new StringBuilder();
            int lines = 0;
            for (int i = txns.size() - 1; i >= 0 && lines < 5; i--) {
                Txn x = txns.get(i);
                if (x.aadhaar.equals(t.aadhaar) && x.iin.equals(t.iin) && "CW".equals(x.type) && "Success".equals(x.status)) {
                    statement.append(x.date, 0, 10).append(" CW ").append(x.amount.toPlainString()).append(" D|");
                    lines++;
                }
            }
            d.put("ministatement", statement.toString());
        }
        return m("statuscode", ok ? "000" : "001", "message", ok ? "Transaction successful" : failure[0], "Data", list(d));
    }
}

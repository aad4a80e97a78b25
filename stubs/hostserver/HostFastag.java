package hostserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Response;

/**
 * Stand-in for the FASTag issuance, balance, operator, pincode and recharge endpoints of the host
 * app's server (part of HostServer): FASTag customers with their vehicles and tags, the OTPs it
 * sends to customers, and the agents' wallets, all kept here.
 */
public class HostFastag {
    static final int FASTAG_OID = 501;
    static final double ISSUANCE_FEES = 100, SECURITY_AMOUNT = 200;
    /** The tag vehicle classes: class, description, mapper class. */
    static final String[][] CLASSES = {{"VC4", "Car / Jeep / Van", "4"}, {"VC5", "Light Commercial Vehicle", "5"}, {"VC7", "Bus / Truck", "7"}};

    public static final class Vehicle {
        public String vrn, tagId, vehClass, vehDesc, status;
        public double availableBal;
    }

    public static final class Customer {
        public String customerId, name;
        public final List<Vehicle> vehicles = new ArrayList<>();
    }

    private final HostServer host;
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    /** OTPs sent to customers' mobiles: mobile -> {otp, refferencNo, requestId}. */
    final Map<String, String[]> otps = new LinkedHashMap<>();
    final List<String> verified = new ArrayList<>();
    /** The customer each agent is serving (userID -> mobile). */
    final Map<String, String> current = new LinkedHashMap<>();
    final Map<String, String[]> pincodes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextCustomer = 9001, nextTag = 34161;

    HostFastag(HostServer host) {
        this.host = host;
        Customer c = new Customer();
        c.customerId = "C9000";
        c.name = "Mohan Lal";
        Vehicle v = new Vehicle();
        v.vrn = "RJ14CA1234";
        v.tagId = "34161FA820327000";
        v.vehClass = "VC4";
        v.vehDesc = "Car / Jeep / Van";
        v.status = "Active";
        v.availableBal = 350;
        c.vehicles.add(v);
        customers.put("9988776655", c);
        pincodes.put("302001", new String[]{"MI Road", "Jaipur", "Jaipur", "Rajasthan", "India"});
        pincodes.put("110001", new String[]{"Connaught Place", "New Delhi", "Central Delhi", "Delhi", "India"});

        route("FASTag/GetVehicleList", (agent, in) -> vehicleList(agent, HostServer.str(in, "mobileNo")));
        route("FASTag/CheckCustomerExistence", (agent, in) -> checkCustomer(HostServer.str(in, "mobileNo")));
        route("FASTag/VerifyIssuance", (agent, in) -> verify(in));
        route("FASTag/CustomerOnboarding", (agent, in) -> onboard(agent, in));
        route("FASTag/ManageVRN", (agent, in) -> manageVrn(agent, in));
        route("FASTag/TagVehicleList", (agent, in) -> tagClasses());
        route("FASTag/ValidateVRN", (agent, in) -> validateVrn(HostServer.str(in, "vrn")));
        route("FASTag/TagIssuance", (agent, in) -> issueTag(agent, in));
        route("GetBalance", (agent, in) -> balance(agent));
        route("GetEKYCDetail", (agent, in) -> ekyc(agent));
        route("GetOperators", (agent, in) -> operators());
        route("GetPincodeArea", (agent, in) -> pincode(HostServer.str(in, "pincode")));
        route("Recharge", (agent, in) -> recharge(agent, in));
    }

    private void route(String name, HostServer.SessionRoute route) {
        host.server.route("/App/" + name, req -> host.withSession(req, route));
    }

    /** The last OTP sent to a mobile number (what the customer reads off the SMS). */
    public String otpSentTo(String mobile) {
        String[] otp = otps.get(mobile);
        return otp == null ? null : otp[0];
    }

    private JsonObject vehicleJson(Vehicle v) {
        return host.gson.toJsonTree(v).getAsJsonObject();
    }

    private Response vehicleList(HostServer.Agent agent, String mobile) {
        Customer c = customers.get(mobile);
        JsonObject o = host.status(1, "");
        o.addProperty("isCustomerExist", c != null);
        if (c != null) {
            current.put(agent.userID, mobile);
            JsonObject list = new JsonObject();
            list.addProperty("customerId", c.customerId);
            list.addProperty("name", c.name);
            list.addProperty("operatorId", FASTAG_OID);
            JsonArray vehicles = new JsonArray();
            for (Vehicle v : c.vehicles) vehicles.add(vehicleJson(v));
            list.add("vehicleList", vehicles);
            o.add("vehicleListResponse", list);
        }
        return host.json(o);
    }

    private Response checkCustomer(String mobile) {
        if (mobile.length() != 10) return host.json(host.status(-1, "Invalid mobile number"));
        String[] otp = {String.format("%06d", random.nextInt(1000000)), "REF" + System.nanoTime() % 100000, "REQ" + random.nextInt(100000)};
        otps.put(mobile, otp);
        JsonObject o = host.status(1, "OTP sent to " + mobile);
        o.addProperty("isOTPRequired", true);
        JsonObject sent = new JsonObject();
        sent.addProperty("refferencNo", otp[1]);
        sent.addProperty("requestId", otp[2]);
        sent.addProperty("customerId", "");
        o.add("issuanceOTPResponse", sent);
        return host.json(o);
    }

    private Response verify(JsonObject in) {
        String mobile = HostServer.str(in, "mobileNo");
        String[] otp = otps.get(mobile);
        if (otp == null || !otp[0].equals(HostServer.str(in, "OTP")) || !otp[1].equals(HostServer.str(in, "refferencNo"))) {
            return host.json(host.status(-1, "Invalid OTP"));
        }
        otps.remove(mobile);
        verified.add(mobile);
        JsonObject match = new JsonObject();
        match.addProperty("isCustomerFound", customers.containsKey(mobile));
        JsonObject o = host.status(1, "OTP verified");
        o.add("issuanceMatchOTPResponse", match);
        return host.json(o);
    }

    private Response onboard(HostServer.Agent agent, JsonObject in) {
        String mobile = HostServer.str(in, "mobileNo");
        JsonObject form = in.getAsJsonObject("onboardRequest");
        if (!verified.contains(mobile)) return host.json(host.status(-1, "Please verify the customer's mobile number first"));
        if (form == null || HostServer.str(form, "FirstName").isEmpty() || !form.has("DocDetails") || form.getAsJsonArray("DocDetails").size() == 0) {
            return host.json(host.status(-1, "Customer details are incomplete"));
        }
        Customer c = new Customer();
        c.customerId = "C" + (nextCustomer++);
        c.name = (HostServer.str(form, "FirstName") + " " + HostServer.str(form, "LastName")).trim();
        customers.put(mobile, c);
        current.put(agent.userID, mobile);
        return host.json(host.status(1, "Customer " + c.name + " registered"));
    }

    private Customer currentCustomer(HostServer.Agent agent) {
        String mobile = current.get(agent.userID);
        return mobile == null ? null : customers.get(mobile);
    }

    private Vehicle vehicle(Customer c, String vrn) {
        for (Vehicle v : c.vehicles) if (v.vrn.equalsIgnoreCase(vrn)) return v;
        return null;
    }

    private Response manageVrn(HostServer.Agent agent, JsonObject in) {
        Customer c = currentCustomer(agent);
        String vrn = HostServer.str(in, "vrn").toUpperCase();
        boolean remove = in.has("isRemove") && in.get("isRemove").getAsBoolean();
        JsonObject result;
        if (c == null) {
            result = host.status(-1, "No customer selected");
        } else if (remove) {
            Vehicle v = vehicle(c, vrn);
            if (v != null) c.vehicles.remove(v);
            result = v == null ? host.status(-1, "Vehicle " + vrn + " not found") : host.status(1, "Vehicle " + vrn + " removed");
        } else if (vehicle(c, vrn) != null) {
            result = host.status(-1, "Vehicle " + vrn + " is already added");
        } else {
            Vehicle v = new Vehicle();
            v.vrn = vrn;
            v.status = "No Tag";
            c.vehicles.add(v);
            result = host.status(1, "Vehicle " + vrn + " added");
        }
        JsonObject o = host.status(1, "");
        o.add("manageVRNResponse", result);
        return host.json(o);
    }

    private Response tagClasses() {
        JsonArray classes = new JsonArray();
        for (String[] d : CLASSES) {
            JsonObject c = new JsonObject();
            c.addProperty("tagVehicleClass", d[0]);
            c.addProperty("mapperVehicleClass", d[2]);
            c.addProperty("decriotion", d[1]);
            c.addProperty("product", "FASTag " + d[0]);
            c.addProperty("oid", FASTAG_OID);
            classes.add(c);
        }
        JsonObject request = new JsonObject();
        request.add("tagVehicleList", classes);
        JsonObject o = host.status(1, "");
        o.add("issuanceTagRequest", request);
        return host.json(o);
    }

    private Response validateVrn(String vrn) {
        for (Customer c : customers.values()) {
            Vehicle v = vehicle(c, vrn);
            if (v != null && v.tagId != null) return host.json(host.status(1, "VRN is already taken"));
        }
        return host.json(host.status(2, "VRN is available"));
    }

    private Response issueTag(HostServer.Agent agent, JsonObject in) {
        Customer c = customers.get(HostServer.str(in, "mobileNo"));
        JsonObject form = in.getAsJsonObject("issuanceRequest");
        JsonObject result;
        String vrn = form == null ? "" : HostServer.str(form, "VRN").toUpperCase();
        if (c == null || vrn.isEmpty()) {
            result = host.status(-1, "Customer or vehicle missing");
        } else if (HostServer.str(form, "BarCode").isEmpty()) {
            result = host.status(-1, "Tag bar code missing");
        } else if (agent.wallets[0] < ISSUANCE_FEES + SECURITY_AMOUNT) {
            result = host.status(-1, "Insufficient balance");
        } else {
            Vehicle v = vehicle(c, vrn);
            if (v == null) {
                v = new Vehicle();
                v.vrn = vrn;
                c.vehicles.add(v);
            }
            agent.wallets[0] -= ISSUANCE_FEES + SECURITY_AMOUNT;
            v.tagId = "" + (nextTag++) + "FA8203" + random.nextInt(100000);
            v.vehClass = HostServer.str(form, "TVC");
            for (String[] d : CLASSES) if (d[0].equals(v.vehClass)) v.vehDesc = d[1];
            v.status = "Active";
            result = host.status(2, "Tag issued for " + vrn);
        }
        JsonObject o = host.status(1, "");
        o.add("issuanceCommonResponse", result);
        return host.json(o);
    }

    private Response balance(HostServer.Agent agent) {
        JsonObject b = new JsonObject();
        b.addProperty("isBalance", true);
        b.addProperty("balance", agent.wallets[0]);
        b.addProperty("isUBalance", true);
        b.addProperty("uBalance", agent.wallets[1]);
        JsonObject o = host.status(1, "");
        o.add("bBalanceData", b);
        o.addProperty("isEKYCForced", agent.ekycForced);
        return host.json(o);
    }

    private Response ekyc(HostServer.Agent agent) {
        JsonObject d = new JsonObject();
        d.addProperty("isEKYCDone", agent.ekycDone);
        JsonObject o = host.status(1, "");
        o.add("data", d);
        return host.json(o);
    }

    private Response operators() {
        JsonObject op = new JsonObject();
        op.addProperty("oid", FASTAG_OID);
        op.addProperty("name", "FASTag Recharge");
        op.addProperty("opType", 31);
        op.addProperty("isActive", true);
        JsonArray list = new JsonArray();
        list.add(op);
        JsonObject o = host.status(1, "");
        o.add("operators", list);
        return host.json(o);
    }

    private Response pincode(String pincode) {
        String[] p = pincodes.get(pincode);
        if (p == null) return host.json(host.status(-1, "Pincode not found"));
        JsonObject a = new JsonObject();
        a.addProperty("area", p[0]);
        a.addProperty("city", p[1]);
        a.addProperty("districtname", p[2]);
        a.addProperty("statename", p[3]);
        a.addProperty("country", p[4]);
        JsonArray areas = new JsonArray();
        areas.add(a);
        JsonObject o = host.status(1, "");
        o.add("areas", areas);
        return host.json(o);
    }

    private Response recharge(HostServer.Agent agent, JsonObject in) {
        double amount;
        try {
            amount = Double.parseDouble(HostServer.str(in, "amount"));
        } catch (NumberFormatException e) {
            return host.json(host.status(-1, "Invalid amount"));
        }
        if (in.get("oid").getAsInt() != FASTAG_OID) return host.json(host.status(-1, "Operator not available"));
        Vehicle target = null;
        for (Customer c : customers.values()) {
            Vehicle v = vehicle(c, HostServer.str(in, "accountNo"));
            if (v != null && v.tagId != null) target = v;
        }
        if (target == null) return host.json(host.status(-1, "No active tag for " + HostServer.str(in, "accountNo")));
        if (amount <= 0 || agent.wallets[0] < amount) return host.json(host.status(-1, amount <= 0 ? "Invalid amount" : "Insufficient balance"));
        agent.wallets[0] -= amount;
        target.availableBal += amount;
        return host.json(host.status(1, "Recharge of " + amount + " done for " + target.vrn));
    }
}

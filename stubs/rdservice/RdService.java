package rdservice;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the UIDAI RD service of a fingerprint scanner (the app behind the intent
 * in.gov.uidai.rdservice.fp.CAPTURE). It answers a capture request: it reads the PidOptions of
 * the extra PID_OPTIONS and returns the PidData XML in the extra PID_DATA, with the device's
 * info, a fresh session key, the encrypted block and its HMAC. Not part of the app.
 */
public class RdService {
    private final String model;
    private final String deviceCode = UUID.randomUUID().toString();
    private final SecureRandom random = new SecureRandom();

    public RdService(String model) {
        this.model = model;
    }

    /** The answer to a capture request with a finger on the scanner. */
    public Intent capture(Intent request) throws Exception {
        String options = request.getStringExtra("PID_OPTIONS");
        if (options == null || !options.contains("<PidOptions")) {
            return result("710", "Invalid PidOptions", 0, "0");
        }
        int fCount = Integer.parseInt(attribute(options, "fCount", "1"));
        return result("0", "Success", fCount, attribute(options, "format", "0"));
    }

    /** The answer when no finger was placed before the timeout. */
    public Intent timeout() {
        return new Intent().putExtra("PID_DATA", "<?xml version=\"1.0\"?><PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\" fCount=\"0\" /></PidData>");
    }

    private Intent result(String errCode, String errInfo, int fCount, String format) throws Exception {
        byte[] sessionKey = new byte[32], block = new byte[256];
        random.nextBytes(sessionKey);
        random.nextBytes(block);
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        byte[] hmac = MessageDigest.getInstance("SHA-256").digest((ts + Base64.getEncoder().encodeToString(block)).getBytes(StandardCharsets.UTF_8));
        String b64 = Base64.getEncoder().encodeToString(block);
        String xml = "<?xml version=\"1.0\"?><PidData>"
                + "<Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\" fCount=\"" + fCount + "\" fType=\"0\" nmPoints=\"" + (30 + random.nextInt(20)) + "\" qScore=\"" + (60 + random.nextInt(30)) + "\" />"
                + "<DeviceInfo dpId=\"STAND.IN\" rdsId=\"STAND.IN.001\" rdsVer=\"1.0.0\" mi=\"" + model + "\" mc=\""
                + Base64.getEncoder().encodeToString(("certificate of " + model + " " + deviceCode).getBytes(StandardCharsets.UTF_8)) + "\" dc=\"" + deviceCode + "\" />"
                + "<Skey ci=\"" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "\">" + Base64.getEncoder().encodeToString(sessionKey) + "</Skey>"
                + "<Hmac>" + Base64.getEncoder().encodeToString(hmac) + "</Hmac>"
                + "<Data type=\"" + ("1".equals(format) ? "P" : "X") + "\">" + b64 + "</Data></PidData>";
        return new Intent().putExtra("PID_DATA", xml);
    }

    private static String attribute(String xml, String name, String otherwise) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : otherwise;
    }
}

/*
 * Starts a fingerprint capture through the UIDAI RD service action and turns the returned PidData
 * into a request body. start sends the PidOptions in the "PID_OPTIONS" extra with REQUEST_CAPTURE.
 * The caller's onActivityResult then passes the result intent to fill, which parses the XML with a
 * pull parser and copies attributes and texts into the body. It then adds the Aadhaar number, IIN,
 * session bank code, location and timestamp.
 */
package org.egram.aepslib.aeps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import maha.AepsDeviceInfo;
import maha.SessionData;

/**
 * The fingerprint capture through the UIDAI RD service: the PidOptions go out with the capture
 * intent, the PidData XML comes back, and its fields fill the request body.
 */
public class RdCapture {
    /**
     * Callers match this in onActivityResult to tell a capture result from their other results.
     */
    public static final int REQUEST_CAPTURE = 2001;
    public static final String ACTION_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    /** False when no RD service is installed. */
    public static boolean start(Activity activity, String pidOptions) {
        Intent intent = new Intent(ACTION_CAPTURE);
        intent.putExtra("PID_OPTIONS", pidOptions);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
            return true;
        } catch (ActivityNotFoundException e) {
            // No installed app answers the capture action; each caller shows its own alert for
            // this.
            return false;
        }
    }

    /**
     * Fills the body from the PidData. Returns null when the capture worked, else the RD service's
     * error text.
     */
    public static String fill(AepsDeviceInfo body, Intent data, String aadhaar, String iin) {
        // A null result intent and a missing or empty extra both count as nothing captured.
        String pid = data == null ? null : data.getStringExtra("PID_DATA");
        if (pid == null || pid.isEmpty()) {
            return "Fingerprint not captured";
        }
        String errCode = null, errInfo = null;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(pid));
            // Walks every event once and looks only at start tags, so the order and nesting of
            // elements in the PidData do not matter.
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                switch (p.getName()) {
                    case "Resp":
                        errCode = p.getAttributeValue(null, "errCode");
                        errInfo = p.getAttributeValue(null, "errInfo");
                        body.setNmPoints(p.getAttributeValue(null, "nmPoints"));
                        break;
                    case "DeviceInfo":
                        body.setDc(p.getAttributeValue(null, "dc"));
                        body.setMc(p.getAttributeValue(null, "mc"));
                        body.setMi(p.getAttributeValue(null, "mi"));
                        break;
                    case "Skey":
                        body.setCi(p.getAttributeValue(null, "ci"));
                        // ci is read before nextText, because nextText moves the parser past the
                        // start tag and its attributes.
                        body.setSkey(p.nextText());
                        break;
                    case "Hmac":
                        body.setHmac(p.nextText());
                        break;
                    case "Data":
                        body.setEncryptedPid(p.nextText());
                        break;
                }
            }
        } catch (Exception e) {
            // Any parse failure returns this text, even when some fields were already set on the
            // body; callers then skip the request.
            return "Invalid fingerprint data";
        }
        // Only errCode "0" counts as success, and a missing Resp leaves errCode null and fails
        // too; errCode "1" with no errInfo, for example, returns "Fingerprint not captured".
        if (!"0".equals(errCode)) {
            return errInfo == null ? "Fingerprint not captured" : errInfo;
        }
        // Set only after a successful capture; the whole PidData string goes along beside the
        // parsed fields.
        body.setCaptureData(pid);
        body.setAadhaarNo(aadhaar);
        body.setIin(iin);
        body.setBankCode(SessionData.getInstance().getBankCode());
        // Joined as "latitude,longitude" from the session values.
        body.setGpsLocation(SessionData.getInstance().getLatitude() + "," + SessionData.getInstance().getLongitude());
        // Local time with no zone, formatted with Locale.US so the digits are always ASCII.
        body.setTs(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        return null;
    }
}

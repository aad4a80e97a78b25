/*
 * Sends a request object as text over HTTP and returns the response body as a string. It can also
 * turn an object into a hex string of ciphered bytes. Both post and get append request.toString()
 * onto the URL itself rather than sending it as a body. Failures are logged and mapped to an empty
 * string, the text "error" or null, depending on the method and the stage that failed, so callers
 * must expect all three.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Results from post are as follows. An empty string comes back when execute returns null, when
     * reading the body fails, or on an IOException. A ClientProtocolException leaves jsonStr at
     * null, and null is returned.
     */
    public static <T1, T2> String post(String url, String token, T1 request, Class<T2> responseType) {
        String jsonStr = null;
        // A null request throws NullPointerException here. The check below only covers a toString
        // that returns null.
        String gStr = request.toString();
        if (gStr == null)
            gStr = "";
        try {
            // The request's text (PosInfoBean gives JSON) is carried in the URL, so it is encoded.
            url += java.net.URLEncoder.encode(gStr, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // If UTF-8 encoding is unavailable, the raw text is appended unencoded instead.
            url += gStr;
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpost = new HttpPost(url);
        try {
            HttpResponse httpResponsePost = httpClient.execute(httpost);
            if (null == httpResponsePost)
                return "";
            try {
                jsonStr = EntityUtils.toString(httpResponsePost.getEntity(), "UTF-8");
            } catch (ParseException e) {
                Logger2.info("error: " + e.toString());
                jsonStr = "";
            } catch (IOException e) {
                Logger2.info("error: " + e.toString());
                jsonStr = "";
            }
        } catch (ClientProtocolException e) {
            Logger2.info("error: " + e.toString());

        } catch (IOException e) {
            e.printStackTrace();
            Logger2.info("error: " + e.toString());
            jsonStr = "";
        }
        Logger2.trace("response: " + jsonStr);
        return jsonStr;
    }

    /**
     * Unlike post, get appends the text without URL encoding. Characters that are illegal in a URI
     * make HttpGet throw IllegalArgumentException, which is caught and leaves the result null. A
     * failure while reading the body gives "error" rather than an empty string.
     */
    public static <T1, T2> String get(String url, String token, T1 request, Class<T2> responseType) {
        String jsonStr = null;
        String gStr = request.toString();
        if (gStr == null)
            gStr = "";
        url += gStr;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httGet = new HttpGet(url);
            HttpResponse httpResponsePost = httpClient.execute(httGet);
            if (null == httpResponsePost)
                return "";
            try {
                jsonStr = EntityUtils.toString(httpResponsePost.getEntity(), "UTF-8");
            } catch (ParseException e) {
                Logger2.info("error: " + e.toString());
                jsonStr = "error";
            } catch (IOException e) {
                Logger2.info("error: " + e.toString());
                jsonStr = "error";
            }
        } catch (ClientProtocolException | IllegalArgumentException e) {
            Logger2.info("error: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.info("error: " + e.toString());
        }
        Logger2.trace("response: " + jsonStr);
        return jsonStr;
    }

    public static <T1> String encryptData(T1 sendData) {
        if (sendData == null)
            return null;
        String jsonStr = sendData.toString();
        Logger2.trace("doSendData jsonStr=" + jsonStr);
        // Padding by 37 characters and then cutting down to a multiple of 8 always keeps the whole
        // original text. For example, 10 characters become 47 and are cut to 40, while 3
        // characters become exactly 40.
        jsonStr += "0000000000000000000000000000000000000";
        int times = jsonStr.length();
        int dataLenth = times / 8 * 8;
        jsonStr = jsonStr.substring(0, dataLenth);
        String enckey = PhoneEnvironment.getBrand() + PhoneEnvironment.getModel() + "20150719";
        // The key is the first 8 characters of brand, model and the fixed suffix. The suffix alone
        // supplies enough characters, so substring cannot throw even when brand and model are
        // empty.
        enckey = enckey.substring(0, 8);
        byte[] first_data2 = new byte[0];

        try {
            // If encryption throws, first_data2 stays the empty array and the hex form of zero
            // bytes is returned.
            first_data2 = Crypto.encrypt(enckey.getBytes("GBK"), jsonStr.getBytes("GBK"));
        } catch (Exception e) {
        }
        jsonStr = ByteUtil.toHexString(first_data2);
        return jsonStr;
    }
}

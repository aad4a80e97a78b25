/*
 * Sends GET requests and encrypted JSON POST requests over HttpURLConnection, all with the same
 * header scheme and a session kept in DataSource preferences. Each call installs a TLSv1.2 default
 * socket factory, copies the stored session id and token into request headers, and after a 200
 * response writes any new token and JSESSIONID back. So each request carries the session left by
 * the last successful one. POST bodies are AES-encrypted with a fresh key per request; that key
 * goes RSA-encrypted in "eskey", and a SHA-256 of the plaintext goes in "hash". Failures surface
 * through AppState.errorMessage, as a null return for a non-200 status or an ApiException for
 * thrown errors.
 */
package garteto;

import android.content.Context;

import com.fingpay.microatmsdk.R;
import com.selbetix.ubercms_bc_sdk.utils.Utils;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.bouncycastle.util.encoders.Base64;

public final class HttpClient {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    /**
     * No request method is set, so HttpURLConnection uses GET, and no timeouts are set. On 200 it
     * returns the open response stream, which the caller must read and close. Any other status
     * sets AppState.errorMessage and returns null.
     */
    public static InputStream httpGet(String url, Context ctx, String imei, String superMerchantId) throws ApiException {
        HttpURLConnection connection;
        Utils.logD(url);
        try {
            URL endpoint = new URL(url);
            // Called before openConnection so that a new HTTPS connection picks up the freshly
            // installed default socket factory.
            initTlsContext();

            connection = (HttpURLConnection) endpoint.openConnection();

            String text;
            // A new DataSource is built on every call; its shardPreferences keep SESSION_ID and
            // TOKEN between requests.
            DataSource prefsDb = new DataSource(ctx);
            // Optional headers are added only when Utils.isValidString accepts the value. A first
            // request with no stored session therefore omits JSESSIONID and token.
            if (Utils.isValidString(imei)) {
                connection.setRequestProperty("deviceIMEI", imei);
            }
            text = prefsDb.shardPreferences.getValue("SESSION_ID");
            if (Utils.isValidString(text)) {
                connection.setRequestProperty("JSESSIONID", text);
            }
            text = prefsDb.shardPreferences.getValue("TOKEN");
            if (Utils.isValidString(text)) {
                connection.setRequestProperty("token", text);
            }
            // The timestamp comes from the device clock in day/month/year 24-hour form, matching
            // the pattern string.
            text = Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            connection.setRequestProperty("trnTimestamp", text);
            Utils.logD(new StringBuilder("Time : ").append(text).toString());
            text = Utils.getVersion(ctx);
            if (Utils.isValidString(text)) {
                connection.setRequestProperty("sdKVersionCode", text);
                Utils.logD(new StringBuilder("Version : ").append(text).toString());
            }
            connection.setRequestProperty("sdkType", "Android-SDK");
            text = Utils.getVersionName(ctx);
            if (Utils.isValidString(text)) {
                connection.setRequestProperty("sdkVersion", text);
            }
            connection.setRequestProperty("appName", ctx.getString(R.string.app_name));
            // superMerchantId is set without a validity check, unlike the optional headers above.
            connection.setRequestProperty("superMerchantId", superMerchantId);
            // getResponseCode sends the request. HttpURLConnection rejects request-property
            // changes once connected, so every header must be set before this line.
            int statusCode = connection.getResponseCode();

            Utils.logD(new StringBuilder("Status Code : ").append(statusCode).toString());

            if (statusCode == HttpURLConnection.HTTP_OK) {
                String value = connection.getHeaderField("token");

                if (Utils.isValidString(value)) {
                    prefsDb.shardPreferences.set("TOKEN", value);
                }

                // Example: "JSESSIONID=ABC123; Path=/; HttpOnly" splits at ';' into
                // "JSESSIONID=ABC123". Removing the prefix stores "ABC123", which later requests
                // send as the JSESSIONID header.
                value = connection.getHeaderField("Set-Cookie");

                if (Utils.isValidString(value)) {
                    value = value.split(";")[0].replace("JSESSIONID=", "");
                    prefsDb.shardPreferences.set("SESSION_ID", value);
                }

                return connection.getInputStream();

            }
            // 400 and 500 get their own messages; every other non-200 code shares the server_issue
            // message.
            AppState.errorMessage = statusCode == HttpURLConnection.HTTP_BAD_REQUEST ? ctx.getString(R.string.bad_req) : statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR ? ctx.getString(R.string.internal_error) : ctx.getString(R.string.server_issue);
            return null;

        } catch (UnknownHostException e) {
            AppState.errorMessage = ctx.getString(R.string.device_connectivity);
            // The message is passed to ApiException with an empty second argument and is also left
            // in AppState.errorMessage.
            throw new ApiException(AppState.errorMessage, "");
        } catch (Exception e2) {
            // Reuses the url parameter to hold the exception message. When that message fails
            // Utils.isValidString, the network_error string is used instead.
            url = e2.getMessage();
            AppState.errorMessage = Utils.isValidString(url) ? url : ctx.getString(R.string.network_error);
            throw new ApiException(AppState.errorMessage, "");
        }
    }

    /**
     * Works like httpGet but POSTs the encrypted body, also without timeouts. On 200 it returns
     * the raw response stream; otherwise it returns null.
     */
    public static InputStream httpPost(String url, String body, Context ctx, String imei, String superMerchantId) throws ApiException {
        Utils.logD(url);
        Utils.logD(body);

        // Starts empty, so a body that fails Utils.isValidString is sent as an empty payload with
        // no hash or eskey header.
        String encryptedBody = "";
        String text;
        try {
            URL endpoint = new URL(url);
            initTlsContext();
            HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            DataSource prefsDb = new DataSource(ctx);

            if (Utils.isValidString(body)) {
                // Each request gets its own key. The body is AES-encrypted with it, and the key is
                // RSA-encrypted for eskey. hash is the Base64 of SHA-256 over the same plaintext
                // bytes, so the receiver can decrypt and then check the body. Both getBytes calls
                // use the platform default charset.
                byte[] key = CryptoUtils.generateAesKey();
                encryptedBody = CryptoUtils.aesEncrypt(key, body.getBytes());
                byte[] digest = Sha256Utils.sha256(body.getBytes());
                String hash = new String(Base64.encode(digest));
                connection.setRequestProperty("hash", hash);
                connection.setRequestProperty("eskey", CryptoUtils.encryptRsaWithCert(key, ctx));
            }

            String dateTime = Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            connection.setRequestProperty("trnTimestamp", dateTime);
            connection.setRequestProperty("deviceMac", Utils.getUniqueDeviceId(ctx));
            Utils.logD(new StringBuilder("imei: ").append(imei).toString());
            if (Utils.isValidString(imei)) {
                connection.setRequestProperty("deviceIMEI", imei);
            }

            text = prefsDb.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(text)) {
                connection.setRequestProperty("JSESSIONID", text);
            }

            text = prefsDb.shardPreferences.getValue("TOKEN");
            if (Utils.isValidString(text)) {
                connection.setRequestProperty("token", text);
            }

            text = Utils.getVersion(ctx);
            if (Utils.isValidString(text))
                connection.setRequestProperty("sdKVersionCode", text);

            connection.setRequestProperty("sdkType", "Android-SDK");
            text = Utils.getVersionName(ctx);
            if (Utils.isValidString(text))
                connection.setRequestProperty("sdkVersion", text);

            connection.setRequestProperty("appName", ctx.getString(R.string.app_name));
            connection.setRequestProperty("superMerchantId", superMerchantId);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // The encrypted text is Base64 ASCII, so encoding it as UTF-8 keeps it byte for byte.
            byte[] output = encryptedBody.getBytes("UTF-8");
            // Opening the output stream connects, so all headers must already be set. Closing the
            // stream before getResponseCode ends the upload.
            OutputStream os = connection.getOutputStream();
            os.write(output);
            os.close();


            int statusCode = connection.getResponseCode();
            Utils.logD(new StringBuilder("Status Code ").append(statusCode).toString());
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String value = connection.getHeaderField("token");
                if (Utils.isValidString(value)) {
                    prefsDb.shardPreferences.set("TOKEN", value);
                }
                value = connection.getHeaderField("Set-Cookie");
                if (Utils.isValidString(value)) {
                    value = value.split(";")[0].replace("JSESSIONID=", "");
                    prefsDb.shardPreferences.set("SESSION_ID", value);
                }
                return connection.getInputStream();
            }
            AppState.errorMessage = statusCode == HttpURLConnection.HTTP_BAD_REQUEST ? ctx.getString(R.string.bad_req) : statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR ? ctx.getString(R.string.internal_error) : ctx.getString(R.string.server_issue);
            return null;
        } catch (UnknownHostException e) {
            Utils.logE(e);
            // In this branch errorMessage gets network_error, while the thrown exception carries
            // the device_connectivity text.
            AppState.errorMessage = ctx.getString(R.string.network_error);
            throw new ApiException(ctx.getString(R.string.device_connectivity), "");
        } catch (Exception e2) {
            Utils.logE(e2);
            text = e2.getMessage();
            AppState.errorMessage = Utils.isValidString(text) ? text : ctx.getString(R.string.network_error);
            throw new ApiException(AppState.errorMessage, "");
        }
    }

    /**
     * Sends the same encrypted POST, but with timeouts, and parses a 200 response through
     * Utils.parseResponse into clazz; any other status returns null. The body is encrypted
     * unconditionally, so a null body throws inside the try and reaches the generic catch.
     */
    public static Object httpPostAndParse(String url, String body, Context ctx, Class clazz, String imei, String superMerchantId) throws ApiException {
        try {
            Utils.logD(url);
            Utils.logD(body);
            URL endpoint = new URL(url);

            initTlsContext();
            HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();

            // Both values are milliseconds: 5,000 ms to connect and 100,000 ms (100 s) for each
            // read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(100000);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            byte[] key = CryptoUtils.generateAesKey();
            String encryptedOutput = CryptoUtils.aesEncrypt(key, body.getBytes());
            connection.setRequestProperty("eskey", CryptoUtils.encryptRsaWithCert(key, ctx));

            String hash = new String(Base64.encode(Sha256Utils.sha256(body.getBytes())));
            connection.setRequestProperty("hash", hash);

            String dateTime = Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            connection.setRequestProperty("trnTimestamp", dateTime);
            connection.setRequestProperty("deviceMac", Utils.getUniqueDeviceId(ctx));

            DataSource prefsDb = new DataSource(ctx);
            if (Utils.isValidString(imei)) {
                connection.setRequestProperty("deviceIMEI", imei);
            }
            String sessionId = prefsDb.shardPreferences.getValue("SESSION_ID");
            if (Utils.isValidString(sessionId)) {
                connection.setRequestProperty("JSESSIONID", sessionId);
            }
            String szToken = prefsDb.shardPreferences.getValue("TOKEN");
            if (Utils.isValidString(szToken)) {
                connection.setRequestProperty("token", szToken);
            }
            String szVer = Utils.getVersion(ctx);
            if (Utils.isValidString(szVer)) {
                connection.setRequestProperty("sdKVersionCode", szVer);
            }
            connection.setRequestProperty("sdkType", "Android-SDK");
            String sdkVer = Utils.getVersionName(ctx);
            if (Utils.isValidString(sdkVer)) {
                connection.setRequestProperty("sdkVersion", sdkVer);
            }
            connection.setRequestProperty("appName", ctx.getString(R.string.app_name));
            connection.setRequestProperty("superMerchantId", superMerchantId);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            byte[] output = encryptedOutput.getBytes("UTF-8");
            Utils.logD(new StringBuilder("Output bytes : ").append(output).toString());
            Utils.logD("" + connection.getConnectTimeout());
            OutputStream os = connection.getOutputStream();
            os.write(output);
            os.close();
            Utils.logD("After execute");

            Object response = null;
            int statusCode = connection.getResponseCode();
            Utils.logD(new StringBuilder("Status Code ").append(statusCode).toString());
            if (statusCode == HttpURLConnection.HTTP_OK) {
                Utils.logD("200 status code");
                // The response stream goes straight to Utils.parseResponse, which decides how to
                // read it into an instance of clazz.
                response = Utils.parseResponse(connection.getInputStream(), clazz, ctx);
            } else {
                // Unlike the other two methods, this one maps a 504 to the timeout message.
                AppState.errorMessage = statusCode == HttpURLConnection.HTTP_BAD_REQUEST ? ctx.getString(R.string.bad_req) : statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR ? ctx.getString(R.string.internal_error) : statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT ? ctx.getString(R.string.timeout) : ctx.getString(R.string.server_issue);
            }

            if ((TimeoutException) null != null) {
                throw ((TimeoutException) null);
            }
            return response;
        } catch (SocketTimeoutException e) {
            Utils.logE(e.toString());
            AppState.errorMessage = ctx.getString(R.string.timeout);
            throw new ApiException(AppState.errorMessage, "");
        } catch (UnknownHostException e1) {
            Utils.logE(e1.toString());
            // This branch throws device_connectivity without setting AppState.errorMessage, so
            // that field keeps whatever an earlier failure left.
            throw new ApiException(ctx.getString(R.string.device_connectivity), "");
        } catch (TimeoutException e2) {
            Utils.logE(e2.toString());
            AppState.errorMessage = ctx.getString(R.string.timeout);
            throw new ApiException(AppState.errorMessage, "");
        } catch (Exception e3) {
            Utils.logE(e3.toString());
            String message = e3.getMessage();
            AppState.errorMessage = Utils.isValidString(message) ? message : ctx.getString(R.string.network_error);
            throw new ApiException(AppState.errorMessage, "");
        }
    }

    // Installs a TLSv1.2 socket factory backed by the platform's default trust store as the HTTPS default.
    private static void initTlsContext() {
        try {
            // Passing null managers selects the default key and trust managers. The socket factory
            // is process-wide, so every HttpsURLConnection created afterwards uses it.
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {

            // On failure this only logs, and any previously installed default factory stays in
            // place.
            Utils.logE(e);
        }
    }
}

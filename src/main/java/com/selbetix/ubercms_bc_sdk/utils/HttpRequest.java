/*
 * Sends GET and POST requests to a backend and returns the response as a raw stream, a parsed
 * object or a string. Every method opens its own HttpURLConnection and attaches device, session,
 * token, timestamp, version and merchant headers. It then reads the status code and, on 200, most
 * paths store any renewed token and session cookie before returning. The session id and token live
 * in the shared preferences behind DataSource under SESSION_ID and TOKEN, so a successful call
 * feeds the headers of the next one. The POST methods encrypt the body with a fresh session key,
 * send that key through encryptUsingPublicKey in the eskey header, and send a Base64 SHA-256 hash
 * of the plaintext. A non-200 status sets Globals.lastErrMsg and returns null, while a thrown
 * error ends in an exception, usually after recording a message there too.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.R;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.TimeoutException;

/**
 * All members are static; apart from the preference store and Globals.lastErrMsg no state carries
 * over between calls.
 */
public class HttpRequest{

    /**
     * Sent as the Content-Type of every POST method, although the body they write is the output of
     * encryptUsingSessionKey rather than the plain payload.
     */
    private static final String CONTENT_TYPE = "application/json";
    private static Gson gson = new Gson();

    /**
     * Sends a request with HttpURLConnection's default GET method and, on 200, returns the unread
     * response stream, which the caller must consume and close. The IMEI comes from the caller,
     * while IMSI, session, token and VTCS session values come from the store. Other statuses
     * record a Constants message in Globals.lastErrMsg and return null, and failures throw
     * BankSahayakException with a Constants message.
     */
    public static InputStream getInputStreamFromUrl(String url, String val,String imei, Context ctx)
            throws BankSahayakException {
        Utils.logD( url );
        try {
            // A malformed url throws MalformedURLException here, which the generic catch below
            // reports as NETWORK_UNAVAILABLE.
            URL u = new URL(url);

            // openConnection does not connect yet. Every setRequestProperty below must run before
            // getResponseCode opens the connection, or HttpURLConnection throws
            // IllegalStateException.
            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();

            // A new DataSource is built on each call; its shardPreferences is the store that
            // carries SESSION_ID and TOKEN from one request to the next.
            DataSource ds = new DataSource(ctx);

            // Headers guarded by isValidString are left off entirely when the value is blank,
            // rather than sent empty.
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            Utils.logD("imei nbk :"+imei);
            // The IMSI cached under the IMSI key wins, and the device lookup only runs when that
            // entry is blank.
            String imsi = ds.shardPreferences.getValue("IMSI");

            if(!Utils.isValidString(imsi))
            {
                imsi = Utils.getImsi(ctx);
            }

            if (Utils.isValidString(imsi)) {
                urlConnection.setRequestProperty("imsi", imsi);
            }
            Utils.logD("imsi :"+imsi);

            String sessionId = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
            }
            // Logs only whether a session id exists, not the id itself; the token line below does
            // the same.
            Utils.logD("session id set:"+Utils.isValidString(sessionId));

            String token = ds.shardPreferences.getValue("TOKEN");

            if (Utils.isValidString(token)) {
                urlConnection.setRequestProperty("token", token);
            }
            Utils.logD("token set :"+Utils.isValidString(token));


            // The request timestamp in device-local time, as day/month/year with 24-hour time to
            // the second.
            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));
            String vtcssessionid = ds.shardPreferences.getValue("VTCS_SESSION_ID");

            // VTCS_SESSION_ID travels in its own sessionid header, separate from the JSESSIONID
            // header set above.
            if (Utils.isValidString(vtcssessionid)) {
                urlConnection.setRequestProperty("sessionid", vtcssessionid);
                Utils.logD("sessionid set");
            } else {

                Utils.logD( "vtcsession id null");
            }


            String version= Utils.getVersion(ctx);

            if(Utils.isValidString(version)) {
                urlConnection.setRequestProperty("apkVersion",version);
            }

            String versionName= Utils.getVersionName(ctx);
            if(Utils.isValidString(versionName))
            {
                urlConnection.setRequestProperty("versionName", versionName);
            }
            // appName is read from the app_name string resource through ctx, so ctx must be a live
            // Context here.
            urlConnection.setRequestProperty("appName",ctx.getString(R.string.app_name));

            String superMerchId=ds.shardPreferences.getValue("SUPER_MERCHANTID");

            // Unlike the headers above, superMerchantId is set without an isValidString check, so
            // whatever the store returns is sent.
            urlConnection.setRequestProperty("superMerchantId", superMerchId);
            Utils.logD("super :SUPER_MERCHANTID");

            // This is the first call that touches the network, so resolution and connection errors
            // surface here and land in the catch blocks below.
            int StatusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code : "+StatusCode);
            if(StatusCode==200){
                // The server may rotate the token on success; a non-blank token header replaces
                // the stored TOKEN, and the next call sends it.
                String tokenVal = urlConnection.getHeaderField("token");
                if(Utils.isValidString(tokenVal)) {
                    ds.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Token Val received");
                }
                String sess = urlConnection.getHeaderField("Set-Cookie");
                if(Utils.isValidString(sess)) {
                    // Keeps the first cookie attribute and strips its name, so "JSESSIONID=ab12;
                    // Path=/" is stored as "ab12". A cookie without that prefix is stored whole,
                    // so "other=x; Path=/" becomes "other=x". HttpURLConnection.getHeaderField
                    // returns only the last Set-Cookie value when several are sent.
                    sess = sess.split(";")[0].replace("JSESSIONID=", "");
                    ds.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess received");
                }
                // The stream is returned unread and the connection is not disconnected here, so
                // the caller decides when both are released.
                InputStream is = (InputStream) urlConnection.getInputStream();
                return is;
            }else if(StatusCode == 400){
                // Any status other than 200, even another 2xx such as 201, ends in one of these
                // three branches and then the null return.
                Utils.logD( "status 400");
                Globals.lastErrMsg = Constants.BAD_REQUEST;
            }
            else if(StatusCode == 500){
                Globals.lastErrMsg = Constants.INTERNAL_ERROR;
            } else{
                Globals.lastErrMsg = Constants.SERVER_ISSUE;
            }

        }
        catch (UnknownHostException e) {
            // This catch must stay ahead of the generic one. An unresolvable host is reported as
            // DEVICE_CONNECTIVITY, while every other exception, including malformed URLs, I/O
            // errors and errors from the helpers, becomes NETWORK_UNAVAILABLE.
            e.printStackTrace();
            Utils.logD( "error1 fingpay");
            Globals.lastErrMsg = Constants.DEVICE_CONNECTIVITY;
            // The exception carries the same constant just stored in Globals.lastErrMsg, so
            // callers can read either.
            throw new BankSahayakException( Constants.DEVICE_CONNECTIVITY, "" );
        }
        catch (Exception e) {
            e.printStackTrace();
            Utils.logD("error fingpay");
            Globals.lastErrMsg = Constants.NETWORK_UNAVAILABLE;
            throw new BankSahayakException( Constants.NETWORK_UNAVAILABLE, "" );
        }
        // Reached only after a non-200 status; callers tell it from success by the null and read
        // Globals.lastErrMsg for the reason.
        return null;
    }

    /**
     * Same request flow and error mapping as the overload above, except that the IMEI is built
     * locally rather than passed in.
     */
    public static InputStream getInputStreamFromUrl(String url, String val, Context ctx)
            throws BankSahayakException {
        Utils.logD( url );
        try {
            URL u = new URL(url);

            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();

            DataSource ds = new DataSource(ctx);
            // fixed IMEI; the device lookup only runs if it is blank
            String imei= "1234";

            if (!Utils.isValidString(imei)) {
                imei = Utils.getImei(ctx);
            }

            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            Utils.logD("imei nbk :"+imei);
            String imsi = ds.shardPreferences.getValue("IMSI");

            if(!Utils.isValidString(imsi))
            {
                imsi = Utils.getImsi(ctx);
            }

            if (Utils.isValidString(imsi)) {
                urlConnection.setRequestProperty("imsi", imsi);
            }

            String sessionId = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
            }

            String token = ds.shardPreferences.getValue("TOKEN");

            if (Utils.isValidString(token)) {
                urlConnection.setRequestProperty("token", token);
            }



            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));

            String vtcssessionid = ds.shardPreferences.getValue("VTCS_SESSION_ID");

            if (Utils.isValidString(vtcssessionid)) {
                urlConnection.setRequestProperty("sessionid", vtcssessionid);
                Utils.logD("sessionid set");
            }

            String version= Utils.getVersion(ctx);

            if(Utils.isValidString(version)) {
                urlConnection.setRequestProperty("apkVersion",version);
            }

            String versionName= Utils.getVersionName(ctx);
            if(Utils.isValidString(versionName))
            {
                urlConnection.setRequestProperty("versionName", versionName);
            }
            urlConnection.setRequestProperty("appName",ctx.getString(R.string.app_name));

            String superMerchId=ds.shardPreferences.getValue("SUPER_MERCHANTID");

            // As in the other overload, the stored merchant id is sent without a blank check.
            urlConnection.setRequestProperty("superMerchantId", superMerchId);

            int StatusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code : "+StatusCode);
            // Success handling is identical to the other overload: rotate TOKEN, store the
            // JSESSIONID value from Set-Cookie, and return the unread stream.
            if(StatusCode==200){
                String tokenVal = urlConnection.getHeaderField("token");
                if(Utils.isValidString(tokenVal)) {
                    ds.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Token Val received");
                }
                String sess = urlConnection.getHeaderField("Set-Cookie");
                if(Utils.isValidString(sess)) {
                    sess = sess.split(";")[0].replace("JSESSIONID=", "");
                    ds.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess received");
                }
                InputStream is = (InputStream) urlConnection.getInputStream();
                return is;
            }else if(StatusCode == 400){
                Utils.logD( "status 400");
                Globals.lastErrMsg = Constants.BAD_REQUEST;
            }
            else if(StatusCode == 500){
                Globals.lastErrMsg = Constants.INTERNAL_ERROR;
            } else{
                Globals.lastErrMsg = Constants.SERVER_ISSUE;
            }

        }
        catch (UnknownHostException e) {
            e.printStackTrace();
            Utils.logD( "error1 fingpay");
            Globals.lastErrMsg = Constants.DEVICE_CONNECTIVITY;
            throw new BankSahayakException( Constants.DEVICE_CONNECTIVITY, "" );
        }
        catch (Exception e) {
            e.printStackTrace();
            Utils.logD("error fingpay");
            Globals.lastErrMsg = Constants.NETWORK_UNAVAILABLE;
            throw new BankSahayakException(Constants.NETWORK_UNAVAILABLE, "" );
        }
        // Null here means the server answered with a non-200 status, already recorded in
        // Globals.lastErrMsg.
        return null;
    }

    /**
     * Sends a GET whose version headers describe the SDK: sdKVersionCode, sdkType and sdkVersion
     * take the place of apkVersion and versionName, and no IMSI or VTCS session header is sent.
     * The caller supplies imei and superMerchId directly instead of having them read from the
     * store. Error text comes from string resources, and failures throw FingPayException.
     */
    public static InputStream getInputStreamFromUrl(String url,
                                                    Context ctx, String imei, String superMerchId)
            throws FingPayException {
        Utils.logD( url );
        try {
            URL u = new URL(url);

            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();

            DataSource ds = new DataSource(ctx);

            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            String sessionId = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
            }

            String token = ds.shardPreferences.getValue("TOKEN");

            if (Utils.isValidString(token)) {
                urlConnection.setRequestProperty("token", token);
            }

            String time=Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" );

            urlConnection.setRequestProperty("trnTimestamp", time );
            Utils.logD("Time : "+time);

            String version= Utils.getVersion(ctx);

            if(Utils.isValidString(version)) {
                // The same Utils.getVersion value the app-level methods send as apkVersion goes
                // out here under the sdKVersionCode name.
                urlConnection.setRequestProperty("sdKVersionCode",version);
                Utils.logD("Version : "+version);
            }
            urlConnection.setRequestProperty("sdkType", "Android-SDK");
            String versionName= Utils.getVersionName(ctx);
            if(Utils.isValidString(versionName))
            {
                urlConnection.setRequestProperty("sdkVersion", versionName);
            }
            urlConnection.setRequestProperty("appName",ctx.getString(R.string.app_name));

            // The caller's superMerchId is sent as given, with no blank check.
            urlConnection.setRequestProperty("superMerchantId", superMerchId);

            int StatusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code : "+StatusCode);
            // On 200 the stored TOKEN and SESSION_ID are refreshed exactly as in the overloads
            // above before the stream is returned.
            if(StatusCode==200){
                String tokenVal = urlConnection.getHeaderField("token");
                if(Utils.isValidString(tokenVal)) {
                    ds.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Token Val received");
                }
                String sess = urlConnection.getHeaderField("Set-Cookie");
                if(Utils.isValidString(sess)) {
                    sess = sess.split(";")[0].replace("JSESSIONID=", "");
                    ds.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess received");
                }
                InputStream is = (InputStream) urlConnection.getInputStream();
                return is;
            }else if(StatusCode == 400){
                // Messages come from string resources through ctx, so ctx is needed even on these
                // error paths.
                Globals.lastErrMsg = ctx.getString(R.string.bad_req);
            }
            else if(StatusCode == 500){
                Globals.lastErrMsg = ctx.getString(R.string.internal_error);
            } else{
                Globals.lastErrMsg = ctx.getString(R.string.server_issue);
            }

        }
        catch (UnknownHostException e) {
            // The message is recorded first and then reused as the exception text, so both always
            // agree on this path.
            Globals.lastErrMsg = ctx.getString(R.string.device_connectivity);
            throw new FingPayException( Globals.lastErrMsg, "" );
        }
        catch (Exception e) {
            Globals.lastErrMsg = ctx.getString(R.string.network_error);
            throw new FingPayException(Globals.lastErrMsg, "" );

        }
        return null;
    }

    /**
     * Encrypts data, POSTs it and returns the unread success stream. When data is blank,
     * encodedString keeps its initial value, no hash or eskey header is sent, and a zero-length
     * body is posted. It sends the fixed IMEI, the stored merchant id, and both JSESSIONID and
     * SESSIONID headers.
     */
    public static InputStream postData(String restAPIPath, String data,Context context)
            throws FingPayException {
        Utils.logD( restAPIPath );
        Utils.logD(data);
        try {
            URL url;
            InputStream is = null;

            url = new URL(restAPIPath);

            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);

            DataSource ds = new DataSource(context);

            String encodedString="";


            if (Utils.isValidString(data)) {
                // Each request gets a fresh session key. The body is encrypted with it, and the
                // key itself is sent in eskey after encryptUsingPublicKey.
                byte[] skey = EncrptionMethodV2.generateSessionKey();
                encodedString = EncrptionMethodV2.encryptUsingSessionKey(skey, data.getBytes());
                HashGenerator hashGen = new HashGenerator();
                // The hash covers the plaintext bytes, not the ciphertext written to the body.
                // data.getBytes uses the platform default charset, which is UTF-8 on Android, the
                // same bytes given to the encryption call.
                String hash = new String(
                        org.bouncycastle.util.encoders.Base64
                                .encode(hashGen
                                        .generateSha256Hash(data
                                                .getBytes())));
                urlConnection.setRequestProperty("hash", hash);

                String esKey = EncrptionMethodV2.encryptUsingPublicKey(
                        skey, context);
                urlConnection.setRequestProperty("eskey", esKey);

            }

            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));

            // deviceMac carries whatever identifier Utils.getUniqueDeviceId returns for this
            // Context.
            String macID = Utils.getUniqueDeviceId(context);
            urlConnection.setRequestProperty("deviceMac",macID);

            // fixed IMEI; the device lookup only runs if it is blank
            String imei= "1234";
            if (!Utils.isValidString(imei)) {
                imei = Utils.getImei(context);
            }
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            String sessionid = ds.shardPreferences.getValue("SESSION_ID");
            if (Utils.isValidString(sessionid)) {
                // The same stored session id goes out under two header names, JSESSIONID here and
                // SESSIONID below.
                urlConnection.setRequestProperty("JSESSIONID",
                        sessionid);
            }
            sessionid = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionid)) {
                urlConnection.setRequestProperty("SESSIONID",
                        sessionid);
            }
            String token = ds.shardPreferences.getValue("TOKEN");

            if(Utils.isValidString(token)){
                Utils.logD("Token set");
                urlConnection.setRequestProperty("token",token);
            }

            String version= Utils.getVersion(context);

            if(Utils.isValidString(version))
                urlConnection.setRequestProperty("sdKVersionCode", version);

            urlConnection.setRequestProperty("appName",context.getString(R.string.app_name));

            String versionName= Utils.getVersionName(context);
            if(Utils.isValidString(versionName))
                urlConnection.setRequestProperty("versionName", versionName);

            String supermerchantid=ds.shardPreferences.getValue("SUPER_MERCHANTID");
            Utils.logD("seuprbkbk :"+supermerchantid);

            urlConnection.setRequestProperty("superMerchantId",supermerchantid);

            // setDoOutput must be true before getOutputStream is called, or that call throws
            // ProtocolException.
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);


            // Writing the body is the point of no return for headers. close finishes the request
            // body before getResponseCode waits for the reply.
            byte[] outputInBytes = encodedString.getBytes("UTF-8");
            OutputStream os = urlConnection.getOutputStream();
            os.write( outputInBytes );
            os.close();

            int StatusCode = urlConnection.getResponseCode();

            Utils.logD("Status Code "+StatusCode);

            if(StatusCode == 200){
                // A renewed token or session cookie is stored only on 200, so a failed POST leaves
                // the previous values in place.
                String tokenVal = urlConnection.getHeaderField("token");
                if(Utils.isValidString(tokenVal)) {
                    ds.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Renewed Token Val received");
                }
                String sess = urlConnection.getHeaderField("Set-Cookie");
                if(Utils.isValidString(sess)) {
                    sess = sess.split(";")[0];
                    sess = sess.replace("JSESSIONID=", "");
                    ds.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess received");
                }
                is = (InputStream) urlConnection.getInputStream();
                return is;
            }else if(StatusCode == 400){
                is = urlConnection.getErrorStream();
                InputStreamReader in = new    InputStreamReader(is);
                // getInputStream throws on a 400, so the error body is taken from getErrorStream;
                // it is only logged, and the method still returns null.
                Utils.logD("400 Status Code message : "+Utils.convertInputStreamToString(is));
                Globals.lastErrMsg = context.getString(R.string.bad_req);
            } else if(StatusCode == 500){
                // A 500 records internal_error, and any other non-200 status records server_issue;
                // none of these paths throw.
                Globals.lastErrMsg = context.getString(R.string.internal_error);
            } else {
                Globals.lastErrMsg = context.getString(R.string.server_issue);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // For an unknown host the stored message is network_error, while the thrown exception
            // carries device_connectivity, so the two differ here.
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(context.getString(R.string.device_connectivity),"" );
        } catch (Exception e) {
            e.printStackTrace();
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException( context.getString(R.string.network_error), "" );
        }
        return null;
    }

    /**
     * Encrypts and POSTs a transaction payload and, on 200, returns what Utils.parseResponse
     * builds from the body for cls, typed as Object for the caller to cast. Unlike postData it
     * always encrypts, so a null jsonPayload fails at getBytes and is reported as network_error.
     * It reads no token or Set-Cookie header, so stored session values stay unchanged. It is the
     * only method here that sets timeouts or handles 504 separately.
     */
    public static Object postTransactionData(String restAPIPath, String jsonPayload, Context ctx, Class cls, String imei, String superMerchID) throws FingPayException{

        try{

            Utils.logD(restAPIPath );
            Utils.logD(jsonPayload);

            URL url;
            url = new URL(restAPIPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting gives up after 5 seconds and each read waits up to 100 seconds; either
            // limit raises SocketTimeoutException, which the first catch below reports as timeout.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(100000);


            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);

            // The payload is encrypted before any network activity, so an encryption failure
            // throws before a connection is attempted.
            byte[] skey = EncrptionMethodV2.generateSessionKey();
            String encodedString = EncrptionMethodV2.encryptUsingSessionKey(skey, jsonPayload.getBytes());

            String esKey = EncrptionMethodV2.encryptUsingPublicKey(skey, ctx);
            urlConnection.setRequestProperty("eskey", esKey);

            HashGenerator hashGen = new HashGenerator();
            String hash = new String(
                    org.bouncycastle.util.encoders.Base64
                            .encode(hashGen
                                    .generateSha256Hash(jsonPayload
                                            .getBytes())));
            urlConnection.setRequestProperty("hash", hash);

            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));

            String macID = Utils.getUniqueDeviceId(ctx);
            urlConnection.setRequestProperty("deviceMac",macID);

            DataSource ds = new DataSource(ctx);

            // Only the caller's imei is used here; there is no fixed or looked-up fallback.
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            String sessionid = ds.shardPreferences.getValue("SESSION_ID");
            // A non-blank stored session id is sent under both JSESSIONID and SESSIONID, in one
            // check.
            if (Utils.isValidString(sessionid)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionid);
                urlConnection.setRequestProperty("SESSIONID", sessionid);
                Utils.logD("JSESSIONID set");

            }
            String token= ds.shardPreferences.getValue("TOKEN");
            if(Utils.isValidString(token)){
                urlConnection.setRequestProperty("token",token);
                Utils.logD("token set");
            }

            String version= Utils.getVersion(ctx);

            if(Utils.isValidString(version))
                urlConnection.setRequestProperty("sdKVersionCode", version);
            urlConnection.setRequestProperty("sdkType", "Android-SDK");
            String versionName= Utils.getVersionName(ctx);
            if(Utils.isValidString(versionName))
                urlConnection.setRequestProperty("sdkVersion", versionName);


            urlConnection.setRequestProperty("appName",ctx.getString(R.string.app_name));

            urlConnection.setRequestProperty("superMerchantId",superMerchID);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            byte[] outputInBytes = encodedString.getBytes("UTF-8");
            // Concatenating a byte array logs its type and identity hash, not the bytes
            // themselves.
            Utils.logD("Output bytes : " + outputInBytes);

            // Logs the connect timeout set above, 5000 milliseconds.
            Utils.logD( ""+urlConnection.getConnectTimeout() );
            OutputStream os = urlConnection.getOutputStream();
            os.write( outputInBytes );
            os.close();



            Utils.logD( "After execute" );

            int StatusCode = urlConnection.getResponseCode();
            Utils.logD( "Status Code " + StatusCode );
            if (StatusCode == 200) {
                InputStream is = (InputStream) urlConnection.getInputStream();
                // The open stream is handed to parseResponse together with cls and ctx, and its
                // result is returned as is.
                return Utils.parseResponse( is, cls,ctx );
            } else if (StatusCode == 400) {
                Globals.lastErrMsg=ctx.getString(R.string.bad_req);
            } else if (StatusCode == 500) {
                Globals.lastErrMsg=ctx.getString(R.string.internal_error);
            } else if (StatusCode == 504) {
                // A 504 from the server is reported with the same timeout text as a local socket
                // timeout.
                Globals.lastErrMsg=ctx.getString(R.string.timeout);
            } else {
                Globals.lastErrMsg=ctx.getString(R.string.server_issue);
            }

        }
        catch(SocketTimeoutException e)
        {
            // SocketTimeoutException must be caught before the generic Exception handler to get
            // the timeout text instead of network_error.
            Utils.logE(e.toString());
            Globals.lastErrMsg=ctx.getString(R.string.timeout);
            throw new FingPayException( Globals.lastErrMsg, "" );
        }
        catch(UnknownHostException e)
        {
            Utils.logE(e.toString());
            // This branch throws without updating Globals.lastErrMsg, so that field keeps whatever
            // an earlier call left in it.
            throw new FingPayException(ctx.getString(R.string.device_connectivity), "" );
        }
        catch(TimeoutException e)
        {
            Utils.logE(e.toString());
            Globals.lastErrMsg=ctx.getString(R.string.timeout);
            throw new FingPayException( Globals.lastErrMsg, "" );
        }
        catch (Exception e) {
            // Anything not matched above, including encryption and parsing failures, is reported
            // as network_error.
            Utils.logE(e.toString());
            Globals.lastErrMsg=ctx.getString(R.string.network_error);
            throw new FingPayException( ctx.getString(R.string.network_error), "" );
        }

        return null;
    }

    /**
     * Same encrypted POST as postData, but with caller-supplied imei and superMerchId instead of
     * the fixed IMEI and stored merchant id. It sends sdkType and sdkVersion where postData sends
     * versionName. On 200 it stores any renewed token and session cookie and returns the unread
     * stream.
     */
    public static InputStream postDataLogin(String restAPIPath, String data,Context context,String imei,String superMerchId)
            throws FingPayException {
        Utils.logD( restAPIPath );
        Utils.logD(data);
        try {
            URL url;
            InputStream is = null;

            url = new URL(restAPIPath);

            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);

            DataSource ds = new DataSource(context);

            String encodedString = "";

            // A blank data value skips encryption, so no hash or eskey header is sent and the
            // posted body is zero-length.
            if (Utils.isValidString(data)) {
                byte[] skey = EncrptionMethodV2.generateSessionKey();
                encodedString = EncrptionMethodV2.encryptUsingSessionKey(skey, data.getBytes());
                HashGenerator hashGen = new HashGenerator();
                String hash = new String(
                        org.bouncycastle.util.encoders.Base64
                                .encode(hashGen
                                        .generateSha256Hash(data
                                                .getBytes())));
                urlConnection.setRequestProperty("hash", hash);

                String esKey = EncrptionMethodV2.encryptUsingPublicKey(
                        skey, context);
                urlConnection.setRequestProperty("eskey", esKey);
                Utils.logD("eskey :"+esKey);
            }

            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));

            String macID = Utils.getUniqueDeviceId(context);
            urlConnection.setRequestProperty("deviceMac", macID);

            Utils.logD("imei: "+imei);
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            // As in postData, the stored session id is sent as both JSESSIONID and SESSIONID.
            String sessionid = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionid)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionid);
            }
            sessionid = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionid)) {
                urlConnection.setRequestProperty("SESSIONID", sessionid);
            }
            String token = ds.shardPreferences.getValue("TOKEN");

            if (Utils.isValidString(token)) {
                Utils.logD("Token set");
                urlConnection.setRequestProperty("token", token);
            }

            String version= Utils.getVersion(context);

            if(Utils.isValidString(version)) {
                urlConnection.setRequestProperty("sdKVersionCode", version);
            }
            urlConnection.setRequestProperty("sdkType", "Android-SDK");
            String versionName= Utils.getVersionName(context);
            if(Utils.isValidString(versionName))
            {
                urlConnection.setRequestProperty("sdkVersion", versionName);
            }
            urlConnection.setRequestProperty("appName",context.getString(R.string.app_name));

            urlConnection.setRequestProperty("superMerchantId", superMerchId);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);


            byte[] outputInBytes = encodedString.getBytes("UTF-8");
            OutputStream os = urlConnection.getOutputStream();
            os.write(outputInBytes);
            os.close();

            int StatusCode = urlConnection.getResponseCode();

            Utils.logD("Status Code " + StatusCode);

            // This success path rotates TOKEN and SESSION_ID the same way postData does, so a
            // login response seeds the session used by later calls.
            if (StatusCode == 200) {
                String tokenVal = urlConnection.getHeaderField("token");
                if (Utils.isValidString(tokenVal)) {
                    ds.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Renewed Token Val received");
                }
                String sess = urlConnection.getHeaderField("Set-Cookie");
                if (Utils.isValidString(sess)) {
                    sess = sess.split(";")[0];
                    sess = sess.replace("JSESSIONID=", "");
                    ds.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess received");
                }
                is = (InputStream) urlConnection.getInputStream();
                return is;
            } else if (StatusCode == 400) {
                is = urlConnection.getErrorStream();
                InputStreamReader in = new InputStreamReader(is);
                // The 400 error body is read from getErrorStream only for the log; the method goes
                // on to return null.
                Utils.logD("400 Status Code message : "+Utils.convertInputStreamToString(is));
                Globals.lastErrMsg = context.getString(R.string.bad_req);
            } else if (StatusCode == 500) {
                Globals.lastErrMsg = context.getString(R.string.internal_error);
            } else {
                Globals.lastErrMsg = context.getString(R.string.server_issue);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // As in postData, the stored message and the thrown text differ for an unknown host.
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(context.getString(R.string.device_connectivity), "");
        } catch (Exception e) {
            e.printStackTrace();
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(context.getString(R.string.network_error), "");
        }

        return null;
    }

    /**
     * Sends a GET and reads the whole 200 body into a String instead of returning the stream. The
     * IMEI comes from the IMEI_PREF entry, falling back to the device lookup, and the header set
     * matches the first overload. Other statuses return null, and failures throw
     * BankSahayakException with resource strings.
     */
    public static String getStringResponseFromUrl(String url, Context ctx)
            throws BankSahayakException {
        Utils.logD( url );
        // Starts as a non-null value, so a 200 never returns null even if getInputStream yields no
        // stream.
        String responseString = "";
        try {
            URL u = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
            DataSource ds = new DataSource(ctx);
            String imei = ds.shardPreferences.getValue("IMEI_PREF");
            if (!Utils.isValidString(imei)) {
                imei = Utils.getImei(ctx);
            }
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }
            Utils.logD("imei :"+imei);

            String imsi = ds.shardPreferences.getValue("IMSI");
            if (!Utils.isValidString(imsi)) {
                imsi = Utils.getImsi(ctx);
            }
            if (Utils.isValidString(imsi)) {
                urlConnection.setRequestProperty("imsi", imsi);
            }
            String sessionId = ds.shardPreferences.getValue("SESSION_ID");

            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
            }
            Utils.logD("session id set : "+Utils.isValidString(sessionId));

            String token = ds.shardPreferences.getValue("TOKEN");

            if (Utils.isValidString(token)) {
                urlConnection.setRequestProperty("token", token);
            }
            Utils.logD("token set:"+Utils.isValidString(token));


            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));
            // The date is formatted a second time for this log, so the logged value can differ
            // from the sent header if a second boundary passes between the two calls.
            Utils.logD("timestamp :"+ Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss" ));

            String version= Utils.getVersion(ctx);

            if(Utils.isValidString(version))
                urlConnection.setRequestProperty("apkVersion", version);
            Utils.logD("apk version :"+version);

            String versionName= Utils.getVersionName(ctx);
            if(Utils.isValidString(versionName))
                urlConnection.setRequestProperty("versionName", versionName);
            Utils.logD("version name :"+versionName);

            urlConnection.setRequestProperty("appName",ctx.getString(R.string.app_name));

            String superMerchId=ds.shardPreferences.getValue("SUPER_MERCHANTID");

            // The stored merchant id is sent without a blank check, as in the first overload.
            urlConnection.setRequestProperty("superMerchantId", superMerchId);

            String vtcssessionid = ds.shardPreferences.getValue("VTCS_SESSION_ID");

            if (Utils.isValidString(vtcssessionid)) {
                urlConnection.setRequestProperty("sessionid", vtcssessionid);
                Utils.logD("sessionid set");
            }

            int StatusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code : "+StatusCode);
            if (StatusCode == 200) {
                String tokenVal = urlConnection.getHeaderField("token");
                if (Utils.isValidString(tokenVal)) {
                    ds.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Token Val received");
                }
                String sess = urlConnection.getHeaderField("Set-Cookie");
                if (Utils.isValidString(sess)) {
                    sess = sess.split(";")[0].replace("JSESSIONID=", "");
                    ds.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess received");
                }
                InputStream in = urlConnection.getInputStream();
                if (in != null)
                    responseString = Utils.convertInputStreamToString(in);
                return responseString;
            } else if (StatusCode == 400) {
                // These branches only record a resource message; the method then falls through to
                // the null return.
                Globals.lastErrMsg=ctx.getString(R.string.bad_req);
            } else if (StatusCode == 500) {
                Globals.lastErrMsg=ctx.getString(R.string.internal_error);
            } else {
                Globals.lastErrMsg=ctx.getString(R.string.server_issue);
            }

        } catch (UnknownHostException e) {
            Utils.logE(e.toString());
            Globals.lastErrMsg = ctx.getString(R.string.device_connectivity);
            // The stored message and the exception text are the same resource string on both
            // failure paths of this method.
            throw new BankSahayakException(ctx.getString(R.string.device_connectivity), "" );
        } catch (Exception e) {
            Utils.logE(e.toString());
            Globals.lastErrMsg = ctx.getString(R.string.network_error);
            throw new BankSahayakException( ctx.getString(R.string.network_error), "" );
        }
        // Null signals a non-200 status whose reason is in Globals.lastErrMsg.
        return null;

    }

}

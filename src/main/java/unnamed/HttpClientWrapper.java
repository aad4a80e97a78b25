/*
 * Sends an HTTP POST to a stored URL with headers and an entity, optionally after registering
 * basic credentials, and keeps the status code and body for the caller to read afterwards. A
 * constructor builds a client with 90-second timeouts, no retries and schemes for http and https.
 * addHeader fills a list that send copies onto the request. send hands the request to execute,
 * which reads the status and body into fields and turns each failure into a ServiceCallException
 * carrying an error-code name. Static helpers build bare GET, POST and client objects apart from
 * any instance.
 */
package unnamed;

import com.pnsol.sdk.enums.ErrorCodeEnum;
import com.pnsol.sdk.exception.ServiceCallException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpClientWrapper {
    /**
     * Milliseconds, so both timeouts are 90 seconds; the constructors apply them to socket reads
     * and to connecting.
     */
    public static final int socketTimeout = 90000;
    public static final int connectTimeout = 90000;
    
    public static final String CONTENT_TYPE_HEADER="Content-Type";
    public static final String JSON_CONTENT_TYPE="application/json";
    
    private int responseCode;
    /**
     * Filled by execute only when the response has an entity; otherwise it keeps its earlier
     * value, which is null on a new instance.
     */
    private byte[] responseBody;
    private String errorMessage;
    private DefaultHttpClient httpClient;
    private String url;
    private ArrayList<NameValuePair> params;
    private ArrayList<NameValuePair> headers;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @param response the response to set
     */
    public void setResponseBody(byte[] response) {
        this.responseBody = response;
    }

    public HttpClientWrapper(String url) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        // Zero retries, and requests already sent are not retried, so a failed POST is reported
        // once rather than resent.
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
        SchemeRegistry registry = new SchemeRegistry();
        // Port 8080 is the default for http URLs that give no port; https URLs default to 443 and
        // go through SecureSocketFactory.
        registry.register(new Scheme("http", new PlainSocketFactory(), 8080));
        registry.register(new Scheme("https", new SecureSocketFactory(), 443));
        // A thread-safe connection manager that execute shuts down in its finally block after each
        // call.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);
        httpClient = new DefaultHttpClient(ccm, httpParameters);
        httpClient.setHttpRequestRetryHandler(retryHandler);
        this.url = url;
        params = new ArrayList<NameValuePair>();
        headers = new ArrayList<NameValuePair>();
    }

    public HttpClientWrapper(String url, final boolean useSecureMode) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", new PlainSocketFactory(), 8080));
        registry.register(new Scheme("https", new SecureSocketFactory(), 443));
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);
        httpClient = new DefaultHttpClient(ccm, httpParameters);
        httpClient.setHttpRequestRetryHandler(retryHandler);
        this.url = url;
        params = new ArrayList<NameValuePair>();
        headers = new ArrayList<NameValuePair>();

    }

    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    /**
     * Stores the username and password for any host, realm and scheme in the client's credentials
     * provider, then posts the entities through send, so the client can answer an authentication
     * challenge. A NumberFormatException or IllegalArgumentException raised here becomes a
     * ServiceCallException named URL_IS_INVALID; ServiceCallExceptions from send pass through
     * unchanged.
     */
    public void authenticate(String username, String password, ArrayList<HttpEntity> entities) throws ServiceCallException {
        try {
            AuthScope as = AuthScope.ANY;
            UsernamePasswordCredentials upc = new UsernamePasswordCredentials(username, password);
            httpClient.getCredentialsProvider().setCredentials(as, upc);
            BasicHttpContext localContext = new BasicHttpContext();
            BasicScheme scheme = new BasicScheme();
            localContext.setAttribute("preemptive-auth", scheme);
            send(entities);
        } catch (NumberFormatException e) {
          throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
        }catch (IllegalArgumentException e) {
            throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
        }
    }

    /**
     * Each setEntity call replaces the one before, so the request ends up carrying the last entity
     * in the list: with entities [a, b] the body is b.
     */
    private void attachEntities(ArrayList<HttpEntity> entities, HttpPost request) {
        Iterator<HttpEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            request.setEntity((HttpEntity) iterator.next());
        }
    }

    /**
     * Builds a POST to the stored URL with every added header and the entities, then runs it. An
     * empty entities list sends a POST without a body; a null list throws NullPointerException at
     * isEmpty, which is not caught here. HttpPost rejects a malformed URL with
     * IllegalArgumentException, which is reported as URL_IS_INVALID.
     */
    public void send(ArrayList<HttpEntity> entities) throws ServiceCallException {
        try {
            final HttpPost request = new HttpPost(url);
            for (NameValuePair h : headers) {
                request.addHeader(h.getName(), h.getValue());
            }
            if (!entities.isEmpty()) {
                attachEntities(entities, request);
            }
            execute(request, url);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
            throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
        }

    }

    private void execute(HttpUriRequest request, String url) throws ServiceCallException {
        try {
            // Blocks until the response arrives or one of the timeouts set in the constructor
            // fires.
            HttpResponse httpResponse = httpClient.execute(request);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                InputStream is = entity.getContent();
                // Reads the whole body into memory before the stream is closed, so nothing is left
                // unread on the connection.
                responseBody = IOUtils.toByteArray(is);
                is.close();
            }
        } catch (SocketTimeoutException e) {
          e.printStackTrace();
          throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
        } catch (ClientProtocolException e) {
          e.printStackTrace();
          throw new ServiceCallException(ErrorCodeEnum.CLIENT_PROTOCOL_EXCEPTION.toString());
        } catch(ConnectTimeoutException e){
          e.printStackTrace();
          throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
        }catch (InterruptedIOException e){
            e.printStackTrace();
            throw new ServiceCallException(ErrorCodeEnum.INTERRUPTED_IO_EXCEPTION.toString());
          }catch (IOException e){
            e.printStackTrace();
            throw new ServiceCallException(ErrorCodeEnum.SERVICE_IO_EXCEPTION.toString());
          }catch(Exception e){
            e.printStackTrace();
            throw new ServiceCallException(ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION.toString());
          }finally{
          // Shut down the connection manager after every request
          httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns a new GET that is unrelated to this class's client, headers or stored URL.
     */
    public static HttpGet createGet(final String url) {
        final HttpGet httpGet = new HttpGet(url);
        return httpGet;
    }

    /**
     * A default client without the timeouts, retry setting or schemes that the constructors
     * configure.
     */
    public static HttpClient createClient() {
        return new DefaultHttpClient();
    }

    /**
     * @return the content type header
     */
    public static String getContentTypeHeader() {
        return CONTENT_TYPE_HEADER;
    }

    /**
     * @return the json content type
     */
    public static String getJsonContentType() {
        return JSON_CONTENT_TYPE;
    }

    /**
     * @param url
     * @return {@link HttpPost} to access the passed in URL.
     */
    public static HttpPost createPost(String url) {
        HttpPost httppost = new HttpPost(url);
        return httppost;
    }
}

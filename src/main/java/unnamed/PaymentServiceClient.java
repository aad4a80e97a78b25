/*
 * Builds and sends JSON POST requests for payment, EMI, notification, receipt, file, configuration
 * and key-injection calls over HttpClientWrapper. Most methods read the logged-in user's id,
 * token, merchant id or transaction source from SharedPreferenceDataUtil, wrap the payload with
 * buildRequest into a Request envelope, serialise it with ObjectMapperUtil, log only its size
 * through describeBody, and send it as one ByteArrayEntity. Most methods return the wrapper after
 * sending, so the caller reads the status and body itself. sendSmsAndEmailNotification,
 * sendSmsAndEmailNotificationByMode, sendEmiPayment and sendSignature instead turn status 200 or
 * 500 into a response object and throw ServiceCallException for other codes. Several methods post
 * their object as-is, without the token envelope.
 */
package unnamed;

import android.content.Context;

import com.pnsol.sdk.exception.ServiceCallException;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.miura.emv.tlv.ISOUtil;
import com.pnsol.sdk.util.ObjectMapperUtil;
import com.pnsol.sdk.util.SharedPreferenceDataUtil;
import com.pnsol.sdk.util.UtilManager;
import com.pnsol.sdk.vo.BaseVO;
import com.pnsol.sdk.vo.CFGFilesVO;
import com.pnsol.sdk.vo.FileRequestVO;
import com.pnsol.sdk.vo.RKI_Checkvo;
import com.pnsol.sdk.vo.RkiVO;
import com.pnsol.sdk.vo.request.AckTransaction;
import com.pnsol.sdk.vo.request.AcquirerBin;
import com.pnsol.sdk.vo.request.EMI;
import com.pnsol.sdk.vo.request.EMITransaction;
import com.pnsol.sdk.vo.request.FallbackTransaction;
import com.pnsol.sdk.vo.request.Login;
import com.pnsol.sdk.vo.request.NotifyRequest;
import com.pnsol.sdk.vo.request.PinCheck;
import com.pnsol.sdk.vo.request.Request;
import com.pnsol.sdk.vo.request.Source;
import com.pnsol.sdk.vo.request.Transaction;
import com.pnsol.sdk.vo.response.EMITransactionResponse;
import com.pnsol.sdk.vo.response.NotifyResponse;
import com.pnsol.sdk.vo.response.Response;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Every member is static, so there is no per-instance state. Each call builds its own preferences
 * reader and wrapper, and the only shared object is the logger.
 */
public class PaymentServiceClient implements PaymentTransactionConstants,LogMessages{
	/**
	 * Every method here sends a JSON body, so each one adds this header and value to its wrapper
	 * before sending.
	 */
	public static final String CONTENT_TYPE_HEADER = "Content-Type";
	public static final String JSON_CONTENT_TYPE = "application/json";
	/**
	 * Shared by all calls. Request entries record the URL and the body size, and reply entries
	 * record the dumped body and the parsed code and message.
	 */
	private static LogWriter logger=new FileLogger(PaymentServiceClient.class);

	/**
	 * Posts the Login object as-is, without the token envelope from buildRequest. Returns the
	 * wrapper after sending so the caller can inspect the status and body. If serialisation yields
	 * null, send is skipped and the returned wrapper has made no call.
	 */
	public static HttpClientWrapper postLogin(Context context, String url, Login Vo) throws ServiceCallException {
		new SharedPreferenceDataUtil(
				context);
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(Vo);
		// The stack-frame argument lets the logger tag the entry with a call site. Only the body
		// length is logged, never the JSON, so credentials in the Login object stay out of the
		// log.
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		// This null guard, repeated in every sender below, means a failed serialisation produces
		// an unsent wrapper rather than an exception at this point.
		if (byteDataRequest != null) {

			// HttpClientWrapper.send takes a list of entities, so the single serialised body is
			// wrapped in a one-element list.
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}

		return service;
	}

	/**
	 * Stamps the stored transaction source onto the caller's Transaction, which changes that
	 * object, then posts it inside the token envelope. Unlike sendSaleTransaction, it leaves the
	 * user id and merchant id as the caller set them.
	 */
	public static  HttpClientWrapper sendTransaction(Context context, String url, Transaction transactionVo) throws ServiceCallException {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);
		// A fresh Source replaces any source already set on transactionVo. Only its txnSource
		// field is filled.
		Source source = new Source();
		source.setTxnSource(prefs.getTxnSource());
		transactionVo.setSource(source);

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs,
						transactionVo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}

		return service;
	}
	/**
	 * Posts an envelope that carries only the token and the user reference, with a null data
	 * field. Returns the wrapper after sending.
	 */
	public static HttpClientWrapper postEmptyRequest(Context context, String url) throws ServiceCallException {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		// buildRequest accepts a null payload and sets it as the data field, so the JSON holds
		// only the authentication fields.
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, null));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}
		return service;
	}

	/**
	 * Overwrites the user id, source and merchant id on the caller's Transaction with values from
	 * preferences before wrapping it, so caller-supplied values in those fields are lost. Here the
	 * start marker goes through logHttp and the request through logEvent, the reverse of the other
	 * senders.
	 */
	public static HttpClientWrapper sendSaleTransaction(Context context, String url, Transaction transactionVo)
			throws ServiceCallException {
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				null, " Sale/Cash@Pos/PreAuth Transaction Initiated",
				"Transaction");

		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		// The user id is resolved from the current login id, an email or mobile number, through
		// the stored mapping. buildRequest repeats the same lookup to find the token.
		transactionVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		Source source = new Source();
		source.setTxnSource(prefs.getTxnSource());
		transactionVo.setSource(source);

		transactionVo.setMerchantId(prefs.getMerchantId());

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs,
						transactionVo));
		// This entry records the URL and the body size, as the logHttp entries do elsewhere.
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}

		return service;
	}

	/**
	 * Sends a two-element JSON array instead of a single object. The enveloped transaction comes
	 * first and the EMI object second, unwrapped, so the EMI part carries no token of its own.
	 * User id, merchant id and source are overwritten on vo from preferences first.
	 */
	@Deprecated
	public static HttpClientWrapper sendTransactionWithEmi(Context context, String url, Transaction vo,EMI emiVO) throws ServiceCallException {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		vo.setUserId(prefs
				.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId()));
		vo.setMerchantId(prefs.getMerchantId());

		Source source = new Source();
		source.setTxnSource(prefs.getTxnSource());
		vo.setSource(source);

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);




		// Element order is fixed: index 0 is the Request envelope and index 1 is emiVO. Both go
		// into one byte array and one entity.
		ArrayList<Object> arr =new ArrayList<>();
		arr.add(buildRequest(prefs, vo));
		arr.add(emiVO);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(arr);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);
		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}

	/**
	 * Parameters come in the order (context, vo, url), unlike sendTransaction's (context, url,
	 * vo). Sets the user id and merchant id from preferences but leaves the source field as it is.
	 */
	public static HttpClientWrapper sendChipTransaction(Context context,Transaction vo,
			String url) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null,
				" Chip Transaction Initiated","Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);

		vo.setUserId(prefs
				.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId()));
		vo.setMerchantId(prefs.getMerchantId());
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);
		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}

		return service;
	}
	/**
	 * Wraps the PinCheck in the envelope without changing it, posts it to the given url and
	 * returns the wrapper.
	 */
	public static HttpClientWrapper sendPinCheck(Context context,PinCheck pinCheck,
			String url) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null,
				" Pin Prompt Service initiated","Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, pinCheck));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);
		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}

	/**
	 * Always targets the payment host's smsAndEmail path. A 200 reply with a body and a 500 reply
	 * both produce a parsed NotifyResponse. A 200 reply with no body returns null. Any other code
	 * throws with the code first, e.g. 404 gives "404 : Oops! Something went wrong. Please try
	 * again.".
	 */
	@Deprecated
	public static NotifyResponse sendSmsAndEmailNotification(Context context,
													   NotifyRequest notifyRequest
	) throws ServiceCallException {
		NotifyResponse sigResponse = null;
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		// The endpoint is the configured payment host with the path appended. No url parameter is
		// taken.
		String url = UtilManager.getHostPaymentURL(context) + "/merchantConfiguration/smsAndEmail";

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(prefs, notifyRequest));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);
		}

		// The body is read after sending and dumped whole to the log before the status is checked.
		// The body itself is not size-limited the way the request log is.
		byte[] response = service.getResponseBody();
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(response));

		if (service.getResponseCode() == 200) {
			if (response != null) {
				// The empty instance only tells convertJSONToObject what to build, and its return
				// value replaces it.
				sigResponse = new NotifyResponse();

				sigResponse = (NotifyResponse) ObjectMapperUtil
						.convertJSONToObject(response, sigResponse);
				logger.logHttp(
						Thread.currentThread().getStackTrace()[2], null, null,
						sigResponse.getResponseCode() + ":"
								+ sigResponse.getResponseMessage());
			}

		}else if (service.getResponseCode() == 500) {

			// A 500 reply is still parsed and returned rather than thrown, so the caller sees the
			// server's own code and message.
			sigResponse = new NotifyResponse();
			sigResponse = (NotifyResponse) ObjectMapperUtil
					.convertJSONToObject(response, sigResponse);
			logger.logHttp(
					Thread.currentThread().getStackTrace()[2], null, null,
					sigResponse.getResponseCode() + ":"
							+ sigResponse.getResponseMessage());

		} else {
			throw new ServiceCallException(service.getResponseCode() +" : Oops! Something went wrong. Please try again.");
		}
		return sigResponse;
	}

	/**
	 * Posts the FileRequestVO as-is, without the token envelope, logs the body size and returns
	 * the wrapper after sending.
	 */
	public static HttpClientWrapper postFileRequest(Context context, FileRequestVO Vo, String URL) throws ServiceCallException{
		HttpClientWrapper service = new HttpClientWrapper(URL);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(Vo);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				URL, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);

		}
		return service;
	}
	/**
	 * Posts any BaseVO as-is, with no envelope and no changes from preferences. It follows the
	 * same flow as postVoLegacy and postConfigFiles.
	 */
	public static HttpClientWrapper postVo(Context context, BaseVO Vo, String URL) throws ServiceCallException {
		HttpClientWrapper service = new HttpClientWrapper(URL);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(Vo);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				URL, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);

		}
		return service;
	}


	/**
	 * Same flow as postVo but writes no log entry at all. Nothing about this request, not even its
	 * URL or size, reaches the file log.
	 */
	public static HttpClientWrapper postVoQuietly(Context context, BaseVO Vo, String URL) throws ServiceCallException {
		HttpClientWrapper service = new HttpClientWrapper(URL);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(Vo);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);

		}
		return service;
	}

	/**
	 * Posts the CFGFilesVO as-is and leaves reading the reply to the caller through the returned
	 * wrapper.
	 */
	public static HttpClientWrapper postConfigFiles(Context context, CFGFilesVO cfgFilesVo, String URL) throws ServiceCallException {
		HttpClientWrapper service = new HttpClientWrapper(URL);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(cfgFilesVo);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				URL, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);

		}
		return service;
	}

	/**
	 * Same steps as postVo: an as-is body, a size-only log entry and a returned wrapper.
	 */
	@Deprecated
	public static HttpClientWrapper postVoLegacy(Context context, BaseVO Vo, String URL) throws ServiceCallException {
		HttpClientWrapper service = new HttpClientWrapper(URL);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(Vo);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				URL, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);

		}
		return service;
	}
	/**
	 * Catches ServiceCallException from serialisation or sending and prints its stack trace to
	 * standard error, so this method declares no checked exception. It returns the wrapper even
	 * when a failure occurred. It writes no request log entry.
	 */
	@Deprecated
	public static HttpClientWrapper postRkiRequest(Context context,
		 String url, RkiVO Vo) {

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		try {
			byte[] byteDataRequest = ObjectMapperUtil
					.convertObjectToJSONByteArray(Vo);

			if (byteDataRequest != null) {
				ArrayList<HttpEntity> entities = new ArrayList<>();
				ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
				entities.add(data);
				service.send(entities);

			}
		} catch (ServiceCallException e) {
			e.printStackTrace();
		}
		return service;
	}

	// Wraps the payload with the current user's token and reference number
	private static Request buildRequest(SharedPreferenceDataUtil prefs,
										  Object vo) {
		// A new envelope is built on every call, so no token or user reference is cached between
		// requests.
		Request request = new Request();
		// The token is stored under the user id with "token" appended, e.g. user id 42 gives the
		// key "42token". The user id itself comes from the current login id.
		request.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		// userRefNo carries the same resolved user id that formed the token key, so the two always
		// refer to the same user.
		request.setUserRefNo(prefs
				.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId()));
		// vo may be null, as in postEmptyRequest, or any payload type. It is serialised as the
		// data field of the envelope.
		request.setData(vo);
		return request;
	}

	// Describes a request body for the log without its contents
	private static String describeBody(byte[] body) {
		// A null body stays null, so the log shows no body. Otherwise only the length is logged,
		// e.g. a 1024-byte array becomes "1024 bytes".
		return body == null ? null : body.length + " bytes";
	}


	/**
	 * Envelopes the caller's Transaction unchanged, posts it to the given url and returns the
	 * wrapper for the caller to read.
	 */
	public static HttpClientWrapper requestPaymentModes(Context context, String url, Transaction vo) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, "Payment Modes Initiated",
				"Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}

	/**
	 * Posts to the fixed payments/emi path on the payment host and reads the reply itself. Status
	 * 200 and status 500 both parse into an EMITransactionResponse; any other code throws.
	 */
	public static EMITransactionResponse sendEmiPayment(Context context, EMITransaction vo) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, "EMI  Transaction Initiated",
				"Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		String url= UtilManager.getHostPaymentURL(context)+"/payments/emi";

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);
		}

		// The full reply body is dumped to the log before the status decides how it is handled.
		byte[] response = service.getResponseBody();
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(response));
		// Each accepting branch assigns this variable and the else branch throws, so it is always
		// assigned when the method returns.
		EMITransactionResponse emiTransactionResponse;
		if (service.getResponseCode() == 200) {
			emiTransactionResponse=new EMITransactionResponse();
			emiTransactionResponse = (EMITransactionResponse) ObjectMapperUtil
					.convertJSONToObject(response, emiTransactionResponse);
			logger.logHttp(
					Thread.currentThread().getStackTrace()[2], null, null,
					emiTransactionResponse.getResponseCode() + ":" + emiTransactionResponse.getResponseMessage());
		} else if (service.getResponseCode() == 500) {
			// A 500 reply is returned as a parsed object, as a 200 reply is. Callers must tell
			// them apart by the response code inside.
			emiTransactionResponse=new EMITransactionResponse();
			emiTransactionResponse = (EMITransactionResponse) ObjectMapperUtil
					.convertJSONToObject(response, emiTransactionResponse);

			logger.logHttp(
					Thread.currentThread().getStackTrace()[2], null, null,
					emiTransactionResponse.getResponseCode() + ":" + emiTransactionResponse.getResponseMessage());

		} else {
			// The message begins with the HTTP status, e.g. 503 gives "503 : Oops! Something went
			// wrong. Please try again.".
			throw new ServiceCallException(service.getResponseCode() + " : Oops! Something went wrong. Please try again.");


		}
		return emiTransactionResponse;
	}

	/**
	 * Builds its own URL from the payment host instead of taking one, posts the enveloped EMI
	 * object and returns the wrapper.
	 */
	public static HttpClientWrapper requestEmiBankList(Context context,EMI vo) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, " EmiBank List service Initiated",
				"Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);
		String url= UtilManager.getHostPaymentURL(context)+"/emi/eligibleAcquirerBanksForEMI";
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}


	/**
	 * Posts the enveloped EMITransaction to the tenure path on the payment host and returns the
	 * wrapper without reading the reply.
	 */
	public static HttpClientWrapper requestEmiTenure(Context context, EMITransaction vo) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, " EmiBank Tenure service Initiated",
				"Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);
		String url= UtilManager.getHostPaymentURL(context)+"/emi/acquirerEmiTenurDetails";
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}

	/**
	 * Always uses the payment host's status path. requestTransactionStatusByMode chooses between
	 * this path and the micro-ATM one.
	 */
	@Deprecated
	public static HttpClientWrapper requestPaymentStatus(Context context, Transaction vo) throws ServiceCallException {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		String url= UtilManager.getHostPaymentURL(context)+"/payments/status";
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);
		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}


	/**
	 * Uses the signature host rather than the payment host, and posts the Transaction as-is,
	 * without the token envelope.
	 */
	public static HttpClientWrapper requestReceiptPrint(Context context,Transaction vo) throws ServiceCallException {
		new SharedPreferenceDataUtil(
				context);

		String url= UtilManager.getHostPaymentSigURL(context)+"/receipt/printReceipt";
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(vo);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);
		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}

	/**
	 * Posts the envelope to the signature host's receipt/signature path. Only a 200 reply returns
	 * normally: a body gives a parsed Response, and no body gives null. A 500 reply is parsed and
	 * then thrown, and any other status throws the generic message.
	 */
	public static Response sendSignature(Context context,AckTransaction ackTransaction) throws ServiceCallException {
		Response response = null;
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, " Signature service Initiated",
				"Transaction");
		String url = UtilManager.getHostPaymentSigURL(context)
				+ "/receipt/signature";

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, ackTransaction));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}

		byte[] bytes = service.getResponseBody();
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(bytes));

		if (service.getResponseCode() == 200) {
			if (bytes != null) {
				response = new Response();

				response = (Response) ObjectMapperUtil
						.convertJSONToObject(bytes, response);
				logger.logHttp(
						Thread.currentThread().getStackTrace()[2], null, null,
						response.getResponseCode() + ":"
								+ response.getResponseMessage());
			}

		} else if (service.getResponseCode() == 500) {
			response = new Response();
			response = (Response) ObjectMapperUtil
					.convertJSONToObject(bytes, response);

			logger.logHttp(
					Thread.currentThread().getStackTrace()[2], null, null,
					response.getResponseCode() + ":"
							+ response.getResponseMessage());

			// The body is parsed first so the thrown message carries the server's text, formatted
			// as message, then " : ", then code. This is the reverse order of the generic error,
			// which puts the status first.
			throw new ServiceCallException(response.getResponseMessage()
					+ " : " + response.getResponseCode());
		} else {
			throw new ServiceCallException(service.getResponseCode() + " : "
					+ "Oops! Something went wrong. Please try again.");
		}
		return response;
	}

	/**
	 * Envelopes the Transaction unchanged and posts it to the caller's url. Its flow matches
	 * postTransactionDirect.
	 */
	public static HttpClientWrapper postTransactionRequest(Context context, String URL, Transaction Vo) throws ServiceCallException {

		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		HttpClientWrapper service = new HttpClientWrapper(URL);
		service
				.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, Vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				URL, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);



			entities.add(data);

			service.send(entities);

		}

		return service;
	}
	/**
	 * Overwrites the user id and merchant id on the caller's FallbackTransaction from preferences
	 * before wrapping it. The source field is not set, unlike the sale path.
	 */
	public static HttpClientWrapper sendFallbackTransaction(Context context, String url, FallbackTransaction fallbackTransaction)
			throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, " Fallback Initiated",
				"Transaction");

		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		fallbackTransaction.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));


		fallbackTransaction.setMerchantId(prefs.getMerchantId());

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs,
						fallbackTransaction));
		 logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
                url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}

		return service;
	}
	/**
	 * Envelopes the AcquirerBin unchanged, posts it to the caller's url and returns the wrapper.
	 */
	public static HttpClientWrapper requestEmiBin(Context 	context, String url, AcquirerBin vo) throws ServiceCallException {
		logger.logEvent(
				Thread.currentThread().getStackTrace()[2],
				null, " EMI Bin Initiated",
				"Transaction");
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);

		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}



	/**
	 * Envelopes the Transaction unchanged and posts it to the caller's url. Nothing on the object
	 * is filled in from preferences.
	 */
	public static HttpClientWrapper postTransactionDirect(Context context,String url, Transaction transactionVo) throws ServiceCallException {

		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs,
						transactionVo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);

		}

		return service;
	}
	/**
	 * Posts the RKI_Checkvo as-is, logs the body size and returns the wrapper. Unlike
	 * postRkiRequest, a ServiceCallException reaches the caller.
	 */
	public static HttpClientWrapper postRkiCheck(Context context, String url,
			RKI_Checkvo Vo) throws ServiceCallException {
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(Vo);
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);

		}
		return service;
	}

	/**
	 * Chooses the status endpoint by mode, then posts the enveloped Transaction and returns the
	 * wrapper without reading the reply.
	 */
	public static HttpClientWrapper requestTransactionStatusByMode(Context context, Transaction vo,String mode) throws ServiceCallException {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				context);
		String url;
		// && binds tighter than ||, so this reads as: (non-null, non-empty and equal to MICROATM)
		// or equal to BalanceEnquiry, ignoring case. So "microatm" and "BALANCEENQUIRY" go to the
		// micro-ATM host. A null mode makes the left group false and
		// "BalanceEnquiry".equalsIgnoreCase(null) false, so it falls through to the payment host,
		// as "" and "SALE" do.
		if(mode!=null && !(mode.equalsIgnoreCase(null)) &&!(mode.isEmpty())&&"MICROATM".equalsIgnoreCase(mode) ||"BalanceEnquiry".equalsIgnoreCase(mode)) {
			url = UtilManager.getHostMicroAtmURL(context) + "/payments/mircoatmstatus";

		}else{
			url = UtilManager.getHostPaymentURL(context) + "/payments/status";
		}
		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);
		byte[] byteDataRequest = ObjectMapperUtil
				.convertObjectToJSONByteArray(buildRequest(prefs, vo));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);
		if (byteDataRequest != null) {
			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);
			service.send(entities);
		}
		return service;
	}




	/**
	 * Handles the reply exactly as sendSmsAndEmailNotification does. Only the URL depends on mode,
	 * using the same test as requestTransactionStatusByMode.
	 */
	public static NotifyResponse sendSmsAndEmailNotificationByMode(Context context,
																	 NotifyRequest notifyRequest,String mode
	) throws ServiceCallException {
		NotifyResponse sigResponse = null;
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		String url ;
		// Micro-ATM and BalanceEnquiry modes post to the micro-ATM host's microatm/smsAndEmail
		// path. A null mode or any other mode uses the payment host's smsAndEmail path.
		if(mode!=null && !(mode.equalsIgnoreCase(null)) &&!(mode.isEmpty())&&"MICROATM".equalsIgnoreCase(mode) ||"BalanceEnquiry".equalsIgnoreCase(mode)) {
			url = UtilManager.getHostMicroAtmURL(context) + "/merchantConfiguration/microatm/smsAndEmail";

		}else{
			url = UtilManager.getHostPaymentURL(context) + "/merchantConfiguration/smsAndEmail";
		}


		HttpClientWrapper service = new HttpClientWrapper(url);
		service.addHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

		byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(buildRequest(prefs, notifyRequest));
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2],
				url, describeBody(byteDataRequest),
				null);

		if (byteDataRequest != null) {

			ArrayList<HttpEntity> entities = new ArrayList<>();
			ByteArrayEntity data = new ByteArrayEntity(byteDataRequest);
			entities.add(data);

			service.send(entities);
		}

		byte[] response = service.getResponseBody();
		logger.logHttp(
				Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(response));

		// A 200 reply with no body leaves sigResponse null, and that null is what the caller
		// receives.
		if (service.getResponseCode() == 200) {
			if (response != null) {
				sigResponse = new NotifyResponse();

				sigResponse = (NotifyResponse) ObjectMapperUtil
						.convertJSONToObject(response, sigResponse);
				logger.logHttp(
						Thread.currentThread().getStackTrace()[2], null, null,
						sigResponse.getResponseCode() + ":"
								+ sigResponse.getResponseMessage());
			}

		}else if (service.getResponseCode() == 500) {

			// As in the variant without a mode, a 500 reply is returned as a parsed NotifyResponse
			// rather than thrown.
			sigResponse = new NotifyResponse();
			sigResponse = (NotifyResponse) ObjectMapperUtil
					.convertJSONToObject(response, sigResponse);
			logger.logHttp(
					Thread.currentThread().getStackTrace()[2], null, null,
					sigResponse.getResponseCode() + ":"
							+ sigResponse.getResponseMessage());

		} else {
			// Any status other than 200 or 500 throws, with the numeric code first in the message.
			throw new ServiceCallException(service.getResponseCode() +" : Oops! Something went wrong. Please try again.");
		}
		return sigResponse;
	}
}

/*
 * Implements a two-step payment-collection screen for either an agency or a customer, chosen with
 * a radio toggle. The user types an ID and taps Go, which starts AgencyTask to look the ID up on
 * the server. The user confirms the returned name, enters an amount and a mobile number, and taps
 * Next. Next builds a payment request and an OTP model, then starts one of two posting tasks; if
 * the task succeeds, the screen opens CmsOtpScreen. The isCustomer flag, the two lookup-result
 * fields and Globals.lastErrMsg are shared between the click handlers, the background tasks and
 * showErrorDialog, which turns any pending message into a blocking dialog.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajCustomerResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajCustomerResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Each view change happens on the UI thread, through either the shared click listener or the
 * shared radio-group listener. The three AsyncTask subclasses write to fields of this activity
 * from background threads and read them back in onPostExecute.
 */
public class CmsBajajAgentScreen extends Activity {

	private Context context;
	private DataSource dataSource;
	private Gson gson = new Gson();
	private TextView screenTv;
	/**
	 * Set to true by a task when the server answers with status code 10006. It is reset to false
	 * whenever showErrorDialog shows a dialog.
	 */
	private boolean isLogout = false;
	private CustomDialogRnfi errDlg;
	/**
	 * Of these, amount is read from the launching intent. When amount is non-empty it fixes the
	 * payment amount and locks the amount field.
	 */
	private String merchantid, amount, imei, secretkey, uniqueid,
			name, txnId;
	/**
	 * Written by both payment tasks in doInBackground and read in their onPostExecute. AgencyTask
	 * uses its own local variables with this name, so it never touches this field.
	 */
	private PaymentResponse trResponse;
	/**
	 * Holds the data from the last successful agency lookup. AgencyTask clears it before each
	 * lookup, so Next stays refused until that lookup succeeds.
	 */
	private BajajAgentResponseModel agentResponseModel = null;
	private TextView tradeBalTv;
	private double tradeBalance = 00.0;
	/**
	 * Both default to 0 when the intent carries no coordinates. They are copied into every payment
	 * request.
	 */
	private Double latitude, longitude;
	private TextView agentCustTv;
	private RadioGroup agentCustRg;
	/**
	 * Chooses the lookup URL and response type, which layouts are shown, the text of the
	 * validation alerts, and which payment task Next starts.
	 */
	private boolean isCustomer = false;
	/**
	 * Nothing clears this field before a new lookup. A previous customer's data stays until a
	 * later successful lookup replaces it, but Next accepts it only when its application ID
	 * matches the typed ID.
	 */
	private BajajCustomerResponseModel customerResponseModel = null;
	private EditText agencyIdEt;
	private ImageView goIv;
	private LinearLayout agencyLayout;
	private TextView agencyNameTv;
	private RadioGroup agencyRg, customerRg;
	private LinearLayout customerLayout;
	private LinearLayout custDetailsLayout;
	private EditText amountEt, mobileEt;
	private String mobileNumber, superMerchId;
	private LinearLayout amountMobileLayout, custNameLayout;
	private TextView custNameTv;
	private RelativeLayout idsLayout;
	private TextView loanTv;
	private Button nextBtn;
	private CheckBox checkBox;
	private TextView emiOverdueTv;
	private TextView otherTv;
	private TextView totalTv;
	private TextView termsTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_bajaj_agent_screen);
		context = this;
		dataSource = new DataSource(context);

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.bajaj));

		tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
		agentCustRg = (RadioGroup) findViewById(R.id.rg_type);
		agentCustRg.setOnCheckedChangeListener(changeListener);

		agentCustTv = (TextView) findViewById(R.id.tv_agent_customer_text);

		idsLayout = (RelativeLayout) findViewById(R.id.layout_agent_cust_ids);
		agencyIdEt = (EditText) findViewById(R.id.et_agency_id);
		goIv = (ImageView) findViewById(R.id.iv_go);
		goIv.setOnClickListener(listener);
		agencyLayout = (LinearLayout) findViewById(R.id.layout_agent);
		agencyNameTv = (TextView) findViewById(R.id.tv_agency_name);
		agencyRg = (RadioGroup) findViewById(R.id.rg_agency);
		agencyRg.setOnCheckedChangeListener(changeListener);
		amountEt = (EditText) findViewById(R.id.et_amount);
		mobileEt = (EditText) findViewById(R.id.et_mobile);

		customerRg = (RadioGroup) findViewById(R.id.rg_customer);
		customerRg.setOnCheckedChangeListener(changeListener);

		customerLayout = (LinearLayout) findViewById(R.id.layout_customer);
		custNameLayout = (LinearLayout) findViewById(R.id.layout_customer_name);
		custDetailsLayout = (LinearLayout) findViewById(R.id.layout_customer_details);

		amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);

		custNameTv = (TextView) findViewById(R.id.tv_cust_name);
		loanTv = (TextView) findViewById(R.id.tv_loan_num);
		emiOverdueTv = (TextView) findViewById(R.id.tv_emi_overdue);
		otherTv = (TextView) findViewById(R.id.tv_other_charges);
		totalTv = (TextView) findViewById(R.id.tv_total_overdue);
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);
		checkBox = (CheckBox) findViewById(R.id.cb_terms);
		termsTv = (TextView) findViewById(R.id.tv_terms);
		// Underlines the whole terms string, from 0 to its length, so the clickable text looks
		// like a link.
		SpannableString content = new SpannableString(
				getString(R.string.terms_conditions));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		termsTv.setText(content);
		termsTv.setOnClickListener(listener);

		// Clears models left over from an earlier payment flow, so the OTP screen cannot pick up
		// data from a previous run.
		Globals.otpModel = null;
		Globals.bajajPaymentReqModel = null;
		Globals.paymentReqModel = null;

		Intent intent = getIntent();
		if (intent != null) {

			merchantid = intent.getStringExtra("MERCHANT_ID");
			Utils.logD("merchant id:" + merchantid);
			imei = intent.getStringExtra("IMEI");
			superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
			amount = intent.getStringExtra("AMOUNT");
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
		}
		// A host-supplied amount is shown but disabled and dimmed to half opacity, so the user
		// cannot change it. The same rule is applied again in setCustomerData.
		if (Utils.isValidString(amount)) {
			amountEt.setText(amount);
			amountEt.setEnabled(false);
			amountEt.setAlpha(0.5f);
		} else {
			amountEt.setEnabled(true);
			amountEt.setAlpha(1.0f);
		}
		idsLayout.setVisibility(View.VISIBLE);

		// The agent/customer toggle appears only when the selected corporate allows customers. If
		// no corporate model is set, the visibility defined in the layout stays as it is.
		if (Globals.selectedCorporateModel != null) {
			if (Globals.selectedCorporateModel.isCustomerFlag()) {
				agentCustRg.setVisibility(View.VISIBLE);
			} else {
				agentCustRg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true when no error is pending. Otherwise it shows the message in a non-cancelable
	 * dialog, clears Globals.lastErrMsg so the same message is not shown twice, dismisses the
	 * progress dialog and returns false. Every onPostExecute uses this result to decide whether to
	 * go on.
	 */
	private boolean showErrorDialog() {
		boolean isNotErr = true;
		Utils.logD("err dialog msg :" + Globals.lastErrMsg);
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			isLogout = false;
			errDlg = new CustomDialogRnfi(CmsBajajAgentScreen.this,
					Globals.lastErrMsg, false, false);
			errDlg.setTitle(getString(R.string.alert_dialog_title));

			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			isNotErr = false;
		}

		return isNotErr;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the previous result views and the Next button before the lookup, so details
			// from an older ID can't be confirmed while the new request runs.
			if (v.getId() == R.id.iv_go) {
				String id = agencyIdEt.getText().toString().trim();

				if (Utils.isValidString(id)) {
					if (isCustomer) {
						customerLayout.setVisibility(View.GONE);
						custDetailsLayout.setVisibility(View.GONE);
					} else {
						agencyLayout.setVisibility(View.GONE);
					}

					amountMobileLayout.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
					Utils.dismissKeyboard(agencyIdEt);
					BajajAgentReqModel reqModel = new BajajAgentReqModel();
					reqModel.setAgentId(id);
					// The same fixed value, 442, is also set on the OTP model built for Next.
					reqModel.setCorporateSuperMerchantId(442);
					new AgencyTask().execute(reqModel);
				} else {
					if (isCustomer) {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.valid_appl_id));
					} else {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.valid_agency));
					}
				}
			} else if (v.getId() == R.id.btn_next) {
				String amount = amountEt.getText().toString().trim();
				String mobile = mobileEt.getText().toString().trim();
				String id = agencyIdEt.getText().toString().trim();
				Utils.logD("agency :" + id);
				// The typed ID must equal, ignoring case, the ID returned by the last successful
				// lookup in the current mode. For example, if the lookup was for "AB12" and the
				// field now reads "AB13", the alert is shown and the user must tap Go again.
				if (!((isCustomer && customerResponseModel != null && id
						.equalsIgnoreCase(customerResponseModel.getApplId())) || (!isCustomer
						&& agentResponseModel != null && id
						.equalsIgnoreCase(agentResponseModel.getAgentId())))) {
					if (isCustomer) {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.valid_appl_id));
					} else {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.valid_agency));
					}
				} else if (!(Utils.isValidString(amount) && !amount
						.equalsIgnoreCase("0"))) {
					Utils.showSimpleAlert(CmsBajajAgentScreen.this,
							getString(R.string.valid_amount));
				} else {
					// Double.valueOf throws on text it cannot parse, such as "1.2.3". Such text
					// is rejected here with the same alert as any other invalid amount.
					double amt;
					try {
						amt = Double.valueOf(amount);
					} catch (NumberFormatException e) {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.valid_amount));
						return;
					}
					// For customers the cap is the server's total overdue. If that value is
					// missing, overdue stays 0 and any positive amount is refused. For example,
					// with a total of "1500.50", 1600 is refused and 1500 passes.
					double overdue = 0;
					if (isCustomer) {
						String totalDue = customerResponseModel.getTotOver();
						if (Utils.isValidString(totalDue)) {
							overdue = Double.valueOf(totalDue);
						}
					}
					// a customer may not pay more than the total overdue
					if (isCustomer && !(amt <= overdue)) {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.amt_total));
					} else if (!(Utils.isValidString(mobile) && mobile.length() == 10)) {
						Utils.showSimpleAlert(CmsBajajAgentScreen.this,
								getString(R.string.valid_mobile));
					} else {
						try {
							Utils.dismissKeyboard(amountEt);
							// Built next to the payment request and stored in Globals.otpModel
							// after the task starts. onPostExecute runs on the UI thread only
							// after this handler returns, so the model is always set before goNext
							// opens the OTP screen.
							SendOtpModel otpModel = new SendOtpModel();
							// In the customer branch, the application ID is sent as both the
							// agency code and the loan ID of the OTP model. The request goes to
							// the customer initiate endpoint.
							if (isCustomer) {
								PaymentReqModel custPaymentReqModel = new PaymentReqModel();
								double amt1 = Double.valueOf(amount);
								custPaymentReqModel.setAmount(amt1);
								otpModel.setAmount(amt1);

								custPaymentReqModel.setMobileNumber(mobile);
								otpModel.setMobileNumber(mobile);

								String applId = customerResponseModel
										.getApplId();

								if (Utils.isValidString(applId)) {
									custPaymentReqModel.setApplId(applId);
									otpModel.setAgencyCode(applId);
									otpModel.setLoanId(applId);
								}
								String cardNo = customerResponseModel
										.getCustId();
								if (Utils.isValidString(cardNo)) {
									custPaymentReqModel.setCustId(cardNo);
								}
								Integer bfl = customerResponseModel.getBflId();
								if (bfl != null) {
									custPaymentReqModel.setBflId(bfl);
								}
								String user = dataSource.shardPreferences
										.getValue("USERNAME_PREF");
								Utils.logD("user :" + user);
								if (Utils.isValidString(user)) {
									custPaymentReqModel.setBcLoginId(user);
									otpModel.setBcId(user);
								}
								custPaymentReqModel.setBcLatitude(latitude);
								custPaymentReqModel.setBcLongitude(longitude);
								otpModel.setDate(Utils.getDate(new Date(),
										"dd-MM-yyyy HH:mm:ss"));
								otpModel.setCorporateSuperMerchantId(442);
								otpModel.setCustomerFlag(true);
								// The request is published globally before the task starts, so
								// later screens can read what was sent.
								Globals.paymentReqModel = custPaymentReqModel;

								new PaymentCustInitiateTask()
										.execute(custPaymentReqModel);
							} else {
								PaymentReqModel paymentReqModel = new PaymentReqModel();
								paymentReqModel.setAmount(Double.valueOf(amt));
								otpModel.setAmount(Double.valueOf(amount));

								paymentReqModel.setMobileNumber(mobile);
								otpModel.setMobileNumber(mobile);

								String agncy = agencyIdEt.getText().toString()
										.trim();
								if (Utils.isValidString(agncy)) {
									paymentReqModel.setAgencyCode(agncy);
									otpModel.setAgencyCode(agncy);
								}

								String agencyId = agentResponseModel
										.getAgencyId();
								// If the agency ID is not numeric, parseInt throws here. The catch
								// below only prints the trace, so no task starts and the screen
								// stays as it is.
								if (Utils.isValidString(agencyId)) {
									paymentReqModel.setAgencyId(Integer
											.parseInt(agencyId));
								}

								String agencyName = agentResponseModel
										.getAgencyName();
								if (Utils.isValidString(agencyName)) {
									paymentReqModel.setAgencyName(agencyName);
								}

								String user = dataSource.shardPreferences
										.getValue("USERNAME_PREF");
								if (Utils.isValidString(user)) {
									paymentReqModel.setBcLoginId(user);
									otpModel.setBcId(user);
								}
								paymentReqModel.setBcLatitude(latitude);
								paymentReqModel.setBcLongitude(longitude);
								paymentReqModel.setDate(Utils.getDate(
										new Date(), "dd-MM-yyyy HH:mm:ss"));
								otpModel.setDate(Utils.getDate(new Date(),
										"dd-MM-yyyy HH:mm:ss"));
								otpModel.setCorporateSuperMerchantId(442);
								otpModel.setCustomerFlag(false);
								Globals.paymentReqModel = paymentReqModel;
								new PaymentInitiateTask()
										.execute(Globals.paymentReqModel);
							}
							Globals.otpModel = otpModel;
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			} else if (v.getId() == R.id.tv_terms) {
				// Opens the terms document in the WebPage activity, passing its address in the
				// "URL" extra.
				Intent intent = new Intent(context, WebPage.class);
				intent.putExtra("URL", "https://portal.example/TermsConditions.PDF");
				startActivity(intent);
			}
		}
	};

	/**
	 * One listener serves three groups and tells them apart by group ID. Calling clearCheck inside
	 * it fires the listener again with checkedId -1, which matches no branch, so the nested call
	 * changes nothing.
	 */
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int id = group.getId();
			if (id == R.id.rg_agency) {
				// Confirming the agency name reveals the amount and mobile fields and the Next
				// button.
				if (checkedId == R.id.rb_yes) {
					amountMobileLayout.setVisibility(View.VISIBLE);
					nextBtn.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_no) {
					Utils.showToast(context,
							getString(R.string.re_enter_agency));
					agencyIdEt.setText("");

					agencyRg.clearCheck();
					agencyLayout.setVisibility(View.GONE);

					amountMobileLayout.setVisibility(View.GONE);
					amountMobileLayout.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
				}
			} else if (id == R.id.rg_type) {
				// Switching mode clears the ID and hides every result view of both modes. The
				// stored lookup models are kept, but the Next check reads isCustomer, so a result
				// from the other mode never passes.
				if (checkedId == R.id.rb_agent) {
					isCustomer = false;
					agentCustTv.setText(getString(R.string.agency_id));
					agencyIdEt.setText("");

					agencyRg.clearCheck();
					agencyLayout.setVisibility(View.GONE);

					amountMobileLayout.setVisibility(View.GONE);

					customerRg.clearCheck();
					customerLayout.setVisibility(View.GONE);
					custDetailsLayout.setVisibility(View.GONE);
					amountMobileLayout.setVisibility(View.GONE);

					nextBtn.setVisibility(View.GONE);
				} else if (checkedId == R.id.rb_customer) {
					isCustomer = true;

					agentCustTv.setText(getString(R.string.appl_id));
					agencyIdEt.setText("");

					agencyRg.clearCheck();
					agencyLayout.setVisibility(View.GONE);

					amountMobileLayout.setVisibility(View.GONE);

					customerRg.clearCheck();
					customerLayout.setVisibility(View.GONE);
					custDetailsLayout.setVisibility(View.GONE);

					amountMobileLayout.setVisibility(View.GONE);

					nextBtn.setVisibility(View.GONE);
				}
			} else if (id == R.id.rg_customer) {
				// Confirming the customer name fills and reveals the overdue details through
				// setCustomerData.
				if (checkedId == R.id.rb_cust_yes) {
					setCustomerData();
				} else if (checkedId == R.id.rb_cust_no) {
					Utils.showToast(context,
							getString(R.string.re_enter_appl_id));
					agencyIdEt.setText("");

					customerRg.clearCheck();
					customerLayout.setVisibility(View.GONE);
					custDetailsLayout.setVisibility(View.GONE);

					amountMobileLayout.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Copies the application ID and the instalment, penal and total overdue values into their
	 * views, showing empty text for any missing value. It then reapplies the amount lock, clears
	 * the mobile field and reveals the payment views. If no customer data is held, nothing
	 * happens.
	 */
	private void setCustomerData() {
		if (customerResponseModel != null) {
			String applId = customerResponseModel.getApplId();
			if (Utils.isValidString(applId)) {
				loanTv.setText(applId);
			} else {
				loanTv.setText("");
			}
			String instOver = customerResponseModel.getInstOver();
			if (Utils.isValidString(instOver)) {
				emiOverdueTv.setText(instOver);
			} else {
				emiOverdueTv.setText("");
			}

			String other = customerResponseModel.getPenalOver();
			if (Utils.isValidString(other)) {
				otherTv.setText(other);
			} else {
				otherTv.setText("");
			}

			String totalOverdue = customerResponseModel.getTotOver();
			if (Utils.isValidString(totalOverdue)) {
				totalTv.setText(totalOverdue);
			} else {
				totalTv.setText("");
			}
			if (Utils.isValidString(amount)) {
				amountEt.setText(amount);
				amountEt.setEnabled(false);
				amountEt.setAlpha(0.5f);
			} else {
				amountEt.setEnabled(true);
				amountEt.setAlpha(1.0f);
			}

			mobileEt.setText("");

			amountMobileLayout.setVisibility(View.VISIBLE);
			custDetailsLayout.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the current mode to CmsOtpScreen. FLAG_ACTIVITY_FORWARD_RESULT hands this activity's
	 * result target to the new screen, and finish removes this screen from the back stack.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsOtpScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("IS_CUSTOMER", isCustomer);
		startActivity(intent);
		finish();
	}

	/**
	 * Posts the customer payment request as JSON to the customer initiate endpoint. A normal
	 * response is kept in trResponse and Globals.paymentResponse for onPostExecute and later
	 * screens.
	 */
	class PaymentCustInitiateTask extends
			AsyncTask<PaymentReqModel, Object, String> {

		/**
		 * Dismisses any open progress dialog, clears stale errors and shows a fresh progress
		 * dialog before the request starts.
		 */
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		protected String doInBackground(PaymentReqModel... params) {
			try {
				String urlTag = FingPayUtils.getPaymentCustInitiateUrlTag();
				String jsonString = "";
				// If the URL tag or the request is missing, jsonString stays empty and nothing is
				// sent. No error message is set in that case either.
				if (Utils.isValidString(urlTag)) {

					PaymentReqModel reqModel = params[0];
					if (reqModel != null) {

						jsonString = gson.toJson(reqModel);
					}
				}
				if (Utils.isValidString(jsonString)) {
					Utils.logD(jsonString);

					InputStream inputStream = HttpRequest.postData(urlTag,
							jsonString, context);

					if (inputStream != null) {
						trResponse = (PaymentResponse) Utils.parseResponse(
								inputStream, PaymentResponse.class);

						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							// Status code 10006 turns the server message into the pending error
							// and sets isLogout. That response is not stored in
							// Globals.paymentResponse.
							if (trResponse.getStatusCode() == 10006) {
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else {

								Globals.paymentResponse = trResponse;
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}

			} catch (Exception e) {
				// The exception text is used only when no more specific message was set earlier in
				// the try block.
				if (!Utils.isValidString(Globals.lastErrMsg))
					Globals.lastErrMsg = e.toString();
				;
			}

			return null;
		}

		/**
		 * With no pending error, a response whose status is true and whose message is non-empty
		 * proceeds: the message is stored as the transaction ID and the OTP screen opens. A failed
		 * response with a message shows that message through a second call to showErrorDialog. A
		 * successful status with an empty message leaves the screen unchanged.
		 */
		protected void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (trResponse != null && trResponse.isStatus()) {
					if (Utils.isValidString(trResponse.getMessage())) {
						Globals.fingpayTransactionId = trResponse.getMessage();
						goNext();
					}
				} else {
					Globals.lastErrMsg = "";
					if (trResponse != null
							&& Utils.isValidString(trResponse.getMessage())) {
						Globals.lastErrMsg = trResponse.getMessage();
						showErrorDialog();
					}
				}
			}

			super.onPostExecute(result);

		};
	}

	/**
	 * Follows the same request and response handling as PaymentCustInitiateTask, but posts to the
	 * send-OTP endpoint. Only the agent branch of Next starts it.
	 */
	class PaymentInitiateTask extends
			AsyncTask<PaymentReqModel, Object, String> {

		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		protected String doInBackground(PaymentReqModel... params) {
			try {
				String urlTag = FingPayUtils.getSendOtpUrl();
				String jsonString = "";
				if (Utils.isValidString(urlTag)) {

					PaymentReqModel reqModel = params[0];
					if (reqModel != null) {

						jsonString = gson.toJson(reqModel);
					}
				}
				if (Utils.isValidString(jsonString)) {
					Utils.logD(jsonString);

					InputStream inputStream = HttpRequest.postData(urlTag,
							jsonString, context);

					if (inputStream != null) {
						trResponse = (PaymentResponse) Utils.parseResponse(
								inputStream, PaymentResponse.class);

						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							if (trResponse.getStatusCode() == 10006) {
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else {

								Globals.paymentResponse = trResponse;
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}

			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg))
					Globals.lastErrMsg = e.toString();
				;
			}

			return null;
		}

		protected void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (trResponse != null && trResponse.isStatus()) {
					if (Utils.isValidString(trResponse.getMessage())) {
						Globals.fingpayTransactionId = trResponse.getMessage();
						goNext();
					}
				} else {
					Globals.lastErrMsg = "";
					if (trResponse != null
							&& Utils.isValidString(trResponse.getMessage())) {
						Globals.lastErrMsg = trResponse.getMessage();
						showErrorDialog();
					}
				}
			}

			super.onPostExecute(result);

		};
	}

	/**
	 * Looks up the typed agency or application ID. isCustomer is read when doInBackground runs and
	 * picks both the endpoint and the response class. A result model is stored only when the
	 * status is true and data is present.
	 */
	class AgencyTask extends AsyncTask<BajajAgentReqModel, Object, String> {

		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
			agentResponseModel = null;
		}

		protected String doInBackground(BajajAgentReqModel... params) {
			try {
				String urlTag = "";
				// Reads the mode flag on the worker thread, so it reflects the toggle's state at
				// the moment the task runs.
				if (isCustomer) {
					urlTag = FingPayUtils.getBajaCustReqUrl();
				} else {
					urlTag = FingPayUtils.getBajajCorpAgentReqUrl();
				}
				String jsonString = "";
				if (Utils.isValidString(urlTag)) {

					BajajAgentReqModel reqModel = params[0];
					if (reqModel != null) {

						jsonString = gson.toJson(reqModel);
					}
				}
				if (Utils.isValidString(jsonString)) {
					Utils.logD(jsonString);

					InputStream inputStream = HttpRequest.postData(urlTag,
							jsonString, context);

					if (inputStream != null) {
						if (isCustomer) {
							// This local variable shadows the trResponse field, so the payment
							// tasks' stored response is left untouched.
							BajajCustomerResponse trResponse = (BajajCustomerResponse) Utils
									.parseResponse(inputStream,
											BajajCustomerResponse.class);

							if (trResponse != null) {
								Utils.logD(trResponse.toString());
								if (trResponse.getStatusCode() == 10006) {
									isLogout = true;
									Globals.lastErrMsg = trResponse.getMessage();
								} else {
									// A false status turns the server message into the error. A
									// true status with no data produces the fixed "No data"
									// message instead.
									if (trResponse.isStatus()) {
										BajajCustomerResponseModel respModel = (BajajCustomerResponseModel) trResponse
												.getData();
										if (respModel != null) {
											customerResponseModel = respModel;
										} else {
											Globals.lastErrMsg = "No data";
										}

									} else {
										Globals.lastErrMsg = trResponse.getMessage();
									}
								}
							} else {
								Globals.lastErrMsg = getString(R.string.response_null);
							}
						} else {
							BajajAgentResponse trResponse = (BajajAgentResponse) Utils
									.parseResponse(inputStream,
											BajajAgentResponse.class);

							if (trResponse != null) {
								Utils.logD(trResponse.toString());
								if (trResponse.getStatusCode() == 10006) {
									isLogout = true;
									Globals.lastErrMsg = trResponse
											.getMessage();
								} else {
									if (trResponse.isStatus()) {
										BajajAgentResponseModel respModel = (BajajAgentResponseModel) trResponse
												.getData();
										if (respModel != null) {
											agentResponseModel = respModel;
										} else {
											Globals.lastErrMsg = "No data";
										}

									} else {
										Globals.lastErrMsg = trResponse
												.getMessage();
									}
								}
							} else {
								Globals.lastErrMsg = getString(R.string.response_null);
							}
						}
					}
				}

			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg))
					Globals.lastErrMsg = e.toString();
				;
			}

			return null;
		}

		/**
		 * After a successful customer lookup, the confirmation radios are reset and the old
		 * details are hidden. The customer name and yes/no group appear only when a name was
		 * returned. The amount fields stay hidden until the user confirms.
		 */
		protected void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (isCustomer) {
					if (customerResponseModel != null) {
						customerRg.clearCheck();
						String custName = customerResponseModel.getCustName();
						custDetailsLayout.setVisibility(View.GONE);
						if (Utils.isValidString(custName)) {
							Utils.logD("test1");
							custNameTv.setText(custName);
							customerLayout.setVisibility(View.VISIBLE);
							custNameLayout.setVisibility(View.VISIBLE);
							amountMobileLayout.setVisibility(View.GONE);
						} else {
							Utils.logD("test2");
							custNameLayout.setVisibility(View.GONE);
							customerLayout.setVisibility(View.GONE);
							amountMobileLayout.setVisibility(View.GONE);
						}
					}
				} else {
					// Agent results follow the same pattern: the agency name and its yes/no group
					// appear only when a name came back, and the amount fields stay hidden until
					// the user confirms.
					if (agentResponseModel != null) {
						agencyRg.clearCheck();
						String name = agentResponseModel.getAgencyName();
						if (Utils.isValidString(name)) {
							agencyNameTv.setText(name);
							agencyLayout.setVisibility(View.VISIBLE);
							amountMobileLayout.setVisibility(View.GONE);
						} else {
							agencyLayout.setVisibility(View.GONE);
							amountMobileLayout.setVisibility(View.GONE);
						}
					}
				}

			}

			super.onPostExecute(result);

		};
	}
}

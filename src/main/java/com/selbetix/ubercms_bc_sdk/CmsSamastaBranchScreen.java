/*
 * Runs a collection screen with three paths. In the agent path, an employee id is looked up and
 * then an amount and mobile number are sent to start a payment. In the customer path, a token or a
 * center and branch is looked up and then a token payment is sent. The QR path takes a scan
 * result, fetches its amount, asks for confirmation and then submits the scan. Radio groups switch
 * layouts and set the isAgentSelected and isCenter flags. One shared click listener checks the
 * input and starts AsyncTasks, each of which posts Gson JSON through HttpRequest and leaves
 * results in fields or Globals and error text in Globals.lastErrMsg. Each onPostExecute moves on
 * to CmsOtpScreen or CmsSamastaCenterScreen only when showErrorDialog finds no pending error, and
 * the agent Next step reads the record that AgencyTask stored, so the lookup has to finish first.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCustTokenCenterReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaTokenDemand;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaTokenResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.CmsResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponseModel;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponse;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.QrRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Hosts the views, the two listeners, the navigation helpers and the network tasks. The tasks are
 * inner classes, so they read and write this activity's fields directly.
 */
public class CmsSamastaBranchScreen extends Activity {
	private Context context;

	/**
	 * Filled by AmountTask only when the amount lookup for a scanned QR succeeds, and read in its
	 * onPostExecute to decide whether to show the confirmation popup.
	 */
	private CollectCashResponseModel responseModel;
	/**
	 * Taken from the AMOUNT intent extra, prefilled into amountEt and forwarded to the next
	 * screens; the Next handler reads the typed amount into a local of the same name instead.
	 */
	private String amount;
	private TextView screenTv;
	/**
	 * Set to true by the tasks when a response carries status code 10006, or 10018 in the two QR
	 * tasks, alongside copying the server message into Globals.lastErrMsg.
	 */
	private boolean isLogout = false;
	private EditText tokenEt;
	private ImageView goIv;
	private TextView branchIdTv, custAmtTv, or_txt;
	private ImageView goIvAgent;
	private CorporateMasterModel selectedCorporateModel;
	private EditText amountEt, et_customer_name;
	private TextView amountTv, employeeNameTv;
	/**
	 * Holds the parsed result of PaymentInitiateTask as a field so that its onPostExecute, which
	 * runs on the UI thread, can read what doInBackground parsed.
	 */
	private PaymentResponse trResponse;
	private EditText memberIdEt;
	private CustomDialogRnfi errDlg;
	/**
	 * Comes from the SUPER_MERCHANTID extra and is -1 when that extra is absent; only the agent
	 * requests use it, while the token and center requests send a fixed 326.
	 */
	int superMerchId;
	private Gson gson = new Gson();
	/**
	 * True while the center option is selected; TokenDataTask reads it to choose which response
	 * class to parse, and goNext reads it to decide whether to forward CENTER_ID.
	 */
	private boolean isCenter = false;
	private String merchantid, imei, mobileNumber, txnId, uniqueid,
			secretkey;
	/**
	 * Default to 0.0 when the intent lacks the LATITUDE or LONGITUDE extras, and are copied into
	 * every request built here.
	 */
	private Double latitude, longitude;
	private RelativeLayout layoutMemberId;
	private LinearLayout centerLayout, customerLayout, tokenDetailsLayout,customer_name_layout;
	private LinearLayout amountMobileLayout, tokenLayout, mobileLayout,agentMlLayout,agentLayout;
	private EditText centerNumEt, branchIdEt, mobileEt, et_mobile_customer;
	private Button nextBtn,btn_scan;
	private RadioGroup typeRg, customerTypeRg, detailsRg, agentRg;
	private SamastaDemandData samastaDemandData = null;
	/**
	 * Filled by AgencyTask on a successful lookup; setAgentData and the agent branch of Next read
	 * it.
	 */
	private MidlandAgentResponseModel midlandAgentResponseModel = null;
	/**
	 * Starts true, so Next takes the agent branch until the type radio switches to customer.
	 */
	private boolean isAgentSelected = true;
	/**
	 * Holds the scanned QR text after double quotes are escaped; it is passed to the confirmation
	 * popup and resent unchanged by SubmitTask.
	 */
	private String name,scanContent;
	private DataSource dataSource;
	/**
	 * Set to true when a scan yields content and reset to false on a cancelled result.
	 */
	private boolean goBack = false;

	/**
	 * Single listener shared by the agent lookup icon, the token lookup icon, Next and the scan
	 * button, dispatched on the clicked view's id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			// Agent lookup: the typed id goes out as the sap code with customer flag 0 and agent
			// flag 1, and AgencyTask stores the matching record.
			if (vId == R.id.iv_go) {
				String memberid = memberIdEt.getText().toString().trim();
				if (Utils.isValidString(memberid)) {
					MahindraReqModel model = new MahindraReqModel();
					model.setSapCode(memberid);
					model.setCorporateSuperMerchantId(superMerchId);
					model.setCustomerFlag(0);
					model.setAgentFlag(1);
					new AgencyTask().execute(model);
				} else {
					Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
							getString(R.string.valid_employee_id));
				}
			} else if (vId == R.id.iv_go_token) {
				String tokenId = tokenEt.getText().toString().trim();
				if (Utils.isValidString(tokenId)) {
					Utils.dismissKeyboard(tokenEt);
					SamastaCustTokenCenterReqModel model = new SamastaCustTokenCenterReqModel();
					model.setTokenId(tokenId);
					model.setCorporateSuperMerchantId(326);
					model.setLoanFetchType(3);
					new TokenDataTask().execute(model);
				} else {
					Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
							getString(R.string.valid_token_id));
				}
			} else if (vId == R.id.btn_next) {
				Log.d("TAG", "isAgentSelected " + isAgentSelected);
				if (isAgentSelected) {
					String mobileNum = mobileEt.getText().toString().trim();
					String amount = amountEt.getText().toString().trim();
					String agency = memberIdEt.getText().toString().trim();
					Utils.logD("Agency : " + agency);
					Log.d("TAG", "samastaDemandData "+ samastaDemandData);
					if(samastaDemandData != null){
						Utils.logD("LAN:" + samastaDemandData.getLoanAccountNo());
					}
					Log.d("TAG", "midlandAgentResponseModel "+ midlandAgentResponseModel);
					if(midlandAgentResponseModel != null){
						Utils.logD("Sapcode:" + midlandAgentResponseModel.getSapCode());
						Log.d("TAG", "Sapcode "+ midlandAgentResponseModel.getSapCode());
					}
					// The id in the field must still equal the sap code the lookup returned,
					// ignoring case. For example, looking up E12 and then editing the field to E13
					// shows the employee-id alert and sends nothing.
					if (agency.equalsIgnoreCase(midlandAgentResponseModel.getSapCode())) {
						Utils.logD("cust 1");
						// Only an empty value or the exact text "0" is rejected here, so "0.0" or
						// "00" pass this check.
						if (Utils.isValidString(amount)
								&& !amount.equalsIgnoreCase("0")) {
							Utils.logD("cust 2");
							Log.d("TAG", "Amount valid");
							// Only the length is checked here: the value must be exactly 10
							// characters.
							if (Utils.isValidString(mobileNum)
									&& mobileNum.length() == 10) {
								try {
									Log.d("TAG", "Mobile NUmber valid");
									SamastaPaymentReqModel model = new SamastaPaymentReqModel();
									// Double.valueOf throws NumberFormatException on text such as
									// "1.2.3"; the catch below only logs it, so no request is sent
									// and no alert appears.
									double amt = Double.valueOf(amount);
									model.setAmount(amt);
									model.setMobileNumber(mobileNum);
									model.setCustomerLoanData(samastaDemandData);
									model.setCorporateSuperMerchantId(superMerchId);
									String agencyCp = memberIdEt.getText()
											.toString().trim();
									model.setAgencyCode(agencyCp);
									String currentTime = Utils.getDate(
											new Date(), "dd-MM-yyyy HH:mm:ss");
									model.setDate(currentTime);
									// The login id comes from shared preferences under
									// USERNAME_PREF and is set on the request only when it is
									// non-empty.
									String loginId = dataSource.shardPreferences
											.getValue("USERNAME_PREF");
									if (Utils.isValidString(loginId)) {
										model.setBcLoginId(loginId);
									}
									model.setBcLatitude(latitude);
									model.setBcLongitude(longitude);
									// The same request object is stored in
									// Globals.samastaPaymentReqModel before the task is started
									// with it.
									Globals.samastaPaymentReqModel = model;
									Utils.logD("bbj");
									new PaymentInitiateTask().execute(model);
								} catch (Throwable e) {
									e.printStackTrace();
									Utils.logD("exception cust :" + e.toString());
								}
							} else {
								Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
										getString(R.string.valid_mobile));
							}
						} else {
							Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
									getString(R.string.valid_amount));
						}
					} else {
						Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
								getString(R.string.valid_employee_id));
					}
				} else {
					// Center lookup uses fetch type 2 and needs both fields; the center number is
					// checked first, so leaving both empty shows the center alert.
					if (isCenter) {
						String centerNo = centerNumEt.getText().toString()
								.trim();
						String branchId = branchIdEt.getText().toString().trim();
						if (Utils.isValidString(centerNo)) {
							if (Utils.isValidString(branchId)) {
								Utils.dismissKeyboard(centerNumEt);
								SamastaCustTokenCenterReqModel model = new SamastaCustTokenCenterReqModel();
								model.setBranchId(branchId);
								model.setCenterId(centerNo);
								model.setCorporateSuperMerchantId(326);
								model.setLoanFetchType(2);
								new TokenDataTask().execute(model);
							} else {
								Utils.showSimpleAlert(
										CmsSamastaBranchScreen.this,
										getString(R.string.valid_branch_id));
							}
						} else {
							Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
									getString(R.string.valid_center_num));
						}
					} else {
						String mobileNum = et_mobile_customer.getText()
								.toString().trim();
						SamastaPaymentReqModel model;
						if (Globals.samastaTokenResponse != null
								&& Globals.samastaTokenResponse.getData() != null) {
							if (Utils.isValidString(mobileNum)
									&& mobileNum.length() == 10) {
								SamastaTokenDemand demand = Globals.samastaTokenResponse
										.getData();
								model = new SamastaPaymentReqModel();
								// The token id from the fetched demand is sent as the agency code.
								model.setAgencyCode(demand.getTokenID());
								String customer_name = "";
								// The typed customer name, or "" when the field is blank, is
								// written into the demand object itself, which is then embedded in
								// the request by setSamastaTokenDemand.
								customer_name = et_customer_name.getText()
										.toString().isEmpty() ? "" : et_customer_name.getText().toString();
								demand.setCustomerName(customer_name);
								model.setMobileNumber(mobileNum);
								model.setCorporateSuperMerchantId(326);
								String currentTime = Utils.getDate(new Date(),
										"dd-MM-yyyy HH:mm:ss");
								model.setDate(currentTime);
								model.setBcLatitude(latitude);
								model.setBcLongitude(longitude);
								String loginId = dataSource.shardPreferences
										.getValue("USERNAME_PREF");
								model.setBcLoginId(loginId);
								// The amount comes from the demand's deposit amount, not from any
								// typed value.
								model.setAmount(demand.getDepositAmount());
								model.setSamastaTokenDemand(demand);
								// This block sits in the non-center branch, where isCenter is
								// false, so the request here carries 0.
								if (isCenter) {
									model.setIsCenter(1);
								} else {
									model.setIsCenter(0);
								}
								new PaymentTask().execute(model);
							} else {
								Utils.showSimpleAlert(CmsSamastaBranchScreen.this,
										getString(R.string.valid_mobile));
							}
						}

					}
				}
			}else if(vId == R.id.btn_scan){
				try {
					Intent intent = new Intent(CmsSamastaBranchScreen.this,
							CmsScanQrScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					intent.putExtra("AMOUNT", amount);
					Utils.logD("Amount : " + amount);
					intent.putExtra("LATITUDE", latitude);
					intent.putExtra("LONGITUDE", longitude);
					intent.putExtra("title", getTitle());
					intent.putExtra("is_from_satya_flow", true);

					intent.putExtra("IMEI", imei);
					startActivity(intent);
					finish();
				}catch(Throwable t){
					t.printStackTrace();
				}
			}
		}
	};

	/**
	 * Used after a successful center lookup; forwarding the result and finishing lets
	 * CmsSamastaCenterScreen reply directly to this activity's caller. CENTER_ID is added only in
	 * center mode.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsSamastaCenterScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		if (isCenter) {
			intent.putExtra("CENTER_ID", centerNumEt.getText().toString()
					.trim());
		}
		intent.putExtra("AMOUNT", amount);
		intent.putExtra("LATITUDE", latitude);
		intent.putExtra("LONGITUDE", longitude);
		intent.putExtra("IMEI", this.imei);
		startActivity(intent);
		finish();
	}

	/**
	 * Reads the launch extras, sets the title from the selected corporate model, binds the views
	 * and attaches the shared listeners. The four radio groups share changeListener and the four
	 * clickable views share listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_samasta_branch_screen);
		this.context = this;
		dataSource = new DataSource(context);
		Intent intent = getIntent();
		// With no intent, the extras stay null, superMerchId stays 0 and latitude and longitude
		// stay null.
		if (intent != null) {
			merchantid = intent.getStringExtra("MERCHANT_ID");
			Utils.logD("merchant id:" + merchantid);
			imei = intent.getStringExtra("IMEI");
			Utils.logD("imei :" + imei);
			latitude = intent.getDoubleExtra("LATITUDE", 0.0d);
			longitude = intent.getDoubleExtra("LONGITUDE", 0.0d);
			superMerchId = intent.getIntExtra("SUPER_MERCHANTID", -1);
			amount = intent.getStringExtra("AMOUNT");
		}
		selectedCorporateModel = Globals.selectedCorporateModel;
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		// The title is replaced only when the global model has a non-empty super merchant name;
		// otherwise the layout's own text stays.
		if (Globals.selectedCorporateModel != null) {
			String name = Globals.selectedCorporateModel.getSuperMerchantName();
			if (Utils.isValidString(name)) {
				screenTv.setText(name);
			}
		}

		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);
		amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);
		agentLayout = (LinearLayout) findViewById(R.id.layout_agent);
		amountTv = (TextView) findViewById(R.id.tv_amount);
		employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);

		customerLayout = (LinearLayout) findViewById(R.id.layout_customer);
		amountEt = (EditText) findViewById(R.id.et_amount);

		customer_name_layout = (LinearLayout) findViewById(R.id.customer_name_layout);
		et_customer_name = (EditText) findViewById(R.id.et_customer_name);

		typeRg = (RadioGroup) findViewById(R.id.rg_type);
		typeRg.setOnCheckedChangeListener(changeListener);
		customerTypeRg = (RadioGroup) findViewById(R.id.rg_customer_type);
		customerTypeRg.setOnCheckedChangeListener(changeListener);
		tokenLayout = (LinearLayout) findViewById(R.id.layout_token);
		tokenDetailsLayout = (LinearLayout) findViewById(R.id.layout_token_details);
		tokenEt = (EditText) findViewById(R.id.et_token_id);
		goIv = (ImageView) findViewById(R.id.iv_go_token);
		goIv.setOnClickListener(listener);
		goIvAgent = (ImageView) findViewById(R.id.iv_go);
		goIvAgent.setOnClickListener(listener);
		agentMlLayout = (LinearLayout) findViewById(R.id.layout_agent_ml);
		branchIdTv = (TextView) findViewById(R.id.tv_branch_id_token);
		custAmtTv = (TextView) findViewById(R.id.tv_cust_amt);
		detailsRg = (RadioGroup) findViewById(R.id.rg_details);
		detailsRg.setOnCheckedChangeListener(changeListener);
		mobileLayout = (LinearLayout) findViewById(R.id.layout_mobile);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		et_mobile_customer = (EditText)findViewById(R.id.et_mobile_customer);
		centerLayout = (LinearLayout) findViewById(R.id.layout_center);
		centerNumEt = (EditText) findViewById(R.id.et_center_number);
		branchIdEt = (EditText) findViewById(R.id.et_branch_id);
		layoutMemberId = (RelativeLayout)findViewById(R.id.layout_member_ids);
		memberIdEt = (EditText) findViewById(R.id.et_member_id);
		agentRg = (RadioGroup) findViewById(R.id.rg_agent);
		agentRg.setOnCheckedChangeListener(changeListener);
		amountEt.setText(amount);
		btn_scan = (Button)findViewById(R.id.btn_scan);
		btn_scan.setOnClickListener(listener);

		or_txt = (TextView)findViewById(R.id.or_txt);

	}

	/**
	 * Shared by the four radio groups and dispatched on the group id; each branch toggles layouts
	 * and the mode flags.
	 */
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int gId = group.getId();
			// Customer mode hides the scan button and the agent layout, and agent mode shows them.
			// Both hide Next, which reappears only after a lookup or when center is chosen.
			if (gId == R.id.rg_type) {
				if (checkedId == R.id.rb_customer) {
					isAgentSelected = false;
					btn_scan.setVisibility(View.GONE);
					or_txt.setVisibility(View.GONE);
					customerLayout.setVisibility(View.VISIBLE);
					agentLayout.setVisibility(View.GONE);

				} else if (checkedId == R.id.rb_agent) {
					isAgentSelected = true;
					btn_scan.setVisibility(View.VISIBLE);
					or_txt.setVisibility(View.VISIBLE);
					customerLayout.setVisibility(View.GONE);
					agentLayout.setVisibility(View.VISIBLE);

				}
				nextBtn.setVisibility(View.GONE);
			} else if (gId == R.id.rg_customer_type) {
				// Switching between token and center clears both global lookup results, so a
				// result from the other mode can't reach Next's token branch or goNext.
				if (checkedId == R.id.rb_token) {
					Globals.samastaCenterResponse = null;
					Globals.samastaTokenResponse = null;
					isCenter = false;
					tokenLayout.setVisibility(View.VISIBLE);
					centerLayout.setVisibility(View.GONE);
					tokenDetailsLayout.setVisibility(View.GONE);
					tokenEt.setText("");
				} else if (checkedId == R.id.rb_center) {
					Globals.samastaCenterResponse = null;
					Globals.samastaTokenResponse = null;
					isCenter = true;
					tokenLayout.setVisibility(View.GONE);
					centerLayout.setVisibility(View.VISIBLE);
					tokenDetailsLayout.setVisibility(View.GONE);
					branchIdEt.setText("");
					centerNumEt.setText("");
					// Center mode shows Next at once because the center lookup is started by Next
					// itself, whereas token mode uses the go icon.
					nextBtn.setVisibility(View.VISIBLE);
				}
			} else if (gId == R.id.rg_details) {
				// Yes reveals the mobile field and clears it; No only hides it and keeps any text.
				if (checkedId == R.id.rb_details_yes) {
					mobileLayout.setVisibility(View.VISIBLE);
					mobileEt.setText("");
				} else if (checkedId == R.id.rb_details_no) {
					mobileLayout.setVisibility(View.GONE);
				}
			} else if (gId == R.id.rg_agent) {
				// Yes confirms the looked-up employee and reveals the amount, mobile and Next
				// views. No clears the id and hides those views so that a new lookup is needed.
				if (checkedId == R.id.rb_agent_yes) {
					amountMobileLayout.setVisibility(View.VISIBLE);
					nextBtn.setVisibility(View.VISIBLE);
					setAgentData();
				} else if (checkedId == R.id.rb_agent_no) {
					Utils.showToast(context,
							getString(R.string.re_enter_employee_id));
					memberIdEt.setText("");
					// clearCheck fires this listener again with checkedId -1, which matches
					// neither branch.
					agentRg.clearCheck();
					layoutMemberId.setVisibility(View.VISIBLE);
					agentMlLayout.setVisibility(View.GONE);
					amountMobileLayout.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
				}
			}
		}
	};


	/**
	 * Returns true when no error is pending. Otherwise it shows a non-cancelable dialog with
	 * Globals.lastErrMsg, dismisses the progress dialog and empties the message so the same text
	 * is not shown twice. Callers continue only on true.
	 */
	private boolean showErrorDialog() {
		boolean isNotErr = true;
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, true, false);
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			isNotErr = false;
			errDlg.show();
		}
		return isNotErr;
	}

	/**
	 * Starts an agent payment by posting the request to the URL from getAmulPaymentUrl, then opens
	 * the OTP screen in agent mode.
	 */
	class PaymentInitiateTask extends
			AsyncTask<SamastaPaymentReqModel, Object, String> {
		@Override
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(SamastaPaymentReqModel... params) {
			try {

				String url = FingPayUtils.getAmulPaymentUrl();
				String str = "";
				SamastaPaymentReqModel accountRequest = params[0];
				// If the URL or the request is invalid the JSON stays empty, nothing is posted and
				// no error is recorded.
				if (Utils.isValidString(url) && accountRequest != null) {
					str = gson.toJson(accountRequest);
				}
				if (Utils.isValidString(str)) {
					Utils.logD(str);
					InputStream response = HttpRequest.postData(url, str,
							context);
					if (response != null) {
						trResponse = (PaymentResponse) Utils.parseResponse(
								response, PaymentResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							// Status 10006 turns the server message into the pending error. Any
							// other code stores the response in Globals whatever its status flag;
							// onPostExecute checks the status.
							if (trResponse.getStatusCode() == 10006L) {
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
				// An exception supplies the message only when no earlier message was set.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Success needs a true status and a non-empty message; that message becomes
			// Globals.fingpayTransactionId before the OTP screen opens.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (trResponse != null && trResponse.isStatus()) {
					if (Utils.isValidString(trResponse.getMessage())) {
						Globals.fingpayTransactionId = trResponse.getMessage();
						goNextAgent();
					}
				} else {
					// On failure, the response's message is shown through a second showErrorDialog
					// call; when there is no response or no message, nothing is shown.
					Globals.lastErrMsg = "";
					if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
						Globals.lastErrMsg = trResponse.getMessage();
						showErrorDialog();
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Opens the OTP screen for the customer flow, passing the amount, location, IMEI and
	 * IS_CENTER; the forwarded result goes to this activity's caller.
	 */
	private void goNextOtp() {
		Intent intent = new Intent(context, CmsOtpScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("AMOUNT", amount);
		intent.putExtra("LATITUDE", latitude);
		intent.putExtra("LONGITUDE", longitude);
		intent.putExtra("IMEI", this.imei);
		intent.putExtra("IS_CUSTOMER", true);
		intent.putExtra("IS_CENTER", isCenter);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the OTP screen for the agent flow with only the two flags and no amount or location
	 * extras.
	 */
	private void goNextAgent() {
		Utils.logD("gonext");
		Intent intent = new Intent(context, CmsOtpScreen.class);
		intent.putExtra("IS_CUSTOMER", false);
		intent.putExtra("IS_AGENT_FLAG_SATYA", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	/**
	 * Fills in the employee name, or blank when it is empty, clears the mobile field and reveals
	 * the payment inputs; it does nothing before a lookup has stored a record.
	 */
	private void setAgentData() {
		if (midlandAgentResponseModel != null) {
			String name = midlandAgentResponseModel.getEmployeeName();
			if (Utils.isValidString(name)) {
				employeeNameTv.setText(name);
			} else {
				employeeNameTv.setText("");
			}
			mobileEt.setText("");
			amountMobileLayout.setVisibility(View.VISIBLE);
			agentMlLayout.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Sends the token payment to the URL from getSamastaPaymentNewUrl. Unlike PaymentInitiateTask,
	 * a response with a false status becomes the pending error instead of being stored.
	 */
	class PaymentTask extends
			AsyncTask<SamastaPaymentReqModel, Object, String> {
		@Override
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(SamastaPaymentReqModel... params) {
			try {
				// Cleared first, so a response stored by an earlier request can't trigger
				// navigation if this one fails.
				Globals.paymentResponse = null;
				String url = FingPayUtils.getSamastaPaymentNewUrl();
				String str = "";
				SamastaPaymentReqModel accountRequest = params[0];
				if (Utils.isValidString(url) && accountRequest != null) {
					str = gson.toJson(accountRequest);
				}
				if (Utils.isValidString(str)) {
					Utils.logD(str);
					// The request is copied into Globals only when its JSON was built, just before
					// it is posted.
					Globals.samastaPaymentReqModel = accountRequest;
					InputStream response = HttpRequest.postData(url, str,
							context);
					if (response != null) {
						PaymentResponse tResponse = (PaymentResponse) Utils
								.parseResponse(response, PaymentResponse.class);
						if (tResponse != null) {
							Utils.logD(tResponse.toString());
							if (tResponse.getStatusCode() == 10006L) {
								isLogout = true;
								Globals.lastErrMsg = tResponse.getMessage();
							} else {
								if (tResponse.isStatus()) {
									Globals.paymentResponse = tResponse;

								} else {
									Globals.lastErrMsg = tResponse.getMessage();
								}
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				// Reads the global response, which is cleared before the request and set only
				// when this request succeeds.
				if (Globals.paymentResponse != null
						&& Globals.paymentResponse.isStatus()) {
					String message = Globals.paymentResponse.getMessage();
					if (Utils.isValidString(message)) {
						Globals.fingpayTransactionId = message;
						goNextOtp();
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles a ZXing scan result; parseActivityResult returns null when the result is not from
	 * the scanner, and then nothing further happens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			goBack = false;
		}
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, data);
		if (scanningResult != null) {
			scanContent = scanningResult.getContents();
			if (Utils.isValidString(scanContent)) {
				goBack = true;
				// Each double quote becomes a backslash and a quote; for example {"a":1} becomes
				// {\"a\":1} before it is placed in the request.
				scanContent = scanContent.replaceAll("\"", "\\\\\"");
				Utils.logD("Scan Content : " + scanContent);
				QrRequestModel model = new QrRequestModel();
				model.setBcLatitude(latitude);
				model.setBcLongitude(longitude);
				String loginId = dataSource.shardPreferences
						.getValue("USERNAME_PREF");
				if (Utils.isValidString(loginId)) {
					model.setBcLoginId(loginId);
				}
				model.setScannedQr(scanContent);
				new AmountTask().execute(model);

			}
		}
	}

	/**
	 * Submits the confirmed QR content to the URL from getBcReqUrl. It stores the whole response
	 * in Globals.cmsResponse and, on success, its data in Globals.cmsResponseModel.
	 */
	class SubmitTask extends AsyncTask<QrRequestModel, Object, String> {
		@Override
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(QrRequestModel... params) {
			try {
				Globals.cmsResponseModel = null;
				String url = FingPayUtils.getBcReqUrl();
				String str = "";
				QrRequestModel dropCashRequest = params[0];
				if (Utils.isValidString(url) && dropCashRequest != null) {
					str = gson.toJson(dropCashRequest);
				}
				if (Utils.isValidString(str)) {
					Utils.logD(str);
					InputStream response = HttpRequest.postData(url, str,
							context);
					if (response != null) {
						CmsResponse tResponse = (CmsResponse) Utils
								.parseResponse(response, CmsResponse.class);
						if (tResponse != null) {
							Utils.logD(tResponse.toString());
							Globals.cmsResponse = tResponse;
							long sc = tResponse.getStatusCode();
							// Either 10018 or 10006 sets isLogout and turns the server message
							// into the pending error.
							if (sc == 10018L
									|| sc == 10006L) {
								isLogout = true;
								Globals.lastErrMsg = tResponse.getMessage();
							} else {
								if (tResponse.isStatus()) {
									CmsResponseModel tQrResponse = tResponse
											.getData();
									if (tQrResponse != null) {
										Globals.cmsResponseModel = tQrResponse;
									} else {
										Globals.lastErrMsg = "No data";
									}
								} else {
									Globals.lastErrMsg = tResponse.getMessage();
								}
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		/**
		 * Unlike the other tasks, this one dismisses the progress and shows any error without
		 * using the result of showErrorDialog to gate anything.
		 */
		@Override
		protected void onPostExecute(String result) {
			Utils.dismissProgressDialog();
			showErrorDialog();
			if (Globals.cmsResponse != null && Globals.cmsResponse.isStatus()
					&& Globals.cmsResponseModel != null) {
				Globals.cmsResponseModel.getStatusCode();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the amount for a scanned QR from the URL from getAmountUrl; on success it shows the
	 * confirmation popup with that amount.
	 */
	class AmountTask extends AsyncTask<QrRequestModel, Object, String> {
		@Override
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(QrRequestModel... params) {
			try {
				String url = FingPayUtils.getAmountUrl();
				String str = "";
				QrRequestModel dropCashRequest = params[0];
				if (Utils.isValidString(url) && dropCashRequest != null) {
					str = gson.toJson(dropCashRequest);
				}
				if (Utils.isValidString(str)) {
					Utils.logD(str);
					InputStream response = HttpRequest.postData(url, str,
							context);
					if (response != null) {
						CollectCashResponse tResponse = (CollectCashResponse) Utils
								.parseResponse(response,
										CollectCashResponse.class);
						if (tResponse != null) {
							Utils.logD(tResponse.toString());
							long sc = tResponse.getStatusCode();
							if (sc == 10018L
									|| sc == 10006L) {
								isLogout = true;
								Globals.lastErrMsg = tResponse.getMessage();
							} else {
								if (tResponse.isStatus()) {
									CollectCashResponseModel tQrResponse = tResponse
											.getData();
									if (tQrResponse != null) {
										responseModel = tQrResponse;
									} else {
										Globals.lastErrMsg = "No data";
									}
								} else {
									Globals.lastErrMsg = tResponse.getMessage();
								}
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();

				if (responseModel != null) {
					// This local amount hides the field of the same name; it is the amount
					// returned for the scan.
					double amount = responseModel.getAmount();
					showPopup(amount, scanContent);
				}

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Confirmation dialog for a QR collection. Yes builds a new request with the same scanned
	 * content and runs SubmitTask, while No only closes the dialog.
	 */
	public class CustomPopUp extends Dialog {
		private Button yesBtn, noBtn;
		private double amt;
		private String cont;
		private TextView messageTv;

		public CustomPopUp(double amount, String content) {
			super(CmsSamastaBranchScreen.this, R.style.CustomAlertDialog);
			amt = amount;
			cont = content;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_popup);

			messageTv = (TextView) findViewById(R.id.tv_message);
			// Shows the cash_drop_amt text, the formatted amount and then the cash_drop_conf text,
			// separated by a space and a full stop.
			messageTv.setText(getString(R.string.cash_drop_amt) + " "
					+ Utils.getFormattedPrice(amt) + ". "
					+ getString(R.string.cash_drop_conf));
			yesBtn = (Button) findViewById(R.id.btn_yes);
			yesBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					QrRequestModel model = new QrRequestModel();
					model.setBcLatitude(latitude);
					model.setBcLongitude(longitude);
					String loginId = dataSource.shardPreferences
							.getValue("USERNAME_PREF");
					if (Utils.isValidString(loginId)) {
						model.setBcLoginId(loginId);
					}
					model.setScannedQr(cont);
					new SubmitTask().execute(model);

				}
			});
			noBtn = (Button) findViewById(R.id.btn_no);
			noBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

				}
			});

		}
	}

	/**
	 * Making the popup non-cancelable means back and outside taps don't close it, so the user must
	 * choose Yes or No.
	 */
	private void showPopup(double amount, String content) {
		CustomPopUp customOptionalDialog = new CustomPopUp(amount, content);
		customOptionalDialog.show();
		customOptionalDialog.setCancelable(false);

	}

	/**
	 * Builds a result intent with TRANS_STATUS and MESSAGE, and with TXN_ID and TRANS_TIMESTAMP
	 * when the response data carries them. It then sets the result and finishes.
	 */
	public void close(CmsResponse response) {
		Utils.logD("close : " + response.toString());

		String msg = response.getMessage();
		Toast.makeText(context, "message :" + msg, Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.putExtra("TRANS_STATUS", response.isStatus());
		Utils.logD("TRANS_STATUS : " + true);

		intent.putExtra("MESSAGE", msg);
		Utils.logD("MESSAGE : " + msg);

		CmsResponseModel model = response.getData();
		if (model != null) {
			String txnId = model.getMerchantTxnId();
			if (Utils.isValidString(txnId)) {
				intent.putExtra("TXN_ID", txnId);
				Utils.logD("TX_ID : " + txnId);
			}

			String timestamp = model.getTransactionTimestamp();
			if (Utils.isValidString(timestamp)) {
				intent.putExtra("TRANS_TIMESTAMP", timestamp);
				Utils.logD("TRANS_TIMESTAMP : " + timestamp);
			}
		}

		if (response != null) {
			Utils.logD("Result ok");
			setResult(RESULT_OK, intent);
		} else {
			Utils.logD("Result cancelled");
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}

	/**
	 * One task serves both customer lookups. isCenter is read on the background thread when the
	 * reply is parsed, so it decides whether the reply is treated as a center or a token response.
	 */
	public class TokenDataTask extends
			AsyncTask<SamastaCustTokenCenterReqModel, Object, Object> {
		@Override
		protected void onPreExecute() {
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			Utils.getProgressDialog(context);
			Utils.logD("Show dialog");
		}

		@Override
		protected Void doInBackground(SamastaCustTokenCenterReqModel... params) {
			try {
				SamastaCustTokenCenterReqModel model = params[0];
				String str = gson.toJson(model);
				String url = FingPayUtils.getSamastaCustUrl();
				// When the URL or the JSON is empty nothing is posted and no error is set, so
				// onPostExecute shows Next without a result.
				if (Utils.isValidString(url) && Utils.isValidString(str)) {
					InputStream response = HttpRequest.postData(url, str,
							context);
					if (response != null) {
						if (isCenter) {
							SamastaCenterResponse centerResponse = (SamastaCenterResponse) Utils
									.parseResponse(response,
											SamastaCenterResponse.class);
							if (centerResponse != null) {
								Utils.logD(centerResponse.toString());
								if (centerResponse.isStatus()) {
									Globals.samastaCenterResponse = centerResponse;
								} else {
									Globals.lastErrMsg = centerResponse
											.getMessage();
								}
							} else {
								if (!Utils.isValidString(Globals.lastErrMsg)) {
									Globals.lastErrMsg = getString(R.string.response_null);
								}
							}
						} else {
							SamastaTokenResponse tokenResponse = (SamastaTokenResponse) Utils
									.parseResponse(response,
											SamastaTokenResponse.class);
							if (tokenResponse != null) {
								if (tokenResponse.isStatus()) {
									Globals.samastaTokenResponse = tokenResponse;
								} else {
									Globals.lastErrMsg = tokenResponse
											.getMessage();
								}
							} else {
								if (!Utils.isValidString(Globals.lastErrMsg)) {
									Globals.lastErrMsg = getString(R.string.response_null);
								}
							}
						}
					} else {
						if (!Utils.isValidString(Globals.lastErrMsg)) {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		/**
		 * On success it shows Next. In center mode it moves to the center screen once a center
		 * response is stored; in token mode it shows the branch id and the deposit amount,
		 * formatted with pattern "#######0", in the token details.
		 */
		@Override
		protected void onPostExecute(Object result) {
			Utils.dismissProgressDialog();
			Utils.logD("Dialog dismiss");
			if (showErrorDialog()) {
				nextBtn.setVisibility(View.VISIBLE);
				if (isCenter) {
					if (Globals.samastaCenterResponse != null) {
						goNext();
					}
				} else {
					if (Globals.samastaTokenResponse != null) {
						SamastaTokenDemand demand = Globals.samastaTokenResponse
								.getData();
						if (demand != null) {
							String branchId = demand.getOurBranchID();
							if (Utils.isValidString(branchId)) {
								branchIdTv.setText(branchId);
							}
							tokenDetailsLayout.setVisibility(View.VISIBLE);
							String amnt = Utils.getFormattedPrice(
									demand.getDepositAmount(), "#######0");
							if (Utils.isValidString(amnt)) {
								custAmtTv.setText(getString(R.string.Rs) + " "
										+ amnt);
							}
						}
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Looks up the employee id at the URL from getMidlandReqUrl and stores the returned record in
	 * midlandAgentResponseModel for setAgentData and the Next check.
	 */
	class AgencyTask extends
			AsyncTask<MahindraReqModel, Object, String> {
		@Override
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(MahindraReqModel... params) {
			try {
				String url = FingPayUtils.getMidlandReqUrl();
				String str = "";
				MahindraReqModel reqModel = params[0];
				if (Utils.isValidString(url) && reqModel != null) {
					str = gson.toJson(reqModel);
				}
				if (Utils.isValidString(str)) {
					Utils.logD(str);
					InputStream response = HttpRequest.postData(url, str,
							context);
					if (response != null) {
						MidlandAgentResponse tResponse = (MidlandAgentResponse) Utils
								.parseResponse(response,
										MidlandAgentResponse.class);
						if (tResponse != null) {
							Utils.logD(tResponse.toString());
							if (tResponse.getStatusCode() == 10006L) {
								isLogout = true;
								Globals.lastErrMsg = tResponse.getMessage();
							} else {
								if (tResponse.isStatus()) {
									MidlandAgentResponseModel responseModel = tResponse
											.getData();
									if (responseModel != null) {
										midlandAgentResponseModel = responseModel;
									} else {
										Globals.lastErrMsg = "No data";
									}
								} else {
									Globals.lastErrMsg = tResponse.getMessage();
								}
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A stored record clears the agent radio so the user has to confirm with Yes. With a
			// name, the name is shown while the amount and Next stay hidden; without one, the
			// details stay hidden.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (midlandAgentResponseModel != null) {
					agentRg.clearCheck();
					String employeeName = midlandAgentResponseModel
							.getEmployeeName();
					if (Utils.isValidString(employeeName)) {
						employeeNameTv.setText(employeeName);
						agentMlLayout.setVisibility(View.VISIBLE);
						amountMobileLayout.setVisibility(View.GONE);
						nextBtn.setVisibility(View.GONE);
					} else {
						agentMlLayout.setVisibility(View.GONE);
						amountMobileLayout.setVisibility(View.GONE);
					}
				}
			}
			super.onPostExecute(result);
		}
	}
}

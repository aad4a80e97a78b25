/*
 * Runs a distributor payment in two network steps before handing off to the OTP screen. Tapping
 * the go icon looks up the entered distributor code through AmulDetailsTask, which fills
 * detailModel and shows the distributor's name and number. Choosing the yes radio button reveals
 * the amount field and the Next button, while no resets the form. Next builds a PaymentReqModel
 * from the amount, the looked-up code and detailModel, stores it in Globals and posts it through
 * PaymentTaskAmul; on success the flow moves to CmsOtpScreen. Both tasks report failures through
 * Globals.lastErrMsg, which showErrorDialog displays and clears.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulDetailsModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

public class CmsAmulScreen extends Activity {

	private Gson gson = new Gson();
	private Context context;
	private TextView screenTv, tradeBalTv;
	private Button nextBtn;
	private EditText distributorIdEt, amountEt;
	private ImageView goIv;
	private CustomDialogRnfi errDlg;
	/**
	 * Set by PaymentTaskAmul on status code 10006 and reset by the next showErrorDialog call,
	 * which then builds the dialog with its last flag true.
	 */
	private boolean isLogout = false;
	private String amount;
	private Double latitude, longitude;
	// responses
	private PaymentResponse trResponse;
	private double tradeBalance = 0;
	/**
	 * Distributor returned by the last successful lookup; it is cleared at the start of each
	 * lookup and when the user answers no, and the Next handler reads its mobile number and name.
	 */
	private AmulDetailsModel detailModel;
	private String lookupSapCode;
	private DataSource dataSource;

	private AmulResponseModel agentResponseModel = null;
	private RadioGroup distributorRg;
	private LinearLayout distributorLayout, amountLayout;
	/**
	 * distributorRg and radioGroup are both found by R.id.rg_distributor, so they name the same
	 * view and share one listener.
	 */
	private RadioGroup radioGroup;
	private TextView distributorNameTv;
	private TextView distributorNumberTv;
	private CheckBox checkBox;
	private TextView termsTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_amul_screen);
		context = this;

		dataSource = new DataSource(context);

		Intent i = getIntent();
		if (i != null) {
			// When an AMOUNT extra is supplied, the amount field is filled and locked below;
			// missing coordinates default to 0.
			amount = i.getStringExtra("AMOUNT");
			latitude = i.getDoubleExtra("LATITUDE", 0);
			longitude = i.getDoubleExtra("LONGITUDE", 0);

		}

		// screen title
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.amul));

		// trade bal
		tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);

		distributorIdEt = (EditText) findViewById(R.id.et_distributor_id);

		// go
		goIv = (ImageView) findViewById(R.id.iv_go);
		goIv.setOnClickListener(listener);
		radioGroup = (RadioGroup) findViewById(R.id.rg_distributor);
		radioGroup.setOnCheckedChangeListener(changeListener);

		distributorLayout = (LinearLayout) findViewById(R.id.layout_distributor);

		distributorNameTv = (TextView) findViewById(R.id.tv_distributor_name);
		distributorNumberTv = (TextView) findViewById(R.id.tv_distributor_number);
		// Distributor radio group
		distributorRg = (RadioGroup) findViewById(R.id.rg_distributor);
		distributorRg.setOnCheckedChangeListener(changeListener);

		amountEt = (EditText) findViewById(R.id.et_amount);

		amountLayout = (LinearLayout) findViewById(R.id.layout_amount);

		if (Utils.isValidString(amount)) {
			amountEt.setText(amount);
			amountEt.setEnabled(false);
			amountEt.setAlpha(0.5f);
		} else {
			amountEt.setEnabled(true);
			amountEt.setAlpha(1.0f);
		}

		// next
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(listener);
		// Clears shared state from any earlier payment so stale values are not left in Globals.
		Globals.otpModel = null;
		Globals.paymentReqModel = null;

	}

	// on click listener
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.iv_go) {
				String distributorId = distributorIdEt.getText().toString()
						.trim();
				if (Utils.isValidString(distributorId)) {
					Utils.dismissKeyboard(distributorIdEt);
					AmulReqModel model = new AmulReqModel();

					model.setSapCode(distributorId);
					// 612 is sent as the corporate super merchant id in both the lookup and the
					// payment request.
					model.setCorporateSuperMerchantId(612);
					// Remembered so the payment uses the code that was actually looked up, even if
					// the text field is edited afterwards.
					lookupSapCode = distributorId;
					new AmulDetailsTask().execute(model);

				} else {
					Utils.showSimpleAlert(CmsAmulScreen.this,
							getString(R.string.valid_distributor));
				}
			} else if (id == R.id.btn_next) {
				String amountStr = amountEt.getText().toString().trim();
				// Only the literal "0" is rejected here; text such as "0.0" or a non-number
				// passes, and a non-number is reported when parsed below.
				if (!Utils.isValidString(amountStr)
						|| amountStr.equalsIgnoreCase("0")) {
					Utils.showSimpleAlert(CmsAmulScreen.this,
							getString(R.string.valid_amount));
					return;

				}
				double amountNum;
				try {
					amountNum = Double.valueOf(amountStr);
				} catch (NumberFormatException e) {
					Utils.showSimpleAlert(CmsAmulScreen.this,
							getString(R.string.valid_amount));
					return;
				}

				try {
					Utils.dismissKeyboard(amountEt);
					// payment request
					PaymentReqModel model = new PaymentReqModel();
					double amt = Double.valueOf(amountStr);
					model.setAmount(amt);

					// The code last looked up, so it matches detailModel below.
					String agencyCode = lookupSapCode;
					if (Utils.isValidString(agencyCode)) {
						model.setAgencyCode(agencyCode);
					}
					model.setCorporateSuperMerchantId(612);
					// detailModel is filled by a successful lookup; the Next button is made
					// visible by choosing rb_yes, which is offered once that lookup shows the
					// distributor.
					model.setMobileNumber(detailModel.getMobileNumber());
					String agencyName = detailModel.getEmployeeName();
					if (Utils.isValidString(agencyName)) {
						model.setAgencyName(agencyName);
					}

					String bcId = dataSource.shardPreferences
							.getValue("USERNAME_PREF");
					if (Utils.isValidString(bcId)) {
						model.setBcLoginId(bcId);
					}

					model.setBcLatitude(latitude);
					model.setBcLongitude(longitude);
					model.setDate(Utils.getDate(new Date(),
							"dd-MM-yyyy HH:mm:ss"));

					// Kept in Globals before sending so it stays available after goNext finishes
					// this activity.
					Globals.paymentReqModel = model;

					new PaymentTaskAmul().execute(model);

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}
	};

	// alert dialog
	private boolean showErrorDialog() {
		// Returns true when no error is pending, so callers go on with their normal result.
		// Otherwise it shows the message once, clears it so a second call returns true, dismisses
		// progress and returns false.
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			if (isLogout) {
				// error dialog
				isLogout = false;
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false,
						true);

			} else {
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false,
						false);

			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			return false;
		} else {
			return true;
		}
	}

	// goNext screen
	private void goNext() {
		Intent intent = new Intent(CmsAmulScreen.this, CmsOtpScreen.class);
		// FORWARD_RESULT passes this activity's result target on to CmsOtpScreen, so whatever
		// started this screen receives the OTP screen's result; finish removes this screen from
		// the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	// Background Async Task to send payment request to payment service to
	// initiate transaction
	class PaymentTaskAmul extends AsyncTask<PaymentReqModel, Object, String> {

		// Before starting background thread Show Progress Dialog
		@Override
		protected void onPreExecute() {
			// hide old progress
			Utils.dismissProgressDialog();
			// Cleared first so onPostExecute only sees errors from this request.
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		// send payment request
		@Override
		protected String doInBackground(PaymentReqModel... model) {
			try {
				String url = FingPayUtils.getAmulPaymentUrl();
				String jsonRequest = "";
				PaymentReqModel m = model[0];
				if (Utils.isValidString(url) && m != null) {
					jsonRequest = gson.toJson(m);
				}
				if (Utils.isValidString(jsonRequest)) {
					Utils.logD(jsonRequest);
					// sending request and receiving response
					InputStream httpResponse = HttpRequest.postData(url,
							jsonRequest, context);

					// parse the response
					if (httpResponse != null) {
						trResponse = (PaymentResponse) Utils.parseResponse(
								httpResponse, PaymentResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							// logout case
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
			} catch (Exception ex) {
				// A message set before the exception is kept; the exception text is used only when
				// none was set.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}
			return null;
		}

		// After completing background task Dismiss the progress dialog and show
		// the data
		@Override
		protected void onPostExecute(String result) {
			// showErrorDialog returns false after showing a pending error, so the success path
			// runs only when the background step recorded none.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (trResponse != null && trResponse.isStatus()) {
					if (Utils.isValidString(trResponse.getMessage())) {
						// On success the message field carries the transaction id; a success with
						// an empty message neither moves on nor shows an error.
						Globals.fingpayTransactionId = trResponse.getMessage();
						goNext();
					}
				} else {
					// A failed status with a message is shown through showErrorDialog; with no
					// response or no message, nothing is shown.
					Globals.lastErrMsg = "";
					if (trResponse != null
							&& Utils.isValidString(trResponse.getMessage())) {
						Globals.lastErrMsg = trResponse.getMessage();
						showErrorDialog();
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	// Background Async Task to get distributor details
	class AmulDetailsTask extends AsyncTask<AmulReqModel, Object, String> {

		// Before starting background thread Show Progress Dialog
		@Override
		protected void onPreExecute() {
			// hide old progress
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			// After the progress dialog opens, detailModel is cleared so a failed lookup leaves no
			// earlier distributor for the Next handler.
			Utils.getProgressDialog(context);
			// init
			detailModel = null;
		}

		// fetch distributor details
		@Override
		protected String doInBackground(AmulReqModel... params) {
			try {
				String url = FingPayUtils.getAmulReqUrl();
				String jsonRequest = "";
				AmulReqModel m = params[0];
				if (Utils.isValidString(url) && m != null) {
					jsonRequest = gson.toJson(m);
				}
				if (Utils.isValidString(jsonRequest)) {
					Utils.logD(jsonRequest);
					// sending request and receiving response
					InputStream httpResponse = HttpRequest.postData(url,
							jsonRequest, context);

					// parse the response
					if (httpResponse != null) {
						AmulResponse trResponse = (AmulResponse) Utils
								.parseResponse(httpResponse,
										AmulResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							// A false status puts the server's message into lastErrMsg; a true
							// status without data sets the fixed "No data" message.
							if (trResponse.isStatus()) {
								AmulDetailsModel model = trResponse.getData();
								if (model != null) {
									detailModel = model;
								} else {
									Globals.lastErrMsg = "No data";
								}
							} else {
								Globals.lastErrMsg = trResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception ex) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}
			return null;
		}

		// After completing background task Dismiss the progress dialog and show
		// the data
		@Override
		protected void onPostExecute(String result) {
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				// populate data
				if (detailModel != null) {
					// clearCheck fires changeListener with -1, which matches neither branch, so an
					// amount section shown for an earlier distributor stays as it was.
					radioGroup.clearCheck();
					String name = detailModel.getEmployeeName();
					String mobile = detailModel.getMobileNumber();
					// The confirmation block is shown only when both name and mobile are present;
					// otherwise it is hidden.
					if (Utils.isValidString(name) && Utils.isValidString(mobile)) {
						distributorNameTv.setText(name);
						distributorNumberTv.setText(mobile);
						distributorLayout.setVisibility(View.VISIBLE);
					} else {
						distributorLayout.setVisibility(View.GONE);
					}

				}
			}
			super.onPostExecute(result);
		}
	}

	// distributor confirmation: show amount entry or ask to re-enter
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Yes reveals amount entry and Next; no clears the code, the shown distributor and
			// detailModel, so the user must look the distributor up again.
			if (checkedId == R.id.rb_yes) {
				amountLayout.setVisibility(View.VISIBLE);
				nextBtn.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.rb_no) {
				Utils.showToast(context,
						getString(R.string.reenter_distributor));
				distributorIdEt.setText("");
				// clearCheck re-enters this listener with -1, which falls through both branches,
				// so there is no loop.
				radioGroup.clearCheck();
				distributorLayout.setVisibility(View.GONE);
				amountLayout.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				detailModel = null;
				Utils.showSimpleAlert(CmsAmulScreen.this,
						getString(R.string.reenter_distributor));
			}

		}
	};
}

/*
 * Scans a QR code with the ZXing scanner, sends it as JSON together with the location, stored
 * username and IMEI to a URL from FingPayUtils, and opens CmsTataCapitalScreen with the parsed
 * reply. onCreate reads the intent extras and sets the title, the button starts the scan, and
 * onActivityResult builds a QrRequestModel and runs AmountTask. The task stores the reply in
 * responseModel or writes a message to Globals.lastErrMsg. onPostExecute then either shows that
 * message in a dialog or moves on. Globals.lastErrMsg is shared across these steps as the error
 * channel.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.QrRequestModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsTataCapitalScanScreen extends Activity {

	private CustomDialogRnfi errDlg;
	private TextView screenTv;
	
	private int superMerchantID;
	private Button scanBtn;

	private DataSource dataSource;

	private Gson gson = new Gson();
	private Context context;
	private Double latitude, longitude;
	private String imei;
	/**
	 * Set in the background task for status codes 10006 and 10018, then read and reset by
	 * showErrorDialog to pick the dialog's last constructor flag.
	 */
	private boolean isLogout;
	private boolean goBack = false;

	/**
	 * Written on the background thread and read in goNext, which passes it on as the RESP_MODEL
	 * extra.
	 */
	TataCapitalQrResponseModel responseModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_scan_screen);
		context = this;
		dataSource = new DataSource(context);
		final Intent intent = getIntent();
		if (intent != null) {
			// Coordinates default to 0.0 when the extras are absent.
			latitude = intent.getDoubleExtra("LATITUDE", 0.0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
			imei = intent.getStringExtra("IMEI");
			superMerchantID = intent.getIntExtra("SUPER_MERCHANTID", -1);
		}

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		// The title is picked by comparing the selected corporate id with fixed values; any other
		// id falls back to the name in Globals.selectedCorporateModel.
		if (Globals.selectedCorporate == 1099) {
			screenTv.setText("Tata Capital");
		} else if (Globals.selectedCorporate == 1108) {
			screenTv.setText("Leyan Global");
		}else if (Globals.selectedCorporate == 1117) {
			screenTv.setText("NIF");
		}else if(Globals.selectedCorporate == 1131){
			screenTv.setText(getString(R.string.rnvp_tch));
		}
		else {
			screenTv.setText(Globals.selectedCorporateModel.getSuperMerchantName());
		}

		scanBtn = (Button) findViewById(R.id.btn_scan_qr);
		scanBtn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_scan_qr) {
				try {
					IntentIntegrator scanIntegrator = new IntentIntegrator(
							CmsTataCapitalScanScreen.this);
					scanIntegrator.addExtra("SAVE_HISTORY", false);
					scanIntegrator.initiateScan();
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Returns true when no message is pending. Otherwise it shows a non-cancelable dialog, clears
	 * the message and returns false. For example, lastErrMsg "No data" shows the dialog, and
	 * goNext is skipped.
	 */
	private boolean showErrorDialog() {
		boolean isNotErr = true;
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {

			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false,
						true);
			} else {
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false,
						false);
			}

			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			// Clearing the message keeps it from showing again on the next check.
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			isNotErr = false;
			errDlg.show();
		}
		return isNotErr;
	}

	private void goNext() {
		Intent intent = new Intent(context, CmsTataCapitalScreen.class);
		// FLAG_ACTIVITY_FORWARD_RESULT hands any result expected from this activity to
		// CmsTataCapitalScreen, and finish removes the scan screen from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.putExtra("RESP_MODEL", responseModel);
		startActivity(intent);
		finish();

	}

	/**
	 * Handle results
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 0) {
			goBack = false;
		}
		// parseActivityResult returns null when the request code is not the scanner's, so other
		// results are ignored.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, data);
		if (scanningResult != null) {
			String scanContent = scanningResult.getContents();

			if (Utils.isValidString(scanContent)) {
				goBack = true;
				// Puts a backslash before each double quote, so a"b becomes a\"b.
				scanContent = scanContent.replaceAll("\"", "\\\\\"");

				Utils.logD("Scan Content : " + scanContent);

				QrRequestModel model = new QrRequestModel();
				model.setBcLatitude(latitude);
				model.setBcLongitude(longitude);
				String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
				// The username and IMEI are set only when they are non-empty.
				if (Utils.isValidString(user)) {
					model.setBcLoginId(user);
				}
				model.setScannedQr(scanContent);
				if (Utils.isValidString(imei)) {
					model.setImei(imei);
				}
				new AmountTask().execute(model);
			}
		}
	}

	class AmountTask extends AsyncTask<QrRequestModel, Object, String> {

		@Override
		protected void onPreExecute() {
			// The task replaces any open progress dialog and resets the error state so that
			// nothing from an earlier request carries over.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
			isLogout = false;
		}

		@Override
		protected String doInBackground(QrRequestModel... params) {

			try {
				String url = FingPayUtils.getTataCapitalScanUrl();
				String data = "";
				// If the URL is not valid, data stays empty and nothing is posted.
				if (Utils.isValidString(url)) {

					QrRequestModel dropCashRequest = params[0];
					if (dropCashRequest != null) {
						data = gson.toJson(dropCashRequest);
					}

				}

				if (Utils.isValidString(data)) {
					Utils.logD(data);
					InputStream httpResponse = HttpRequest.postData(
							url, data, context);

					if (httpResponse != null) {

						TataCapitalQrResponse trResponse = (TataCapitalQrResponse) Utils
								.parseResponse(httpResponse,
								TataCapitalQrResponse.class);

						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							long code = trResponse.getStatusCode();
							// These two codes mark the message for the logout dialog variant. For
							// every other code, the status flag decides between storing the data
							// and storing the server message.
							if (code == 10006 || code == 10018) {
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else {
								if (trResponse.isStatus()) {

									TataCapitalQrResponseModel model = trResponse
											.getData();
									if (model != null) {
										responseModel = model;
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
					}
				}

			} catch (Exception e) {
				// An exception's text is used only when no earlier step has already set a message.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}

			// The return value is not used, because the outcome travels through responseModel and
			// Globals.lastErrMsg.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread once the request has finished, and moves on only when no error
			// dialog was shown.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				goNext();
			}
			super.onPostExecute(result);
		}

	}

}

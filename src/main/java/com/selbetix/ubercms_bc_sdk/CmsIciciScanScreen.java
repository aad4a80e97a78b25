/*
 * Scans a QR code, parses it as JSON into an IciciQrInfo, checks the denomination total, and
 * copies its fields into an IciciQrInfoPostModel. That model is wrapped in an IciciQrPostModel
 * with the location passed in the intent, merchant id, stored login name and IMEI. QrPostTask
 * posts the model in the background. On success it writes the returned FingPay transaction id and
 * status id back into the same object held in postModelicic, which goNext serializes into the
 * "postmodel" extra for CmsIciciAgentScreen. Errors flow through Globals.lastErrMsg and are shown
 * by showErrorDialog, with isLogout choosing the logout dialog variant.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfo;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfoPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsIciciScanScreen extends Activity{

	private Context context;
	private DataSource dataSource;
	private Button scanBtn;
	private TextView screenTv;
	private boolean goBack = false;
	private Gson gson = new Gson();
	private CustomDialogRnfi errDlg;
	/**
	 * Filled from the LATITUDE and LONGITUDE extras, defaulting to 0; they stay null only if the
	 * activity has no intent.
	 */
	private Double latitude;
	private Double longitude;
	private boolean isLogout;
	IciciQrResponse trResponse;
	/**
	 * Shared by onActivityResult, QrPostTask and goNext, so all three read and update one object.
	 */
	IciciQrPostModel postModelicic;
	
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			if (v.getId() == R.id.btn_scan_qr) {
				try {
					IntentIntegrator scanIntegrator = new IntentIntegrator(CmsIciciScanScreen.this);
					scanIntegrator.addExtra("SAVE_HISTORY", false);
					scanIntegrator.initiateScan();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		}
		
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_scan_screen);
		
		context=this;
		dataSource=new DataSource(context);
		
		Intent intent = getIntent();
		if (intent != null) {

			latitude = intent.getDoubleExtra("LATITUDE", 0d);
			longitude = intent.getDoubleExtra("LONGITUDE", 0d);
		}
		
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.icici));
		
		scanBtn = (Button) findViewById(R.id.btn_scan_qr);
		scanBtn.setOnClickListener(listener);

	}

	
	/**
	 * Returns true when no error is pending; otherwise it shows a non-cancelable dialog, clears
	 * the message and the progress dialog, and returns false.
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
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			isNotErr = false;
			errDlg.show();
		}

		return isNotErr;
	}
	
	private void goNext(){
		
		Intent intent = new Intent(context, CmsIciciAgentScreen.class);
		Gson gson = new Gson();
		// The JSON includes the status id and transaction id that QrPostTask set, because this
		// runs only after a successful post.
		String json = gson.toJson(postModelicic);
		
		
		intent.putExtra("postmodel", json);
		// Passes this activity's result target on to the agent screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		
		startActivity(intent);
		finish();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_CANCELED) {
			goBack = false;

		}

		// A null result means the returned activity was not the scanner, so nothing happens.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, data);
		if (scanningResult != null) {

			String scanContent = scanningResult.getContents();

			if (Utils.isValidString(scanContent)) {
				goBack=true;
				// Everything from parsing to starting the task is inside this try, so non-JSON
				// scan text makes Gson throw and shows the "Please Scan Valid QR" toast.
				try {
					
					Utils.logD("Scan Content : "+scanContent);
					
					IciciQrInfo info = gson.fromJson(scanContent, IciciQrInfo.class);
					
					if (info != null) {
						
						Utils.logD(info.toString());
						
						double total = info.getTotalAmount();
						
						// the denominations must add up to the QR's total amount
						double tot = (info.getDenominations10()*10)+(info.getDenominations20()*20)+(info.getDenominations50()*50)+(info.getDenominations100()*100)+(info.getDenominations200()*200)+(info.getDenominations500()*500)+(info.getDenominations2000()*2000)+info.getDenominationsCoins();
						if(total == tot){
							
							IciciQrPostModel postModel= new IciciQrPostModel();
							IciciQrInfoPostModel qrInfo = new IciciQrInfoPostModel();
							
							String bank = info.getBank();
							if (Utils.isValidString(bank)) {
								qrInfo.setBank(bank);
							}
							
							// Counts are copied unconditionally, zeros included, while string
							// fields below are copied only when non-empty.
							int denominationsCoins = info.getDenominationsCoins();
							qrInfo.setDenominationsCoins(denominationsCoins);
							int denominations2000 = info.getDenominations2000();
							qrInfo.setDenominations2000(denominations2000);
							int denominations500 = info.getDenominations500();
							qrInfo.setDenominations500(denominations500);
							int denominations200 = info.getDenominations200();
							qrInfo.setDenominations200(denominations200);
							int denominations100 = info.getDenominations100();
							qrInfo.setDenominations100(denominations100);
							int denominations50 = info.getDenominations50();
							qrInfo.setDenominations50(denominations50);
							int denominations20 = info.getDenominations20();
							qrInfo.setDenominations20(denominations20);
							int denominations10 = info.getDenominations10();
							qrInfo.setDenominations10(denominations10);
							

							String stopID = info.getStopID();
							if (Utils.isValidString(stopID)) {
								qrInfo.setStopID(stopID);
							}
							
							String divisionCode = info.getDivisionCode();
							if (Utils.isValidString(divisionCode)) {
								qrInfo.setDivisionCode(divisionCode);
							}
							
							String subCustCode = info.getSubCustCode();
							if (Utils.isValidString(subCustCode)) {
								qrInfo.setSubCustCode(subCustCode);
							}
							
							String depositSlipNumber = info.getDepositSlipNumber();
							if (Utils.isValidString(depositSlipNumber)) {
								qrInfo.setDepositSlipNumber(depositSlipNumber);
							}
							
							double totalAmount = info.getTotalAmount();
							qrInfo.setTotalAmount(totalAmount);
							
							String custCode = info.getCustCode();
							if (Utils.isValidString(custCode)) {
								qrInfo.setCustCode(custCode);
							}
							
							String hierarchyCode = info.getHierarchyCode();
							if (Utils.isValidString(hierarchyCode)) {
								qrInfo.setHierarchyCode(hierarchyCode);
							}
							
							String accountNumber = info.getAccountNumber();
							if (Utils.isValidString(accountNumber)) {
								qrInfo.setAccountNumber(accountNumber);
							}
							
							
							
							postModel.setQrInfo(qrInfo);
							
							// These may be null when the activity was started without an intent.
							postModel.setBcLatitude(latitude);
							postModel.setBcLongitude(longitude);
							
							if (Globals.merchantLoginData!=null) {
								Integer merchId = Globals.merchantLoginData.getMerchantId();
								if (merchId!=null) {
									postModel.setBcId(merchId);
								}
								
								
							}
							// The login id comes from the USERNAME_PREF shared preference.
							postModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
							
							postModel.setCorporateId(443);
							postModel.setImei(Utils.getImei(context));
							
							// Stored before the post so the background task can update this same
							// object.
							postModelicic = postModel;
							
							
							Utils.logD("fp postmodel icici:"+postModelicic.toString());
							new QrPostTask().execute(postModel);
						}
						
						else{
							Utils.showSimpleAlert(this, getString(R.string.total_mismatch));
						}
					}
				} 
				catch (Exception e) {
					Toast.makeText(context, "Please Scan Valid QR", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}


				
				
			}

			
		}

	}
	
	class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {

		@Override
		protected void onPreExecute() {
			// Closes any earlier progress dialog and clears the shared error before showing a new
			// progress dialog.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";

			Utils.getProgressDialog(context);
			
		}

		@Override
		protected String doInBackground(IciciQrPostModel... params) {

			String url;
			String data;

			try {
				url = FingPayUtils.getIciciQrPostUrl();
				
				IciciQrPostModel requestModel;
				
				data = "";
				requestModel = params[0];
				if (Utils.isValidString(url) && requestModel != null) {
					data = gson.toJson(requestModel);
				}
				
				if (Utils.isValidString(data)) {
					
					Utils.logD(data);

					
					InputStream httpResponse = HttpRequest.postData(url, data, context);
					
					if (httpResponse != null) {
						IciciQrResponse trResponse = (IciciQrResponse) Utils.parseResponse(httpResponse,
								IciciQrResponse.class);
						if (trResponse != null) {
							
							Utils.logD(trResponse.toString());
							
							long code = trResponse.getStatusCode();
							// these status codes force a logout
							if (code == 10006L || code == 10018L) {
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else {
								
								if (trResponse.isStatus()) {
									Globals.qrResponse = trResponse;
									// getData() is used without a null check. A null here throws,
									// and the catch below turns that exception's text into the
									// error message.
									String fpid = trResponse.getData().getFingPayTransactionId();
									int statusid = trResponse.getData().getStatusId();
									// requestModel is the same object as postModelicic, since
									// onActivityResult passes postModelicic to execute, so both
									// setters update the model goNext sends on.
									requestModel.setStatusId(statusid);
									postModelicic.setStatusId(statusid);
									requestModel.setFingPayTransactionId(fpid);
									postModelicic.setFingPayTransactionId(fpid);
									// Saves the QR details globally alongside the response kept in
									// Globals.qrResponse.
									Globals.qrInfo = requestModel.getQrInfo();
								}
								else{
									
									Globals.lastErrMsg = trResponse.getMessage();

									
								}
								
							}
						} else {
							// Covers a response stream that could not be parsed into an
							// IciciQrResponse.
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			}

			catch (Exception e) {
				// The exception text is used only when no more specific message was recorded
				// first.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Navigation to the agent screen happens only when there was no error to show.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();
				
				goNext();
				
			}

			super.onPostExecute(result);
		}
	}

}

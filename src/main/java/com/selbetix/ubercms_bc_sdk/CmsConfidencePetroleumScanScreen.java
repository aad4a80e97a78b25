/*
 * Launches a QR scan, parses the scanned text as JSON into a cash-deposit record, checks that the
 * denomination counts add up to the stated total, and posts a model built from it to a server in a
 * background task. onCreate reads coordinates from the launching intent and wires the scan button,
 * and onActivityResult receives the scan, builds the post model and starts QrPostTask. The task
 * reports failures through Globals.lastErrMsg rather than its return value. onPostExecute then
 * either shows that message through showErrorDialog or forwards postModelicic to the agent screen
 * through goNext.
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
import com.google.gson.JsonParseException;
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

public class CmsConfidencePetroleumScanScreen extends Activity {

	private Context context;
	private Button scanBtn;
	private boolean goBack=false;
	private boolean isLogout;
	private Gson gson = new Gson();
	/**
	 * Filled from the LATITUDE and LONGITUDE extras with 0.0 as the default when an extra is
	 * absent, and left null only if there is no launching intent.
	 */
	private Double latitude, longitude;
	/**
	 * Set from the last valid scan just before the upload starts; the task writes the transaction
	 * id and status id into it, and goNext serializes it for the next screen.
	 */
	IciciQrPostModel postModelicic;
	IciciQrResponse trResponse;
	private DataSource dataSource;
	private TextView screenTv;
	private CustomDialogRnfi errDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_scan_screen);
		context = this;
		dataSource= new DataSource(context);


		Intent getValIntent = getIntent();
		if(getValIntent!=null){
			latitude = getValIntent.getDoubleExtra("LATITUDE", 0.0);
			longitude =  getValIntent.getDoubleExtra("LONGITUDE", 0.0);
		}

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.confidence_petroleum));

		scanBtn = (Button) findViewById(R.id.btn_scan_qr);
		scanBtn.setOnClickListener(listener);
	}

	/**
	 * Starts the zxing scanner, whose result comes back through onActivityResult; any Throwable
	 * while starting it is only printed, so a failed launch leaves the screen as it was.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.btn_scan_qr) {
				try {
					IntentIntegrator scanIntegrator = new IntentIntegrator(
							CmsConfidencePetroleumScanScreen.this);
					scanIntegrator.addExtra("SAVE_HISTORY", false);
					scanIntegrator.initiateScan();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Returns true when no error message is pending. Otherwise it builds a non-cancelable dialog,
	 * passing true as the last argument only when the task flagged a logout status and clearing
	 * that flag. It then empties the message, dismisses the progress dialog, shows the dialog and
	 * returns false.
	 */
	private boolean showErrorDialog(){
		boolean isNotErr = true;
		if(Globals.lastErrMsg!=null && Globals.lastErrMsg.length()>0){

			if(isLogout){
				isLogout=false;
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);

			}else{
				errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
			}

			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);

			Globals.lastErrMsg="";


			Utils.dismissProgressDialog();
			isNotErr = false;
			errDlg.show();

		}
		return isNotErr;
	}

	/**
	 * Hands the model over as a JSON string under the "postmodel" key;
	 * FLAG_ACTIVITY_FORWARD_RESULT passes any result the agent screen sets on to this screen's
	 * caller, and finish removes this screen from the back stack.
	 */
	private void goNext() {

		Intent intent = new Intent(context, CmsConfidencePetroleumAgentScreen.class);
		Gson gson= new Gson();
		String bc = gson.toJson(postModelicic);
		intent.putExtra("postmodel", bc); 
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		if(resultCode==RESULT_CANCELED){    
			//handle cancel
			goBack=false;
		}

		// parseActivityResult returns null for results that did not come from the scanner, which
		// skips all the handling below.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);

		if (scanningResult != null) {
			String scanContent = scanningResult.getContents();
			if(Utils.isValidString(scanContent)){
				goBack = true;
				Utils.logD("Scan Content : " + scanContent);

				IciciQrInfo qr = null;
				// Text that is not valid JSON leaves qr null, so such a scan does nothing further.
				try {
					qr = gson.fromJson(scanContent,IciciQrInfo.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				if(qr!=null){

					Utils.logD(qr.toString());

					double totamt= qr.getTotalAmount();

					double tot=0;

					// The coin field is added without a multiplier; for example 3 notes of 500, 2
					// of 100 and a coin value of 5 give 1500 + 200 + 5 = 1705.
					tot = tot+(qr.getDenominations10()*10)+(qr.getDenominations20()*20)+(qr.getDenominations50()*50)+(qr.getDenominations100()*100)+(qr.getDenominations200()*200)+(qr.getDenominations500()*500)+(qr.getDenominations2000()*2000)+qr.getDenominationsCoins();
					
					// Exact double comparison; on any difference only the mismatch alert is shown
					// and nothing is posted.
					if(totamt == tot){
					    	
					    	IciciQrPostModel postModel = new IciciQrPostModel();
						    	IciciQrInfoPostModel qrInfo = new IciciQrInfoPostModel();
					    	String bank=qr.getBank();  
						    	// String fields are copied only when Utils.isValidString accepts
						    	// them and are otherwise left unset, while counts and the total
						    	// are copied unconditionally.
						    	if(Utils.isValidString(bank)){
						    		qrInfo.setBank(bank);
						    	}
						    	int denominationsCoins=qr.getDenominationsCoins(); 
						    	qrInfo.setDenominationsCoins(denominationsCoins);
						    	int denominations2000=qr.getDenominations2000();  
						    	qrInfo.setDenominations2000(denominations2000);
						    	int denominations500=qr.getDenominations500();  
						    	qrInfo.setDenominations500(denominations500);
						    	int denominations200=qr.getDenominations200();  
						    	qrInfo.setDenominations200(denominations200);
						    	int denominations100=qr.getDenominations100();  
						    	qrInfo.setDenominations100(denominations100);
						    	int denominations50=qr.getDenominations50();  
						    	qrInfo.setDenominations50(denominations50);
						    	int denominations20=qr.getDenominations20();  
						    	qrInfo.setDenominations20(denominations20);
						    	int denominations10=qr.getDenominations10();  
						    	qrInfo.setDenominations10(denominations10);
						    	String stopID=qr.getStopID();  
						    	if(Utils.isValidString(stopID)){
						    		qrInfo.setStopID(stopID);
						    	}
						    	String divisionCode=qr.getDivisionCode(); 
						    	if(Utils.isValidString(divisionCode)){
						    		qrInfo.setDivisionCode(divisionCode);
						    	}
						    	String subCustCode=qr.getSubCustCode(); 
						    	if(Utils.isValidString(subCustCode)){
						    		qrInfo.setSubCustCode(subCustCode);
						    	}
						    	String depositSlipNumber=qr.getDepositSlipNumber(); 
						    	if(Utils.isValidString(depositSlipNumber)){
						    		qrInfo.setDepositSlipNumber(depositSlipNumber);
						    	}
						    	double totalAmount=qr.getTotalAmount();  
						    	qrInfo.setTotalAmount(totalAmount);
						    	String custCode=qr.getCustCode(); 
						    	if(Utils.isValidString(custCode)){
						    		qrInfo.setCustCode(custCode);
						    	}
						    	String hierarchyCode=qr.getHierarchyCode(); 
						    	if(Utils.isValidString(hierarchyCode)){
						    		qrInfo.setHierarchyCode(hierarchyCode);
						    	}
						    	String accountNumber=qr.getAccountNumber(); 
						    	if(Utils.isValidString(accountNumber)){
						    		qrInfo.setAccountNumber(accountNumber);
						    	}
						    	
						    	postModel.setQrInfo(qrInfo);
							
						    	
						    	postModel.setBcLatitude(latitude);
						    	postModel.setBcLongitude(longitude);
						
					// The BC id is set only when merchant login data exists and carries a non-null
					// merchant id.
					if (Globals.merchantLoginData != null) {
						Integer bcId = Globals.merchantLoginData.getMerchantId();
						if (bcId != null) {
							postModel.setBcId(bcId);
						}
					}
					
					
					// The login id comes from the stored USERNAME_PREF preference, and the
					// corporate id is fixed at 443.
					postModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
					postModel.setCorporateId(443);
					postModel.setImei(Utils.getImei(context));
					// Stored before the task runs, so the task's updates and goNext work on this
					// same object.
					postModelicic=postModel;
					Utils.logD("fp postmodel icici:"+postModelicic.toString());
					
					
					new QrPostTask().execute(postModel);
				}else{
				Utils.showSimpleAlert(this,getString((R.string.total_mismatch)));
				}
				}

			}
		}

	}


	/**
	 * Always returns null from doInBackground; the outcome reaches onPostExecute only through
	 * Globals.lastErrMsg and the shared model.
	 */
	class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {

		@Override
		protected void onPreExecute() {
			// Any existing progress dialog is closed before a new one opens, and the message is
			// cleared so a stale error cannot block this upload.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg="";
			Utils.getProgressDialog(context);

		}

		protected String doInBackground(IciciQrPostModel... data) {
			try {
				String urlToConnect = FingPayUtils.getIciciQrPostUrl();

				String responseStr="";

				IciciQrPostModel param = data[0];
				if (Utils.isValidString(urlToConnect) && param != null) {
					

					responseStr = gson.toJson(param);

				}
				// responseStr holds the request body JSON here; it stays empty when the URL or the
				// parameter is invalid, so no request is sent and no error is recorded.
				if (Utils.isValidString(responseStr)) {

					Utils.logD(responseStr);

					InputStream is = HttpRequest.postData(urlToConnect,
							responseStr, context);
					if (is != null) {

						IciciQrResponse trResponse = (IciciQrResponse) Utils.parseResponse(is, IciciQrResponse.class);
						
						if (trResponse!=null) {

							Utils.logD(trResponse.toString());

							long status = trResponse.getStatusCode();

							// These two status codes set isLogout, so showErrorDialog builds the
							// dialog with its logout argument set to true.
							if(status==10006 || status==10018){
								isLogout=true;
								Globals.lastErrMsg=trResponse.getMessage();

							}else if(trResponse.isStatus()){


								// When started from onActivityResult, param and postModelicic are
								// the same object, so each value lands on the model that goNext
								// forwards.
								Globals.qrResponse = trResponse;

								String fpid = trResponse.getData().getFingPayTransactionId();
								int statusId = trResponse.getData().getStatusId();
								param.setStatusId(statusId);
								postModelicic.setStatusId(statusId);
								param.setFingPayTransactionId(fpid);
								postModelicic.setFingPayTransactionId(fpid);
								
								Globals.qrInfo = param.getQrInfo();


							}else{

								Globals.lastErrMsg = trResponse.getMessage();

							}


						}else {
							Globals.lastErrMsg=getString(R.string.response_null);
						}

					}


				}

			} catch (Exception e) {

				// A message already recorded before the exception is kept; otherwise the exception
				// text becomes the message.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String resultStr) {
			// goNext runs only when showErrorDialog found no pending message.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();
				goNext();
			}
			super.onPostExecute(resultStr);
		}

	}

}

/*
 * Scans a QR code with the ZXing IntentIntegrator, parses its text as JSON into an IciciQrInfo,
 * checks that the note and coin values add up to the stated total, and builds a
 * BcCashDepositionRequestData from it. QrPostTask posts that request off the UI thread and reports
 * problems only through the shared Globals.lastErrMsg string. Its onPostExecute then either shows
 * that message in a dialog or moves on to CmsIciciTestScreen. The isLogout flag is set by the
 * background task and read once, and reset, by showErrorDialog.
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
import com.selbetix.ubercms_bc_sdk.cmsdata.BcCashDepositionRequestData;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfo;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.BcCashDepositionBankResponse;
import com.selbetix.ubercms_bc_sdk.data.CashDepositResponse;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CmsIciciPostScreen extends Activity{

	private Context context;
	private DataSource dataSource;
	private Button scanBtn;
	private TextView screenTv;
	private boolean goBack = false;
	private Gson gson = new Gson();
	private CustomDialogRnfi errDlg;
	/**
	 * Set by QrPostTask when the server returns a logout status code; showErrorDialog reads it
	 * once to choose the dialog variant and resets it.
	 */
	private boolean isLogout;
	IciciQrResponse trResponse;
	IciciQrPostModel postModelicic;
	
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// Only the scan button is handled; initiateScan opens the scanner, whose result comes
			// back through onActivityResult.
			if (v.getId() == R.id.btn_scan_qr) {
				try {
					IntentIntegrator scanIntegrator = new IntentIntegrator(CmsIciciPostScreen.this);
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
		
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.asaia));
		
		scanBtn = (Button) findViewById(R.id.btn_scan_qr);
		scanBtn.setOnClickListener(listener);

	}

	
	/**
	 * Returns true when no error is pending. Otherwise it shows a non-cancelable dialog, passing
	 * true as the last argument only on the logout path, and returns false.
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
			// The message is cleared so the same error is not shown again after the next task.
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			isNotErr = false;
			errDlg.show();
		}

		return isNotErr;
	}
	
	private void goNext(){
		
		Intent intent = new Intent(context, CmsIciciTestScreen.class);
		// Hands this screen's result target on to the next activity, and finish() drops this
		// screen from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_CANCELED) {
			goBack = false;

		}

		// parseActivityResult returns null for results that are not from the scanner, so those are
		// ignored.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, data);
		if (scanningResult != null) {

			String scanContent = scanningResult.getContents();

			// Empty scan content leaves the screen unchanged.
			if (Utils.isValidString(scanContent)) {
				goBack=true;
				
				Utils.logD("Scan Content : "+scanContent);
				
				// Gson throws on text that is not JSON; such a QR leaves info null and is
				// skipped.
				IciciQrInfo info = null;
				try {
					info = gson.fromJson(scanContent, IciciQrInfo.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				
				if (info != null) {
					
					Utils.logD(info.toString());
					
					double total = info.getTotalAmount();
					
					// the denominations must add up to the QR's total amount
					double tot = (info.getDenominations10()*10)+(info.getDenominations20()*20)+(info.getDenominations50()*50)+(info.getDenominations100()*100)+(info.getDenominations200()*200)+(info.getDenominations500()*500)+(info.getDenominations2000()*2000)+info.getDenominationsCoins();
					// Coins are added as a value, not a count. Example: 3 notes of 500, 2 of 100
					// and 5 in coins give 1500 + 200 + 5 = 1705. A QR with totalAmount 1705
					// passes; one with 1700 shows the total_mismatch alert. The comparison is
					// exact double equality.
					if(total == tot){
						
						BcCashDepositionRequestData qrInfo = new BcCashDepositionRequestData();
						
						int d10 = info.getDenominations10();
						int d20 = info.getDenominations20();
						int d50 = info.getDenominations50();
						int d100 = info.getDenominations100();
						int d200 = info.getDenominations200();
						int d500 = info.getDenominations500();
						int d2000 = info.getDenominations2000();
						int dc = info.getDenominationsCoins();
						
						// The merchant id is set only when login data and its id are both present.
						if (Globals.merchantLoginData!=null) {
							Integer merchId = Globals.merchantLoginData.getMerchantId();
							if (merchId!=null) {
								qrInfo.setMerchantId(merchId);
							}
							
							
						}
						qrInfo.setTransactionDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
						
						qrInfo.setAmount(total);
						
						String slipnum = info.getDepositSlipNumber();
						// Optional strings are copied only when non-empty, so blank QR fields stay
						// unset in the request.
						if (Utils.isValidString(slipnum)) {
							qrInfo.setDepositSlipNumber(slipnum);
						}

						String stopID = info.getStopID();
						if (Utils.isValidString(stopID)) {
							qrInfo.setStopId(stopID);
						}
						
						String custCode = info.getCustCode();
						if (Utils.isValidString(custCode)) {
							qrInfo.setCustomerCode(custCode);
						}
						
						String hCode = info.getHierarchyCode();
						if (Utils.isValidString(hCode)) {
							qrInfo.setHierarchyCode(hCode);
						}
						
						// The denomination counts travel as a JSON string inside the request. Note
						// the coin key "denominationCoins". If a put throws, denominationDetails
						// stays unset and the post still goes ahead.
						JSONObject obj = new JSONObject();
						try {
							obj.put("denominations10", d10);
							obj.put("denominations20", d20);
							obj.put("denominations50", d50);
							obj.put("denominations100", d100);
							obj.put("denominations200", d200);
							obj.put("denominations500", d500);
							obj.put("denominations2000", d2000);
							obj.put("denominationCoins", dc);
							qrInfo.setDenominationDetails(obj.toString());
							Utils.logD("obj :"+obj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						qrInfo.setDepositorMobileNumber("9000000000");
						qrInfo.setRetailerCode("retailercode 1234");
						
						Utils.logD("fp qr icici:"+qrInfo.toString());
						// The outcome is handled in onPostExecute on the UI thread.
						new QrPostTask().execute(qrInfo);
						
					}
					
					else{
						Utils.showSimpleAlert(this, getString(R.string.total_mismatch));
					}
				}
			}

			
		}

	}
	
	class QrPostTask extends AsyncTask<BcCashDepositionRequestData, Object, String> {

		@Override
		protected void onPreExecute() {
			// Closes any earlier progress dialog before opening a new one, and clears the shared
			// error so only this run's failures are reported.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";

			Utils.getProgressDialog(context);
			
		}

		@Override
		protected String doInBackground(BcCashDepositionRequestData... params) {

			String url;
			String data;

			try {
				
				url = FingPayUtils.getIciciQrTestUrl();
				
				BcCashDepositionRequestData requestModel;
				
				data = "";
				requestModel = params[0];
				if (Utils.isValidString(url) && requestModel != null) {
					data = gson.toJson(requestModel);
				}
				
				if (Utils.isValidString(data)) {
					
					Utils.logD(data);

					InputStream httpResponse = HttpRequest.postData(url, data, context);
					
					if (httpResponse != null) {
						CashDepositResponse trResponse = (CashDepositResponse) Utils.parseResponse(httpResponse,
								CashDepositResponse.class);
						if (trResponse != null) {
							
							Utils.logD(trResponse.toString());
							
							long code = trResponse.getStatusCode();
							// these status codes force a logout
							if (code == 10006L || code == 10018L) {
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else {
								
								// Success needs both a true status and non-null data; anything
								// else shows the server's message.
								if (trResponse.isStatus() && trResponse.getData()!=null) {
									Globals.cashDepositResponse = trResponse;
									Utils.logD("response :"+trResponse);
									
									
									BcCashDepositionBankResponse bcCashDepositionBankResponse = trResponse.getData();
									if (bcCashDepositionBankResponse!=null) {
										Utils.logD("response data :"+bcCashDepositionBankResponse);
										Double amount = bcCashDepositionBankResponse.getAmount();
										Utils.logD("amount :"+amount);
									}
									else{
										Globals.lastErrMsg="No data";
									}
									
								}
								else{
									
									Globals.lastErrMsg = trResponse.getMessage();

									
								}
								
							}
						} else {
							// Covers a response stream that parseResponse could not turn into an
							// object.
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			}

			catch (Exception e) {
				// An earlier, more specific message wins over the exception text.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The progress dialog is closed and navigation happens only when no error dialog was
			// shown.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();
				
				goNext();
				
			}

			super.onPostExecute(result);
		}
	}

}

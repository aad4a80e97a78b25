/*
 * Lets a user pick client loan rows from a center list held in Globals, adjust the amount to
 * collect for each row, and submit one combined payment request before moving on to an OTP screen.
 * onCreate reads the center id and coordinates from the launching Intent, wires the views and
 * calls setData, which copies the shared response into list and builds MyAdapter. Row checkboxes
 * record positions in mChecked, the edit icon opens the amount popup for one row, and refresh
 * recomputes the shown total. The collect button gathers checked rows into selectedList and runs
 * PaymentTask, whose outcome reaches onPostExecute through Globals fields rather than its return
 * value.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterSubmitData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CmsSamastaCenterScreen extends Activity {

	private TextView screenTv;
	private EditText mobileEt;
	private Button collectBtn;
	private ListView listView;
	private EditText amountEt;
	private Context context;
	private String centerId;
	private DataSource dataSource;
	private RelativeLayout amountLayout;
	private TextView custDtlsTv,loanTv;
	/**
	 * Filled from Intent extras in onCreate, falling back to 0.0 when an extra is absent, and
	 * copied into the payment request as the BC coordinates.
	 */
	private Double latitude,longitude;
	private TextView actualTv,errorTv;
	private EditText paidAmtEt;
	private Button saveBtn,cancelBtn;
	/**
	 * Row currently being edited in the amount popup; set by a row's edit icon and read by
	 * showAmountPopup and the save branch of the click listener.
	 */
	private SamastaCenterData selData;
	/**
	 * Rows backing the adapter; reloadData seeds each row's user amount from its total amount, or
	 * "0" when the total is not a valid string.
	 */
	private List<SamastaCenterData> list = new ArrayList<SamastaCenterData>();
	private boolean isLogout;
	private View blurView;
	/**
	 * Rebuilt on every collect press from the checked rows that carry a valid user amount, then
	 * sent as the request's demand list.
	 */
	private List<SamastaCenterSubmitData> selectedList = new ArrayList<SamastaCenterSubmitData>();
	private MyAdapter adapter;
	private Gson gson = new Gson();
	/**
	 * Maps adapter position to checked state; only true entries are kept, because unchecking
	 * deletes the key instead of storing false.
	 */
	SparseBooleanArray mChecked = new SparseBooleanArray();
	/**
	 * Set by MyAdapter.getCount to the list size and used by setTotal as the loop bound over
	 * positions.
	 */
	private int count;
	private double totalListAmount = 0.0;
	private CustomDialogRnfi errDlg; 
	/**
	 * Called when the activity is first created.
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_samasta_center_screen);
		context = this;
		dataSource = new DataSource(context);
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		// The title shows the selected corporate's super merchant name when one is available;
		// otherwise the layout's own text stays.
		if (Globals.selectedCorporateModel != null) {
			String superMerchantName = Globals.selectedCorporateModel.getSuperMerchantName();
			if (Utils.isValidString(superMerchantName)) {
				screenTv.setText(superMerchantName);
			}
		}
		Intent region = getIntent();
		if(region!=null){
			centerId = region.getStringExtra("CENTER_ID");
			latitude = region.getDoubleExtra("LATITUDE",0.00);
			longitude = region.getDoubleExtra("LONGITUDE",0.00);
		}
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		amountEt = (EditText) findViewById(R.id.et_amt);
		listView = (ListView) findViewById(R.id.lv_centers);
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);
		amountLayout = (RelativeLayout) findViewById(R.id.layout_amount_popup_samasta_center);
		blurView = (View) findViewById(R.id.view_blur_amount);
		// Returning true consumes every touch on the blur overlay, so rows underneath cannot be
		// tapped while the amount popup is open.
		blurView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(final View v, final MotionEvent event) {
				return true;
			}
		});
		custDtlsTv = (TextView) findViewById(R.id.tv_client_name_dtls);
		loanTv = (TextView) findViewById(R.id.tv_loan_id_dtls);
		actualTv = (TextView) findViewById(R.id.tv_actual_amt_details);
		errorTv = (TextView) findViewById(R.id.tv_error);
		paidAmtEt = (EditText) findViewById(R.id.et_paid_amount);
		saveBtn = (Button) findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(listener);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(listener);
		// Called last because reloadData needs listView and amountEt to be bound already.
		setData();
	}

	/**
	 * Reloads only when the shared response holds a non-empty list; otherwise no adapter is set
	 * and the list stays empty.
	 */
	private void setData(){
		if(Globals.samastaCenterResponse!=null){
			List<SamastaCenterData> data = Globals.samastaCenterResponse.getData();
			if(Utils.isValidArrayList((ArrayList<?>)data)){
				reloadData(data);
			}
		}
	}

	/**
	 * Does nothing without a selected row. A field whose source value is not a valid string is
	 * left with whatever text it already had.
	 */
	private void showAmountPopup(){
		if(selData!=null){
			String name = selData.getClientId();
			if (Utils.isValidString(name)) {
				custDtlsTv.setText(name);
			}
			String loanNo = selData.getLoanSeries();
			if(Utils.isValidString(loanNo)){
				loanTv.setText(loanNo);
			}
			String totalAmt = selData.getTotalAmount();
			if(Utils.isValidString(totalAmt)){
				Double amount = Double.parseDouble(totalAmt);
				// The due amount is formatted with the pattern "#######0" and used both as the
				// shown actual amount and as the prefilled paid amount.
				String amt = Utils.getFormattedPrice(amount,"#######0");
				if(Utils.isValidString(amt)){
					actualTv.setText(amt);
					paidAmtEt.setText(amt);
					// Places the cursor after the prefilled text so typing continues from its end.
					paidAmtEt.setSelection(amt.length());
				}else{
					actualTv.setText(" 0.00");
					paidAmtEt.setText(" 0.00");
				}
			}
			// Focus and the soft keyboard go to the paid amount field before the popup becomes
			// visible.
			paidAmtEt.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(paidAmtEt, InputMethodManager.SHOW_IMPLICIT);
			amountLayout.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_collect){
				String mobile = mobileEt.getText().toString().trim();
				double totalAmt = 0;
				// Cleared first so repeated collect presses do not accumulate earlier selections.
				selectedList.clear();
				if(mChecked!=null && mChecked.size()>0){
					// Keys of mChecked are list positions. For example, rows 0 and 2 checked with
					// user amounts "500" and "300" give totalAmt 800 and two submit entries; a
					// checked row with an empty user amount is skipped.
					for (int i = 0; i < mChecked.size(); i++) {
		                 if(mChecked.valueAt(i)){
		                	SamastaCenterData data = (SamastaCenterData) listView.getItemAtPosition(mChecked.keyAt(i));
							if(data!=null){
								String amtString = data.getUserAmt();
								if(Utils.isValidString(amtString)){
									totalAmt+=Double.parseDouble(amtString);
									Utils.logD("request"+ data.toString());
									SamastaCenterSubmitData model = new SamastaCenterSubmitData(data,centerId);
									selectedList.add(model);
								}
							}
		                 }
		             }
				}
				// The mobile number must be exactly ten characters after trimming; it is checked
				// before the selection, so a bad number is reported even when nothing is selected.
				if(Utils.isValidString(mobile) && mobile.length()==10){
					if(Utils.isValidArrayList((ArrayList<?>)selectedList) && totalAmt > 0){
						Utils.dismissKeyboard(mobileEt);
						// The request carries the center id as agency code, the summed amount, a
						// timestamp in dd-MM-yyyy HH:mm:ss, the stored login name from shared
						// preferences and the selected rows.
						SamastaPaymentReqModel model = new SamastaPaymentReqModel();
						model.setAgencyCode(centerId);
						model.setMobileNumber(mobile);
						model.setCorporateSuperMerchantId(326);
						String date = Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss");
						model.setDate(date);
						model.setBcLatitude(latitude);
						model.setBcLongitude(longitude);
						model.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
						model.setAmount(totalAmt);
						model.setSamastaCenterDemand(selectedList);
						model.setIsCenter(1);
						// Runs asynchronously; navigation or an error dialog follows in
						// onPostExecute.
						new PaymentTask().execute(model);
					}else{
						Utils.showSimpleAlert(CmsSamastaCenterScreen.this, getString(R.string.select_data));
					}
				}else{
					Utils.showSimpleAlert(CmsSamastaCenterScreen.this, getString(R.string.valid_mobile));
				}
			} else if(id == R.id.btn_save){
				String amountPaid = paidAmtEt.getText().toString().trim();
				// Only the literal "0" is rejected. Values such as "0.0" or negative numbers get
				// through this check, and a non-numeric entry is reported when parsed below.
				if(Utils.isValidString(amountPaid) && !amountPaid.equalsIgnoreCase("0")){
					// If the row's due amount is not a valid string, nothing happens: no error is
					// shown and the popup stays open.
					String due = selData.getTotalAmount();
					if(Utils.isValidString(due)){
						double dueAmt = Double.parseDouble(due);
						double paidAmt;
						try {
							paidAmt = Double.valueOf(amountPaid);
						} catch (NumberFormatException e) {
							errorTv.setText(getString(R.string.valid_amount));
							errorTv.setVisibility(View.VISIBLE);
							return;
						}
						// Paying up to the due amount is allowed; with due "1000", an entry of
						// "1200" shows the amt_total error and keeps the popup open.
						if(paidAmt<=dueAmt){
							errorTv.setVisibility(View.INVISIBLE);
							Utils.dismissKeyboard(paidAmtEt);
							// The entered text is stored as typed, so the row shows exactly what
							// the user entered and setTotal later parses it.
							selData.setUserAmt(amountPaid);
							amountLayout.setVisibility(View.GONE);
							refresh();
						}else{
							errorTv.setText(getString(R.string.amt_total));
							errorTv.setVisibility(View.VISIBLE);
						}
					}
				}else{
					errorTv.setText(getString(R.string.valid_amount));
					errorTv.setVisibility(View.VISIBLE);
				}
			} else if(id == R.id.btn_cancel){
				// Hides the popup without touching the row's stored amount.
				amountLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Redraws the rows and then recomputes the total from the current user amounts.
	 */
	private void refresh(){
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		setTotal();
	}

	/**
	 * Sums the user amounts of checked rows among the first count positions. With checked amounts
	 * "500" and "250.5" the total 750.5 is shown using "#####.00"; a zero total shows "0".
	 */
	private void setTotal(){
		double total = 0;
		ArrayList<SamastaCenterData> dataList  = new ArrayList<SamastaCenterData>();
		if(mChecked.size()>0){
			for (int i = 0; i < count; i++) {
				if(mChecked.get(i))
					dataList.add(list.get(i));
			}
			if(Utils.isValidArrayList(dataList)){
				Utils.logD(dataList.toString());
				for(SamastaCenterData selData: dataList){
					if(Utils.isValidString(selData.getUserAmt())){
						Utils.logD("Due "+selData.getTotalAmount());
						Utils.logD("User Input "+selData.getUserAmt());
						total+=Double.parseDouble(selData.getUserAmt());
					}
				}
			}
		}
		if(total!=0){
			amountEt.setText(Utils.getFormattedPrice(total, "#####.00"));
		}else{
			amountEt.setText("0");
		}
	}

	/**
	 * A non-null list is replaced by a new ArrayList rather than cleared, so an existing adapter
	 * keeps pointing at the old list until reloadData attaches a new one.
	 */
	private void clearList(){
		if(list!=null)
			list = new ArrayList<SamastaCenterData>();
		else
			list.clear();
		refresh();
	}

	/**
	 * Null rows are skipped; every other row is added with its user amount seeded, then a new
	 * adapter over list is attached and the total is refreshed.
	 */
	private void reloadData(final List<SamastaCenterData> data){
		clearList();
		if(Utils.isValidArrayList((ArrayList<?>)data)){
			for(SamastaCenterData clientData : data){
				if(clientData!=null){
					String totalAmount = clientData.getTotalAmount();
					if(Utils.isValidString(totalAmount)){
						clientData.setUserAmt(totalAmount);
						list.add(clientData);
					}else{
						clientData.setUserAmt("0");
						list.add(clientData);
					}
				}
			}
		}
		Utils.logD("reload data: "+data.size());
		adapter = new MyAdapter(context,R.layout.samasta_center_child,list);
		listView.setAdapter(adapter);
		refresh();
	}

	public class MyAdapter extends ArrayAdapter<SamastaCenterData> {
		private LayoutInflater inflater;
		private int layoutId;

		public MyAdapter(final Context context, final int layout, final List<SamastaCenterData> data) {
			// Passes resource 0 to the superclass because getView inflates layoutId itself.
			super(context, 0, data);
			layoutId = layout;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so the holder
			// lives only for this call.
			View row = inflater.inflate(layoutId, parent,false);
			ViewHolder vh = new ViewHolder();
			vh.clientNameTv = (TextView) row.findViewById(R.id.tv_client_name);
			vh.loanIdTv = (TextView) row.findViewById(R.id.tv_loan_id);
			vh.amountChildTv = (TextView) row.findViewById(R.id.tv_amount_child);
			vh.editIv = (ImageView) row.findViewById(R.id.iv_edit);
			// Positions are stored as tags so the click and check listeners look up their row when
			// they fire.
			vh.editIv.setTag(position);
			vh.checkBox = (CheckBox) row.findViewById(R.id.cb_center);
			vh.checkBox.setTag(position);
			// Even and odd positions get alternating background colours.
			if(position%2==0){
				row.setBackgroundColor(Color.parseColor("#FAD7CE"));
			}else{
				row.setBackgroundColor(Color.parseColor("#FDECE9"));
			}
			SamastaCenterData data = getItem(position);
			String name = data.getName();
			if (Utils.isValidString(name)) {
				vh.clientNameTv.setText(name);
			} else {
				vh.clientNameTv.setText("");
			}
			String loanNo = data.getLoanSeries();
			if(Utils.isValidString(loanNo)){
				vh.loanIdTv.setText(loanNo);
			}else{
				vh.loanIdTv.setText("");
			}
			String amt = data.getUserAmt();
			if(Utils.isValidString(amt)){
				vh.amountChildTv.setText(amt);
			}
			vh.editIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Pointing selData at the tapped row makes the popup and its save button work
					// on that row's data.
					int pos  = (Integer)v.getTag();
					SamastaCenterData selObj = getItem(pos);
					if(selObj!=null){
						selData = selObj;
						showAmountPopup();
					}
				}
			});
			// The checked state is restored before the listener is attached, so this call does not
			// trigger the listener.
			vh.checkBox.setChecked(mChecked.get(position) ? true : false);
			vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int pos = (Integer)buttonView.getTag();
					SamastaCenterData selObj = getItem(pos);
					// Unchecking removes the position and resets the row's user amount to its full
					// due amount, formatted with "#######0", before the total is recomputed.
					if(isChecked){
						mChecked.put(pos, isChecked);
					}else{
						mChecked.delete(pos);
						String due = selObj.getTotalAmount();
						if(Utils.isValidString(due)){
							Double d = Double.parseDouble(due);
							String total = Utils.getFormattedPrice(d, "#######0");
							selObj.setUserAmt(total);
							selObj.setChecked(false);
						}
					}
					refresh();
				}
			});
			return row;
		}
		
		@Override
		public int getCount() {
			// Records the list size in count as a side effect, since setTotal loops over that many
			// positions.
			count = list.size();
			return list.size();
		}
	}
	
	public class ViewHolder{
		public TextView clientNameTv,loanIdTv,amountChildTv;
		public ImageView editIv;
		public CheckBox checkBox;
	}

	/**
	 * Returns true when no error is pending. Otherwise it shows a non-cancelable dialog with
	 * Globals.lastErrMsg and clears the message so it is shown only once.
	 */
	private boolean showErrorDialog() {
		boolean isNotErr = true;
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			errDlg = new CustomDialogRnfi(CmsSamastaCenterScreen.this, Globals.lastErrMsg, false, false);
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
	 * Posts the payment request in the background and stores the response.
	 * */
	class PaymentTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {

		@Override
		protected void onPreExecute() {
			// Closes any open progress dialog and clears the previous error before showing a new
			// progress dialog.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(SamastaPaymentReqModel... params) {
			InputStream data = null;
			try {
				// Cleared so that onPostExecute sees only this request's result.
				Globals.paymentResponse = null;
				String url = FingPayUtils.getSamastaPaymentNewUrl();
				String jsonString = "";
				SamastaPaymentReqModel model = params[0];
				// JSON is built only when both the URL and the model are valid; otherwise no
				// request is sent, and onPostExecute finds neither an error nor a response.
				if (Utils.isValidString(url) && model != null) {
					jsonString = gson.toJson(model);
				}
				if (Utils.isValidString(jsonString)) {
					Utils.logD(jsonString);
					Globals.samastaPaymentReqModel = model;
					data = HttpRequest.postData(url, jsonString,context);
					if (data != null) {
						PaymentResponse trResponse = (PaymentResponse) Utils.parseResponse(data,PaymentResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							// A status code of 10006 sets isLogout and reports the server message;
							// a true status stores the response; any other reply reports its
							// message as an error.
							if (trResponse.getStatusCode() == 10006L) {
								isLogout = true;
								Globals.lastErrMsg = trResponse.getMessage();
							} else if (trResponse.isStatus()) {
								Globals.paymentResponse= trResponse;
							} else {
								Globals.lastErrMsg = trResponse.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}
			} catch (Exception ex) {
				// An exception's text is used only when no error message has been set yet.
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = ex.toString();
				}
			}
			// The result is always null; outcomes travel through Globals.lastErrMsg and
			// Globals.paymentResponse.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Proceeds only when showErrorDialog found no error. The response message is then
			// taken as the transaction id.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				// Globals.paymentResponse is cleared before the request and set only when this
				// request succeeds.
				if (Globals.paymentResponse != null && Globals.paymentResponse.isStatus()) {
					String tId = Globals.paymentResponse.getMessage();
					if(Utils.isValidString(tId)){
						Globals.fingpayTransactionId=tId;
						goNextOtp();
					}
				}
			}
			super.onPostExecute(result);
		}

	}

	private void goNextOtp(){
		Intent otpScreen = new Intent(context , CmsOtpScreen.class);
		// FLAG_ACTIVITY_FORWARD_RESULT hands any pending result request on to the OTP screen, and
		// finish removes this screen from the back stack.
		otpScreen.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		otpScreen.putExtra("IS_CUSTOMER",true);
		otpScreen.putExtra("IS_CENTER",true);
		startActivity(otpScreen);
		finish();
	}

}

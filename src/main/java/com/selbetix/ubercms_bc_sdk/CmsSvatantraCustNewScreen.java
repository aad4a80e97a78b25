/*
 * Shows a group's customers from Globals.fetchList, lets the user tick customers and edit each
 * one's collected amount, then posts a payment-initiate request and opens CmsOtpScreen. onCreate
 * sets each entry's collected amount to its demand amount, ticks every row in mChecked and binds
 * MyAdapter. Each checkbox change or popup save calls refresh, which redraws the rows and rewrites
 * the amount field with the sum of the checked collected amounts. The collect button builds a
 * request from the checked rows, mobile and amount, and runs PaymentInitiateTask. Its
 * onPostExecute either shows an error dialog or calls goNext with the request the server returned.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandFetchResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResnewModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.ReSendOtpModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({ "WeakerAccess", "StatementWithEmptyBody" })
public class CmsSvatantraCustNewScreen extends Activity {

    private String merchantid,imei;
    private EditText mobileEt,amountEt,depAmtEt;
    private Button collectBtn, saveBtn, cancelBtn;
    private DataSource dataSource;
    private RelativeLayout amountLayout;
    private View blurView;
    private ListView customersLv;
    private TextView screenTv, actualTv, errorTv, grpNameTv;
    private MyAdapter adapter;
    // Backs the adapter; reloadData refills it from Globals.fetchList, skipping null entries.
    private List<SvatantraDemandFetchResponseModel> list = new ArrayList<>();
    private ArrayList<SvatantraDemandFetchResponseModel> selectedList = new ArrayList<>();
    private Context context;
    private String mobileNumber, name, amount;
    private CheckBox allCb;
    private Boolean isAllChecked;
    // Static, so every instance of this screen shares it. onCreate sets it from
    // Globals.fetchList's size and getCount sets it from list's size. It bounds the select-all
    // loop, setTotal and isAllValuesChecked.
    private static int count = 0;
    private String superMerchId;

    // Maps row position to ticked state. Unticking a single row deletes its key, and a missing key
    // reads as false, so deleted and false-valued keys mean the same thing.
    SparseBooleanArray mChecked = new SparseBooleanArray();
    private double totalListAmount = 0;
    private Gson gson = new Gson();
    // Built by the collect button and replaced by the server's returned data on success. goNext
    // serializes whatever it holds when the task finishes.
    SvatantraPaymentRequestFromDeviceDataModel request;
    private SvatantraInitiateResponseModel trResponse;
    // The row whose amount label was tapped last; showAmountPopup and the save button both read
    // it.
    SvatantraDemandFetchResponseModel selData;
    // Sent to CmsOtpScreen as IS_CUSTOMER; nothing in this screen changes it from false.
    private boolean isCustomer = false;
    private String secretkey,txnId,uniqueid;
    private CustomDialogRnfi errDlg;
    private Double latitude, longitude;
    ReSendOtpModel resendotpcms;

    // One listener serves the collect, select-all, save and cancel buttons and dispatches on the
    // clicked view's id.
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_collect) {
                double total = 0;
                List<SvatantraDemandFetchResponseModel> checkedList = new ArrayList<>();
                // mChecked keys are row positions, so getItemAtPosition maps each ticked key back
                // to its model, and only true values count toward the demand total.
                if (mChecked != null && mChecked.size() > 0) {
                    for (int j = 0; j < mChecked.size(); j++) {
                        if (mChecked.valueAt(j)) {
                            SvatantraDemandFetchResponseModel m = (SvatantraDemandFetchResponseModel) customersLv.getItemAtPosition(mChecked.keyAt(j));
                            if (m != null) {
                                total += m.getDemandAmount();

                                Utils.logD("request" + m.toString());
                                checkedList.add(m);
                            }
                        }
                    }
                }
                String mobile = mobileEt.getText().toString().trim();
                String amount = amountEt.getText().toString().trim();
                // Checks run in this order. An empty amount or the exact text "0" shows sel_one.
                // Next, no ticked rows or a zero demand total shows amt_invalid. Last, a mobile
                // number that is not 10 characters shows valid_mobile. "0.00" passes the first
                // check because only the exact string "0" is rejected.
                if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                    if (Utils.isValidArrayList((ArrayList<?>) checkedList) && total > 0) {
                        if(Utils.isValidString(mobile)&&mobile.length()==10){
                            try {
                                Utils.dismissKeyboard(mobileEt);
                                request = new SvatantraPaymentRequestFromDeviceDataModel();

                                // Group code and name come from the first entry of
                                // Globals.fetchList, not from the ticked rows.
                                SvatantraDemandFetchResponseModel custModel = Globals.fetchList.get(0);

                                if (custModel != null) {
                                    String groupCode = String.valueOf(custModel.getGroupCode());
                                    if (Utils.isValidString(groupCode)) {
                                        request.setGroupCode(groupCode);
                                    }
                                    String groupName = custModel.getGroupName();
                                    if (Utils.isValidString(groupName)) {
                                        request.setGroupName(groupName);
                                    }
                                }
                                request.setMobileNumber(mobile);
                                request.setCorporateSuperMerchantId(Globals.selectedCorporate);
                                request.setTargetUserType("G");
                                // The request is stamped with the current device time; goNext
                                // stamps it again just before leaving.
                                String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");

                                request.setDate(date);
                                Utils.logD("date : " + date);
                                request.setBcLatitude(latitude);
                                request.setBcLongitude(longitude);
                                request.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));

                                for (SvatantraDemandFetchResponseModel m : checkedList) {
                                    m.setCollectedAmount(m.getCollectedAmount());
                                }
                                // A non-numeric amount throws here. The catch below only prints
                                // the stack trace, so no task starts and no alert appears.
                                request.setDropAmount(Double.valueOf(amount));
                                request.setRequestedCustomersData(checkedList);

                                // Stored globally as well as passed to the task, so other screens
                                // can read the same request object.
                                Globals.svatantraPaymentRequestFromDeviceDataModel = request;
                                Utils.logD("model :" + request);
                                new PaymentInitiateTask().execute(Globals.svatantraPaymentRequestFromDeviceDataModel);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }else {
                            Utils.showSimpleAlert(CmsSvatantraCustNewScreen.this, getString(R.string.valid_mobile));
                        }
                    }else {
                        Utils.showSimpleAlert(CmsSvatantraCustNewScreen.this, getString(R.string.amt_invalid));
                    }
                } else {
                    Utils.showSimpleAlert(CmsSvatantraCustNewScreen.this, getString(R.string.sel_one));
                }

            } else if (viewId == R.id.cb_all) {
                // Writes every position from 0 to count - 1 with the box's new state. Unticking
                // stores explicit false values instead of deleting keys.
                int itemCount = count;
                for (int j = 0; j < itemCount; j++) {
                    mChecked.put(j, allCb.isChecked());
                }
                refresh();
            } else if (viewId == R.id.btn_save) {
                String depositText = depAmtEt.getText().toString().trim();
                if (Utils.isValidString(depositText) && !depositText.equalsIgnoreCase("0")) {

                    // If the row has no demand amount, save does nothing and the popup stays open.
                    Double amounttobePaid = selData.getDemandAmount();

                    if (amounttobePaid != null) {
                        amounttobePaid = amounttobePaid.doubleValue();
                        double depositAmount;
                        try {
                            // A value such as "12a" fails to parse; it shows the error text and
                            // keeps the popup open.
                            depositAmount = Double.valueOf(depositText);
                        } catch (NumberFormatException e) {
                            errorTv.setText(getString(R.string.valid_amount));
                            errorTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        errorTv.setVisibility(View.INVISIBLE);
                        Utils.dismissKeyboard(depAmtEt);
                        selData.setCollectedAmount(depositAmount);
                        amountLayout.setVisibility(View.GONE);
                        refresh();
                    }
                } else {
                    errorTv.setText(getString(R.string.valid_amount));
                    errorTv.setVisibility(View.VISIBLE);
                }
            } else if (viewId == R.id.btn_cancel) {
                // Cancel only hides the popup; the row keeps its previous collected amount.
                amountLayout.setVisibility(View.GONE);
            }
        }
    };
    // Set in the background task when the status is 10006. showErrorDialog reads it to pick the
    // dialog variant, then clears it.
    private boolean isLogout = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.logD("abc");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_svatantra_customer_new_screen);
        context = this;
        dataSource = new DataSource(context);
        // Location extras default to 0.0 when absent. A non-empty AMOUNT extra locks the amount
        // field further down.
        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:"+merchantid);
            imei=intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);

        }
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        if (Globals.selectedCorporateModel != null) {
            String name = Globals.selectedCorporateModel.getSuperMerchantName();
            if (Utils.isValidString(name)) {
                screenTv.setText(name);
            }
        }
        grpNameTv = (TextView) findViewById(R.id.tv_grp_name);
        allCb = (CheckBox) findViewById(R.id.cb_all);
        allCb.setOnClickListener(listener);
        customersLv = (ListView) findViewById(R.id.lv_customers);
        amountEt = (EditText) findViewById(R.id.et_amount);

        mobileEt = (EditText) findViewById(R.id.et_mobile);

        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
        // When Globals.fetchList is null, no rows are bound, and refresh at the end leaves the
        // amount field at "0".
        if (Globals.fetchList != null) {
            if (Utils.isValidArrayList(Globals.fetchList)) {
                // Each pass overwrites the group label, so it ends up showing the last entry's
                // group name, or blank if that entry has none.
                for (SvatantraDemandFetchResponseModel m : Globals.fetchList) {
                    String grpName = m.getGroupName();
                    if (Utils.isValidString(grpName)) {
                        grpNameTv.setText(grpName);

                    } else {
                        grpNameTv.setText("");
                    }

                    // Collected amounts start equal to demand amounts, so the first total is the
                    // full demand of every row.
                    m.setCollectedAmount(m.getDemandAmount());
                    Utils.logD("pd " +m.getCollectedAmount());

                }
                // count must be set before the loop below so that every row starts ticked and the
                // select-all box matches.
                count = Globals.fetchList.size();
                Utils.logD("count" + count);
                for (int j = 0, itemCount = count; j < itemCount; j++) {
                    mChecked.put(j, true);
                }
                allCb.setChecked(true);
                Utils.logD(mChecked.toString());
                reloadData(Globals.fetchList);
            } else {
                // An empty list shows a toast and closes the screen before the popup views are
                // looked up.
                Utils.showToast(context, getString(R.string.no_data));
                finish();
            }
        }

        actualTv = (TextView) findViewById(R.id.tv_actual_amt_details);
        errorTv = (TextView) findViewById(R.id.tv_error);
        depAmtEt = (EditText) findViewById(R.id.et_deposit_amount);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(listener);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(listener);
        amountLayout = (RelativeLayout) findViewById(R.id.layout_amount_svat_popup);
        blurView = findViewById(R.id.view_blur_amount);
        // Swallow touches behind the amount popup
        blurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // refresh below rewrites amountEt's text with the ticked total, so only the disabled,
        // dimmed state remains from the AMOUNT extra.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5F);
        }
        else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1.0F);
        }
        refresh();

    }

    public class ViewHolder {
        public TextView name, amount;
        public CheckBox cb;
    }

    // Renders one row per customer. It tags the checkbox and amount label with the row position so
    // their listeners can find the row's model and mChecked key.
    public class MyAdapter extends ArrayAdapter<SvatantraDemandFetchResponseModel> {
        private int layoutId;
        private LayoutInflater inflater;

        public MyAdapter(Context context, int layoutId, List<SvatantraDemandFetchResponseModel> list) {
            super(context, 0, list);
            this.layoutId = layoutId;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so its tags and listeners are always attached
            // to a fresh view.
            View view = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_customer_name_child);
            holder.amount = (TextView) view.findViewById(R.id.tv_amount_child);
            holder.cb = (CheckBox) view.findViewById(R.id.cb_customer);
            holder.cb.setTag(position);
            holder.amount.setTag(position);
            view.setTag(holder);
            SvatantraDemandFetchResponseModel data = getItem(position);
            String name = data.getCustName();
            if (Utils.isValidString(name)) {
                holder.name.setText(name);

            } else {
                holder.name.setText("");
            }
            // Tapping a row's amount records that row in selData and opens the deposit popup for
            // it.
            holder.amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    selData = getItem(pos);
                    showAmountPopup();
                }
            });
            Double demand = data.getDemandAmount();
            Double collected=data.getCollectedAmount();
            Utils.logD("paid amount holder:"+collected);
            // The label prefers the collected amount, falls back to the demand amount, and shows "
            // 0.00" when both are null.
            if (collected != null) {
                holder.amount.setText(Utils.getFormattedPrice2(collected));
            }else if (demand != null) {
                holder.amount.setText(Utils.getFormattedPrice2(demand));
            } else {
                holder.amount.setText(" 0.00");
            }

            // The state is set before the listener is attached, so drawing a row does not fire
            // onCheckedChanged and cause another refresh.
            holder.cb.setChecked(mChecked.get(position));
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    int pos = (Integer) buttonView.getTag();
                    // Ticking adds the key and ticks the select-all box only once every position
                    // is ticked. Unticking deletes the key and unticks the select-all box.
                    // setChecked on allCb does not fire its click listener, so the select-all loop
                    // does not run.
                    if (isChecked) {
                        mChecked.put(pos, isChecked);
                        if (isAllValuesChecked()) {
                            allCb.setChecked(isChecked);
                        }
                    } else {
                        mChecked.delete(pos);
                        allCb.setChecked(isChecked);
                    }
                    refresh();
                }
            });
            return view;
        }

        /**
         * Counting resets the shared count to the current list size, which the position loops
         * elsewhere rely on.
         */
        @Override
        public int getCount() {
            count = list.size();
            return list.size();
        }

    }

    // With count 3 and keys {0: true, 2: true}, position 1 is missing, reads false and returns
    // false.
    protected boolean isAllValuesChecked() {
        for (int j = 0; j < count; j++) {
            if (!mChecked.get(j)) {
                return false;
            }
        }
        return true;
    }


    // Points list at a fresh empty ArrayList. The current adapter keeps the old list until
    // reloadData attaches a new one.
    private void clearList() {
        if (list != null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setTotal();
    }

    // Sums the collected amounts of ticked positions, read from Globals.fetchList by the same
    // indexes used for list rows. For example, collected 100, 50 and 25 with positions 0 and 2
    // ticked gives 125, formatted with the "#####.00" pattern.
    private void setTotal() {
        double total = 0;
        ArrayList<SvatantraDemandFetchResponseModel> checked = new ArrayList<>();
        if (mChecked.size() > 0) {
            for (int i = 0; i < count; i++) {
                if (mChecked.get(i)) {
                    checked.add(Globals.fetchList.get(i));
                }
            }
            if (Utils.isValidArrayList(checked)) {
                Utils.logD(checked.toString());
                for (SvatantraDemandFetchResponseModel m : checked) {
                    Utils.logD("pd " + m.getCollectedAmount());
                    total += m.getCollectedAmount();
                }
            }
        }
        // A zero total writes "0", which the collect button then rejects.
        if (total != 0) {
            amountEt.setText(Utils.getFormattedPrice(total,"#####.00"));
        } else {
            amountEt.setText("0");
        }
    }

    // Totals the demand amounts into totalListAmount, copies the non-null entries into list and
    // binds a new adapter over it.
    private void reloadData(List<SvatantraDemandFetchResponseModel> data) {
        clearList();
        totalListAmount = 0;
        if (Utils.isValidArrayList((ArrayList<?>) data)) {
            for (SvatantraDemandFetchResponseModel m : data) {
                if (m != null) {
                    totalListAmount += m.getDemandAmount();
                    list.add(m);
                }
            }
        }
        Utils.logD("reload data: " + data.size());
        adapter = new MyAdapter(context,
                R.layout.customer_child,
                list);
        customersLv.setAdapter(adapter);
        refresh();
    }

    // Prefills both the actual-amount text and the deposit field with the formatted demand amount
    // and puts the cursor at the end. With a null demand, both fields keep their previous text.
    private void showAmountPopup() {
        Double total = selData.getDemandAmount();
        if (total != null) {
            String t = Utils.getFormattedPrice2(total);
            if (Utils.isValidString(t)) {
                actualTv.setText(t);
                depAmtEt.setText(t);
                depAmtEt.setSelection(t.length());
            } else {
                actualTv.setText(" 0.00");
                depAmtEt.setText(" 0.00");
            }

        }
        depAmtEt.requestFocus();
        // SHOW_IMPLICIT asks for the keyboard on the focused deposit field so the user can edit at
        // once.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(depAmtEt, InputMethodManager.SHOW_IMPLICIT);
        amountLayout.setVisibility(View.VISIBLE);
    }

    // Posts the request as JSON and reports back only through Globals and this activity's fields;
    // doInBackground always returns null.
    public class PaymentInitiateTask extends AsyncTask<SvatantraPaymentRequestFromDeviceDataModel, Object, String> {

        @Override
        protected void onPreExecute() {
            // Closes any earlier progress dialog and clears the last error, so showErrorDialog
            // reacts only to this run.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(SvatantraPaymentRequestFromDeviceDataModel... params) {
            try {

                SvatantraPaymentRequestFromDeviceDataModel model = params[0];

                String data = gson.toJson(model);

                String url = FingPayUtils.getSvatantraPaymentNewUrl();

                // If the URL or JSON is invalid, or the response stream is null, no error message
                // is set. onPostExecute then goes on to goNext with the request unchanged.
                if (Utils.isValidString(url) && Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        SvatantraInitiateResnewModel trResponse = (SvatantraInitiateResnewModel) Utils.parseResponse(httpResponse, SvatantraInitiateResnewModel.class);

                        if (trResponse != null) {
                            Utils.logD("response :" + trResponse.toString());
                            // With data present, status 10006 sets the logout flag and the server
                            // message. Any other status replaces request with the server's data
                            // and records its fingpay transaction id.
                            if (trResponse.getData() != null) {
                                Globals.svatantraInitiateResnewModel=trResponse;
                                Utils.logD("Initiate"+trResponse.toString());
                                Utils.logD("torture :" +Globals.svatantraInitiateResnewModel);
                                // 10006: session expired, user must log out
                                if(trResponse.getStatusCode()== 10006L){
                                    isLogout =true;
                                    Globals.lastErrMsg=trResponse.getMessage();
                                }else{
                                    Utils.logD("assigngin to payment response");
                                    SvatantraPaymentRequestFromDeviceDataModel m =trResponse.getData();
                                    Globals.svatantraPaymentRequestFromDeviceDataModel = trResponse.getData();
                                    Globals.fingpayTransactionId = Globals.svatantraPaymentRequestFromDeviceDataModel.getFingpayTransactionId();
                                    if (m !=null) {
                                        request = m;
                                    }
                                }
                            } else {
                                // A response without data turns its message into the error shown
                                // after the task.
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {

                // An error message set before the exception is kept; otherwise the exception text
                // becomes the message.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Moves on to the OTP screen only when showErrorDialog found no pending message.
            if (showErrorDialog()) {
                Utils.logD("post execute");
                Utils.dismissProgressDialog();
                trResponse = Globals.svatantraInitiateResponseModel;

                goNext();

            }
            super.onPostExecute(result);
        }
    }

    // Returns true when Globals.lastErrMsg is empty. Otherwise it shows a non-cancelable
    // CustomDialogRnfi whose last argument is the logout flag, clears the message and the flag,
    // dismisses the progress dialog and returns false.
    private boolean showErrorDialog() {

        boolean isNotErr = true;

        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if(isLogout){
                isLogout=false;
                errDlg = new CustomDialogRnfi(
                        this, Globals.lastErrMsg,false,true);
            } else {
                errDlg = new CustomDialogRnfi(
                        this, Globals.lastErrMsg,false,false);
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


    // Hands the request to CmsOtpScreen as a JSON extra, together with the customer flag and the
    // global resend-OTP model.
    private void goNext() {
        request.setDate(Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss"));
        Utils.logD("Go to otp" + request.toString());
        Intent intent = new Intent(context, CmsOtpScreen.class);
        String jsonStr = gson.toJson(request);
        intent.putExtra("request", jsonStr);
        intent.putExtra("IS_CUSTOMER", isCustomer);
        intent.putExtra("resendotpcms",Globals.reSendOtpModel);
        // FLAG_ACTIVITY_FORWARD_RESULT passes the OTP screen's result to whoever started this
        // screen, which matters because this screen finishes right away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}

/*
 * Shows a merchant's transaction history for today, yesterday or a picked date range, with a total
 * and a detail popup. onCreate reads the merchant ids and keys from the launching Intent and
 * starts LoginTask; only when login leaves no error message does it call getMicroAtmHistory, which
 * validates the range and starts HistoryTask. HistoryTask fills Globals.microAtmHistory on a
 * background thread, and its onPostExecute either shows the pending error or hands that list to
 * reloadData, which sorts, totals and binds it through MyAdapter. Errors pass between threads
 * through Globals.lastErrMsg, and inProgress keeps a second history fetch from starting while one
 * runs.
 */
package com.selbetix.ubercms_bc_sdk;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.HistoryReqModel;
import com.selbetix.ubercms_bc_sdk.data.HistoryResponseNew;
import com.selbetix.ubercms_bc_sdk.data.LoginRequestData;
import com.selbetix.ubercms_bc_sdk.data.LoginResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcHistoryResponseModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HistoryNewScreen extends Activity {

    /**
     * Read only in onCreate, where the value 3 selects login type 1 and any other value selects
     * login type 0.
     */
    private int type;
    private Context context;
    private DataSource dataSource;
    private String superMerchId;
    private CustomDialog errDlg;
    /**
     * Set true in HistoryTask.onPreExecute and false in its onPostExecute; getMicroAtmHistory
     * starts no new fetch while it is true.
     */
    private boolean inProgress = false;
    /**
     * Backing list handed to MyAdapter by reloadData; clearList empties it in place so an adapter
     * already bound to it sees the change.
     */
    private List<UberCmsBcHistoryResponseModel> microAtmList = new ArrayList<UberCmsBcHistoryResponseModel>();
    private String amount, merchantid;
    private String mobileNumber;
    private TextView totalTv, fromTv, toTv;
    private RadioGroup dateRg;
    private Map<String, String> additionalParams;
    private ImageView goIv;
    private MyAdapter adapter;
    private NonScrollableListView listView;
    private Gson gson = new Gson();
    private int device, cashtype;
    private double latitude;
    private double longitude;
    private String imei;
    private String remarks;
    private String merchId;
    private String txnId;
    private String number;
    private String uniqueid;
    private String name, password;
    private String secretkey;
    private LinearLayout historyLayout;
    private RelativeLayout historyDetailsLayout;
    private TextView amountTv, statusTv, dateTimeTv, transTypeTv, refidTv;
    private TextView remarksTv, transdIdTv, fosLoginTv, bcLoginTv;
    private Button okBtn, callBtn;
    private View blurView;
    private LinearLayout transTypeLayout;
    private TextView responsecodeTv, bankRrnTv, cardNumTv, merchantTxnTv;
    private TextView terrminalIdTv;
    private TextView screenTv;
    private boolean amountEditable = false;
    /**
     * Filled by the date picker in unpadded day-month-year form and empty until a date is picked;
     * getMicroAtmHistory refuses a custom range while either one is empty.
     */
    private String fromDate = "", toDate = "";
    private LinearLayout selectDateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_screen_new);
        context = this;
        dataSource = new DataSource(context);
        totalTv = (TextView) findViewById(R.id.tv_total);
        dateRg = (RadioGroup) findViewById(R.id.rg_date_options);
        // Today and yesterday fetch at once; the custom option only shows the picker row and hides
        // the list, so the fetch waits for the go icon. The listener runs only on later check
        // changes, by which time selectDateLayout and historyLayout have been looked up further
        // down.
        dateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_today || i == R.id.rb_yesterday) {
                    selectDateLayout.setVisibility(View.GONE);
                    getMicroAtmHistory();
                } else if (i == R.id.rb_select_date) {
                    selectDateLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });

        selectDateLayout = (LinearLayout) findViewById(R.id.layout_select_date);

        fromTv = (TextView) findViewById(R.id.tv_from);
        fromTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(true);
            }
        });

        toTv = (TextView) findViewById(R.id.tv_to);
        toTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(false);
            }
        });

        goIv = (ImageView) findViewById(R.id.iv_go);
        // Reruns the fetch for whichever option is checked, so with the custom option it goes
        // through the from/to validation.
        goIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMicroAtmHistory();
            }
        });

        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        listView = (NonScrollableListView) findViewById(R.id.lv_history);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read back from the adapter rather than microAtmList, so the row
                // tapped is the one shown after sorting.
                UberCmsBcHistoryResponseModel history = (UberCmsBcHistoryResponseModel) adapterView.getAdapter().getItem(i);
                if (history != null) {
                    itemClickListener(history);
                }
            }
        });

        historyDetailsLayout = (RelativeLayout) findViewById(R.id.layout_history_popup);
        amountTv = (TextView) findViewById(R.id.tv_amount_details);
        transdIdTv = (TextView) findViewById(R.id.tv_tr_id_details);
        statusTv = (TextView) findViewById(R.id.tv_status_details);
        dateTimeTv = (TextView) findViewById(R.id.tv_trans_time_details);
        remarksTv = (TextView) findViewById(R.id.tv_remarks_details);
        transTypeTv = (TextView) findViewById(R.id.tv_trans_type);
        fosLoginTv = (TextView) findViewById(R.id.tv_fos_login_details);
        bcLoginTv = (TextView) findViewById(R.id.tv_bc_login_details);
        refidTv = (TextView) findViewById(R.id.tv_reference_id_details);

        transTypeLayout = (LinearLayout) findViewById(R.id.layout_trans_type);
        blurView = findViewById(R.id.view_blur);
        // Consuming every touch on the overlay stops taps from reaching the list and controls
        // beneath the detail popup while it is open.
        blurView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        okBtn = (Button) findViewById(R.id.btn_ok_details);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyDetailsLayout.setVisibility(View.GONE);
            }
        });

        // Drops any history left in the shared global list by an earlier screen before a new login
        // and fetch fill it.
        if (Utils.isValidArrayList(Globals.microAtmHistory)) {
            Globals.microAtmHistory.clear();
        }

        // Missing mobile number and amount become empty strings; the ids, secret key and IMEI stay
        // null when the extras are absent and are passed on as they are.
        Intent intent = getIntent();
        if (intent != null) {
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            secretkey = intent.getStringExtra("SECRET KEY");
            uniqueid = intent.getStringExtra("UNIQUE_ID");
            name = intent.getStringExtra("NAME");

            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            name = intent.getStringExtra("NAME");
            if (intent.hasExtra("ADDITIONAL_PARAMS")) {
                additionalParams = (Map<String, String>) intent.getSerializableExtra("ADDITIONAL_PARAMS");
            }

            if (!Utils.isValidString(mobileNumber)) {
                mobileNumber = "";
            }

            amount = intent.getStringExtra("AMOUNT");
            if (!Utils.isValidString(amount)) {
                amount = "";
            }

            imei = intent.getStringExtra("IMEI");
        }

        LoginRequestData requestData = new LoginRequestData();
        Utils.logD("type :" + type);

        if (type == 3) {
            requestData.setLoginType(1);
        } else {
            requestData.setLoginType(0);
        }
        // The request carries the super merchant id, merchant id and secret key taken from the
        // Intent, plus the extra parameter map only when the caller supplied one.
        requestData.setSuperMerchantId(superMerchId);
        requestData.setMerchantId(merchantid);
        requestData.setSuperMerchantSkey(secretkey);
        if (additionalParams != null) {
            requestData.setAdditionalParams(additionalParams);
        }

        // Nothing is fetched here directly: the first history request is started from
        // LoginTask.onPostExecute once login reports no error.
        new LoginTask().execute(new LoginRequestData[]{requestData});
    }

    private void call(String mobile) {
        // The CALL_PHONE permission must already be granted; this method never asks for it and
        // only shows a toast when it is missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobile));
            context.startActivity(callIntent);
        } else {
            Utils.showToast(context, "You don't assign permission.");
        }
    }

    /**
     * from chooses which of the two fields the picked date goes to. The dialog opens on today's
     * date whichever field is being set.
     */
    private void showDatePickerDialog(final boolean from) {
        // Use the current date as the default date in the date picker
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence the +1, and nothing is zero-padded: day 5 in
                // month index 2 gives "5-3-" followed by the year, unlike the "dd-MM-yyyy" text
                // used for today and yesterday.
                String date = day + "-" + (month + 1) + "-" + year;
                if (from) {
                    fromTv.setText(date);
                    fromDate = date;
                } else {
                    toTv.setText(date);
                    toDate = date;
                }
            }
        }, mYear, mMonth, mDay);
        // Caps the picker at the current moment so no future day can be chosen; there is no lower
        // limit.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.show();
    }

    /**
     * Works out the date range from the checked radio button, checks it, clears the shown list and
     * starts HistoryTask. Called by the radio listener, the go icon and LoginTask after a
     * successful login.
     */
    private void getMicroAtmHistory() {

        String fromDat = "", toDat = "";
        int rid = 0;

        rid = dateRg.getCheckedRadioButtonId();

        boolean valid = false;
        // A custom range is checked in order: from must be set, then to, then
        // Utils.isBefore(fromDate, toDate) must accept the pair; the first failure shows its own
        // alert and nothing is fetched.
        if (rid == R.id.rb_select_date) {
            if (Utils.isValidString(fromDate)) {
                if (Utils.isValidString(toDate)) {
                    if (Utils.isBefore(fromDate, toDate)) {
                        valid = true;
                    } else {
                        Utils.showSimpleAlert(this, getString(R.string.from_to), false, false, false, false, false);
                    }
                } else {
                    Utils.showSimpleAlert(this, getString(R.string.valid_to), false, false, false, false, false);
                }
            } else {
                Utils.showSimpleAlert(this, getString(R.string.valid_from), false, false, false, false, false);
            }
        } else {
            valid = true;
        }

        if (valid) {

            // Clearing the global list and notifying the adapter before the request keeps old rows
            // from showing under the new range while the fetch runs.
            if (Utils.isValidArrayList(Globals.microAtmHistory)) {
                Globals.microAtmHistory.clear();
            }
            refresh();

            // getmicro data for given days
            if (rid == R.id.rb_today) {
                // Today and yesterday send the same day as both ends of the range, formatted
                // "dd-MM-yyyy"; yesterday is found by stepping a Calendar back one day.
                fromDat = toDat = Utils.getDate(new Date(), "dd-MM-yyyy");
            } else if (rid == R.id.rb_yesterday) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                Date d = cal.getTime();
                fromDat = toDat = Utils.getDate(d, "dd-MM-yyyy");
            } else {
                fromDat = fromDate;
                toDat = toDate;
            }

            HistoryReqModel model = new HistoryReqModel();
            model.setFromDate(fromDat);
            model.setToDate(toDat);
            // Integer.valueOf throws NumberFormatException when superMerchId is null or not a
            // whole number, and nothing in this method catches it.
            model.setBcCorporateId(Integer.valueOf(superMerchId));
            model.setBcLoginId(merchantid);
            // When a fetch is already running the new range is dropped rather than queued, though
            // the list is still hidden below.
            if (!inProgress) {
                new HistoryTask().execute(model);
            }

            // The list stays hidden until reloadData makes it visible again after a fetch that
            // reports no error.
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when no error message is waiting. Otherwise it shows the message in a
     * non-cancelable dialog, clears Globals.lastErrMsg so the same message is not shown twice,
     * closes the progress dialog and returns false.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialog(this, Globals.lastErrMsg, false, false, false, false, false);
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
     * Empties the list in place, or creates it if it is null, then redraws any bound adapter.
     */
    private void clearList() {
        if (microAtmList != null) {
            microAtmList.clear();
        } else {
            microAtmList = new ArrayList<>();
        }
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from the fetched records, skipping null entries. Every record is listed
     * but only those whose isStatus is true count toward the total: amounts 100 (success), 50
     * (failed) and 25 (success) give three rows and a total of 125.
     */
    private void reloadData(List<UberCmsBcHistoryResponseModel> data) {
        clearList();
        double txnAmount;
        double total = 0;
        // The cast to ArrayList works here because the list passed in from HistoryTask is created
        // as an ArrayList.
        if (Utils.isValidArrayList((ArrayList<?>) data)) {
            for (UberCmsBcHistoryResponseModel m : data) {
                if (m != null) {
                    txnAmount = m.getTxnAmount();
                    if (m.isStatus()) {
                        total = total + txnAmount;
                    }
                    microAtmList.add(m);
                }
            }
        }

        // Records are sorted newest first and a fresh adapter is bound each time; an empty result
        // shows a total of "0.00" and no new adapter.
        if (Utils.isValidArrayList((ArrayList<?>) microAtmList)) {
            Collections.sort(microAtmList, byDate);
            adapter = new MyAdapter(context, R.layout.history_child_new_new, microAtmList);
            listView.setAdapter(adapter);
            totalTv.setText(getString(R.string.total) + " " + Utils.getFormattedPrice(total));
            refresh();
        } else {
            totalTv.setText(getString(R.string.total) + " 0.00");
        }

        historyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the date range to the history URL in the background. Its result is left in
     * Globals.microAtmHistory, or, on failure, a message in Globals.lastErrMsg that onPostExecute
     * passes to showErrorDialog.
     */
    public class HistoryTask extends AsyncTask<HistoryReqModel, Object, Object> {

        @Override
        protected void onPreExecute() {
            // The flag is raised and any old error cleared before the background work begins, so a
            // pending message after the request can only come from this request.
            inProgress = true;
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }

        @Override
        protected Void doInBackground(HistoryReqModel... params) {
            try {
                HistoryReqModel model = params[0];
                if (Utils.isValidArrayList(Globals.microAtmHistory)) {
                    Globals.microAtmHistory.clear();
                }
                // A new list replaces the shared one on every run, so even a failed request leaves
                // an empty list rather than the previous results.
                Globals.microAtmHistory = new ArrayList<UberCmsBcHistoryResponseModel>();
                String url = FingPayUtils.getHistoryUrl();
                if (Utils.isValidString(url) && model != null) {
                    String data = gson.toJson(model);
                    if (Utils.isValidString(data)) {
                        InputStream response = HttpRequest.postDataLogin(url, data, context, imei, superMerchId);
                        if (response != null) {
                            HistoryResponseNew historyResponse = null;
                            Class<HistoryResponseNew> c = HistoryResponseNew.class;
                            historyResponse = (HistoryResponseNew) Utils
                                    .parseResponseLogin(response, c,
                                            Utils.isGzipEnabled(context),
                                            context);

                            // A response with status false supplies the server's message as the
                            // error; a successful response with no records is treated as an error
                            // as well, using the no-history string.
                            if (historyResponse.isStatus()) {
                                Utils.logD(historyResponse.toString());
                                List<UberCmsBcHistoryResponseModel> history = historyResponse.getData();
                                if (Utils.isValidArrayList((ArrayList<?>) history)) {
                                    for (UberCmsBcHistoryResponseModel h : history) {
                                        Globals.microAtmHistory.add(h);
                                    }
                                } else {
                                    Globals.lastErrMsg = getString(R.string.no_history);
                                }
                            } else {
                                Globals.lastErrMsg = historyResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }

            } catch (Exception e) {
                // An exception only supplies the message when no more specific message was set
                // earlier in this run.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (showErrorDialog()) {
                reloadData(Globals.microAtmHistory);
            }
            inProgress = false;
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Orders records by their "dd-MM-yyyy HH:mm:ss" timestamp, newest first: a record one day
     * later than another sorts ahead of it.
     */
    static final Comparator<UberCmsBcHistoryResponseModel> byDate = new Comparator<UberCmsBcHistoryResponseModel>() {
        // A single formatter is shared by every comparison, so sorting with this comparator is
        // meant to run on one thread at a time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        @Override
        public int compare(UberCmsBcHistoryResponseModel ord1, UberCmsBcHistoryResponseModel ord2) {
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(ord1.getTranscationTimestamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                d2 = sdf.parse(ord2.getTranscationTimestamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Orders newest first. Equal timestamps compare as 0. A timestamp that fails to parse
            // leaves its Date null and sorts after every parsed one.
            if (d1 == null || d2 == null) {
                return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
            }
            return d2.compareTo(d1); //largest to smallest
        }
    };

    /**
     * Logs in with the request built in onCreate. On success it stores the merchant data in
     * Globals.merchantLoginData, and its onPostExecute starts the first history fetch.
     */
    class LoginTask extends AsyncTask<LoginRequestData, Object, Object> {
        @Override
        protected void onPreExecute() {
            Globals.lastErrMsg = "";
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception e) {
                Utils.logE(e.toString());
            }
        }

        @Override
        protected Object doInBackground(LoginRequestData... params) {
            try {
                String url = FingPayUtils.getLoginUrl();
                LoginRequestData model = params[0];
                if (Utils.isValidString(url) && model != null) {
                    String data = gson.toJson(model);
                    if (Utils.isValidString(data)) {
                        // A null response stream sets no error message, so onPostExecute still
                        // goes on to fetch the history.
                        InputStream response = HttpRequest.postDataLogin(url, data, context, imei, superMerchId);
                        if (response != null) {
                            LoginResponse loginResponse = null;
                            Class<LoginResponse> c = LoginResponse.class;
                            loginResponse = (LoginResponse) Utils.parseResponseLogin(response, c, Utils.isGzipEnabled(context), context);

                            if (loginResponse != null) {
                                Utils.logD(loginResponse.toString());
                                // The merchant data is stored only when the server reports success
                                // and returns data; otherwise the server message becomes the
                                // error.
                                if (loginResponse.isStatus() && loginResponse.getData() != null) {

                                    MerchantLoginData merchantLoginData = loginResponse.getData();
                                    if (merchantLoginData != null) {
                                        Globals.merchantLoginData = merchantLoginData;
                                    }
                                } else {
                                    Globals.lastErrMsg = loginResponse.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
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
        protected void onPostExecute(Object result) {
            // The history fetch runs only when the login left no error; on error the dialog is
            // shown and the list stays empty.
            if (showErrorDialog()) {
                getMicroAtmHistory();
            }
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Adapter for history rows; each row shows the timestamp, formatted amount and a success or
     * failure icon chosen from isStatus.
     */
    public class MyAdapter extends ArrayAdapter<UberCmsBcHistoryResponseModel> {

        private int layoutId;
        private LayoutInflater inflater;

        public MyAdapter(Context context, int layoutResourceId, List<UberCmsBcHistoryResponseModel> historyList) {
            // The resource id given to ArrayAdapter is 0 because getView inflates layoutId itself
            // and never falls back to the default view.
            super(context, 0, historyList);
            this.layoutId = layoutResourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so the holder set
            // as tag is filled only for this row.
            View v = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.date = (TextView) v.findViewById(R.id.tv_date);
            holder.statusIv = (ImageView) v.findViewById(R.id.iv_status);
            holder.amount = (TextView) v.findViewById(R.id.tv_am);
            holder.typeIv = (ImageView) v.findViewById(R.id.iv_type);
            v.setTag(holder);

            String timestamp;
            double txnAmount;
            UberCmsBcHistoryResponseModel data = getItem(position);

            timestamp = data.getTranscationTimestamp();
            // When the timestamp is empty the date field keeps the text from the row layout.
            if (Utils.isValidString(timestamp)) {
                holder.date.setText(timestamp);
            }

            txnAmount = data.getTxnAmount();
            holder.amount.setText(Utils.getFormattedPrice(txnAmount));

            if (data.isStatus()) {
                holder.statusIv.setImageResource(R.drawable.right_icon);
            } else {
                holder.statusIv.setImageResource(R.drawable.failure_icon);
            }

            return v;
        }
    }

    /**
     * Holds the row views found in getView and is attached to the row as its tag.
     */
    public class ViewHolder {
        public TextView date;
        public ImageView statusIv;
        public TextView amount;
        public ImageView typeIv;
    }

    /**
     * Fills the detail popup from the tapped record and shows it. It also saves the record's BC
     * mobile number in the number field.
     */
    private void itemClickListener(UberCmsBcHistoryResponseModel historyData) {
        if (historyData != null) {
            String transId = "", st = "", da = "", remarks = "", fos = "", bc = "", refid = "";
            double am;
            transId = historyData.getFpTxnId();
            am = historyData.getTxnAmount();
            st = historyData.getTxnStatus();
            da = historyData.getTranscationTimestamp();
            remarks = historyData.getRemarks();
            fos = historyData.getAgentLoginId();
            bc = historyData.getBcLoginId();
            refid = historyData.getReferenceId();
            number = historyData.getBcMobileNumber();

            // Most fields are only overwritten when the new value is non-empty, so they keep the
            // previous record's text otherwise; remarks and reference ID are the only ones
            // blanked.
            if (Utils.isValidString(transId)) {
                transdIdTv.setText(transId);
            }

            amountTv.setText(Utils.getFormattedPrice(am));

            if (Utils.isValidString(st)) {
                statusTv.setText(st);
            }

            if (Utils.isValidString(da)) {
                dateTimeTv.setText(da);
            }

            if (Utils.isValidString(remarks)) {
                remarksTv.setText(remarks);
            } else {
                remarksTv.setText("");
            }

            if (Utils.isValidString(fos)) {
                fosLoginTv.setText(fos);
            }

            if (Utils.isValidString(refid)) {
                refidTv.setText(refid);
            } else {
                refidTv.setText("");
            }

            if (Utils.isValidString(bc)) {
                bcLoginTv.setText(bc);
            }

            if (Utils.isValidString(txnId)) {
                merchantTxnTv.setText(txnId);
            }

            // The record type chooses the label: 0 shows "Billers Type", 2 shows "Reference ID
            // type", and any other value hides the type row.
            int type = historyData.getType();
            if (type == 0) {
                Utils.logD("type : 0");
                transTypeTv.setText("Billers Type");
                transTypeLayout.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                Utils.logD("type 1");
                transTypeTv.setText("Reference ID type");
                transTypeLayout.setVisibility(View.VISIBLE);
            } else {
                transTypeLayout.setVisibility(View.GONE);
            }

            historyDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (historyDetailsLayout.getVisibility() == View.VISIBLE) {
                historyDetailsLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return true;
    }
}

/*
 * Drives a collection screen with two modes chosen by a radio group. In customer mode, a group ID
 * and SFO code are used to look up a group and confirm it. In agent mode, a token is looked up to
 * show an amount, and then a payment is started for a mobile number. Clicks and radio changes
 * check the input and launch one of three AsyncTasks. Each task posts JSON to a FingPayUtils URL,
 * stores the parsed reply in activity fields or Globals, and records any failure in
 * Globals.lastErrMsg, which showErrorDialog turns into a dialog on the UI thread. Data that later
 * screens need travels through Globals. Those screens are started with
 * FLAG_ACTIVITY_FORWARD_RESULT just before this activity finishes.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentDropReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentPaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentRespModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustNewResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustomerRequest;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandFetchResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraGroupNewResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The AsyncTasks below are inner classes, so their background and UI-thread methods read and write
 * this activity's fields directly, alongside the shared Globals.
 */
public class CmsSvatantraNewScreen extends Activity {
    private RadioGroup typeRg, grpRg, amtRg;
    private Button goBtn, nextBtn, nextAgentBtn;
    private TextView grpNameTv, amountTv, screenTv;
    private EditText tokenIdEt, sfoEt, grpIdEt, mobileEt;
    private RelativeLayout grpDetailsLayout, agentDetailsLayout;
    private LinearLayout customerLayout, agentLayout, mobileLayout;
    private ImageView goAgentIv, goIv;

    /**
     * Supplies the stored login name under the USERNAME_PREF key, which becomes the BC login id in
     * the payment requests.
     */
    private DataSource dataSource;

    private Context context;

    private String imei, merchantid, superMerchId, name;
    private String scanContent, uniqueid;

    /**
     * One Gson instance is shared by all three tasks to turn request models into the JSON body
     * that is posted.
     */
    private Gson gson = new Gson();

    private CollectCashResponseModel responseModel;

    private String mobileNumber, secretkey;

    /**
     * Filled from the LATITUDE and LONGITUDE extras, defaulting to 0, then copied into every
     * payment request and passed on to whichever screen opens next.
     */
    private Double latitude, longitude;
    private SvatantraCustResponseModel custResponseModel;
    private SvatantraCustNewResponseModel svatantraCustNewResponseModel;

    private double lat = 0.0, lng = 0.0;
    private String txnId, amount;
    private boolean goBack = false;

    /**
     * Null until TokenTask gets data back; while it is null, pressing the agent Next button does
     * nothing.
     */
    private SvatantraAgentRespModel agentRespModel;
    private List<SvatantraDemandFetchResponseModel> list = new ArrayList<>();

    /**
     * A single click handler serves Go, Next, the agent Go icon and agent Next, choosing the
     * action by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_go) {
                Utils.logD("go");
                String grpId = grpIdEt.getText().toString().trim();
                String sfoId = sfoEt.getText().toString().trim();
                // The SFO code is checked before the group ID, so when both are empty only the SFO
                // alert is shown.
                if (!Utils.isValidString(sfoId)) {
                    Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_sfo_id));
                    return;
                } else {
                    if (!Utils.isValidString(grpId)) {
                        Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_grp_id));
                        return;
                    } else {
                        // The keyboard is dismissed before the lookup starts, so it does not cover
                        // the progress dialog or the group details that appear next.
                        Utils.dismissKeyboard(grpIdEt);
                        SvatantraCustomerRequest custReqModel = new SvatantraCustomerRequest();
                        custReqModel.setGroupID(grpId);
                        custReqModel.setSFOCode(sfoId);
                        new GroupTask().execute(custReqModel);
                    }
                }
            } else if (id == R.id.btn_next) {
                // The customer model is handed over through Globals rather than the intent.
                // FORWARD_RESULT passes the result duty to the new screen, so it answers whoever
                // started this activity, which finishes straight away.
                Globals.svatantraCustNewResponseModel = svatantraCustNewResponseModel;
                Intent intent = new Intent(context, CmsSvatantraCustNewScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("LATITUDE", latitude);
                intent.putExtra("LONGITUDE", longitude);
                startActivity(intent);
                finish();
            } else if (id == R.id.iv_go_agent) {
                // The token lookup sends only the token number; the returned amount is then shown
                // for the user to confirm.
                String tokenId = tokenIdEt.getText().toString().trim();
                if (!Utils.isValidString(tokenId)) {
                    Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_token_id));
                    return;
                } else {
                    Utils.dismissKeyboard(tokenIdEt);
                    SvatantraAgentReqModel reqModel = new SvatantraAgentReqModel();
                    reqModel.setTokenNumber(tokenId);
                    new TokenTask().execute(reqModel);
                }
            } else if (id == R.id.btn_next_agent) {
                String mobile = mobileEt.getText().toString().trim();
                String token = tokenIdEt.getText().toString().trim();
                // The mobile number must be a valid string of exactly ten characters after
                // trimming. For example, "9876543210" passes, while "98765432" shows the alert and
                // stops here.
                if (!Utils.isValidString(mobile) || mobile.length() != 10) {
                    Utils.showSimpleAlert(CmsSvatantraNewScreen.this, getString(R.string.valid_mobile));
                    return;
                }
                // Any Throwable thrown while building the requests is only logged, so the user
                // sees no message and no task starts.
                try {
                    String userId, userName;
                    // Without a successful token lookup there is no amount or user to build from,
                    // so the press is ignored.
                    if (agentRespModel != null) {
                        double amt = agentRespModel.getAmount();
                        userId = agentRespModel.getUserId();
                        userName = agentRespModel.getUserName();
                        SvatantraAgentDropReqModel reqModel = new SvatantraAgentDropReqModel();
                        // This device-data model is stored in Globals before PaymentInitTask runs,
                        // because that task later adds the primary ids returned by the server to
                        // it.
                        SvatantraPaymentRequestFromDeviceDataModel request = new SvatantraPaymentRequestFromDeviceDataModel();
                        request.setMobileNumber(mobile);
                        request.setCorporateSuperMerchantId(Globals.selectedCorporate);
                        request.setCutsomerDropFlag(0);
                        // The date is computed once and reused in all three models, so they carry
                        // the same timestamp in the form dd-MM-yyyy HH:mm:ss.
                        String date = Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss");
                        request.setDate(date);
                        Utils.logD("date : "+date);
                        request.setBcLatitude(latitude);
                        request.setBcLongitude(longitude);
                        request.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                        request.setDropAmount(amt);
                        if (Utils.isValidString(userId)) {
                            request.setGroupCode(userId);
                        }
                        Globals.svatantraPaymentRequestFromDeviceDataModel = request;


                        // The looked-up user id serves two roles: it is the agent login id of the
                        // request sent here and the group code of the two models kept in Globals.
                        if (Utils.isValidString(userId)) {
                            reqModel.setAgentLoginId(userId);
                        }
                        reqModel.setAmount(amt);
                        reqModel.setMobileNumber(mobile);
                        reqModel.setBcLatitude(latitude);
                        reqModel.setBcLongitude(longitude);
                        reqModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                        reqModel.setTokenNumber(token);
                        reqModel.setCorporateSuperMerchantId(410);
                        // A single demand entry is built, with paid and total amounts both set to
                        // the fetched amount. For example, a fetched 1500.0 gives paid 1500.0 and
                        // total 1500.0.
                        SvatantraDemandData data = new SvatantraDemandData();
                        data.setPaidAmount(amt);
                        data.setTotalDemandAmount(amt);
                        if (Utils.isValidString(userName)) {
                            data.setUserName(userName);
                        }
                        List<SvatantraDemandData> list = new ArrayList<>();
                        list.add(data);
                        reqModel.setCustomerLoanDataList(list);
                        if (Utils.isValidString(date)) {
                            reqModel.setDate(date);
                        }

                        // Only the drop request is posted here. This payment model is just stored
                        // in Globals for the screens that follow.
                        PaymentReqModel paymentReqModel = new PaymentReqModel();
                        paymentReqModel.setAmount(amt);
                        paymentReqModel.setMobileNumber(mobile);
                        String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                        if (Utils.isValidString(user)) {
                            paymentReqModel.setBcLoginId(user);
                        }
                        paymentReqModel.setBcLatitude(latitude);
                        paymentReqModel.setBcLongitude(longitude);
                        paymentReqModel.setDate(date);
                        if (Utils.isValidString(userId)) {
                            paymentReqModel.setGroupCode(userId);
                        }
                        Globals.paymentReqModel = paymentReqModel;
                        // On success, PaymentInitTask's onPostExecute calls goNext, which opens
                        // the OTP screen.
                        new PaymentInitTask().execute(reqModel);
                    }
                } catch (Throwable e) {
                    Utils.logE(e.toString());
                }
            }
        }
    };

    /**
     * One listener handles the type, group-confirm and amount-confirm radio groups, telling them
     * apart by group id.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int groupId = group.getId();
            // Customer and agent sections are shown one at a time, depending on the selected type.
            if (groupId == R.id.rg_type) {
                if (checkedId == R.id.rb_customer) {
                    customerLayout.setVisibility(View.VISIBLE);
                    agentLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_agent) {
                    customerLayout.setVisibility(View.GONE);
                    agentLayout.setVisibility(View.VISIBLE);
                }
            } else if (groupId == R.id.rg_group) {
                // Confirming the group swaps Go for Next, so the user can only move on after
                // accepting the fetched branch.
                if (checkedId == R.id.rb_grp_yes) {
                    Utils.logD("yes");
                    nextBtn.setVisibility(View.VISIBLE);
                    goBtn.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_grp_no) {
                    Utils.logD("no");
                    // clearCheck fires this listener again with checkedId -1, which matches
                    // neither branch. The fields and details are then reset, so the group and SFO
                    // must be entered and looked up again.
                    grpRg.clearCheck();
                    Utils.showToast(context, getString(R.string.reenter_grp_sfo));
                    grpIdEt.setText("");
                    sfoEt.setText("");
                    grpDetailsLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    goBtn.setVisibility(View.VISIBLE);
                }
            } else if (groupId == R.id.rg_amt) {
                if (checkedId == R.id.rb_amt_yes) {
                    // The mobile field is emptied each time the amount is confirmed, so a number
                    // typed earlier is not reused.
                    mobileEt.setText("");
                    mobileLayout.setVisibility(View.VISIBLE);
                    nextAgentBtn.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_amt_no) {
                    // Rejecting the amount clears the token and hides every later step, so a new
                    // token lookup is needed before agent Next appears again.
                    Utils.showToast(context, getString(R.string.reenter_grp));
                    tokenIdEt.setText("");
                    agentDetailsLayout.setVisibility(View.GONE);
                    nextAgentBtn.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; otherwise those lookups
        // return null.
        setContentView(R.layout.cms_svatantra_new_screen);
        context = this;
        dataSource = new DataSource(context);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        // The title shows the selected corporate's name only when a model is present and the name
        // is valid; otherwise the layout's own text stays.
        if (Globals.selectedCorporateModel != null) {
            String name = Globals.selectedCorporateModel.getSuperMerchantName();
            if (Utils.isValidString(name)) {
                screenTv.setText(name);
            }
        }
        Utils.logD("1s");
        customerLayout = (LinearLayout) findViewById(R.id.layout_customer);
        typeRg = (RadioGroup) findViewById(R.id.rg_type);
        typeRg.setOnCheckedChangeListener(changeListener);
        grpIdEt = (EditText) findViewById(R.id.et_grp_id);
        sfoEt = (EditText) findViewById(R.id.et_sfo);
        goBtn = (Button) findViewById(R.id.btn_go);
        goBtn.setOnClickListener(listener);
        grpDetailsLayout = (RelativeLayout) findViewById(R.id.layout_grp_details);
        grpNameTv = (TextView) findViewById(R.id.tv_grp_name);
        grpRg = (RadioGroup) findViewById(R.id.rg_group);
        grpRg.setOnCheckedChangeListener(changeListener);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);

        agentLayout = (LinearLayout) findViewById(R.id.layout_agent);
        tokenIdEt = (EditText) findViewById(R.id.et_token_id);
        goAgentIv = (ImageView) findViewById(R.id.iv_go_agent);
        goAgentIv.setOnClickListener(listener);
        agentDetailsLayout = (RelativeLayout) findViewById(R.id.layout_agent_details);
        amountTv = (TextView) findViewById(R.id.tv_amt_agent);
        amtRg = (RadioGroup) findViewById(R.id.rg_amt);
        amtRg.setOnCheckedChangeListener(changeListener);
        mobileLayout = (LinearLayout) findViewById(R.id.layout_mobile);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        nextAgentBtn = (Button) findViewById(R.id.btn_next_agent);
        nextAgentBtn.setOnClickListener(listener);

        // Missing LATITUDE or LONGITUDE extras fall back to 0; when there is no intent at all,
        // both fields stay null.
        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }
    }

    /**
     * Set by a background task when the server's status code is 10006, and reset by the next
     * showErrorDialog that builds a dialog.
     */
    private boolean isLogout = false;
    private CustomDialogRnfi errDlg;

    /**
     * Returns true when Globals.lastErrMsg is null or empty. Otherwise it shows a non-cancelable
     * dialog, passing isLogout as the fourth constructor argument, dismisses the progress dialog
     * and returns false, so callers skip their success steps.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // isLogout is reset before the dialog is built, so later errors are shown with the
            // flag false unless a task sets it again.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(CmsSvatantraNewScreen.this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(CmsSvatantraNewScreen.this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared once it is shown, so the next call returns true unless a new
            // error is recorded.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            isNotErr = false;
            errDlg.show();
        }
        return isNotErr;
    }

    /**
     * Posts the group and SFO request and stores a non-empty result list in Globals.fetchList for
     * the customer screen.
     */
    class GroupTask extends AsyncTask<SvatantraCustomerRequest, Object, String> {
        @Override
        protected void onPreExecute() {
            // Each task starts the same way: any open progress dialog is closed, the old error
            // message is cleared, and a new progress dialog is shown, so a stale message cannot
            // make this run look failed.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // svatantraCustNewResponseModel and Globals.fetchList are cleared, so a failed or
            // empty fetch leaves no previous list in place.
            svatantraCustNewResponseModel = null;
            Globals.fetchList = null;
            Utils.logD("group");
        }

        @Override
        protected String doInBackground(SvatantraCustomerRequest... params) {
            try {
                String url = FingPayUtils.getSvatantraGrpNewUrl();
                String data = "";
                SvatantraCustomerRequest model = params[0];
                // If the URL is not valid or no model was passed, data stays empty and nothing is
                // posted. A null HTTP stream is likewise skipped. In both cases lastErrMsg stays
                // empty, so onPostExecute takes its no-error path.
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        SvatantraGroupNewResponse trResponse = (SvatantraGroupNewResponse) Utils.parseResponse(httpResponse, SvatantraGroupNewResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // Status code 10006 sets isLogout and keeps the server message, so the
                            // dialog is built with its fourth argument true.
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                List<SvatantraDemandFetchResponseModel> svatfetchDetails = trResponse.getData();
                                // A successful reply with an empty or missing list still counts as
                                // a failure, and the server's message is reported.
                                if (Utils.isValidArrayList((ArrayList<?>) svatfetchDetails)) {
                                    Globals.fetchList = (ArrayList<SvatantraDemandFetchResponseModel>) svatfetchDetails;
                                } else {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = trResponse.getMessage();
                            }

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // A message set earlier in the try block is kept in preference to the exception
                // text.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On error, showErrorDialog has already closed the progress dialog, so nothing below
            // runs.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // The yes/no choice is cleared so every new lookup must be confirmed again.
                grpRg.clearCheck();
                if (Globals.fetchList != null) {
                    Utils.logD("clear check");
                    if (Utils.isValidArrayList(Globals.fetchList)) {
                        // Each entry overwrites the group name, so the last entry with a valid
                        // branch name wins. For example, for the branch names "A" and then an
                        // empty one, the text stays "A".
                        for (SvatantraDemandFetchResponseModel m : Globals.fetchList) {
                            String name = m.getBranchName();
                            if (Utils.isValidString(name)) {
                                grpNameTv.setText(name);
                                grpDetailsLayout.setVisibility(View.VISIBLE);
                            } else {
                                grpDetailsLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The final visibility depends only on whether a list was stored. A stored list is
                // always non-empty, so the details show even when the last branch name was blank.
                if (Globals.fetchList == null) {
                    Utils.logD("1");
                    grpDetailsLayout.setVisibility(View.GONE);
                } else {
                    Utils.logD("2");
                    grpDetailsLayout.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Posts the token and keeps the returned agent data in agentRespModel for the agent Next
     * button.
     */
    class TokenTask extends AsyncTask<SvatantraAgentReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Cleared before the request, so a failed lookup leaves no amount from an earlier
            // token in use.
            agentRespModel = null;
        }

        @Override
        protected String doInBackground(SvatantraAgentReqModel... params) {
            try {
                String url = FingPayUtils.getSvatantraAgentUrl();
                String data = "";
                SvatantraAgentReqModel model = params[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        SvatantraAgentResponse trResponse = (SvatantraAgentResponse) Utils.parseResponse(httpResponse, SvatantraAgentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                SvatantraAgentRespModel responseModel = trResponse.getData();
                                if (responseModel != null) {
                                    agentRespModel = responseModel;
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
                if (agentRespModel != null) {
                    // The amount confirmation is cleared so the user has to accept the newly shown
                    // amount.
                    amtRg.clearCheck();
                    double amt = agentRespModel.getAmount();
                    amountTv.setText(Utils.getFormattedPrice(amt, "#,##,##,##0"));
                    agentDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
            // This runs even after an error dialog: a null result hides the agent details, and a
            // result shows them.
            Utils.logD("post execute" + String.valueOf(agentRespModel));
            if (agentRespModel == null) {
                agentDetailsLayout.setVisibility(View.GONE);
            } else {
                agentDetailsLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the drop request, then saves the returned transaction id and customer primary ids to
     * Globals for the OTP step.
     */
    class PaymentInitTask extends AsyncTask<SvatantraAgentDropReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            custResponseModel = null;
        }

        @Override
        protected String doInBackground(SvatantraAgentDropReqModel... params) {
            try {
                String url = FingPayUtils.getSvatantraAgentPaymentInitUrl();
                String data = "";
                SvatantraAgentDropReqModel model = params[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        SvatantraAgentPaymentResponse trResponse = (SvatantraAgentPaymentResponse) Utils.parseResponse(httpResponse, SvatantraAgentPaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                SvatantraAgentDropReqModel responseModel = trResponse.getData();
                                if (responseModel != null) {
                                    // The transaction id is stored only when it is a valid string;
                                    // otherwise any id already in Globals stays.
                                    String transId = responseModel.getFingpayTransactionId();
                                    if (Utils.isValidString(transId)) {
                                        Globals.fingpayTransactionId = transId;
                                    }
                                    // Only entries with a primary id are copied. For example,
                                    // primary ids 5, null and 7 give a list of two models holding
                                    // 5 and 7.
                                    List<SvatantraDemandData> l = responseModel.getCustomerLoanDataList();
                                    if (Utils.isValidArrayList((ArrayList<?>) l)) {
                                        List<SvatantraDemandFetchResponseModel> list = new ArrayList<>();
                                        for (SvatantraDemandData a : l) {
                                            Integer i = a.getPrimaryId();
                                            if (i != null) {
                                                SvatantraDemandFetchResponseModel m = new SvatantraDemandFetchResponseModel();
                                                m.setPrimaryId(i);
                                                list.add(m);
                                            }
                                        }
                                        // Relies on the click handler having assigned
                                        // Globals.svatantraPaymentRequestFromDeviceDataModel
                                        // before starting this task.
                                        Globals.svatantraPaymentRequestFromDeviceDataModel.setRequestedCustomersData(list);
                                    }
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
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The app moves on to the OTP screen only when no error message was recorded during
            // the request.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Opens the OTP screen in non-customer mode with the same location. FORWARD_RESULT plus finish
     * lets that screen answer this activity's caller directly.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsOtpScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("IS_CUSTOMER", false);
        startActivity(intent);
        finish();
    }
}

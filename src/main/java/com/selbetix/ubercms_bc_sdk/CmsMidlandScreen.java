/*
 * Runs a collection screen where the operator picks customer or agent mode, looks up an id,
 * confirms the returned details and submits an amount and a 10-digit mobile number for payment.
 * The click listener and the radio-group listener drive the flow. The go icon starts a lookup task
 * that fills either the customer demand record or the agent record. The Next button builds a
 * payment request from that record and starts one of two payment tasks. A successful payment
 * stores the returned message as the transaction id in Globals and opens the OTP screen. Every
 * background task reports failure through Globals.lastErrMsg, which showErrorDialog reads and then
 * clears.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MidlandResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * A single Activity holds all form state; the inner AsyncTasks read and write its fields directly,
 * so their results land in the fields used by the listeners and setters.
 */
public class CmsMidlandScreen extends Activity {
    private Gson gson;
    private Context context;
    private DataSource dataSource;
    private TextView screenTv, tradeBalTv, memberTv, centerTv, employeeNameTv, agentCustTv, employeeIdTv, agencyNameTv;
    private LinearLayout amountMobileLayout, customerML, agentMlLayout;
    private RadioGroup customerRg, agentRg, agentCustRg;
    private Button nextBtn;
    /**
     * Shared by both payment tasks: doInBackground assigns it and onPostExecute reads it, so it
     * always holds the response of the most recent payment call.
     */
    private PaymentResponse trResponse;
    private CustomDialogRnfi errDlg;
    /**
     * Set by any task that gets status code 10006; showErrorDialog uses it once to build the
     * dialog with its last flag set to true, then resets it.
     */
    private boolean isLogout = false;
    private double tradeBalance = 0;
    private CheckBox checkBox;
    /**
     * Chooses the mode for the whole screen: which lookup response type is parsed, which id must
     * match on Next, which payment task runs and the IS_CUSTOMER extra sent onward.
     */
    private boolean isCustomer = true;
    private RelativeLayout layoutMemberId;
    private EditText memberIdEt;
    private TextView termsTv;
    private ImageView goIv;
    private EditText amountEt, mobileEt;
    private String amount;
    /**
     * Latitude and longitude come from the launching intent and are copied unchanged into every
     * payment request; they default to 0.0 when the extras are absent.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Customer record filled only by a successful customer lookup; the Next button compares the
     * typed id with its loan account number and attaches it to the payment request.
     */
    private SamastaDemandData samastaDemandData = null;
    /**
     * Agent record filled only by a successful agent lookup; its sap code must equal the typed id
     * before an agent payment can start.
     */
    private MidlandAgentResponseModel midlandAgentResponseModel = null;
    /**
     * Set by the center or individual radio button and sent as 1 or 0 in the customer payment
     * request; it starts as true, so center is assumed until the user chooses.
     */
    private boolean isCenter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_midland_screen);
        gson = new Gson();
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        // When the caller passes an AMOUNT extra, the amount field is locked to it below;
        // otherwise the operator types it.
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            Utils.logD("Amount : " + amount);
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
        }
        agentCustRg = (RadioGroup) findViewById(R.id.rg_type);
        agentCustRg.setOnCheckedChangeListener(changeListener);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.midLand));
        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);
        layoutMemberId = (RelativeLayout) findViewById(R.id.layout_member_ids);
        memberIdEt = (EditText) findViewById(R.id.et_member_id);
        customerRg = (RadioGroup) findViewById(R.id.rg_customer_ml);
        customerRg.setOnCheckedChangeListener(changeListener);
        agentCustRg = (RadioGroup) findViewById(R.id.rg_type);
        agentCustRg.setOnCheckedChangeListener(changeListener);
        agentRg = (RadioGroup) findViewById(R.id.rg_agent);
        agentRg.setOnCheckedChangeListener(changeListener);
        agentCustTv = (TextView) findViewById(R.id.tv_member_employee_text);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        checkBox = (CheckBox) findViewById(R.id.cb_terms);
        termsTv = (TextView) findViewById(R.id.tv_terms);
        SpannableString content = new SpannableString(getString(R.string.terms_conditions));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsTv.setText(content);
        termsTv.setOnClickListener(listener);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);
        customerML = (LinearLayout) findViewById(R.id.layout_customer_ml);
        agentMlLayout = (LinearLayout) findViewById(R.id.layout_agent_ml);
        memberTv = (TextView) findViewById(R.id.tv_member_name);
        centerTv = (TextView) findViewById(R.id.tv_centre_name);
        employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);
        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        // A prefilled amount is shown disabled at half opacity so the payment uses the caller's
        // value; with no valid amount the field stays editable at full opacity.
        if (Utils.isValidString(amount)) {
            Utils.logD("Valid Amount : " + amount);
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5F);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1.0F);
        }

        //Set the Visibility
        agentCustRg.setVisibility(View.VISIBLE);
        layoutMemberId.setVisibility(View.VISIBLE);
        agentCustTv.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the go icon, which runs a lookup, and the Next button, which validates the form and
     * starts a payment; the terms text is also wired here but matches neither branch.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_go) {
                String memberid = memberIdEt.getText().toString().trim();
                // The same fixed corporate super merchant id and the 1/0 customer flag are used in
                // lookups and payments; the flag tells the server whether the id is a customer or
                // an employee.
                final Integer corporateSuperMerchantId = 771;
                final Integer TURN_ON = 1;
                final Integer TURN_OFF = 0;
                // With an empty id the lookup is not sent and an alert names the expected id type
                // for the current mode.
                if (Utils.isValidString(memberid)) {
                    if (isCustomer) {
                        // The current mode's detail section and the amount section are hidden
                        // before the lookup, so stale details stay hidden until the new result
                        // arrives.
                        customerML.setVisibility(View.GONE);
                    } else {
                        agentMlLayout.setVisibility(View.GONE);
                    }
                    amountMobileLayout.setVisibility(View.GONE);
                    // Both branches build the same request and differ only in the customer flag: 1
                    // in customer mode, 0 in agent mode.
                    if (isCustomer) {
                        MahindraReqModel reqModel = new MahindraReqModel();
                        reqModel.setSapCode(memberid);
                        reqModel.setCorporateSuperMerchantId(corporateSuperMerchantId);
                        reqModel.setCustomerFlag(TURN_ON);
                        Utils.logD("reqmodel"+reqModel);
                        new AgencyTask().execute(reqModel);
                    } else {
                        MahindraReqModel reqModel = new MahindraReqModel();
                        reqModel.setSapCode(memberid);
                        reqModel.setCorporateSuperMerchantId(corporateSuperMerchantId);
                        reqModel.setCustomerFlag(TURN_OFF);
                        new AgencyTask().execute(reqModel);
                    }
                    // The keyboard is dismissed after the task starts, so the progress dialog is
                    // not hidden behind it.
                    Utils.dismissKeyboard(memberIdEt);
                } else {
                    if (isCustomer) {
                        Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_member_id));
                    } else {
                        Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_employee_id));
                    }
                }
            } else if (view.getId() == R.id.btn_next) {
                // Reads the form again on each click, so the values come from the fields at submit
                // time and not from the lookup step.
                String amount = amountEt.getText().toString().trim();
                String mobile = mobileEt.getText().toString().trim();
                String agency = memberIdEt.getText().toString().trim();
                Utils.logD("Agency : " + agency);
                final Integer corporateSuperMerchantId = 771;
                final Integer TURN_ON = 1;
                final Integer TURN_OFF = 0;

                // These two logs only record which record is loaded; they do not gate the flow.
                if(samastaDemandData!=null)
                {
                    Utils.logD("LAN:"+samastaDemandData.getLoanAccountNo());
                }
                if (midlandAgentResponseModel != null) {
                    Utils.logD("Sapcode:"+midlandAgentResponseModel.getSapCode());
                }
                // The typed id must equal, ignoring case, the id from the last successful lookup
                // for the current mode. For example, looking up "ab12" and then editing the field
                // to "ab13" fails here and shows the id alert, so a new lookup is needed after any
                // edit.
                if ((isCustomer && agency.equalsIgnoreCase(samastaDemandData.getLoanAccountNo()))
                        || (!isCustomer && agency.equalsIgnoreCase(midlandAgentResponseModel.getSapCode()))) {
                    Utils.logD("cust 1");
                    // Only an empty string and the literal "0" are rejected here; a value such as
                    // "0.00" passes this check and is converted by Double.valueOf below.
                    if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                        Utils.logD("cust 2");
                        // The mobile number must be exactly 10 characters after trimming; its
                        // content is not checked, so any 10 characters pass this test.
                        if (Utils.isValidString(mobile) && mobile.length() == 10) {
                            try {
                                if (isCustomer) {
                                    SamastaPaymentReqModel custPaymentReqModel = new SamastaPaymentReqModel();
                                    // The center choice is sent only for customer payments; the
                                    // agent request below never sets it.
                                    if (isCenter) {
                                        custPaymentReqModel.setIsCenter(TURN_ON);
                                    } else {
                                        custPaymentReqModel.setIsCenter(TURN_OFF);
                                    }
                                    String memberid = memberIdEt.getText().toString().trim();
                                    custPaymentReqModel.setAgencyCode(memberid);
                                    // Double.valueOf throws NumberFormatException for text such as
                                    // "1.2.3"; the Throwable catch below only logs it, so no task
                                    // starts and no alert is shown.
                                    double amt = Double.valueOf(amount);
                                    custPaymentReqModel.setAmount(amt);
                                    custPaymentReqModel.setMobileNumber(mobile);
                                    custPaymentReqModel.setCustomerLoanData(samastaDemandData);
                                    // The timestamp uses the device clock in day-month-year
                                    // 24-hour form, for example 05-03-2024 14:07:09.
                                    String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
                                    custPaymentReqModel.setDate(date);
                                    custPaymentReqModel.setCorporateSuperMerchantId(corporateSuperMerchantId);
                                    // The login name comes from shared preferences; if it is
                                    // missing the request is still sent, just without a BC login
                                    // id.
                                    String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                    if (Utils.isValidString(user)) {
                                        custPaymentReqModel.setBcLoginId(user);
                                    } else {
                                        Utils.logD("gjhbj");
                                    }
                                    custPaymentReqModel.setBcLatitude(latitude);
                                    custPaymentReqModel.setBcLongitude(longitude);
                                    // The request is published in Globals before the task starts,
                                    // so later screens can read what was submitted whether or not
                                    // the call succeeds.
                                    Globals.samastaPaymentReqModel = custPaymentReqModel;
                                    Utils.logD("mid :bkbk");
                                    new PaymentCustInitiateTask().execute(custPaymentReqModel);
                                } else {
                                    // The agent request carries the same fields as the customer
                                    // one apart from the center flag, including whatever customer
                                    // record is loaded, and it goes to a different payment URL
                                    // through PaymentInitiateTask.
                                    SamastaPaymentReqModel agentPaymentReqModel = new SamastaPaymentReqModel();
                                    double amt = Double.valueOf(amount);
                                    agentPaymentReqModel.setAmount(amt);
                                    agentPaymentReqModel.setMobileNumber(mobile);
                                    agentPaymentReqModel.setCustomerLoanData(samastaDemandData);
                                    agentPaymentReqModel.setCorporateSuperMerchantId(corporateSuperMerchantId);
                                    String memberid = memberIdEt.getText().toString().trim();
                                    agentPaymentReqModel.setAgencyCode(memberid);
                                    String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
                                    agentPaymentReqModel.setDate(date);
                                    String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                    if (Utils.isValidString(user)) {
                                        agentPaymentReqModel.setBcLoginId(user);
                                    }
                                    agentPaymentReqModel.setBcLatitude(latitude);
                                    agentPaymentReqModel.setBcLongitude(longitude);
                                    Globals.samastaPaymentReqModel = agentPaymentReqModel;
                                    Utils.logD("bbj");
                                    new PaymentInitiateTask().execute(agentPaymentReqModel);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Utils.logD("exception cust :" + e.toString());
                            }
                        } else {
                            Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_mobile));
                        }
                    } else {
                        Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_amount));
                    }
                } else {
                    // A missing or mismatched lookup reaches this branch and shows the id alert
                    // for the current mode.
                    if (isCustomer) {
                        Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_member_id));
                    } else {
                        Utils.showSimpleAlert(CmsMidlandScreen.this, getString(R.string.valid_employee_id));
                    }
                }

            }
        }
    };
    /**
     * Reacts to three radio groups: the customer center/individual choice, the customer/agent mode
     * switch and the agent yes/no confirmation. clearCheck calls this listener with -1, which
     * matches no branch, so the resets below do not trigger each other.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (radioGroup.getId() == R.id.rg_customer_ml) {
                // Center and individual show the same amount section and refresh the customer
                // details; they differ only in the isCenter value later sent with the payment.
                if (i == R.id.rb_center) {
                    isCenter = true;
                    amountMobileLayout.setVisibility(View.VISIBLE);
                    String totalDemandAmt = String.valueOf(samastaDemandData.getTotalDemandAmount());
                    nextBtn.setVisibility(View.VISIBLE);
                    setCustomerData();
                } else if (i == R.id.rb_individual) {
                    isCenter = false;
                    amountMobileLayout.setVisibility(View.VISIBLE);
                    String totalDemandAmt = String.valueOf(samastaDemandData.getTotalDemandAmount());
                    nextBtn.setVisibility(View.VISIBLE);
                    setCustomerData();
                }
            } else if (radioGroup.getId() == R.id.rg_type) {
                layoutMemberId.setVisibility(View.VISIBLE);
                agentCustTv.setVisibility(View.VISIBLE);
                // Agent mode relabels the id field as employee id; the records from earlier
                // lookups are kept, but the id match on Next stops a payment until a new lookup
                // fills the current mode's record.
                if (i == R.id.rb_agent) {
                    isCustomer = false;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(getString(R.string.employee_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    customerRg.clearCheck();
                    agentCustRg.setVisibility(View.VISIBLE);
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    customerML.setVisibility(View.GONE);

                } else if (i == R.id.rb_customer) {
                    isCustomer = true;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(getString(R.string.member_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    customerRg.clearCheck();
                    agentCustRg.setVisibility(View.VISIBLE);
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    customerML.setVisibility(View.GONE);
                }
            } else if (radioGroup.getId() == R.id.rg_agent) {
                // Yes accepts the looked-up employee and shows the amount form; No clears the id
                // and the confirmation so the operator must enter and look up the employee again.
                if (i == R.id.rb_agent_yes) {
                    amountMobileLayout.setVisibility(View.VISIBLE);
                    setAgentData();
                } else if (i == R.id.rb_agent_no) {
                    Utils.showToast(context, getString(R.string.re_enter_employee_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    agentCustRg.setVisibility(View.VISIBLE);
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shows the loaded customer's name and group, clears the mobile field and shows the details,
     * amount section and Next button; it is reached only from the center and individual choices,
     * which appear after a successful customer lookup.
     */
    private void setCustomerData() {
        if (samastaDemandData != null) {
            String memberName = samastaDemandData.getCustomerName();
            if (Utils.isValidString(memberName)) {
                memberTv.setText(memberName);
            } else {
                memberTv.setText("");
            }
        }
        // The group name is read outside the null check above, so this step relies on a customer
        // record having been loaded before.
        String groupName = samastaDemandData.getGroupName();
        if (Utils.isValidString(groupName)) {
            centerTv.setText(groupName);
        } else {
            centerTv.setText("");
        }
        mobileEt.setText("");
        amountMobileLayout.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        customerML.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the employee name, clears the mobile field and shows the amount and Next controls;
     * with no agent record loaded it does nothing, so the form stays hidden.
     */
    private void setAgentData() {
        if (midlandAgentResponseModel != null) {
            String employeename = midlandAgentResponseModel.getEmployeeName();
            if (Utils.isValidString(employeename)) {
                employeeNameTv.setText(employeename);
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
     * Posts the id lookup on a background thread and parses the reply as a customer or an agent
     * response, depending on isCustomer when the reply arrives. On success it stores the record in
     * the matching field; otherwise it sets Globals.lastErrMsg for onPostExecute to show.
     */
    class AgencyTask extends AsyncTask<MahindraReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            // Any open progress dialog is closed before a new one is shown, and the last error is
            // cleared so that only this call's failure reaches the dialog.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(MahindraReqModel... requestParams) {
            try {
                String url = FingPayUtils.getMidlandReqUrl();
                String data = "";
                MahindraReqModel model = requestParams[0];
                // With no URL or no model the data stays empty, no request is sent, and the task
                // finishes with no error and no new record.
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(url, data, context);
                    if (is != null) {
                        if (isCustomer) {
                            MidlandResponse trResponse = (MidlandResponse) Utils.parseResponse(is, MidlandResponse.class);
                            if (trResponse != null) {
                                Utils.logD(trResponse.toString());
                                long stsCode = trResponse.getStatusCode();
                                // Status code 10006 is handled before the success flag: it marks
                                // the next error dialog as a logout dialog and uses the server
                                // message as its text.
                                if (stsCode == 10006L) {
                                    isLogout = true;
                                    Globals.lastErrMsg = trResponse.getMessage();
                                } else if (trResponse.isStatus()) {
                                    SamastaDemandData responseModel = trResponse.getData();
                                    if (responseModel != null) {
                                        // The record field is replaced only on success; a failed
                                        // lookup leaves any earlier record in place, so the id
                                        // match on Next still decides whether a payment may go
                                        // ahead.
                                        samastaDemandData = responseModel;
                                    } else {
                                        Globals.lastErrMsg = "No data";
                                    }
                                } else {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            } else {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        } else {
                            MidlandAgentResponse trResponse = (MidlandAgentResponse) Utils.parseResponse(is, MidlandAgentResponse.class);
                            if (trResponse != null) {
                                Utils.logD(trResponse.toString());
                                long stsCode = trResponse.getStatusCode();
                                if (stsCode == 10006L) {
                                    isLogout = true;
                                    Globals.lastErrMsg = trResponse.getMessage();
                                } else if (trResponse.isStatus()) {
                                    MidlandAgentResponseModel responseModel = trResponse.getData();
                                    if (responseModel != null) {
                                        midlandAgentResponseModel = responseModel;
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
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            // The result is always null; onPostExecute works only from the shared fields and
            // Globals.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // showErrorDialog returns false after showing an error, so the form is updated only
            // when the lookup left no message.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (isCustomer) {
                    // The confirmation choice is cleared so the operator must pick center or
                    // individual again, and the amount section stays hidden until they do.
                    if (samastaDemandData != null) {
                        customerRg.clearCheck();
                        String name = samastaDemandData.getCustomerName();
                        String center = samastaDemandData.getGroupName();
                        String amount = String.valueOf(samastaDemandData.getTotalDemandAmount());
                        Utils.logD("amount" + amount);
                        customerML.setVisibility(View.GONE);
                        // The details are shown only when both name and group are present;
                        // otherwise the details stay hidden and nothing tells the user why.
                        if (Utils.isValidString(name) && Utils.isValidString(center)) {
                            Utils.logD("test1");
                            memberTv.setText(name);
                            centerTv.setText(center);
                            customerML.setVisibility(View.VISIBLE);
                            amountMobileLayout.setVisibility(View.GONE);
                        } else {
                            Utils.logD("test2");
                            customerML.setVisibility(View.GONE);
                            amountMobileLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The agent result follows the same pattern: the confirmation is cleared and
                    // the employee name is shown only when it is non-empty, with the amount form
                    // hidden until yes is chosen.
                    if (midlandAgentResponseModel != null) {
                        agentRg.clearCheck();
                        String name = midlandAgentResponseModel.getEmployeeName();
                        if (Utils.isValidString(name)) {
                            employeeNameTv.setText(name);
                            agentMlLayout.setVisibility(View.VISIBLE);
                            amountMobileLayout.setVisibility(View.GONE);
                        } else {
                            agentMlLayout.setVisibility(View.GONE);
                            amountMobileLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends an agent payment request to its payment URL and stores the parsed reply in the shared
     * trResponse field; a reply other than 10006 is also copied to Globals.paymentResponse,
     * whatever its status.
     */
    class PaymentInitiateTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(SamastaPaymentReqModel... requestParams) {
            try {
                String url = FingPayUtils.getAmulPaymentUrl();
                String data = "";
                SamastaPaymentReqModel model = requestParams[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(url, data, context);
                    if (is != null) {
                        // Writing the shared field from the background thread is what lets
                        // onPostExecute read the reply; no other value is passed between the two
                        // methods.
                        trResponse = (PaymentResponse) Utils.parseResponse(is, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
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
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // Success needs both a true status and a non-empty message; the message is taken
                // as the transaction id. For example, a reply with status true and message "TX100"
                // stores "TX100" and opens the OTP screen, while status true with an empty message
                // leaves the screen as it is.
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    // On failure the server message, if any, is moved into lastErrMsg and shown
                    // through a second showErrorDialog call; if the message is empty nothing is
                    // shown, though the progress dialog has already been closed.
                    Globals.lastErrMsg = "";
                    String msg = trResponse != null ? trResponse.getMessage() : null;
                    if (Utils.isValidString(msg)) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow as PaymentInitiateTask but posts to the customer payment URL; it is started only
     * in customer mode, and its reply also goes into the shared trResponse field.
     */
    class PaymentCustInitiateTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {
        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(SamastaPaymentReqModel... requestParams) {
            try {
                String url = FingPayUtils.getSamastaPaymentUrl();
                String data = "";
                SamastaPaymentReqModel model = requestParams[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(url, data, context);
                    if (is != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(is, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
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
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    Globals.lastErrMsg = "";
                    String msg = trResponse != null ? trResponse.getMessage() : null;
                    if (Utils.isValidString(msg)) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Shows a non-cancelable alert when Globals.lastErrMsg holds text and returns false; with no
     * message it returns true and does nothing, which callers treat as permission to go on.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            // The logout flag is used once and reset here, so a later ordinary error builds a
            // normal dialog.
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(CmsMidlandScreen.this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(CmsMidlandScreen.this, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared and the progress dialog closed before the alert is shown, so
            // a second call returns true unless a new message has been set since.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            isNotErr = false;
            errDlg.show();
        }
        return isNotErr;
    }

    /**
     * Opens the OTP screen with the current mode and closes this screen.
     * FLAG_ACTIVITY_FORWARD_RESULT passes the result that this activity's caller was waiting for
     * on to the OTP screen, so finishing here does not lose it.
     */
    private void goNext() {
        Utils.logD("gonext");
        Intent next = new Intent(context, CmsOtpScreen.class);
        next.putExtra("IS_CUSTOMER", isCustomer);
        next.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(next);
        finish();

    }
}

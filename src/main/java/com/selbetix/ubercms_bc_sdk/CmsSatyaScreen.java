/*
 * Activity for collecting a payment against a looked-up account, in either customer mode or agent
 * mode. The user picks a mode and enters an ID, and AgencyTask posts a lookup whose result is
 * stored in the demand-data or agent-data field. The radio groups then reveal the amount and
 * mobile inputs, and Next builds a payment request that runs one of two payment tasks. When a task
 * reports success with a message, goNext opens the OTP screen. The isCustomer flag decides which
 * parsing, endpoint and labels are used, and Globals.lastErrMsg carries errors from background
 * threads to showErrorDialog on the UI thread.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.selbetix.ubercms_bc_sdk.data.CollectCashResponseModel;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Reads AMOUNT, LATITUDE, LONGITUDE, SUPER_MERCHANTID and IMEI from its launch intent. Every
 * screen it starts gets FLAG_ACTIVITY_FORWARD_RESULT and then this activity finishes, so results
 * go back to whoever launched this screen.
 */
public class CmsSatyaScreen extends Activity {
    private Context context;
    private LinearLayout amountMobileLayout;
    private RelativeLayout layoutMemberId;
    private EditText memberIdEt;
    private RadioButton rb_agent;
    private RadioGroup agentRg;
    private TextView agentCustTv;
    private Button nextBtn;
    private CheckBox checkBox;
    private TextView termsTv;
    private ImageView goIv;
    private LinearLayout customerML;
    private LinearLayout agentMlLayout;
    private TextView memberTv;
    private TextView centerTv;
    private EditText amountEt;
    private EditText mobileEt;
    private TextView agencyNameTv;
    private TextView employeeIdTv;
    private TextView employeeNameTv;
    /**
     * Preset amount from the launch intent. When it is non-blank it fills the amount field and
     * locks it, and it is forwarded to the QR screen.
     */
    private String amount;
    private TextView screenTv;
    /**
     * Kept so the latest error dialog stays referenced while it is shown.
     */
    private CustomDialogRnfi errDlg;
    private TextView tradeBalTv;
    private DataSource dataSource;
    private Gson gson = new Gson();
    /**
     * Set by any background task that receives status code 10006. showErrorDialog consumes it and
     * resets it, so it affects exactly one dialog.
     */
    private boolean isLogout = false;
    private double tradeBalance = 0;

    private CollectCashResponseModel responseModel;
    /**
     * Starts true before any mode is picked. It chooses the lookup flags, the response type
     * parsed, the labels, the payment task and the IS_CUSTOMER extra.
     */
    private boolean isCustomer = true;
    /**
     * Set by the centre/individual radio buttons and sent as 1 or 0 in the customer payment
     * request only.
     */
    private boolean isCenter = true;
    /**
     * Written only by a successful customer lookup. A later failed lookup leaves the earlier value
     * in place.
     */
    private SamastaDemandData samastaDemandData = null;
    /**
     * Written only by a successful agent lookup, and also never cleared by a failed one.
     */
    private MidlandAgentResponseModel midlandAgentResponseModel = null;
    /**
     * Shared by both payment tasks: written in doInBackground and read in onPostExecute of the
     * same task.
     */
    private PaymentResponse trResponse;
    /**
     * Both coordinates default to 0.0 when the launch intent lacks them.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Defaults to -1 when absent. It is sent in every request and picks the title at onCreate.
     */
    int superMerchantId;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_satya_screen);
        context = this;
        dataSource = new DataSource(context);

        // Kept as a field so the scan button can later read the IMEI extra from it.
        intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("AMOUNT");
            Utils.logD("Amount : " + amount);
            latitude = intent.getDoubleExtra("LATITUDE", 0.0d);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0d);
            superMerchantId = intent.getIntExtra("SUPER_MERCHANTID", -1);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        // Exactly 20 selects one title string; any other value, including the -1 default, selects
        // the other.
        if (superMerchantId == 20) {
            screenTv.setText(getString(R.string.satya));
        } else {
            screenTv.setText(getString(R.string.samasta));
        }
        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);
        layoutMemberId = (RelativeLayout) findViewById(R.id.layout_member_ids);
        memberIdEt = (EditText) findViewById(R.id.et_member_id);
        rb_agent = (RadioButton) findViewById(R.id.rb_agent);
        agentRg = (RadioGroup) findViewById(R.id.rg_agent);
        // One listener serves all three radio groups and tells them apart by group id.
        agentRg.setOnCheckedChangeListener(changeListener);
        ((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(changeListener);
        ((RadioGroup) findViewById(R.id.rg_customer_ml)).setOnCheckedChangeListener(changeListener);
        agentCustTv = (TextView) findViewById(R.id.tv_member_employee_text);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        checkBox = (CheckBox) findViewById(R.id.cb_terms);
        termsTv = (TextView) findViewById(R.id.tv_terms);
        SpannableString content = new SpannableString(getString(R.string.terms_conditions));
        // The underline spans the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsTv.setText(content);
        termsTv.setOnClickListener(listener);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);
        customerML = (LinearLayout) findViewById(R.id.layout_customer_ml);
        agentMlLayout = (LinearLayout) findViewById(R.id.layout_agent_ml);
        memberTv = (TextView) findViewById(R.id.tv_member_name);
        centerTv = (TextView) findViewById(R.id.tv_centre_name);
        // Repeats the agent branch of changeListener for rg_type, so both run when rb_agent
        // becomes checked. The resets are the same, so running them twice changes nothing further.
        rb_agent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCustomer = false;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(getString(R.string.employee_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    customerML.setVisibility(View.GONE);
                }

            }
        });
        employeeNameTv = (TextView) findViewById(R.id.tv_employee_name);
        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);

        // A preset amount is shown dimmed at half alpha and disabled, so the user cannot change
        // it. Otherwise the field stays editable at full alpha.
        if (Utils.isValidString(amount)) {
            Utils.logD("Valid Amount : " + amount);
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(0.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1);
        }

        // The ID row and its label stay hidden until a mode is chosen in rg_type.
        layoutMemberId.setVisibility(View.GONE);
        agentCustTv.setVisibility(View.GONE);
        // Hands off to the QR scanner with the amount, coordinates, title and a flag marking this
        // flow, then finishes. Any Throwable is only printed, and this screen stays open.
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent qrIntent = new Intent(CmsSatyaScreen.this, CmsScanQrScreen.class);

                    qrIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    qrIntent.putExtra("AMOUNT", amount);
                    Utils.logD("Amount : " + amount);
                    qrIntent.putExtra("LATITUDE", latitude);
                    qrIntent.putExtra("LONGITUDE", longitude);
                    qrIntent.putExtra("title", getTitle());
                    qrIntent.putExtra("is_from_satya_flow", true);
                    // IMEI is taken from the launch intent, or passed as null if there was none.
                    qrIntent.putExtra("IMEI", intent != null ? intent.getStringExtra("IMEI") : null);
                    startActivity(qrIntent);
                    CmsSatyaScreen.this.finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only two view ids act here: iv_go runs the lookup and btn_next runs the payment. Any other
     * id falls through.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            if (view.getId() == R.id.iv_go) {
                // The trimmed ID must be non-blank; otherwise a mode-specific alert is shown and
                // nothing is sent.
                String memberid = memberIdEt.getText().toString().trim();
                if (Utils.isValidString(memberid)) {
                    // Hides the current mode's result panel and the amount section so stale
                    // details are not shown while the new lookup runs.
                    if (isCustomer) {
                        customerML.setVisibility(View.GONE);
                    } else {
                        agentMlLayout.setVisibility(View.GONE);
                    }
                    amountMobileLayout.setVisibility(View.GONE);
                    if (isCustomer) {
                        MahindraReqModel reqModel = new MahindraReqModel();
                        reqModel.setSapCode(memberid);
                        reqModel.setCorporateSuperMerchantId(superMerchantId);
                        // Customer lookups send customer flag 1; agent lookups send customer flag
                        // 0 and agent flag 1. Both go through the same task, which parses the
                        // reply according to isCustomer.
                        reqModel.setCustomerFlag(1);

                        Utils.logD("reqmodel" + reqModel);
                        new AgencyTask().execute(reqModel);
                    } else {
                        MahindraReqModel reqModel = new MahindraReqModel();
                        reqModel.setSapCode(memberid);
                        reqModel.setCorporateSuperMerchantId(superMerchantId);
                        reqModel.setCustomerFlag(0);
                        reqModel.setAgentFlag(1);

                        new AgencyTask().execute(reqModel);
                    }
                    Utils.dismissKeyboard(memberIdEt);
                } else {
                    if (isCustomer) {
                        Utils.showSimpleAlert(CmsSatyaScreen.this, getString(R.string.valid_member_id));
                    } else {
                        Utils.showSimpleAlert(CmsSatyaScreen.this, getString(R.string.valid_employee_id));
                    }
                }
            } else if (view.getId() == R.id.btn_next) {
                // This local amount shadows the field and holds whatever is currently in the
                // input.
                String amount = amountEt.getText().toString().trim();
                final String mobile = mobileEt.getText().toString().trim();
                String agency = memberIdEt.getText().toString().trim();
                Utils.logD("Agency : " + agency);
                if (samastaDemandData != null) {
                    Utils.logD("LAN:" + samastaDemandData.getLoanAccountNo());
                }
                if (midlandAgentResponseModel != null) {
                    Utils.logD("Sapcode:" + midlandAgentResponseModel.getSapCode());
                }
                // The entered ID must still equal, ignoring case, the loan account number
                // (customer) or the employee code (agent) from the last lookup. For example, after
                // looking up "AB12" and editing the field to "AB13", the ID alert is shown instead
                // of paying.
                if ((isCustomer && agency.equalsIgnoreCase(samastaDemandData.getLoanAccountNo())) || (!isCustomer && agency.equalsIgnoreCase(midlandAgentResponseModel.getSapCode()))) {
                    Utils.logD("cust 1");

                    // Only blank input or the exact text "0" is rejected here. "0.0" passes, and
                    // non-numeric text fails later in Double.valueOf.
                    if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                        Utils.logD("cust 2");
                        // Only the length of the mobile number is checked at this point: it must
                        // be exactly 10 characters.
                        if (Utils.isValidString(mobile) && mobile.length() == 10) {

                            try {
                                if (isCustomer) {


                                    SamastaPaymentReqModel samastaPaymentReqModel = new SamastaPaymentReqModel();

                                    // The centre/individual choice is encoded as 1 or 0.
                                    if (isCenter) {
                                        samastaPaymentReqModel.setIsCenter(1);
                                    } else {
                                        samastaPaymentReqModel.setIsCenter(0);
                                    }
                                    String memberid = memberIdEt.getText().toString().trim();
                                    samastaPaymentReqModel.setAgencyCode(memberid);
                                    double amt = Double.valueOf(amount);

                                    samastaPaymentReqModel.setAmount(amt);
                                    samastaPaymentReqModel.setMobileNumber(mobile);
                                    samastaPaymentReqModel.setCustomerLoanData(samastaDemandData);

                                    // Timestamp is formatted as day-month-year with 24-hour time.
                                    String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
                                    samastaPaymentReqModel.setDate(date);
                                    samastaPaymentReqModel.setCorporateSuperMerchantId(superMerchantId);

                                    // The BC login id comes from shared preferences under
                                    // USERNAME_PREF and is left unset when blank.
                                    String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                    if (Utils.isValidString(user)) {
                                        samastaPaymentReqModel.setBcLoginId(user);
                                    } else {
                                        Utils.logD("gjhbj");
                                    }

                                    samastaPaymentReqModel.setBcLatitude(latitude);
                                    samastaPaymentReqModel.setBcLongitude(longitude);

                                    // The request is published in a static global before the task
                                    // starts.
                                    Globals.samastaPaymentReqModel = samastaPaymentReqModel;
                                    Utils.logD("mid :" + "bkbk");
                                    // Customer payments use PaymentCustInitiateTask; the agent
                                    // branch uses PaymentInitiateTask. The two tasks differ only
                                    // in the URL they post to.
                                    new PaymentCustInitiateTask().execute(samastaPaymentReqModel);

                                } else {

                                    // The agent request sets no isCenter. Its customer loan data
                                    // is whatever the demand-data field holds, which is null
                                    // unless a customer lookup succeeded earlier.
                                    SamastaPaymentReqModel samastaPaymentReqModel = new SamastaPaymentReqModel();
                                    double amt = Double.valueOf(amount);
                                    samastaPaymentReqModel.setAmount(amt);
                                    samastaPaymentReqModel.setMobileNumber(mobile);
                                    samastaPaymentReqModel.setCustomerLoanData(samastaDemandData);
                                    samastaPaymentReqModel.setCorporateSuperMerchantId(superMerchantId);

                                    String memberid = memberIdEt.getText().toString().trim();
                                    samastaPaymentReqModel.setAgencyCode(memberid);

                                    String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
                                    samastaPaymentReqModel.setDate(date);

                                    String user = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                    if (Utils.isValidString(user))
                                        samastaPaymentReqModel.setBcLoginId(user);

                                    samastaPaymentReqModel.setBcLatitude(latitude);
                                    samastaPaymentReqModel.setBcLongitude(longitude);

                                    Globals.samastaPaymentReqModel = samastaPaymentReqModel;
                                    Utils.logD("bbj");
                                    new PaymentInitiateTask().execute(samastaPaymentReqModel);

                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Utils.logD("exception cust :" + e.toString());
                            }
                        } else {
                            Utils.showSimpleAlert(CmsSatyaScreen.this, getString(R.string.valid_mobile));
                        }

                    } else {
                        Utils.showSimpleAlert(CmsSatyaScreen.this, getString(R.string.valid_amount));
                    }
                } else {
                    // Reached when the ID no longer matches the last lookup.
                    if (isCustomer) {
                        Utils.showSimpleAlert(CmsSatyaScreen.this, getString(R.string.valid_member_id));
                    } else {
                        Utils.showSimpleAlert(CmsSatyaScreen.this, getString(R.string.valid_employee_id));
                    }
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            int grpId = group.getId();

            // Choosing centre or individual records isCenter, then reveals the amount, mobile and
            // Next controls through setCustomerData.
            if (grpId == R.id.rg_customer_ml) {
                if (checkedId == R.id.rb_center) {
                    isCenter = true;
                    amountMobileLayout.setVisibility(View.VISIBLE);
                    String amount = String.valueOf(samastaDemandData.getTotalDemandAmount());
                    nextBtn.setVisibility(View.VISIBLE);
                    setCustomerData();

                } else if (checkedId == R.id.rb_individual) {
                    isCenter = false;
                    amountMobileLayout.setVisibility(View.VISIBLE);
                    String amount = String.valueOf(samastaDemandData.getTotalDemandAmount());
                    nextBtn.setVisibility(View.VISIBLE);
                    setCustomerData();
                }


            } else if (grpId == R.id.rg_type) {
                layoutMemberId.setVisibility(View.VISIBLE);
                agentCustTv.setVisibility(View.VISIBLE);

                if (checkedId == R.id.rb_agent) {
                    isCustomer = false;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(getString(R.string.employee_id));
                    memberIdEt.setText("");
                    // clearCheck notifies this same listener with checkedId -1, which matches
                    // neither rg_agent branch, so it only clears the selection.
                    agentRg.clearCheck();
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);

                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    customerML.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_customer) {
                    isCustomer = true;
                    agentCustTv.setVisibility(View.VISIBLE);
                    agentCustTv.setText(getString(R.string.member_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    customerML.setVisibility(View.GONE);
                }
            } else if (grpId == R.id.rg_agent) {
                // "Yes" confirms the fetched employee and shows the payment inputs and Next. "No"
                // clears the ID and hides everything so a new ID can be looked up.
                if (checkedId == R.id.rb_agent_yes) {
                    amountMobileLayout.setVisibility(View.VISIBLE);
                    setAgentData();
                } else if (checkedId == R.id.rb_agent_no) {
                    Utils.showToast(context, getString(R.string.re_enter_employee_id));
                    memberIdEt.setText("");
                    agentRg.clearCheck();
                    layoutMemberId.setVisibility(View.VISIBLE);
                    agentMlLayout.setVisibility(View.GONE);
                    amountMobileLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Background lookup that posts the request as JSON and stores the parsed data in the demand or
     * agent field. It always returns null; onPostExecute reads the fields instead.
     */
    class AgencyTask extends AsyncTask<MahindraReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            // Closes any earlier progress dialog before opening a new one, and clears lastErrMsg
            // so only this run's error can be shown.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }


        @Override
        protected String doInBackground(MahindraReqModel... param) {
            try {
                String url = FingPayUtils.getMidlandReqUrl();
                String data = "";
                MahindraReqModel model = param[0];
                // If the URL is blank or the model is null, data stays empty: no request is made
                // and no error is set.
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream result = HttpRequest.postData(url, data, context);
                    // A null stream sets no error, so onPostExecute finds no message and leaves
                    // the fields unchanged.
                    if (result != null) {
                        if (isCustomer) {
                            MidlandResponse trResponse = (MidlandResponse) Utils.parseResponse(result, MidlandResponse.class);

                            if (trResponse != null) {
                                Utils.logD(trResponse.toString());
                                long code = trResponse.getStatusCode();
                                // Status code 10006 sets the logout flag and uses the server
                                // message as the error.
                                if (code == 10006) {
                                    isLogout = true;
                                    Globals.lastErrMsg = trResponse.getMessage();
                                } else {
                                    // A true status with no data body is reported as "No data".
                                    if (trResponse.isStatus()) {

                                        SamastaDemandData responseModel = trResponse.getData();

                                        if (responseModel != null) {
                                            samastaDemandData = responseModel;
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
                        } else {
                            MidlandAgentResponse trResponse = (MidlandAgentResponse) Utils.parseResponse(result, MidlandAgentResponse.class);

                            if (trResponse != null) {
                                Utils.logD(trResponse.toString());
                                long code = trResponse.getStatusCode();
                                if (code == 10006) {
                                    isLogout = true;
                                    Globals.lastErrMsg = trResponse.getMessage();
                                } else {
                                    if (trResponse.isStatus()) {

                                        MidlandAgentResponseModel responseModel = trResponse.getData();

                                        if (responseModel != null) {
                                            midlandAgentResponseModel = responseModel;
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
                }
            } catch (Exception e) {
                // An exception's text is used only when no earlier message was already recorded.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // showErrorDialog returns true only when there is no pending error. On false it has
            // already dismissed the progress dialog and shown the error.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (isCustomer) {
                    if (samastaDemandData != null) {
                        String name = samastaDemandData.getCustomerName();
                        String center = samastaDemandData.getGroupName();
                        String amount = String.valueOf(samastaDemandData.getTotalDemandAmount());
                        Utils.logD("amount" + amount);

                        // Customer details appear only when both the name and the group are
                        // non-blank. The amount section stays hidden until centre or individual is
                        // picked.
                        customerML.setVisibility(View.GONE);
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
                    if (midlandAgentResponseModel != null) {
                        // Clearing the confirmation forces a fresh yes/no for each employee
                        // fetched.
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
     * Fills the member and centre labels from the demand data, blank when a value is missing,
     * clears the mobile field and shows the payment controls. It is called whenever centre or
     * individual is picked.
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
        String groupName = samastaDemandData.getGroupName();
        if (Utils.isValidString(groupName)) {
            centerTv.setText(groupName);
        } else {
            centerTv.setText("");
        }
        // The mobile number is cleared on each choice, so it must be re-entered.
        mobileEt.setText("");

        amountMobileLayout.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        customerML.setVisibility(View.VISIBLE);

    }

    /**
     * Agent counterpart of setCustomerData. It does nothing at all when no agent data has been
     * fetched.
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
     * Agent payment task. It posts the request to the agent payment URL and keeps the parsed reply
     * in trResponse.
     */
    class PaymentInitiateTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }


        @Override
        protected String doInBackground(SamastaPaymentReqModel... param) {
            try {
                String url = FingPayUtils.getAmulPaymentUrl();
                String data = "";
                SamastaPaymentReqModel model = param[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream result = HttpRequest.postData(url, data, context);
                    if (result != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(result, PaymentResponse.class);

                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                // Every reply except code 10006 is also kept in a static global
                                // field.
                                Globals.paymentResponse = trResponse;
                            }

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // Success needs a true status and a non-blank message. The message is stored as
                // the transaction id and the OTP screen opens. A true status with a blank message
                // does nothing more.
                if (trResponse != null && trResponse.isStatus()) {

                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    // On failure the server message, if any, is shown through a second
                    // showErrorDialog call. With no message, nothing is shown.
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Returns true when no error is pending. Otherwise it shows a non-cancelable dialog whose last
     * constructor flag is the logout flag, clears the message and the progress dialog, and returns
     * false.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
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

    /**
     * Customer payment task, identical to PaymentInitiateTask except that it posts to the customer
     * payment URL.
     */
    class PaymentCustInitiateTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }


        @Override
        protected String doInBackground(SamastaPaymentReqModel... param) {
            try {
                String url = FingPayUtils.getSamastaPaymentUrl();
                String data = "";
                SamastaPaymentReqModel model = param[0];
                if (Utils.isValidString(url) && model != null) {
                    data = gson.toJson(model);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream result = HttpRequest.postData(url, data, context);
                    if (result != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(result, PaymentResponse.class);

                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006) {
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
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Uses the same success and failure handling as the agent task, reading the shared
            // trResponse field.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (trResponse != null && trResponse.isStatus()) {

                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Opens the OTP screen with the current mode and IS_AGENT_FLAG_SATYA set to true in both
     * modes. It forwards the result and finishes this screen.
     */
    private void goNext() {
        Utils.logD("gonext");
        Intent intent = new Intent(context, CmsOtpScreen.class);
        intent.putExtra("IS_CUSTOMER", isCustomer);
        intent.putExtra("IS_AGENT_FLAG_SATYA", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        CmsSatyaScreen.this.finish();
    }
}

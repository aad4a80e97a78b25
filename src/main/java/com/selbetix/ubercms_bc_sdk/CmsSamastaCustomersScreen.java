/*
 * Shows the customers of the selected branch group as an expandable list, with one group per
 * customer and one row per loan, and builds a payment request from the loans the user ticks.
 * Ticking a loan or a customer adds loan objects to selectedList, and that list drives the
 * checkbox states and the total shown in totalEt. Tapping a row's deposit amount opens a popup
 * that writes a paid amount into that loan. Collect checks the inputs, stores the request in
 * Globals and posts it in PaymentTask. A successful response opens the OTP screen, and any error
 * message left in Globals.lastErrMsg is shown in a dialog instead.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CmsSamastaCustomerData;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CmsSamastaCustomersScreen extends Activity {

    private Context context;
    private TextView screenTv;
    private ExpandableListView expLv;
    /**
     * Reads custList and childList directly by position, so those two lists must be changed and
     * then refresh() called for the view to follow.
     */
    private ExpandableListAdapter adapter;

    private EditText searchEt,depAmtEt,totalEt,mobileEt;
    private Button collectBtn,saveBtn,cancelBtn;
    private RelativeLayout amountLayout;
    private View blurView;

    private TextView custDtlsTv,loanTv,actualTv,errorTv;
    private DataSource dataSource;
    /**
     * custList and childList are index-aligned: childList.get(i) holds the loan rows of
     * custList.get(i), and they hold only what is currently visible after any search.
     */
    private ArrayList<CmsSamastaCustomerData> custList = new ArrayList<>();
    private ArrayList<ArrayList<SamastaDemandData>> childList = new ArrayList<>();
    /**
     * Filled only by resetData; an empty search box restores the visible list from masterCustList.
     */
    private ArrayList<CmsSamastaCustomerData> masterCustList = new ArrayList<>();
    private ArrayList<ArrayList<SamastaDemandData>> masterChildList = new ArrayList<>();
    /**
     * Flat list of every loan added by resetData. The search scans this list rather than the
     * visible lists, so each new filter starts from the full data and not from the previous
     * result.
     */
    public ArrayList<SamastaDemandData> demandList = new ArrayList<>();
    /**
     * Loans ticked for collection. Entries are the same loan objects shown in the list, so a
     * filter does not lose them, and checkbox states are recomputed from this list by loan number.
     */
    public ArrayList<SamastaDemandData> selectedList = new ArrayList<>();
    /**
     * The loan whose amount popup is open; Save writes the entered amount into this object.
     */
    public SamastaDemandData selData;

    private String branch = "";
    /**
     * Taken from the launching intent, 0 when the extra is absent, and copied into the payment
     * request.
     */
    private Double latitude,longitude;
    private Gson gson = new Gson();
    /**
     * Set by PaymentTask when the response status code is 10006, and passed into the error dialog
     * when it is built.
     */
    private boolean isLogout = false;
    private CustomDialogRnfi errDlg;

    /**
     * Shared by the Collect, Save and Cancel buttons and told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btn_collect) {

                // Checks run in order and stop at the first failure: a non-zero total with at
                // least one selected loan, then no paid amount above its due amount, then a mobile
                // number of exactly 10 characters.
                String total = totalEt.getText().toString().trim();
                String mobile = mobileEt.getText().toString().trim();
                if (!Utils.isValidString(total) || total.equalsIgnoreCase("0") ||
                        !Utils.isValidArrayList(selectedList)){
                    Utils.showSimpleAlert(CmsSamastaCustomersScreen.this, getString(R.string.sel_one));
                    return;
                }else if (!isAmountValid()){
                    Utils.showSimpleAlert(CmsSamastaCustomersScreen.this, getString(R.string.amt_total));
                    return;
                }else if (!Utils.isValidString(mobile) || mobile.length() != 10){
                    Utils.showSimpleAlert(CmsSamastaCustomersScreen.this, getString(R.string.valid_mobile));
                    return;
                }
                // If the total text is not a number, Double.valueOf throws; the catch only prints
                // it, so no request is stored and no task starts.
                try {

                    Utils.dismissKeyboard(mobileEt);
                    SamastaPaymentReqModel req = new SamastaPaymentReqModel();
                    req.setAgencyCode(branch);
                    req.setCustomerData(selectedList);
                    req.setMobileNumber(mobile);
                    req.setCorporateSuperMerchantId(Globals.selectedCorporate);
                    String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
                    req.setDate(date);
                    req.setBcLatitude(latitude);
                    req.setBcLongitude(longitude);
                    req.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                    req.setAmount(Double.valueOf(total));
                    // The request is kept in Globals as well as handed to the task, so later
                    // screens can read it after this activity finishes.
                    Globals.samastaPaymentReqModel = req;
                    new PaymentTask().execute(Globals.samastaPaymentReqModel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.btn_save) {

                // Empty text and the literal "0" are rejected here before parsing; text such as
                // "0.0" passes this check.
                String dAmount = depAmtEt.getText().toString().trim();
                if (!Utils.isValidString(dAmount) || dAmount.equalsIgnoreCase("0")){
                    errorTv.setText(getString(R.string.valid_amount));
                    errorTv.setVisibility(View.VISIBLE);
                    return;
                }
                // When the loan has no due amount, nothing happens and the popup stays open.
                Double amtToPay = selData.getAmountToBePaid(); //actual amount
                if (amtToPay != null){

                    double paid = amtToPay;
                    double entered;
                    try {
                        entered = Double.valueOf(dAmount);
                    } catch (NumberFormatException e) {
                        errorTv.setText(getString(R.string.valid_amount));
                        errorTv.setVisibility(View.VISIBLE);
                        return;
                    }
                    // An entered amount may equal the due amount but not exceed it. Text that is
                    // not a number shows the invalid amount message above.
                    if (entered > paid) {

                        // With a due amount of 500, entering 500 is accepted and 500.5 shows this
                        // message.
                        errorTv.setText(getString(R.string.amt_total));
                        errorTv.setVisibility(View.VISIBLE);
                        return;
                    }
                    errorTv.setVisibility(View.INVISIBLE);
                    Utils.dismissKeyboard(depAmtEt);
                    // selData is the same object held in childList and, if ticked, in
                    // selectedList, so refresh() shows the new amount in the row and in the total.
                    selData.setPaidAmount(entered);
                    amountLayout.setVisibility(View.GONE);
                    refresh();
                }
            } else if (id == R.id.btn_cancel) {

                // Closing the popup this way leaves the loan's paid amount unchanged.
                amountLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_samasta_customers_screen);
		context = this;
        dataSource = new DataSource(context);

        // Without an intent, branch stays empty and both coordinates stay null.
        Intent intent = getIntent();
        if (intent != null){

            branch = intent.getStringExtra("BRANCH_ID");
            latitude = intent.getDoubleExtra("LATITUDE",0);
            longitude = intent.getDoubleExtra("LONGITUDE",0);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.customers));
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.addTextChangedListener(searchWatcher);
        expLv = (ExpandableListView) findViewById(R.id.explv_customers);
        adapter = new ExpandableListAdapter(context);
        expLv.setAdapter(adapter);
        totalEt = (EditText) findViewById(R.id.et_total_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
        amountLayout = (RelativeLayout) findViewById(R.id.layout_amount_popup);
        blurView = findViewById(R.id.view_blur_amount);
        // Consuming every touch on the blur view stops taps from reaching the list behind the
        // popup while it is open.
        blurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        custDtlsTv = (TextView) findViewById(R.id.tv_cust_name_dtls);
        loanTv = (TextView) findViewById(R.id.tv_loan_id_dtls);
        actualTv = (TextView) findViewById(R.id.tv_actual_amt_details);
        errorTv = (TextView) findViewById(R.id.tv_error);
        depAmtEt = (EditText) findViewById(R.id.et_deposit_amount);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(listener);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(listener);

        // The activity closes at once when no branch group has been chosen or when no customers
        // come back for it.
        if (Globals.selectedBranchGrp != null) {

            ArrayList<CmsSamastaCustomerData> cList = dataSource.demandData.
                    getCustomers(branch, Globals.selectedBranchGrp.getGroupCode(),
                            String.valueOf(326));
            if (Utils.isValidArrayList(cList)) {

                resetData(cList);

            } else {

                Utils.showToast(context, "No data");
                finish();
            }
        } else {

            finish();
        }
	}

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {

            // A filter of only spaces is trimmed to empty and restores the full list.
            String filter = s.toString().trim();
            if (Utils.isValidString(filter)) {

                ArrayList<CmsSamastaCustomerData> filterList = getFilteredList(filter);
                if (Utils.isValidArrayList(filterList)) {
                    resetFilterData(filterList);
                } else {
                    // No match shows an empty list rather than keeping the previous result.
                    resetFilterData(new ArrayList<CmsSamastaCustomerData>());
                }

            } else {

                // Restores the visible lists from the master list; selected loans stay selected
                // because selectedList is left untouched.
                resetFilterData(masterCustList);
            }
        }
    };

    /**
     * Returns false and shows a non-cancelable dialog when an error message is pending; otherwise
     * it returns true and does nothing, which lets the caller go on to the success path.
     */
    private boolean showErrorDialog() {

        boolean proceed = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {

            errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg,false, isLogout);
            errDlg.setTitle(getString(R.string.alert_dialog_title));

            errDlg.setCancelable(false);
            // Clearing the message before the dialog shows means the same error is shown only
            // once.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();

            proceed = false;
        }
        return proceed;
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the OTP screen, and
     * finishing removes this screen from the back stack.
     */
    private void goNext(){

        Intent intent = new Intent(context, CmsOtpScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Returns false as soon as one selected loan has a paid amount above its due amount. Loans
     * where either value is null are skipped, so an empty selection counts as valid.
     */
    private boolean isAmountValid(){

        boolean isValid = true;
        for (SamastaDemandData data : selectedList){

            Double overDue = data.getAmountToBePaid();
            Double paid = data.getPaidAmount();
            if (overDue != null && paid != null){

                if (paid > overDue){

                    isValid = false;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * Does nothing when no loan has been chosen. Name and loan number are only written when valid,
     * so an empty value leaves the previous loan's text in place.
     */
    private void showAmountPopup(){

        if (selData != null){

            String custName = selData.getCustomerName();
            if (Utils.isValidString(custName)){

                custDtlsTv.setText(custName);
            }
            String loanNum = selData.getLoanAccountNo();
            if (Utils.isValidString(loanNum)){

                loanTv.setText(loanNum);
            }
            Double over = selData.getAmountToBePaid();
            if (over != null){

                // The deposit field is prefilled with the due amount, and the cursor is placed at
                // its end so the user can edit from there.
                String actual = Utils.getFormattedPrice(over, "#######0");
                if (Utils.isValidString(actual)){

                    actualTv.setText(actual);
                    depAmtEt.setText(actual);
                    depAmtEt.setSelection(actual.length());
                } else {
                    // When formatting gives no usable text, both fields show a zero placeholder
                    // and the cursor is not moved.
                    actualTv.setText(" 0.00");
                    depAmtEt.setText(" 0.00");
                }
            }
            depAmtEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(depAmtEt, InputMethodManager.SHOW_IMPLICIT);
            amountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties only the visible lists, creating them if null; the master lists, demandList and
     * selectedList are left as they are.
     */
    private void clearList() {

        if (custList != null) {

            custList.clear();
        } else {
            custList = new ArrayList<>();
        }

        if (childList != null) {
            childList.clear();
        } else {
            childList = new ArrayList<>();
        }
    }

    //to populate all the data
    public void resetData(ArrayList<CmsSamastaCustomerData> custList) {

        // Appends each customer to the visible lists and the master lists, and appends its loans
        // to demandList, which the search reads.
        clearList();
        if (Utils.isValidArrayList(custList)) {

            for (CmsSamastaCustomerData data : custList) {

                this.custList.add(data);
                masterCustList.add(data);
                ArrayList<SamastaDemandData> children = new ArrayList<>();
                // The child list is a new list, but it holds the same loan objects as the
                // customer's loan list, so amounts edited in a row are seen everywhere.
                children.addAll(data.getLoanList());
                childList.add(children);
                masterChildList.add(children);
                demandList.addAll(data.getLoanList());
            }
        }
        refresh();
    }

    //to populate the filtered data
    public void resetFilterData(ArrayList<CmsSamastaCustomerData> custList){

        // Rebuilds only the visible lists from the given customers; master lists, demandList and
        // selectedList are not changed.
        clearList();
        if (Utils.isValidArrayList(custList)) {

            for (CmsSamastaCustomerData data : custList) {

                Utils.logD(data.toString());
                this.custList.add(data);
                ArrayList<SamastaDemandData> children = new ArrayList<>();
                children.addAll(data.getLoanList());
                childList.add(children);
            }
        }
        refresh();
    }

    //to refresh various views
    public void refresh() {

        // The adapter is null only if this runs before onCreate has created it.
        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
        // totalEt is only overwritten when the formatted total is valid text.
        String total = getTotal();
        if (Utils.isValidString(total)){

            totalEt.setText(total);
        }
    }

    private String getTotal(){

        // Sums the paid amounts of the selected loans and skips any loan whose paid amount is
        // null, so an empty selection gives 0.
        double temp = 0;
        if (Utils.isValidArrayList(selectedList)){

            for (SamastaDemandData data : selectedList){

                Double amount = data.getPaidAmount();
                if (amount != null){

                    temp += amount;
                }
            }
        }
        String total = Utils.getFormattedPrice(temp, "#######0");
        return total;
    }

    //to check if an item is selected or not
    private boolean isSelected(String loanId) {

        // Loan numbers are compared ignoring case, so "ln01" and "LN01" count as the same loan.
        boolean sel = false;
        if (Utils.isValidArrayList(selectedList)) {

            for (SamastaDemandData data : selectedList) {

                if (data.getLoanAccountNo().equalsIgnoreCase(loanId)) {

                    sel = true;
                    break;
                }
            }
        }
        return sel;
    }

    //to check if all items are selected or not
    private boolean isAllGroupSel(int groupPosition ){

        // Reports true when every loan of the group is selected, and also when the group has no
        // loans or custList is empty.
        boolean sel = true;
        if (Utils.isValidArrayList(custList)){

            CmsSamastaCustomerData data = custList.get(groupPosition);
            List<SamastaDemandData> list = data.getLoanList();
            if (Utils.isValidArrayList((ArrayList) list)){

                for (SamastaDemandData demand : list){

                    String loanId = demand.getLoanAccountNo();
                    if (!isSelected(loanId)){

                        sel = false;
                        break;
                    }
                }
            }
        }
        return sel;
    }

    //to obtain selected group list
    private ArrayList<CmsSamastaCustomerData> getGroupSelList(String custId){

        // Gathers the selected loans whose customer name equals custName, ignoring case, into a
        // single built customer record. The result has at most one element, so the caller can
        // compare its loan count with the group's.
        ArrayList<CmsSamastaCustomerData> customersList = new ArrayList<>();
        if (Utils.isValidArrayList(selectedList)){

            for (SamastaDemandData data : selectedList){

                String custName = data.getCustomerName();
                if (custName.equalsIgnoreCase(custId)){

                    if (!Utils.isValidArrayList(customersList)){

                        CmsSamastaCustomerData cData = new CmsSamastaCustomerData();
                        cData.setCustomerName(data.getCustomerName());
                        cData.setCustomerCode(data.getCustomerCode());
                        List<SamastaDemandData> list = new ArrayList<>();
                        list.add(data);
                        cData.setLoanList(list);
                        customersList.add(cData);
                    } else {

                        CmsSamastaCustomerData cData = customersList.get(0);
                        List<SamastaDemandData> list = cData.getLoanList();
                        list.add(data);
                        cData.setLoanList(list);
                    }
                }
            }
        }
        return customersList;
    }

    // generate the filtered loan list
    private ArrayList<CmsSamastaCustomerData> getFilteredList(String filter) {

        // Matches each loan whose customer name or loan number contains the filter, ignoring case.
        // For example, "ab" matches a loan of customer "Abel" and a loan numbered "XAB9". The
        // matches are then grouped into one customer record per name.
        ArrayList<CmsSamastaCustomerData> customersList = new ArrayList<>();
        ArrayList<SamastaDemandData> loanList = new ArrayList<>();
        if (Utils.isValidArrayList(demandList)){

            for (SamastaDemandData data : demandList){

                String custName = data.getCustomerName();
                String loanId = data.getLoanAccountNo();
                if ((Utils.isValidString(custName) && (custName.toLowerCase().contains(filter.toLowerCase())) ||
                        ((Utils.isValidString(loanId)) && (loanId.toLowerCase().contains(filter.toLowerCase()))))){

                    loanList.add(data);
                }
            }
        }
        if (Utils.isValidArrayList(loanList)){

            Utils.logD("Filtered Loan List : "+loanList.toString());
            // Grouping is keyed by customer name, so loans of different customers with the same
            // name land in one group. HashMap iteration also means the group order need not follow
            // the original list.
            Map<String,List<SamastaDemandData>> filterMap = new HashMap<>();
            for (SamastaDemandData data : loanList){

                String custName = data.getCustomerName();
                List<SamastaDemandData> list;
                if (filterMap.containsKey(custName)){

                    list = filterMap.get(custName);
                    list.add(data);
                } else {
                    list = new ArrayList<>();
                    list.add(data);
                }
                filterMap.put(custName,list);
            }
            if (!filterMap.isEmpty()){

                Iterator<Map.Entry<String, List<SamastaDemandData>>> it = filterMap.entrySet().iterator();
                while (it.hasNext()) {

                    Map.Entry<String, List<SamastaDemandData>> entry = it.next();
                    String custId = entry.getKey();
                    List<SamastaDemandData> custLoanList = entry.getValue();
                    CmsSamastaCustomerData cmsData = new CmsSamastaCustomerData();
                    cmsData.setCustomerName(custId);
                    // Every list in the map has at least one loan, so the customer code can be
                    // taken from the first one.
                    String custCode = custLoanList.get(0).getCustomerCode();
                    if (Utils.isValidString(custCode)){

                        cmsData.setCustomerCode(custCode);
                    }
                    cmsData.setLoanList(custLoanList);
                    customersList.add(cmsData);
                }
            }
        }
        return customersList;
    }

    /**
     * Group and child views read custList and childList of the activity, and their checkboxes
     * change selectedList and call refresh().
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        public ExpandableListAdapter(Context mContext){
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public SamastaDemandData getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs both positions into one id: group 2, child 5 gives 2 * 1024 + 5 = 2053. Ids
            // stay unique while a group has fewer than 1024 loans.
            return ((groupPosition << 10) + childPosition);
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, so setChecked below cannot fire a listener left
            // over from an earlier row.
            View vi = inflater.inflate(R.layout.cms_loan_child, parent, false);
            vi.setTag(R.string.group_pos, groupPosition);
            vi.setTag(R.string.child_pos, childPosition);

            final SamastaDemandData data = getChild(groupPosition, childPosition);
            TextView loanTv = (TextView) vi.findViewById(R.id.tv_loan_num);
            TextView dueTxt = (TextView) vi.findViewById(R.id.tv_actual);
            TextView depositEt = (TextView) vi.findViewById(R.id.tv_deposit);
            depositEt.setTag(R.string.group_pos,groupPosition);
            depositEt.setTag(R.string.child_pos,childPosition);
            CheckBox loanSelBox = (CheckBox) vi.findViewById(R.id.cb_loan);
            loanSelBox.setTag(R.string.group_pos, groupPosition);
            loanSelBox.setTag(R.string.child_pos, childPosition);

            final String loanId = data.getLoanAccountNo();
            if (Utils.isValidString(loanId)) {

                loanTv.setText(loanId);
            }
            Double overDue = data.getAmountToBePaid();
            Double paidAmount = data.getPaidAmount();

            // When no paid amount is set, the due amount is shown in its place; this is display
            // only and does not set the paid amount.
            if (overDue != null) {

                dueTxt.setText(Utils.getFormattedPrice(overDue, "#######0"));
                if (paidAmount != null){

                    depositEt.setText(Utils.getFormattedPrice(paidAmount, "#######0"));
                } else {
                    depositEt.setText(Utils.getFormattedPrice(overDue, "#######0"));
                }
            }

            if (isSelected(loanId)){

                loanSelBox.setChecked(true);
            } else {
                loanSelBox.setChecked(false);
            }

            loanSelBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Positions come from the tags set above rather than from the method's
                    // parameters.
                    int groupPosition = (Integer) buttonView.getTag(R.string.group_pos);
                    int childPosition = (Integer) buttonView.getTag(R.string.child_pos);

                    if (isChecked){

                        if (!isSelected(loanId)){

                            // The isSelected check stops the same loan number from being added
                            // twice.
                            selectedList.add(getChild(groupPosition,childPosition));
                        }

                    } else {

                        if (isSelected(loanId)){

                            selectedList.remove(getChild(groupPosition,childPosition));
                        }
                    }
                    refresh();
                }
            });

            depositEt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Reads the positions from the tags and fetches the loan again, so the popup
                    // edits the object currently held at that position.
                    int groupPosition = (Integer) view.getTag(R.string.group_pos);
                    int childPosition = (Integer) view.getTag(R.string.child_pos);
                    SamastaDemandData data = getChild(groupPosition, childPosition);
                    if (data != null){

                        selData = data;
                        showAmountPopup();
                    }
                }
            });
            return vi;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childList.get(groupPosition).size();
        }

        @Override
        public CmsSamastaCustomerData getGroup(int groupPosition) {
            return custList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return custList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group 3 gives the id 3072, the same value as child 0 of that group in getChildId.
            return (groupPosition << 10);
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Group views are reused, so a reused view still carries the listener attached by an
            // earlier call when setChecked runs below.
            View vi;
            if (convertView != null){
                vi = convertView;
            }else{
                vi = inflater.inflate(R.layout.cms_customer_child, parent, false);
            }
            vi.setTag(groupPosition);
            vi.setOnClickListener(groupClickListener);
            CmsSamastaCustomerData data = getGroup(groupPosition);
            TextView custTv = (TextView) vi.findViewById(R.id.tv_customer_name);
            CheckBox custSel = (CheckBox) vi.findViewById(R.id.cb_customer);
            custSel.setTag(groupPosition);
            final String custName = data.getCustomerName();
            if (Utils.isValidString(custName)){

                custTv.setText(custName);
            }

            // On a reused view, setChecked(false) can fire the old listener when the box changes
            // state; because the tag is updated first, that listener works on this group.
            if (isAllGroupSel(groupPosition)){

                custSel.setChecked(true);
            } else {
                custSel.setChecked(false);
            }

            custSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checking the customer adds each of its loans that is not already selected.
                    int position = (Integer)buttonView.getTag();
                    if (isChecked){

                        CmsSamastaCustomerData custData = getGroup(position);
                        List<SamastaDemandData> demandList = custData.getLoanList();
                        for (SamastaDemandData demandData : demandList){

                            String custId = demandData.getLoanAccountNo();
                            if (!isSelected(custId)){

                                selectedList.add(demandData);
                            }
                        }
                    } else {

                        // Unchecking removes the group's loans only when all of them are selected.
                        // Unchecking one loan re-renders this box unchecked, and the count check
                        // keeps the remaining selected loans in that case.
                        CmsSamastaCustomerData data = getGroup(position);
                        String custName = data.getCustomerName();
                        ArrayList<CmsSamastaCustomerData> list = getGroupSelList(custName);
                        if (Utils.isValidArrayList(selectedList) && Utils.isValidArrayList(list)) {
                            if (getGroup(position).getLoanList().size() == list.get(0).getLoanList().size()) {
                                selectedList.removeAll(custList.get(position).getLoanList());
                            }
                        }
                    }
                    refresh();
                }
            });
            return vi;
        }

        /**
         * Group rows toggle expansion themselves; the group position is read from the row's tag.
         */
        View.OnClickListener groupClickListener=new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int groupPosition = (Integer) v.getTag();
                if(expLv.isGroupExpanded(groupPosition)){
                    expLv.collapseGroup(groupPosition);
                }else{
                    expLv.expandGroup(groupPosition);
                }

            }
        };

        /**
         * Ids come from positions, so after a filter the same id can belong to a different
         * customer or loan.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }
    }

    class PaymentTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {

            // Any earlier progress dialog is closed and the error message is cleared before a new
            // progress dialog is shown, so an old message cannot be mistaken for this request's
            // result.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(SamastaPaymentReqModel... params) {

            try {
                // The response is cleared first, so onPostExecute sees only this request's result.
                Globals.paymentResponse = null;
                String requestUrl = FingPayUtils.getSamastaPaymentUrl();
                String request = "";
                SamastaPaymentReqModel req = params[0];
                // A missing URL or request leaves the body empty, and then nothing is sent and no
                // message is set.
                if (Utils.isValidString(requestUrl) && req != null) {
                    request = gson.toJson(req);
                }
                if (Utils.isValidString(request)) {
                    Utils.logD(request);
                    InputStream is = HttpRequest.postData(requestUrl, request, context);
                    // A null stream sets neither a response nor an error, so onPostExecute closes
                    // the progress dialog and stays on this screen.
                    if (is != null) {
                        PaymentResponse trResponse = (PaymentResponse) Utils.parseResponse(is, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // session expired: the error dialog logs the user out
                            if (trResponse.getStatusCode() == 10006L){
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else if (trResponse.isStatus()) {
                                // Only a successful response is stored; Globals.paymentResponse
                                // is cleared before the request.
                                Globals.paymentResponse = trResponse;
                            } else {
                                Globals.lastErrMsg = trResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception excep) {
                // An error message already set by the response is kept, and the exception text is
                // only used when there is none.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = excep.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // When an error dialog is shown, showErrorDialog has already closed the progress
            // dialog, so only the success path closes it here.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (Globals.paymentResponse != null && Globals.paymentResponse.isStatus()) {
                    // The message of a successful response is used as the transaction id; an empty
                    // message keeps the user on this screen.
                    String txnId = Globals.paymentResponse.getMessage();
                    if (Utils.isValidString(txnId)) {
                        Globals.fingpayTransactionId = txnId;
                        goNext();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}

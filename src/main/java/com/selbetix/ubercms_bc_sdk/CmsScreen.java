/*
 * Shows a searchable list of corporates fetched from the server and opens the screen for the one
 * the user taps. onCreate reads the merchant, location and amount extras, wires the search box and
 * list, and starts CorporatesTask. That task fills the shared Globals.corporatesList in the
 * background and, if no error message was set, onPostExecute passes it to reloadData. The search
 * watcher filters the same shared list by name and also goes through reloadData, which refills
 * this activity's own list field and sets a new adapter. A tap stores the choice in Globals,
 * forwards amount, location, title and IMEI to the chosen screen, and finishes this activity.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CmsScreen extends Activity {

    private TextView tradeBalTv;
    private EditText searchEt;
    private Gson gson = new Gson();
    private DataSource dataSource;
    /**
     * True from onPreExecute until onPostExecute, so onPostResume does not start a second fetch
     * while one is running.
     */
    private boolean inProgress = false;
    private ListView corporatesLv;
    private CustomDialogRnfi errDlg;
    /**
     * When true, showErrorDialog builds the dialog with the other flag pair and resets this to
     * false.
     */
    private boolean isLogout = false;
    private MyAdapter adapter;
    /**
     * Backing list of the adapter; reloadData clears and refills it in place rather than replacing
     * it.
     */
    private ArrayList<CorporateMasterModel> list = new ArrayList<CorporateMasterModel>();
    private Context context;
    private String merchantid;
    private String imei;
    private Double latitude;
    private Double longitude;
    private String amount;
    private String superMerchId;
    private String uniqueid;
    private String secretkey;
    private String mobileNumber;
    private String name;
    private String txnId;

    private double tradeBalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_screen);
        context = this;
        dataSource = new DataSource(context);

        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.addTextChangedListener(searchWatcher);

        corporatesLv = (ListView) findViewById(R.id.lv_corporates);
        corporatesLv.setOnItemClickListener(itemClickListener);

        // Missing extras leave the strings null and the coordinates 0.
        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            imei = intent.getStringExtra("IMEI");
            Utils.logD("imei :" + imei);
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            amount = intent.getStringExtra("AMOUNT");
        }

        // AsyncTask.execute runs onPreExecute at once on this thread, so inProgress is already
        // true when the first onPostResume follows; that call skips its own fetch.
        new CorporatesTask().execute();

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the current adapter, so after filtering the position maps to the
            // visible row, not the full list.
            CorporateMasterModel model = (CorporateMasterModel) parent.getAdapter().getItem(position);
            if (model != null) {
                int corpId = model.getSuperMerchantId();
                Intent intent = null;
                // CmsSuccessScreen reads Globals.selectedCorporate (for example the value 443) to
                // choose its message.
                Globals.selectedCorporate = corpId;
                Globals.selectedCorporateModel = model;

                // The flag checks run in order and the first match wins; the id switch is reached
                // only when no flag branch applies.
                if (model.isIciciClientFlag()) {
                    intent = new Intent(context, CmsTataCapitalScanScreen.class);
                    intent.putExtra("SUPER_MERCHANTID", corpId);
                } else if (model.isCustomerFlag() && corpId == 326) {
                    intent = new Intent(context, CmsSamastaBranchScreen.class);
                    intent.putExtra("SUPER_MERCHANTID", corpId);
                } else if (model.isAgentFlag() && (corpId == 20 || corpId == 326)) {
                    intent = new Intent(context, CmsSatyaScreen.class);
                    intent.putExtra("SUPER_MERCHANTID", corpId);
                } else if (model.isQrScanFlag()) {
                    // No SUPER_MERCHANTID extra here; the id travels only through
                    // Globals.selectedCorporate.
                    intent = new Intent(context, CmsScanQrScreen.class);
                } else {
                    // Screen chosen by the corporate's super merchant id
                    switch (corpId) {
                        case 611:
                            intent = new Intent(context, CmsMuthootScreen.class);
                            intent.putExtra("SUPER_MERCHANTID", corpId);
                            break;
                        case 326:
                            intent = new Intent(context, CmsSamastaBranchScreen.class);
                            break;
                        case 522:
                            intent = new Intent(context, CmsMahindraAgentScreen.class);
                            break;
                        case 612:
                            intent = new Intent(context, CmsAmulScreen.class);
                            break;
                        case 443:
                            intent = new Intent(context, CmsIciciScanScreen.class);
                            break;
                        case 1099:
                        case 1108:
                        case 1117:
                        case 1131:
                            intent = new Intent(context, CmsTataCapitalScanScreen.class);
                            break;
                        case 410:
                            intent = new Intent(context, CmsSvatantraNewScreen.class);
                            break;
                        case 1066:
                            intent = new Intent(context, CmsConfidencePetroleumScanScreen.class);
                            break;
                        case 948:
                            intent = new Intent(context, CmsIciciPostScreen.class);
                            break;
                        case 665:
                            intent = new Intent(context, CmsHeroScreen.class);
                            break;
                        case 442:
                            intent = new Intent(context, CmsBajajAgentScreen.class);
                            break;
                        case 771:
                            intent = new Intent(context, CmsMidlandScreen.class);
                            break;

                        case 945:
                            intent = new Intent(context, AdaniCustomerIdScreen.class);
                            break;

                    }
                }
                if (intent != null) {
                    // Passes this activity's result target on to the new screen, so a result set
                    // further down the chain reaches whoever started this list; finish() then
                    // drops the list from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("AMOUNT", amount);
                    Utils.logD("Amount : " + amount);
                    intent.putExtra("LATITUDE", latitude);
                    intent.putExtra("LONGITUDE", longitude);
                    intent.putExtra("title", model.getSuperMerchantName());
                    intent.putExtra("IMEI", imei);
                    startActivity(intent);
                    finish();
                }

            }
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke filters the full Globals list, not the rows on screen, so deleting
            // characters widens the results again. The length test uses untrimmed text: "  "
            // passes it, trims to "", and contains("") matches every non-null name.
            if (searchEt.getText().toString().length() > 0) {
                String search = searchEt.getText().toString().trim();
                List<CorporateMasterModel> filteredList = filterData(Globals.corporatesList, search);
                reloadData(filteredList);
            } else {
                reloadData(Globals.corporatesList);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Case-insensitive substring match on the super merchant name, keeping the list order.
     * Example: "mut" matches "Muthoot Finance". A null name never matches. The
     * startsWith test is already covered by contains.
     */
    public static ArrayList<CorporateMasterModel> filterData(List<CorporateMasterModel> modelList, String query) {

        ArrayList<CorporateMasterModel> filteredList = new ArrayList<>();
        int length = 0;

        for (CorporateMasterModel model : modelList) {
            length = length + 1;
            final String text = model.getSuperMerchantName();
            if (text != null && (text.toLowerCase().startsWith(query.toLowerCase()) || text.toLowerCase().contains(query.toLowerCase()))) {
                filteredList.add(model);
            }

        }
        return filteredList;
    }

    /**
     * Shows and clears Globals.lastErrMsg in a non-cancelable dialog; returns false when a dialog
     * was shown. Any exception is only logged, and the result is whatever was set before it.
     */
    private boolean showErrorDialogSession() {
        boolean isNotErr = true;
        try {
            if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, true, true);
                errDlg.setTitle(getString(R.string.alert_dialog_title));
                errDlg.setCancelable(false);
                // Cleared before showing so a later check does not show the same message again.
                Globals.lastErrMsg = "";
                Utils.dismissProgressDialog();
                isNotErr = false;
                errDlg.show();
            }
        } catch (Exception e) {
            Utils.logD(e.toString());
        }
        return isNotErr;
    }

    /**
     * Returns true when there is no message; onPostExecute loads the list only in that case.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        Utils.logD("error msg :" + Globals.lastErrMsg);
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);

            } else {
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, true, false);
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


    private void clearList() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<CorporateMasterModel>();
        }
        // Notifies the old adapter so the ListView does not keep rows for a list that has just
        // been emptied.
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void reloadData(List<CorporateMasterModel> listArg) {
        // The field is cleared and refilled with copies of the references, so it never aliases
        // Globals.corporatesList; a later clearList therefore cannot empty the shared list.
        clearList();
        // Callers pass ArrayLists (the filterData result or Globals.corporatesList); any other
        // List type would throw ClassCastException here. This local shadows the field, which is
        // reached as this.list.
        ArrayList<CorporateMasterModel> list = (ArrayList<CorporateMasterModel>) listArg;
        if (Utils.isValidArrayList(list)) {
            for (CorporateMasterModel model : list) {
                if (model != null) {
                    this.list.add(model);
                }
            }
        }

        // A new adapter is built on each reload over the same field list.
        adapter = new MyAdapter(context, R.layout.corp_child, this.list);
        corporatesLv.setAdapter(adapter);
        refresh();
    }


    @Override
    protected void onPostResume() {
        // tradeBalTv is set in onCreate, so this refetches each time the activity returns to the
        // foreground, unless a fetch is still running.
        if (tradeBalTv != null && !inProgress) {
            Utils.logD("on podt resume");
            new CorporatesTask().execute();
        }
        super.onPostResume();
    }


    public class CorporatesTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is dismissed by showErrorDialog or by onPostExecute.
            inProgress = true;
            sessionExpired = false;
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }

        @Override
        protected Void doInBackground(Object... arg0) {
            try {
                // Reset before the request so that any failure leaves an empty list, not data from
                // an earlier fetch.
                Globals.corporatesList = new ArrayList<>();
                String requestUrl = FingPayUtils.getCorpMasterUrl();
                // An invalid URL sets no message, so onPostExecute shows an empty list with no
                // dialog.
                if (Utils.isValidString(requestUrl)) {
                    InputStream inputStream = HttpRequest.getInputStreamFromUrl(requestUrl, "",
                            imei, context);
                    if (inputStream != null) {
                        CorporateMasterResponse corporatesResponse = (CorporateMasterResponse) Utils.parseResponse(inputStream,
                                CorporateMasterResponse.class);
                        if (corporatesResponse != null) {
                            Utils.logD(corporatesResponse.toString());
                            if (corporatesResponse.isStatus()) {
                                ArrayList<CorporateMasterModel> corporateList = (ArrayList<CorporateMasterModel>) corporatesResponse.getData();
                                if (Utils.isValidArrayList(corporateList)) {
                                    Globals.corporatesList = corporateList;
                                } else {
                                    Globals.lastErrMsg = "No Corporates";
                                }

                            } else {
                                Globals.lastErrMsg = corporatesResponse.getMessage();
                            }
                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }

            } catch (final Exception ex) {

                // Keeps a message already set during this run; otherwise the exception text is
                // shown.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            inProgress = false;
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                reloadData(Globals.corporatesList);

            }
            super.onPostExecute(result);
        }
    }


    boolean sessionExpired = false;

    public class MyAdapter extends ArrayAdapter<CorporateMasterModel> {
        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int id, List<CorporateMasterModel> list) {
            // Resource 0 is passed because getView inflates layoutId itself.
            super(context, 0, list);
            layoutId = id;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used; a null or invalid
            // name leaves the layout's default text.
            View view = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.corp = (TextView) view.findViewById(R.id.tv_corp);
            view.setTag(holder);
            CorporateMasterModel data = getItem(position);
            String corp = data.getSuperMerchantName();
            if (Utils.isValidString(corp)) {
                holder.corp.setText(corp);
            }
            return view;
        }
    }

    public class ViewHolder {
        public TextView corp;
    }
}

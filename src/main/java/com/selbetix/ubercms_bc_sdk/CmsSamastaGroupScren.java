/*
 * Lists the groups of one branch and lets the user pick one to go on to the customer screen.
 * onCreate reads the branch and coordinates from the launching intent, then queries
 * dataSource.demandData.filterGroup with the branch and an empty search text. It keeps the result
 * in Globals.grpList and shows it, or toasts and closes when there are no rows. Typing in the
 * search box runs the query again with the typed text, and clearing the box restores
 * Globals.grpList. A tap stores the row in Globals.selectedBranchGrp and opens
 * CmsSamastaCustomersScreen with the same branch and coordinates, closing this screen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CmsSamastaGroupScren extends Activity {

    private Context context;
    private DataSource dataSource;
    /**
     * The list the adapter shows. reloadData copies rows into it, so clearing it never touches
     * Globals.grpList or a query result.
     */
    private List<SamastaDemandData> list = new ArrayList<SamastaDemandData>();
    private ListView groupLv;
    private MyAdapter adapter;
    private EditText searchEt;
    private String branch = "";
    private Double latitude, longitude;
    private TextView screenTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_samasta_group_screen);
        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            branch = intent.getStringExtra("BRANCH_ID");
            // Missing coordinates default to 0 rather than null.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }

        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.groups));
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.addTextChangedListener(searchWatcher);
        groupLv = (ListView) findViewById(R.id.lv_group);
        groupLv.setOnItemClickListener(itemClickListener);
        // Reset before the query so that a list from an earlier visit can never come back when the
        // search box is cleared.
        Globals.grpList = new ArrayList<>();
        if (Utils.isValidString(branch)) {
            // This local list shadows the field. The query result goes to Globals.grpList, while
            // reloadData copies its rows into the field.
            List<SamastaDemandData> list = dataSource.demandData.filterGroup(branch,
                    String.valueOf(326), "");
            if (Utils.isValidArrayList((ArrayList) list)) {
                Globals.grpList = list;
                reloadData(list);
            } else {
                Utils.showToast(context, "No data");
                // When the branch has no groups, the screen closes right away instead of showing
                // an empty list.
                finish();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SamastaDemandData obj = (SamastaDemandData) parent.getAdapter().getItem(position);
            if (obj != null) {
                // The tapped row is kept in a global for the screens that follow.
                Globals.selectedBranchGrp = obj;
                goNext();
            }
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isFilter = false;
            // Any text that passes Utils.isValidString starts a fresh filtered query. Otherwise
            // the unfiltered Globals.grpList from onCreate is shown again.
            if (s != null && Utils.isValidString(s.toString())) {
                isFilter = true;
            }
            if (isFilter) {
                // The branch code comes from the branch field set by the launching intent.
                if (branch != null) {
                    String brCode = branch;
                    if (Utils.isValidString(brCode)) {
                        List<SamastaDemandData> backList = dataSource.demandData.filterGroup(brCode,
                                String.valueOf(326), s.toString());
                        // If the filtered query returns nothing, the rows shown before stay on
                        // screen, so a search with no match does not blank the list.
                        if (Utils.isValidArrayList((ArrayList) backList)) {
                            reloadData(backList);
                        }
                    }
                }
            } else {
                reloadData(Globals.grpList);
            }
        }
    };

    /**
     * Empties the list in place, or creates it if null, and notifies the current adapter so it
     * drops the old rows.
     */
    private void clearList() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call copies the given rows into the field list and attaches a new adapter. data must
     * not be null, because it is iterated directly.
     */
    private void reloadData(List<SamastaDemandData> data) {
        clearList();
        for (SamastaDemandData obj : data) {
            list.add(obj);
        }
        adapter = new MyAdapter(context, R.layout.group_child, list);
        groupLv.setAdapter(adapter);
        refresh();
    }

    public class MyAdapter extends ArrayAdapter<SamastaDemandData> {
        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int textViewResourceId,
                         List<SamastaDemandData> objects) {
            super(context, 0, objects);
            layoutId = textViewResourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The text reads
            // group name, " - ", group code, for example "Alpha - 7".
            View view = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.corpTv = (TextView) view.findViewById(R.id.tv_grp_name);
            view.setTag(holder);
            SamastaDemandData obj = getItem(position);
            holder.corpTv.setText(obj.getGroupName() + " - " + obj.getGroupCode());
            return view;
        }
    }

    class ViewHolder {
        public TextView corpTv;
    }

    private void goNext() {
        Intent intent = new Intent(context, CmsSamastaCustomersScreen.class);
        intent.putExtra("BRANCH_ID", branch);
        // The forward-result flag passes the customers screen's result back to whoever started
        // this screen for a result, so this screen can finish right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        startActivity(intent);
        finish();
    }
}

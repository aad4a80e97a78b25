/*
 * Shows a two-pane filter picker: categories on the left, the options of one category on the
 * right, and a search box that filters the right pane. The categories come from the launching
 * intent, or are fetched from the server by CID, SID and S2ID when the intent gives none. Tapping
 * an option flips its selected flag and adds or removes its id in mSelectedStringLists, and the
 * apply button is enabled only while that list is non-empty. Apply, clear and a successful fetch
 * each set an activity result that carries the category list and the selected ids.
 */
package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.Api.Object.FilterOption;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.ShoppingFilterResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Adapter.FilterCategoryAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.FilterCategorySubListAdapter;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AppCompatActivity {

    /**
     * Categories shown on the left. The adapter keeps a reference to this list, so the fetch
     * appends to it in place rather than replacing it.
     */
    ArrayList<FilterDetail> mFiltersDetailList = new ArrayList<>();

    EditText searchEditText;


    RecyclerView categoryRecyclerView;
    FilterCategoryAdapter mFilterCategoryAdapter;
    RecyclerView categorySubListRecyclerView;
    FilterCategorySubListAdapter mFilterCategorySubListAdapter;
    /**
     * Backing list of the right pane. The sub-list adapter holds this same instance, so switching
     * categories clears and refills it instead of assigning a new list.
     */
    List<FilterOption> mFilterOptionLists = new ArrayList<>();
    /**
     * Ids of the selected options, returned to the caller. The contains checks before add and
     * remove keep each id in it at most once.
     */
    ArrayList<String> mSelectedStringLists = new ArrayList<>();
    /**
     * Index of the category whose options fill the right pane. It starts at 0 because the first
     * category's options are loaded initially.
     */
    int currentClickPosition = 0;

    /**
     * Sent to the filter request as strings, and 0 when the intent lacks the extra.
     */
    int CID, SID, S2ID;

    View mainContainView;
    private CustomLoader loader;
    View noDataLeftView;
    View noDataView;
    TextView errorMsg;
    View noNetworkView;
    View retryBtn;


    TextView applyBtn;
    TextView cancelBtn;


    private AppPreferences mAppPreferences;
    private LoginResponse mLoginDataResponse;

    String deviceId;
    String deviceSerialNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is created and shown before the layout exists. Both the intent path and the
        // fetch path run only after it is up.
        loader = new CustomLoader(FilterActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inflate the layout after the loader has been shown
        new Handler(Looper.getMainLooper()).post(()->{
            setContentView(R.layout.activity_filter);
            mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(FilterActivity.this);
            mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);

            // Both lists are read from the intent before the adapters are built, so the adapters
            // wrap these instances.
            mFiltersDetailList = getIntent().getParcelableArrayListExtra("FilterDetailList");
            mSelectedStringLists = (ArrayList<String>) getIntent().getSerializableExtra("SelectedStringFilter");

            CID = getIntent().getIntExtra("CID", 0);
            SID = getIntent().getIntExtra("SID", 0);
            S2ID = getIntent().getIntExtra("S2ID", 0);


            mainContainView = findViewById(R.id.mainContainView);
            noDataLeftView = findViewById(R.id.noDataLeftView);
            noDataView = findViewById(R.id.noDataView);
            noNetworkView = findViewById(R.id.noNetworkView);
            retryBtn = findViewById(R.id.retryBtn);
            errorMsg = (TextView) findViewById(R.id.errorMsg);
            // Text of the no-data view, used both when a fetch yields no categories and when a
            // category has no options.
            errorMsg.setText("Filter is not available.");


            applyBtn = (TextView) findViewById(R.id.text_action_apply);
            cancelBtn = (TextView) findViewById(R.id.text_action_cancel);


            searchEditText = (EditText) findViewById(R.id.searchEditText);
            categoryRecyclerView = (RecyclerView) findViewById(R.id.filterCategoryRecyclerView);
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(FilterActivity.this, LinearLayoutManager.VERTICAL, false));
            categorySubListRecyclerView = (RecyclerView) findViewById(R.id.filterCategorySubListRecyclerView);
            categorySubListRecyclerView.setLayoutManager(new LinearLayoutManager(FilterActivity.this, LinearLayoutManager.VERTICAL, false));

            // The adapter is given mFiltersDetailList itself. Later appends become visible after
            // notifyDataSetChanged.
            mFilterCategoryAdapter = new FilterCategoryAdapter(mFiltersDetailList, FilterActivity.this);
            categoryRecyclerView.setAdapter(mFilterCategoryAdapter);

            mFilterCategorySubListAdapter = new FilterCategorySubListAdapter(mFilterOptionLists, FilterActivity.this);
            categorySubListRecyclerView.setAdapter(mFilterCategorySubListAdapter);


            // The box's current text is stored on the tapped category. setSubList then writes that
            // stored text back into the box, which reruns the search filter on the new options.
            mFilterCategoryAdapter.setClickListener((view, position) -> {
                searchEditText.setHint("Search for " + mFiltersDetailList.get(position).getFilterName());
                mFiltersDetailList.get(position).setSearchText(searchEditText.getText().toString());
                currentClickPosition = position;
                setSubList(position);
            });

            mFilterCategorySubListAdapter.setClickListener((view, position) -> {
                // Toggles the option at the tapped index in both the category's option list and
                // the displayed list. For example, an unselected option becomes selected and its
                // id is appended to mSelectedStringLists unless it is already present.
                if (mFiltersDetailList.get(currentClickPosition).getFilterOption().get(position).isSelected()) {
                    mFiltersDetailList.get(currentClickPosition).getFilterOption().get(position).setSelected(false);
                    mFilterOptionLists.get(position).setSelected(false);
                    if (mSelectedStringLists.contains(mFilterOptionLists.get(position).getSelectedId()))
                        mSelectedStringLists.remove(mFilterOptionLists.get(position).getSelectedId());
                } else {
                    mFiltersDetailList.get(currentClickPosition).getFilterOption().get(position).setSelected(true);
                    mFilterOptionLists.get(position).setSelected(true);
                    if (!mSelectedStringLists.contains(mFilterOptionLists.get(position).getSelectedId()))
                        mSelectedStringLists.add(mFilterOptionLists.get(position).getSelectedId());
                }

                // The whole list is redrawn, and the apply button is re-evaluated because the
                // selection count may have reached or left zero.
                mFilterCategorySubListAdapter.notifyDataSetChanged();
                applyButtonGesture();
            });


            // Returns the edited categories and selected ids with IsCancel false, which marks a
            // real apply.
            applyBtn.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("FilterDetailList", mFiltersDetailList);
                intent.putExtra("IsCancel", false);
                intent.putExtra("SelectedStringFilter", mSelectedStringLists);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });


            // Finishes without setting a result here. The caller gets RESULT_CANCELED, or the
            // IsCancel true result left by an earlier successful fetch.
            cancelBtn.setOnClickListener(v -> {
                finish();
            });

            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change, including the setText in setSubList, so the visible
                    // options always match the box.
                    mFilterCategorySubListAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            retryBtn.setOnClickListener(v -> {
                getFilterData();
            });

            // When the intent supplies categories, the content is shown with the first category's
            // options and the loader is dismissed here. Otherwise the server fetch is started, and
            // the loader is handed to it.
            if (mFiltersDetailList != null && mFiltersDetailList.size() > 0) {

                mainContainView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                noDataLeftView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);

                searchEditText.setHint("Search for " + mFiltersDetailList.get(0).getFilterName());
                mFilterCategoryAdapter.notifyDataSetChanged();
                mFilterOptionLists.addAll(mFiltersDetailList != null && mFiltersDetailList.size() > 0 ? mFiltersDetailList.get(0).getFilterOption() : new ArrayList<>());
                mFilterCategorySubListAdapter.notifyDataSetChanged();

                applyButtonGesture();
                loader.dismiss();

            } else {
                getFilterData();
            }
        });
    }

    /**
     * Shows the loader only if it is hidden, so a retry while it is up does not show it twice. The
     * ids go out as decimal strings, for example CID 5 becomes "5".
     */
    void getFilterData() {
        if (!loader.isShowing())
            loader.show();
        ApiUtilMethods.INSTANCE.GetAllFiltersList(FilterActivity.this,
                CID + "",
                SID + "",
                S2ID + "",
                loader,
                deviceId,
                deviceSerialNum,
                mLoginDataResponse,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        ShoppingFilterResponse mShoppingFilterResponse = (ShoppingFilterResponse) object;
                        if (mShoppingFilterResponse != null) {
                            // Server filters are appended first, and a non-empty brand list is
                            // then appended as one extra category named "Brands" with id 0. For
                            // example, 3 filters plus brands give 4 categories, with Brands at
                            // index 3.
                            if (mShoppingFilterResponse.getFilters() != null && mShoppingFilterResponse.getFilters().size() > 0)
                                mFiltersDetailList.addAll(mShoppingFilterResponse.getFilters());

                            if (mShoppingFilterResponse.getBrands() != null && mShoppingFilterResponse.getBrands().size() > 0) {
                                FilterDetail filterDetail = new FilterDetail(0, "Brands", mShoppingFilterResponse.getBrands());
                                mFiltersDetailList.add(filterDetail);
                            }
                            // Checks the list after both appends. With no filters and no brands,
                            // the no-data view replaces the content.
                            if (mFiltersDetailList != null && mFiltersDetailList.size() > 0) {
                                mainContainView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                noDataLeftView.setVisibility(View.GONE);
                                noNetworkView.setVisibility(View.GONE);
                                searchEditText.setHint("Search for " + mFiltersDetailList.get(0).getFilterName());
                            } else {
                                mainContainView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataLeftView.setVisibility(View.GONE);
                                noNetworkView.setVisibility(View.GONE);
                            }

                            mFilterCategoryAdapter.notifyDataSetChanged();
                            // Appends the first category's options to the right pane, which
                            // matches currentClickPosition 0.
                            mFilterOptionLists.addAll(mFiltersDetailList != null && mFiltersDetailList.size() > 0 ? mFiltersDetailList.get(0).getFilterOption() : new ArrayList<>());
                            mFilterCategorySubListAdapter.notifyDataSetChanged();


                            // Sets a result with IsCancel true, so leaving by cancel or back still
                            // hands the fetched categories to the caller. Apply or clear later
                            // overwrite this result.
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("FilterDetailList", mFiltersDetailList);
                            intent.putExtra("IsCancel", true);
                            intent.putExtra("SelectedStringFilter", mSelectedStringLists);
                            setResult(Activity.RESULT_OK, intent);

                            applyButtonGesture();

                        } else {
                            mainContainView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            noDataLeftView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(int error) {

                        // Error code 1 shows the no-network view, and any other code shows the
                        // no-data view.
                        if (error == 1) {
                            mainContainView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.GONE);
                            noDataLeftView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.VISIBLE);
                        } else {
                            mainContainView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            noDataLeftView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Colours and enables the apply button only when at least one id is selected. For example, 2
     * selected ids give colorPrimary and a clickable button, while 0 ids give light_grey and a
     * button that is not clickable.
     */
    private void applyButtonGesture() {
        if (mSelectedStringLists != null && mSelectedStringLists.size() > 0) {
            applyBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            applyBtn.setClickable(true);
        } else {
            applyBtn.setBackgroundColor(getResources().getColor(R.color.light_grey));
            applyBtn.setClickable(false);
        }
    }

    /**
     * Loads the options of the category at position into the shared right-pane list and restores
     * that category's saved search text.
     */
    public void setSubList(int position) {
        mFilterOptionLists.clear();
        mFilterOptionLists.addAll(mFiltersDetailList.get(position).getFilterOption());
        mFilterCategorySubListAdapter.notifyDataSetChanged();
        searchEditText.setText(mFiltersDetailList.get(position).getSearchText());
        // Moves the cursor to the end of the restored text.
        searchEditText.setSelection(searchEditText.getText().length());
        // An empty option list shows both no-data views, but mainContainView stays visible.
        if (mFilterOptionLists.size() > 0) {
            noDataLeftView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataLeftView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_clear, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up navigation finishes without setting a result. Execution then falls through to the
            // clear check and to super.
            finish();
        }

        // Clears the selected flag on every category and option, but only when some id is
        // selected. It then always returns the result with IsCancel false, so the caller receives
        // an emptied selection.
        if (id == R.id.action_clear) {
            if (mSelectedStringLists != null && mSelectedStringLists.size() > 0) {
                for (int i = 0; i < mFiltersDetailList.size(); i++) {
                    mFiltersDetailList.get(i).setSelected(false);
                    for (int j = 0; j < mFiltersDetailList.get(i).getFilterOption().size(); j++) {
                        mFiltersDetailList.get(i).getFilterOption().get(j).setSelected(false);
                    }
                }
                mSelectedStringLists.clear();
            }

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("FilterDetailList", mFiltersDetailList);
            intent.putExtra("IsCancel", false);
            intent.putExtra("SelectedStringFilter", mSelectedStringLists);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


        return super.onOptionsItemSelected(item);
    }
}

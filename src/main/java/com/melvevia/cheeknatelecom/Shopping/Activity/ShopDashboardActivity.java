/*
 * Builds the shopping dashboard: a category strip with a grid of sub-categories, a cart summary,
 * trending and new-arrival product rows, and per-category product sections that load as the user
 * scrolls to the bottom. onCreate shows a loader, then defers layout inflation and view lookup to
 * a task posted on the main thread. That task starts four independent requests (menu, cart,
 * trending, new arrivals), and each callback fills its own section and hides the shared
 * loaderView. The menu response fills mShoppingMenuList, which the scroll listener then walks by
 * index, fetching one category's products per bottom-reach. Clicks from the category and
 * sub-category adapters come back through onClick, and setupBadge keeps the action-bar cart badge
 * in step with mCartItemCount.
 */
package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.CategoryProductObject;
import com.melvevia.cheeknatelecom.Api.Object.MenuLevel1;
import com.melvevia.cheeknatelecom.Api.Object.Product;
import com.melvevia.cheeknatelecom.Api.Object.ShoppingMenu;
import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Response.CartDetailResponse;
import com.melvevia.cheeknatelecom.Api.Response.GetProductResponse;
import com.melvevia.cheeknatelecom.Api.Response.GetTrendingProductsResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.ShoppingMenuResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Adapter.CategoryProductListAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.DynamicCartListAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.NewArrivalProductListAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.ShoppingMenuAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.SubCategoryMenuLevel1Adapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.TrendingProductListAdapter;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;
import com.melvevia.cheeknatelecom.Util.LoopingPager.LoopingViewPager;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the ClickView receiver for both the category strip adapter and the sub-category
 * adapter, so onClick must tell the clicked object's type apart.
 */
public class ShopDashboardActivity extends AppCompatActivity implements ClickView {
    /**
     * Holds the full category list from the menu response. getMenu replaces it as a whole, and
     * callApiOnScroll reads it by index. It is empty until the menu loads, so the scroll
     * listener's size checks block product fetches until then.
     */
    List<ShoppingMenu> mShoppingMenuList = new ArrayList<>();
    /**
     * Backs the sub-category grid. It is cleared and refilled in place, never reassigned, and each
     * change is followed by notifyDataSetChanged on the adapter built from it in findViews.
     */
    ArrayList<MenuLevel1> mMenuLevel1 = new ArrayList<>();
    ArrayList<Product> mTrendingProductList = new ArrayList<>();
    ArrayList<Product> mNewArrivalProductList = new ArrayList<>();
    /**
     * Grows by one CategoryProductObject for each category whose scroll-triggered fetch returns
     * products. The product-section adapter is built on this same list.
     */
    ArrayList<CategoryProductObject> mCategoryProductObjectsList=new ArrayList<>();
    LoopingViewPager viewpager;
    View menuView, loaderView, noDataView, noNetworkView, retryBtn,
            trandingView, trendingViewAll, newArrivalView, newArrivalViewAll, cartView, bannerView;
    TextView errorMsg, buyNow, cartLabel, totalCartAmt, totalShippingAmt, totalSaving;
    RecyclerView cartRecyclerView;
    RecyclerView catRecyclerView, subCatRecyclerView, menuProductRecyclerView;
    RecyclerView trandingRecyclerView, newArrivalRecyclerView;
    private CustomLoader loader;
    private AppPreferences mAppPreferences;
    private CategoryProductListAdapter mCategoryProductListAdapter;
    private ShoppingMenuResponse mResponse;
    private SubCategoryMenuLevel1Adapter mSubCategoryAdapter;
    private LoginResponse mLoginDataResponse;
    private String deviceId, deviceSerialNum;
    /**
     * Total item quantity from the last cart response. It is stored in preferences and shown by
     * setupBadge, and zero hides the badge.
     */
    private int mCartItemCount;
    /**
     * Index into mShoppingMenuList of the next category to fetch on scroll. It only increases:
     * after a successful fetch, after a null entry, or after an error reported as 0.
     */
    private int productListApiTriggerCount;
    /**
     * True while a scroll-triggered product request is in flight, so repeated bottom-reach events
     * do not start a second request.
     */
    private boolean isApiLoading;
    /**
     * Stays null until onCreateOptionsMenu inflates the badge. setupBadge checks for null because
     * the cart response may arrive before the menu is built.
     */
    private TextView textCartItemCount;


    /**
     * Shows the loader immediately, then defers everything else (layout, session data, view wiring
     * and the four requests) to a posted main-thread task, so that work runs after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loader = new CustomLoader(ShopDashboardActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();

        // The up arrow enabled here is handled in onOptionsItemSelected, where it finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        (new Handler(Looper.getMainLooper())).post(() -> {
            // The layout is inflated inside the posted task, so no view field is usable until this
            // task has run.
            setContentView(R.layout.activity_shop_dashboard);
            // Session values are read before any request, because every request below passes
            // mLoginDataResponse, deviceId and deviceSerialNum.
            mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(ShopDashboardActivity.this);
            mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            // findViews must run before the requests start: their callbacks touch the views it
            // looks up and the adapters it creates.
            findViews();
            // Retry re-runs all four loads. getMenu re-shows the loader if it was dismissed.
            retryBtn.setOnClickListener(view1 -> {
                getMenu(ShopDashboardActivity.this);
                getCartDetails(ShopDashboardActivity.this);
                getTrendingProducts(ShopDashboardActivity.this);
                getNewArrivalProducts(ShopDashboardActivity.this);
            });
            // The four requests run concurrently and can finish in any order, so each callback
            // only changes its own section plus the shared loaderView.
            getMenu(ShopDashboardActivity.this);
            getCartDetails(ShopDashboardActivity.this);
            getTrendingProducts(ShopDashboardActivity.this);
            getNewArrivalProducts(ShopDashboardActivity.this);
        });
    }

    /**
     * Looks up the views, attaches the fixed layout managers and the two adapters backed by field
     * lists, and installs the click and scroll listeners. Some layout managers set here are
     * replaced later by the response callbacks.
     */
    void findViews() {

        menuView = findViewById(R.id.menuView);
        loaderView = findViewById(R.id.loaderView);
        cartLabel = findViewById(R.id.cartLabel);
        totalSaving = findViewById(R.id.totalSaving);
        totalCartAmt = findViewById(R.id.totalCartAmt);
        totalShippingAmt = findViewById(R.id.totalShippingAmt);
        buyNow = findViewById(R.id.buyNow);
        cartView = findViewById(R.id.cartView);
        trandingView = findViewById(R.id.trandingView);
        newArrivalView = findViewById(R.id.newArrivalView);
        bannerView = findViewById(R.id.bannerView);

        viewpager = (LoopingViewPager) findViewById(R.id.viewpager);


        cartRecyclerView = findViewById(R.id.cartRecyclerView);

        menuProductRecyclerView = findViewById(R.id.menuProductRecyclerView);
        menuProductRecyclerView.setLayoutManager(new LinearLayoutManager(ShopDashboardActivity.this));
        // The section adapter shares mCategoryProductObjectsList, so getProduct only appends to
        // that list and notifies the adapter.
        mCategoryProductListAdapter = new CategoryProductListAdapter(mCategoryProductObjectsList,
                ShopDashboardActivity.this);
        menuProductRecyclerView.setAdapter(mCategoryProductListAdapter);

        noDataView = findViewById(R.id.noDataView);
        noNetworkView = findViewById(R.id.noNetworkView);
        retryBtn = findViewById(R.id.retryBtn);
        errorMsg = findViewById(R.id.errorMsg);
        // The no-data message is fixed text, and every empty or error case below reuses it.
        errorMsg.setText("Category not found.");

        catRecyclerView = findViewById(R.id.catRecyclerView);
        catRecyclerView.setLayoutManager(new LinearLayoutManager(ShopDashboardActivity.this, RecyclerView.HORIZONTAL, false));

        newArrivalViewAll = findViewById(R.id.newArrivalViewAll);
        newArrivalRecyclerView = findViewById(R.id.newArrivalRecyclerView);
        // This 2-row horizontal grid is only the starting state, because getNewArrivalProducts
        // sets a layout manager that depends on the product count.
        newArrivalRecyclerView.setLayoutManager(new GridLayoutManager(ShopDashboardActivity.this, 2, RecyclerView.HORIZONTAL, false));

        trendingViewAll = findViewById(R.id.trendingViewAll);
        trandingRecyclerView = findViewById(R.id.trandingRecyclerView);
        trandingRecyclerView.setLayoutManager(new GridLayoutManager(ShopDashboardActivity.this, 2,
                RecyclerView.HORIZONTAL, false));

        subCatRecyclerView = findViewById(R.id.subCatRecyclerView);
        // The 3-column span matters: getMenu's multiple-of-3 trim keeps the trailing null entry
        // inside the last row of this grid.
        subCatRecyclerView.setLayoutManager(new GridLayoutManager(ShopDashboardActivity.this, 3));
        mSubCategoryAdapter = new SubCategoryMenuLevel1Adapter(mMenuLevel1, ShopDashboardActivity.this,
                ShopDashboardActivity.this);
        subCatRecyclerView.setAdapter(mSubCategoryAdapter);

        // The checkout button opens the cart screen, the same target as the action-bar cart item.
        buyNow.setOnClickListener(v -> {
            Intent intent = new Intent(ShopDashboardActivity.this, CartDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        // The list is read from the field at click time, so "view all" passes the full latest
        // trending list rather than the truncated subList shown on the dashboard.
        trendingViewAll.setOnClickListener(view ->
                startActivity(new Intent(ShopDashboardActivity.this, TrendingProductListActivity.class)
                        .putParcelableArrayListExtra("Trending", mTrendingProductList)
                        .putExtra("Title", "Trending Products")
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        );

        // New arrivals reuse TrendingProductListActivity with the same "Trending" extra key and
        // only a different title.
        newArrivalViewAll.setOnClickListener(view ->
                startActivity(new Intent(ShopDashboardActivity.this, TrendingProductListActivity.class)
                        .putParcelableArrayListExtra("Trending", mNewArrivalProductList)
                        .putExtra("Title", "New Arrival Products")
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        );

        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // Detects the bottom of the scroll view (scrollY equals content height minus viewport
        // height) and loads one more category section per bottom-reach.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() &&
                        !isApiLoading && mShoppingMenuList != null) {
                    // Sections load for at most the first five categories. With 8 categories the
                    // index stops at 5, and with 3 categories it stops at 3.
                    if (mShoppingMenuList.size() > 5) {
                        if (productListApiTriggerCount < 5) {
                            callApiOnScroll();
                        }
                    } else {
                        if (productListApiTriggerCount < mShoppingMenuList.size()) {
                            callApiOnScroll();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the category at the current index, which the scroll listener has already checked is
     * below the list size. A null entry sends no request and only advances the index, so the next
     * bottom-reach moves on to the next category.
     */
    void callApiOnScroll() {
        ShoppingMenu shoppingMenu = mShoppingMenuList.get(productListApiTriggerCount);
        if (shoppingMenu != null) {
            getProduct(ShopDashboardActivity.this, shoppingMenu);
        } else {
            productListApiTriggerCount++;
        }
    }

    /**
     * Requests the products of one category and, if any come back, appends them as a new section.
     * isApiLoading brackets the call so scrolling cannot overlap two fetches.
     */
    public void getProduct(final Activity mContext, ShoppingMenu shoppingMenu) {
        // Set before the request is queued, and cleared in both callbacks, so a failed call does
        // not block later scrolling.
        isApiLoading = true;
        // Show loader
         loaderView.setVisibility(View.VISIBLE);

        // Only the category ID comes from the menu entry; the other request arguments are constant
        // here.
        ApiUtilMethods.INSTANCE.getProductList(mContext, shoppingMenu.getCategoryID(), 0, 0, "",
                new ArrayList<>(), loader,
                mLoginDataResponse, deviceId, deviceSerialNum,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        isApiLoading = false;
                         loaderView.setVisibility(View.GONE);

                        GetProductResponse mGetProductResponse = (GetProductResponse) object;
                        if (mGetProductResponse != null &&
                                mGetProductResponse.getProducts() != null &&
                                mGetProductResponse.getProducts().size() > 0) {
                             menuProductRecyclerView.setVisibility(View.VISIBLE);
                            List<Product> mProductsList = mGetProductResponse.getProducts();
                            // Sections appear in menu order, because only one fetch runs at a time
                            // and the index advances after each one.
                            mCategoryProductObjectsList.add(new CategoryProductObject(shoppingMenu.getCategoryName(), mProductsList));
                            mCategoryProductListAdapter.notifyDataSetChanged();
                        }
                        // The index advances even when the response has no products, so an empty
                        // category is skipped rather than requested again.
                        productListApiTriggerCount++;

                    }

                    @Override
                    public void onError(int error) {
                        isApiLoading = false;
                         loaderView.setVisibility(View.GONE);

                        // Error codes other than 0 leave the index unchanged, so the next
                        // bottom-reach requests the same category again.
                        if (error == 0) {
                            // Api error so hit next api
                            productListApiTriggerCount++;
                        }
                    }
                });
    }

    /**
     * Loads the category menu, fills the category strip and picks which sub-categories fill the
     * grid. Outcomes: a server error shows no-data; a network or IOException failure shows the
     * no-network view; other failures show no-data plus a message.
     */
    public void getMenu(final Activity mContext) {
        try {
            // Re-shows the loader when called from retry after the first load dismissed it.
            if (loader != null && !loader.isShowing()) {
                loader.show();
            }

            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            Call<ShoppingMenuResponse> call = git.GetShoppingMenu(new BasicRequest(mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.6",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession()));

            // Retrofit delivers onResponse and onFailure on the main thread, so the callbacks can
            // touch views directly.
            call.enqueue(new Callback<ShoppingMenuResponse>() {
                @Override
                public void onResponse(Call<ShoppingMenuResponse> call, Response<ShoppingMenuResponse> response) {
                    // menuView is revealed on any response, including errors, so the no-data view
                    // inside it can be seen.
                    menuView.setVisibility(View.VISIBLE);
                    try {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        if (response.isSuccessful()) {
                            // loaderView is shown while the other sections are still loading. The
                            // cart, trending, new-arrival and product callbacks each set it back
                            // to GONE.
                            loaderView.setVisibility(View.VISIBLE);
                            mResponse = response.body();
                            if (mResponse != null) {
                                if (mResponse.getStatuscode() == 1) {
                                    mShoppingMenuList = mResponse.getGetShoppingMenu();
                                    if (mShoppingMenuList != null &&
                                            mShoppingMenuList.size() > 0) {
                                        noDataView.setVisibility(View.GONE);
                                        noNetworkView.setVisibility(View.GONE);
                                        List<ShoppingMenu> mSortShoppingMenuList = new ArrayList<>();
                                        // At most five categories go into the strip. For example,
                                        // with 8 categories the strip gets entries 0 to 4 plus the
                                        // trailing null.
                                        if (mShoppingMenuList.size() > 5) {
                                            mSortShoppingMenuList.addAll(mShoppingMenuList.subList(0, 5));
                                        } else {
                                            if (mShoppingMenuList.size() < 4) {
                                                // With fewer than four categories the strip is
                                                // hidden, and the grid instead collects
                                                // sub-categories from every category further down.
                                                catRecyclerView.setVisibility(View.GONE);
                                            }
                                            mSortShoppingMenuList.addAll(mShoppingMenuList);
                                        }
                                        // A trailing null is appended after the visible
                                        // categories. onClick routes a null object to its final
                                        // branch, which opens AllCategoryActivity with the whole
                                        // response.
                                        mSortShoppingMenuList.add(null);

                                        ShoppingMenuAdapter mCategoryAdapter = new ShoppingMenuAdapter(
                                                mSortShoppingMenuList, ShopDashboardActivity.this,
                                                ShopDashboardActivity.this);
                                        // A new adapter is built on every menu load, so a retry
                                        // replaces the strip contents rather than appending to
                                        // them.
                                        catRecyclerView.setAdapter(mCategoryAdapter);

                                        // Menu Level 1
                                        if (catRecyclerView.getVisibility() == View.GONE) {
                                            mMenuLevel1.clear();
                                            // Less than 4 categories: collect a few sub categories of each
                                            int maxItemCount = 3;
                                            // Caps how many sub-categories each category
                                            // contributes: 3 categories give up to 3 each (9 in
                                            // total), 2 give up to 4 each (8), and 1 gives up to
                                            // 8.
                                            if (mShoppingMenuList.size() == 3) {
                                                maxItemCount = 3;
                                            } else if (mShoppingMenuList.size() == 2) {
                                                maxItemCount = 4;
                                            } else if (mShoppingMenuList.size() == 1) {
                                                maxItemCount = 8;
                                            }

                                            // count restarts for each category. Null categories
                                            // and categories without sub-categories add nothing.
                                            for (ShoppingMenu itemMenu : mShoppingMenuList) {
                                                int count = 0;
                                                if (itemMenu != null && itemMenu.getMenuLevel1() != null
                                                        && itemMenu.getMenuLevel1().size() > 0) {
                                                    for (MenuLevel1 itemMenuLevel1 : itemMenu.getMenuLevel1()) {
                                                        if (count < maxItemCount) {
                                                            count++;
                                                            mMenuLevel1.add(itemMenuLevel1);
                                                        } else {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            if (mMenuLevel1 != null && mMenuLevel1.size() > 0) {
                                                // Keeps the trailing null inside the last row of the
                                                // 3-column grid. For example, 9 collected items
                                                // become 8, and the null makes 9, so the total stays
                                                // at three full rows. With 8 collected, nothing is
                                                // removed and the null makes 9.
                                                if (mMenuLevel1.size() % 3 == 0) {
                                                    mMenuLevel1.remove(mMenuLevel1.size() - 1);
                                                }
                                                mMenuLevel1.add(null);
                                                mSubCategoryAdapter.notifyDataSetChanged();
                                            } else {
                                                // All categories lacked sub-categories, so the grid
                                                // is left empty and the no-data view explains it.
                                                noDataView.setVisibility(View.VISIBLE);
                                                noNetworkView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // When the strip is visible, the grid starts with the
                                            // first category's sub-categories. Clicking another
                                            // category in onClick replaces them.
                                            if (mShoppingMenuList.get(0).getMenuLevel1() != null && mShoppingMenuList.get(0).getMenuLevel1().size() > 0) {
                                                mMenuLevel1.clear();
                                                mMenuLevel1.addAll(mShoppingMenuList.get(0).getMenuLevel1());
                                                mSubCategoryAdapter.notifyDataSetChanged();
                                            } else {
                                                noDataView.setVisibility(View.VISIBLE);
                                                noNetworkView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        noDataView.setVisibility(View.VISIBLE);
                                        noNetworkView.setVisibility(View.GONE);

                                    }
                                } else {
                                    // Status codes other than 1 count as a server-side refusal. An
                                    // invalid app version gets the version dialog; anything else
                                    // shows the server message.
                                    noDataView.setVisibility(View.VISIBLE);
                                    noNetworkView.setVisibility(View.GONE);
                                    if(!response.body().isVersionValid()){
                                        ApiUtilMethods.INSTANCE.versionDialog(mContext);
                                    }else{
                                        ApiUtilMethods.INSTANCE.Error(mContext, "" + mResponse.getMsg());
                                    }

                                }
                            }
                        } else {
                            // A non-2xx HTTP reply is passed to the shared handler with its code
                            // and message.
                            noDataView.setVisibility(View.VISIBLE);
                            noNetworkView.setVisibility(View.GONE);
                            ApiUtilMethods.INSTANCE.apiErrorHandle(mContext, response.code(), response.message());
                        }

                    } catch (Exception e) {
                        // Any exception while handling the body, such as a cast or null access,
                        // dismisses the loader and shows no-data with the exception message.
                        e.printStackTrace();
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        noDataView.setVisibility(View.VISIBLE);
                        noNetworkView.setVisibility(View.GONE);
                        ApiUtilMethods.INSTANCE.Error(mContext, "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ShoppingMenuResponse> call, Throwable t) {
                    t.printStackTrace();
                    // Same as onResponse: menuView is revealed even on failure, so the error views
                    // inside it can be seen.
                    menuView.setVisibility(View.VISIBLE);
                    try {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        // UnknownHostException and SocketTimeoutException are both IOExceptions,
                        // so both take this first branch. The timeout branch below is reached by
                        // java.util.concurrent.TimeoutException.
                        if (t instanceof UnknownHostException || t instanceof IOException) {
                            noDataView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.VISIBLE);
                            ApiUtilMethods.INSTANCE.NetworkError(mContext);
                        } else if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
                            noDataView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.VISIBLE);
                            ApiUtilMethods.INSTANCE.ErrorWithTitle(mContext, "TIME OUT ERROR", "" + t.getMessage());
                        } else {
                            // Any other failure is treated as a data problem, not a connectivity
                            // one, so no-data is shown instead of the retry view.
                            noDataView.setVisibility(View.VISIBLE);
                            noNetworkView.setVisibility(View.GONE);
                            // Falls back to the generic string resource when the throwable carries
                            // no message.
                            if (t.getMessage() == null || t.getMessage().isEmpty()) {
                                ApiUtilMethods.INSTANCE.Error(mContext, getString(R.string.some_thing_error));
                            } else {
                                ApiUtilMethods.INSTANCE.ErrorWithTitle(mContext, "FATAL ERROR", "" + t.getMessage());
                            }
                        }
                    } catch (IllegalStateException ise) {
                        // If showing the error raises IllegalStateException, the loader is
                        // dismissed and the plain error with that message is shown instead.
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        noDataView.setVisibility(View.VISIBLE);
                        noNetworkView.setVisibility(View.GONE);
                        ApiUtilMethods.INSTANCE.Error(mContext, "" + ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or queuing the request, before any callback
            // exists, such as a missing login data field.
            e.printStackTrace();
            noDataView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            ApiUtilMethods.INSTANCE.Error(mContext, "" + e.getMessage());
        }
    }

    /**
     * Refreshes the cart only when some other screen has flagged a change, which avoids a request
     * on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ApplicationConstant.INSTANCE.isCartChange) {
            getCartDetails(ShopDashboardActivity.this);
            // The shared flag is cleared after the refresh starts, so the next resume does not
            // refetch unless another change is flagged.
            ApplicationConstant.INSTANCE.isCartChange = false;
        }
    }

    /**
     * Loads the cart and fills the summary card and the badge. The item layout and scroll
     * direction depend on how many distinct cart lines there are.
     */
    void getCartDetails(final Activity mContext) {
        ApiUtilMethods.INSTANCE.getCartDetails(mContext, loader, mLoginDataResponse,
                deviceId, deviceSerialNum,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        // Hides the shared loaderView on both success and error, whichever request
                        // finishes.
                        loaderView.setVisibility(View.GONE);

                        CartDetailResponse mCartDetailResponse = (CartDetailResponse) object;
                        if (mCartDetailResponse != null &&
                                mCartDetailResponse.getCartDetail() != null &&
                                mCartDetailResponse.getCartDetail().size() > 0) {
                            mCartItemCount = 0;
                            // The badge uses the response's total quantity, not the number of cart
                            // lines. For example, two lines with 3 and 1 units give 4.
                            mCartItemCount = mCartDetailResponse.getQuantity();
                            // Stored under the shared cartCount key so other screens can read the
                            // same count.
                            mAppPreferences.set(ApplicationConstant.INSTANCE.cartCount, mCartItemCount);
                            cartLabel.setText(mCartItemCount + " Item in your cart");
                            totalCartAmt.setText(Utility.INSTANCE.formatedAmountWithRupees("" + mCartDetailResponse.getTotalCost()));
                            // A shipping charge of 0 prints "Free Shipping"; any other value is
                            // formatted as a rupee amount.
                            totalShippingAmt.setText(mCartDetailResponse.getShippingCharge() == 0 ? "Free Shipping"
                                    : Utility.INSTANCE.formatedAmountWithRupees("" + mCartDetailResponse.getShippingCharge()));
                            totalSaving.setText("You will save " + Utility.INSTANCE.formatedAmountWithRupees("" + mCartDetailResponse.getTotalDiscount()) + " on this order");
                            // The badge is only updated if the options menu already exists.
                            // Otherwise onCreateOptionsMenu calls setupBadge later with this
                            // count.
                            setupBadge();
                            cartView.setVisibility(View.VISIBLE);
                            // More than two lines scroll horizontally using the vertical card
                            // layout.
                            if (mCartDetailResponse.getCartDetail().size() > 2) {
                                cartRecyclerView.setLayoutManager(new LinearLayoutManager
                                        (ShopDashboardActivity.this, RecyclerView.HORIZONTAL, false));
                                DynamicCartListAdapter mProductListAdapter = new DynamicCartListAdapter(mCartDetailResponse.getCartDetail(),
                                        R.layout.adapter_cart_vertical_list, ShopDashboardActivity.this);
                                cartRecyclerView.setAdapter(mProductListAdapter);
                            } else if (mCartDetailResponse.getCartDetail().size() > 1) {
                                // Exactly two lines use the half-width variant of the vertical
                                // card layout, side by side.
                                cartRecyclerView.setLayoutManager(new LinearLayoutManager
                                        (ShopDashboardActivity.this, RecyclerView.HORIZONTAL, false));
                                DynamicCartListAdapter mProductListAdapter = new DynamicCartListAdapter(mCartDetailResponse.getCartDetail(),
                                        R.layout.adapter_cart_vertical_list_half, ShopDashboardActivity.this);
                                cartRecyclerView.setAdapter(mProductListAdapter);
                            } else {
                                // A single line uses a vertical manager with the horizontal card
                                // layout.
                                cartRecyclerView.setLayoutManager(new LinearLayoutManager(ShopDashboardActivity.this));
                                DynamicCartListAdapter mProductListAdapter = new DynamicCartListAdapter(mCartDetailResponse.getCartDetail(),
                                        R.layout.adapter_cart_horizontal_list, ShopDashboardActivity.this);
                                cartRecyclerView.setAdapter(mProductListAdapter);
                            }
                        } else {
                            // An empty cart hides the card and resets both the stored count and
                            // the badge to zero.
                            cartView.setVisibility(View.GONE);
                            mCartItemCount = 0;
                            mAppPreferences.set(ApplicationConstant.INSTANCE.cartCount, mCartItemCount);
                            setupBadge();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        // On error the cart card is hidden, while the badge and stored count keep
                        // their previous values.
                        loaderView.setVisibility(View.GONE);
                        cartView.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Loads trending products and chooses the item layout, layout manager, visible count and "view
     * all" visibility from the number of products returned.
     */
    void getTrendingProducts(final Activity mContext) {
        ApiUtilMethods.INSTANCE.getTrendingProductList(mContext, loader,
                mLoginDataResponse, deviceId, deviceSerialNum,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        loaderView.setVisibility(View.GONE);

                        GetTrendingProductsResponse mGetTrendingProductsResponse = (GetTrendingProductsResponse) object;
                        if (mGetTrendingProductsResponse != null &&
                                mGetTrendingProductsResponse.getProducts() != null &&
                                mGetTrendingProductsResponse.getProducts().size() > 0) {
                            trandingView.setVisibility(View.VISIBLE);
                            // The field is replaced so that the "view all" listener passes this
                            // full list.
                            mTrendingProductList = mGetTrendingProductsResponse.getProducts();
                            // These defaults are overwritten by every branch below.
                            int lItemResource = R.layout.adapter_trending_product_list;
                            int lListCount = 6;
                            // Three or fewer products stack vertically in the full-width layout,
                            // and all of them are shown.
                            if (mTrendingProductList.size() <= 3) {
                                lItemResource = R.layout.adapter_trending_product_list_full;
                                trendingViewAll.setVisibility(View.GONE);
                                lListCount = mTrendingProductList.size();
                                trandingRecyclerView.setLayoutManager(new LinearLayoutManager(ShopDashboardActivity.this,
                                        RecyclerView.VERTICAL, false));
                            } else if (mTrendingProductList.size() == 4) {
                                // Exactly four products fill a 2-row horizontal grid, 2 per row.
                                lItemResource = R.layout.adapter_trending_product_list;
                                trendingViewAll.setVisibility(View.GONE);
                                lListCount = mTrendingProductList.size();
                                trandingRecyclerView.setLayoutManager(new GridLayoutManager
                                        (ShopDashboardActivity.this, 2, RecyclerView.HORIZONTAL, false));
                            } else if (mTrendingProductList.size() == 5) {
                                // Five products sit in one horizontal row.
                                lItemResource = R.layout.adapter_trending_product_list;
                                trendingViewAll.setVisibility(View.GONE);
                                lListCount = mTrendingProductList.size();
                                trandingRecyclerView.setLayoutManager(new LinearLayoutManager(ShopDashboardActivity.this,
                                        RecyclerView.HORIZONTAL, false));
                            } else if (mTrendingProductList.size() == 6) {
                                // Six products fill a 3-row horizontal grid.
                                lItemResource = R.layout.adapter_trending_product_list;
                                trendingViewAll.setVisibility(View.GONE);
                                lListCount = mTrendingProductList.size();
                                trandingRecyclerView.setLayoutManager(new GridLayoutManager
                                        (ShopDashboardActivity.this, 3, RecyclerView.HORIZONTAL, false));
                            } else {
                                // More than six products show the first six in a 3-row grid, and
                                // "view all" opens the full list.
                                lItemResource = R.layout.adapter_trending_product_list;
                                trendingViewAll.setVisibility(View.VISIBLE);
                                lListCount = 6;
                                trandingRecyclerView.setLayoutManager(new GridLayoutManager
                                        (ShopDashboardActivity.this, 3, RecyclerView.HORIZONTAL, false));
                            }
                            // subList gives a view of the first lListCount items. For example,
                            // with 9 products the row shows items 0 to 5, and "view all" passes
                            // all 9.
                            TrendingProductListAdapter mProductListAdapter = new TrendingProductListAdapter(
                                    mTrendingProductList.subList(0, lListCount),
                                    mContext, lItemResource, item -> {
                                // A tapped product opens its detail screen using both its product
                                // ID and product detail ID.
                                Product mProduct = (Product) item;
                                startActivity(new Intent(ShopDashboardActivity.this, ProductDetailsActivity.class)
                                        .putExtra("ProductId", mProduct.getProductID())
                                        .putExtra("ProductDetailId", mProduct.getProductDetailID())
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            });
                            trandingRecyclerView.setAdapter(mProductListAdapter);
                        } else {
                            // An empty or missing product list hides the whole trending section.
                            trandingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        loaderView.setVisibility(View.GONE);
                        trandingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads new-arrival products, using the same count-based choice of layout, visible count and
     * "view all" as trending, with different thresholds.
     */
    void getNewArrivalProducts(final Activity mContext) {
        ApiUtilMethods.INSTANCE.getNewArrivalProductList(mContext, loader,
                mLoginDataResponse, deviceId, deviceSerialNum,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        loaderView.setVisibility(View.GONE);

                        GetTrendingProductsResponse mNewArrivalProductsResponse = (GetTrendingProductsResponse) object;
                        if (mNewArrivalProductsResponse != null &&
                                mNewArrivalProductsResponse.getProducts() != null &&
                                mNewArrivalProductsResponse.getProducts().size() > 0) {
                            newArrivalView.setVisibility(View.VISIBLE);
                            mNewArrivalProductList = mNewArrivalProductsResponse.getProducts();
                            int lItemResource = R.layout.adapter_new_arrival_product_list;
                            int lListCount = 6;
                            // Three or fewer products form one horizontal row, all of them shown,
                            // with no "view all".
                            if (mNewArrivalProductList.size() <= 3) {
                                lItemResource = R.layout.adapter_new_arrival_product_list;
                                newArrivalViewAll.setVisibility(View.GONE);
                                lListCount = mNewArrivalProductList.size();
                                newArrivalRecyclerView.setLayoutManager(new LinearLayoutManager(ShopDashboardActivity.this,
                                        RecyclerView.HORIZONTAL, false));
                            } else if (mNewArrivalProductList.size() <= 5) {
                                // Four or five products show four in a 2-column vertical grid.
                                // "View all" appears only for five, because then one product is
                                // hidden.
                                lItemResource = R.layout.adapter_new_arrival_product_grid;
                                if (mNewArrivalProductList.size() == 4) {
                                    newArrivalViewAll.setVisibility(View.GONE);
                                } else {
                                    newArrivalViewAll.setVisibility(View.VISIBLE);
                                }
                                // lListCount is 4 here, which the list size (4 or 5) can always
                                // supply.
                                lListCount = 4;
                                newArrivalRecyclerView.setLayoutManager(new GridLayoutManager
                                        (ShopDashboardActivity.this, 2, RecyclerView.VERTICAL, false));
                            } else {
                                // Six or more products show the first six in a 2-row horizontal
                                // grid. "View all" appears only when more than six exist.
                                lItemResource = R.layout.adapter_new_arrival_product_list;
                                if (mNewArrivalProductList.size() == 6) {
                                    newArrivalViewAll.setVisibility(View.GONE);
                                } else {
                                    newArrivalViewAll.setVisibility(View.VISIBLE);
                                }
                                lListCount = 6;
                                newArrivalRecyclerView.setLayoutManager(new GridLayoutManager
                                        (ShopDashboardActivity.this, 2,
                                                RecyclerView.HORIZONTAL, false));
                            }

                            // Both the count and the layout come from the branch above. For
                            // example, 7 products show items 0 to 5, and "view all" passes all 7.
                            NewArrivalProductListAdapter mProductListAdapter = new NewArrivalProductListAdapter(
                                    mNewArrivalProductList.subList(0, lListCount),
                                    mContext, lItemResource, item -> {
                                Product mProduct = (Product) item;
                                startActivity(new Intent(ShopDashboardActivity.this, ProductDetailsActivity.class)
                                        .putExtra("ProductId", mProduct.getProductID())
                                        .putExtra("ProductDetailId", mProduct.getProductDetailID())
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            });
                            newArrivalRecyclerView.setAdapter(mProductListAdapter);
                        } else {
                            newArrivalView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        loaderView.setVisibility(View.GONE);
                        newArrivalView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Handles clicks from both adapters by type. A sub-category opens its product list, a category
     * swaps the grid contents, and anything else, including null, opens the all-categories screen.
     */
    @Override
    public void onClick(Object object) {
        if (object != null && object instanceof MenuLevel1) {
            startActivity(new Intent(ShopDashboardActivity.this, ProductListActivity.class)
                    .putExtra("DataMenuLevel1", (MenuLevel1) object)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (object != null && object instanceof ShoppingMenu) {
            // Categories with sub-categories replace the grid in place. Categories without them
            // empty the grid and show the no-data message.
            if (((ShoppingMenu) object).getMenuLevel1() != null &&
                    ((ShoppingMenu) object).getMenuLevel1().size() > 0) {
                noDataView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
                mMenuLevel1.clear();
                mMenuLevel1.addAll(((ShoppingMenu) object).getMenuLevel1());
                mSubCategoryAdapter.notifyDataSetChanged();
            } else {
                mMenuLevel1.clear();
                mSubCategoryAdapter.notifyDataSetChanged();
                noDataView.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.GONE);
            }
        } else {
            // Passes the whole menu response, so the all-categories screen does not need to fetch
            // the menu again.
            startActivity(new Intent(ShopDashboardActivity.this, AllCategoryActivity.class)
                    .putExtra("Data", mResponse)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * Inflates the cart, address and order actions and hooks the cart item's custom action view to
     * the badge.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shopping, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        // The cart item uses a custom action view holding the badge TextView.
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        // Applies any cart count already loaded, because the cart response may have arrived before
        // the menu was created.
        setupBadge();

        // A click on a custom action view does not reach onOptionsItemSelected by itself, so the
        // listener forwards it there.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
        return true;
    }

    /**
     * Shows mCartItemCount on the badge or hides it at zero. It does nothing until
     * onCreateOptionsMenu has set textCartItemCount.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                // Counts above 99 display as 99. For example, a quantity of 120 shows "99".
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps toolbar actions to screens: up finishes this activity, and cart, address and order each
     * open their own activity on top.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_cart) {
            Intent intent = new Intent(ShopDashboardActivity.this, CartDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.action_address) {
            Intent intent = new Intent(ShopDashboardActivity.this, AddressListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.action_order) {
            Intent intent = new Intent(ShopDashboardActivity.this, OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // Every handled id still falls through to the superclass, which returns its own result for
        // the selection.
        return super.onOptionsItemSelected(item);
    }

}

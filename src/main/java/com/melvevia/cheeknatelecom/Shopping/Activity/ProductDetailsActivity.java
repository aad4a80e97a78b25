/*
 * Shows one product's details from a remote description request, lets the user switch between
 * variants by picking filter options, and adds the shown variant to the cart. onCreate shows a
 * loader and defers layout and view setup to a posted main-thread task, and findViews then fires
 * the first request. Each successful response replaces productId and productDescriptionId and is
 * drawn by setUiData, which also builds the filter list, whose clicks send a new request, and the
 * image pager. addToCart uses those same ids, saves the returned cart total in preferences and
 * refreshes the badge that the options menu reads on creation.
 */
package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.Api.Object.FilterOption;
import com.melvevia.cheeknatelecom.Api.Response.BasicResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.ProductDescriptionResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Adapter.DescriptionFilterAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.ImagePagerAdapter;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * One loader instance serves every request: it is shown before each call and handed to every
     * ApiUtilMethods call together with the callback.
     */
    private CustomLoader loader;
    private AppPreferences mAppPreferences;
    private LoginResponse mLoginDataResponse;
    private String deviceId, deviceSerialNum;
    /**
     * The two ids start from the intent extras and are replaced by the ids in each successful
     * response, so a later filter change or add-to-cart always refers to the last variant drawn.
     * mCartItemCount comes either from preferences when the menu is built or from the add-to-cart
     * response.
     */
    private int productId,productDescriptionId,mCartItemCount;

    private LinearLayout pagerContainer, imageCount;
    private ViewPager pager;
    private TextView name,amount,mrp,discount,unit,placeBtn,shippingCharge,descriptionLabel;
    private RecyclerView filterRecyclerView;
    private WebView description,commonDescription;
    private NestedScrollView scrollView;
    /**
     * After each response exactly one of the content (scrollView plus placeBtn), the no-data view
     * or the no-network view is left visible.
     */
    View  noNetworkView,noDataView,retryBtn;
    TextView errorMsg;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why setupBadge checks it before use.
     */
    private TextView textCartItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is created and shown before any content view exists, so it covers the time
        // until the posted setup and the first response.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Posting to the main looper lets onCreate return first; layout inflation, the preference
        // reads and findViews run in a later message. Preferences and extras must be read before
        // findViews, because findViews immediately starts getDetails, which sends these values.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_product_details);
            mAppPreferences= ApiUtilMethods.INSTANCE.getAppPreferences(this);
            mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            // A missing extra gives 0 for either id.
            productId = getIntent().getIntExtra("ProductId",0);
            productDescriptionId = getIntent().getIntExtra("ProductDetailId",0);
            findViews();
        });
    }


    private void findViews() {
        noDataView = findViewById(R.id.noDataView);
        noNetworkView = findViewById(R.id.noNetworkView);
        retryBtn = findViewById(R.id.retryBtn);
        errorMsg = (TextView)findViewById(R.id.errorMsg);
        // The no-data view is shared, so its message is set here for this screen.
        errorMsg.setText("Detail is not available.");
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        pagerContainer = (LinearLayout) findViewById(R.id.pagerContainer);
        pager = (ViewPager) findViewById(R.id.pager);
        imageCount = (LinearLayout) findViewById(R.id.image_count);
        name = (TextView) findViewById(R.id.name);
        amount = (TextView)findViewById(R.id.amount);
        mrp = (TextView)findViewById(R.id.mrp);
        placeBtn = (TextView)findViewById(R.id.placeBtn);
        discount = (TextView)findViewById(R.id.discount);
        unit = (TextView)findViewById(R.id.unit);
        shippingCharge = (TextView)findViewById(R.id.shippingCharge);

        filterRecyclerView = (RecyclerView) findViewById(R.id.filterRecyclerView);
        // LinearLayoutManager built with only a context lays the filter groups out as a vertical
        // list.
        filterRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));

        descriptionLabel=(TextView)findViewById(R.id.descriptionLabel);
        commonDescription = (WebView)findViewById(R.id.commonDescription);
        description = (WebView)findViewById(R.id.description);
        // Both WebViews get the same setup: JavaScript on, a default font size of 14, and overlay
        // scrollbars.
        WebSettings webSettings = commonDescription.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(14);
        commonDescription.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as text selection, does not start; the same is done for the description view below.
        commonDescription.setOnLongClickListener(v -> true);
        commonDescription.setLongClickable(false);
        commonDescription.setHapticFeedbackEnabled(false);

        WebSettings webSettingsAdditional = description.getSettings();
        webSettingsAdditional.setJavaScriptEnabled(true);
        webSettingsAdditional.setDefaultFontSize(14);
        description.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        description.setOnLongClickListener(v -> true);
        description.setLongClickable(false);
        description.setHapticFeedbackEnabled(false);

        // Retry repeats the plain detail request with whatever ids are currently stored, including
        // ids taken from an earlier successful response.
        retryBtn.setOnClickListener(v->{
            getDetails(this);
        });
        placeBtn.setOnClickListener(v->{
            addToCart(this);
        });
        // First load; it runs only once the views above have been found, because the callbacks
        // touch them.
        getDetails(this);
    }


    //    Call Api
    public void getDetails(Activity mContext) {
        // On the first call the loader is already showing from onCreate, so the check skips a
        // second show.
        if (loader != null  && !loader.isShowing()){
            loader.show();
        }
        // A non-null response shows the content and draws it, and a null one shows the no-data
        // view. onError code 1 shows the no-network view, and any other code shows the no-data
        // view.
        ApiUtilMethods.INSTANCE.getProductDescription(mContext, productId,productDescriptionId,loader,mLoginDataResponse,deviceId,deviceSerialNum, new ApiUtilMethods.ApiResponseCallBack() {
            @Override
            public void onSucess(Object object) {
                ProductDescriptionResponse mProductDescriptionResponse = (ProductDescriptionResponse) object;
                if (mProductDescriptionResponse!=null){
                    noDataView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    placeBtn.setVisibility(View.VISIBLE);
                    // Stored before drawing so that filter clicks and add-to-cart made from the
                    // new screen use the ids of the variant just returned.
                    productId=mProductDescriptionResponse.getProductID();
                    productDescriptionId=mProductDescriptionResponse.getProductDetailID();
                    setUiData(mProductDescriptionResponse);
                }else {
                    scrollView.setVisibility(View.GONE);
                    placeBtn.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error) {
                if (error==1) {
                    scrollView.setVisibility(View.GONE);
                    placeBtn.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    placeBtn.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                }
            }
        });
    }
   //    Call Api
    public void getDetailsOnFilter(Activity mContext, ArrayList<String>filters) {
        // Unlike getDetails, this shows the loader without checking whether it is already showing.
        if (loader != null ){
            loader.show();
        }
        // Each filter entry has the form "filterID_optionID"; the view switching in both callbacks
        // matches getDetails.
        ApiUtilMethods.INSTANCE.getProductDescriptionOnChnageFilter(mContext, productId,productDescriptionId,filters,loader,mLoginDataResponse,deviceId,deviceSerialNum, new ApiUtilMethods.ApiResponseCallBack() {
            @Override
            public void onSucess(Object object) {
                ProductDescriptionResponse mProductDescriptionResponse = (ProductDescriptionResponse) object;
                if (mProductDescriptionResponse!=null){
                    noDataView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    placeBtn.setVisibility(View.VISIBLE);
                    productId=mProductDescriptionResponse.getProductID();
                    productDescriptionId=mProductDescriptionResponse.getProductDetailID();
                    setUiData(mProductDescriptionResponse);
                } else {
                    scrollView.setVisibility(View.GONE);
                    placeBtn.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error) {
                if (error==1) {
                    scrollView.setVisibility(View.GONE);
                    placeBtn.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    placeBtn.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                }
            }
        });
    }

    //    Call Api
    public void addToCart(Activity mContext) {
        if (loader != null ){
            loader.show();
        }
        // Always adds a quantity of 1. The success path runs only for a non-null response; onError
        // leaves the screen unchanged.
        ApiUtilMethods.INSTANCE.addToCart(mContext, 1,productId,productDescriptionId,loader,mLoginDataResponse,deviceId,deviceSerialNum, new ApiUtilMethods.ApiResponseCallBack() {
            @Override
            public void onSucess(Object object) {
                BasicResponse mBasicResponse = (BasicResponse) object;
                if (mBasicResponse!=null){
                    mCartItemCount=mBasicResponse.getTotalItem();
                    // Saving the total lets onCreateOptionsMenu read it the next time the menu is
                    // built.
                    mAppPreferences.set(ApplicationConstant.INSTANCE.cartCount, mCartItemCount);
                    setupBadge();
                    // The cart opens only after the badge has been updated from the response.
                    startActivity(new Intent(ProductDetailsActivity.this,CartDetailActivity.class));

                }
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    /**
     * Fills every part of the screen from one response; it is called again for each filter change,
     * so every branch sets both the shown and the hidden state of its views.
     */
    private void setUiData(ProductDescriptionResponse mProductDescriptionResponse) {
        //  Set product name
        name.setText(""+mProductDescriptionResponse.getProductName());
        //  Set  selling Price
        amount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+mProductDescriptionResponse.getSellingPrice()));

        //  Set Main price
        mrp.setText(Utility.INSTANCE.formatedAmountWithRupees(""+mProductDescriptionResponse.getMrp()));
        // The MRP is shown, struck through, only when it is above the selling price: MRP 500 with
        // selling price 450 shows a struck 500, while equal prices hide it.
        if (mProductDescriptionResponse.getMrp() > mProductDescriptionResponse.getSellingPrice()) {
            mrp.setVisibility(View.VISIBLE);
            mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            mrp.setVisibility(View.GONE);
        }

        // A true discount type shows the value followed by "% Off"; otherwise the value is
        // formatted as a rupee amount followed by " Off".
        if (mProductDescriptionResponse.isDiscountType()) {
            discount.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+mProductDescriptionResponse.getDiscount())+"% Off");
        }else {
            discount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+mProductDescriptionResponse.getDiscount())+" Off");
        }

        //  Set Quantity
        if (mProductDescriptionResponse.getQuantity() > 0) {
            // Stock above zero re-enables the button; this is needed because an earlier
            // out-of-stock variant may have disabled it.
            placeBtn.setEnabled(true);
            placeBtn.setClickable(true);
            placeBtn.setText("Place Order");
            placeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // A stock of 1 to 5 shows a warning, for example 3 shows "3 Unit Left"; at 6 or more
            // the text is still set but hidden.
            if (mProductDescriptionResponse.getQuantity() > 5) {
                unit.setVisibility(View.GONE);
            } else {
                unit.setVisibility(View.VISIBLE);
            }
            unit.setText(mProductDescriptionResponse.getQuantity() + " Unit Left");
        } else {
            // A stock of zero or less disables the button, greys it and shows "Out of stock" in
            // both places.
            unit.setVisibility(View.VISIBLE);
            placeBtn.setEnabled(false);
            placeBtn.setClickable(false);
            placeBtn.setText("Out of stock");
            placeBtn.setBackgroundColor(getResources().getColor(R.color.hint_color));
            unit.setText("Out of stock");
        }

        //  show shipping charge
        if (mProductDescriptionResponse.getShippingCharges() == 0) {
            // A shipping charge of exactly 0 is shown as "Free" instead of a formatted amount.
            shippingCharge.setText("Free");
        } else {
            shippingCharge.setText(Utility.INSTANCE.formatedAmountWithRupees(""+mProductDescriptionResponse.getShippingCharges()));
        }

        //set filter data
        if (mProductDescriptionResponse.getFilterDetail() != null && mProductDescriptionResponse.getFilterDetail().size() > 0) {
            // A click builds the filter list with the clicked option first, then adds the selected
            // options of every other filter group. For example, with groups 1 and 2, clicking
            // option 7 of group 1 while option 4 of group 2 is selected sends ["1_7", "2_4"]. The
            // clicked group's older selection is skipped because its filter id matches.
            DescriptionFilterAdapter mDescriptionFilterAdapter = new DescriptionFilterAdapter(mProductDescriptionResponse.getFilterDetail(), this, object -> {
                FilterOption mFilterOption = (FilterOption) object;
                ArrayList<String> filters = new ArrayList<>();
                filters.add(mFilterOption.getFilterID() + "_" + mFilterOption.getFilterOptionID());
                if (mProductDescriptionResponse.getFilterDetail().size() > 1) {
                    for (FilterDetail mFilterDetail : mProductDescriptionResponse.getFilterDetail()) {
                        if (mFilterDetail.getFilterID() != mFilterOption.getFilterID()) {

                            for (FilterOption option : mFilterDetail.getFilterOption()) {
                                if (option.isSelected()) {
                                    filters.add(option.getFilterID() + "_" + option.getFilterOptionID());
                                }
                            }
                        }
                    }
                }

                // Inside the lambda, this is the activity, so the new request runs with the
                // activity as context.
                getDetailsOnFilter(this, filters);

            });
            // A new adapter is set for each response, so the filter list reflects the selections
            // returned for the current variant.
            filterRecyclerView.setVisibility(View.VISIBLE);
            filterRecyclerView.setAdapter(mDescriptionFilterAdapter);

        } else {
            filterRecyclerView.setVisibility(View.GONE);
        }

        //  set banner data
        setBannerData(mProductDescriptionResponse.getFiles());

        // A null or empty description hides both the label and the WebView, so no empty section is
        // left on screen.
        if (mProductDescriptionResponse.getDiscription() != null  && mProductDescriptionResponse.getDiscription().length() > 0) {
            description.setVisibility(View.VISIBLE);
            descriptionLabel.setVisibility(View.VISIBLE);
            // The HTML string is loaded directly as the page content with the given MIME type and
            // encoding.
            description.loadData(mProductDescriptionResponse.getDiscription(), "text/html", "UTF-8");
        } else {
            description.setVisibility(View.GONE);
            descriptionLabel.setVisibility(View.GONE);
        }

    }


    //    set image data on view pager
    void setBannerData(List<String> response) {
        // Builds the image pager and one dot per image; a null or empty list hides the whole pager
        // area.
        if (response != null && response.size() > 0) {
            pagerContainer.setVisibility(View.VISIBLE);

            ImagePagerAdapter mCustomPagerAdapter = new ImagePagerAdapter(response, this);
            pager.setAdapter(mCustomPagerAdapter);
            // An offscreen limit equal to the page count keeps every image page alive instead of
            // recreating pages on swipe.
            pager.setOffscreenPageLimit(mCustomPagerAdapter.getCount());
            final int mDotsCount = pager.getAdapter().getCount();
            ImageView[] mDots = new ImageView[mDotsCount];
            // Old dots are removed before new ones are added, so reloading a variant does not pile
            // up dots.
            imageCount.removeAllViews();
            for (int i = 0; i < mDotsCount; i++) {
                mDots[i] = new ImageView(this);
                mDots[i].setImageResource(R.drawable.circle_primary_border);
                // LayoutParams take raw pixels, so each dot is 15 by 15 pixels with a 6-pixel
                // margin on every side.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                lp.setMargins(6, 6, 6, 6);
                mDots[i].setLayoutParams(lp);
                imageCount.addView(mDots[i]);
            }
            // drop listeners bound to the dots of a previously shown variant
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {

                        // pos is the first page currently visible. Every dot is tinted grey and
                        // then the dot at pos takes the primary color, so during a forward swipe
                        // the old dot stays highlighted until the next page settles.
                        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                            for (int i = 0; i < mDotsCount; i++) {
                                ImageViewCompat.setImageTintList(mDots[i], ContextCompat.getColorStateList(ProductDetailsActivity.this, R.color.light_grey));
                            }


                            ImageViewCompat.setImageTintList(mDots[pos], ContextCompat.getColorStateList(ProductDetailsActivity.this, R.color.colorPrimary));

                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {

                        }

                        @Override
                        public void onPageSelected(int pos) {

                        }
                    }
            );

        } else {
            // The container holds both the pager and the dots, so hiding it removes both.
            pagerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The cart item uses a custom action view whose badge is found here; its count is read from
     * preferences so the badge matches the last saved cart total.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shopping, menu);
        MenuItem menuItem = menu.findItem(R.id.action_cart);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        mCartItemCount=mAppPreferences.getInt(ApplicationConstant.INSTANCE.cartCount);
        setupBadge();

        // A custom action view does not trigger onOptionsItemSelected by itself, so its clicks are
        // passed on by hand to reach the cart branch.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
        return true;
    }

    /**
     * Does nothing before the menu exists. A count of 0 hides the badge; any other count is shown
     * capped at 99, for example 150 shows "99". Visibility is changed only when it differs from
     * the current state.
     */
    private void setupBadge() {
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen, while the cart and order items open their screens; every item
        // also falls through to the superclass handler.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_cart) {
            Intent intent = new Intent(this,CartDetailActivity.class);
            // With FLAG_ACTIVITY_SINGLE_TOP, a target already at the top of the task is reused
            // instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.action_order) {
            Intent intent = new Intent(this,OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}

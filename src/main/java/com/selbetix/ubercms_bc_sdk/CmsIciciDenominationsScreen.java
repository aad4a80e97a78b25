/*
 * Collects per-denomination note counts for a cash pickup, checks their sum against the expected
 * drop amount, and can attach photos of damaged notes and of fake notes along with the fake-note
 * counts. onCreate binds the views and listeners, reads merchant and device extras, and prefills
 * the name, amount and mobile from the validation response held in Globals. Each count field's
 * watcher writes its row value into a TextView, and both the shown total and the collect check are
 * summed from those TextViews. The collect button validates the input, builds a
 * ReferenceConfirmationReqModel and posts it in confirmationTask, which opens OtpRefIdScreen on
 * success. Image results go to one of two bitmap lists, and each list is shown by its own adapter.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selbetix.ubercms_bc_sdk.cmsdata.AddResponse;
import com.selbetix.ubercms_bc_sdk.custom.BitmapScalingUtil;
import com.selbetix.ubercms_bc_sdk.custom.CameraPreviewCamNew;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog2;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.DenominationData;
import com.selbetix.ubercms_bc_sdk.data.ReferenceConfirmationReqModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsDenominationsModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsFakeDenominationsModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static com.selbetix.ubercms_bc_sdk.data.FingPayUtils.getDenominationsUrl;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.dismissProgressDialog;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.getFormattedPrice2;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.getProgressDialog;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.isGzipEnabled;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.isValidArrayList;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.isValidString;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.logD;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.logE;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.showSimpleAlert;
import static com.selbetix.ubercms_bc_sdk.utils.Utils.showToast;

public class CmsIciciDenominationsScreen extends Activity {
	private TextView screenTv, clientNameTv, totalAmtTv, longClickTv, fakelongClickTv, stopIdTv;
	private NonScrollableListView listView;
	private CheckBox totalCb, notesCb, fakenotesCb;
	private LinearLayout imagesLayout, fakeimagesLayout, camerly, mainly;
	private ImageView addIv, fakeaddIv;
	private Button collectBtn, okBtn, fakeokBtn;
	/**
	 * There are ten count fields, one per denomination, and three pairs of fake-note denomination
	 * and count fields; the fake-note fields are read only when collect is pressed.
	 */
	private EditText et2000, et500, et200, et100, et50, et20, et10, et5, et2, et1, denomination1Et, countdenominations1Et, denomination2Et,
			countdenominations2Et ,denomination3Et, countdenominations3Et, mobileEt;
	/**
	 * The tv rows hold each count multiplied by its face value, and they are the only source that
	 * setTotal and the collect check sum.
	 */
	private TextView tv2000, tv500, tv200, tv100, tv50, tv20, tv10,  tv5, tv2, tv1, totalCalcTv, totalCountTv;

	/**
	 * This is the content URI that the camera writes to. It is saved in onSaveInstanceState and
	 * restored in onCreate, so a capture result can still be read after the activity is recreated.
	 */
	private Uri imageUri;
	/**
	 * Holds the quality-100 encoding of the last gallery pick; that encoding is only logged.
	 */
	private String base64 = "";
	private String imagePath = "";
	private String respBase64 = "";

	public static final int REQUEST_CAMERA = 1;

	private ListView capImagesLv, fakecapImagesLv;
	/**
	 * This is the same list object that ImageAdapter wraps, so any change must be followed by
	 * refresh() for the ListView to redraw.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Backs FakeNotesImageAdapter in the same way, and refreshfake() must follow any change.
	 */
	private List<Bitmap> fakenotesbitmaps = new ArrayList<Bitmap>();
	private ImageAdapter imageAdapter;
	private FakeNotesImageAdapter imageAdapterfakenotes;

	private RelativeLayout imageLayout, fakeimageLayout;
	private ImageView imageView, fakeimageView;
	private View blurView, fakeblurView;
	/**
	 * Holds the bitmap chosen by a long press. Each adapter sets one of selBitmap and
	 * selFakenotesBitmap and clears the other, so removeImage knows which list to change.
	 */
	private Bitmap selBitmap = null;
	private Bitmap selFakenotesBitmap = null;

	private DataSource dataSource;
	private List<DenominationData> denominationList = new ArrayList<DenominationData>();
	/**
	 * Serializes the request body in confirmationTask; imageGson is a separate instance with HTML
	 * escaping turned off.
	 */
	private Gson gson = new Gson();
	private boolean isLogout = false;
	private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * Static and set to this in onCreate; the task, dialogs, toasts and adapters all use it.
	 */
	private static Context context;
	private CustomDialog errDlg;

	private String imei;
	private Camera mCamera;
	private CameraPreviewCamNew mCameraPreview;

	private String merchantid;
	private String superMerchId;
	private String uniqueid;
	private String amount;
	private String name;
	private String mobileNumber;
	private String txnId;
	private String secretkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so that onActivityResult can still find the pending
		// capture URI after recreation.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("IMAGE_URI");
		}
		setContentView(R.layout.cms_icici_denominations_screen);
		context = this;
		dataSource = new DataSource(context);
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText("FingPay Uber CMS");
		clientNameTv = (TextView) findViewById(R.id.tv_client_name);
		totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
		listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
		totalCb = (CheckBox) findViewById(R.id.cb_total);
		notesCb = (CheckBox) findViewById(R.id.cb_notes);
		notesCb.setOnCheckedChangeListener(changeListener);
		fakenotesCb = (CheckBox) findViewById(R.id.cb_fakenotes);
		fakenotesCb.setOnCheckedChangeListener(changeListenerfake);
		imagesLayout = (LinearLayout) findViewById(R.id.layout_images);
		fakeimagesLayout = (LinearLayout) findViewById(R.id.layout_fakeimages);
		longClickTv = (TextView) findViewById(R.id.tv_long_click);
		fakelongClickTv = (TextView)findViewById(R.id.tv_long_click_fake);
		addIv = (ImageView) findViewById(R.id.iv_add);
		addIv.setOnClickListener(listener);
		fakeaddIv = (ImageView) findViewById(R.id.iv_fakeadd);
		fakeaddIv.setOnClickListener(listener);
		capImagesLv = (ListView) findViewById(R.id.lv_cap_images);
		fakecapImagesLv = (ListView)findViewById(R.id.lv_cap_fakeimages);
		imageAdapter = new ImageAdapter(context, R.layout.image_child, bitmaps);
		capImagesLv.setAdapter(imageAdapter);
		imageAdapterfakenotes = new FakeNotesImageAdapter(context, R.layout.image_child, fakenotesbitmaps);
		fakecapImagesLv.setAdapter(imageAdapterfakenotes);
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image_popup);
		blurView = findViewById(R.id.view_blur_image);
		// Consuming every touch keeps taps from reaching the form behind the open image popup.
		blurView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		fakeimageLayout = (RelativeLayout)findViewById(R.id.layout_fakeimage_popup);
		// The blurView field is reassigned to the fake-note popup's view; the first view keeps the
		// listener that was attached before the reassignment.
		blurView = findViewById(R.id.view_blur_image_fake);
		blurView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Each count field has its own watcher, which updates the matching row TextView and then
		// recomputes the total.
		et2000 = (EditText) findViewById(R.id.et_twothousand);
		et2000.addTextChangedListener(Twothousandwatcher);
		et500 = (EditText) findViewById(R.id.et_fivehundred);
		et500.addTextChangedListener(fivehundredWatcher);
		et200 = (EditText) findViewById(R.id.et_twohundred);
		et200.addTextChangedListener(twohundredWatcher);
		et100 = (EditText) findViewById(R.id.et_hundred);
		et100.addTextChangedListener(hundredWatcher);
		et50 = (EditText) findViewById(R.id.et_fifty);
		et50.addTextChangedListener(fiftyWatcher);
		et20 = (EditText) findViewById(R.id.et_twenty);
		et20.addTextChangedListener(twentyWatcher);
		et10 = (EditText) findViewById(R.id.et_ten);
		et10.addTextChangedListener(tenWatcher);
		et5 = (EditText) findViewById(R.id.et_five);
		et5.addTextChangedListener(fiveWatcher);
		et2 = (EditText) findViewById(R.id.et_two);
		et2.addTextChangedListener(twoWatcher);
		et1 = (EditText) findViewById(R.id.et_one);
		et1.addTextChangedListener(oneWatcher);

		tv2000 = (TextView) findViewById(R.id.tv2000);
		tv500 = (TextView) findViewById(R.id.tv_500);
		tv200 = (TextView) findViewById(R.id.tv200);
		tv100 = (TextView) findViewById(R.id.tv100);
		tv50 = (TextView) findViewById(R.id.tv50);
		tv20 = (TextView) findViewById(R.id.tv20);
		tv10 = (TextView) findViewById(R.id.tv10);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv1 = (TextView) findViewById(R.id.tv1);

		denomination1Et = (EditText) findViewById(R.id.et_fakedenomination);
		denomination2Et = (EditText) findViewById(R.id.et_fakedenomination2);
		denomination3Et = (EditText) findViewById(R.id.et_fakedenomination3);
		countdenominations1Et = (EditText) findViewById(R.id.fake_count1);
		countdenominations2Et = (EditText) findViewById(R.id.fake_count2);
		countdenominations3Et = (EditText) findViewById(R.id.fake_count3);
		totalCountTv = (TextView) findViewById(R.id.tv_total_count);

		imageView = (ImageView) findViewById(R.id.iv_image_view);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(listener);
		fakeimageView = (ImageView)findViewById(R.id.iv_image_view_fake);
		fakeokBtn = (Button)findViewById(R.id.btn_ok_fake);
		fakeokBtn.setOnClickListener(listener);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		// imei and superMerchId go into the HTTP request and are forwarded to the next screen;
		// merchantid is only logged.
		Intent intent = getIntent();
		if (intent != null) {
			merchantid = intent.getStringExtra("MERCHANT_ID");
			Utils.logD("merchant id:" + merchantid);
			imei = intent.getStringExtra("IMEI");
			superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
		}
		// Must run after the views are bound, because it writes into them.
		setData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("IMAGE_URI", imageUri);
	}

	/**
	 * Copies the name, drop amount and mobile from the validation response into the form. If
	 * Globals has no response, the fields keep their layout defaults.
	 */
	private void setData() {
		Utils.logD("set data");
		if (Globals.uberCmsValidateResponseModel != null) {

			String name = Globals.uberCmsValidateResponseModel.getName();
			Utils.logD("name :" +name);
			if (Utils.isValidString(name)) {
				clientNameTv.setText(name);
			}
			String amount = String.valueOf(Globals.uberCmsValidateResponseModel.getDropAmount());
			Utils.logD("amount :" +amount);
			if(Utils.isValidString(amount)){
				totalAmtTv.setText(amount);
			}
			String mobile = Globals.uberCmsValidateResponseModel.getMobileNumber();
			Utils.logD("mobile :" +mobile);
			if(Utils.isValidString(mobile)){
				mobileEt.setText(mobile);
			}


		}
	}

	/**
	 * Reads the EditText itself rather than s. For example, input "3" gives 3 * 2000 = 6000 in
	 * tv2000, and then setTotal re-sums all rows. Empty input clears the row instead.
	 */
	private TextWatcher Twothousandwatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String twothousand = et2000.getText().toString().trim();
			if (Utils.isValidString(twothousand)) {
				int v = Integer.parseInt(twothousand);
				int t2000 = v * 2000;
				tv2000.setText(String.valueOf(t2000));
				// Adds to the field total; the displayed and checked totals are computed from the
				// row TextViews instead.
				total += t2000;
				setTotal();
			} else {
				setTotal();
				tv2000.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Works the same way as the 2000 watcher with factor 500; for example, "4" puts 2000 in tv500.
	 */
	private TextWatcher fivehundredWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String fivehundred = et500.getText().toString().trim();
			if (Utils.isValidString(fivehundred)) {
				int v = Integer.parseInt(fivehundred);
				int t500 = v * 500;
				tv500.setText(String.valueOf(t500));
				total += t500;
				setTotal();
			} else {
				setTotal();
				tv500.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Factor 200; for example, "2" puts 400 in tv200.
	 */
	private TextWatcher twohundredWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String twohundred = et200.getText().toString().trim();
			if (Utils.isValidString(twohundred)) {
				int v = Integer.parseInt(twohundred);
				int t200 = v * 200;
				tv200.setText(String.valueOf(t200));
				total += t200;
				setTotal();
			} else {
				setTotal();
				tv200.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Factor 100; for example, "7" puts 700 in tv100.
	 */
	private TextWatcher hundredWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String hundred = et100.getText().toString().trim();
			if (Utils.isValidString(hundred)) {
				int v = Integer.parseInt(hundred);
				int t100 = v * 100;
				tv100.setText(String.valueOf(t100));
				total += t100;
				setTotal();
			} else {
				setTotal();
				tv100.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Factor 50; for example, "3" puts 150 in tv50.
	 */
	private TextWatcher fiftyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String fifty = et50.getText().toString().trim();
			if (Utils.isValidString(fifty)) {
				int v = Integer.parseInt(fifty);
				int t50 = v * 50;
				tv50.setText(String.valueOf(t50));
				total += t50;
				setTotal();
			} else {
				setTotal();
				tv50.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Factor 20; for example, "5" puts 100 in tv20.
	 */
	private TextWatcher twentyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String twenty = et20.getText().toString().trim();
			if (Utils.isValidString(twenty)) {
				int v = Integer.parseInt(twenty);
				int t20 = v * 20;
				tv20.setText(String.valueOf(t20));
				total += t20;
				setTotal();
			} else {
				setTotal();
				tv20.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Factor 10; for example, "6" puts 60 in tv10.
	 */
	private TextWatcher tenWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String ten = et10.getText().toString().trim();
			if (Utils.isValidString(ten)) {
				int v = Integer.parseInt(ten);
				int t10 = v * 10;
				tv10.setText(String.valueOf(t10));
				total += t10;
				setTotal();
			} else {
				setTotal();
				tv10.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Factor 5; for example, "9" puts 45 in tv5.
	 */
	private TextWatcher fiveWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String five = et5.getText().toString().trim();
			if (Utils.isValidString(five)) {
				int v = Integer.parseInt(five);
				int t5 = v * 5;
				tv5.setText(String.valueOf(t5));
				total += t5;
				setTotal();
			} else {
				setTotal();
				tv5.setText("");
				total += 0;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher twoWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String two = et2.getText().toString().trim();
			if (Utils.isValidString(two)) {
				int v = Integer.parseInt(two);
				// The row value is a double, so a count of 2 is shown as "4.0". setTotal can read
				// it back only because parseAmount uses Double.parseDouble.
				double t2 = v * 2;
				tv2.setText(String.valueOf(t2));
				total += t2;
				setTotal();
			} else {
				setTotal();
				tv2.setText("");
				total += 0;
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher oneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String one = et1.getText().toString().trim();
			if (Utils.isValidString(one)) {
				int v = Integer.parseInt(one);
				// Factor 1, so the row shows the count itself; for example, "8" puts 8 in tv1.
				int t1 = v * 1;
				tv1.setText(String.valueOf(t1));
				total += t1;
				logD("total :" + total);
				setTotal();
			} else {
				setTotal();
				tv1.setText("");
				total += 0;
				logD("total :" + total);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	double total = 0;
	int totalCount = 0;

	// Empty or non-numeric amount fields count as zero
	private static double parseAmount(String value) {
		if (!isValidString(value)) {
			return 0;
		}
		try {
			// For example, "1500" gives 1500.0 and "4.0" gives 4.0; text such as "abc" falls into
			// the catch and counts as 0.
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Sums the ten row TextViews, not the EditTexts. For example, tv500 "1500" plus tv2 "4.0"
	 * gives 1504.0, which getFormattedPrice2 formats; a zero sum shows a plain "0".
	 */
	private void setTotal() {
		logD("set total");
		String td2000 = tv2000.getText().toString().trim();
		String td500 = tv500.getText().toString().trim();
		String td200 = tv200.getText().toString().trim();
		String td100 = tv100.getText().toString().trim();
		String td50 = tv50.getText().toString().trim();
		String td20 = tv20.getText().toString().trim();
		String td10 = tv10.getText().toString().trim();
		String td5 = tv5.getText().toString().trim();
		String td2 = tv2.getText().toString().trim();
		String td1 = tv1.getText().toString().trim();

		// This local shadows the field total, so only the row texts affect what is shown.
		double total = parseAmount(td2000) + parseAmount(td500) + parseAmount(td200) + parseAmount(td100) + parseAmount(td50)
				+ parseAmount(td20) + parseAmount(td10) + parseAmount(td5) + parseAmount(td2) + parseAmount(td1);
		logD("total test :" + total);
		logD("total amount :"+ total);
		if (total != 0) {
			totalCountTv.setText(getFormattedPrice2(total));
		} else {
			totalCountTv.setText("0");
		}

	}

	/**
	 * One listener serves both add icons, the collect button and the two popup OK buttons, and it
	 * dispatches on the clicked view's id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_add) {
				// Capture opens while 0, 1 or 2 images are held, so a third image can still be
				// added and a fourth press only shows the toast.
				if (bitmaps.size() <= 2) {
					selectImage();
				} else {
					showToast(context, getString(R.string.max_images));
				}
			} else if(id == R.id.iv_fakeadd){
				// The fake-note add checks the size of the fake-notes list.
				if(fakenotesbitmaps.size() <= 2){
					selectImage();
				}else{
					showToast(context, getString(R.string.max_images));
				}

			} else if (id == R.id.btn_collect) {
				// s is the first fake-note count; it pairs with denominations1.
				String s = countdenominations1Et.getText().toString().trim();
				String count2 = countdenominations2Et.getText().toString().trim();
				String count3 = countdenominations3Et.getText().toString().trim();
				String denominations1 = denomination1Et.getText().toString().trim();
				String denominations2 = denomination2Et.getText().toString().trim();
				String denominations3 = denomination3Et.getText().toString().trim();
				String td2000 = tv2000.getText().toString().trim();
				String td500 = tv500.getText().toString().trim();
				String td200 = tv200.getText().toString().trim();
				String td100 = tv100.getText().toString().trim();
				String td50 = tv50.getText().toString().trim();
				String td20 = tv20.getText().toString().trim();
				String td10 = tv10.getText().toString().trim();
				String td5 = tv5.getText().toString().trim();
				String td2 = tv2.getText().toString().trim();
				String td1 = tv1.getText().toString().trim();
				String mobile = mobileEt.getText().toString().trim();

				// The cast truncates, so 1504.0 becomes 1504. That int must equal getDropAmount()
				// exactly, or the amount-mismatch alert is shown.
				int totalamount = (int) (parseAmount(td2000) + parseAmount(td500) + parseAmount(td200) + parseAmount(td100)
						+ parseAmount(td50) + parseAmount(td20) + parseAmount(td10) + parseAmount(td5) + parseAmount(td2)
						+ parseAmount(td1));
				// The checks run in order: mobile present, amount match, total checkbox ticked,
				// notes photos, fake-note input. Only the first failing check shows its alert.
				if (Utils.isValidString(mobile)) {
					if (totalamount == Globals.uberCmsValidateResponseModel.getDropAmount()) {
						if (!totalCb.isChecked()) {
							logD("2");
							showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.total_confirm), false, false, false, false,
									false);
						} else if (notesCb.isChecked() && (!notesCb.isChecked() || !isValidArrayList((ArrayList<?>) bitmaps))) {
							logD("3");
							showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.notes_confirm), false, false, false, false,
									false);
						} else if (fakenotesCb.isChecked() && (!fakenotesCb.isChecked() || !(isValidString((s)) ||
								isValidString((count2)) || isValidString((count3)) || isValidString(denominations1) ||
								isValidString(denominations2) || isValidString(denominations3)))
								&& (!fakenotesCb.isChecked() || !isValidArrayList((ArrayList<?>)fakenotesbitmaps))) {
							logD("4");
							showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.fakenotes_confirm), false, false, false, false,
									false);
						} else {
							logD("collect");
							// The request carries the raw counts from the EditTexts; the
							// multiplied row values are used only for the amount check.
							String d2000 = et2000.getText().toString().trim();
							String d500 = et500.getText().toString().trim();
							String d200 = et200.getText().toString().trim();
							String d100 = et100.getText().toString().trim();
							String d50 = et50.getText().toString().trim();
							String d20 = et20.getText().toString().trim();
							String d10 = et10.getText().toString().trim();
							String d5 = et5.getText().toString().trim();
							String d2 = et2.getText().toString().trim();
							String d1 = et1.getText().toString().trim();

							ReferenceConfirmationReqModel model = new ReferenceConfirmationReqModel();
							UberCmsDenominationsModel data = new UberCmsDenominationsModel();
							UberCmsFakeDenominationsModel model1 = new UberCmsFakeDenominationsModel();

							// Both ids come from the validation response, which must be present in
							// Globals by this point.
							model.setFingpayTransactionId(Globals.uberCmsValidateResponseModel.getFingPayTransactionId());
							model.setReferenceId(Globals.uberCmsValidateResponseModel.getReferenceId());
							model.setMobileNumber(mobile);

							// Each non-empty count sets its field and sets notesType to 1. If
							// every count is empty, notesType is never set here.
							if (Utils.isValidString(d10)) {
								int int10 = Integer.parseInt(d10);
								data.setDenominations10(int10);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d20)) {
								int int20 = Integer.parseInt(d20);
								data.setDenominations20(int20);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d50)) {
								int int50 = Integer.parseInt(d50);
								data.setDenominations50(int50);
								data.setNotesType(1);
							}

							if (Utils.isValidString(d100)) {
								int int100 = Integer.parseInt(d100);
								data.setDenominations100(int100);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d200)) {
								int int200 = Integer.parseInt(d200);
								data.setDenominations200(int200);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d500)) {
								int int500 = Integer.parseInt(d500);
								data.setDenominations500(int500);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d2000)) {
								int int2000 = Integer.parseInt(d2000);
								data.setDenominations2000(int2000);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d5)) {
								int int5 = Integer.parseInt(d5);
								data.setDenominations5(int5);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d2)) {
								int int2 = Integer.parseInt(d2);
								data.setDenominations2(int2);
								data.setNotesType(1);
							}
							if (Utils.isValidString(d1)) {
								int int1 = Integer.parseInt(d1);
								data.setDenominations1(int1);
								data.setNotesType(1);
							}
							model.setDenominations(data);

							// Each image list is gated by its own checkbox.
							if(notesCb.isChecked()){
								// Each bitmap is re-encoded as JPEG at quality 70. The same list
								// object is set on the model again after each add, so it ends up
								// holding every encoded image.
								if(isValidArrayList((ArrayList<?>)bitmaps)) {
									String base64;
									List<String> list = new ArrayList<String>();
									for (Bitmap b : bitmaps) {
										base64 = encodeTobase64(b);
										if (isValidString(base64)) {
											list.add(base64);
											model.setMutilatedNotesList(list);
										}
									}
								}
							}
							if(fakenotesCb.isChecked()) {
								if (isValidArrayList((ArrayList<?>) fakenotesbitmaps)) {
									List<String> list = new ArrayList<String>();
									for (Bitmap b : fakenotesbitmaps) {
										String base64 = encodeTobase64(b);
										if (isValidString((base64))) {
											list.add(base64);
											// The fake-note list and counts are attached only when
											// the first count and first denomination are both
											// present. The check and mapping run again for every
											// image.
											if (isValidString((s)) && isValidString(denominations1)) {
												model.setFakeNotesList(list);
												model.setFakeNotesdenominations(model1);
												// This maps the first row. For example, denomination
												// "500" with count "2" calls setDenominations500(2).
												// A denomination outside the listed values sets
												// nothing for that row.
												if (denominations1.equalsIgnoreCase("2000")) {
													model1.setDenominations2000(Integer.valueOf(s));
												} else if (denominations1.equalsIgnoreCase("500")) {
													model1.setDenominations500(Integer.valueOf(s));
												} else if (denominations1.equalsIgnoreCase("200")) {
													model1.setDenominations200(Integer.valueOf(s));
												} else if (denominations1.equalsIgnoreCase("100")) {
													model1.setDenominations100(Integer.valueOf(s));
												} else if (denominations1.equalsIgnoreCase("50")) {
													model1.setDenominations50(Integer.valueOf(s));
												} else if (denominations1.equalsIgnoreCase("20")) {
													model1.setDenominations20(Integer.valueOf(s));
												} else if (denominations1.equalsIgnoreCase("10")) {
													model1.setDenominations10(Integer.valueOf(s));
												}

												if (!isValidString(count2)) {
													// A row without a count is skipped.
												} else if (denominations2.equalsIgnoreCase("2000")) {
													model1.setDenominations2000(Integer.valueOf(count2));
												} else if (denominations2.equalsIgnoreCase("500")) {
													model1.setDenominations500(Integer.valueOf(count2));
												} else if (denominations2.equalsIgnoreCase("200")) {
													model1.setDenominations200(Integer.valueOf(count2));
												} else if (denominations2.equalsIgnoreCase("100")) {
													model1.setDenominations100(Integer.valueOf(count2));
												} else if (denominations2.equalsIgnoreCase("50")) {
													model1.setDenominations50(Integer.valueOf(count2));
												} else if (denominations2.equalsIgnoreCase("20")) {
													model1.setDenominations20(Integer.valueOf(count2));
												} else if (denominations2.equalsIgnoreCase("10")) {
													model1.setDenominations10(Integer.valueOf(count2));
												}

												if (!isValidString(count3)) {
													// A row without a count is skipped.
												} else if (denominations3.equalsIgnoreCase("2000")) {
													model1.setDenominations2000(Integer.valueOf(count3));
												} else if (denominations3.equalsIgnoreCase("500")) {
													model1.setDenominations500(Integer.valueOf(count3));
												} else if (denominations3.equalsIgnoreCase("200")) {
													model1.setDenominations200(Integer.valueOf(count3));
												} else if (denominations3.equalsIgnoreCase("100")) {
													model1.setDenominations100(Integer.valueOf(count3));
												} else if (denominations3.equalsIgnoreCase("50")) {
													model1.setDenominations50(Integer.valueOf(count3));
												} else if (denominations3.equalsIgnoreCase("20")) {
													model1.setDenominations20(Integer.valueOf(count3));
												} else if (denominations3.equalsIgnoreCase("10")) {
													model1.setDenominations10(Integer.valueOf(count3));
												}
											} else {
												// Returning here abandons the whole collect, so
												// confirmationTask is not started and the user must
												// fill in the first row.
												showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.confirm_value_denom), false, false, false, false,
														false);
												return;
 											}
										}
									}
								}
							}
							// The request is sent only when the fake-note alert above was not shown.
							new confirmationTask().execute(model);
							// Logs the model after the task has been started; execute does not
							// block.
							logD("model :" +model.toString());
						}
					}else {
						logD("1");
						showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.amount_match), false, false, false, false, false);
					}
				} else {
					showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.valid_mobile), false, false, false, false, false);
				}
			} else if (id == R.id.btn_ok) {
				// Closes the notes image popup that the adapter click opened.
				imageLayout.setVisibility(View.GONE);
			}else if(id == R.id.btn_ok_fake){
				fakeimageLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The notes image area is visible only while the notes box is ticked.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				imagesLayout.setVisibility(View.VISIBLE);
			} else {
				imagesLayout.setVisibility(View.GONE);
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener changeListenerfake = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// Toggling fake notes also shows or hides the notes image area.
				imagesLayout.setVisibility(View.VISIBLE);
				fakeimagesLayout.setVisibility(View.VISIBLE);
			} else {
				imagesLayout.setVisibility(View.GONE);
				fakeimagesLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Redraws the notes list and shows the long-press hint only while at least one image is held.
	 */
	private void refresh() {
		logD("referesh ");
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		if (isValidArrayList((ArrayList<?>) bitmaps)) {
			logD(" refresh array valid");
			longClickTv.setVisibility(View.VISIBLE);
		} else {
			longClickTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Does the same as refresh for the fake-note list and its hint text.
	 */
	private void refreshfake(){
		logD("referesh fake");
		if(imageAdapterfakenotes != null){
			imageAdapterfakenotes.notifyDataSetChanged();
		}
		if(isValidArrayList((ArrayList<?>)fakenotesbitmaps)){
			logD("fake refresh array valid");
			fakelongClickTv.setVisibility(View.VISIBLE);
		}else{
			fakelongClickTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Produces a single-line JPEG encoding at quality 70. NO_WRAP leaves out line breaks, so the
	 * string can go straight into a JSON field.
	 */
	public static String encodeTobase64(Bitmap b) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		byte[] byteArray = stream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.NO_WRAP);
	}

	/**
	 * Shows the delete-image confirmation. removeImage is public and drops whichever bitmap the
	 * adapters recorded.
	 */
	public void showPopUp() {
		CustomDialog2 customDialog2 = new CustomDialog2(this, getString(R.string.del_image));
		customDialog2.setCancelable(false);
		customDialog2.show();
	}

	public void removeImage() {
		// Which list loses its image depends on which adapter was long-pressed.
		if(selFakenotesBitmap != null) {
			// remove(Object) matches the same bitmap reference that the adapter recorded. The
			// selection is cleared afterwards so the next removal needs a new long press.
			fakenotesbitmaps.remove(selFakenotesBitmap);
			refreshfake();
			selFakenotesBitmap = null;
		}else {
			if (selBitmap != null) {
				bitmaps.remove(selBitmap);
				refresh();
				selBitmap = null;
			}
		}
	}


	private void goNextapi(){
		logD("go next");
		ReferenceConfirmationReqModel model = new ReferenceConfirmationReqModel();
		model.setFingpayTransactionId(Globals.uberCmsValidateResponseModel.getFingPayTransactionId());
		model.setReferenceId(Globals.uberCmsValidateResponseModel.getReferenceId());
	}

	/**
	 * Posts the built model as JSON. Any failure text goes into Globals.lastErrMsg, which
	 * onPostExecute reads through showErrorDialog to decide between the error dialog and the next
	 * screen.
	 */
	class confirmationTask extends AsyncTask<ReferenceConfirmationReqModel, Object, Object> {
		@Override
		protected void onPreExecute() {
			// Cleared first because showErrorDialog treats any non-empty message as a failure, and
			// a message left from an earlier call would otherwise block this result.
			Globals.lastErrMsg = "";
			try {
				dismissProgressDialog();
				getProgressDialog(context);
			} catch (Exception e) {
				logE(e.toString());
			}
		}

		@Override
		protected Object doInBackground(ReferenceConfirmationReqModel... params) {
			try {
				String url = getDenominationsUrl();
				ReferenceConfirmationReqModel model = params[0];
				// When the URL or model is missing, the body is empty or the response stream is
				// null, nothing sets lastErrMsg.
				if (isValidString(url) && model != null) {
					String data = gson.toJson(model);
					if (isValidString(data)) {
						InputStream response = HttpRequest.postDataLogin(url,data, context, imei, superMerchId);
						if (response != null) {
							AddResponse generalResponse = (AddResponse) Utils.parseResponseLogin(response, AddResponse.class, isGzipEnabled(context), context);
							if (generalResponse != null) {
								logD(generalResponse.toString());
								if (generalResponse.isStatus()) {
									// A successful response is kept in Globals.addresponse; a
									// failed status stores the server message as the error.
									Globals.addresponse = generalResponse;
								} else {
									Globals.lastErrMsg = generalResponse.getMessage();
								}
							} else {
								Globals.lastErrMsg = getString(R.string.response_null);
							}
						}
					}
				}
			} catch (Exception e) {
				// An earlier, more specific message takes priority over the exception text.
				if (!isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// showErrorDialog returns true only when no error is pending.
			// FLAG_ACTIVITY_FORWARD_RESULT passes the result that OtpRefIdScreen sets on to this
			// activity's caller, and finish removes this screen from the stack.
			if (showErrorDialog()) {
				Intent intent = new Intent(context, OtpRefIdScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("IMEI", imei);
				intent.putExtra("SUPER_MERCHANTID", superMerchId);
				startActivity(intent);
				finish();
			}
			dismissProgressDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds the same CustomDialog in both branches and clears the message so it is not shown
	 * twice. It returns false whenever a dialog was shown and true otherwise.
	 */
	private boolean showErrorDialog() {
		boolean isNotErr = true;
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialog(this, Globals.lastErrMsg, true, false, false, true, false);
			} else {
				errDlg = new CustomDialog(this, Globals.lastErrMsg, true, false, false, true, false);
			}
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			dismissProgressDialog();
			isNotErr = false;
			errDlg.show();
		}
		return isNotErr;
	}

	private void goNext() {
		Intent intent = new Intent(context, Successscreen.class);
		startActivity(intent);
	}

	/**
	 * Offers a one-item chooser. Position 0 launches the camera with request code 0, writing to a
	 * fresh MediaStore entry whose URI is stored in imageUri before launch.
	 */
	private void selectImage() {
		logD("selimage");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String[] arr = { getString(R.string.take_picture) };
		builder.setItems(arr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {
				if (pos == 0) {
					Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					takePicture.putExtra("android.intent.extra.screenOrientation", 0);
					Uri outputUri = getCaptureImageOutputUri();
					imageUri = outputUri;
					// If the MediaStore insert fails, the camera starts without an output target;
					// case 0 in onActivityResult then finds imageUri null and adds nothing.
					if (null != outputUri) {
						takePicture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
					}
					logD("image");
					startActivityForResult(takePicture, 0);
				} else {
					Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					logD("pick");
					// Request code 1 is handled by the gallery branch of onActivityResult.
					startActivityForResult(pickPhoto, 1);
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Inserts a MediaStore row titled with the current millisecond count plus ".png" and returns
	 * its content URI, or null if the insert fails.
	 */
	private Uri getCaptureImageOutputUri() {
		logD("getCaptureImageOutputUri");
		String filename = System.currentTimeMillis() + ".png";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logD("on activity");
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the image lists stay unchanged.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case 0:
					if (resultCode == RESULT_OK && imageUri != null) {
						// imageUri is set in selectImage before the capture starts and is kept
						// across activity recreation; without it there is no image to read.
						imagePath = imageUri.toString();
						try {
							Bitmap bitmap = BitmapScalingUtil.bitmapFromUri(context, Uri.parse(imagePath));
							if (bitmap != null) {
								int w = bitmap.getWidth();
								int h = bitmap.getHeight();
								Matrix mat = new Matrix();
								// A landscape bitmap is turned 90 degrees so every stored image is
								// portrait; for example, 4000x3000 becomes 3000x4000. A square or
								// portrait bitmap is left unrotated.
								if(w > h){
									mat.postRotate(90);
								}
								Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);

								// The image is added before the refresh, so the list and helper
								// text include it.
								if(fakenotesCb.isChecked()){
									logD("refreshfake call");
									fakenotesbitmaps.add(bitmap1);
									refreshfake();
								}else {
									logD("refresh call");
									bitmaps.add(bitmap1);
									refresh();
								}
							}
						} catch (IOException e) {
							logE(e);
						}
					}
					break;
				case 1:
					if (resultCode == RESULT_OK) {
						if (data != null) {
							Uri selectedImage = data.getData();
							String[] filePathColumn = { MediaStore.Images.Media.DATA };
							if (selectedImage != null) {
								// Queries the DATA column to get a file path that
								// BitmapFactory.decodeFile can read.
								Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
								if (cursor != null) {
									cursor.moveToFirst();
									int rotation = 0;
									Cursor mediaCursor = getContentResolver().query(
											selectedImage, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
											null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
									// The rotation stays 0 unless the media store returns an
									// orientation row for the picked image.
									if (mediaCursor != null && mediaCursor.getCount() != 0 && mediaCursor.moveToNext()) {
										rotation = mediaCursor.getInt(0);
										logD("Rot : " + rotation);
									}
									imagePath = selectedImage.getPath();
									int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
									String picturePath = cursor.getString(columnIndex);
									Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
									if (bitmap != null) {
										// The orientation from the media store is applied first;
										// the landscape check below can then add a further 90
										// degrees.
										bitmap = rotateImageIfRequired(bitmap, selectedImage, rotation, false);

										base64 = getBase64(bitmap);

										if(bitmap != null){
											int w = bitmap.getWidth();
											int h = bitmap.getHeight();
											Matrix mat = new Matrix();
											if(w > h){
												mat.postRotate(90);
											}
											bitmap = Bitmap.createBitmap(bitmap,0,0,w,h,mat,true);

											// The target list is chosen by the fake-notes
											// checkbox, the same way as in the camera branch.
											if(fakenotesCb.isChecked()){
												logD("refreshfake call");
												refreshfake();
												fakenotesbitmaps.add(bitmap);
											}else {
												logD("refresh call");
												refresh();
												bitmaps.add(bitmap);
											}
										}

									}
									cursor.close();
									if (isValidString(base64)) {
										logD("base " + base64);
									}
								}
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * Encodes at full JPEG quality, unlike encodeTobase64, which uses quality 70 for the request.
	 */
	private String getBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Reverses the Base64 step with the same NO_WRAP flag and decodes the bytes back into a
	 * bitmap.
	 */
	private Bitmap getBitmap(String s){
		byte[] decodedString = Base64.decode(s, Base64.NO_WRAP);
		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}

	/**
	 * Uses the given rotation unless isCam is true, in which case it asks getRotation. When the
	 * rotation is non-zero, the original bitmap is recycled, so callers must use only the returned
	 * one.
	 */
	private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage, int rot, boolean isCam) {
		int rotation;
		if(isCam){
			rotation = getRotation(context, selectedImage);
		}else{
			rotation = rot;
		}
		logD("Rotation : " + rotation);
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
			img.recycle();
			return rotatedImg;
		} else {
			return img;
		}
	}

	/**
	 * Reads the orientation of the most recently added image in the external media store, sorted
	 * by DATE_ADDED descending, and returns 0 when no row is found.
	 */
	private static int getRotation(Context context, Uri selectedImage) {
		int rotation = 0;
		ContentResolver content = context.getContentResolver();
		Cursor mediaCursor = content.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATE_ADDED}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (mediaCursor != null && mediaCursor.getCount() != 0 && mediaCursor.moveToNext()) {
			rotation = mediaCursor.getInt(0);
		}
		mediaCursor.close();
		return rotation;
	}

	/**
	 * Returns TRANS_STATUS false and the message to the caller. A non-empty message is reported as
	 * RESULT_OK and an empty one as RESULT_CANCELED, and then the screen closes.
	 */
	public void closeError(String errMsg) {
		logD("closeError");
		Intent intent = new Intent();
		intent.putExtra("TRANS_STATUS", false);
		logD("TRANS_STATUS : " + false);
		intent.putExtra("MESSAGE", errMsg);
		logD("MESSAGE : " + errMsg);
		if (isValidString(errMsg)) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}


	/**
	 * Renders the notes bitmaps, inflating a new row on every call. The position stored in the
	 * ImageView's tag lets the click handlers find their bitmap.
	 */
	public class ImageAdapter extends ArrayAdapter<Bitmap> {
		private LayoutInflater inflater;
		private int layoutId;

		public ImageAdapter(Context context, int layoutId, List<Bitmap> list) {
			// Passes resource 0 because getView inflates layoutId itself and never uses the
			// default view.
			super(context, 0, list);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(layoutId, parent, false);
			ImageViewHolder holder = new ImageViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.iv_image);
			holder.image.setTag(position);
			view.setTag(holder);
			final Bitmap data = getItem(position);
			if (data != null) {
				holder.image.setImageBitmap(data);
			}
			holder.image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The position comes from the tag set when the row was built, so it matches
					// the list as it was at that time.
					int pos = (int) v.getTag();
					Bitmap data = getItem(pos);
					if (data != null) {
						// Records this list's bitmap and clears the fake-note selection, so
						// removeImage deletes from bitmaps.
						selBitmap = data;
						selFakenotesBitmap = null;
						showPopUp();
					}
					return true;
				}
			});
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					Bitmap data = getItem(pos);
					if (data != null) {
						logD("adapter image");
						// Shows the tapped image full size in the notes popup, which okBtn closes.
						imageView.setImageBitmap(data);
						imageLayout.setVisibility(View.VISIBLE);

					}
				}
			});
			return view;
		}
	}




	/**
	 * Mirrors ImageAdapter for fakenotesbitmaps, except that a long press records the choice in
	 * selFakenotesBitmap.
	 */
	public class FakeNotesImageAdapter extends ArrayAdapter<Bitmap> {
		private LayoutInflater inflater;
		private int layoutId;

		public FakeNotesImageAdapter(Context context, int layoutId, List<Bitmap> list) {
			super(context, 0, list);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(layoutId, parent, false);
			ImageViewHolder holder = new ImageViewHolder();
			holder.image = (ImageView)view.findViewById(R.id.iv_image);
			holder.image.setTag(position);
			view.setTag(holder);
			final Bitmap data = getItem(position);
			if(data != null ){
				holder.image.setImageBitmap(data);
			}
			holder.image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = (int) v.getTag();
					Bitmap data = getItem(pos);
					if (data != null) {
						// Clearing selBitmap makes removeImage take the fake-note branch.
						selFakenotesBitmap = data;
						selBitmap = null;
						showPopUp();
					}
					return true;
				}
			});

			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					Bitmap data = getItem(pos);
					if (data != null) {
						imageView.setImageBitmap(data);
						imageLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			return view;
		}
	}

	/**
	 * Holds a row's ImageView and is stored as the row view's tag.
	 */
	public class ImageViewHolder {
		public ImageView image;
	}

	public class ViewHolder {
		public TextView denominationTv, valueTv, countTv;
	}
}

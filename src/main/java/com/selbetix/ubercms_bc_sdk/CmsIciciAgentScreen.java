/*
 * Shows a cash pickup summary built from Globals.qrInfo and Globals.qrResponse, collects the
 * depositor's mobile number and optional photos of the notes, then confirms the pickup with a
 * server. onCreate fills the denomination list through setData and reads a JSON IciciQrPostModel
 * from the "postmodel" extra. The collect button checks the inputs, builds a new request model and
 * runs QrPostTask. That task posts the confirmation and, when the notes box is ticked, a second
 * request carrying the photos as Base64 JPEGs. Failures travel through Globals.lastErrMsg to
 * showErrorDialog, and success moves on to CmsSuccessScreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selbetix.ubercms_bc_sdk.cmsdata.DenominationData;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciImagesModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.BitmapScalingUtil;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog2;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.custom.NonScrollableListView;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Inner adapters and listeners read and write the activity's fields directly, so bitmaps,
 * selBitmap and checked are shared between the UI thread and the background task.
 */
public class CmsIciciAgentScreen extends Activity {
	
	private TextView screenTv, stopIdTv, clientNameTv, totalAmtTv, longClickTv;
	private EditText mobileEt;
	private Context context;

	private NonScrollableListView listView;
	/**
	 * Rebuilt by setData; its last row is always the TOTAL row.
	 */
	private List<DenominationData> denominationList = new ArrayList<DenominationData>();
	private MyAdapter adapter;

	private Button collectBtn;
	private DataSource dataSource;
	
	private CheckBox totalCb, notesCb;
	
	private LinearLayout imagesLayout;
	private ImageView addIv;
	private ListView capImagesLv;
	
	/**
	 * Backing list for ImageAdapter, which holds this same list, so adding or removing a bitmap
	 * and then calling refresh updates the on-screen list.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ImageAdapter imageAdapter;
	private RelativeLayout imageLayout;
	private View blurView;

	private ImageView imageView;
	private Button okBtn;
	/**
	 * Set by a long click on a thumbnail and consumed by removeImage, which clears it again.
	 */
	private Bitmap selBitmap = null;
	
	private Gson gson = new Gson();
	private CustomDialogRnfi errDlg;
	/**
	 * Set on the background thread when the server returns status code 10006 or 10018;
	 * showErrorDialog reads it to choose the dialog variant and then resets it.
	 */
	private boolean isLogout = false;
	PaymentResponse trResponse;
	private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
	public static final int REQUEST_CAMERA = 1;
	/**
	 * Starts as the model parsed from the intent extra and is replaced by the request actually
	 * sent, so goNext forwards what was posted.
	 */
	private IciciQrPostModel iciciQrPostModel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_icici_agent_screen);


		context = this;
		dataSource = new DataSource(context);
		
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.icici));
		
		stopIdTv = (TextView) findViewById(R.id.tv_stop_id);
		clientNameTv = (TextView) findViewById(R.id.tv_client_name);
		totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		
		listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
		
		totalCb = (CheckBox) findViewById(R.id.cb_total);
		notesCb = (CheckBox) findViewById(R.id.cb_notes);
		notesCb.setOnCheckedChangeListener(changeListener);
		
		imagesLayout = (LinearLayout) findViewById(R.id.layout_images);
		
		
		longClickTv = (TextView) findViewById(R.id.tv_long_click);
		addIv = (ImageView) findViewById(R.id.iv_add);
		addIv.setOnClickListener(listener);
		
		capImagesLv = (ListView) findViewById(R.id.lv_cap_images);
		imageAdapter = new ImageAdapter(context, R.layout.image_child, bitmaps);
		capImagesLv.setAdapter(imageAdapter);
		
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);
		
		imageLayout = (RelativeLayout) findViewById(R.id.layout_image_popup);
		blurView = (View) findViewById(R.id.view_blur_image);
		// Swallow touches so the content behind the image popup stays inactive
		blurView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		imageView = (ImageView) findViewById(R.id.iv_image_view);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(listener);
		
		setData();
		Gson gson=new Gson();
		// The extra's fingPayTransactionId and statusId are copied into the request that is built
		// when collect is pressed.
		String gsonmodel = getIntent().getStringExtra("postmodel");
		iciciQrPostModel=gson.fromJson(gsonmodel, IciciQrPostModel.class);
		Utils.logD("fp agent screen :"+iciciQrPostModel);
		
		
		
	}
	
	
	/**
	 * One listener serves three views, told apart by id: add photo, collect and the OK button of
	 * the image popup.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.iv_add) {

				// A capture is allowed while the list holds 0, 1 or 2 images, so at most three
				// photos can be added.
				if (bitmaps.size() <= 2) {
					takePicture();
				} else {
					Utils.showToast(context,
							getString(R.string.max_images));
				}
				
			} else if (id == R.id.btn_collect) {
				
				String mobile = mobileEt.getText().toString().trim();
				// After trimming, the number must be exactly 10 characters, for example
				// "9876543210"; anything else shows the valid-mobile alert.
				if (Utils.isValidString(mobile) && mobile.length() == 10) {
					
					boolean isValid = false;
					
					// The total box must be ticked. If the notes box is also ticked, at least one
					// photo is needed too; with notes unticked, photos are not required.
					if (totalCb.isChecked()) {

						if (notesCb.isChecked()) {
							if (notesCb.isChecked()
									&& Utils
											.isValidArrayList((ArrayList<? extends Object>) bitmaps)) {
								isValid = true;
							} else {
								Utils.showSimpleAlert(CmsIciciAgentScreen.this,
										getString(R.string.notes_confirm));
							}
						} else {
							isValid = true;
						}

					} else {
						Utils.showSimpleAlert(CmsIciciAgentScreen.this,
								getString(R.string.total_confirm));
					}

					if (isValid) {
						Utils.dismissKeyboard(mobileEt);
						IciciQrPostModel postModel = new IciciQrPostModel();
						postModel.setQrInfo(Globals.qrInfo);
						// Nothing is sent when the QR response has no data model; the click then
						// ends silently.
						IciciQrPostModel model = Globals.qrResponse.getData();
						if (model != null) {
							// The same corporate id, 443, is stored globally and set on the
							// request.
							Globals.selectedCorporate = 443;
							postModel.setBcLatitude(model.getBcLatitude());
							postModel.setBcLongitude(model.getBcLongitude());
							
							if (Globals.merchantLoginData != null) {
								Integer merchId = Globals.merchantLoginData.getMerchantId();
								if(merchId!=null){
									postModel.setBcId(merchId);	
								}
							}
							
							String bcLoginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
							postModel.setBcLoginId(bcLoginId);
							

							postModel.setCorporateId(443);

							postModel.setImei(Utils.getImei(context));
							postModel.setMobileNumber(mobile);
							
							postModel.setStatusId(model.getStatusId());
							
							if(iciciQrPostModel.getFingPayTransactionId()!=null){
								postModel.setFingPayTransactionId(iciciQrPostModel.getFingPayTransactionId());
							}
							// This overwrites the status id taken from the QR response a few lines
							// above, so the incoming extra's status id is the one sent.
							postModel.setStatusId(iciciQrPostModel.getStatusId());
							
							postModel.setQrInfo(Globals.qrInfo);
							
							// Replaced before the task starts, so goNext later serializes the
							// request as it was sent.
							iciciQrPostModel=postModel;
							new QrPostTask().execute(postModel);

						}

					}

				}else{
					Utils.showSimpleAlert(CmsIciciAgentScreen.this,
							getString(R.string.valid_mobile));
				}
				
			} else if (id == R.id.btn_ok) {
				imageLayout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Mirrors notesCb. QrPostTask reads it to decide whether the photos are uploaded.
	 */
	private boolean checked = false;

	/**
	 * Runs only when both globals are set. Each note denomination with a positive count adds a
	 * row, coins add one amount-only row, and a TOTAL row comes last. Example: 3 notes of 500, 2
	 * of 100 and coins of 15 give the rows "500 X " (3, 1500), "100 X " (2, 200), "Coins" (-1, 15)
	 * and "TOTAL" (5, 1715).
	 */
	private void setData() {

		if (Globals.qrResponse != null && Globals.qrInfo != null) {
			
			String stopId = Globals.qrInfo.getStopID();
			if (Utils.isValidString(stopId)) {
				stopIdTv.setText(stopId);
			}
			
			IciciQrPostModel postModel = Globals.qrResponse.getData();
			String clientName = postModel.getClientName();
			if (Utils.isValidString(clientName)) {
				clientNameTv.setText(clientName);
			}
			
			double totalAmount = Globals.qrInfo.getTotalAmount();
			String formattedAmount = Utils.getFormattedPrice(totalAmount);
			if (Utils.isValidString(formattedAmount)) {
				totalAmtTv.setText(formattedAmount);
			}
			
			denominationList = new ArrayList<DenominationData>();
			double total = 0;
			int totalCount = 0;

			int twoKDen = Globals.qrInfo.getDenominations2000();
			if (twoKDen > 0) {
				// The count and the face value are multiplied as ints, and the product is then
				// widened to double.
				double amount = twoKDen * 2000;
				total += amount;
				totalCount += twoKDen;
				denominationList.add(new DenominationData("2000" + " X ",
						twoKDen, amount));
			}

			int fiveTDen = Globals.qrInfo.getDenominations500();
			if (fiveTDen > 0) {
				double amount = fiveTDen * 500;
				total += amount;
				totalCount += fiveTDen;
				denominationList.add(new DenominationData("500" + " X ",
						fiveTDen, amount));
			}

			int twoTDen = Globals.qrInfo.getDenominations200();
			if (twoTDen > 0) {
				double amount = twoTDen * 200;
				total += amount;
				totalCount += twoTDen;
				denominationList.add(new DenominationData("200" + " X ",
						twoTDen, amount));
			}

			int oneTDen = Globals.qrInfo.getDenominations100();
			if (oneTDen > 0) {
				double amount = oneTDen * 100;
				total += amount;
				totalCount += oneTDen;
				denominationList.add(new DenominationData("100" + " X ",
						oneTDen, amount));
			}

			int fiftyDen = Globals.qrInfo.getDenominations50();
			if (fiftyDen > 0) {
				double amount = fiftyDen * 50;
				total += amount;
				totalCount += fiftyDen;
				denominationList.add(new DenominationData("50" + " X ",
						fiftyDen, amount));
			}

			int twentyDen = Globals.qrInfo.getDenominations20();
			if (twentyDen > 0) {
				double amount = twentyDen * 20;
				total += amount;
				totalCount += twentyDen;
				denominationList.add(new DenominationData("20" + " X ",
						twentyDen, amount));
			}

			int tenDen = Globals.qrInfo.getDenominations10();
			if (tenDen > 0) {
				double amount = tenDen * 10;
				total += amount;
				totalCount += tenDen;
				denominationList.add(new DenominationData("10" + " X ",
						tenDen, amount));
			}

			int coins = Globals.qrInfo.getDenominationsCoins();
			if (coins > 0) {
				// Coins are added to the total as an amount, not a count. The -1 count makes the
				// adapter show " - ", and coins add nothing to totalCount.
				total += coins;
				denominationList.add(new DenominationData("Coins", -1, coins));
			}

			// The TOTAL row is summed from the denominations; it is separate from totalAmount,
			// which is shown from qrInfo above.
			denominationList.add(new DenominationData("TOTAL", totalCount,
					total));

			adapter = new MyAdapter(context, R.layout.denomination_child,
					denominationList);
			listView.setAdapter(adapter);

		}

	}
	
	private void takePicture() {
		
		// CameraActivity must return RESULT_OK with the image Uri in EXTRA_STREAM, as
		// onActivityResult expects.
		Intent intent = new Intent(context,CameraActivity.class);
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed captures return early, so the image list stays unchanged.
		if (resultCode != Activity.RESULT_OK) 
			 return; 
			 
			 switch (requestCode) { 
			 case REQUEST_CAMERA:
				 try {  
				  
				Uri uri = (Uri)data.getExtras().get(Intent.EXTRA_STREAM);
				String imageUri = uri.toString();
				
				Bitmap bitmap = BitmapScalingUtil.bitmapFromUri(context, Uri.parse(imageUri));
				
				if(bitmap!=null){
					
					int w=bitmap.getWidth();
					int h=bitmap.getHeight();
					
					Matrix mat=new Matrix();
					
					// Landscape images are turned 90 degrees so every stored photo is portrait; a
					// 1600x1200 capture becomes 1200x1600.
					if(w>h){
						mat.postRotate(90);
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
					bitmaps.add(bitmap);
					refresh();
				}
			 } 
			 catch (FileNotFoundException e) { e.printStackTrace(); } 
			 catch (IOException e) {e.printStackTrace();}
			 break; 
			 default:
				 break;
			 }
	}
	
	/**
	 * Call after any change to bitmaps. It redraws the thumbnails and shows the long-click hint
	 * only when Utils.isValidArrayList accepts the list.
	 */
	private void refresh(){
		
		if(imageAdapter!=null){
			imageAdapter.notifyDataSetChanged();
		}
		
		if(Utils.isValidArrayList((ArrayList<? extends Object>) bitmaps)){
			longClickTv.setVisibility(View.VISIBLE);
		}else{
			longClickTv.setVisibility(View.GONE);
		}
	}
	
	// Change Bitmap to Base64 encoded String
			public static String encodeTobase64(Bitmap b) {
				// Compresses at JPEG quality 70. NO_WRAP keeps the Base64 output on one line with
				// no newline characters inside the JSON string.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				byte[] byteArray = stream.toByteArray();
				String imageEncoded = Base64.encodeToString(byteArray,
						Base64.NO_WRAP);
				return imageEncoded;
			}
			
			public class ViewHolder {
				public TextView denominationTv, countTv, valueTv;
			}

			/**
			 * Inflates a fresh row on every call rather than reusing convertView, so the holder
			 * set as the tag is never read back.
			 */
			public class MyAdapter extends ArrayAdapter<DenominationData> {

				private int layoutId;
				private LayoutInflater inflater;

				public MyAdapter(Context context, int layoutId, List<DenominationData> list) {
					super(context, 0, list);
					this.layoutId = layoutId;
					inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					View view = inflater.inflate(layoutId, parent, false);

					ViewHolder holder = new ViewHolder();
					holder.denominationTv = (TextView) view.findViewById(R.id.tv_denomination);
					holder.countTv = (TextView) view.findViewById(R.id.tv_count);
					holder.valueTv = (TextView) view.findViewById(R.id.tv_value);
					view.setTag(holder);

					DenominationData data = getItem(position);

					String denomination = data.getDenomination();
					if (Utils.isValidString(denomination)) {
						holder.denominationTv.setText(denomination);
					}
					
					int count=data.getCount();
					// A count of -1 marks the coins row, which shows " - " in place of a number.
					if(count!=-1){
						holder.countTv.setText(String.valueOf(count));
					}else{
						holder.countTv.setText(" - ");
					}
					
					// Row values are formatted with the "#,##,##,##0" pattern, while the header
					// total uses the default format of Utils.getFormattedPrice.
					String formattedTotal=Utils.getFormattedPrice(data.getTotal(), "#,##,##,##0");
					if(Utils.isValidString(formattedTotal)){
						holder.valueTv.setText(formattedTotal);
					}

					return view;
				}

			}
	
			public class ImageViewHolder {
				public ImageView image;
			}

			/**
			 * Thumbnail rows for the captured photos. A tap shows the full image in the popup
			 * layout, and a long press selects the image for deletion and opens a confirmation
			 * dialog.
			 */
			public class ImageAdapter extends ArrayAdapter<Bitmap> {

				private int layoutId;
				private LayoutInflater inflater;

				public ImageAdapter(Context context, int layoutId, List<Bitmap> list) {
					super(context, 0, list);
					this.layoutId = layoutId;
					inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					View view = inflater.inflate(layoutId, parent, false);

					ImageViewHolder holder = new ImageViewHolder();
					holder.image = (ImageView) view.findViewById(R.id.iv_image);
					// The row position is stored on the ImageView so that both click handlers can
					// find their bitmap through getItem.
					holder.image.setTag(Integer.valueOf(position));
					view.setTag(holder);

					Bitmap data = getItem(position);
					
					if(data!=null){
						holder.image.setImageBitmap(data);
					}

					holder.image.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							int pos = (Integer) v.getTag();
							Bitmap data = getItem(pos);
							if (data != null) {
								selBitmap = data;
								showPopUp();
							}

							return true;
						}
					});
					holder.image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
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
	 * The dialog cannot be dismissed by back or an outside touch; removeImage deletes whatever
	 * selBitmap holds.
	 */
	public void showPopUp() {

		CustomDialog2 customDialog2 = new CustomDialog2(this,
				getString(R.string.del_image));
		customDialog2.setCancelable(false);
		customDialog2.show();
	}

	public void removeImage() {

		if (selBitmap != null) {
			// Removes the first list element equal to selBitmap, then refresh redraws the list and
			// updates the hint.
			bitmaps.remove(selBitmap);
			refresh();
			selBitmap = null;
		}
	}
	
	/**
	 * Unticking hides the photo section but keeps the captured bitmaps; they stay in the list yet
	 * are not uploaded, because checked is false.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(isChecked){
				imagesLayout.setVisibility(View.VISIBLE);
				checked = true;
			}else{
				imagesLayout.setVisibility(View.GONE);
				checked = false;
			}
		}
	};

	/**
	 * Returns true when no error is pending. Otherwise it shows a non-cancelable CustomDialogRnfi,
	 * whose last flag is true only after a session-ending code, clears lastErrMsg, dismisses the
	 * progress dialog and returns false.
	 */
	private boolean showErrorDialog() {

		boolean isNotErr = true;

		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {

			if (isLogout) {
				isLogout = false;
				errDlg = new CustomDialogRnfi(
						CmsIciciAgentScreen.this, Globals.lastErrMsg,
						false, true);
			} else {
				errDlg = new CustomDialogRnfi(
						CmsIciciAgentScreen.this, Globals.lastErrMsg,
						false, false);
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
	
	class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {

		@Override
		protected void onPreExecute() {
			Utils.dismissProgressDialog();
			// The message is cleared before the request so that onPostExecute only reacts to
			// errors from this run.
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}

		@Override
		protected String doInBackground(IciciQrPostModel... params) {

			try {
				String url = FingPayUtils.getIciciQrConfirmUrl();
				String data = "";
				
				IciciQrPostModel requestModel = params[0];
				// If the URL or the model is invalid, data stays empty and no request is made. No
				// error is recorded either, so onPostExecute proceeds to goNext.
				if (Utils.isValidString(url) && requestModel!= null) {
					data = gson.toJson(requestModel);
				}
				
				if (Utils.isValidString(data)) {
					Utils.logD(data);
					
					InputStream httpResponse = HttpRequest.postData(url,
							data, context);
					if (httpResponse != null) {
						PaymentResponse trResponse = (PaymentResponse) Utils
								.parseResponse(httpResponse,
										PaymentResponse.class);
						if (trResponse != null) {
							Utils.logD(trResponse.toString());
							
							long code=trResponse.getStatusCode();
							// 10006 and 10018 end the session
							if(code==10006L || code==10018L){
								isLogout=true;
								Globals.lastErrMsg=trResponse.getMessage();
							}else{
								if (trResponse.isStatus()) {
									Globals.paymentResponse=trResponse;
									// Photos are sent in a second request only after the
									// confirmation succeeds, the notes box is ticked and at least
									// one image exists.
									if(checked && Utils.isValidArrayList((ArrayList<? extends Object>) bitmaps)){
										String imagesUrl = FingPayUtils.getIciciPostImagesUrl();
										IciciImagesModel model = new IciciImagesModel();
										model.setStatusId(requestModel.getStatusId());
										
										List<String> list = new ArrayList<String>();
										// Each image whose encoded string Utils.isValidString
										// rejects is skipped rather than failing the upload.
										for (Bitmap b: bitmaps) {
											String base64 = encodeTobase64(b);
											if(Utils.isValidString(base64)){
												list.add(base64);
											}
										}
										model.setImages(list);

										String imageData = imageGson.toJson(model);
										if (Utils.isValidString(imageData)) {
											InputStream imageResponse = HttpRequest.postData(
													imagesUrl, imageData, context);
											if (imageResponse != null) {
												GeneralResponse imagesResponse = (GeneralResponse) Utils
														.parseResponse(imageResponse,
																GeneralResponse.class);
												if (imagesResponse != null) {
													
													Utils.logD(imagesResponse.toString());
													// A failed photo upload sets lastErrMsg even though
													// the payment was already stored in
													// Globals.paymentResponse, so the error dialog
													// appears and goNext is not reached. The logout flag
													// here depends on the confirmation response's code.
													if (!imagesResponse.isStatus()) {
														long scode=trResponse.getStatusCode();
														if(scode==10006L || scode==10018L){
															isLogout=true;
															Globals.lastErrMsg=imagesResponse.getMessage();
														}else{
															Globals.lastErrMsg = imagesResponse
																	.getMessage();
														}
													}
												}
											}
										}
									}
								}else{
									Globals.lastErrMsg=trResponse.getMessage();
								}
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					}
				}

			} catch (Exception e) {
				// An exception keeps any message already recorded and falls back to the exception
				// text only when none was set.
				if(!Utils.isValidString(Globals.lastErrMsg)){
					Globals.lastErrMsg = e.toString();
				}
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The screen advances only when showErrorDialog finds no pending error.
			if (showErrorDialog()) {

				Utils.dismissProgressDialog();
				goNext();
			}
			super.onPostExecute(result);
		}
	}
	
	
	private void goNext() {

		

		Intent intent = new Intent(context, CmsSuccessScreen.class);
		String mobile = mobileEt.getText().toString().trim();
		intent.putExtra("mobile", mobile);
		Gson gson=new Gson();
		String json=gson.toJson(iciciQrPostModel);
		intent.putExtra("postmodel", json);
		// FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the success screen,
		// and finish removes this screen so back does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

}

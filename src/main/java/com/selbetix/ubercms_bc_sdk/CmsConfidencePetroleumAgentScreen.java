/*
 * Shows the cash collected at one QR pickup stop, records the agent's confirmation, and submits
 * it. setData reads the stop, client, total and denomination counts from Globals and lists them,
 * closing with a TOTAL row. The agent enters a ten-character mobile number, ticks the total box,
 * and may tick the notes box and add up to three photos through CameraActivity. Collect builds a
 * post model and hands it to QrPostTask, which posts the confirmation and then, when allowed, the
 * photos as base64 JPEG. Failures travel through Globals.lastErrMsg to showErrorDialog. On
 * success, CmsSuccessScreen opens with the mobile number and the model as JSON, and this screen
 * finishes.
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

public class  CmsConfidencePetroleumAgentScreen extends Activity {
    private Context context;
    private DataSource dataSource;
    private TextView screenTv, stopIdTv, clientNameTv, totalAmtTv, longClickTv;
    private EditText mobileEt;
    private NonScrollableListView listView;
    private MyAdapter adapter;
    private ListView capImagesLv;
    private CheckBox totalCb, notesCb;
    private LinearLayout imagesLayout;
    private ImageView addIv;
    private Button collectBtn, okBtn;
    /**
     * Holds the captured photos. ImageAdapter displays this same list, onActivityResult adds to
     * it, removeImage removes from it and QrPostTask encodes it, so each change must be followed
     * by refresh to redraw the list.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ImageAdapter imageAdapter;
    public static final int REQUEST_CAMERA = 1;
    /**
     * Set by a long press in ImageAdapter and cleared by removeImage once that bitmap has been
     * deleted.
     */
    private Bitmap selBitmap = null;
    private List<DenominationData> denominationList = new ArrayList<DenominationData>();
    /**
     * Starts as the model parsed from the "postmodel" intent extra. Collect reads its transaction
     * and status ids, then replaces it with the submitted model, which goNext later serializes for
     * the success screen.
     */
    private IciciQrPostModel iciciQrPostModel;
    private Gson gson = new Gson();
    /**
     * Set in the background task for the two logout status codes, then read and reset by
     * showErrorDialog to choose the dialog's last constructor argument.
     */
    private boolean isLogout = false;
    private CustomDialogRnfi errDlg;
    private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Mirrors notesCb so the background task can decide on the photo upload without touching the
     * checkbox.
     */
    private boolean checked = false;
    private ImageView imageView;
    private RelativeLayout imageLayout;
    private View blurView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_agent_screen);
        context = CmsConfidencePetroleumAgentScreen.this;
        dataSource = new DataSource(context);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.confidence_petroleum));
        stopIdTv = (TextView) findViewById(R.id.tv_stop_id);
        clientNameTv = (TextView) findViewById(R.id.tv_client_name);
        totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
        totalCb = (CheckBox) findViewById(R.id.cb_total);
        notesCb = (CheckBox) findViewById(R.id.cb_notes);
        // The notes checkbox shows or hides the photo section through changeListener.
        notesCb.setOnCheckedChangeListener(changeListener);
        imagesLayout = (LinearLayout) findViewById(R.id.layout_images);
        longClickTv = (TextView) findViewById(R.id.tv_long_click);
        addIv = (ImageView) findViewById(R.id.iv_add);
        addIv.setOnClickListener(listener);
        capImagesLv = (ListView) findViewById(R.id.lv_cap_images);
        // The adapter wraps the bitmaps list itself, so notifyDataSetChanged in refresh is enough
        // to show additions and removals.
        imageAdapter = new ImageAdapter(context, R.layout.image_child, bitmaps);
        capImagesLv.setAdapter(imageAdapter);
        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
        imageLayout = (RelativeLayout) findViewById(R.id.layout_image_popup);
        blurView = (View) findViewById(R.id.view_blur_image);
        // The blur view sits behind the full-size image popup and consumes every touch, so taps
        // while the popup is open don't reach the form underneath.
        blurView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageView = (ImageView) findViewById(R.id.iv_image_view);
        okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(listener);
        // Fills the header and denomination list from Globals before the intent extra is read;
        // setData does not use that extra.
        setData();
        Gson gson = new Gson();
        String gsonmodel = getIntent().getStringExtra("postmodel");
        // Gson returns null for a null string, and Collect later dereferences this model, so the
        // launching intent is expected to carry "postmodel".
        iciciQrPostModel = gson.fromJson(gsonmodel, IciciQrPostModel.class);
        Utils.logD("fp agent screen :" + iciciQrPostModel);
    }

    /**
     * Works only when both Globals.qrResponse and Globals.qrInfo are set. Otherwise the labels
     * keep their layout defaults and the denomination list gets no adapter.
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
            // The header total comes straight from qrInfo and is not compared with the sum
            // computed below.
            double totalAmount = Globals.qrInfo.getTotalAmount();
            String s = Utils.getFormattedPrice(totalAmount);
            if (Utils.isValidString(s)) {
                totalAmtTv.setText(s);
            }
            // Each denomination with a positive count adds a row holding its label, its count and
            // count times face value. For example, 3 × 500 and 2 × 100 give rows worth 1500 and
            // 200, and a TOTAL row with count 5 and value 1700.
            denominationList = new ArrayList<DenominationData>();
            double total = 0, t = 0;
            int totalCount = 0;
            int twoKDen = Globals.qrInfo.getDenominations2000();
            if (twoKDen > 0) {
                t = twoKDen * 2000;
                total = total + t;
                totalCount = totalCount + twoKDen;
                DenominationData data = new DenominationData("2000 X ", twoKDen, t);
                denominationList.add(data);
            }

            int fiveTDen = Globals.qrInfo.getDenominations500();
            if (fiveTDen > 0) {
                t = fiveTDen * 500;
                total = total + t;
                totalCount = totalCount + fiveTDen;
                DenominationData data = new DenominationData("500 X ", fiveTDen, t);
                denominationList.add(data);
            }

            int twoTDen = Globals.qrInfo.getDenominations200();
            if (twoTDen > 0) {
                t = twoTDen * 200;
                total = total + t;
                totalCount = totalCount + twoTDen;
                DenominationData data = new DenominationData("200 X ", twoTDen, t);
                denominationList.add(data);
            }

            int oneTDen = Globals.qrInfo.getDenominations100();
            if (oneTDen > 0) {
                t = oneTDen * 100;
                total = total + t;
                totalCount = totalCount + oneTDen;
                DenominationData data = new DenominationData("100 X ", oneTDen, t);
                denominationList.add(data);
            }

            int fiftyDen = Globals.qrInfo.getDenominations50();
            if (fiftyDen > 0) {
                t = fiftyDen * 50;
                total = total + t;
                totalCount = totalCount + fiftyDen;
                DenominationData data = new DenominationData("50 X ", fiftyDen, t);
                denominationList.add(data);
            }

            int twentyDen = Globals.qrInfo.getDenominations20();
            if (twentyDen > 0) {
                t = twentyDen * 20;
                total = total + t;
                totalCount = totalCount + twentyDen;
                DenominationData data = new DenominationData("20 X ", twentyDen, t);
                denominationList.add(data);
            }

            int tenDen = Globals.qrInfo.getDenominations10();
            if (tenDen > 0) {
                t = tenDen * 10;
                total = total + t;
                totalCount = totalCount + tenDen;
                DenominationData data = new DenominationData("10 X ", tenDen, t);
                denominationList.add(data);
            }

            // The coin figure is added to the total as an amount, not multiplied by a face value.
            // Its row stores count -1, which MyAdapter shows as " - ", and it adds nothing to
            // totalCount.
            int coins = Globals.qrInfo.getDenominationsCoins();
            if (coins > 0) {
                t = coins;
                total = total + t;
                DenominationData data = new DenominationData("Coins", -1, t);
                denominationList.add(data);
            }

            // The TOTAL row is always appended, so with no positive counts the list holds only
            // "TOTAL" with count 0 and value 0.
            DenominationData data = new DenominationData("TOTAL", totalCount, total);
            denominationList.add(data);
            adapter = new MyAdapter(context, R.layout.denomination_child, denominationList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Handles three views by id: the add-photo icon, the Collect button and the popup's OK button.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_add) {
                // Capture is allowed while 0, 1 or 2 photos exist, so at most three photos can be
                // taken.
                if (bitmaps.size() <= 2){
                    takePicture();
                }else{
                    Utils.showToast(context, getString(R.string.max_images));
                }

            } else if (id == R.id.btn_collect) {
                String mobile = mobileEt.getText().toString().trim();
                // Apart from Utils.isValidString, the only check on the number is a length of
                // exactly ten characters after trimming.
                if (Utils.isValidString(mobile) && mobile.length() == 10) {
                    if (totalCb.isChecked()) {
                        // With the notes box ticked, Utils.isValidArrayList must accept the photo
                        // list. With it unticked, no photos are needed.
                        if ((notesCb.isChecked() && Utils.isValidArrayList((ArrayList<?>) bitmaps)) || !notesCb.isChecked()) {
                            Utils.dismissKeyboard(mobileEt);
                            IciciQrPostModel postModel = new IciciQrPostModel();
                            postModel.setQrInfo(Globals.qrInfo);
                            // If qrResponse carries no data model, Collect does nothing further
                            // and shows no message.
                            IciciQrPostModel model = Globals.qrResponse.getData();
                            if (model != null) {
                                // The global corporate selection and the posted corporate id both
                                // get the same value, 443.
                                Globals.selectedCorporate = 443;
                                postModel.setBcLatitude(model.getBcLatitude());
                                postModel.setBcLongitude(model.getBcLongitude());
                                if (Globals.merchantLoginData != null) {
                                    Integer merchId = Globals.merchantLoginData.getMerchantId();
                                    if (merchId != null) {
                                        postModel.setBcId(merchId);
                                    }
                                }
                                // The login id is read from the shared preference stored under
                                // "USERNAME_PREF".
                                postModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                                postModel.setCorporateId(443);
                                postModel.setImei(Utils.getImei(context));
                                postModel.setMobileNumber(mobile);
                                postModel.setStatusId(model.getStatusId());
                                if (iciciQrPostModel.getFingPayTransactionId() != null) {
                                    postModel.setFingPayTransactionId(iciciQrPostModel.getFingPayTransactionId());
                                }
                                // The status id from the intent's model overwrites the one from
                                // qrResponse set a few lines above. It is also the id the photo
                                // upload later sends.
                                postModel.setStatusId(iciciQrPostModel.getStatusId());
                                postModel.setQrInfo(Globals.qrInfo);
                                // Keeps the submitted model so goNext forwards exactly what was
                                // posted.
                                iciciQrPostModel = postModel;
                                new QrPostTask().execute(postModel);
                            }
                        } else {
                            Utils.showSimpleAlert(CmsConfidencePetroleumAgentScreen.this, getString(R.string.notes_confirm));
                        }
                    } else {
                        Utils.showSimpleAlert(CmsConfidencePetroleumAgentScreen.this, getString(R.string.total_confirm));
                    }
                } else {
                    Utils.showSimpleAlert(CmsConfidencePetroleumAgentScreen.this, getString(R.string.valid_mobile));
                }
            } else if (id == R.id.btn_ok) {
                imageLayout.setVisibility(View.GONE);
            }
        }
    };

    private void takePicture() {
        Intent intent = new Intent(context, CameraActivity.class);
        // The result comes back in onActivityResult under REQUEST_CAMERA.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored, and nothing is added.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                try {
                    // CameraActivity is expected to return the image Uri in the EXTRA_STREAM
                    // extra.
                    Uri uri = (Uri) data.getExtras().get(Intent.EXTRA_STREAM);
                    String imageUri = uri.toString();
                    Bitmap bitmap = BitmapScalingUtil.bitmapFromUri(context, Uri.parse(imageUri));
                    if (bitmap != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        Matrix mat = new Matrix();
                        // landscape captures are rotated to portrait
                        if (w > h) {
                            mat.postRotate(90);
                        }
                        // createBitmap applies the matrix to the whole image. For example, a
                        // 4000×3000 capture comes back as 3000×4000, while a portrait one is
                        // copied unchanged.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                        bitmaps.add(bitmap);
                        refresh();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Redraws the photo list and shows the long-press hint only when Utils.isValidArrayList
     * accepts the photo list.
     */
    private void refresh() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        if (Utils.isValidArrayList((ArrayList<?>) bitmaps)) {
            longClickTv.setVisibility(View.VISIBLE);
        } else {
            longClickTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per DenominationData and inflates a fresh view on each call, without reusing
     * convertView.
     */
    public class MyAdapter extends ArrayAdapter<DenominationData> {
        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int layoutId, List<DenominationData> list) {
            super(context, 0, list);
            this.layoutId = layoutId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = inflater.inflate(layoutId, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.denominationTv = (TextView) view.findViewById(R.id.tv_denomination);
            holder.countTv = (TextView) view.findViewById(R.id.tv_count);
            holder.valueTv = (TextView) view.findViewById(R.id.tv_value);
            view.setTag(holder);
            final DenominationData data = getItem(position);
            String denomination = data.getDenomination();
            if (Utils.isValidString(denomination)) {
                holder.denominationTv.setText(denomination);
            }
            int count = data.getCount();
            // -1 is the marker set for the coins row, which has no count.
            if (count != -1) {
                holder.countTv.setText(String.valueOf(count));
            } else {
                holder.countTv.setText(" - ");
            }
            // The grouping pattern has no decimal places, so each row's value is shown as a
            // whole-number figure.
            String t = Utils.getFormattedPrice(data.getTotal(), "#,##,##,##0");
            if (Utils.isValidString(t)) {
                holder.valueTv.setText(t);
            }
            return view;
        }
    }

    /**
     * Compresses at JPEG quality 70 and encodes with NO_WRAP, so the string has no line breaks
     * inside the JSON upload.
     */
    public static String encodeTobase64(Bitmap b) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteArray = stream.toByteArray();
        String imageEncoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        return imageEncoded;
    }

    /**
     * Shows each captured photo. The row position is kept in the image's tag, so the click
     * handlers look up the bitmap when clicked instead of capturing it.
     */
    public class ImageAdapter extends ArrayAdapter<Bitmap> {
        private LayoutInflater inflater;
        private int layoutId;

        public ImageAdapter(Context context, int layoutId, List<Bitmap> list) {
            super(context, 0, list);
            this.layoutId = layoutId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = inflater.inflate(layoutId, parent, false);
            final ImageViewHolder holder = new ImageViewHolder();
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
                    // The tag holds the Integer position set above, and the cast unboxes it.
                    int pos = (int) v.getTag();
                    Bitmap data = getItem(pos);
                    if (data != null) {
                        // Remembers which bitmap the delete dialog refers to. removeImage acts on
                        // it later.
                        selBitmap = data;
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
                        // A single tap shows the photo full-size in the popup, which the OK button
                        // hides again.
                        imageView.setImageBitmap(data);
                        imageLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Asks for delete confirmation in a dialog that can't be cancelled. The photo is removed only
     * when removeImage is called.
     */
    public void showPopUp() {
        CustomDialog2 customDialog2 = new CustomDialog2(this, getString(R.string.del_image));
        customDialog2.setCancelable(false);
        customDialog2.show();
    }

    /**
     * Public and not called in this class. It deletes the bitmap picked by the last long press,
     * and clearing selBitmap makes a repeat call do nothing.
     */
    public void removeImage() {
        if (selBitmap != null) {
            // List.remove matches by equals, and Bitmap does not override it, so only that exact
            // object is removed even if two photos look alike.
            bitmaps.remove(selBitmap);
            refresh();
            selBitmap = null;
        }
    }

    /**
     * Unticking only hides the photo section. Captured photos stay in the list, but the upload is
     * skipped while checked is false.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                imagesLayout.setVisibility(View.VISIBLE);
                checked = true;
            } else {
                imagesLayout.setVisibility(View.GONE);
                checked = false;
            }
        }
    };

    public class ImageViewHolder {
        public ImageView image;
    }

    public class ViewHolder {
        public TextView denominationTv;
        public TextView countTv;
        public TextView valueTv;
    }

    /**
     * Posts the confirmation and then the photos off the main thread. Its result is passed back
     * through Globals, not through the return value.
     */
    class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {
        @Override
        protected void onPreExecute() {
            // Closes any open progress dialog before showing a new one. It clears lastErrMsg so
            // onPostExecute sees only errors from this run.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        /**
         * Always returns null. A non-empty Globals.lastErrMsg means failure, and a stored
         * Globals.paymentResponse holds the successful confirmation.
         */
        protected String doInBackground(IciciQrPostModel... params) {
            try {
                String url = FingPayUtils.getIciciQrConfirmUrl();
                String data = "";
                IciciQrPostModel requestModel = params[0];
                if (Utils.isValidString(url) && requestModel != null) {
                    data = gson.toJson(requestModel);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        PaymentResponse trResponse = (PaymentResponse) Utils.parseResponse(httpResponse, PaymentResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            long code = trResponse.getStatusCode();
                            // Status codes 10006 and 10018 skip the status check and set isLogout.
                            // Any other code is judged by isStatus.
                            if (code != 10006 && code != 10018) {
                                if (trResponse.isStatus()) {
                                    Globals.paymentResponse = trResponse;
                                    // Photos are uploaded only after a successful confirmation,
                                    // and only when the notes box was ticked and the list passes
                                    // Utils.isValidArrayList.
                                    if ((checked && Utils.isValidArrayList((ArrayList<?>) bitmaps))) {
                                        String imagesUrl = FingPayUtils.getIciciPostImagesUrl();
                                        IciciImagesModel model = new IciciImagesModel();
                                        // The photos are tied to the confirmation through the
                                        // status id of the request that was just posted.
                                        model.setStatusId(requestModel.getStatusId());
                                        List<String> list = new ArrayList<String>();
                                        for (Bitmap b : bitmaps) {
                                            String base64 = encodeTobase64(b);
                                            // A photo whose encoding fails Utils.isValidString is
                                            // left out, and the remaining photos are still sent.
                                            if (Utils.isValidString(base64)) {
                                                list.add(base64);
                                            }
                                        }
                                        model.setImages(list);
                                        String imageData = imageGson.toJson(model);
                                        if (Utils.isValidString(imageData)) {
                                            InputStream imageResponse = HttpRequest.postData(imagesUrl, imageData, context);
                                            if (imageResponse != null) {
                                                GeneralResponse imagesResponse = (GeneralResponse) Utils.parseResponse(imageResponse, GeneralResponse.class);
                                                if (imagesResponse != null) {
                                                    Utils.logD(imagesResponse.toString());
                                                    // A failed photo upload sets an error message, so
                                                    // the success screen is not opened even though the
                                                    // payment response has already been stored.
                                                    if (!imagesResponse.isStatus()) {
                                                        long scode = trResponse.getStatusCode();
                                                        if (scode == 10006 || scode == 10018) {
                                                            isLogout = true;
                                                            Globals.lastErrMsg = imagesResponse.getMessage();
                                                        } else {
                                                            Globals.lastErrMsg = imagesResponse.getMessage();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Globals.lastErrMsg = trResponse.getMessage();
                                }
                            } else {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            }

                        } else {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception keeps any message already set and falls back to the exception text
                // only when none exists.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // showErrorDialog returns true only when no message is pending. Only then is the
            // progress dialog closed and the success screen opened.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    PaymentResponse trResponse;

    /**
     * Shows the pending error in a dialog that can't be cancelled. The last constructor argument
     * is true only after a logout code. isLogout and lastErrMsg are then reset so the next
     * submission starts clean.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (Globals.lastErrMsg != null && (Globals.lastErrMsg.length()) > 0) {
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
     * Sends the trimmed mobile number and the submitted model as JSON to CmsSuccessScreen.
     * FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to that screen, and finish
     * removes this screen from the back stack.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsSuccessScreen.class);
        String mobile = mobileEt.getText().toString().trim();
        intent.putExtra("mobile", mobile);
        Gson gson = new Gson();
        String json = gson.toJson(iciciQrPostModel);
        intent.putExtra("postmodel", json);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

}

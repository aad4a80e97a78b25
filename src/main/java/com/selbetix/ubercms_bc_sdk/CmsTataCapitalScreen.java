/*
 * Shows the collection details for a QR response that arrives as an intent extra: stop id, client
 * name, total amount, and a per-note breakdown parsed from a JSON string. The user enters a
 * 10-digit mobile number and ticks the total box. They may also tick a notes box and capture up to
 * three photos through CameraActivity. Collect sends a payment-init request on an AsyncTask and,
 * when it succeeds, posts the photos as base64 JPEGs to a second endpoint. The background task and
 * showErrorDialog share Globals.lastErrMsg and isLogout; an empty message after the task means
 * success, and the OTP screen opens.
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
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataQrDenominations;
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

public class CmsTataCapitalScreen extends Activity {

    private TextView screenTv;
    private TextView stopIdTv;
    private TextView clientNameTv;
    private TextView totalAmtTv;
    private EditText mobileEt;
    private NonScrollableListView listView;
    private CheckBox totalCb;
    private CheckBox notesCb;
    private LinearLayout imagesLayout;
    private TextView longClickTv;
    private ImageView addIv;
    private ListView capImagesLv;
    private Button collectBtn;
    private View blurView;
    private ImageView imageView;
    private Button okBtn;
    private Context context;
    private RelativeLayout imageLayout;
    /**
     * Backing list shared with imageAdapter, so every add or remove must be followed by refresh()
     * for the list view to match.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Set by a long click in ImageAdapter and consumed by removeImage(), which clears it again.
     */
    private Bitmap selBitmap = null;
    private MyAdapter adapter;
    /**
     * Rebuilt on each setData() call; its last row is always the TOTAL row.
     */
    private List<DenominationData> denominationList = new ArrayList<>();
    /**
     * Kept after Collect so goNext() can forward the exact request that was posted.
     */
    private TataInitPaymentReqModel paymentReqModel;
    /**
     * Read from the "RESP_MODEL" extra and stays null if the launching intent lacks it.
     */
    TataCapitalQrResponseModel qrResponseModel;
    private Gson gson = new Gson();
    private DataSource dataSource;
    private CustomDialogRnfi errDlg;
    /**
     * Written on the background thread when the server returns a logout status code, and read and
     * reset to false in showErrorDialog().
     */
    private boolean isLogout = false;
    private Gson imageGson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Mirrors notesCb and is read from the background thread to decide whether images are
     * uploaded.
     */
    private boolean checked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_agent_screen);

        context = this;
        dataSource = new DataSource(context);
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the extra is absent, which leaves
            // qrResponseModel null.
            qrResponseModel = (TataCapitalQrResponseModel) intent.getSerializableExtra("RESP_MODEL");
        }
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        // Four specific corporate ids get fixed titles; any other id takes the super-merchant name
        // from Globals.selectedCorporateModel.
        if (Globals.selectedCorporate == 1099) {
            screenTv.setText("Tata Capital");
        } else if (Globals.selectedCorporate == 1108) {
            screenTv.setText("Leyan Global");
        } else if (Globals.selectedCorporate == 1117) {
            screenTv.setText("NIF");
        } else if (Globals.selectedCorporate == 1131) {
            screenTv.setText(getString(R.string.rnvp_tch));
        } else {
            screenTv.setText(Globals.selectedCorporateModel.getSuperMerchantName());
        }
        stopIdTv = (TextView) findViewById(R.id.tv_stop_id);
        clientNameTv = (TextView) findViewById(R.id.tv_client_name);
        totalAmtTv = (TextView) findViewById(R.id.tv_total_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        listView = (NonScrollableListView) findViewById(R.id.lv_denominations);
        totalCb = (CheckBox) findViewById(R.id.cb_total);
        notesCb = (CheckBox) findViewById(R.id.cb_notes);
        // Ticking the notes box reveals the image capture section and sets the checked flag.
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
        // Returning true consumes every touch, so nothing under the enlarged-image popup can be
        // tapped while it is visible.
        blurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageView = (ImageView) findViewById(R.id.iv_image_view);
        okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(listener);

        // Must run after all views are bound because it writes into the text views and sets the
        // denomination adapter.
        setData();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_add) {
                // Capture is allowed while there are 0, 1 or 2 images, so at most three images can
                // be collected.
                if (bitmaps.size() <= 2) {
                    takePicture();
                } else {
                    Utils.showToast(context, getString(R.string.max_images));
                }
            } else if (id == R.id.btn_collect) {
                String mobile = mobileEt.getText().toString().trim();
                // Only the trimmed length is checked here besides isValidString; "98765 4321"
                // trims to ten characters and passes.
                if (Utils.isValidString(mobile) && mobile.length() == 10) {
                    // The user must confirm the total by ticking the box, otherwise the
                    // total_confirm alert is shown.
                    if (totalCb.isChecked()) {
                        // The condition is true only when the notes box is ticked and no image has
                        // been captured yet.
                        if (notesCb.isChecked() && (!notesCb.isChecked() || !Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps))) {
                            Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.notes_confirm));
                        } else {
                            Utils.dismissKeyboard(mobileEt);
                            TataInitPaymentReqModel postModel = new TataInitPaymentReqModel();
                            postModel.setMobileNumber(mobile);
                            // The login id comes from the value stored under the "USERNAME_PREF"
                            // preference key.
                            postModel.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                            postModel.setCorporateSuperMerchantId(Globals.selectedCorporate);
                            postModel.setDropAmount(qrResponseModel.getTotalAmount());
                            if (qrResponseModel != null) {
                                String fpTxnId = qrResponseModel.getFingpayTxnId();
                                // The Fingpay transaction id is copied only when the QR response
                                // holds a non-empty one.
                                if (Utils.isValidString(fpTxnId)) {
                                    postModel.setFingpayTxnId(fpTxnId);
                                }
                            }
                            paymentReqModel = postModel;
                            // The network call runs off the UI thread; its outcome is handled in
                            // QrPostTask.onPostExecute.
                            new QrPostTask().execute(postModel);
                        }
                    } else {
                        Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.total_confirm));
                    }
                } else {
                    Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.valid_mobile));
                }

            } else if (id == R.id.btn_ok) {
                // Closes the enlarged-image popup that ImageAdapter's click listener opened.
                imageLayout.setVisibility(View.GONE);
            }
        }
    };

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

    /**
     * Fills the header fields and builds the denomination table from qrResponseModel, and does
     * nothing when it is null.
     */
    private void setData() {
        if (qrResponseModel != null) {
            String stopId = qrResponseModel.getStopId();
            if (Utils.isValidString(stopId)) {
                stopIdTv.setText(stopId);
            }
            String clientName = qrResponseModel.getClientName();
            if (Utils.isValidString(clientName)) {
                clientNameTv.setText(clientName);
            }
            double totalAmount = qrResponseModel.getTotalAmount();
            String s = Utils.getFormattedPrice(totalAmount);
            if (Utils.isValidString(s)) {
                totalAmtTv.setText(s);
            }

            // Example: {"500":3,"100":2}-style data with counts 3 and 2 yields rows "500 X " 3
            // 1500 and "100 X " 2 200, then TOTAL 5 1700.
            double total = 0;
            int totalCount = 0;
            TataQrDenominations denominationsData = null;
            // A fresh list replaces the initial one, so a repeated call does not duplicate rows.
            denominationList = new ArrayList<>();
            String denominations = qrResponseModel.getDenominations();
            // With no denominations string, parsing is skipped and the table holds only the TOTAL
            // row with count 0 and value 0.
            if (Utils.isValidString(denominations)) {
                denominationsData = gson.fromJson(denominations, TataQrDenominations.class);
            }

            if (denominationsData != null) {
                Utils.logD(denominationsData.toString());

                Integer twoKDen = denominationsData.getDenominations2000();
                // A null count omits that note's row, while a count of zero still adds a row
                // showing 0.
                if (twoKDen != null) {
                    // The count times face value is multiplied as an int and then widened to
                    // double.
                    double t = (twoKDen * 2000);
                    total += t;
                    totalCount += twoKDen;
                    denominationList.add(new DenominationData("2000 X ", twoKDen, t));
                }

                Integer fiveTDen = denominationsData.getDenominations500();
                if (fiveTDen != null) {
                    double t = (fiveTDen * 500);
                    total += t;
                    totalCount += fiveTDen;
                    denominationList.add(new DenominationData("500 X ", fiveTDen, t));
                }

                Integer twoTDen = denominationsData.getDenominations200();
                if (twoTDen != null) {
                    double t = (twoTDen * 200);
                    total += t;
                    totalCount += twoTDen;
                    denominationList.add(new DenominationData("200 X ", twoTDen, t));
                }

                Integer oneTDen = denominationsData.getDenominations100();
                if (oneTDen != null) {
                    double t = (oneTDen * 100);
                    total += t;
                    totalCount += oneTDen;
                    denominationList.add(new DenominationData("100 X ", oneTDen, t));
                }

                Integer fiftyDen = denominationsData.getDenominations50();
                if (fiftyDen != null) {
                    double t = (fiftyDen * 50);
                    total += t;
                    totalCount += fiftyDen;
                    denominationList.add(new DenominationData("50 X ", fiftyDen, t));
                }

                Integer twentyDen = denominationsData.getDenominations20();
                if (twentyDen != null) {
                    double t = (twentyDen * 20);
                    total += t;
                    totalCount += twentyDen;
                    denominationList.add(new DenominationData("20 X ", twentyDen, t));
                }

                Integer tenDen = denominationsData.getDenominations10();
                if (tenDen != null) {
                    double t = (tenDen * 10);
                    total += t;
                    totalCount += tenDen;
                    denominationList.add(new DenominationData("10 X ", tenDen, t));
                }

                Integer coinsfive = denominationsData.getDenominations5();
                if (coinsfive != null) {
                    double t = (coinsfive * 5);
                    total += t;
                    totalCount += coinsfive;
                    denominationList.add(new DenominationData("5 X", coinsfive, t));
                }

                Integer cointwo = denominationsData.getDenominations2();
                if (cointwo != null) {
                    double t = cointwo * 2;
                    total += t;
                    totalCount += cointwo;
                    denominationList.add(new DenominationData("2 X", cointwo, t));
                }

                Integer coinOne = denominationsData.getDenominations1();
                if (coinOne != null) {
                    double t = coinOne * 1;
                    total += t;
                    totalCount += coinOne;
                    denominationList.add(new DenominationData("1 X", coinOne, t));
                }

            }
            // Always appended, so the adapter never receives an empty list.
            denominationList.add(new DenominationData("TOTAL", totalCount, total));
            adapter = new MyAdapter(context, R.layout.denomination_child, denominationList);
            listView.setAdapter(adapter);

        }
    }


    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    public static final int REQUEST_CAMERA = 1;

    private void takePicture() {
        // CameraActivity is expected to return the captured image's Uri in EXTRA_STREAM.
        Intent intent = new Intent(context, CameraActivity.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped before data is touched.
        if (resultCode != RESULT_OK) return;

        Bitmap bitmap;
        switch (requestCode) {
            case REQUEST_CAMERA:
                try {
                    // The Uri is read from the result extras and re-parsed from its string form
                    // before decoding.
                    Uri uri = (Uri) data.getExtras().get(Intent.EXTRA_STREAM);
                    String imageUri = uri.toString();
                    bitmap = BitmapScalingUtil.bitmapFromUri(context, Uri.parse(imageUri));
                    if (bitmap != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        Matrix mat = new Matrix();
                        // Landscape images are rotated a quarter turn, so a 1600x1200 capture is
                        // stored as 1200x1600; portrait or square images get an identity matrix.
                        if (w > h) {
                            mat.postRotate(90);
                        }
                        // Builds the final bitmap with the rotation matrix, using filtering, over
                        // the full width and height.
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
     * Redraws the thumbnail list and shows the long-click hint only while at least one image
     * exists.
     */
    private void refresh() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        if (Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps)) {
            longClickTv.setVisibility(View.VISIBLE);
        } else {
            longClickTv.setVisibility(View.GONE);
        }
    }

    /**
     * Compresses to JPEG at quality 70 and base64-encodes with NO_WRAP so the string has no line
     * breaks inside the JSON payload.
     */
    public static String encodeTobase64(Bitmap b) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteArray = stream.toByteArray();
        String image = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        return image;
    }

    public class ImageViewHolder {
        public ImageView image;
    }

    /**
     * Adapter over the shared bitmaps list. A new row is inflated on every call and convertView is
     * ignored.
     */
    public class ImageAdapter extends ArrayAdapter<Bitmap> {
        private LayoutInflater inflater;
        private int layoutId;

        public ImageAdapter(Context context, int layoutId, List<Bitmap> list) {
            super(context, 0, list);
            this.layoutId = layoutId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(layoutId, parent, false);
            ImageViewHolder holder = new ImageViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            // The row position is stored in the tag so both listeners can look up the item that
            // belongs to the tapped view.
            holder.image.setTag(position);
            view.setTag(holder);
            Bitmap data = getItem(position);
            if (data != null) {
                holder.image.setImageBitmap(data);
            }
            // A long press selects the bitmap and asks for delete confirmation; returning true
            // keeps a normal click from firing as well.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = (int) v.getTag();
                    Bitmap data = getItem(pos);
                    if (data != null) {
                        selBitmap = data;
                        showPopUp();
                    }
                    return true;
                }
            });
            // A tap shows the bitmap full size in the popup layout, which okBtn hides again.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Bitmap data = getItem(pos);
                    if (data != null) {
                        CmsTataCapitalScreen.this.imageView.setImageBitmap(data);
                        CmsTataCapitalScreen.this.imageLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Shows a non-cancelable del_image confirmation; the removal itself is done by removeImage()
     * on the bitmap held in selBitmap.
     */
    public void showPopUp() {
        CustomDialog2 customDialog2 = new CustomDialog2(this, getString(R.string.del_image));
        customDialog2.setCancelable(false);
        customDialog2.show();
    }

    /**
     * Removes the first list entry equal to selBitmap, refreshes the list and hint, and clears the
     * selection; it does nothing when no image is selected.
     */
    public void removeImage() {
        if (selBitmap != null) {
            bitmaps.remove(selBitmap);
            refresh();
            selBitmap = null;
        }

    }


    public class ViewHolder {
        public TextView denominationTv;
        public TextView countTv;
        public TextView valueTv;
    }

    /**
     * Renders one DenominationData per row and inflates a fresh view each time. A count of -1
     * shows " - " and the value is formatted with the "#,##,##,##0" pattern.
     */
    public class MyAdapter extends ArrayAdapter<DenominationData> {
        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int layoutId, List<DenominationData> list) {
            super(context, 0, list);
            this.layoutId = layoutId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            int count = data.getCount();
            // -1 is the marker for rows without a count; every row that setData() builds has a
            // real count.
            if (count != -1) {
                holder.countTv.setText(String.valueOf(count));
            } else {
                holder.countTv.setText(" - ");
            }
            String t = Utils.getFormattedPrice(data.getTotal(), "#,##,##,##0");
            if (Utils.isValidString(t)) {
                holder.valueTv.setText(t);
            }
            return view;
        }
    }

    /**
     * Posts the payment-init request, then posts the captured images if that succeeds. It reports
     * its outcome only through Globals.lastErrMsg and isLogout.
     */
    class QrPostTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {

        @Override
        protected void onPreExecute() {
            // Clears any progress dialog and stale error message before showing a new progress
            // dialog, so an older error cannot cancel this request.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        protected String doInBackground(TataInitPaymentReqModel... params) {
            try {
                String url = FingPayUtils.getTataCapitalInitPaymentUrl();
                String data = "";
                TataInitPaymentReqModel requestModel = params[0];
                // The JSON body is built only when the URL and the request model are both valid;
                // otherwise data stays empty and nothing is posted.
                if (Utils.isValidString(url) && requestModel != null) {
                    data = gson.toJson(requestModel);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream httpResponse = HttpRequest.postData(url, data, context);
                    if (httpResponse != null) {
                        GeneralResponse trResponse = (GeneralResponse) Utils.parseResponse(
                                httpResponse, GeneralResponse.class);
                        if (trResponse != null) {
                            Utils.logD(trResponse.toString());
                            // 10006 and 10018 force a logout
                            long code = trResponse.getStatusCode();

                            // The server's message goes into lastErrMsg and isLogout is set, so
                            // showErrorDialog builds a logout-style dialog.
                            if (code == 10006 || code == 10018) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                if (trResponse.isStatus()) {
                                    // Images go up only after the init request succeeded, the
                                    // notes box is ticked and at least one image exists.
                                    if (checked && Utils.isValidArrayList((ArrayList<Bitmap>) bitmaps)) {
                                        String imagesUrl = FingPayUtils.getIciciPostImagesUrl();
                                        IciciImagesModel model = new IciciImagesModel();
                                        // The upload is linked to the QR response through its
                                        // status id.
                                        model.setStatusId(qrResponseModel.getStatusId());
                                        List<String> list = new ArrayList<String>();
                                        for (Bitmap b : bitmaps) {
                                            String base64 = encodeTobase64(b);
                                            // Any image whose encoding comes back empty is
                                            // skipped, so the list may be shorter than bitmaps.
                                            if (Utils.isValidString(base64)) {
                                                list.add(base64);
                                            }
                                        }
                                        model.setImages(list);
                                        String imageData = imageGson.toJson(model);
                                        if (Utils.isValidString(imageData)) {
                                            InputStream imageResponse = HttpRequest.postData(imagesUrl, imageData, context);
                                            if (imageResponse != null) {
                                                GeneralResponse imagesResponse = (GeneralResponse) Utils.parseResponse(
                                                        imageResponse, GeneralResponse.class);
                                                if (imagesResponse != null) {
                                                    Utils.logD(imagesResponse.toString());
                                                    // A failed image upload sets lastErrMsg, which stops
                                                    // goNext() even though the payment init succeeded.
                                                    if (!imagesResponse.isStatus()) {
                                                        long scode = imagesResponse.getStatusCode();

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
                            }
                        } else {
                            // A response that cannot be parsed is reported with response_null only
                            // if no other message is already set.
                            if (!Utils.isValidString(Globals.lastErrMsg)) {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception's text is used only when no earlier, more specific message was
                // recorded.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            // The result is always null; onPostExecute relies on the globals instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Moves to the OTP screen only when no error was recorded; on error, showErrorDialog
            // has already dismissed the progress dialog.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true when lastErrMsg is empty. Otherwise it shows a non-cancelable alert built with
     * the logout flag, resets both the message and isLogout, and returns false.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        if (null != Globals.lastErrMsg && Globals.lastErrMsg.length() > 0) {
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
     * Hands the mobile number, the posted request and the QR response to the OTP screen and
     * finishes, so Back does not return here.
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsTataOtpScreen.class);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on, so a result set by
        // the OTP screen reaches whatever started this screen for a result.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        String mobile = mobileEt.getText().toString().trim();
        intent.putExtra("mobile", mobile);
        intent.putExtra("postmodel", paymentReqModel);
        intent.putExtra("RESP_MODEL", qrResponseModel);
        startActivity(intent);
        finish();
    }

}

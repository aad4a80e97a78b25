/*
 * Drives the agent's onboarding as separate server steps: mobile check, e-mail check, registration
 * and the KYC upload, each answered by its own callback class that is given this activity. The
 * flags change only through the public methods mobileAlreadyExist, emailAlreadyExist and
 * agentRegisterSuccess, and setRefreshDrawable turns them into enabled buttons, so registration
 * waits for both checks and the upload waits for registration or onlyKyc. Each of four image slots
 * is picked with a content chooser, turned into a file path for ImageLoadTask, and applyBitmap
 * keeps the result as Base64.
 */
package org.egram.aepslib.aeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsKycDocBody;
import org.egram.aepslib.apiService.Body.InsertKyc1Body;
import org.egram.aepslib.apiService.Body.InsertKyc2Body;
import org.egram.aepslib.apiService.Body.InsertKyc3Body;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import maha.AepsConstants;
import maha.AgentRegisterFirstCallback;
import maha.AgentRegisterSecondCallback;
import maha.AgentRegisterStatusCallback;
import maha.AgentRegisterThirdCallback;
import maha.ImageLoadTask;
import maha.MessageHelper;

/**
 * The agent's onboarding: mobile and e-mail checked, the registration, and the four KYC images
 * (ID front and back, face, thumb) sent for approval. Extras "BcId", "PhoneNumber", "ActivityName"
 * (the transaction to go on with), "onlyKyc" (registered already: the images may go at once) and
 * "Msg".
 */
public class AgentRegisterSecondActivity extends AppCompatActivity {
    /**
     * Picking image slot m uses request code 300 + m, so codes 301 to 304 come back to
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 300;

    public View rootLayout;
    public Context context;
    public View mobileProgress, emailProgress, registerProgress;
    public ImageView mobileStatusIcon, emailStatusIcon, registerStatusIcon;
    public Button mobileVerifyButton, emailVerifyButton, registerButton, statusButton;

    private EditText nameInput, mobileInput, emailInput, addressInput, pincodeInput;
    /**
     * The three arrays are indexed by slot 1 to 4 (front, back, face, thumb); index 0 stays empty
     * so that a slot number is its own index.
     */
    private final ImageView[] images = new ImageView[5];
    private final View[] progresses = new View[5];
    private final String[] encoded = new String[5];
    /**
     * onlyKyc is read from the intent once in onCreate; the other three flags start false.
     */
    private boolean mobileOk, emailOk, registered, onlyKyc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_agent_register);
        context = this;
        rootLayout = findViewById(R.id.aeps_ar_root);
        mobileProgress = findViewById(R.id.aeps_ar_mobile_progress);
        emailProgress = findViewById(R.id.aeps_ar_email_progress);
        registerProgress = findViewById(R.id.aeps_ar_register_progress);
        mobileStatusIcon = findViewById(R.id.aeps_ar_mobile_status);
        emailStatusIcon = findViewById(R.id.aeps_ar_email_status);
        registerStatusIcon = findViewById(R.id.aeps_ar_register_status);
        mobileVerifyButton = findViewById(R.id.aeps_ar_mobile_verify);
        emailVerifyButton = findViewById(R.id.aeps_ar_email_verify);
        registerButton = findViewById(R.id.aeps_ar_register);
        statusButton = findViewById(R.id.aeps_ar_status);
        nameInput = findViewById(R.id.aeps_ar_name);
        mobileInput = findViewById(R.id.aeps_ar_mobile);
        emailInput = findViewById(R.id.aeps_ar_email);
        addressInput = findViewById(R.id.aeps_ar_address);
        pincodeInput = findViewById(R.id.aeps_ar_pincode);
        int[] imageIds = {0, R.id.aeps_ar_front, R.id.aeps_ar_back, R.id.aeps_ar_face, R.id.aeps_ar_thumb};
        int[] progressIds = {0, R.id.aeps_ar_front_progress, R.id.aeps_ar_back_progress, R.id.aeps_ar_face_progress, R.id.aeps_ar_thumb_progress};
        for (int mode = 1; mode <= 4; mode++) {
            images[mode] = findViewById(imageIds[mode]);
            progresses[mode] = findViewById(progressIds[mode]);
            final int m = mode;
            images[mode].setOnClickListener(v -> pickImage(m));
        }
        onlyKyc = getIntent().getBooleanExtra("onlyKyc", false);
        ((TextView) findViewById(R.id.aeps_ar_message)).setText(getIntent().getStringExtra("Msg"));
        mobileVerifyButton.setOnClickListener(v -> checkMobile());
        emailVerifyButton.setOnClickListener(v -> checkEmail());
        registerButton.setOnClickListener(v -> register());
        statusButton.setOnClickListener(v -> sendKyc());
        // Sets the starting state: register is disabled, and the KYC button is enabled only when
        // onlyKyc is true.
        setRefreshDrawable();
    }

    private String bcId() {
        return getIntent().getStringExtra("BcId");
    }

    private void checkMobile() {
        String mobile = mobileInput.getText().toString().trim();
        // The number must be exactly 10 digits after trimming; 9 digits, for example, stop here
        // with a message and no request.
        if (!mobile.matches("[0-9]{10}")) {
            new MessageHelper().showMessage(rootLayout, "Please enter a 10 digit mobile number!", AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        // The button stays unclickable after this; nothing in this class makes it clickable again.
        mobileVerifyButton.setClickable(false);
        loading(mobileStatusIcon, false);
        loading(mobileProgress, true);
        ApiClient.getService().insertKyc1(new InsertKyc1Body(bcId(), mobile)).enqueue(new AgentRegisterFirstCallback(this));
    }

    private void checkEmail() {
        String email = emailInput.getText().toString().trim();
        // Checked against the platform's EMAIL_ADDRESS pattern; a failure ends here without a
        // request.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            new MessageHelper().showMessage(rootLayout, "Please enter a valid e-mail address!", AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        emailVerifyButton.setClickable(false);
        loading(emailStatusIcon, false);
        loading(emailProgress, true);
        ApiClient.getService().insertKyc2(new InsertKyc2Body(bcId(), email)).enqueue(new AgentRegisterSecondCallback(this));
    }

    private void register() {
        // Name and address must be non-blank and the pincode exactly six digits, so "110001"
        // passes and "11001" fails.
        if (nameInput.getText().toString().trim().isEmpty() || addressInput.getText().toString().trim().isEmpty()
                || !pincodeInput.getText().toString().trim().matches("[0-9]{6}")) {
            new MessageHelper().showMessage(rootLayout, "Please fill name, address and 6 digit pincode!", AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        registerButton.setClickable(false);
        loading(registerStatusIcon, false);
        loading(registerProgress, true);
        // The mobile and e-mail are read again from their fields, trimmed, at the moment of
        // sending.
        ApiClient.getService().insertKyc3(new InsertKyc3Body(bcId(), nameInput.getText().toString().trim(),
                mobileInput.getText().toString().trim(), emailInput.getText().toString().trim(),
                addressInput.getText().toString().trim(), pincodeInput.getText().toString().trim()))
                .enqueue(new AgentRegisterThirdCallback(this));
    }

    private void sendKyc() {
        // Every slot must hold its encoded image; a single missing slot stops the upload with a
        // message.
        for (int mode = 1; mode <= 4; mode++) {
            if (encoded[mode] == null) {
                new MessageHelper().showMessage(rootLayout, "Please add all four KYC images!", AepsConstants.SNACK_BAR_COLOR);
                return;
            }
        }
        // Disabled before the request, so a second tap cannot send the images twice.
        statusButton.setClickable(false);
        Dialog dialog = DashboardActivity.progressDialog(this);
        // The four images go in slot order, front, back, face and thumb, with the agent's phone
        // taken from the intent.
        ApiClient.getService().getKycDocs(new AepsKycDocBody(bcId(), getIntent().getStringExtra("PhoneNumber"),
                encoded[1], encoded[2], encoded[3], encoded[4])).enqueue(new AgentRegisterStatusCallback(this, dialog));
    }

    private void pickImage(int mode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE + mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the request code back into a slot; codes outside 301 to 304, cancelled picks and
        // empty results are ignored.
        int mode = requestCode - PICK_IMAGE;
        if (mode < 1 || mode > 4 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        String path;
        // A file URI already names a path; any other scheme is copied into the cache first, so
        // ImageLoadTask always gets a file path.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // One cache file per slot, so picking the same slot again overwrites its earlier copy.
            File file = new File(getCacheDir(), "kyc" + mode + ".img");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                // Any failure while opening or copying leaves the slot unchanged and shows this
                // message.
                new MessageHelper().showMessage(rootLayout, "Image could not be read!", AepsConstants.SNACK_BAR_COLOR);
                return;
            }
            path = file.getPath();
        }
        // The progress dialog is shown at once and handed to ImageLoadTask together with the path
        // and the slot.
        new ImageLoadTask(this, path, DashboardActivity.progressDialog(this), mode).execute();
    }

    public void loading(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The status icon shows whether the check passed. */
    public void setVisibility(View icon, boolean passed) {
        ((ImageView) icon).setImageResource(passed ? R.drawable.aeps_ic_ok : R.drawable.aeps_ic_fail);
    }

    /** After each reply: the buttons that the checks so far allow. */
    public void setRefreshDrawable() {
        // Registration needs both checks passed and no registration yet; for example, a passed
        // mobile with a failed e-mail keeps the button disabled.
        registerButton.setEnabled(mobileOk && emailOk && !registered);
        // The KYC upload opens after a registration, or from the start when onlyKyc is set.
        statusButton.setEnabled(registered || onlyKyc);
    }

    public void mobileAlreadyExist(boolean passed) {
        // These setters only change the flags; setRefreshDrawable must be called after them for
        // the buttons to follow.
        mobileOk = passed;
    }

    public void emailAlreadyExist(boolean passed) {
        emailOk = passed;
    }

    public void agentRegisterSuccess(boolean passed) {
        registered = passed;
    }

    /** A KYC image is read: it shows, and it is kept as Base64 JPEG for sending. */
    public void applyBitmap(Bitmap bitmap, int mode) {
        // Compression and encoding run on the calling thread; only the array and view updates are
        // posted to the UI thread.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 80, and NO_WRAP keeps the Base64 text on one line without line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        runOnUiThread(() -> {
            // Written on the UI thread, the same thread on which sendKyc reads it.
            encoded[mode] = image;
            images[mode].setImageBitmap(bitmap);
            images[mode].setVisibility(View.VISIBLE);
            progresses[mode].setVisibility(View.GONE);
        });
    }

    /**
     * Picks the largest power of two that keeps both sides at or above the requested size; options
     * must already hold outWidth and outHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // For a 4000x3000 image with 1000x1000 requested, 2 gives 2000x1500 and is kept, while 4
        // would give 1000x750, so the result is 2. An image smaller than requested gives 1.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static void setViewVisibility(AgentRegisterSecondActivity a, View view, boolean visible) {
        // Posted to the UI thread, so a background task can call it.
        a.runOnUiThread(() -> view.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    /**
     * In the slot getters, 1 is the front image, 2 the back, 3 the face and 4 the thumb, matching
     * the slot numbers that pickImage uses.
     */
    public static ImageView getFrontImage(AgentRegisterSecondActivity a) {
        return a.images[1];
    }

    public static ImageView getBackImage(AgentRegisterSecondActivity a) {
        return a.images[2];
    }

    public static ImageView getFaceImage(AgentRegisterSecondActivity a) {
        return a.images[3];
    }

    public static ImageView getThumbImage(AgentRegisterSecondActivity a) {
        return a.images[4];
    }

    public static View getFrontProgress(AgentRegisterSecondActivity a) {
        return a.progresses[1];
    }

    public static View getBackProgress(AgentRegisterSecondActivity a) {
        return a.progresses[2];
    }

    public static View getFaceProgress(AgentRegisterSecondActivity a) {
        return a.progresses[3];
    }

    public static View getThumbProgress(AgentRegisterSecondActivity a) {
        return a.progresses[4];
    }
}

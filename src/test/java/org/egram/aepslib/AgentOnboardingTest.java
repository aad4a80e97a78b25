/*
 * Drives the two agent set-up paths that pass through the BC OTP screen. An agent with status K is
 * sent on to the KYC upload screen, and the change-device tile leads to device registration. Both
 * paths share otpScreen, which submits the OTP the server last recorded for the host's phone. The
 * KYC test feeds one generated PNG to all four image pickers, then checks that the agent's status
 * moves to P with four documents stored. The device test checks the server's stored device fields
 * and the return to the dashboard.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;
import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;
import org.egram.aepslib.aeps.OtpTestingActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The agent's KYC after the BC OTP, and the change of the fingerprint device after its OTP. */
public class AgentOnboardingTest extends AepsTestBase {

    /**
     * Checks that the dashboard started the OTP screen, then enters the OTP most recently sent to
     * the host's phone, so the right code is used without knowing how it is made.
     */
    private OtpTestingActivity otpScreen(DashboardActivity d) {
        Intent toOtp = nextStarted(d);
        assertEquals(OtpTestingActivity.class.getName(), toOtp.getComponent().getClassName());
        OtpTestingActivity otp = open(OtpTestingActivity.class, toOtp);
        type(otp, R.id.aeps_otp_input, server.lastOtp("9876543210"));
        click(otp, R.id.aeps_otp_submit);
        return otp;
    }

    @Test
    public void agentWithoutKycSendsTheFourDocuments() throws Exception {
        // Per the asserts below, status K routes the agent through the BC OTP into KYC only.
        server.agents.get("BC1001").status = "K";
        DashboardActivity d = dashboard();
        click(d, R.id.aeps_dash_cw);
        // The position is supplied after the tile click; the flow goes on once it arrives.
        fixLocation();
        OtpTestingActivity otp = otpScreen(d);
        Intent toKyc = nextStarted(otp);
        assertEquals(AgentRegisterSecondActivity.class.getName(), toKyc.getComponent().getClassName());
        // The flag is asserted so the KYC screen is known to be opened for KYC alone.
        assertTrue(toKyc.getBooleanExtra("onlyKyc", false));

        AgentRegisterSecondActivity kyc = open(AgentRegisterSecondActivity.class, toKyc);
        // One small image file in the cache directory answers all four pickers.
        File image = new File(kyc.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 30 ARGB bitmap written as lossless PNG; it only has to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] views = {R.id.aeps_ar_front, R.id.aeps_ar_back, R.id.aeps_ar_face, R.id.aeps_ar_thumb};
        for (int id : views) {
            click(kyc, id);
            // Each image view starts a content picker for a result; the test returns the file URI
            // as if the user had chosen it.
            ShadowActivity.IntentForResult pick = shadowOf(kyc).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(kyc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            android.widget.ImageView view = kyc.findViewById(id);
            // The image loads asynchronously, so the test waits until the view holds a bitmap
            // before moving to the next view.
            waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        }
        click(kyc, R.id.aeps_ar_status);
        // The status changes on the server once the upload completes, and the four images arrive
        // as four KYC entries.
        waitFor(() -> "P".equals(server.agents.get("BC1001").status));
        assertEquals(4, server.agents.get("BC1001").kyc.size());
        waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView message = shown == null ? null : shown.findViewById(R.id.aeps_dialog_message);
            // Only the ending of the message is checked, so any text before it passes.
            return message != null && message.getText().toString().endsWith("Pending For Final Approval!");
        });
    }

    @Test
    public void newDeviceIsRegisteredAfterTheDeviceOtp() {
        DashboardActivity d = dashboard();
        click(d, R.id.aeps_dash_change_device);
        // Accepts the confirmation dialog that the change-device tile opens before the OTP is
        // sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.aeps_dialog_ok).performClick();
        OtpTestingActivity otp = otpScreen(d);
        Intent toDevice = nextStarted(otp);
        assertEquals(ChangeDeviceRegisterActivity.class.getName(), toDevice.getComponent().getClassName());

        ChangeDeviceRegisterActivity device = open(ChangeDeviceRegisterActivity.class, toDevice);
        ((Spinner) device.findViewById(R.id.aeps_cd_device)).setSelection(1);
        // Lets the spinner's selection listener run. Position 1 is the entry whose name the server
        // later stores, as asserted below.
        shadowOf(Looper.getMainLooper()).idle();
        type(device, R.id.aeps_cd_serial, "MFS-2231");
        type(device, R.id.aeps_cd_device_id, "DEV-77");
        click(device, R.id.aeps_cd_register);
        // Waits on the server's stored serial, then checks the device name taken from the spinner.
        waitFor(() -> "MFS-2231".equals(server.agents.get("BC1001").deviceSerial));
        assertEquals("Mantra MFS100", server.agents.get("BC1001").deviceName);
        // Both the OK button and the exact success text must be present before OK is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.aeps_dialog_ok) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.aeps_dialog_message)).getText().toString().equals("Device registered successfully"));
        ShadowDialog.getLatestDialog().findViewById(R.id.aeps_dialog_ok).performClick();
        Intent back = nextStarted(device);
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // After registration the dashboard is started again with fromReceipt set to true.
        assertTrue(back.getBooleanExtra("fromReceipt", false));
    }
}

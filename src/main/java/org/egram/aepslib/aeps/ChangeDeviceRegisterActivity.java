/*
 * Registers a replacement fingerprint device. The user picks a model from a spinner and types its
 * serial number and device id, and these are sent together with the "BcId" and "PhoneNumber"
 * extras. selectedDevice starts at the placeholder DEVICES[0]. The spinner's listener gets this
 * activity and can change the model through setSelectedDevice. refreshForm shows the note and
 * enables registration only once a real model is chosen. The server call's callback gets this
 * activity and a progress dialog. onRegisterResult shows the reply in a dialog whose OK listener
 * receives the status code.
 */
package org.egram.aepslib.aeps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsChangeDeviceRegisterBody;

import maha.ChangeDeviceCancelListener;
import maha.ChangeDeviceItemSelectedListener;
import maha.ChangeDeviceRegisterCallback;
import maha.ChangeDeviceRegisterClickListener;

/**
 * Registers a new fingerprint device for the agent after the device OTP: its model, serial
 * number and device id. Extras "BcId" and "PhoneNumber".
 */
public class ChangeDeviceRegisterActivity extends AppCompatActivity {
    /**
     * Entry 0 is the placeholder and is compared by equals; the chosen model's name string is what
     * the request sends.
     */
    private static final String[] DEVICES = {"Select Device", "Mantra MFS100", "Morpho MSO 1300 E3", "Startek FM220U", "Precision PB510"};

    private View rootLayout;
    private EditText firstField, secondField;
    private TextView thirdField;
    private Button registerButton;
    /**
     * Starting at the placeholder means the form counts as incomplete until a model is chosen.
     */
    private String selectedDevice = DEVICES[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_change_device);
        rootLayout = findViewById(R.id.aeps_cd_root);
        firstField = findViewById(R.id.aeps_cd_serial);
        secondField = findViewById(R.id.aeps_cd_device_id);
        thirdField = findViewById(R.id.aeps_cd_note);
        registerButton = findViewById(R.id.aeps_cd_register);
        Spinner spinner = findViewById(R.id.aeps_cd_device);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, DEVICES));
        spinner.setOnItemSelectedListener(new ChangeDeviceItemSelectedListener(this));
        registerButton.setOnClickListener(v -> register());
        // The first refresh hides the note and disables the button, because the placeholder is
        // selected.
        refreshForm(this);
    }

    private void register() {
        // Both values are trimmed, so fields holding only whitespace count as empty.
        String serial = firstField.getText().toString().trim(), deviceId = secondField.getText().toString().trim();
        // This check repeats the placeholder test and adds the two fields, which the enabled
        // button does not cover.
        if (selectedDevice.equals(DEVICES[0]) || serial.isEmpty() || deviceId.isEmpty()) {
            new AlertDialog.Builder(this).setMessage(R.string.aeps_fill_device)
                    .setPositiveButton(android.R.string.ok, new ChangeDeviceCancelListener(this)).show();
            return;
        }
        Dialog dialog = DashboardActivity.progressDialog(this);
        // The body takes, in order: BC id, phone number, model, serial number and device id.
        ApiClient.getService().registerNewDevice(new AepsChangeDeviceRegisterBody(getIntent().getStringExtra("BcId"),
                getIntent().getStringExtra("PhoneNumber"), selectedDevice, serial, deviceId))
                .enqueue(new ChangeDeviceRegisterCallback(this, dialog));
    }

    /** The server's answer; after a success, its button leads back to the dashboard. */
    public void onRegisterResult(String message, String statusCode) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.aeps_dialog_message);
        // Because the dialog is not cancelable, back and outside taps cannot close it; only the OK
        // listener can.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.aeps_dialog_message)).setText(message);
        // The cancel button is hidden, so OK is the only way out.
        dialog.findViewById(R.id.aeps_dialog_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new ChangeDeviceRegisterClickListener(this, statusCode, dialog));
        dialog.show();
    }

    /** Where the messages of the server's replies show. */
    public static View getActivityContext(ChangeDeviceRegisterActivity a) {
        return a.rootLayout;
    }

    public static Context getDashboardContext(ChangeDeviceRegisterActivity a) {
        return a;
    }

    public static String[] getDeviceNames(ChangeDeviceRegisterActivity a) {
        // Returns the shared static array itself, so a change made by a caller changes the list
        // for every instance.
        return DEVICES;
    }

    public static void setSelectedDevice(ChangeDeviceRegisterActivity a, String device) {
        a.selectedDevice = device;
    }

    public static EditText getFirstField(ChangeDeviceRegisterActivity a) {
        return a.firstField;
    }

    public static EditText getSecondField(ChangeDeviceRegisterActivity a) {
        return a.secondField;
    }

    public static TextView getThirdField(ChangeDeviceRegisterActivity a) {
        return a.thirdField;
    }

    /** With a model chosen: the note on where its numbers are, and the register button. */
    public static void refreshForm(ChangeDeviceRegisterActivity a) {
        boolean chosen = !a.selectedDevice.equals(DEVICES[0]);
        a.thirdField.setVisibility(chosen ? View.VISIBLE : View.GONE);
        // The text is filled even while the note is hidden; with the placeholder it names "Select
        // Device" but stays GONE.
        a.thirdField.setText(a.getString(R.string.aeps_device_note, a.selectedDevice));
        a.registerButton.setEnabled(chosen);
    }
}

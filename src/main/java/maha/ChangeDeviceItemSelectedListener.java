/*
 * Reacts to a device choice in a list on the change-device screen by recording the chosen device
 * name, wiping the form's inputs and redrawing the form.
 */
package maha;

import android.view.View;
import android.widget.AdapterView;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ChangeDeviceRegisterActivity activity;

    public ChangeDeviceItemSelectedListener(ChangeDeviceRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The position indexes straight into the device-name array, so the adapter's item order
        // must match that array or the wrong device is stored.
        ChangeDeviceRegisterActivity.setSelectedDevice(activity, ChangeDeviceRegisterActivity.getDeviceNames(activity)[pos]);
        ChangeDeviceRegisterActivity.getFirstField(activity).setText("");
        ChangeDeviceRegisterActivity.getSecondField(activity).setText("");
        ChangeDeviceRegisterActivity.getThirdField(activity).setVisibility(View.GONE);
        ChangeDeviceRegisterActivity.refreshForm(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

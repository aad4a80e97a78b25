/*
 * Click listener that passes every click to the static MobileVerActivity.handleSubmit for the
 * activity it was created with.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.MobileVerActivity;

public class MobileVerSubmitListener implements View.OnClickListener {
    private final MobileVerActivity activity;
    public MobileVerSubmitListener(MobileVerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        MobileVerActivity.handleSubmit(activity);
    }
}

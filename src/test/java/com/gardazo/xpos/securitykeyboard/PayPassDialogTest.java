/*
 * Opens PayPassDialog on a bare activity, types on its key pad and checks both the stored PIN and
 * the masked text shown.
 */
package com.gardazo.xpos.securitykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayPassDialogTest {

    @Test
    public void showsTheKeyboardThatTypesMaskedPin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor shows the dialog itself; no show() call is made.
        PayPassDialog dialog = new PayPassDialog(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PayPassView view = dialog.getPayView();
        // In the pay view, child 2 is the key pad and child 1 is the masked text.
        GridLayout pad = (GridLayout) view.getChildAt(2);
        for (int key : new int[]{0, 1, 2, 3, 11, 10}) { // 1 2 3 4 Del 0
            ((Button) pad.getChildAt(key)).performClick();
        }
        // The Del press removes the 4, so "123" and then "0" remain.
        assertEquals("1230", view.getPwd());
        // One mask dot is shown per stored digit, four in all.
        assertEquals("\u25CF\u25CF\u25CF\u25CF", ((TextView) view.getChildAt(1)).getText().toString());
        dialog.dismiss();
    }
}

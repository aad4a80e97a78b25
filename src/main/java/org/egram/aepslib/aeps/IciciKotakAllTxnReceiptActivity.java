/*
 * Shows one transaction's receipt through ReceiptScreen, then animates its text view in. A
 * slide-in animation is loaded from resources, given a DampedOscillationInterpolator, and handed
 * with the activity to a ReceiptAnimationRunnable posted on the view.
 */
package org.egram.aepslib.aeps;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.R;

import maha.DampedOscillationInterpolator;
import maha.ReceiptAnimationRunnable;

/** The receipt of one of the last transactions, sliding in with a little bounce. */
public class IciciKotakAllTxnReceiptActivity extends AppCompatActivity {
    private View receiptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReceiptScreen.show(this, R.string.aeps_receipt_title);
        receiptView = findViewById(R.id.aeps_receipt_text);
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        slide.setInterpolator(new DampedOscillationInterpolator(0.2, 20));
        // Posting defers the runnable until the view is attached to the window, which happens
        // after onCreate has returned.
        receiptView.post(new ReceiptAnimationRunnable(this, slide));
    }

    /**
     * Lets code outside the class that only holds the activity, such as that runnable, read the
     * private receipt view.
     */
    public static View getReceiptView(IciciKotakAllTxnReceiptActivity a) {
        return a.receiptView;
    }
}

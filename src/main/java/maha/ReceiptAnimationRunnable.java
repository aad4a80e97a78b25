/*
 * Starts the given animation on the receipt view of the receipt screen. The animation only begins
 * when this Runnable is run.
 */
package maha;

import android.view.animation.Animation;

import org.egram.aepslib.aeps.IciciKotakAllTxnReceiptActivity;

public class ReceiptAnimationRunnable implements Runnable {
    public final IciciKotakAllTxnReceiptActivity activity;
    public final Animation animation;

    public ReceiptAnimationRunnable(IciciKotakAllTxnReceiptActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        IciciKotakAllTxnReceiptActivity.getReceiptView(activity).startAnimation(animation);
    }
}

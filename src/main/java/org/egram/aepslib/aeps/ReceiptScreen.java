/*
 * Each receipt activity calls show once in onCreate. After that its layout, text and done button
 * are ready, and its result is already set.
 */
package org.egram.aepslib.aeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.egram.aepslib.R;

import java.util.TreeSet;

/**
 * What the receipt screens share: the transaction's extras as lines, and the same extras (less
 * the fingerprint options) as the flow's result, RESULT_OK, for the host that opened the
 * dashboard.
 */
public class ReceiptScreen {

    public static void show(Activity activity, int title) {
        activity.setContentView(R.layout.aeps_activity_receipt);
        ((TextView) activity.findViewById(R.id.aeps_receipt_title)).setText(title);
        // A copy, so removing the fingerprint keys leaves the intent's own extras untouched; with
        // no extras the screen shows no lines and the result carries none.
        Bundle extras = activity.getIntent().getExtras() == null ? new Bundle() : new Bundle(activity.getIntent().getExtras());
        extras.remove("pidData");
        extras.remove("IciciPidData");
        StringBuilder lines = new StringBuilder();
        // TreeSet sorts the keys, so the lines come out alphabetically whatever order the bundle
        // holds; trim then drops the last newline.
        for (String key : new TreeSet<>(extras.keySet())) {
            lines.append(key).append(": ").append(extras.get(key)).append('\n');
        }
        ((TextView) activity.findViewById(R.id.aeps_receipt_text)).setText(lines.toString().trim());
        // Set now rather than on done, so leaving by back returns the same RESULT_OK and extras.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(extras));
        activity.findViewById(R.id.aeps_receipt_done).setOnClickListener(v -> activity.finish());
    }
}

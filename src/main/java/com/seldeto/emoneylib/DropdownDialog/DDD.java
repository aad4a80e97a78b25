/*
 * Wraps an AlertDialog single-choice list. The caller passes the rows and the current pick, and a
 * tap closes the dialog and reports the row's index, its text and the anchor view to the callback.
 */
package com.seldeto.emoneylib.DropdownDialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/** A pick-one list shown for a drop-down field; the picked row goes to the callback. */
public class DDD {
    private final Activity activity;

    public interface ClickDropDownItem {
        void onClick(int clickPosition, String value, Object object);
    }

    public DDD(Activity activity) {
        this.activity = activity;
    }

    public void showDropDownPopup(View anchor, int selectedPos, ArrayList<String> items, ClickDropDownItem clickDropDownItem) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[0]), selectedPos, (dialog, which) -> {
                    dialog.dismiss();
                    // The text is read from the live list at tap time, not from the array copied
                    // when the dialog opened.
                    clickDropDownItem.onClick(which, items.get(which), anchor);
                })
                .show();
    }
}

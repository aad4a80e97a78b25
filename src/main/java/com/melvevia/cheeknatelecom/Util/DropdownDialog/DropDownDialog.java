package com.melvevia.cheeknatelecom.Util.DropdownDialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melvevia.cheeknatelecom.Api.Object.FasTagClassList;

import java.util.ArrayList;

/**
 * A pick list opened from a field: the item chosen is handed back with its position and text.
 */
public class DropDownDialog {
    private final Activity mActivity;

    public interface ClickDropDownItem {
        void onClick(int clickPosition, String value, Object object);
    }

    public interface ClickDropDownTagClassItem {
        void onClick(int clickPosition, String value, FasTagClassList object);
    }

    public DropDownDialog(Activity activity) {
        mActivity = activity;
    }

    public void showDropDownPopup(View anchor, int selectedPosition, ArrayList<String> items, ClickDropDownItem callBack) {
        new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(items.toArray(new String[0]), selectedPosition, (dialog, which) -> {
                    dialog.dismiss();
                    callBack.onClick(which, items.get(which), items.get(which));
                })
                .show();
    }

    /** The FASTag vehicle classes, shown by their description. */
    public void showDropDownPopupTagClss(View anchor, int selectedPosition, ArrayList<FasTagClassList> items, ClickDropDownTagClassItem callBack) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).getDecriotion();
        new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(names, selectedPosition, (dialog, which) -> {
                    dialog.dismiss();
                    callBack.onClick(which, names[which], items.get(which));
                })
                .show();
    }
}

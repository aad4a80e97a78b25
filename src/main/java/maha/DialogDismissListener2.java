/*
 * View click handler that just dismisses the dialog it was built with. The MessageHelper passed in
 * is stored, but onClick never reads it.
 */
package maha;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener2 implements View.OnClickListener {
    public final MessageHelper messageHelper;
    public final Dialog dialog;

    public DialogDismissListener2(MessageHelper messageHelper, Dialog dialog) {
        this.messageHelper = messageHelper;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

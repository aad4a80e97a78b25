/*
 * Shows a message in the custom_popup layout with yes and no buttons, and both buttons dismiss the
 * dialog first. After that, yes calls removeImage on the owning activity, which is found by
 * testing it against four screen classes in turn. For any other activity, yes does nothing beyond
 * dismissing.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.CmsConfidencePetroleumAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciDenominationsScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalScreen;
import com.selbetix.ubercms_bc_sdk.R;

/**
 * Yes/no question of the photo screens ("delete this image?"): yes removes the selected image.
 */
public class CustomDialog2 extends Dialog {

    private final Activity activity;
    private final String msg;

    public CustomDialog2(Activity activity, String msg) {
        // The owning activity serves both as the dialog's context and as the target of
        // removeImage.
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_popup);

        TextView messageTv = findViewById(R.id.tv_message);
        messageTv.setText(msg);

        Button yesBtn = findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before removeImage, so the dialog is already closing when the
                // screen updates.
                dismiss();
                // Each screen that shows this dialog needs its own branch in this chain; without
                // one, yes only dismisses the dialog.
                if (activity instanceof CmsIciciAgentScreen) {
                    ((CmsIciciAgentScreen) activity).removeImage();
                } else if (activity instanceof CmsConfidencePetroleumAgentScreen) {
                    ((CmsConfidencePetroleumAgentScreen) activity).removeImage();
                } else if (activity instanceof CmsTataCapitalScreen) {
                    ((CmsTataCapitalScreen) activity).removeImage();
                } else if (activity instanceof CmsIciciDenominationsScreen) {
                    ((CmsIciciDenominationsScreen) activity).removeImage();
                }
            }
        });
        Button noBtn = findViewById(R.id.btn_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only dismisses, and nothing on the screen changes.
                dismiss();
            }
        });
    }
}

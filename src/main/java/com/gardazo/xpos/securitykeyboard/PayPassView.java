package com.gardazo.xpos.securitykeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a94585.myapplication.R;

/**
 * The secure PIN keyboard of the pay dialog: a masked PIN line over a 4 x 3 digit pad whose keys
 * type, clear and delete. The digits stay in the view; only dots are shown.
 */
public class PayPassView extends LinearLayout {
    static final int MAX_LENGTH = 6;
    private final StringBuilder pwd = new StringBuilder();
    private final TextView pwdView;

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.mf_paypass_title);
        title.setGravity(Gravity.CENTER);
        addView(title);
        pwdView = new TextView(context);
        pwdView.setGravity(Gravity.CENTER);
        pwdView.setTextColor(getResources().getColor(R.color.mf_paypass_text));
        pwdView.setTextSize(24);
        addView(pwdView);
        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
                context.getString(R.string.mf_paypass_clear), "0", context.getString(R.string.mf_paypass_delete)};
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            Button key = new Button(context);
            key.setText(keys[i]);
            key.setBackgroundColor(getResources().getColor(R.color.mf_paypass_key));
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(index);
                }
            });
            pad.addView(key);
        }
        addView(pad);
    }

    void press(int index) {
        if (index == 9) {
            pwd.setLength(0);
        } else if (index == 11) {
            if (pwd.length() > 0) {
                pwd.setLength(pwd.length() - 1);
            }
        } else if (pwd.length() < MAX_LENGTH) {
            pwd.append(index == 10 ? '0' : (char) ('1' + index));
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pwd.length(); i++) {
            dots.append('\u25CF');
        }
        pwdView.setText(dots);
    }

    /** The PIN typed so far. */
    public String getPwd() {
        return pwd.toString();
    }
}

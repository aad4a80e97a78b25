/*
 * Shows the outcome of a confirmed payment and returns the stored payment response to the caller
 * when the print button is tapped. close copies the response's status and message, and any
 * non-blank transaction id and timestamp, into the result Intent. A null response sends
 * RESULT_CANCELED instead. showData treats status code 10000 in Globals.confirmresponse as success
 * and plays a matching sound. play needs notification-policy access; without it, play opens the
 * settings screen, and onActivityResult retries the sound when that screen returns RESULT_OK.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponseModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

public class Successscreen extends Activity {


    private Button printBtn;

    private boolean isSuccess = true;
    private long status;
    private int audioId;
    /**
     * This request code links the settings request made in play to the retry in onActivityResult.
     */
    public static final int DND_REQUEST   = 1;
    private ImageView statusIv;
    private TextView balanceTv, balanceETv, statusTv,transIdTv,headingTv;
    private LinearLayout miniStatementLayout,mainLayout;
    private ListView miniStatementLv;
    private int type;
    private Context context;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_print_receipt){
                // The response comes from Globals. A null value produces a cancelled result
                // instead of a payment result.
                close(Globals.paymentResponse);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_screen);
        context =this;
        mainLayout = findViewById(R.id.layout_main);
        statusTv = findViewById(R.id.tv_status_msg);

        printBtn = findViewById(R.id.btn_print_receipt);
        printBtn.setOnClickListener(listener);

    }

    private void showData() {

        if (Globals.confirmresponse != null) {
            mainLayout.setVisibility(View.VISIBLE);

            if (Globals.confirmresponse != null) {
                status = Globals.confirmresponse.getStatusCode();
                // Only status code 10000 counts as success. Any other code shows the server's
                // message and plays the beep sound.
                isSuccess = status == 10000;
            }
            if (isSuccess) {
                statusTv.setText(getString(R.string.success));
                statusIv.setImageResource(R.drawable.right_icon);

                audioId = R.raw.msgs;
                play(audioId);
                printBtn.setVisibility(View.VISIBLE);

            } else {
                statusTv.setText(Globals.confirmresponse.getMessage());


                audioId = R.raw.beep;
                play(audioId);
                printBtn.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * The sound plays only once notification-policy access has been granted. Otherwise the user is
     * sent to grant it, and audioId is remembered for the retry.
     */
    private void play(int audioId) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                Utils.playAudioList(context,audioId);

            } else {
                // Ask the user to grant access
                try {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivityForResult(intent, DND_REQUEST);
                } catch (Exception e) {
                    Utils.logE(e.toString());
                }
            }
        } catch (Exception ex) {
            Utils.logE(ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sound is replayed only for this request code and a RESULT_OK return.
        if (requestCode == DND_REQUEST && resultCode == RESULT_OK) {
            play(audioId);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends the screen. TRANS_STATUS mirrors response.isStatus(), and the optional extras are added
     * only when they are non-blank.
     */
    public void close(PaymentResponse response) {
        if (response == null) {
            Utils.logD("Result cancelled");
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        Utils.logD("close : " + response.toString());

        String msg = response.getMessage();
        Toast.makeText(context,"message :"+msg,Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();

        intent.putExtra("TRANS_STATUS", response.isStatus());
        Utils.logD("TRANS_STATUS : " + true);
        intent.putExtra("MESSAGE", msg);
        Utils.logD("MESSAGE : " + msg);

        PaymentResponseModel responseModel = response.getData();
        // If the response has no data, the result carries only status and message, with no TXN_ID
        // or TRANS_TIMESTAMP.
        if (responseModel != null) {
            String txnId = responseModel.getMerchantTxnId();
            if (Utils.isValidString(txnId)) {
                intent.putExtra("TXN_ID", txnId);
                Utils.logD("TX_ID : " + txnId);

            }

            String timeStamp = responseModel.getTransactionTimestamp();
            if (Utils.isValidString(timeStamp)) {
                intent.putExtra("TRANS_TIMESTAMP", timeStamp);
                Utils.logD("TRANS_TIMESTAMP : " + timeStamp);
            }
        }


        if (response != null) {
            Utils.logD("Result ok");
            // A non-null response returns RESULT_OK even when its status is false. The caller
            // tells the two apart with TRANS_STATUS.
            setResult(Activity.RESULT_OK, intent);
        } else {
            Utils.logD("Result cancelled");
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }
}

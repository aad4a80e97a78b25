/*
 * Handles the reply to a customer check started from MobileVerifyActivity for the number in
 * editMobileVerify. On HTTP 200 with a non-empty list, the first entry's status code picks the
 * route: "001" opens the transaction screen named by the TransactionType extra, "002" opens
 * CustomerRegisterActivity, and any other code shows that entry's message. Both routes forward the
 * pending result to the new screen, finish MobileVerifyActivity and call finishFlow. Failures,
 * empty bodies and non-200 codes show a snackbar, and the progress dialog is dismissed on every
 * path.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.BalanceInquiryActivity;
import org.egram.aepslib.aeps.CashWithdrawActivity;
import org.egram.aepslib.aeps.CustomerRegisterActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerCheckCallback implements Callback<ArrayList<CustomerDetailsResponse>> {

    public final MobileVerifyActivity activity;
    public final Dialog dialog;
    /**
     * The number checked is passed on as the edit_mobile_verify extra to whichever screen opens
     * next.
     */
    public final String editMobileVerify;

    public CustomerCheckCallback(MobileVerifyActivity activity, Dialog dialog, String editMobileVerify) {
        this.activity = activity;
        this.dialog = dialog;
        this.editMobileVerify = editMobileVerify;
    }

    @Override
    public void onFailure(Call<ArrayList<CustomerDetailsResponse>> call, Throwable t) {
        // On a network or conversion failure, the dialog closes and a connection message shows.
        // MobileVerifyActivity is not finished, so the check can be tried again.
        dialog.dismiss();
        MessageHelper messageHelper = new MessageHelper();
        messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<CustomerDetailsResponse>> call, Response<ArrayList<CustomerDetailsResponse>> response) {
        try {
            if (response.code() == 200) {
                if (response.body() != null && !response.body().isEmpty()) {
                    // Only the first list entry is read. A null StatusCode throws inside the try
                    // block and ends in the generic error message.
                    if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                        dialog.dismiss();
                        Intent i = new Intent();
                        // The target class is chosen by a case-insensitive match on
                        // TransactionType. If that extra is missing, equalsIgnoreCase throws
                        // NullPointerException, which the catch below turns into the generic
                        // message.
                        if(activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("CashWithdrawActivity")) {
                            i = new Intent(MobileVerifyActivity.getContext(activity), CashWithdrawActivity.class);
                        }else if(activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("IciciCashWithdrawActivity")) {
                            i = new Intent(MobileVerifyActivity.getContext(activity), IciciCashWithdrawActivity.class);
                        }else if(activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("KotakCashWithdrawActivity")) {
                            i = new Intent(MobileVerifyActivity.getContext(activity), KotakCashWithdrawActivity.class);
                        }else if(activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("BalanceInquiryActivity")) {
                            i = new Intent(MobileVerifyActivity.getContext(activity), BalanceInquiryActivity.class);
                        }else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("IciciBalanceInquiryActivity")) {
                            i = new Intent(MobileVerifyActivity.getContext(activity), IciciBalanceInquiryActivity.class);
                        }else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("IciciMiniStatementActivity")) {
                            i = new Intent(MobileVerifyActivity.getContext(activity), IciciBalanceInquiryActivity.class);
                        }else if(activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("KotakBalanceInquiryActivity")){
                            i = new Intent(MobileVerifyActivity.getContext(activity), KotakBalanceInquiryActivity.class);
                        }
                        // TransactionType is passed on unchanged. This lets the next screen tell
                        // IciciMiniStatementActivity apart from IciciBalanceInquiryActivity, even
                        // though both open IciciBalanceInquiryActivity.
                        i.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                        i.putExtra("customerName", response.body().get(0).getCustName());
                        // Two PID option XML strings are attached. They differ only in the format
                        // attribute: 1 in pidData and 0 in IciciPidData.
                        i.putExtra("pidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                        i.putExtra("IciciPidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                        i.putExtra("edit_mobile_verify", editMobileVerify);
                        // FLAG_ACTIVITY_FORWARD_RESULT makes the new screen deliver its result to
                        // whoever started MobileVerifyActivity. That is why MobileVerifyActivity
                        // can finish right after starting it.
                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(i);
                        activity.finish();
                        MessageHelper messageHelper = new MessageHelper();
                        messageHelper.finishFlow(activity);
                    } else if (response.body().get(0).getStatusCode().equalsIgnoreCase("002")) {
                        dialog.dismiss();
                        // The registration screen gets the same number and TransactionType, and
                        // the result is forwarded the same way as on the 001 route.
                        Intent i = new Intent(MobileVerifyActivity.getContext(activity), CustomerRegisterActivity.class);
                        i.putExtra("edit_mobile_verify", editMobileVerify);
                        i.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(i);
                        activity.finish();
                        MessageHelper messageHelper = new MessageHelper();
                        messageHelper.finishFlow(activity);
                    } else {
                        // Any other status code shows the server's message. Appending "" turns a
                        // null message into the text "null" instead of throwing.
                        MessageHelper messageHelper = new MessageHelper();
                        messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), response.body().get(0).getMessage() + "", AepsConstants.SNACK_BAR_COLOR);
                    }
                } else {
                    MessageHelper messageHelper = new MessageHelper();
                    messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Data not found!", AepsConstants.SNACK_BAR_COLOR);
                }
            } else {
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);

            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageHelper messageHelper = new MessageHelper();
            messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
        }
        // Runs after every branch, including the catch. The dialog therefore closes on every path,
        // even where a success branch already dismissed it.
        dialog.dismiss();
    }
}

/*
 * Handles the reply to the OTP submission sent from OtpTestingActivity and, on success, moves the
 * user to the transaction screen named by the incoming intent's TransactionType extra. onResponse
 * dismisses the given dialog, checks for HTTP 200 and a first list element whose status code is
 * "001", and maps TransactionType to a case number. It then starts the matching activity with the
 * customer name, a PidOptions XML string and the forwarded edit_mobile_verify extra, and finishes
 * the OTP screen. Every other outcome shows a snackbar on the OTP screen's root layout; onFailure
 * covers calls that got no response.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.BalanceInquiryActivity;
import org.egram.aepslib.aeps.CashWithdrawActivity;
import org.egram.aepslib.aeps.OtpTestingActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpTransactionCallback implements Callback<ArrayList<CustomerResponse>> {
    public final OtpTestingActivity activity;

    /**
     * Dismissed at the start of onResponse, again in its exception handler, and in onFailure.
     */
    public final Dialog dialog;

    public OtpTransactionCallback(OtpTestingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ArrayList<CustomerResponse>> call, Response<ArrayList<CustomerResponse>> response) {
        try {
            dialog.dismiss();
            if (response.code() == 200) {
                // An empty or missing body returns with no message at all, leaving the user on the
                // OTP screen with the dialog already closed.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                }
                // Only the first element is read. A null status code throws NullPointerException,
                // which the catch below turns into the generic error snackbar.
                if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                    dialog.dismiss();
                    int transactionCase = -1;
                    // Switching on a String throws NullPointerException when the TransactionType
                    // extra is missing, which also lands in the catch. A value that matches none
                    // of the five names leaves transactionCase at -1, so no screen opens but the
                    // snackbar after the switch still shows.
                    switch (activity.getIntent().getStringExtra("TransactionType")) {
                        case "CashWithdrawActivity":
                            transactionCase = 0;
                            break;
                        case "BalanceInquiryActivity":
                            transactionCase = 1;
                            break;
                        case "IciciCashWithdrawActivity":
                            transactionCase = 2;
                            break;
                        case "IciciBalanceInquiryActivity":
                            transactionCase = 3;
                            break;
                        case "IciciMiniStatementActivity":
                            transactionCase = 4;
                            break;
                    }
                    // Cases 0 and 1 send the PidOptions string under "pidData" with format="1",
                    // case 2 under "pidData" with format="0", and cases 3 and 4 under
                    // "IciciPidData" with format="0".
                    switch (transactionCase) {
                        case 0:
                            Intent i = new Intent(OtpTestingActivity.getActivityContext(activity), CashWithdrawActivity.class);
                            // The incoming TransactionType is passed on unchanged, so the next
                            // screen sees the same value this switch used.
                            i.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                            i.putExtra("customerName", response.body().get(0).getCustName());
                            i.putExtra("pidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                            i.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify"));
                            // With FORWARD_RESULT, a result set by the new activity goes to
                            // whatever started this OTP screen for a result, since this screen
                            // finishes right after.
                            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(i);
                            // Finishing removes the OTP screen from the back stack, so Back from
                            // the transaction screen does not return to it.
                            activity.finish();
                            new MessageHelper().showError(activity);
                            break;
                        case 1:
                            Intent i1 = new Intent(OtpTestingActivity.getActivityContext(activity), BalanceInquiryActivity.class);
                            i1.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                            i1.putExtra("customerName", response.body().get(0).getCustName());
                            i1.putExtra("pidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                            i1.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify"));
                            i1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(i1);
                            activity.finish();
                            new MessageHelper().showError(activity);
                            break;
                        case 2:
                            Intent i2 = new Intent(OtpTestingActivity.getActivityContext(activity), IciciCashWithdrawActivity.class);
                            i2.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                            i2.putExtra("customerName", response.body().get(0).getCustName());
                            i2.putExtra("pidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                            i2.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify"));
                            i2.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(i2);
                            activity.finish();
                            new MessageHelper().showError(activity);
                            break;
                        case 3:
                            Intent i3 = new Intent(OtpTestingActivity.getActivityContext(activity), IciciBalanceInquiryActivity.class);
                            i3.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                            i3.putExtra("customerName", response.body().get(0).getCustName());
                            i3.putExtra("IciciPidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                            i3.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify"));
                            i3.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(i3);
                            activity.finish();
                            new MessageHelper().showError(activity);
                            break;
                        case 4:
                            // IciciMiniStatementActivity requests open IciciBalanceInquiryActivity
                            // with the same extras as case 3; only the forwarded TransactionType
                            // tells the two apart.
                            Intent i4 = new Intent(OtpTestingActivity.getActivityContext(activity), IciciBalanceInquiryActivity.class);
                            i4.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                            i4.putExtra("customerName", response.body().get(0).getCustName());
                            i4.putExtra("IciciPidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");
                            i4.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify"));
                            i4.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(i4);
                            activity.finish();
                            new MessageHelper().showError(activity);
                            break;
                    }
                    // Runs for every "001" reply after the switch, even when no screen was opened;
                    // a null message is shown as an empty string.
                    new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), response.body().get(0).getMessage() != null ? response.body().get(0).getMessage() : "",
                            AepsConstants.SNACK_BAR_COLOR
                    );
                } else {
                    // Here "" + null displays the text "null" rather than an empty snackbar.
                    new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), "" + response.body().get(0).getMessage(), AepsConstants.SNACK_BAR_COLOR);
                }

            } else {
                // Any HTTP code other than 200 gets this fixed message; the body is not read.
                new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
            }

        } catch (Exception e) {
            // Catches the NullPointerExceptions described above and other exceptions in the
            // handling, and still closes the dialog.
            dialog.dismiss();
            new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            e.printStackTrace();
        }

    }


    @Override
    public void onFailure(Call<ArrayList<CustomerResponse>> call, Throwable t) {
        // No response exists here, so only the fixed connection message is shown.
        dialog.dismiss();
        new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }
}

/*
 * Retrofit callback that checks, before a transaction screen opens, whether the requested
 * transaction type may run, and routes the user from the dashboard accordingly. It reads only the
 * first DeviceStatusResponse. It saves that entry's device id into SessionData as the bank code
 * and rejects a type whose per-service flag is "false". For status code "001" it picks the bank
 * branch whose live flag and bank name match, then opens MobileVerActivity or MobileVerifyActivity
 * with the type as an extra. Approval status "P" shows a pending dialog, "K" hands off to
 * DashboardActivity.redirectToKyc, and other outcomes show a snackbar. The progress dialog is
 * dismissed before each visible outcome except the "K" hand-off, which receives it.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.aeps.MobileVerActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionStatusCallback implements Callback<ArrayList<DeviceStatusResponse>> {

    public final DashboardActivity dashboardActivity;
    /**
     * Matched ignoring case against fixed names such as "CashWithdrawActivity" or
     * "KotakMiniStatementActivity"; each bank branch below accepts only the names with its own
     * prefix (none, Icici or Kotak).
     */
    public final String transactionType;
    /**
     * Compared ignoring case with the dashboard's default, Icici and Kotak bank names to pick a
     * branch; if it equals none of them, or the matching branch's live flag is false, the "not
     * available" snackbar is shown.
     */
    public final String bankName;
    /**
     * bcId and phoneNumber are used only for the KYC redirect.
     */
    public final String bcId;
    public final String phoneNumber;
    public final Dialog dialog;

    public TransactionStatusCallback(DashboardActivity dashboardActivity, String transactionType
            , Dialog dialog, String bankName, String bcId, String phoneNumber) {
        this.dashboardActivity = dashboardActivity;
        this.transactionType = transactionType;
        this.dialog = dialog;
        this.bankName = bankName;
        this.bcId = bcId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onFailure(Call<ArrayList<DeviceStatusResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showMessage(DashboardActivity.getRootLayout(dashboardActivity),
                "Connection Problem.Please try again later.",
                AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<DeviceStatusResponse>> call, Response<ArrayList<DeviceStatusResponse>> response) {

        // A non-200 code skips the body entirely and shows the server-error snackbar.
        if (response.code() == 200) {
            // An empty or null body throws at the first get(0) and is handled by the catch as a
            // generic error.
            try {
                String title = "", msg = "", action = "";
                // An empty device id stores "" and anything else stores its string form; a null id
                // throws here and lands in the catch before any other check runs.
                SessionData.getInstance().setBankCode(response.body().get(0)
                        .getDeviceId().equals("") ? ""
                        : "" + response.body().get(0).getDeviceId());
                // A service switched off for the requested transaction type is reported as unavailable
                boolean transact = true;
                // Only the four plain type names are tested here, so Icici and Kotak names never
                // match, and their flags are checked only inside their branches. Example: type
                // "CashDepositActivity" with getCdCode() returning "FALSE" sets transact to false
                // and fills the Cash Deposit message. A flag that is neither "true" nor "false"
                // passes this step.
                if (transactionType.equalsIgnoreCase("CashWithdrawActivity")
                        && response.body().get(0).getCwCode().equalsIgnoreCase("false")) {
                    transact = false;
                    title = "Sorry!";
                    msg = "Cash Withdraw is currently unavailable!";
                } else if (transactionType.equalsIgnoreCase("CashDepositActivity")
                        && response.body().get(0).getCdCode().equalsIgnoreCase("false")) {
                    transact = false;
                    title = "Sorry!";
                    msg = "Cash Deposit is currently unavailable!";
                } else if (transactionType.equalsIgnoreCase("BalanceInquiryActivity")
                        && response.body().get(0).getBeCode().equalsIgnoreCase("false")) {
                    transact = false;
                    title = "Sorry!";
                    msg = "Balance Inquiry is currently unavailable!";
                } else if (transactionType.equalsIgnoreCase("MiniStatementActivity")
                        && response.body().get(0).getMsCode().equalsIgnoreCase("false")) {
                    transact = false;
                    title = "Sorry!";
                    msg = "Mini Statement is currently unavailable!";
                }

                // A disabled service takes priority over every status check below; action stays
                // empty for this dialog.
                if (!transact) {
                    dialog.dismiss();
                    dashboardActivity.showStatusDialog(title, msg, action);
                } else if (response.body().get(0).getStatusCode() != null
                        && response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {

                    // Reached only for status code "001". The dialog closes first, so whatever
                    // follows, including a silent return, leaves no dialog open.
                    dialog.dismiss();

                    // The default branch needs isServiceLive() and a bankName matching
                    // getDefaultBankName, and it opens MobileVerActivity, while the Icici and
                    // Kotak branches open MobileVerifyActivity.
                    if (response.body().get(0).isServiceLive()
                            && bankName.equalsIgnoreCase(DashboardActivity.getDefaultBankName(dashboardActivity))) {
                        // Approval status "A" allows a launch; "P" shows the pending dialog; any
                        // other status returns without showing anything.
                        if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {

                            // The type must match and its flag must read "true". Each match starts
                            // the screen, forwards any pending result, calls showSuccess and
                            // returns, and the dashboard is not finished. If no pair matches, for
                            // example a Kotak type name sent with the default bank name, this
                            // branch ends with no message.
                            if (transactionType.equalsIgnoreCase("CashWithdrawActivity")
                                    && response.body().get(0).getCwCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("CashDepositActivity")
                                    && response.body().get(0).getCdCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("BalanceInquiryActivity")
                                    && response.body().get(0).getBeCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("MiniStatementActivity")
                                    && response.body().get(0).getMsCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                            }
                        } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                            // The pending text is prefixed with the BC id held in SessionData, not
                            // with the bcId field.
                            dashboardActivity.showStatusDialog("Pending!",
                                    SessionData.getInstance().getBcId() + ", Your AePS Status Is Pending For Final Approval!", "aeps");
                        } else {
                            return;
                        }
                    } else if (response.body().get(0).isIciciLive()
                            && bankName.equalsIgnoreCase(DashboardActivity.getIciciBankName(dashboardActivity))) {
                        // Same pattern as the default branch, except that a type with no matching
                        // "true" flag gets the "not available" snackbar instead of ending
                        // silently.
                        if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {

                            if (transactionType.equalsIgnoreCase("IciciCashWithdrawActivity")
                                    && response.body().get(0).getCwCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("IciciCashDepositActivity")
                                    && response.body().get(0).getCdCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("IciciBalanceInquiryActivity")
                                    && response.body().get(0).getBeCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("IciciMiniStatementActivity")
                                    && response.body().get(0).getMsCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else {
                                new MessageHelper().showMessage(DashboardActivity.getRootLayout(dashboardActivity),
                                        "Sorry, This service is not available right now!",
                                        AepsConstants.SNACK_BAR_COLOR);
                            }
                        } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                            dashboardActivity.showStatusDialog("Pending!",
                                    SessionData.getInstance().getBcId() + ", Your AePS Status Is Pending For Final Approval!", "aeps");
                        } else {
                            return;
                        }
                    } else if (response.body().get(0).isKotakLive()
                            && bankName.equalsIgnoreCase(DashboardActivity.getKotakBankName(dashboardActivity))) {
                        // Mirrors the Icici branch, except that an unmatched type ends silently,
                        // as in the default branch.
                        if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {

                            if (transactionType.equalsIgnoreCase("KotakCashWithdrawActivity")
                                    && response.body().get(0).getCwCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("KotakCashDepositActivity")
                                    && response.body().get(0).getCdCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("KotakBalanceInquiryActivity")
                                    && response.body().get(0).getBeCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            } else if (transactionType.equalsIgnoreCase("KotakMiniStatementActivity")
                                    && response.body().get(0).getMsCode().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(DashboardActivity.getActivityContext(dashboardActivity),
                                        MobileVerifyActivity.class);
                                intent.putExtra("TransactionType", transactionType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                dashboardActivity.startActivity(intent);
                                new MessageHelper().showSuccess(dashboardActivity);
                                return;
                            }
                        } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                            dashboardActivity.showStatusDialog("Pending!",
                                    SessionData.getInstance().getBcId() + ", Your AePS Status Is Pending For Final Approval!", "aeps");
                        } else {
                            return;
                        }
                    } else {
                        // Reached when no branch matched bankName together with its live flag, for
                        // example bankName equal to the Kotak name while isKotakLive() is false.
                        new MessageHelper().showMessage(DashboardActivity.getRootLayout(dashboardActivity),
                                "Sorry, This service is not available right now!",
                                AepsConstants.SNACK_BAR_COLOR);
                    }
                } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                    // When the status code is null or not "001", approval status "P" still gives
                    // the same pending dialog as inside the branches.
                    dialog.dismiss();
                    dashboardActivity.showStatusDialog("Pending!",
                            SessionData.getInstance().getBcId() + ", Your AePS Status Is Pending For Final Approval!", "aeps");
                } else if (response.body().get(0).getStatus().equalsIgnoreCase("K")) {
                    // Status "K" leaves the dialog open and passes it to redirectToKyc, together
                    // with the stored type, bcId, phoneNumber and true, instead of dismissing it
                    // here.
                    DashboardActivity.redirectToKyc(dashboardActivity, transactionType, bcId, phoneNumber, dialog, true);
                } else {
                    // Any other non-null status ends here; a null status throws at the checks
                    // above and reaches the catch instead.
                    dialog.dismiss();
                    new MessageHelper().showMessage(DashboardActivity.getRootLayout(dashboardActivity),
                            "Server Error.Please try again later",
                            AepsConstants.SNACK_BAR_COLOR);
                }
            } catch (Exception e) {
                // Any exception from a missing entry, a null field or a failed launch closes the
                // dialog and shows the generic message; the exception is also printed and logged
                // under the tag "exception".
                dialog.dismiss();
                e.printStackTrace();
                Log.e("exception", "" + e);
                new MessageHelper().showMessage(DashboardActivity.getRootLayout(dashboardActivity),
                        "Something went wrong.Please try again later.",
                        AepsConstants.SNACK_BAR_COLOR);
            }
        } else {
            new MessageHelper().showMessage(DashboardActivity.getRootLayout(dashboardActivity),
                    "Server Error.Please try again later",
                    AepsConstants.SNACK_BAR_COLOR);
            // Here the dialog is dismissed after the message is shown, unlike in onFailure.
            dialog.dismiss();
        }
    }
}

/*
 * Opens the receipt screen for one row of the transaction list. It copies the adapter response's
 * overall status code and message into the intent. It then copies each field of the record at the
 * stored position into extras under fixed string keys. It also forwards AepsTopTxn from the list
 * screen's own intent, starts the receipt screen with a slide animation and finishes the list
 * screen.
 */
package maha;

import android.content.Intent;
import android.view.View;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.IciciKotakAllTransaction;
import org.egram.aepslib.aeps.IciciKotakAllTxnReceiptActivity;

public class TransactionReceiptClickListener implements View.OnClickListener {

    public final IciciKotakAllTransaction.TransactionAdapter outer;

    /**
     * Index into the response's data list, fixed at construction. At click time, get(position)
     * needs the list to still hold that many entries, or it throws IndexOutOfBoundsException.
     */
    public final int position;

    public TransactionReceiptClickListener(IciciKotakAllTransaction.TransactionAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                IciciKotakAllTransaction.TransactionAdapter.getContext(
                        outer
                ),
                IciciKotakAllTxnReceiptActivity.class
        );
        // Status code and message belong to the response as a whole, so every row's receipt gets
        // the same pair.
        intent.putExtra("statuscode", IciciKotakAllTransaction.TransactionAdapter.getResponse(outer).getStatusCode()
        );
        intent.putExtra("message", IciciKotakAllTransaction.TransactionAdapter.getResponse(outer).getMessage());
        // Each per-row value is fetched afresh through getResponse, which holds only if the
        // adapter's response is the same object for the whole click.
        intent.putExtra(
                "id",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getId()
        );
        intent.putExtra(
                "bcname",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getBcName()
        );
        intent.putExtra(
                "cp_id",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getCpId()
        );
        intent.putExtra(
                "custmobile",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getCustMobile()
        );
        intent.putExtra(
                "rrn",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getRrn()
        );
        intent.putExtra(
                "stan_no",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getStanNo()
        );
        intent.putExtra(
                "tid",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getTerminalId()
        );
        // putExtra picks its overload from each getter's static type, so the receiving side must
        // read every key with the matching getter type.
        intent.putExtra(
                "amount",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getAmount()
        );
        intent.putExtra(
                "typeoftxn",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getTxnType()
        );
        intent.putExtra(
                "trnx_date",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getTxnDate()
        );
        intent.putExtra(
                "status",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getStatus()
        );
        intent.putExtra(
                "bc_id",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getBcId()
        );
        intent.putExtra(
                "emailid",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getEmailid()
        );
        intent.putExtra(
                "phone1",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getPhone1()
        );
        intent.putExtra(
                "bc_loc",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getBcLoc()
        );
        intent.putExtra(
                "bankname",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getBankName()
        );
        intent.putExtra(
                "remarks",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getRemarks()
        );
        intent.putExtra(
                "Aadhar",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getAadhar()
        );
        // This value comes from the intent that launched the list screen, not from the row, and is
        // passed through unchanged.
        intent.putExtra("AepsTopTxn", outer.transaction.getIntent().getStringExtra("AepsTopTxn"));
        intent.putExtra(
                "customerName",
                IciciKotakAllTransaction.TransactionAdapter.getResponse(
                        outer
                ).getData().get(position).getCustName()
        );
        intent.putExtra("mhRefId", IciciKotakAllTransaction.TransactionAdapter.getResponse(outer).getData().get(position).getMhReferId());
        // overridePendingTransition has to follow startActivity to apply to this launch.
        outer.transaction.startActivity(intent);
        outer.transaction.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        
        // Finishing removes the list from the back stack, so Back from the receipt does not return
        // to it.
        outer.transaction.finish();
    }
}

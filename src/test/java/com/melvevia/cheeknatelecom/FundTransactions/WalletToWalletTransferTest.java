/*
 * Opens the wallet transfer screen from the dashboard, types another agent's number and waits
 * until the server resolves it into a shop name and id. One test sends 250 with a PIN and checks
 * that HostServer moved exactly that amount between the two agents' first wallets. The other
 * leaves the amount empty and checks that the screen refuses the tap itself.
 */
package com.melvevia.cheeknatelecom.FundTransactions;

import static com.melvevia.cheeknatelecom.StartTest.dialogMessage;
import static com.melvevia.cheeknatelecom.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevia.cheeknatelecom.FundTransactions.Activity.WalletToWalletTransferActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hostserver.HostServer;

/** Wallet to wallet transfer, opened from the dashboard, against the host server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletToWalletTransferTest {

    private WalletToWalletTransferActivity findSita() throws Exception {
        WalletToWalletTransferActivity screen = StartTest.open(WalletToWalletTransferActivity.class, "Wallet To Wallet");
        ((EditText) screen.findViewById(R.id.edit_customerNo)).setText("9123456780");
        TextView details = screen.findViewById(R.id.customerDetailsTv);
        // Typing the number alone starts the lookup, and the details line fills only when the
        // answer arrives, hence the wait.
        waitFor(() -> details.getText().toString().equals("Sita Mobile Point [ 102 ]"));
        return screen;
    }

    @Test
    public void transfersFromThePrepaidWalletToTheUserFound() throws Exception {
        WalletToWalletTransferActivity screen = findSita();
        HostServer server = HostServer.shared();
        // Both balances are read before the transfer so each side is checked as a difference of
        // 250, whatever earlier tests left.
        double agentBefore = server.agents.get("9876543210").wallets[0];
        double sitaBefore = server.agents.get("9123456780").wallets[0];

        ((EditText) screen.findViewById(R.id.edit_amount)).setText("250");
        ((EditText) screen.findViewById(R.id.txt_pinNo)).setText("1234");
        screen.findViewById(R.id.btn_transfer).performClick();

        assertEquals("Amount 250.0 transferred to Sita Mobile Point", dialogMessage());
        assertEquals(agentBefore - 250, server.agents.get("9876543210").wallets[0], 0.001);
        assertEquals(sitaBefore + 250, server.agents.get("9123456780").wallets[0], 0.001);
    }

    @Test
    public void emptyAmountIsRefusedBeforeAnyCall() throws Exception {
        WalletToWalletTransferActivity screen = findSita();
        ((EditText) screen.findViewById(R.id.txt_pinNo)).setText("1234");
        screen.findViewById(R.id.btn_transfer).performClick();
        // Idling lets any posted dialog appear, so the check below would see it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.err_empty_field),
                ((EditText) screen.findViewById(R.id.edit_amount)).getError().toString());
        // Passes when no dialog has been shown or the latest one is closed, so the refused tap
        // leaves no dialog open.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}

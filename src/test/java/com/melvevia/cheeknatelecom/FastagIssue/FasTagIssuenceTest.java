/*
 * Drives the FASTag issuance screen from the dashboard, with HostServer answering its requests.
 * Typing a mobile number into the sender field looks up the customer, whose vehicles then fill a
 * RecyclerView. Each test taps through one flow (recharging a tag, adding and removing a vehicle,
 * issuing a new tag, onboarding a new customer after an OTP, forced eKYC). It then checks both the
 * dialog the app shows and the state that HostServer.shared() keeps. Answers arrive off the main
 * thread, so every step that depends on one polls with waitFor before it reads views.
 */
package com.melvevia.cheeknatelecom.FastagIssue;

import static com.melvevia.cheeknatelecom.StartTest.dialogMessage;
import static com.melvevia.cheeknatelecom.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.Authentication.LoginActivity;
import com.melvevia.cheeknatelecom.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Recharge.Activity.RechargeBillPaymentActivity;
import com.melvevia.cheeknatelecom.StartTest;
import com.melvevia.cheeknatelecom.Util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hostserver.HostServer;

/** FASTag issuance, opened from the dashboard, against the host server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FasTagIssuenceTest {

    /**
     * Only sets the text and never presses a search button, so the tests rely on the screen
     * reacting to the text change itself.
     */
    private static void type(FasTagIssuenceLoginActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Takes any root, such as a list row or a dialog's decor view, so ids that repeat in every row
     * are read from the intended row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the layout holds the sender field, then drains the main looper so that posted
     * setup work has run before a test types.
     */
    private FasTagIssuenceLoginActivity open() throws Exception {
        FasTagIssuenceLoginActivity screen = StartTest.open(FasTagIssuenceLoginActivity.class, "FASTag Issuance");
        waitFor(() -> screen.findViewById(R.id.senderNumberEt) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void knownCustomerSeesVehiclesAndRechargesATag() throws Exception {
        FasTagIssuenceLoginActivity screen = open();
        type(screen, R.id.senderNumberEt, "9988776655");
        RecyclerView vehicles = screen.findViewById(R.id.recyclerView);
        // Child count counts rows that are laid out, and these exist only after the server has
        // answered the lookup.
        waitFor(() -> vehicles.getChildCount() > 0);
        assertEquals("Mohan Lal", text(screen.getWindow().getDecorView(), R.id.customer_name));
        assertEquals("RJ14CA1234", text(vehicles.getChildAt(0), R.id.vrn));

        // Recharge opens the operator's payment screen for that vehicle, once the operator is known.
        waitFor(() -> {
            // The tap repeats inside the poll because each tap before the operator list arrives
            // shows an error instead of starting payment; peek leaves the started intent in place
            // for the get below.
            vehicles.getChildAt(0).findViewById(R.id.recharge).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // Each tap before the operator was known left its error dialog open; the payment's own comes next.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        // Consumes the intent that the tap started and builds the payment screen from it; that
        // screen must receive the vehicle's number as its account.
        RechargeBillPaymentActivity pay = Robolectric.buildActivity(RechargeBillPaymentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("RJ14CA1234", ((EditText) pay.findViewById(R.id.accountEt)).getText().toString());
        ((EditText) pay.findViewById(R.id.amountEt)).setText("500");
        pay.findViewById(R.id.payBtn).performClick();
        // The amount comes back in decimal form, 500.0 for the typed 500.
        assertEquals("Recharge of 500.0 done for RJ14CA1234", dialogMessage());
        // Checks the record on the server, not the screen: this customer's first vehicle must hold
        // an available balance of 850 after paying, within 0.001.
        assertEquals(850, HostServer.shared().fastag.customers.get("9988776655").vehicles.get(0).availableBal, 0.001);
    }

    @Test
    public void vehicleIsAddedAndRemoved() throws Exception {
        FasTagIssuenceLoginActivity screen = open();
        type(screen, R.id.senderNumberEt, "9988776655");
        RecyclerView vehicles = screen.findViewById(R.id.recyclerView);
        waitFor(() -> vehicles.getChildCount() > 0);
        // The adapter count is taken before adding, so the checks below hold whatever vehicles
        // earlier tests left on the shared server.
        int count = vehicles.getAdapter().getItemCount();

        screen.findViewById(R.id.addVehicleView).performClick();
        // The click opens the add dialog through a posted step; idling the looper lets that dialog
        // become the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.vrnEt)).setText("RJ14CB5678");
        add.findViewById(R.id.sendBtn).performClick();
        assertEquals("Vehicle RJ14CB5678 added", dialogMessage());
        // The adapter's count changes when the server's reply is applied, but rows are laid out
        // later, hence the second wait on child count before the row at index count is clicked.
        waitFor(() -> vehicles.getAdapter().getItemCount() == count + 1);

        // Remove asks first, then drops the vehicle.
        waitFor(() -> vehicles.getChildCount() == count + 1);
        vehicles.getChildAt(count).findViewById(R.id.remove).performClick();
        // Remove opens a confirmation as the latest dialog, and its ok button sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Vehicle RJ14CB5678 removed", dialogMessage());
        waitFor(() -> vehicles.getAdapter().getItemCount() == count);
    }

    @Test
    public void newTagIsIssuedForAVehicleAndPaidFromTheWallet() throws Exception {
        FasTagIssuenceLoginActivity screen = open();
        type(screen, R.id.senderNumberEt, "9988776655");
        RecyclerView vehicles = screen.findViewById(R.id.recyclerView);
        waitFor(() -> vehicles.getChildCount() > 0);
        // The agent's wallets are listed.
        RecyclerView balances = screen.findViewById(R.id.balanceRecyclerView);
        // The wallet rows come from a request separate from the vehicle lookup, so they are waited
        // for on their own.
        waitFor(() -> balances.getChildCount() > 0);
        assertEquals("Prepaid Wallet", text(balances.getChildAt(0), R.id.walletName));
        // The agent's first wallet is read before issuing, so the charge is checked as a
        // difference of 300 rather than against a fixed balance.
        double wallet = HostServer.shared().agents.get("9876543210").wallets[0];
        int count = vehicles.getAdapter().getItemCount();

        screen.findViewById(R.id.newTagView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tag = ShadowDialog.getLatestDialog();
        tag.findViewById(R.id.yesRadio).performClick();
        ((EditText) tag.findViewById(R.id.vrnEt)).setText("RJ14CC9999");
        ((TextView) tag.findViewById(R.id.regDateTv)).setText("01 Jan 2020");
        // The first verify checks the vehicle step and reveals the tag details; the same button
        // then advances each later step.
        tag.findViewById(R.id.verifyBtn).performClick();
        assertEquals(View.VISIBLE, tag.findViewById(R.id.tagDetailsView).getVisibility());

        // The tag class comes from the server's class list.
        tag.findViewById(R.id.tagClassChooserView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The class chooser opens a list dialog filled from the server; item 0 is picked and its
        // label must land in the tagClass field.
        AlertDialog classes = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(classes.getListView()).performItemClick(0);
        assertEquals("Car / Jeep / Van", text(tag.getWindow().getDecorView(), R.id.tagClass));
        ((EditText) tag.findViewById(R.id.barCodeEt)).setText("34161FA8203TEST");
        tag.findViewById(R.id.verifyBtn).performClick();

        ((TextView) tag.findViewById(R.id.docTypeTv)).setText("Vehicel Registration Certificate");
        ((EditText) tag.findViewById(R.id.docNumEt)).setText("RC2020991");
        // The declaration checkbox is ticked before the last verify, which submits the issue.
        tag.findViewById(R.id.checkbox).performClick();
        tag.findViewById(R.id.verifyBtn).performClick();

        assertEquals("Tag issued for RJ14CC9999", dialogMessage());
        waitFor(() -> vehicles.getChildCount() == count + 1);
        assertEquals("Car / Jeep / Van", text(vehicles.getChildAt(count), R.id.desc));
        // The issue is charged to wallet index 0, the prepaid wallet listed above: 300 less than
        // before.
        assertEquals(wallet - 300, HostServer.shared().agents.get("9876543210").wallets[0], 0.001);
    }

    @Test
    public void newCustomerIsVerifiedByOtpAndOnboarded() throws Exception {
        FasTagIssuenceLoginActivity screen = open();
        type(screen, R.id.senderNumberEt, "9876500001");
        // An unknown number makes the screen show the OTP view instead of a vehicle list.
        waitFor(() -> screen.findViewById(R.id.otpView).getVisibility() == View.VISIBLE);
        // HostServer records the code it sent to each number, so the test types the same OTP that
        // the customer would receive.
        type(screen, R.id.txt_pin_entry, HostServer.shared().fastag.otpSentTo("9876500001"));
        screen.findViewById(R.id.verifyOtpBtn).performClick();
        waitFor(() -> screen.findViewById(R.id.user_register).getVisibility() == View.VISIBLE);
        assertEquals("OTP verified", dialogMessage());

        // Step 1 refuses an empty first name.
        screen.findViewById(R.id.submit).performClick();
        // Submitting with nothing typed stops at the first field, sets the empty-field error on it
        // and keeps the form at step 1.
        assertEquals(screen.getString(R.string.err_empty_field), ((EditText) screen.findViewById(R.id.firstNameEt)).getError().toString());

        type(screen, R.id.firstNameEt, "Geeta");
        type(screen, R.id.lastNameEt, "Sharma");
        type(screen, R.id.mobileNoEt, "9876500001");
        type(screen, R.id.dobTv, "01 Jan 1990");
        type(screen, R.id.genderTv, "Female");
        screen.findViewById(R.id.yesRadio).performClick();
        screen.findViewById(R.id.submit).performClick();
        // Step 1 passed, so the address section is now visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addressDetailView).getVisibility());

        type(screen, R.id.address1Et, "House 5");
        type(screen, R.id.address2Et, "MI Road");
        type(screen, R.id.address3Et, "Near GPO");
        type(screen, R.id.pincodeEt, "302001");
        // The pincode starts a lookup whose city must arrive before submit, so the wait holds the
        // test until the city field is filled.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.cityTv).equals("Jaipur"));
        screen.findViewById(R.id.submit).performClick();
        type(screen, R.id.uidEt, "123412341234");
        screen.findViewById(R.id.submit).performClick();

        assertEquals("Customer Geeta Sharma registered", dialogMessage());
        // After registration the screen loads the new customer as it would a known one, showing
        // the full name.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.customer_name).equals("Geeta Sharma"));
    }

    @Test
    public void agentWithEkycForcedHasItChecked() throws Exception {
        // Called first so the server exists before the login screen makes its first request.
        HostServer.shared();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in as another agent whose account forces eKYC, then opens the FASTag option from
        // that agent's dashboard.
        Intent intent = StartTest.openOption(StartTest.loginToDashboard(login, "9123456780", "sita@456"), "FASTag Issuance");
        FasTagIssuenceLoginActivity screen = Robolectric.buildActivity(FasTagIssuenceLoginActivity.class, intent).setup().get();
        // The preferences come from the screen's context; the wait below passes once the screen
        // has stored the eKYC flag as true.
        AppPreferences prefs = ApiUtilMethods.INSTANCE.getAppPreferences(screen);
        // Sita's eKYC is forced: the screen asks the server and stores that it is done.
        waitFor(() -> prefs.getBoolean(ApplicationConstant.INSTANCE.isEKYCComplete));
    }
}

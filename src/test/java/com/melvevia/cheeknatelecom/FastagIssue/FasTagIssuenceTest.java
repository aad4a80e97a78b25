package com.melvevia.cheeknatelecom.FastagIssue;

import static com.melvevia.cheeknatelecom.StartTest.dialogMessage;
import static com.melvevia.cheeknatelecom.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Recharge.Activity.RechargeBillPaymentActivity;
import com.melvevia.cheeknatelecom.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hostserver.HostServer;

/** FASTag issuance, opened from the dashboard, against the host server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FasTagIssuenceTest {

    private static void type(FasTagIssuenceLoginActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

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
        waitFor(() -> vehicles.getChildCount() > 0);
        assertEquals("Mohan Lal", text(screen.getWindow().getDecorView(), R.id.customer_name));
        assertEquals("RJ14CA1234", text(vehicles.getChildAt(0), R.id.vrn));

        // Recharge opens the operator's payment screen for that vehicle, once the operator is known.
        waitFor(() -> {
            vehicles.getChildAt(0).findViewById(R.id.recharge).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        RechargeBillPaymentActivity pay = Robolectric.buildActivity(RechargeBillPaymentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("RJ14CA1234", ((EditText) pay.findViewById(R.id.accountEt)).getText().toString());
        ((EditText) pay.findViewById(R.id.amountEt)).setText("500");
        pay.findViewById(R.id.payBtn).performClick();
        assertEquals("Recharge of 500.0 done for RJ14CA1234", dialogMessage());
        assertEquals(850, HostServer.shared().fastag.customers.get("9988776655").vehicles.get(0).availableBal, 0.001);
    }

    @Test
    public void vehicleIsAddedAndRemoved() throws Exception {
        FasTagIssuenceLoginActivity screen = open();
        type(screen, R.id.senderNumberEt, "9988776655");
        RecyclerView vehicles = screen.findViewById(R.id.recyclerView);
        waitFor(() -> vehicles.getChildCount() > 0);

        screen.findViewById(R.id.addVehicleView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.vrnEt)).setText("RJ14CB5678");
        add.findViewById(R.id.sendBtn).performClick();
        assertEquals("Vehicle RJ14CB5678 added", dialogMessage());
        waitFor(() -> vehicles.getAdapter().getItemCount() == 2);

        // Remove asks first, then drops the vehicle.
        waitFor(() -> vehicles.getChildCount() == 2);
        vehicles.getChildAt(1).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Vehicle RJ14CB5678 removed", dialogMessage());
        waitFor(() -> vehicles.getAdapter().getItemCount() == 1);
    }

    @Test
    public void newCustomerIsVerifiedByOtpAndOnboarded() throws Exception {
        FasTagIssuenceLoginActivity screen = open();
        type(screen, R.id.senderNumberEt, "9876500001");
        waitFor(() -> screen.findViewById(R.id.otpView).getVisibility() == View.VISIBLE);
        type(screen, R.id.txt_pin_entry, HostServer.shared().fastag.otpSentTo("9876500001"));
        screen.findViewById(R.id.verifyOtpBtn).performClick();
        waitFor(() -> screen.findViewById(R.id.user_register).getVisibility() == View.VISIBLE);

        // Step 1 refuses an empty first name.
        screen.findViewById(R.id.submit).performClick();
        assertEquals(screen.getString(R.string.err_empty_field), ((EditText) screen.findViewById(R.id.firstNameEt)).getError().toString());

        type(screen, R.id.firstNameEt, "Geeta");
        type(screen, R.id.lastNameEt, "Sharma");
        type(screen, R.id.mobileNoEt, "9876500001");
        type(screen, R.id.dobTv, "01 Jan 1990");
        type(screen, R.id.genderTv, "Female");
        screen.findViewById(R.id.yesRadio).performClick();
        screen.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addressDetailView).getVisibility());

        type(screen, R.id.address1Et, "House 5");
        type(screen, R.id.address2Et, "MI Road");
        type(screen, R.id.address3Et, "Near GPO");
        type(screen, R.id.pincodeEt, "302001");
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.cityTv).equals("Jaipur"));
        screen.findViewById(R.id.submit).performClick();
        type(screen, R.id.uidEt, "123412341234");
        screen.findViewById(R.id.submit).performClick();

        assertEquals("Customer Geeta Sharma registered", dialogMessage());
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.customer_name).equals("Geeta Sharma"));
    }
}

/*
 * Walks an ICICI balance enquiry for a mobile number the server does not know. The mobile check
 * sends the user to registration, and the name goes on to the OTP screen marked CustOtp. A wrong
 * OTP is refused before the right one opens the transaction screen and records the customer on the
 * server.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.egram.aepslib.aeps.CustomerRegisterActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;
import org.egram.aepslib.aeps.OtpTestingActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;
import org.junit.Test;

/** An unknown customer's mobile: registration with the OTP, then the transaction screen. */
public class CustomerRegistrationTest extends AepsTestBase {

    @Test
    public void unknownCustomerRegistersWithOtp() {
        DashboardActivity d = dashboard();
        click(d, R.id.aeps_dash_icici_be);
        fixLocation();
        MobileVerifyActivity mobile = open(MobileVerifyActivity.class, nextStarted(d));
        type(mobile, R.id.aeps_mvy_mobile, "9000000001");
        click(mobile, R.id.aeps_mvy_submit);
        Intent toRegister = nextStarted(mobile);
        assertEquals(CustomerRegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        CustomerRegisterActivity register = open(CustomerRegisterActivity.class, toRegister);
        // The name is typed with a double space; the asserts below expect it collapsed to one
        // space, both in the intent and on the server.
        type(register, R.id.aeps_cr_name, "Meena  Devi");
        click(register, R.id.aeps_cr_submit);
        Intent toOtp = nextStarted(register);
        assertEquals("CustOtp", toOtp.getStringExtra("Activity"));
        assertEquals("Meena Devi", toOtp.getStringExtra("Name"));

        OtpTestingActivity otp = open(OtpTestingActivity.class, toOtp);
        String sent = server.lastOtp("9000000001");
        // Chooses a wrong code that can never equal the one sent, whichever of the two values the
        // server produced.
        type(otp, R.id.aeps_otp_input, sent.equals("000000") ? "111111" : "000000");
        click(otp, R.id.aeps_otp_submit);
        // The OTP screen stays open after the refusal, so the right code can be typed into the
        // same field.
        waitFor(() -> "Invalid OTP".equals(shownMessage(otp)));

        type(otp, R.id.aeps_otp_input, sent);
        click(otp, R.id.aeps_otp_submit);
        Intent toScreen = nextStarted(otp);
        assertEquals(IciciBalanceInquiryActivity.class.getName(), toScreen.getComponent().getClassName());
        assertEquals("Meena Devi", toScreen.getStringExtra("customerName"));
        assertEquals("Meena Devi", server.customers.get("9000000001"));
    }
}

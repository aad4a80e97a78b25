/*
 * Checks the refusals that the Kotak screens and the agent registration screen make on their own
 * inputs. The Kotak screens are opened directly, without the dashboard, and the withdrawal limits
 * are put into SessionData by hand. Each refused entry is followed by messageGone, so the next
 * snack bar shows at once and shownMessage reads the new text.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import maha.SessionData;

/** Inputs that the screens check before anything goes to the server. */
public class InputChecksTest extends AepsTestBase {

    @Test
    public void aadhaarOfWrongLengthOrChecksumIsRefused() {
        KotakBalanceInquiryActivity bi = open(KotakBalanceInquiryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KotakBalanceInquiryActivity.class));
        // Eleven digits is refused with the VID message, not the Aadhaar one.
        type(bi, R.id.aeps_kb_aadhar, "23456789012");
        click(bi, R.id.aeps_kb_submit);
        assertEquals("Please enter valid VID!", shownMessage(bi));
        messageGone();
        // Twelve digits that differ from AADHAAR only in the last digit are refused as an invalid
        // Aadhaar number.
        type(bi, R.id.aeps_kb_aadhar, "234567890125");
        click(bi, R.id.aeps_kb_submit);
        assertEquals("Please enter valid Aadhar Number!", shownMessage(bi));
        messageGone();
        // A sixteen-digit number passes the number checks, so the bank check that follows is what
        // refuses it.
        type(bi, R.id.aeps_kb_aadhar, "9876543210987657");
        click(bi, R.id.aeps_kb_submit);
        assertEquals("Bank Not Selected", shownMessage(bi));
    }

    @Test
    public void withdrawalAmountMustLieWithinTheConfiguredLimits() {
        // setAmount and setTxnAmount give the lower and upper limits, 100 and 10000, that appear
        // in the messages below.
        SessionData.getInstance().setAmount("100");
        SessionData.getInstance().setTxnAmount("10000");
        KotakCashWithdrawActivity cw = open(KotakCashWithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KotakCashWithdrawActivity.class));
        type(cw, R.id.aeps_kc_aadhar, AADHAAR);
        type(cw, R.id.aeps_kc_amount, "50");
        // Submit is enabled by hand so that the amount check itself is reached.
        cw.findViewById(R.id.aeps_kc_submit).setEnabled(true);
        click(cw, R.id.aeps_kc_submit);
        assertEquals("Amount should be more than ₹100!", shownMessage(cw));
        messageGone();
        // 10001 is one above the upper limit.
        type(cw, R.id.aeps_kc_amount, "10001");
        click(cw, R.id.aeps_kc_submit);
        assertEquals("Amount should be less than ₹10000!", shownMessage(cw));
    }

    @Test
    public void agentRegistersOnlyWithAFreeMobileAndEmail() {
        // A second agent already holds this mobile, so the verify call must refuse it.
        server.addAgent("CP01", "BC2002", "9000011111", "A");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentRegisterSecondActivity.class)
                .putExtra("BcId", "BC1001").putExtra("PhoneNumber", "9876543210");
        AgentRegisterSecondActivity a = open(AgentRegisterSecondActivity.class, intent);
        type(a, R.id.aeps_ar_mobile, "9000011111");
        click(a, R.id.aeps_ar_mobile_verify);
        waitFor(() -> "Mobile already registered".equals(shownMessage(a)));
        type(a, R.id.aeps_ar_mobile, "9000022222");
        click(a, R.id.aeps_ar_mobile_verify);
        type(a, R.id.aeps_ar_email, "new.agent@example.com");
        click(a, R.id.aeps_ar_email_verify);
        // Register becomes usable only after the mobile and email checks pass, and the status
        // button stays disabled until registration.
        waitFor(() -> a.registerButton.isEnabled());
        assertFalse(a.statusButton.isEnabled());
        type(a, R.id.aeps_ar_name, "New Agent");
        type(a, R.id.aeps_ar_address, "12 Market Road");
        type(a, R.id.aeps_ar_pincode, "400001");
        click(a, R.id.aeps_ar_register);
        waitFor(() -> a.statusButton.isEnabled());
        // The typed email is saved on the record of BC1001, the agent named in the intent.
        assertEquals("new.agent@example.com", server.agents.get("BC1001").email);
        // After registering, the buttons swap: register is disabled and status is enabled.
        assertFalse(a.registerButton.isEnabled());
    }
}

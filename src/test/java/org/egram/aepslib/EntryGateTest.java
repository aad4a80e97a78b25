/*
 * Checks what the dashboard does before any transaction: which bank panels the configuration
 * shows, and the limits it stores in SessionData. It also checks that a service closed to the
 * agent is blocked. Finally it checks the status code the host receives for missing extras, an
 * unknown client, or an unreachable server.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.egram.aepslib.aeps.OtpTestingActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import maha.SessionData;

/** The dashboard's gate: the host's extras, the configuration, and the agent's status. */
public class EntryGateTest extends AepsTestBase {

    @Test
    public void configurationShowsLiveBanksAndAgentWithoutKycGetsTheBcOtp() {
        // With kotak false the Kotak panel is hidden while the ICICI panel stays visible.
        server.agents.get("BC1001").kotak = false;
        server.agents.get("BC1001").status = "K";
        DashboardActivity d = dashboard();
        assertEquals(View.VISIBLE, d.findViewById(R.id.aeps_dash_icici).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.aeps_dash_kotak).getVisibility());
        // The limits loaded from the configuration land in the session singleton as strings.
        assertEquals("100", SessionData.getInstance().getMinAmount());
        assertEquals("10000", SessionData.getInstance().getMaxAmount());

        click(d, R.id.aeps_dash_icici_cw);
        fixLocation();
        Intent toOtp = nextStarted(d);
        assertEquals(OtpTestingActivity.class.getName(), toOtp.getComponent().getClassName());
        // The OTP intent names the target screen, so after the OTP the flow resumes at the ICICI
        // withdrawal.
        assertEquals("BcOtp", toOtp.getStringExtra("Activity"));
        assertEquals("IciciCashWithdrawActivity", toOtp.getStringExtra("ActivityName"));
        assertEquals("9876543210", toOtp.getStringExtra("PhoneNumber"));
        // Only the form of the OTP is checked: exactly six digits.
        assertTrue(server.lastOtp("9876543210").matches("[0-9]{6}"));
        // The dashboard finishes when it hands over to the OTP screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void serviceClosedToTheAgentIsNotOpened() {
        // With cw false the tile shows a message and starts nothing.
        server.agents.get("BC1001").cw = false;
        DashboardActivity d = dashboard();
        click(d, R.id.aeps_dash_icici_cw);
        fixLocation();
        waitFor(() -> "Sorry, This service is not available right now!".equals(shownMessage(d)));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void hostGetsTheFailureCodes() {
        // With no extras at all, the result is set during setup without any wait on the server.
        Activity noExtras = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noExtras).getResultCode());
        assertEquals("101", shadowOf(noExtras).getResultIntent().getStringExtra("StatusCode"));

        Intent stranger = hostIntent().putExtra("CpId", "CP99");
        DashboardActivity refused = open(DashboardActivity.class, stranger);
        // The client check needs a server reply, so the test waits for the finish before reading
        // the result.
        waitFor(refused::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals("106", shadowOf(refused).getResultIntent().getStringExtra("StatusCode"));
        assertEquals("Client not authorised", shadowOf(refused).getResultIntent().getStringExtra("Message"));

        // With the server stopped, the configuration call fails and the host receives code 104.
        server.stop();
        DashboardActivity offline = open(DashboardActivity.class, hostIntent());
        waitFor(offline::isFinishing);
        assertEquals("104", shadowOf(offline).getResultIntent().getStringExtra("StatusCode"));
    }
}

/*
 * Holds login and dialog helpers for the app's Robolectric tests, plus tests of login and the
 * dashboard. Each flow starts a LoginActivity, fills in user and password, clicks login, waits for
 * the DashboardActivity intent and builds the dashboard from it. open then clicks a named option
 * and builds the screen it starts. HostServer replies arrive off the main thread, so waitFor
 * repeatedly idles the main looper and sleeps instead of idling once. dialogMessage reads the
 * newest showing dialog with a message, then closes it so later calls don't see it again.
 */
package com.melvevia.cheeknatelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.Authentication.LoginActivity;
import com.melvevia.cheeknatelecom.Authentication.WebViewPrivacyPolicy;
import com.melvevia.cheeknatelecom.Dashboard.Activity.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import hostserver.HostServer;

/** The start: login against the host server stand-in, then the dashboard's service options. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        // Calling shared() first ensures the server exists before any activity sends a request.
        HostServer.shared();
    }

    /** Idles the main looper until the condition holds (the stand-in answers over loopback). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms, about 30 seconds; the condition is checked before each
        // round, so one that already holds skips the loop.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs work posted by the last reply; if the condition still fails, the
        // assert reports "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in on the launcher and returns the dashboard it opens, with its options loaded. */
    public static DashboardActivity loginToDashboard(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.userIdEt)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        // The dashboard intent is recorded only after the login reply is handled, hence the wait
        // on peek before consuming it.
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.optionRecyclerView);
        // Needs laid-out children as well as items, because openOption searches children.
        waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return dashboard;
    }

    /** Clicks the dashboard option of that name and returns the Intent of the screen it opens. */
    public static Intent openOption(DashboardActivity dashboard, String name) {
        RecyclerView grid = dashboard.findViewById(R.id.optionRecyclerView);
        // Only laid-out children are searched, so an option outside the visible rows is not found
        // and ends in the AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                grid.getChildAt(i).performClick();
                // Returns null if the click starts no activity.
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Logs in as the stand-in's agent 101 and opens the named option's screen. */
    public static <T extends Activity> T open(Class<T> screen, String option) throws Exception {
        // Ensures the server is running even when called from another test class that lacks this
        // class's @Before.
        HostServer.shared();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = openOption(loginToDashboard(login, "9876543210", "agent@123"), option);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles once so work posted during setup runs before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The message of the message dialog shown last, once one shows; the dialog is then closed. */
    public static String dialogMessage() throws InterruptedException {
        waitFor(() -> messageDialog() != null);
        Dialog dialog = messageDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // After dismissal isShowing is false, so messageDialog skips this dialog on later calls.
        dialog.dismiss();
        return message;
    }

    private static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog to the oldest, skipping dialogs that are closed,
        // lack a message view or have an empty message.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (message != null && message.getText().length() > 0) return shown.get(i);
        }
        return null;
    }

    @Test
    public void agentLogsInAndSeesTheServiceOptions() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DashboardActivity dashboard = loginToDashboard(login, "9876543210", "agent@123");

        // The login response stored in app preferences must carry the user ID 101 that the server
        // returned.
        assertEquals("101", ApiUtilMethods.INSTANCE.getLoginResponse(ApiUtilMethods.INSTANCE.getAppPreferences(login)).getData().getUserID());
        RecyclerView grid = dashboard.findViewById(R.id.optionRecyclerView);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("AEPS", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // The option clicked opens its screen.
        assertEquals(WebViewPrivacyPolicy.class.getName(),
                openOption(dashboard, "Privacy Policy").getComponent().getClassName());
    }

    @Test
    public void dashboardShowsTheResultAServiceHandsBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DashboardActivity dashboard = loginToDashboard(login, "9876543210", "agent@123");
        Intent service = openOption(dashboard, "Wallet To Wallet");
        // receiveResult answers the service intent as if that screen finished with RESULT_OK and
        // these extras; the dashboard then shows the message in a dialog.
        shadowOf(dashboard).receiveResult(service, Activity.RESULT_OK,
                new Intent().putExtra("status", "SUCCESS").putExtra("message", "Withdrawal of 500 done"));
        assertEquals("Withdrawal of 500 done", dialogMessage());
    }

    @Test
    public void serverRefusesAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userIdEt)).setText("9876543210");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();

        assertEquals("Invalid user id or password", dialogMessage());
        // A refused login starts no activity and leaves the logged-in flag false in preferences.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ApiUtilMethods.INSTANCE.getAppPreferences(login).getBoolean(ApplicationConstant.INSTANCE.IsLoginPref));
    }
}

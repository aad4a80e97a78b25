/*
 * Shared scaffolding for Robolectric tests that drive the AEPS screens end to end against a local
 * demo AepsServer and an RdService fingerprint device. Each test gets a fresh server from
 * startDemo, and its base URL reaches the app through the aeps.base.url system property. The
 * session singletons are cleared so nothing carries over between tests. The helpers open
 * activities, type and click, then pump the main looper. waitFor polls in real time because the
 * server answers on other threads, so replies reach the looper only after wall-clock time passes.
 * pickBank and confirmAndCapture act for the user on the bank list and the confirmation sheet, and
 * feed their results back to the calling screen.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.egram.aepslib.aeps.BankSelectionActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import aepsserver.AepsServer;
import maha.ResultListHolder;
import maha.SessionData;
import rdservice.RdService;

/** Runs the AEPS screens against the server and fingerprint device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AepsTestBase {
    /**
     * Aadhaar number used throughout the flow tests; balances are checked on the server account
     * keyed AADHAAR + "@" + SBI.
     */
    protected static final String AADHAAR = "234567890124";
    /**
     * Bank IIN expected as the first entry of the bank list (pickBank position 0) and in the ICICI
     * receipt's IIN extra.
     */
    protected static final String SBI = "607094";
    protected AepsServer server;
    /**
     * Device model handed to RdService; confirmAndCapture asks it to answer each capture intent
     * the screens send.
     */
    protected final RdService device = new RdService("MFS100");

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so agents, accounts, customers and transactions edited by
        // one test do not leak into the next.
        server = AepsServer.startDemo();
        // Set before any activity opens, so the screens reach this server; stopServer clears it
        // again.
        System.setProperty("aeps.base.url", server.baseUrl());
        // BC1001 is the agent that hostIntent logs in as; tests edit its record on the server to
        // steer the flows.
        server.agents.get("BC1001").email = "agent@example.com";
        // Both singletons are process-wide and Robolectric runs every test in one JVM, so a
        // session or result list left by an earlier test would otherwise carry into this one.
        SessionData.INSTANCE = null;
        ResultListHolder.INSTANCE = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission prompt interrupts a flow before fixLocation delivers a
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        // Runs before the server stops, so delayed main-looper work from this test plays out while
        // the server is still up.
        messageGone();
        server.stop();
        System.clearProperty("aeps.base.url");
    }

    /**
     * Lets the shown snack bar time out and leave, so that the next one shows at once instead of
     * being queued behind it (a queued one was once not shown after the hand-over in a full run).
     */
    protected static void messageGone() {
        // Advances the paused Robolectric clock by ten seconds and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
    }

    /** Idles the main looper until the condition holds (the stand-in answers over loopback). */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline, not looper time: idle() does not advance the clock, so the wait is
        // bounded by how long the server threads take, here 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the tasks already posted to the main looper, such as callbacks for network
            // replies, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // A short pause gives the server and background threads time to answer before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that the activity starts, once it starts one. */
    protected static Intent nextStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda hand back the intent it read. getNextStartedActivity
        // removes the intent from the queue, so each intent can be read only once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so the screen is
        // fully shown when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The extras a host app passes in. EntryGateTest shows that without them the dashboard fails
     * with code 101, and that with an unknown CpId it fails with code 106.
     */
    protected static Intent hostIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        intent.putExtra("CpId", "CP01");
        intent.putExtra("BcId", "BC1001");
        intent.putExtra("PhoneNumber", "9876543210");
        return intent;
    }

    /** The dashboard as the host opens it, once its configuration has loaded. */
    protected DashboardActivity dashboard() {
        DashboardActivity d = open(DashboardActivity.class, hostIntent());
        // The main panel turns visible only after the configuration reply is handled, so tests
        // wait for it before clicking any tile.
        waitFor(() -> d.findViewById(R.id.aeps_dash_main).getVisibility() == View.VISIBLE);
        return d;
    }

    /** The phone's position arrives. */
    protected static void fixLocation() {
        // The position is pushed through the shadow LocationManager as a GPS fix stamped with the
        // current time, so it reads as a recent fix.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.076);
        location.setLongitude(72.8777);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
        // Delivers the location callbacks that the simulated fix posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // The field is focused first, as a user would focus it. No looper idle follows, so work
        // posted by text watchers runs on the next click or wait.
        e.requestFocus();
        e.setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles after the click so that dialogs and started activities posted by the click are in
        // place when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the bank on the bank screen that the activity opened for a result. */
    protected static void pickBank(Activity a, int position) {
        // Reads the bank-screen request the activity queued; the assertion pins its request code
        // at 100.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        BankSelectionActivity banks = open(BankSelectionActivity.class, request.intent);
        ListView list = banks.findViewById(R.id.aeps_bs_list);
        // The list fills from the server asynchronously, so the wait also covers an adapter that
        // is not yet set.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // Fires the list's item listener with the row view, its position, and an id equal to the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the bank screen's result code and data back to the calling activity, as
        // onActivityResult would receive them.
        shadowOf(a).receiveResult(request.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // Cleared so that later nextStarted calls see only activities started after the pick.
        shadowOf(a).clearNextStartedActivities();
    }

    /** Confirms the open confirmation sheet and captures the finger on the device stand-in. */
    protected void confirmAndCapture(Activity a) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        // Ticks the sheet's check box and then presses confirm, in that order.
        sheet.findViewById(R.id.aeps_sheet_check).performClick();
        sheet.findViewById(R.id.aeps_sheet_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming makes the screen ask for a capture by starting an activity for a result; that
        // intent is what the device answers.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(capture);
        shadowOf(a).clearNextStartedActivities();
        // The device's capture data comes back as a successful result. The receipt intent that
        // follows is read afterwards with nextStarted.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, device.capture(capture.intent));
    }

    /** The text of the snack bar or dialog message showing on the activity's screen. */
    protected static String shownMessage(Activity a) {
        // Looks up the Material snack bar's text view in the decor view; the result is null when
        // no snack bar is attached.
        TextView snack = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return snack == null ? null : snack.getText().toString();
    }
}

/*
 * Acts as the host app and the user: it starts the SDK's activities with the host's extras,
 * presses views and reads their text. The screens call the server on background threads, so every
 * read and every screen change goes through await. await idles the main looper and polls until a
 * condition holds or 20 seconds pass. Tests call server() and reset() in setUp, then login or
 * start, and then walk through the screens with next. next takes each started intent off the queue
 * and builds the activity it names.
 */
package com.selbetix.ubercms_bc_sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.selbetix.ubercms_bc_sdk.utils.Globals;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;

/** Drives the SDK's screens against the CMS server stand-in, as the host app would. */
final class CmsFlow {

    /**
     * Started once per JVM and kept for every later test class, so the state held on it
     * accumulates.
     */
    private static CmsServer server;

    /** The stand-in, started once; the app's base URL and server key point at it. */
    static synchronized CmsServer server() throws Exception {
        // The lock together with this null check gives exactly one server and one set of
        // properties, even if classes set up concurrently.
        if (server == null) {
            server = new CmsServer().start();
            System.setProperty("selbetix.cms.baseUrl", server.baseUrl());
            System.setProperty("selbetix.cms.publicKey", server.publicKey());
        }
        return server;
    }

    /** Clears the SDK's shared state (Globals) left by an earlier test and grants the permissions. */
    static void reset() throws Exception {
        // Every static, non-final reference field of Globals is set to null through reflection,
        // whatever its name, so new fields are cleared without changes here.
        for (Field f : Globals.class.getDeclaredFields()) {
            int m = f.getModifiers();
            // Final fields can't be reassigned and primitives can't hold null, so both kinds are
            // left alone.
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // The loop skips primitives, so selectedCorporate is set back to 0 by hand.
        Globals.selectedCorporate = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Android starts Firebase through the manifest's FirebaseInitProvider; Robolectric starts no providers.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        // The SDK's database exists before its screens run, as on any launch but the very first
        // (two threads creating it at once collide).
        new com.selbetix.ubercms_bc_sdk.datacache.DataSource(app).shardPreferences.getValue("USERNAME_PREF");
        // Grants the permissions the screens check at runtime, so those checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE);
    }

    /** The host's intent for LoginScreen: the BC agent's credentials and the device's place. */
    static Intent hostIntent(Class<? extends Activity> entry, int typeRef) {
        // typeRef goes out as TYPE_REF; the tests use 100 for the reference flow and 0 for the
        // corporate list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry);
        intent.putExtra("IMEI", "356938035643809");
        intent.putExtra("LATITUDE", 19.0760);
        intent.putExtra("LONGITUDE", 72.8777);
        intent.putExtra("SUPER_MERCHANTID", CmsServer.SUPER_MERCHANT_ID);
        intent.putExtra("MERCHANT_ID", CmsServer.BC_LOGIN_ID);
        // The extra's name contains a space and has to match it exactly.
        intent.putExtra("SECRET KEY", CmsServer.SECRET_KEY);
        intent.putExtra("TYPE_REF", typeRef);
        return intent;
    }

    /** Logs in from the host's entry and returns the screen LoginScreen hands over to. */
    static <T extends Activity> T login(int typeRef, Class<T> next) throws InterruptedException {
        // LoginScreen logs in against the server and then starts the next screen; next waits for
        // that and checks the class.
        LoginScreen login = start(LoginScreen.class, hostIntent(LoginScreen.class, typeRef));
        return next(login, next);
    }

    /** Picks a corporate in CmsScreen's list and returns the screen it opens. */
    static <T extends Activity> T pickCorporate(CmsScreen corporates, int superMerchantId, Class<T> next) throws InterruptedException {
        android.widget.ListView list = corporates.findViewById(R.id.lv_corporates);
        // The list is filled from a server call, so this waits until it has rows.
        await("corporates", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel) list.getAdapter().getItem(i)).getSuperMerchantId() == superMerchantId) {
                // Position and id are both i, and no row view is passed.
                list.performItemClick(null, i, i);
                return next(corporates, next);
            }
        }
        // No row carries that id, so the test fails here.
        throw new AssertionError("no corporate " + superMerchantId);
    }

    /** The text of a TextView, waiting until it has some. */
    static String textOf(Activity screen, int id) throws InterruptedException {
        android.widget.TextView view = screen.findViewById(id);
        // Empty text counts as not loaded yet, so a view that stays empty times out.
        await("text of " + screen.getResources().getResourceEntryName(id), () -> view.getText().length() > 0);
        return view.getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((android.widget.EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void check(Activity screen, int id) {
        ((android.widget.RadioButton) screen.findViewById(id)).setChecked(true);
    }

    /** The message of the dialog the screen shows last (CustomDialog / CustomDialogRnfi), after it is shown. */
    static String dialogMessage() throws InterruptedException {
        // Requires the last dialog to be showing and to contain the message view, which passes
        // over dialogs without one.
        await("a dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_fingpay) != null);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) d.findViewById(R.id.tv_message_fingpay)).getText().toString();
    }

    /** Presses OK on the last message dialog. */
    static void dialogOk() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_fingpay).performClick();
        // Idles the looper so that the effects of the OK click run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the screens' calls run on background threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A 20000 ms cap; with 20 ms sleeps between idles that is about a thousand polls.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs posted callbacks, including those that background threads post back to
            // the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                // On timeout, the message of a visible SDK dialog is added, so the failure shows
                // what the screen reported.
                android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                android.widget.TextView message = shown == null ? null : shown.findViewById(R.id.tv_message_fingpay);
                throw new AssertionError("timed out waiting for " + what
                        + (message != null && shown.isShowing() ? " (dialog: " + message.getText() + ")" : ""));
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the screen to start its next screen, and starts it as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // An array holder, so the lambda can keep the intent it found.
        Intent[] started = new Intent[1];
        // Intents for outside screens (the scanner, the settings) are passed over.
        await(type.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().startsWith("com.selbetix."));
        // Each getNextStartedActivity call removes the intent from the queue, so outside intents
        // that were skipped are consumed.
        assertNotNull(started[0]);
        // The first SDK screen started must be the expected one; any other fails with both class
        // names.
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        // The intent is replayed as it was started, so the new screen sees the extras its
        // predecessor set.
        return start(type, started[0]);
    }
}

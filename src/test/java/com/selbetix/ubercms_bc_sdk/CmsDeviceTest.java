/*
 * Robolectric tests for the SDK's device-facing entry points: push messages, the two camera
 * screens, the web page and Firebase token refresh. In setUp, each test gets the shared CmsServer
 * and a cleared SDK state from CmsFlow. Tests that reach the server then read what the screens
 * actually sent from its confirmations list. Results are read as a host would read them, from the
 * finishing activity's result intent.
 */
package com.selbetix.ubercms_bc_sdk;

import static com.selbetix.ubercms_bc_sdk.CmsFlow.await;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import cmsserver.CmsServer;

/** The push path, the camera screens and the web page. */
@RunWith(RobolectricTestRunner.class)
public class CmsDeviceTest {

    /**
     * Shared by every test in the JVM, so confirmations pile up and the tests read the last one
     * rather than the first.
     */
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = CmsFlow.server();
        // Runs before every test so that no Globals value left by an earlier test leaks into this
        // one.
        CmsFlow.reset();
    }

    @Test
    public void secondPushOpensConfirmationWhoseAcceptReachesTheServerForItsReference() throws Exception {
        // Logs in through the host's entry before any push arrives, as a running session would
        // have.
        CmsFlow.login(100, ReferenceScreen.class);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Two pushes for different references; the checks below expect a single notification, and
        // it must belong to the second one, REF2002.
        service.onMessageReceived(new RemoteMessage.Builder("bc001@fcm")
                .addData("pushMessage", "Cash drop of Rs.1500 for REF1001")
                .addData("data", "REF1001").build());
        service.onMessageReceived(new RemoteMessage.Builder("bc001@fcm")
                .addData("pushMessage", "Cash drop of Rs.2600 for REF2002")
                .addData("data", "REF2002").build());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification: the second push replaced the first instead of adding another.
        assertEquals(1, shown.size());
        // Recent Android versions reject pending intents created without a mutability flag; this
        // pins the content intent to immutable.
        assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Starts the confirmation screen with the exact intent the notification would fire, so its
        // extras decide which reference is shown.
        ConfirmationScreen confirmation = CmsFlow.start(ConfirmationScreen.class, open);
        assertEquals("REF2002", CmsFlow.textOf(confirmation, R.id.tv_ref));
        click(confirmation, R.id.btn_accept);

        // Waits for the screen to finish; the checks below treat that as the point where the
        // confirmation has reached the server.
        await("confirmation sent", confirmation::isFinishing);
        Intent result = shadowOf(confirmation).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("Confirmation received", result.getStringExtra("MESSAGE"));
        // Takes the last recorded confirmation, since earlier tests may have left others on the
        // shared server.
        JsonObject sent = server.confirmations().get(server.confirmations().size() - 1);
        assertEquals("REF2002", sent.get("referenceId").getAsString());
        // Accept is sent as flag 0; the reject test below expects 1.
        assertEquals(0, sent.get("confirmationFlag").getAsInt());
    }

    @Test
    public void rejectRevealsTheRemarksThatTheRejectionCarries() throws Exception {
        CmsFlow.login(100, ReferenceScreen.class);
        // Builds the intent a notification would carry, with msg and ref extras, without going
        // through a push.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConfirmationScreen.class)
                .putExtra("msg", "Cash drop of Rs.1500 for REF1001").putExtra("ref", "REF1001");
        ConfirmationScreen confirmation = CmsFlow.start(ConfirmationScreen.class, open);
        // Remarks stay hidden until reject is pressed; the accept path sends none.
        assertFalse(confirmation.findViewById(R.id.et_remarks).isShown());
        click(confirmation, R.id.btn_reject);
        assertTrue(confirmation.findViewById(R.id.btn_submit).isShown());
        CmsFlow.type(confirmation, R.id.et_remarks, "Cash not handed over");
        click(confirmation, R.id.btn_submit);

        await("rejection sent", confirmation::isFinishing);
        JsonObject sent = server.confirmations().get(server.confirmations().size() - 1);
        // A rejection carries flag 1 together with the typed remarks.
        assertEquals(1, sent.get("confirmationFlag").getAsInt());
        assertEquals("Cash not handed over", sent.get("confirmationRemarks").getAsString());
    }

    @Test
    public void cameraActivityReturnsThePhotosUri() {
        // During setup() the activity launches the capture intent on its own, with no click.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The activity chooses the output Uri before the camera runs; the camera only writes to
        // it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The camera replies with an empty intent, so the Uri handed back must be the one the
        // activity chose, not one taken from the reply.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(output, shadowOf(camera).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cameraScreenShowsTheTakenPicture() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        click(screen, R.id.btn);
        // The button opens a chooser dialog; item 0 is the choice that launches the capture intent
        // read below.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 by 3 PNG, so that decoding the Uri yields a bitmap rather than null.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Serves the PNG bytes when the screen opens the output Uri through its content resolver.
        shadowOf(screen.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ImageView shown = screen.findViewById(R.id.iv_test);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void cameraScreenShowsThePictureTakenWhileItWasRecreated() {
        org.robolectric.android.controller.ActivityController<CameraScreen> controller = Robolectric.buildActivity(CameraScreen.class).setup();
        click(controller.get(), R.id.btn);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(controller.get().getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(png.toByteArray()));
        // Recreation happens while the camera is in front, so the new instance must still find the
        // picture at the Uri the old one chose.
        CameraScreen screen = controller.recreate().get();
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_test)).getDrawable());
    }

    @Test
    public void webPageLoadsTheGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPage.class)
                .putExtra("URL", "https://portal.example/TermsConditions.PDF");
        WebPage page = Robolectric.buildActivity(WebPage.class, intent).setup().get();
        // The page's content view holds the WebView as its first child.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://portal.example/TermsConditions.PDF", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tokenRefreshStoresTheInstanceToken() {
        // startCommand runs the refresh path, which fetches the instance token and stores it under
        // FCM_TOKEN.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, new com.selbetix.ubercms_bc_sdk.datacache.DataSource(RuntimeEnvironment.getApplication())
                .shardPreferences.getValue("FCM_TOKEN"));
        // Rules out a pass in which neither side holds a real token.
        assertTrue(token.length() > 0);
    }
}

/*
 * Starts every service in StandIns on the local machine and finds the single activity that the
 * manifest marks MAIN and LAUNCHER. It builds that activity under Robolectric and logs in through
 * it to the dashboard. The dashboard's decor view is then drawn into a bitmap and written as a
 * PNG, which is why native graphics mode is set: drawing then produces real pixels.
 */
package com.melvevia.cheeknatelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.melvevia.cheeknatelecom.Dashboard.Activity.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import standins.StandIns;

/**
 * Starts the program in its host here: every server stand-in on 127.0.0.1 (StandIns), the manifest's
 * MAIN/LAUNCHER activity under Robolectric, a login as a stand-in agent, and a PNG of the
 * dashboard in target/dashboard.png. Run: mvn -B -ntp test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * A copy of the JVM's system properties taken when the test object is made, before
     * StandIns.start() changes them.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    /** The settings are the JVM's: other tests' stand-ins keep theirs. */
    @After
    public void restoreSettings() {
        // Replaces the whole property set, so anything the test added is dropped and other tests
        // see the properties as they were.
        System.setProperties(saved);
    }

    @Test
    public void launch() throws Exception {
        StandIns.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher must match; with more, the choice below would be arbitrary.
        assertEquals(1, launchers.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity login = Robolectric.buildActivity(launcher, main).setup().get();

        DashboardActivity dashboard = StartTest.loginToDashboard(login, "9876543210", "agent@123");

        View decor = dashboard.getWindow().getDecorView();
        // Uses the decor's laid-out size, so it depends on the dashboard having been laid out
        // during setup; createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress wrote the image.
        assertTrue(png.length() > 0);
    }
}

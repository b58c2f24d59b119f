/*
 * Drives the real start path under Robolectric. launch finds the launcher activity through the
 * package manager, builds it and idles the main looper past the splash. It then follows each
 * activity started until one starts no other. The tests check that this chain ends on About in the
 * normal case, with the banner flag off, and with no network. The first test also draws the final
 * screen to a 480x800 PNG.
 */
package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import app.ads.AdManager;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.About;
import com.galtario.ceramahabahuciofflinev1.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app as a device runs it, from its LAUNCHER intent to the screen shown
 * once the splash is done. Prints that screen's class and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Shared by all three tests; returns the last activity in the chain.
     */
    static Activity launch() throws Exception {
        Device.installProviders();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // past the splash's wait
        Device.idle(3000);
        // Each step creates the next activity and idles for one second so its own delayed start
        // can fire; the loop stops at the first activity that started nothing.
        for (Activity next; (next = Device.follow(current)) != null; ) {
            current = next;
            Device.idle(1000);
        }
        return current;
    }

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        System.out.println("On screen: " + shown.getClass().getName());
        View window = shown.getWindow().getDecorView();
        // Measured and laid out by hand, since no real window does this in the test; EXACTLY fixes
        // the size at 480 by 800 pixels.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Makes sure the output directory exists; if it already does, mkdirs returns false, and
        // that is ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Asserted after the image is written, so the picture exists even when this check fails.
        assertEquals(About.class, shown.getClass());
    }

    @Test
    public void withAdsSwitchedOffTheSplashStillOpensAbout() throws Exception {
        // Saved before launch, so the splash reads the false flag.
        PreferenceStore.saveBoolean(AdManager.BANNERLOADS, false, RuntimeEnvironment.getApplication());
        assertEquals(About.class, launch().getClass());
    }

    @Test
    public void offlineStartAlsoReachesAbout() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the start see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity about = launch();
        assertEquals(About.class, about.getClass());
        // About's only way on is its Next button, to the main screen
        about.findViewById(R.id.btnNext).performClick();
        // Robolectric does not create the started activity; this check reads the intent it
        // recorded instead.
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks SettingActivity's switches against the values PreferenceStore keeps. Dark mode is saved
 * only after the dialog's OK; the app then restarts at SplashActivity in a fresh task, and an
 * About screen built afterwards resolves a different colorPrimary. Playback switches save on the
 * click itself with no dialog, and deleteCache empties the cache directory.
 */
package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.About;
import com.galtario.ceramahabahuciofflinev1.Activity.SettingActivity;
import com.galtario.ceramahabahuciofflinev1.Activity.SplashActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings switches, and dark mode applied to the screens after the restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Device.installProviders();
    }

    /**
     * With resolveRefs true, a colorPrimary that points at a color resource comes back as the
     * color value itself in data.
     */
    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void darkModeIsSavedOnOkAndAppliedAfterTheRestart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An About screen built before the switch shows the light theme's color.
        int light = colorPrimary(Robolectric.buildActivity(About.class).setup().get());
        assertEquals(settings.getResources().getColor(R.color.colorPrimary), light);

        // The switch opens a confirm dialog, and only its positive button saves darkmode and
        // restarts the app.
        settings.swdarkmode.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(10);
        assertTrue(PreferenceStore.getBoolean("darkmode", settings));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart starts a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // A new About, built after the save, picks up the dark color.
        int dark = colorPrimary(Robolectric.buildActivity(About.class).setup().get());
        assertEquals(settings.getResources().getColor(R.color.colorPrimaryDark), dark);
    }

    @Test
    public void playbackSwitchesSaveAtOnceAndShowTheSavedState() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.swshuffle.performClick();
        settings.swrandomlist.performClick();
        assertTrue(PreferenceStore.getBoolean("swshuffle", settings));
        assertTrue(PreferenceStore.getBoolean("swrandomlist", settings));
        // A new SettingActivity reads the saved value back into its switch.
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get().swshuffle.isChecked());
    }

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "cover.png");
        assertTrue(cached.createNewFile());
        // deleteCache is called directly, and the file made in getCacheDir must then be gone.
        settings.deleteCache();
        assertFalse(cached.exists());
    }
}

package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import app.model.PlaylistItem;
import app.storage.DatabaseHelper;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.galtario.ceramahabahuciofflinev1.Fragments.DownloadActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloading an online lecture, and the downloads screen; the repeat button's two states. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.installProviders();
    }

    @After
    public void tearDown() {
        if (Players.exoPlayer != null) Players.exoPlayer.release();
    }

    /** The extras a lecture row hands the player. */
    private Players open(String file, String title) {
        Intent intent = new Intent(app, Players.class).putExtra("POSITION", 0).putExtra("ID_AUDIO", file)
                .putExtra("ID_NAME", title).putExtra("ID_DESCRIPSI", "Faith")
                .putExtra("ID_IMAGE", "http://127.0.0.1:8089/cover.png");
        return Robolectric.buildActivity(Players.class, intent).setup().get();
    }

    @Test
    public void onlineLectureIsDownloadedAndListed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Players player = open("http://127.0.0.1:8089/lecture1.wav", "The-pillars");
        player.btnDownload.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Device.idle(10);
        List<PlaylistItem> stored = new DatabaseHelper(app).getAllDataDownload();
        assertEquals("Downloaded Faith", stored.get(0).getDescription());
        assertTrue(stored.get(0).getFile().endsWith("/The pillars.mp3"));

        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(1, screen.mAdapter.getItemCount());
        assertEquals(android.view.View.INVISIBLE, screen.dialog_no_no_no.getVisibility());
    }

    @Test
    public void offlineLectureNeedsNoDownload() {
        Players player = open("lecture1.wav", "Opening");
        player.btnDownload.performClick();
        assertEquals("Complated ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThirdBackPressAsksForAReviewOnce() {
        Players player = open("lecture1.wav", "Opening");
        player.onBackPressed();
        Players second = open("lecture1.wav", "Opening");
        second.onBackPressed();
        assertEquals(2, (int) PreferenceStore.getInteger("review", app));
        open("lecture1.wav", "Opening").onBackPressed();
        assertEquals(3, (int) PreferenceStore.getInteger("review", app));
    }

    @Test
    public void repeatButtonShowsItsTwoStates() {
        Players player = open("lecture1.wav", "Opening");
        assertEquals(R.drawable.btn_repeat, shadowOf(player.btnRepeat.getDrawable()).getCreatedFromResId());
        player.btnRepeat.performClick();
        assertEquals(R.drawable.btn_repeat_click, shadowOf(player.btnRepeat.getDrawable()).getCreatedFromResId());
    }
}

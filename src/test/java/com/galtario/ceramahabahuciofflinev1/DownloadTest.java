/*
 * Checks the player's download path end to end, doing the host's part by hand. The test grants
 * storage permission, seeds two online lectures, confirms the download dialog, copies the served
 * file to the request's destination and sends the completion broadcast. It then expects the
 * database and the downloads screen to hold the lecture. Other tests cover the download button on
 * an offline file, the review request on the third back press, and the repeat button's drawable.
 * tearDown releases the static player that Players keeps.
 */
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

import com.galtario.ceramahabahuciofflinev1.Activity.MainActivity;
import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.galtario.ceramahabahuciofflinev1.Fragments.DownloadActivity;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Downloading an online lecture and playing it from the downloads screen; the repeat button's two states. */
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
        // Every test opens the player at position 0 with the same description and cover; only the
        // file and the title change.
        Intent intent = new Intent(app, Players.class).putExtra("POSITION", 0).putExtra("ID_AUDIO", file)
                .putExtra("ID_NAME", title).putExtra("ID_DESCRIPSI", "Faith")
                .putExtra("ID_IMAGE", "http://127.0.0.1:8089/cover.png");
        return Robolectric.buildActivity(Players.class, intent).setup().get();
    }

    @Test
    public void onlineLectureIsDownloadedAndListed() throws Exception {
        // Granted before any click, so the download path runs with the permission already in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        DatabaseHelper db = new DatabaseHelper(app);
        // Two rows, so Next has a second lecture to move to.
        db.AddtoPlaylist(new PlaylistItem("http://127.0.0.1:8089/lecture1.mp3", "The pillars", "Faith", "cover.png"));
        db.AddtoPlaylist(new PlaylistItem("http://127.0.0.1:8089/lecture2.mp3", "Patience", "Faith", "cover.png"));
        // The title passed here has a hyphen, while the stored title checked later has a space.
        Players player = open("http://127.0.0.1:8089/lecture1.mp3", "The-pillars");
        player.btnDownload.performClick();
        // Confirms the dialog that the download button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(10);
        // the next lecture starts before the download ends
        player.btnNext.performClick();
        assertEquals("Patience", Players.musicname);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, even though the player has already moved on to the next lecture.
        assertEquals(1, downloads.getRequestCount());

        // the host's part: the served file lands at the request's destination, then the broadcast
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // Copies the stub the request points at to the place where DownloadManager would write it.
        Files.copy(new File("stubs/firebase", request.getUri().getPath()).toPath(),
                new File(request.getDestination().getPath()).toPath());
        // The completion broadcast is sent with no download id extra.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Device.idle(10);
        List<PlaylistItem> stored = db.getAllDataDownload();
        assertEquals("The pillars", stored.get(0).getTitle());
        // The stored description comes back with Downloaded in front of it.
        assertEquals("Downloaded Faith", stored.get(0).getDescription());
        // The stored file is the local copy, not the server address.
        assertTrue(new File(stored.get(0).getFile()).isFile());

        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(1, screen.mAdapter.getItemCount());
        // The empty-list message stays hidden when there is a row.
        assertEquals(android.view.View.INVISIBLE, screen.dialog_no_no_no.getVisibility());
        PlayerTest.tapRow(screen, screen.recyclerView, 0);
        assertEquals(stored.get(0).getFile(), Players.musicid);
        // Waits for the player to finish preparing the local file.
        assertTrue(Device.waitFor(() -> Players.exoPlayer.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void offlineLectureNeedsNoDownload() {
        Players player = open("lecture1.wav", "Opening");
        player.btnDownload.performClick();
        // A local file name skips the download and only shows this toast.
        assertEquals("Complated ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThirdBackPressAsksForAReviewOnce() {
        // a host without the store cannot bind its review service, so the request fails at once
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        Players player = open("lecture1.wav", "Opening");
        player.onBackPressed();
        Players second = open("lecture1.wav", "Opening");
        second.onBackPressed();
        // Each back press adds one to the stored count, so two presses give 2.
        assertEquals(2, (int) PreferenceStore.getInteger("review", app));
        open("lecture1.wav", "Opening").onBackPressed();
        // The third press reaches 3, which triggers the review request that fails on this host.
        assertEquals(3, (int) PreferenceStore.getInteger("review", app));
        // The failure toast appears asynchronously, so the looper runs until it has shown.
        assertTrue(Device.waitFor(() -> ShadowToast.showedToast("In-App Request Failed")));
    }

    @Test
    public void repeatButtonShowsItsTwoStates() {
        Players player = open("lecture1.wav", "Opening");
        // getCreatedFromResId reports which drawable resource the button's image was made from.
        assertEquals(R.drawable.btn_repeat, shadowOf(player.btnRepeat.getDrawable()).getCreatedFromResId());
        player.btnRepeat.performClick();
        // One click switches the button to the clicked drawable.
        assertEquals(R.drawable.btn_repeat_click, shadowOf(player.btnRepeat.getDrawable()).getCreatedFromResId());
    }
}

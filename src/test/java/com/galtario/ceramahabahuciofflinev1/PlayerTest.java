/*
 * Plays the offline lectures through Players, starting from MainActivity's playlist list, which
 * holds three rows. setUp clears the active network before MainActivity is built, so the lists are
 * filled without any server. tapRow lays a list out, clicks a row and returns the Players that
 * Device.follow reaches from the starting activity. The player, its ExoPlayer and the list views
 * are static, so they carry over between calls, and tearDown releases the shared player. The tests
 * follow a play into the recent list, the service notification and the favourites screen.
 */
package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.PlaylistFragment;
import app.fragment.RecentFragment;
import app.storage.DatabaseHelper;

import com.galtario.ceramahabahuciofflinev1.Activity.MainActivity;
import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.galtario.ceramahabahuciofflinev1.Fragments.FavoritesActivity;
import com.galtario.ceramahabahuciofflinev1.Notification.MyPlayerService;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The offline playlist played in the player: stepping, the recent list, favourites, the service. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The application context, shared by the preference and database reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        Device.installProviders();
        // With no active network the activity takes its offline path, so this must come before it
        // is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Players.exoPlayer is static and outlives each test, so it is released here to keep one
        // test's playback out of the next.
        if (Players.exoPlayer != null) Players.exoPlayer.release();
    }

    /**
     * Lays the view out at 480 by 1600 so that the rows of a RecyclerView get view holders.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Taps row `position` of a lecture list and opens the player it starts. */
    static Players tapRow(android.app.Activity from, RecyclerView list, int position) throws Exception {
        layout(list);
        // The click target in a lecture row is linearLayout.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linearLayout).performClick();
        return Device.follow(from);
    }

    @Test
    public void offlineItemPlaysAndNextPreviousWalkTheList() throws Exception {
        assertEquals(3, PlaylistFragment.recyclerView.getAdapter().getItemCount());
        Players player = tapRow(main, PlaylistFragment.recyclerView, 0);
        assertEquals("lecture1.wav", Players.musicid);

        player.btnPlay.performClick();
        assertTrue(Players.isPlay);
        assertEquals("Opening lecture", player.getJudul.getText().toString());
        // played to its end: with no repeat the player stops there, back at the start
        assertTrue(Device.waitFor(() -> !Players.isPlay));
        assertTrue(Device.waitFor(() -> Players.exoPlayer.getPlaybackState() == Player.STATE_READY));
        assertEquals(0, Players.exoPlayer.getCurrentPosition());
        assertEquals("Play", player.getJudul.getText().toString());
        // 3725000 ms is 3725 s, that is 1 h, 2 min and 5 s; only the seconds get a leading zero,
        // which gives 1:2:05.
        assertEquals("1:2:05", player.createTimeLabel(3725000));

        player.btnNext.performClick();
        assertEquals("lecture2.wav", Players.musicid);
        assertEquals(1, Players.positionPlay);
        // After one next and two previous presses the list is back on lecture1 at position 0 and
        // has not wrapped to its end.
        player.btnPrevious.performClick();
        player.btnPrevious.performClick();
        assertEquals("lecture1.wav", Players.musicid);
        assertEquals(0, Players.positionPlay);
        // each start counts a play of that file
        assertEquals(3, (int) app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getInt("lecture1.wav", 0));
    }

    @Test
    public void aPlayLandsInTheRecentListAndTheNotification() throws Exception {
        // Showing pager page 3 first creates RecentFragment, whose static list is read below.
        main.<androidx.viewpager.widget.ViewPager>findViewById(R.id.container).setCurrentItem(3);
        Device.idle(10);
        tapRow(main, PlaylistFragment.recyclerView, 2);
        // Row 2 is Closing lecture, and getAllData, which reads the recent table, now holds it.
        assertEquals("Closing lecture", new DatabaseHelper(app).getAllData().get(0).getTitle());
        assertEquals(1, RecentFragment.recyclerView.getAdapter().getItemCount());

        // The service is built from the very intent the player started and given one start
        // command, so that its foreground notification can be read.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyPlayerService.ACTION_START_FOREGROUND_SERVICE, start.getAction());
        MyPlayerService service = Robolectric.buildService(MyPlayerService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Closing lecture", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void favouriteFromThePlayerShowsOnTheFavouritesScreenUntilRemoved() throws Exception {
        // Row 1 is lecture2.wav.
        Players player = tapRow(main, PlaylistFragment.recyclerView, 1);
        player.btnFavorite.performClick();
        // A favourite saved while offline gets the description Favorite Offline.
        assertEquals("Favorite Offline", new DatabaseHelper(app).getSingleFavorite("lecture2.wav").get(0).getDescription());

        ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class).setup();
        FavoritesActivity favorites = screen.get();
        assertEquals(1, FavoritesActivity.recyclerView.getAdapter().getItemCount());
        // INVISIBLE while the list has a row; VISIBLE once the retry below finds the list empty.
        assertEquals(View.INVISIBLE, FavoritesActivity.dialog_no_no_no.getVisibility());

        // a favourite plays from the favourites list
        Players fromFavorites = tapRow(favorites, FavoritesActivity.recyclerView, 0);
        assertEquals("lecture2.wav", Players.musicid);
        // Tapping favourite again in the player removes the entry and empties the table.
        fromFavorites.btnFavorite.performClick();
        assertTrue(new DatabaseHelper(app).getAllDataFavorite().isEmpty());

        // btn_retry reloads the list, which now finds no favourites.
        favorites.btn_retry.performClick();
        assertEquals(View.VISIBLE, FavoritesActivity.dialog_no_no_no.getVisibility());
        // leaving the screen lets its views go
        screen.destroy();
        // The static recyclerView is set back to null when the activity is destroyed.
        assertNull(FavoritesActivity.recyclerView);
    }
}

/*
 * Runs MainActivity against the local data server from Device and waits until jsVersion is stored
 * as 1. It then opens the categories tab, taps the second category and follows into
 * DetailListCategory, where it filters the list and plays a lecture. The second test opens
 * DetailListCategory directly, for a name that has no lectures. The server and the player are torn
 * down after each test because Players keeps a static player.
 */
package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.fragment.CategoryFragment;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.MainActivity;
import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.galtario.ceramahabahuciofflinev1.Fragments.DetailListCategory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The synced categories, a category's lectures with their search, and an online lecture played. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Device.installProviders();
        // Started before each test, so the app finds the server on its port.
        server = Device.serveData();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The static player outlives a test, so it is released here to leave the next test a clean
        // start.
        if (Players.exoPlayer != null) Players.exoPlayer.release();
    }

    @Test
    public void categoryOpensItsLecturesWhichPlayFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor runs the looper for up to 600 rounds until the stored version becomes 1.
        assertTrue(Device.waitFor(() -> PreferenceStore.getInteger("jsVersion", RuntimeEnvironment.getApplication()) == 1));
        // Page index 2 is where the categories fragment is expected.
        main.<ViewPager>findViewById(R.id.container).setCurrentItem(2);
        Device.idle(10);
        CategoryFragment categories = null;
        // The last CategoryFragment found wins; if there is none, categories stays null and the
        // next line throws.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment) categories = (CategoryFragment) fragment;
        }
        RecyclerView list = categories.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows exist as views only after layout, and findViewHolderForAdapterPosition needs them.
        PlayerTest.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailListCategory detail = Device.follow(main);
        assertEquals("Family", DetailListCategory.id_catname);
        assertEquals(2, DetailListCategory.mAdapter.getItemCount());
        // INVISIBLE rather than GONE: the error text is hidden once lectures are found.
        assertEquals(View.INVISIBLE, DetailListCategory.mtv_error.getVisibility());

        // the search keeps the titles that hold the text, whatever its case
        DetailListCategory.mAdapter.getFilter().filter("KIND");
        Device.idle(10);
        assertEquals(1, DetailListCategory.mAdapter.getItemCount());

        Players player = PlayerTest.tapRow(detail, DetailListCategory.recyclerView, 0);
        // An online lecture keeps its server address as the track to play.
        assertEquals("http://127.0.0.1:8089/lecture4.mp3", Players.musicid);
        player.btnPlay.performClick();
        assertTrue(Players.isPlay);
        // Playback stops by itself once the stub file has played through, which turns isPlay back
        // to false.
        assertTrue(Device.waitFor(() -> !Players.isPlay));
    }

    @Test
    public void aCategoryWithoutLecturesSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailListCategory.class)
                .putExtra("ID_CAT_NAME", "Nothing").putExtra("ID_CAT_IMG", "");
        Robolectric.buildActivity(DetailListCategory.class, intent).setup();
        // With no lecture under this name, the error text is shown.
        assertEquals(View.VISIBLE, DetailListCategory.mtv_error.getVisibility());
    }
}

/*
 * Drives MainActivity under Robolectric against the HTTP server that Device.serveData starts
 * before every test and tearDown stops, so each test begins with data being served. The tests
 * check what the activity derives from that data: categories and lectures in DatabaseHelper, the
 * jsVersion and promo preferences, the Apps tab rows and the promo dialog. Tests that need other
 * conditions stop that server first and put another one, or none, in its place before starting the
 * activity. The drawer, tab and back tests use only the activity's views and the intents it
 * starts, read back through its shadow.
 */
package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.storage.DatabaseHelper;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.MainActivity;
import com.galtario.ceramahabahuciofflinev1.Activity.SettingActivity;
import com.galtario.ceramahabahuciofflinev1.Fragments.DownloadActivity;
import com.galtario.ceramahabahuciofflinev1.Fragments.FavoritesActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The main screen online: promo, feed sync and the Apps tab from the served data; the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set in setUp and stopped in tearDown; a test that stops it early sets it to null or to its
     * own server, so tearDown stops only what the test left behind.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Device.installProviders();
        server = Device.serveData();
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the server and dropped it, as the no-data test
        // does.
        if (server != null) server.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume, so whatever it begins on start
     * is already under way when a test receives it.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void feedSyncStoresCategoriesAndLectures() {
        start();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // jsVersion reaching 1 is the sign that the sync has finished; only after that are the
        // stored rows counted.
        assertTrue(Device.waitFor(() -> PreferenceStore.getInteger("jsVersion", RuntimeEnvironment.getApplication()) == 1));
        assertEquals(2, db.getAllDataCategory().size());
        assertEquals(2, db.getAllDataPlaylistType("Family").size());
        assertEquals("http://127.0.0.1:8089/lecture1.mp3", db.getAllDataPlaylistType("Faith").get(0).getFile());
    }

    @Test
    public void promoShowsOnceAndItsBannerHides() {
        MainActivity activity = start();
        assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // The promo counter is 1 after the first display, and the second start below must then
        // show no dialog.
        assertEquals(1, (int) PreferenceStore.getInteger("promo", activity));
        // the ad stand-in never fills: the banner hides
        assertEquals(View.GONE, activity.linearlayout.getChildAt(0).getVisibility());

        // The positive button leads to the store page for this package, which is read from the
        // shadow after Device.idle.
        promo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(10);
        assertEquals("https://play.google.com/store/apps/details?id=" + Device.PACKAGE,
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Clears the recorded dialogs, so getLatestDialog reflects only the second activity.
        ShadowDialog.reset();
        MainActivity again = start();
        // Waiting for dataTitle lets the second activity reach the point where the first one
        // showed its promo; a null latest dialog then means that none appeared.
        assertTrue(Device.waitFor(() -> again.dataTitle != null));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appsTabListsTheServedApps() {
        MainActivity activity = start();
        RecyclerView apps = activity.findViewById(R.id.recyclerapp);
        // Four rows are expected from the served apps list.
        assertTrue(Device.waitFor(() -> apps.getAdapter().getItemCount() == 4));
        // RecyclerView binds view holders only after measure and layout, so without this
        // findViewHolderForAdapterPosition would return null; the 2000-pixel height lets position
        // 3 be laid out as well.
        apps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 480, 2000);
        // the first app is this one, so it is marked installed; the others are not, nor is a web page
        RecyclerView.ViewHolder own = apps.findViewHolderForAdapterPosition(0);
        assertEquals("Audio Lectures", ((TextView) own.itemView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, own.itemView.findViewById(R.id.layoutNotifInstalled).getVisibility());
        assertEquals(View.INVISIBLE, apps.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.layoutNotifInstalled).getVisibility());
        assertEquals(View.INVISIBLE, apps.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.layoutNotifInstalled).getVisibility());

        // The click target in an app row is relativCategory, not the row root.
        own.itemView.findViewById(R.id.relativCategory).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + Device.PACKAGE));
    }

    @Test
    public void withNothingServedTheListenersTakeTheirErrorPath() {
        // With the server stopped and the field nulled, nothing answers, so the listeners fail and
        // tearDown has nothing to stop.
        server.stop(0);
        server = null;
        start();
        // Two different toast texts are expected, one from each error path, and both must appear.
        assertTrue(Device.waitFor(() -> ShadowToast.showedToast("Firebase Database Error")));
        assertTrue(Device.waitFor(() -> ShadowToast.showedToast("onCancelled")));
        // No category is stored when nothing could be fetched.
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllDataCategory().isEmpty());
    }

    @Test
    public void aFeedThatCannotBeFetchedStoresNoVersion() throws Exception {
        server.stop(0);
        // Puts in place of the default server one built from the "/feed.json" argument, under
        // which the feed fetch is expected to fail.
        server = Device.serveData("/feed.json");
        // Sending AsyncTask work to a paused executor holds the feed download until runAll, so the
        // test decides when it runs instead of racing a background thread.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        start();
        // Waits until the download has been queued; runAll then runs it on this thread.
        assertTrue(Device.waitFor(background::hasQueuedTasks));
        background.runAll();
        Device.idle(10);
        // jsVersion stays at its default of 0, so a failed fetch records no version, and no toast
        // reports a category as added.
        assertEquals(0, (int) PreferenceStore.getInteger("jsVersion", RuntimeEnvironment.getApplication()));
        assertFalse(ShadowToast.showedToast("Add Category Succes"));
        background.shutdown();
    }

    @Test
    public void listenersAddedOnlineAreRemovedWhenDestroyedOffline() throws Exception {
        server.stop(0);
        // dataServer gives a server that is not yet started; it is started only after the activity
        // has been destroyed.
        server = Device.dataServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the active network after setup makes the activity see itself offline when it is
        // destroyed, which is the case this test names.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.destroy();
        // Starting the server only now means every answer arrives after destroy, when the removed
        // listeners must no longer act.
        server.start();
        // the stand-in answers in turn, so once a later listener hears, the activity's answers are in
        boolean[] heard = {false};
        // A new listener on v2server serves as a marker: as the note above says, once it hears,
        // the earlier listeners have already had their turn.
        FirebaseDatabase.getInstance().getReference().child("v2server").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                heard[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                heard[0] = true;
            }
        });
        assertTrue(Device.waitFor(() -> heard[0]));
        // dataTitle is still null, so no listener of the destroyed activity took in the data.
        assertNull(controller.get().dataTitle);
    }

    @Test
    public void tabsFollowThePager() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabs);
        // Selecting tab 2 moves the pager, and moving the pager to 3 selects tab 3, so the two
        // follow each other both ways.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(FavoritesActivity.class.getName(), navigate(activity, R.id.nav_favorite).getComponent().getClassName());
        assertEquals(DownloadActivity.class.getName(), navigate(activity, R.id.nav_download).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), navigate(activity, R.id.nav_setting).getComponent().getClassName());
        // Rate uses a market: URI, while the promo used an https store URL.
        assertEquals("market://details?id=" + Device.PACKAGE, navigate(activity, R.id.nav_rate).getDataString());

        // Share and send start a chooser, so the intent under test is read from its EXTRA_INTENT.
        Intent share = navigate(activity, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Device.PACKAGE));
        Intent send = navigate(activity, R.id.nav_send).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:", send.getDataString());

        // The policy item shows a dialog instead of starting an activity, so it skips navigate and
        // reads the dialog's message view.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_police));
        TextView policy = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.privacy_policy), policy.getText().toString());
    }

    /**
     * getNextStartedActivity takes the oldest recorded start off a queue, so each item passed here
     * must start exactly one activity, or later calls read the wrong intent.
     */
    private static Intent navigate(Activity activity, int item) {
        ((MainActivity) activity).onNavigationItemSelected(new RoboMenuItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backAsksToRateOrLeave() {
        MainActivity activity = start();
        // Cleared so that the dialog read after back is the back dialog and not the promo.
        ShadowDialog.reset();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back only shows the dialog; the activity keeps running until the negative button is
        // pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(10);
        assertEquals("market://details?id=" + Device.PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        // A second back press shows a new dialog, whose negative button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle(10);
        assertTrue(activity.isFinishing());
    }
}

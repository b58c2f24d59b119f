package com.galtario.ceramahabahuciofflinev1.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.fragment.CategoryFragment;
import app.fragment.PlaylistFragment;
import app.fragment.RecentFragment;
import app.model.Category;
import app.model.PlaylistItem;
import app.storage.DatabaseHelper;
import app.storage.NetworkUtils;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Fragments.AppList;
import com.galtario.ceramahabahuciofflinev1.Fragments.DownloadActivity;
import com.galtario.ceramahabahuciofflinev1.Fragments.FavoritesActivity;
import com.galtario.ceramahabahuciofflinev1.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private String dataJSONURL;
    public static int dataID;
    public String dataTitle;
    public String dataIMG;
    public String dataURL;

    public AlertDialog.Builder dialog;

    public FrameLayout linearlayout;

    private ValueEventListener mValueEventListener;
    private ValueEventListener mVersionEventListener;

    private DatabaseReference mDatabase;
    private DatabaseReference mDatabaseVersion;

    private DatabaseHelper mDatabaseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Get Dark Mode
        AppHelper.getDarkMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dialog = new AlertDialog.Builder(MainActivity.this);

        linearlayout = (FrameLayout) findViewById(R.id.banner_layout);
        AdManager.loadBannerAd(this, linearlayout);
        AdManager.startAPPAds(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as drawer listener and sync its state with the drawer
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Link the tabs and the pager in both directions
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        AppHelper.checkUpdateApp(MainActivity.this);

        // if Network Available
        if (NetworkUtils.isNetworkAvailable(this)) {

            // Create instance for Database Controller
            mDatabaseHandler = new DatabaseHelper(this);

            // Runs only when online; offline, the references and listeners stay null for the life
            // of this activity.
            mDatabase = FirebaseDatabase.getInstance().getReference().child("serverpromo");
            mValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Fetch values from the datasnapshot
                    Iterator<DataSnapshot> children = dataSnapshot.getChildren().iterator();
                    // Each pass reads from dataSnapshot itself, not from the child, so every pass
                    // stores the same four values. With no children, the fields keep their
                    // previous values.
                    while (children.hasNext()) {
                        children.next();
                        // parseInt throws NumberFormatException on a non-numeric dataID, ending
                        // this callback before the promo check.
                        dataID = Integer.parseInt(dataSnapshot.child("dataID").getValue().toString());
                        dataTitle = dataSnapshot.child("dataTitle").getValue().toString();
                        dataIMG = dataSnapshot.child("dataIMG").getValue().toString();
                        dataURL = dataSnapshot.child("dataURL").getValue().toString();
                    }

                    // Show Promo Ads
                    if(PreferenceStore.getInteger("promo", getApplicationContext()) < dataID){
                        // Reached only when the stored "promo" number is below dataID: stored 3
                        // with dataID 4 gets here, dataID 3 does not. All three strings must also
                        // be non-empty.
                        if(!TextUtils.isEmpty(dataTitle) && !TextUtils.isEmpty(dataIMG) && !TextUtils.isEmpty(dataURL)) {
                            AppHelper.showPromoAds(MainActivity.this, dataTitle, dataIMG, dataURL);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Display toast message when any error occured
                    Toast.makeText(getApplicationContext(), "Firebase Database Error", Toast.LENGTH_SHORT).show();
                }
            };
            // Removal in onDestroy needs this same listener instance, so the field must keep it.
            mDatabase.addValueEventListener(mValueEventListener);

            mDatabaseVersion = FirebaseDatabase.getInstance().getReference().child("v2server");
            mVersionEventListener = new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Display toast message on any error
                    Toast.makeText(getApplicationContext(), "onCancelled", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Fetch values from the datasnapshot
                    Iterator<DataSnapshot> children = dataSnapshot.getChildren().iterator();
                    while (children.hasNext()) {
                        children.next();
                        // Same pattern as the promo listener: values come from the parent
                        // snapshot, and version keeps its prior value (0 at first) if there are no
                        // children.
                        dataJSONURL = dataSnapshot.child("jsonURI").getValue().toString();
                        version = Integer.parseInt(dataSnapshot.child("jver").getValue().toString());
                    }

                    //Check if the previous stored version is lesser than the new version, if so then update the data
                    if (PreferenceStore.getInteger("jsVersion", getApplicationContext()) < version) {
                        // Reached only when the stored jsVersion is below version: stored 2 with
                        // jver 3 starts a load from jsonURI, while jver 2 or lower only logs.
                        DataLoadTask myTask = new DataLoadTask();
                        myTask.execute(dataJSONURL);

                    } else {
                        Log.v("noupdatedata", "No Update Data");
                    }
                }
            };
            mDatabaseVersion.addValueEventListener(mVersionEventListener);

        }else{
            //Handle Internet Connection
            Log.v("no_internet", "No Internet Connection");
        }
    }

    @Override
    public void onDestroy() {

        // Remove Firebase Listener method on activity is destroyed
        if (mDatabase != null) {
            // The catch keeps a failed removal from skipping the player release and
            // super.onDestroy that follow.
            try {
                mDatabase.removeEventListener(mValueEventListener);
                mDatabaseVersion.removeEventListener(mVersionEventListener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //Handle Internet Connection
            Log.v("no_internet","No Internet Connection");
        }

        // Release Player Session
        Players.releaseExoPlayer();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first. super.onBackPressed is never called, so back shows the
        // ad and dialog instead of finishing the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //START APPS
            AdManager.showStartAppAds(MainActivity.this);
            AppHelper.showDialog(MainActivity.this, getResources().getString(R.string.notif_rate));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home has no action but still falls through to close the drawer. Returning true marks the
        // item as selected.
        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_favorite) {
            Intent i = new Intent(MainActivity.this, FavoritesActivity.class);
            startActivity(i);

        } else if (id == R.id.nav_download) {
            Intent u = new Intent(MainActivity.this, DownloadActivity.class);
            startActivity(u);

        } else if (id == R.id.nav_setting) {
            Intent u = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(u);

        } else if (id == R.id.nav_rate) {
            AppHelper.rateApp(MainActivity.this);

        } else if (id == R.id.nav_share) {
            AppHelper.shareApp(MainActivity.this);

        } else if (id == R.id.nav_send) {
            AppHelper.sendApp(MainActivity.this);

        } else if (id == R.id.nav_police) {
            AppHelper.dialogPolice(MainActivity.this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The pager adapter that will provide
     * fragments for each of the sections.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 2 map to fixed fragments; 3 and anything higher get RecentFragment. Each
         * call returns a new instance.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    PlaylistFragment playlistFragment = new PlaylistFragment();
                    return playlistFragment;
                case 1:
                    AppList appfragment = new AppList();
                    return appfragment;
                case 2:
                    CategoryFragment categoryFragment = new CategoryFragment();
                    return categoryFragment;
                default:
                    return new RecentFragment();
            }

        }

        /**
         * Must agree with getItem: 4 pages means positions 0 to 3.
         */
        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;

        }
    }

    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /* version as new varible */
    private int version;

    /**
     * Fetching and parsing run off the UI thread, while the pre and post callbacks run on it. This
     * task relies on mDatabaseHandler, which is set only on the online path that starts it.
     */
    public class DataLoadTask extends AsyncTask<String, Integer, String> {

        private DataLoadTask() {}

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            Toast.makeText(getApplicationContext(), "Loading Media", Toast.LENGTH_LONG).show();

            // Any exception from clearing is printed and the load still proceeds.
            try {
                //Check if first time installation, if so then clear all the previous database
                if (PreferenceStore.getBoolean("newInstall", getApplicationContext())) {
                    // Clearing happens before doInBackground inserts. Once onPostExecute has run,
                    // "newInstall" is true, so each later run empties both tables before refilling
                    // them.
                    mDatabaseHandler.deleteAllDataPlaylist();
                    mDatabaseHandler.deleteAllDataCategory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {

                //JSON data for both category and playlist is fetched
                JSONObject jsonObject = new JSONObject(NetworkUtils.getJSONString(params[0]));

                // Both arrays are read before any insert, so a missing "category" or "items" key
                // stores nothing and returns "0".
                JSONArray catArray = jsonObject.getJSONArray("category");

                JSONArray mArray = jsonObject.getJSONArray("items");

                //Parse the Category JSON Data and store into the local database
                for (int i = 0; i < catArray.length(); i++) {

                    //Get inner values from the outer JSON Array
                    JSONObject innerObject = catArray.getJSONObject(i);
                    // getString throws JSONException on a missing key. Rows inserted in earlier
                    // passes stay stored, and categories are kept even when a playlist entry
                    // fails.
                    String catname = innerObject.getString("catname");
                    String catimg = innerObject.getString("catimg");

                    //Creating an instance to store category details
                    Category vcat = new Category(catname, catimg);

                    //Storing the Category details to the local database
                    mDatabaseHandler.AddtoCategory(vcat);

                }

                //Parse the Playlist JSON Data and store into the local database
                for (int i = 0; i < mArray.length(); i++) {

                    JSONObject innerObject = mArray.getJSONObject(i);

                    String fileuri = innerObject.getString("file");
                    String filetitle = innerObject.getString("title");
                    String filedesc = innerObject.getString("description");
                    String filetype = innerObject.getString("type");

                    //Creating an instance to store Playlist details
                    PlaylistItem mPlaylist = new PlaylistItem(fileuri, filetitle, filedesc, filetype);

                    //Storing the Playlist details to the local database
                    mDatabaseHandler.AddtoPlaylist(mPlaylist);

                }

            } catch (NullPointerException e) {
                // getJSONString gives null when the feed cannot be fetched
                e.printStackTrace();
                return "0";
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns "0" on a JSON failure and "1" only after both loops complete.
                return "0";
            }
            return "1";
        }

        @Override
        public void onPostExecute(String result) {

            // A failed load ("0") stores nothing, so the version is not kept and the next start
            // loads again.
            if (!"1".equals(result)) return;

            Toast.makeText(getApplicationContext(), "Add Category Succes", Toast.LENGTH_LONG).show();

            //When the category and playlist data has been updated successfully, we will store the new version so that we do not need to update them again, unless previous version value is less than this new one
            PreferenceStore.saveInteger("jsVersion", version, getApplicationContext());

            //When the app is installed for the first time the preference value of newInstall key is set to true, so that the older data can be deleted
            PreferenceStore.saveBoolean("newInstall", true, getApplicationContext());

        }
    }

    @Override
    public void onResume() {
        // The interstitial load repeats on every resume, not only on first creation.
        super.onResume();

        // Load Ads
        AdManager.loadInterstitialAd(MainActivity.this);
    }
}

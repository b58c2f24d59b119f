/*
 * Lists the playlist items of one category from the local DatabaseHelper, with the category name
 * taken from the "ID_CAT_NAME" extra. The views, list and adapter are kept in static fields, so
 * the static showDataPlaylist can rebuild the list from only a Context. onCreate must assign
 * recyclerView, mtv_error and id_catname before that method runs, and onDestroy nulls the views
 * again. The search box filters whichever adapter was built last. A banner ad is loaded on create
 * and an interstitial on every resume.
 */
package com.galtario.ceramahabahuciofflinev1.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LectureListAdapter;
import app.storage.DatabaseHelper;
import app.storage.PreferenceStore;
import app.ads.AdManager;
import app.ads.AppHelper;
import app.model.PlaylistItem;

import com.galtario.ceramahabahuciofflinev1.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailListCategory extends AppCompatActivity {
    public static FrameLayout linearlayout;

    public static List<PlaylistItem> mItemList = new ArrayList<>();
    public static LectureListAdapter mAdapter;
    public static DatabaseHelper databaseHandlerm;
    public static LinearLayoutManager linearLayoutManager;
    public static RecyclerView recyclerView;
    public static TextView mtv_error;
    static public Toolbar toolbar;
    public static String id_catname,id_catImg;



    /**
     * Needs recyclerView, mtv_error and id_catname already set by onCreate. Each call makes a new
     * layout manager and database helper, replaces mItemList with the query result, and installs a
     * fresh adapter.
     */
    public static void showDataPlaylist(final Context mContext){
        mItemList.clear();
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is LinearLayoutManager.VERTICAL, with no reversal, so rows appear in the
        // order the query or shuffle leaves them.
        linearLayoutManager = new LinearLayoutManager(mContext, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        databaseHandlerm = new DatabaseHelper(mContext);
        mItemList = databaseHandlerm.getAllDataPlaylistType(id_catname);
        // The empty message is shown or hidden on every call, so a later non-empty result hides a
        // message shown earlier.
        if (mItemList.size() == 0){
            mtv_error.setVisibility(View.VISIBLE);
        } else {
            mtv_error.setVisibility(View.INVISIBLE);
        }
        Boolean swrandom = PreferenceStore.getBoolean("swrandomlist",mContext);
        // The shuffle happens before the adapter is built, so the adapter sees the shuffled order,
        // and each call reshuffles.
        if (swrandom){
            Collections.shuffle(mItemList);
        }
        mAdapter = new LectureListAdapter(mContext, mItemList);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppHelper.getDarkMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_list_category);

        toolbar = (Toolbar) findViewById(R.id.toolbarMaterial);

        // The title is blanked before the toolbar becomes the action bar and is set to the
        // category name once the extra is read.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        linearlayout = (FrameLayout) findViewById(R.id.banner_layout);
        // load banner ads
        AdManager.loadBannerAd(this, linearlayout);
        recyclerView = findViewById(R.id.recyclerview);
        mtv_error = findViewById(R.id.tv_error);

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        final Intent intent = getIntent();
        // An absent extra gives null here. That null is passed to the query, and the title
        // concatenation renders it as " null".
        id_catname = intent.getStringExtra("ID_CAT_NAME");
        id_catImg = intent.getStringExtra("ID_CAT_IMG");

        toolbar.setTitle(" "+id_catname);
        // This runs last because it depends on the views found above and on id_catname.
        showDataPlaylist(DetailListCategory.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);



        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // This filters the adapter from the latest showDataPlaylist. Returning false
                // leaves SearchView's default handling in place.
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        // The views, adapter and database helper are static, so they are let go with this screen
        linearlayout = null;
        mAdapter = null;
        databaseHandlerm = null;
        linearLayoutManager = null;
        recyclerView = null;
        mtv_error = null;
        toolbar = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // An interstitial is requested on every resume, including the first one after onCreate.
        AdManager.loadInterstitialAd(DetailListCategory.this);
        super.onResume();
    }

}

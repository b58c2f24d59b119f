/*
 * Lists the lectures marked as favorite, read through DatabaseHelper.getAllDataFavorite. The list
 * is rebuilt by the static showdataFavorite, which uses static views and adapter so it needs only
 * a Context. onCreate assigns those statics before the first call, and onDestroy nulls them. The
 * retry button hides the empty panel, reloads and shows a toast, and the search box filters the
 * current adapter.
 */
package com.galtario.ceramahabahuciofflinev1.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LectureListAdapter;
import app.storage.DatabaseHelper;
import app.ads.AdManager;
import app.ads.AppHelper;
import app.model.PlaylistItem;

import com.galtario.ceramahabahuciofflinev1.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends AppCompatActivity {
    public static RecyclerView recyclerView;
    public FrameLayout linearlayout;
    public static LectureListAdapter mAdapter;
    public static List<PlaylistItem> mItemList = new ArrayList<>();
    public static LinearLayoutManager linearLayoutManager;
    public Toolbar toolbar;
    public static LinearLayout dialog_no_no_no;
    public static AppCompatButton btn_retry;

    /**
     * Needs recyclerView and dialog_no_no_no set by onCreate, and throws if they are null. The
     * list reference is replaced by the query result without clearing the old one.
     */
    public static void showdataFavorite(Context mContext){
        linearLayoutManager = new LinearLayoutManager(mContext, 1, false);
        // As in the download screen, the reversed layout puts the last favorite returned by the
        // database at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        DatabaseHelper dbhf = new DatabaseHelper(mContext);
        mItemList = dbhf.getAllDataFavorite();

        // An empty result shows the panel with the retry button; any rows hide it.
        if (mItemList.size() == 0){
            dialog_no_no_no.setVisibility(View.VISIBLE);
        } else {
            dialog_no_no_no.setVisibility(View.INVISIBLE);
        }
        // A new adapter is installed on each call, so the search listener always reaches the
        // newest one through the static field.
        mAdapter = new LectureListAdapter(mContext, mItemList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppHelper.getDarkMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        dialog_no_no_no = (LinearLayout) findViewById(R.id.dialog_no_no_no);
        btn_retry = (AppCompatButton) findViewById(R.id.btn_retry);

        linearlayout = (FrameLayout) findViewById(R.id.banner_layout);
        // load banner ads
        AdManager.loadBannerAd(this, linearlayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.nav_favorite);
        setSupportActionBar(toolbar);
        // This runs after the views are found, because showdataFavorite needs recyclerView and
        // dialog_no_no_no.
        showdataFavorite(FavoritesActivity.this);


        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before reloading, and showdataFavorite shows it again if
                // still nothing is found.
                dialog_no_no_no.setVisibility(View.INVISIBLE);
                // Retry reloads with the application context rather than the activity.
                showdataFavorite(getApplicationContext());
                Toast.makeText(getApplicationContext() , getResources().getString(R.string.notif_retry), Toast.LENGTH_LONG ).show();

            }
        });
    }

    @Override
    public void onDestroy() {
        // The views and adapter are static, so they are let go with this screen
        recyclerView = null;
        // After destruction, showdataFavorite fails until a new onCreate assigns the views again.
        // mItemList keeps its last contents.
        mAdapter = null;
        linearLayoutManager = null;
        dialog_no_no_no = null;
        btn_retry = null;
        super.onDestroy();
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
                // This filters the adapter from the latest showdataFavorite. Returning false
                // leaves SearchView's default handling in place.
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }
}

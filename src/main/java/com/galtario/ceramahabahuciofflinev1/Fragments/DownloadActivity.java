/*
 * Lists the lectures recorded as downloaded, read through DatabaseHelper.getAllDataDownload, and
 * keeps its views and adapter in instance fields. showdataDownload rebuilds the whole list on each
 * call: a new layout manager, a fresh query, the empty panel toggled and a new adapter. The retry
 * button hides the panel, reruns that method and shows a toast. The search box filters whichever
 * adapter is current.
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

public class DownloadActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LectureListAdapter mAdapter;
    public List<PlaylistItem> mItemList = new ArrayList<>();
    public LinearLayoutManager linearLayoutManager;
    public FrameLayout linearlayout;
    public Toolbar toolbar;
    public LinearLayout dialog_no_no_no;
    public AppCompatButton btn_retry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppHelper.getDarkMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        dialog_no_no_no = (LinearLayout) findViewById(R.id.dialog_no_no_no);
        btn_retry = (AppCompatButton) findViewById(R.id.btn_retry);
        linearlayout = (FrameLayout) findViewById(R.id.banner_layout);
        // load banner ads
        AdManager.loadBannerAd(this, linearlayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.download);
        setSupportActionBar(toolbar);
        // This must run after recyclerView and dialog_no_no_no are found, because showdataDownload
        // uses both.
        showdataDownload(DownloadActivity.this);


        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden first, and showdataDownload shows it again if the list is
                // still empty.
                dialog_no_no_no.setVisibility(View.INVISIBLE);
                // The retry path builds the helper and adapter with the application context, while
                // the first load uses the activity.
                showdataDownload(getApplicationContext());
                Toast.makeText(getApplicationContext() , getResources().getString(R.string.notif_retry), Toast.LENGTH_LONG ).show();

            }
        });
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
                // The options menu is created after onCreate, so mAdapter is already set by the
                // first showdataDownload.
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

    public void showdataDownload (Context mContext){
        mItemList.clear();

        // Reverse layout with stack-from-end shows the list bottom-up, so the last row returned by
        // the database appears first.
        linearLayoutManager = new LinearLayoutManager(mContext, 1, false);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call opens a new helper instead of keeping one in a field.
        DatabaseHelper databaseHandlerDownload = new DatabaseHelper(mContext);
        mItemList = databaseHandlerDownload.getAllDataDownload();

        // An empty result shows the no-data panel holding the retry button; any rows hide it.
        if (mItemList.size() == 0){
            dialog_no_no_no.setVisibility(View.VISIBLE);
        } else {
            dialog_no_no_no.setVisibility(View.INVISIBLE);
        }

        mAdapter = new LectureListAdapter(mContext, mItemList);
        recyclerView.setAdapter(mAdapter);
    }
}

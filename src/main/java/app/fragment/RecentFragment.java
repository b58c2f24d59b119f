/*
 * Shows the recently played tracks from the database, newest first. onCreateView sets the static
 * recyclerView and calls showdata. showdata sets a reversed layout, reads every row and installs a
 * new adapter, and it can be called again at any time to refresh the list.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LectureListAdapter;
import app.model.PlaylistItem;
import app.storage.DatabaseHelper;

import com.galtario.ceramahabahuciofflinev1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks played lately, from the Recent table. Static so that Players can refresh it after
 * each track starts.
 */
public class RecentFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static LectureListAdapter mAdapter;
    public static List<PlaylistItem> mItemList = new ArrayList<>();

    /**
     * Needs recyclerView to be set by onCreateView first. A replayed track moves to the end of the
     * table, so the reversed layout shows the latest on top.
     */
    public static void showdata(Context mContext) {
        // 1 is the vertical orientation; false keeps the order unreversed until the next line
        // changes it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, 1, false);
        linearLayoutManager.setReverseLayout(true);
        // Together with the reverse layout, this draws the last row first, at the top, and fills
        // the list downward.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new list and adapter are made on every call, and the old ones are dropped.
        mItemList = new DatabaseHelper(mContext).getAllData();
        mAdapter = new LectureListAdapter(mContext, mItemList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = layout.findViewById(R.id.recyclerview);
        showdata(getContext());
        return layout;
    }
}

/*
 * Builds the offline lecture list from a JSON asset and shows it through LectureListAdapter.
 * onCreateView sets the static recyclerView and then calls loadJSON. loadJSON reads the whole
 * asset, turns each entry of "items" into a PlaylistItem and installs a fresh adapter. Because the
 * list, adapter and view are static, they hold the values of the last fragment that loaded them
 * and are shared by every instance.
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

import com.galtario.ceramahabahuciofflinev1.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline playlist shipped in assets. Its list is static because Players plays and steps
 * through this same list (items whose type holds "ASSET").
 */
public class PlaylistFragment extends Fragment {
    public static final String PLAYLIST_ASSET = "playlist.json";

    public static List<PlaylistItem> mItemList = new ArrayList<>();
    public static LectureListAdapter mAdapter;
    public static RecyclerView recyclerView;

    /**
     * Reads the "items" of the asset JSON into a new mItemList, then shows it. Needs recyclerView
     * to be set by onCreateView first.
     */
    public static void loadJSON(Context mContext) {
        // A fresh list is made on every call, so a reload never appends duplicates; any code still
        // holding the old list keeps the old one.
        mItemList = new ArrayList<>();
        try {
            InputStream stream = mContext.getAssets().open(PLAYLIST_ASSET);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            stream.close();

            // Decoded as UTF-8 only after every byte is in, so a multi-byte character split across
            // two chunks stays whole.
            JSONArray items = new JSONObject(bytes.toString("UTF-8")).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // All four keys are required: a missing one throws JSONException, which ends the
                // loop but keeps the items already added.
                mItemList.add(new PlaylistItem(item.getString("file"), item.getString("title"),
                        item.getString("description"), item.getString("type")));
            }
        } catch (IOException | JSONException e) {
            // On failure the list is empty or partial, and the adapter is still set below with
            // whatever was read.
            e.printStackTrace();
        }

        mAdapter = new LectureListAdapter(mContext, mItemList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = layout.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadJSON(getContext());
        return layout;
    }
}

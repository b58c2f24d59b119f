/*
 * Shows a list of app entries read from the "appdata" node of Firebase Realtime Database, using a
 * FirebaseUI FirebaseRecyclerAdapter. onCreateView builds the list, the query and the adapter, and
 * onStart and onStop start and stop the adapter's listening, so rows only receive updates while
 * the fragment is started. Each row shows the entry's title, its image loaded by Picasso and a
 * fixed five-star rating. Tapping a row opens the entry's url. An "installed" marker appears when
 * a package name cut from the url is found on the device.
 */
package com.galtario.ceramahabahuciofflinev1.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lecture.core.model.AppItem;

import com.galtario.ceramahabahuciofflinev1.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class AppList extends Fragment {

    public ArrayList<AppItem> arrayList;
    public FirebaseRecyclerAdapter<AppItem, AppViewHolder> adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public TextView nomoreapp;
    public DatabaseReference databaseReference;
    public FirebaseRecyclerOptions<AppItem> options;

    /**
     * Returns true when PackageManager finds package info for the given name, and false when it
     * throws NameNotFoundException; other exceptions are not caught.
     */
    private boolean isAppInstalled(String uri, PackageManager pm) {
        try {
            pm.getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, Bundle bundle) {

        View layout = layoutInflater.inflate(R.layout.fragment_app_list, container, false);

        recyclerView = layout.findViewById(R.id.recyclerapp);

        nomoreapp = layout.findViewById(R.id.nomoreapp);

        // The PackageManager is looked up once here and reused by every later bind through the
        // adapter closure.
        final PackageManager packageManager = getContext().getPackageManager();
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end shows the children in the reverse of the
        // query order, so the last child under "appdata" comes first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        arrayList = new ArrayList<>();

        databaseReference = FirebaseDatabase.getInstance().getReference().child("appdata");

        // keepSynced(true) makes Firebase keep a local copy of this node current even while the
        // adapter is not listening.
        databaseReference.keepSynced(true);

        // The query is the whole node with no ordering call, so rows follow Firebase's default
        // order of children by key before the reversal above.
        options = new FirebaseRecyclerOptions.Builder<AppItem>()
                .setQuery(databaseReference, AppItem.class)
                .build();

        adapter = new FirebaseRecyclerAdapter<AppItem, AppViewHolder>(options) {
            @Override
            public void onBindViewHolder(@NonNull AppViewHolder holder, int position, @NonNull final AppItem model) {

                holder.judul.setText(model.getTitle());

                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An entry with no url makes the tap do nothing; any other url is handed
                        // to whatever activity handles ACTION_VIEW for it.
                        if (model.getUrl() == null) return;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                    }
                });

                // The placeholder is shown until Picasso finishes loading the image, and no
                // callback is passed.
                RequestCreator req = Picasso.get().load(model.getImg());
                req.placeholder(R.drawable.ic_account_circle_black_24dp);
                req.into(holder.imageView, null);

                // The rating and its label are fixed at 5 for every row and do not come from the
                // model.
                holder.ratingBar.setRating(5);
                holder.rate_num.setText("5");

                // a url with no "com." part, or none at all, names no package to look for
                if (model.getUrl() == null || !model.getUrl().contains("com.")) {
                    // Every branch sets the marker's visibility because holders are recycled, and
                    // a row could otherwise keep VISIBLE from an earlier entry. INVISIBLE keeps
                    // the marker's space in the row.
                    holder.layoutNotifInstalled.setVisibility(View.INVISIBLE);
                    return;
                }
                // the package name is taken from the "com." part of the store url
                if (isAppInstalled(model.getUrl().substring(model.getUrl().lastIndexOf("com.")), packageManager)){
                    holder.layoutNotifInstalled.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutNotifInstalled.setVisibility(View.INVISIBLE);
                }

            }

            @NonNull
            @Override
            public AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // The row is inflated against the parent for its layout params but not attached,
                // because RecyclerView attaches it itself.
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.customapp, viewGroup, false);
                return new AppViewHolder(v);
            }

        };

        recyclerView.setAdapter(adapter);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is built in onCreateView, which runs before onStart, so it exists here. Each
        // startListening is paired with the stopListening in onStop.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    /**
     * Caches the views of one customapp row so that binds do not search the layout again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder{

        public TextView judul;
        public TextView rate_num;
        public LinearLayout relativeLayout;
        public LinearLayout layoutNotifInstalled;
        public RoundedImageView imageView;
        public RatingBar ratingBar;

        public AppViewHolder(View itemView){
            super(itemView);

            judul = (TextView) itemView.findViewById(R.id.txtTitle);
            rate_num = (TextView) itemView.findViewById(R.id.rate_num);
            // This LinearLayout, with the id relativCategory, is the row's tap target.
            relativeLayout = (LinearLayout) itemView.findViewById(R.id.relativCategory);
            layoutNotifInstalled = (LinearLayout) itemView.findViewById(R.id.layoutNotifInstalled);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imgAppCat);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_app);

        }
    }

}

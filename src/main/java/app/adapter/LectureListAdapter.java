/*
 * Binds a list of PlaylistItem entries into a RecyclerView. Each row shows title, description, a
 * play count read from PreferenceStore under the item's file, an image and a favorite toggle
 * backed by DatabaseHelper, while a null entry selects the loading row type instead. Tapping a row
 * releases the Players player, starts Players with the item's fields as extras, then asks
 * AdManager for an interstitial. getFilter narrows the shown list by title, rebuilding it from the
 * full snapshot taken in the constructor.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.model.PlaylistItem;
import app.storage.DatabaseHelper;
import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.galtario.ceramahabahuciofflinev1.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class LectureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The list actually displayed; it is the same object the caller passed in, so publishResults
     * clearing and refilling it also changes the caller's list.
     */
    private List<PlaylistItem> itemLists;
    /**
     * Copy of the items taken once in the constructor; every filter pass starts from it, so items
     * added to the caller's list afterwards are never matched by the filter.
     */
    private List<PlaylistItem> itemListAll;
    private Context context;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public LectureListAdapter(Context context, List<PlaylistItem> itemLists) {
        this.context = context;
        this.itemLists = itemLists;
        this.itemListAll = new ArrayList<>();
        itemListAll.addAll(itemLists);
    }



    private void itemRows(final LectureViewHolder holder, final int position) {

        final PlaylistItem mitemList = itemLists.get(position);
        holder.name.setText(mitemList.getTitle());
        holder.description.setText(mitemList.getDescription());


        // The count is stored in PreferenceStore under the item's file value; concatenating with
        // an empty string turns the integer into text, e.g. 7 becomes "7".
        String hits = PreferenceStore.getInteger(mitemList.getFile(), context)+"";
        holder.viewCount.setText(new StringBuilder("").append(hits).toString());


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Players.class);
                // The position captured at bind time; after a filter pass it indexes the filtered
                // list, not the full one.
                intent.putExtra("POSITION",position);
                intent.putExtra("ID_AUDIO", mitemList.getFile());
                intent.putExtra("ID_NAME", mitemList.getTitle());
                intent.putExtra("ID_DESCRIPSI", mitemList.getDescription());
                intent.putExtra("ID_IMAGE", mitemList.getType());
                // Called before startActivity, so whatever Players holds is released before the
                // new Players screen launches.
                Players.releaseExoPlayer();
                context.startActivity(intent);

                // Requested after the activity starts; AdManager shows it only when ads are
                // enabled and an interstitial has already loaded.
                AdManager.showInterstitialAd(context);

            }
        });


        if(mitemList.getType().contains("https://")) {
            RequestCreator imageRequest = Picasso.get().load(mitemList.getType());
            imageRequest.placeholder(R.drawable.ic_account_circle_black_24dp);
            imageRequest.into(holder.picture, null);
        }else{
            holder.picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        }


         // Favorite state is read from the database by file: an empty result means not favorite,
         // and a non-empty one counts only if the first match has the same file.
         final DatabaseHelper db = new DatabaseHelper(context);
        List<PlaylistItem> gt = db.getSingleFavorite(mitemList.getFile());
        if (gt.size() == 0) {
            holder.favorite =false;
            holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
        }
        else if (gt.get(0).getFile().equals(mitemList.getFile())) {
            holder.favorite =true;
            holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
        }

        // The toggle reads holder.favorite to choose remove or add, then flips the icon and the
        // flag so the next tap does the opposite.
        holder.btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatabaseHelper favoriteDb = new DatabaseHelper(context);
                if (holder.favorite==true){
                    favoriteDb.removeFavorite(mitemList.getFile());
                    holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                    holder.favorite = false;
                    Toast.makeText(v.getContext(), "Favorite remove", Toast.LENGTH_SHORT).show();
                }else{
                    // The stored copy's description is prefixed with the nav_favorite string and a
                    // space, e.g. description "Part 1" is saved as that string followed by " Part
                    // 1".
                    favoriteDb.AddtoFavorite(new PlaylistItem(
                            mitemList.getFile(),
                            mitemList.getTitle(),
                            context.getResources().getString(R.string.nav_favorite)+" "+mitemList.getDescription(),
                            mitemList.getType()));
                    holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                    holder.favorite = true;
                    Toast.makeText(v.getContext(), "Favorite add", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; all of them read itemListAll and write into
        // itemLists.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                ArrayList<PlaylistItem> filteredList = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(itemListAll);
                } else {
                    for (PlaylistItem a : itemListAll) {
                        if (a.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())){
                            filteredList.add(a);
                        }
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The displayed list is emptied and refilled in place rather than replaced, then
                // notifyDataSetChanged redraws every row since no per-item changes are tracked.
                itemLists.clear();
                itemLists.addAll((ArrayList<PlaylistItem>)results.values);
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        // A null list is reported as having no rows.
        return itemLists == null ? 0 : itemLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list marks a loading row; any other entry is a normal item row.
        return itemLists.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type.
        if (holder instanceof LectureViewHolder) {
            itemRows((LectureViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list,
                    parent,false);
            viewHolder= new LectureViewHolder(view);
        } else {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.cus_loading,
                    parent,false);
            viewHolder= new LoadingViewHolder(view);
        }
        return viewHolder;
    }


    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    /**
     * Holds the progress bar from the cus_loading layout used for null entries.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }


    /**
     * Caches the views of one custom_list row; favorite mirrors the row's current favorite state
     * for the toggle and is set again by itemRows when a favorite lookup decides it.
     */
    public class LectureViewHolder extends RecyclerView.ViewHolder {
        public TextView name,description, viewCount;
        public ImageView btn_fav;
        public RoundedImageView picture;
        public LinearLayout linearLayout;
        public boolean favorite = false;
        public LectureViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.text);
            description = view.findViewById(R.id.description);
            viewCount = view.findViewById(R.id.viewCount);
            linearLayout = view.findViewById(R.id.linearLayout);
            btn_fav = view.findViewById(R.id.btn_fav);
            picture = view.findViewById(R.id.picture);
        }
    }


}

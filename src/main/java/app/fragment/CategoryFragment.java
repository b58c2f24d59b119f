/*
 * Lists the categories read from the local database in a RecyclerView, one row per Category
 * showing its name and picture. The list is loaded once in onCreateView and kept in mCategoryList,
 * which the inner adapter reads by position, so the adapter always reflects that field. A tapped
 * row starts DetailListCategory and passes the category's name and image as extras.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.storage.DatabaseHelper;

import com.galtario.ceramahabahuciofflinev1.Fragments.DetailListCategory;
import com.galtario.ceramahabahuciofflinev1.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The categories stored by the online sync. A tap opens the category's lectures.
 */
public class CategoryFragment extends Fragment {
    /**
     * Public, so tests can reach the list through this field.
     */
    public RecyclerView recyclerView;
    public List<Category> mCategoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = layout.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Read once, when the view is made; later database changes show only after the view is
        // created again.
        mCategoryList = new DatabaseHelper(getContext()).getAllDataCategory();
        recyclerView.setAdapter(new CategoryAdapter());
        return layout;
    }

    /**
     * An inner, non-static class, so it can read the fragment's mCategoryList and start activities
     * through the fragment.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_category, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            final Category category = mCategoryList.get(position);
            holder.name.setText(category.getCatname());

            // Same rule as the lecture rows: only an https address is loaded.
            if (category.getCatimg().contains("https://")) {
                Picasso.get().load(category.getCatimg())
                        .placeholder(R.drawable.ic_account_circle_black_24dp).into(holder.picture);
            } else {
                // Any address without https, such as an http one, gets the launcher icon instead.
                holder.picture.setImageResource(R.mipmap.ic_launcher);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DetailListCategory lists the lectures whose description is this name.
                    Intent intent = new Intent(getContext(), DetailListCategory.class);
                    // These extra keys must match the ones DetailListCategory reads.
                    intent.putExtra("ID_CAT_NAME", category.getCatname());
                    intent.putExtra("ID_CAT_IMG", category.getCatimg());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCategoryList.size();
        }
    }

    /**
     * Looks up the row's text and rounded picture once, so binding a row needs no further lookups.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RoundedImageView picture;

        public CategoryViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text);
            picture = view.findViewById(R.id.picture);
        }
    }
}

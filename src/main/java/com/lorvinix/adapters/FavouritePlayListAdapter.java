/*
 * Lists favourite videos as cards with a title and portrait thumbnail, and opens each one
 * according to its type when tapped. A POST item starts VideoPlayerActivity with a playlist built
 * from the favourites minus the list-of-list entries, handed over through a static setter. A
 * LISTOFLIST item navigates to the tvshow destination with its id, feed URL and title in a Bundle.
 * notifyDataSetHasChanged swaps the list that binding and clicks read.
 */
package com.lorvinix.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.R;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class FavouritePlayListAdapter extends RecyclerView.Adapter<FavouritePlayListAdapter.FavouriteViewHolder> {

    List<ObjectVideo> favList;
    List<ObjectVideo> moviesOnlyList = new ArrayList<>();
    Context context;
    private int pageNumber;

    public FavouritePlayListAdapter(List<ObjectVideo> favList, Context context) {
        this.favList = favList;
        this.context = context;
        this.pageNumber = 1;
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.favourite_list_item, viewGroup, false);
        return new FavouriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavouriteViewHolder myHolder, final int i) {
        myHolder.favTitle.setText(favList.get(i).title);
        Glide.with(context).load(favList.get(i).getHdImagePortrait()).into(myHolder.favImage);
        myHolder.favCardView.setOnClickListener(view -> {
            // The playlist is rebuilt on every tap from the current favList, dropping entries
            // whose type matches the list-of-list string with case ignored; for favourites [A
            // post, B list-of-list, C post], tapping C gives [A, C].
            moviesOnlyList.clear();
            moviesOnlyList.addAll(favList);
            moviesOnlyList.removeIf(video -> video.type.equalsIgnoreCase(context.getString(R.string.feedTypelistOfList)));
            // The type is uppercased before matching, so any casing of post or listoflist works,
            // and any other type does nothing on tap.
            switch (favList.get(i).type.toUpperCase()) {
                case "POST":
                    // The start index is the clicked item's place in the filtered playlist, not in
                    // favList: in the example above C is at index 1, not 2.
                    DTM dtm =
                        new DTM(moviesOnlyList.indexOf(favList.get(i)), 0, moviesOnlyList.get(moviesOnlyList.indexOf(favList.get(i))).feedUrl, (ArrayList<ObjectVideo>) moviesOnlyList);
                    // The DTM is stored before the intent is sent, so it is already set when the
                    // player starts.
                    VideoPlayerActivity.Companion.setDtm(dtm);
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    context.startActivity(intent);
                    break;
                case "LISTOFLIST":
                    Bundle bundle = new Bundle();
                    // The id has to parse as an int; a non-numeric id throws NumberFormatException
                    // here and the navigation does not happen.
                    bundle.putInt(context.getString(R.string.showId), Integer.parseInt(favList.get(i).getId()));
                    bundle.putString("url", favList.get(i).getFeedUrl());
                    bundle.putString(context.getResources().getString(R.string.tabTitle), "      "+favList.get(i).getTitle());
                    bundle.putBoolean("fromWatchList", true);
                    Navigation.findNavController(view).navigate(R.id.tvshow, bundle);
                    break;

            }
        });

    }


    @Override
    public int getItemCount() {
        if (favList != null) {
            return favList.size();
        }else return 0;
    }


    public class FavouriteViewHolder extends RecyclerView.ViewHolder{

        ImageView favImage;
        TextView favTitle;
        CardView favCardView;

        public FavouriteViewHolder(View view) {
            super(view);
            favImage = view.findViewById(R.id.fav_thumbnail_img);
            favTitle = view.findViewById(R.id.item_fav_title);
            favCardView = view.findViewById(R.id.fav_card_view);
        }
    }

    /**
     * Replaces the list read by onBindViewHolder, getItemCount and the click handler.
     */
    public void notifyDataSetHasChanged(List<ObjectVideo> favList){
        this.favList = favList;
    }

}

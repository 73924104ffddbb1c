/*
 * Lists search results with title, genre, formatted runtime, age rating and a landscape thumbnail,
 * and marks list-of-list items with an extra icon. A tap branches on the upper-cased item type.
 * LISTOFLIST opens the show screen with a bundle. RECIPE and POST open the player, or the movie
 * info screen through static fields when GlobalObject.showVideoInfo is set. Other types do
 * nothing. notifyObjectSetChanged swaps in a new result list and redraws.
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

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.Utils;
import com.lorvinix.view.MovieInfo;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.SearchViewHolder> {

    private Context context;
    /**
     * Stays 1, since nothing here changes it; passed into each player DTM.
     */
    private int pageNumber;
    private List<ObjectVideo> searchList;

    public SearchViewAdapter(List<ObjectVideo> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
        pageNumber = 1;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.searched_itemlist, parent, false);
        // The row background here and the text colours in the holder come from the global layout
        // theme at creation, not at bind.
        view.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.colorPrimary()));
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, int position) {

        ObjectVideo movies = searchList.get(position);
        String dur = "";

        // The runtime string is parsed as an int for Utils.formatSeconds; a null or non-numeric
        // value is caught, leaving dur empty so the time view is hidden.
        try {
            dur = Utils.formatSeconds(Integer.valueOf(movies.getRuntime()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reset before the check because a recycled holder may still show the icon from an earlier
        // item.
        searchViewHolder.tvRecognitionImg.setVisibility(View.GONE);
        if(searchList.get(position).getType().equalsIgnoreCase(context.getString(R.string.feedTypelistOfList))) {
            searchViewHolder.tvRecognitionImg.setVisibility(View.VISIBLE);
        }
        searchViewHolder.movieTitle.setText(movies.getTitle());
        // Genre hides on blank text or on the literal string "null".
        searchViewHolder.movieGenre.setVisibility(movies.getContentGenre().equalsIgnoreCase("null") ||
                StringUtils.isBlank(movies.getContentGenre()) ? View.GONE : View.VISIBLE);
        searchViewHolder.movieGenre.setText(movies.getContentGenre());
        searchViewHolder.movieTime.setVisibility(StringUtils.isBlank(dur) ? View.GONE : View.VISIBLE);
        searchViewHolder.movieTime.setText(dur);
        searchViewHolder.typeTv.setText(movies.getAgeAppropriateRating());
        searchViewHolder.typeTv.setVisibility(
                StringUtils.isBlank(movies.getAgeAppropriateRating()) ? View.GONE : View.VISIBLE);

        Glide.with(context).load(movies.getHdImageLandscape()).into(searchViewHolder.thumbImage);
    }

    @Override
    public int getItemCount() {
        return searchList != null ? searchList.size() : 0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView movieTitle, movieGenre, movieTime, typeTv;
        ImageView thumbImage,tvRecognitionImg;

        public SearchViewHolder(View view) {
            super(view);
            movieTitle = view.findViewById(R.id.title_tv);
            movieGenre = view.findViewById(R.id.genre_tv);
            movieTime = view.findViewById(R.id.time_tv);
            typeTv = view.findViewById(R.id.type_tv);
            thumbImage = view.findViewById(R.id.thumbnailImageview);
            tvRecognitionImg = view.findViewById(R.id.tv_recognition_img);

            movieTitle.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
            movieGenre.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
            movieTime.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
            typeTv.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types are matched upper-cased, so a type that differs only in case takes the
                    // same branch; bind compares against a string resource ignoring case.
                    switch (searchList.get(getAdapterPosition()).getType().toUpperCase()) {
                        case "LISTOFLIST":
                            Bundle bundle = new Bundle();
                            bundle.putInt(context.getString(R.string.showId), Integer.parseInt(searchList.get(getAdapterPosition()).getId()));
                            bundle.putString("url", searchList.get(getAdapterPosition()).getFeedUrl());
                            // The title is prefixed with six spaces before it is used as the tab
                            // title.
                            bundle.putString(context.getResources().getString(R.string.tabTitle), "      " + searchList.get(getAdapterPosition()).getTitle());
                            bundle.putBoolean("fromWatchList", false);
                            Navigation.findNavController(v).navigate(R.id.tvshow, bundle);
                            break;
                        case "RECIPE":
                        case "POST":
                            if (!GlobalObject.showVideoInfo) {
                                // Launch data uses the tapped item's own feedUrl rather than a
                                // list url; the cast needs searchList to be an ArrayList.
                                DTM dtm = new DTM(getAdapterPosition(), pageNumber,
                                        searchList.get(getAdapterPosition()).feedUrl, (ArrayList<ObjectVideo>) searchList);
                                VideoPlayerActivity.Companion.setDtm(dtm);

                                Intent movieIntent = new Intent(context, VideoPlayerActivity.class);
                                context.startActivity(movieIntent);
                            } else {
                                MovieInfo.movieList = searchList;
                                // The info path passes page 0 and an empty url.
                                MovieInfo.selectedMovie = new DTM(getAdapterPosition(), 0, "");
                                Navigation.findNavController(v).navigate(R.id.movieInfoFragment);
                            }
                            break;
                    }
                }
            });

        }
    }

    /**
     * Replaces the list reference and rebinds every row; a null list shows zero rows.
     */
    public void notifyObjectSetChanged(List<ObjectVideo> searchList) {
        this.searchList = searchList;
        notifyDataSetChanged();
    }
}

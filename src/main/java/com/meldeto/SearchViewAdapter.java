/*
 * Binds search-result videos into rows showing title, genre, formatted runtime, age rating and a
 * thumbnail loaded with Glide. Tapping a row starts MediaPlayerActivity with the whole result list
 * and the tapped position. notifyObjectSetChanged swaps in a new list reference and redraws every
 * row.
 */
package com.meldeto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorridex.Utils;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.MediaPlayerActivity;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;
import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.SearchViewHolder> {

    private List<ObjectVideo> searchList;
    private Context context;

    public SearchViewAdapter(List<ObjectVideo> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searched_itemlist, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        ObjectVideo item = searchList.get(position);
        // The runtime is parsed as whole seconds and formatted by formatSeconds, so "5400" becomes
        // "1 h 30 min". A missing or non-numeric runtime throws in Integer.valueOf and leaves the
        // time text empty.
        String time =null;
        try {
            time = Utils.formatSeconds(Integer.valueOf(item.getRuntime()));
        }catch (Exception e){
            e.printStackTrace();
            time ="";
        }
        holder.movieTitle.setText(item.getTitle());
        holder.movieGenre.setText(item.getContentGenre());
        holder.movieTime.setText(time);
        holder.typeTv.setText(item.getAgeAppropriateRating());
        //set image
        Glide.with(context).load(item.getHdImageUrl()).into(holder.thumbImage);
    }

    @Override
    public int getItemCount() {
        if (searchList != null) {
            return searchList.size();
        } else return 0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView movieGenre;
        TextView movieTitle;
        TextView movieTime;
        ImageView thumbImage;
        TextView typeTv;

        public SearchViewHolder(View itemView) {
            super(itemView);
            movieTitle = itemView.findViewById(R.id.title_tv);
            movieGenre = itemView.findViewById(R.id.genre_tv);
            movieTime = itemView.findViewById(R.id.time_tv);
            typeTv = itemView.findViewById(R.id.type_tv);
            thumbImage = itemView.findViewById(R.id.thumbnailImageview);
            // Passes the tapped position, the whole list, an empty feed, page 0 and the
            // isFromSearch flag. The list must be an ArrayList, or the cast throws
            // ClassCastException on tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, MediaPlayerActivity.class);
                    i.putExtra("position", getAdapterPosition());
                    i.putExtra("vodList", (ArrayList<ObjectVideo>) searchList);
                    i.putExtra("feed", "");
                    i.putExtra("pageNumber", 0);
                    i.putExtra("isFromSearch", true);
                    context.startActivity(i);
                }
            });
        }
    }
    /**
     * Keeps the given reference without copying it; a null list is allowed and shows zero rows.
     */
    public void notifyObjectSetChanged(List<ObjectVideo> newDataSet) {
        searchList = newDataSet;
        notifyDataSetChanged();
    }

}

/*
 * Shows a list of videos as a grid of tiles and opens the player when a tile is tapped. Each tile
 * shows the video's title and a thumbnail that Glide loads from the video's HD image URL. A tap
 * sends the tapped position, the whole list and the feed URL to MediaPlayerActivity, so the player
 * works on the same list this adapter shows.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvinix.model.ObjectVideo;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder>
{
    /**
     * Read directly by getItemCount, binding and the click intent; its order decides which
     * position a tap passes to the player.
     */
    private ArrayList<ObjectVideo> videosList;
    private Context mContext;
    private String loadedUrl;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView videoThumbnail,favIcon;
        TextView videoTitle;

        public MyViewHolder(View view) {
            super(view);
            videoThumbnail = view.findViewById(R.id.vodImg);
            videoTitle = view.findViewById(R.id.vodTitle);
            favIcon = view.findViewById(R.id.favInd);
            // Holders are only built after the constructor has stored the context, so this skips
            // the click listener only when a null context was passed in.
            if(mContext!=null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is -1 (NO_POSITION) while the item is being removed
                        // or re-laid out; such a tap opens nothing.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        Intent intent = new Intent(mContext, MediaPlayerActivity.class);
                        intent.putExtra("position", position);
                        // The list goes into the intent as a Serializable extra, so every
                        // ObjectVideo in it must be serializable for the intent to be sent.
                        intent.putExtra("vodList", videosList);
                        intent.putExtra("feed", loadedUrl);
                        mContext.startActivity(intent);
                    }

                });
            }
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (!videosList.isEmpty()) {
            ObjectVideo vod = videosList.get(position);
            holder.videoTitle.setText(vod.getTitle());
            Glide.with(mContext).load(vod.getHdImageUrl()).into(holder.videoThumbnail);
            holder.favIcon.setVisibility(View.GONE);
            // Whatever the video type, the favorite icon is left hidden.
            if (!(vod.getType()).equalsIgnoreCase("post")) {
                holder.favIcon.setVisibility(View.GONE);
            }
        }
    }

    public SearchResultAdapter(ArrayList<ObjectVideo> videosList, Context mContext, String loadedUrl) {
        this.videosList = videosList;
        this.mContext = mContext;
        this.loadedUrl = loadedUrl;
    }

    @Override
    public int getItemCount() {
        return (videosList.size());
    }
}

/*
 * Binds a list of videos to thumbnail rows and marks the one at currentIndex by showing a second,
 * selected image view in place of the normal one. Taps on a normal thumbnail report the adapter
 * position to the owning MediaPlayerActivity, and notifyVideoSetChanged swaps both the list and
 * the marked index before redrawing every row.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvinix.model.ObjectVideo;

import java.util.ArrayList;
import java.util.List;

// this adapter backs the playlist strip shown in the media player

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.MyRowViewHolder>{

    private List<ObjectVideo> videosList;
    private Context mContext;
    private int currentIndex;
    private MediaPlayerActivity mediaPlayerActivity;

    public PlaylistAdapter(Context mContext, List<ObjectVideo> videosList, int currentIndex, MediaPlayerActivity mediaPlayerActivity) {
        this.videosList = videosList;
        this.currentIndex = currentIndex;
        this.mContext = mContext;
        this.mediaPlayerActivity = mediaPlayerActivity;
    }

    /**
     * Holds two image views in the same row; only the unselected one gets a click listener, so the
     * marked row does not respond to taps on its visible image.
     */
    public class MyRowViewHolder extends RecyclerView.ViewHolder {
        ImageView videoThumbnail,selectedVideoThumbnail;
        TextView videoTitle;
        public MyRowViewHolder(View view) {
            super(view);
            videoThumbnail = view.findViewById(R.id.playlistImg);
            selectedVideoThumbnail = view.findViewById(R.id.playlistImg_sel);
            videoTitle = view.findViewById(R.id.playlistTitle);

            videoThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) when the holder has no current
                    // position, and that value is passed on unchanged.
                    mediaPlayerActivity.onPlaylistItemClicked(getAdapterPosition());
                }
            });
        }
    }

    @NonNull
    @Override
    public MyRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist,
                parent,false);
        return new MyRowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistAdapter.MyRowViewHolder holder, int position) {
        // Both visibilities are set on every bind because holders are recycled; a holder last used
        // for the marked row would otherwise keep its selected image showing.
        if (currentIndex == position){
            Glide.with(mContext).load(videosList.get(position).getHdImageUrl()).into(holder.selectedVideoThumbnail);
            holder.videoThumbnail.setVisibility(View.INVISIBLE);
            holder.selectedVideoThumbnail.setVisibility(View.VISIBLE);
            Log.d("TAG", "onBindViewHolder: bbkj" + position);
        }  else {
            Glide.with(mContext).load(videosList.get(position).getHdImageUrl()).into(holder.videoThumbnail);
            holder.videoThumbnail.setVisibility(View.VISIBLE);
            holder.selectedVideoThumbnail.setVisibility(View.INVISIBLE);
            Log.d("TAG", "onBindViewHolder: " + position);
        }

    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: "+videosList.size());
        return videosList.size();
    }

    /**
     * Stores the given list reference and the new marked index; notifyDataSetChanged rebinds all
     * rows so the old and new marked rows both update.
     */
    public void notifyVideoSetChanged(ArrayList<ObjectVideo> list,int position){
        this.videosList = list;
        this.currentIndex = position;
        notifyDataSetChanged();
    }
}

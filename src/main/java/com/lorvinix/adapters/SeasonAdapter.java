/*
 * Shows a season's episodes through data binding, handing each item to the layout. Tapping an
 * episode sends it to a Cast queue popup when a connected session exists. Otherwise it stores a
 * DTM with the index, page 1, season url and full list on VideoPlayerActivity and starts that
 * activity. setUpdatedList swaps in the list and url of another season.
 */
package com.lorvinix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.databinding.EpisodeListItemBinding;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * binding with episode_list_item.xml
 */
public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {

    private ArrayList<ObjectVideo> objectVideos;
    private Context context;
    private int pageNumber;
    private String seasonUrl;

    public SeasonAdapter(ArrayList<ObjectVideo> objectVideos, Context context, String seasonUrl) {
        this.objectVideos = objectVideos;
        this.context = context;
        pageNumber = 1;
        this.seasonUrl = seasonUrl;
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        EpisodeListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                R.layout.episode_list_item, viewGroup, false);
        return new SeasonViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        ObjectVideo video = objectVideos.get(position);
        // The layout fills its own views from the bound object.
        holder.episodeListItemBinding.setObjectvideo(video);
        // The listener is replaced on every bind and captures this bind's position, so the index
        // matches only while the list keeps the order it had at binding.
        holder.episodeListItemBinding.episodeCardView.setOnClickListener(view -> {
            CastSession castSession = CastContext.getSharedInstance(context)
                    .getSessionManager()
                    .getCurrentCastSession();
            if (castSession != null && castSession.isConnected()) {
                MediaInfo mediaInfo = Utils.buildMediaInfo(objectVideos, position);
                Utils.showQueuePopup(context, holder.itemView, mediaInfo);
            } else {
                // Page number stays 1, since nothing here changes it.
                DTM dtm = new DTM(position, pageNumber, seasonUrl, objectVideos);

                VideoPlayerActivity.Companion.setDtm(dtm);

                Intent movieIntent = new Intent(context, VideoPlayerActivity.class);
                context.startActivity(movieIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objectVideos != null ? objectVideos.size() : 0;
    }

    public class SeasonViewHolder extends RecyclerView.ViewHolder {

        public EpisodeListItemBinding episodeListItemBinding;

        public SeasonViewHolder(EpisodeListItemBinding episodeListItemBinding) {
            super(episodeListItemBinding.getRoot());
            this.episodeListItemBinding = episodeListItemBinding;
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must trigger a refresh for the new season's
     * rows to be drawn.
     */
    public void setUpdatedList(ArrayList<ObjectVideo> objectVideos, String seasonUrl) {
        this.seasonUrl = seasonUrl;
        this.objectVideos = objectVideos;
    }
}

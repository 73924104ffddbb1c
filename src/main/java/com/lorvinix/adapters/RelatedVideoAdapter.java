/*
 * Shows related videos as cards with a title and a thumbnail backed by a placeholder, and hides
 * the row at selectedPosition. A tap either opens MediaPlayerActivity, handing over the whole list
 * through a static field and the tapped position as an intent extra, or, when
 * GlobalObject.showVideoInfo is set, stores a DTM in MovieInfo.selectedMovie and navigates to the
 * movie info destination.
 */
package com.lorvinix.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.lorvinix.view.MovieInfo;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.MediaPlayerActivity;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.RelatedVideoViewHolder> {

    private List<ObjectVideo> objectVideoList, renderList;
    private Context context;
    private boolean isHideRelatedVideos;
    /**
     * Index in objectVideoList of the video that is not shown as a related item.
     */
    private int selectedPosition;

    public RelatedVideoAdapter(List<ObjectVideo> objectVideoList, Context context, boolean hideRelatedVideos, int selectedPosition) {
        this.objectVideoList = objectVideoList;
        this.context = context;
        this.isHideRelatedVideos = hideRelatedVideos;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RelatedVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.relatedvideos_list_item, viewGroup, false);
        return new RelatedVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RelatedVideoViewHolder relatedVideoViewHolder, final int position) {
        // Each branch sets every view state it relies on; the hidden branch binds no title, image
        // or click listener, so that row cannot be tapped.
        if (position == selectedPosition) {
            // The selected video is hidden from the related list
            relatedVideoViewHolder.itemView.setVisibility(View.GONE);
            relatedVideoViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            relatedVideoViewHolder.relatedCardView.setVisibility(View.GONE);
            relatedVideoViewHolder.thumbnailImage.setVisibility(View.GONE);
            relatedVideoViewHolder.relatedCardView.setVisibility(View.GONE);
        } else {
            // A recycled holder may have been the hidden one, so it is shown and sized again.
            relatedVideoViewHolder.itemView.setVisibility(View.VISIBLE);
            relatedVideoViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            relatedVideoViewHolder.relatedCardView.setVisibility(View.VISIBLE);
            relatedVideoViewHolder.thumbnailImage.setVisibility(View.VISIBLE);
            relatedVideoViewHolder.videoTitle.setText(objectVideoList.get(position).title);
            // Glide shows place_holder until the portrait image has loaded.
            Glide.with(context).load(objectVideoList.get(position).getHdImagePortrait()).placeholder(R.drawable.place_holder).into(relatedVideoViewHolder.thumbnailImage);
            relatedVideoViewHolder.relatedCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when the card is tapped, not when it is bound, so a change
                    // to it applies from the next tap on.
                    if(!GlobalObject.showVideoInfo){
                        // The list travels through a static field rather than the intent, and the
                        // position extra indexes that full list, hidden item included: with
                        // selectedPosition 2, tapping the row at position 3 gives the player index
                        // 3.
                        MediaPlayerActivity.vods = (ArrayList<ObjectVideo>) objectVideoList;
                        Intent intent = new Intent(context, MediaPlayerActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("feed", "");
                        intent.putExtra("pageNumber", 0);
                        context.startActivity(intent);

                    }else {
                        // The DTM carries only the position and a flag, and it is set before
                        // navigate so it is in place when the destination opens.
                        MovieInfo.selectedMovie = new DTM(position, 0, "", true);
                        Navigation.findNavController(v).navigate(R.id.movieInfoFragment);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (objectVideoList != null) {
            return objectVideoList.size();
        } else return 0;
    }


    public class RelatedVideoViewHolder extends RecyclerView.ViewHolder {

        TextView videoTitle;
        ImageView thumbnailImage;
        CardView relatedCardView;

        public RelatedVideoViewHolder(View view) {
            super(view);
            videoTitle = view.findViewById(R.id.item_related_title);
            thumbnailImage = view.findViewById(R.id.related_thumbnail_img);
            relatedCardView = view.findViewById(R.id.related_videos_card_view);
        }
    }
}

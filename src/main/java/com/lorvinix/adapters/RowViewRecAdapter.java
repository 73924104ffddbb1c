/*
 * Shows one horizontal row of video tiles in a RecyclerView, sizing each thumbnail from the row
 * dimensions and the global screen size and loading portrait or landscape art with Glide. A tile
 * tap branches on the item's feed type. Categories navigate to a show screen. Videos go to a Cast
 * queue popup, the player activity or a movie info screen, with data passed through static fields
 * on GlobalObject, VideoPlayerActivity and MovieInfo. The watchlist button edits
 * GlobalObject.queueList. fetchMoreData requests the next page with tag 3, and getNetworkResponse
 * appends the parsed items, stores the list in GlobalObject.appData under the row url and redraws.
 */
package com.lorvinix.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvinix.Parser;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.lorvinix.view.MovieInfo;
import com.lorvinix.view.ShowInfoFragment;
import com.lorvinix.volley.Network.APIRequests;
import com.lorvinix.volley.Network.NetworkCallBackInterface;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class RowViewRecAdapter extends RecyclerView.Adapter<RowViewRecAdapter.MyRowViewHolder>
        implements NetworkCallBackInterface {

    private Context context;
    private List<ObjectVideo> videosList;
    /**
     * Next value sent as start-index by fetchMoreData; it starts at 1, grows by one per request
     * and is also passed into each DTM built on a tap.
     */
    private int pageNumber;
    /**
     * Row feed URL, used as the base for page requests and as the key for GlobalObject.appData,
     * hasMoreDataMap and tvShowRowDataUrl.
     */
    private String url;
    /**
     * Tile size in dp before the screen-size adjustment in setThumbnailSize; height above width
     * selects portrait artwork in onBindViewHolder.
     */
    private int rowHeight, rowWidth;
    /**
     * Set by getItemCount when the list cannot be sized; it switches binding to a single
     * no-content placeholder and makes thumbnail taps do nothing.
     */
    private boolean isListEmpty = false;
    private APIRequests apiRequests;
    private ProgressBar progressBar;

    public RowViewRecAdapter(List<ObjectVideo> videosList, Context context, String height, String width, String url) {
        this.videosList = videosList;
        this.url = url;
        this.context = context;
        // A null height or width falls back to 170 by 130; a non-numeric string makes
        // Integer.parseInt throw, so the constructor fails.
        rowHeight = height != null ? Integer.parseInt(height) : 170;
        rowWidth = width != null ? Integer.parseInt(width) : 130;
        pageNumber = 1;
        // The adapter registers itself as the callback, so server replies arrive in
        // getNetworkResponse below.
        apiRequests = new APIRequests(context, this);
    }

    @Override
    public MyRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.sub_category_rec_view, viewGroup, false);
        return new MyRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRowViewHolder holder, int position) {


        // Either global flag hides the watchlist button on every tile this adapter binds.
        if (GlobalObject.isFromWatchList || GlobalObject.showVideoInfo) {
            holder.addToWatchListBtn.setVisibility(View.GONE);
        }

        // Placeholder mode: getItemCount reported one row, so that row gets the no_content image
        // instead of an item.
        if (isListEmpty) {

            holder.videoTitle.setVisibility(View.GONE);
            holder.addToWatchListBtn.setVisibility(View.GONE);
            Glide.with(context)
                    .load(R.drawable.no_content)
                    .fallback(R.drawable.no_content)
                    .into(holder.videoThumbnail);

        } else {

            if (!videosList.isEmpty()) {
                ObjectVideo objectVideo = videosList.get(position);
                if (objectVideo == null) {
                    return;
                }

                // Titles appear only when the layout's showicontitle string equals "true" ignoring
                // case; any other value hides them.
                if (GlobalObject.layout.getShowicontitle().equalsIgnoreCase("true")) {
                    holder.videoTitle.setVisibility(View.VISIBLE);
                    holder.videoTitle.setText(objectVideo.getTitle());
                    holder.videoTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    holder.videoTitle.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
                } else {
                    holder.videoTitle.setVisibility(View.GONE);
                }

                // The day number since the epoch (milliseconds divided by 86,400,000) becomes the
                // Glide signature, so cached thumbnails are reused within a UTC day and refetched
                // once the day changes; e.g. 172,900,000 ms gives key "2".
                ObjectKey objectKey = new ObjectKey(String.valueOf(System.currentTimeMillis() / (1000 * 60 * 60 * 24)));

                // With the default 170 by 130 size the height exceeds the width, so the portrait
                // image loads; a square or wide row loads landscape.
                Glide.with(holder.itemView.getContext())
                        .load(rowHeight > rowWidth ? objectVideo.getHdImagePortrait() : objectVideo.getHdImageLandscape())
                        .placeholder(R.drawable.place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(objectKey)
                        .into(holder.videoThumbnail);
            }
        }
    }

    /**
     * Holds one tile's views; its constructor sizes the thumbnail once and wires both click
     * listeners, so a recycled holder keeps the size computed at its creation.
     */
    public class MyRowViewHolder extends RecyclerView.ViewHolder {

        ImageView videoThumbnail;
        TextView videoTitle;
        ConstraintLayout contentLayout;
        FloatingActionButton addToWatchListBtn;

        public MyRowViewHolder(View itemView) {

            super(itemView);
            videoThumbnail = itemView.findViewById(R.id.vodImg);
            videoTitle = itemView.findViewById(R.id.vodTitle);
            addToWatchListBtn = itemView.findViewById(R.id.add_to_watchlist_btn);

            // setThumbnailSize reads rowHeight and rowWidth, which the adapter constructor set
            // before any holder exists.
            setThumbnailSize(videoThumbnail);

            // Toggles the tapped item: removes it if present, otherwise inserts it at the front of
            // the queue, then calls Utilities.addQueueList after either change. Membership goes
            // through List.contains, so it rests on ObjectVideo equality.
            addToWatchListBtn.setOnClickListener(view -> {
                if (GlobalObject.queueList.contains(videosList.get(getAdapterPosition()))) {
                    GlobalObject.queueList.remove(videosList.get(getAdapterPosition()));
                    Toast.makeText(context, "Removed From Watchlist", Toast.LENGTH_SHORT).show();
                } else {
                    GlobalObject.queueList.add(0, videosList.get(getAdapterPosition()));
                    Toast.makeText(context, "Added to Watchlist", Toast.LENGTH_SHORT).show();
                }
                Utilities.addQueueList(context);
            });

            videoThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A placeholder tile has no item behind it, so the tap is ignored.
                    if (context == null || isListEmpty) {
                        return;
                    }

                    // Disabled while the tap is handled; the category and video branches switch it
                    // back on.
                    itemView.setClickable(false);

                    int pos = getAdapterPosition();

                    // Feed types other than category and video fall to the default branch and do
                    // nothing.
                    switch (videosList.get(pos).getFeedType()) {
                        case "category":
                            itemView.setClickable(true);
                            //Open show fragment by passing id inside bundle

                            Bundle bundle;
                            // Without the info flag, the show id and feed url go to the show
                            // screen in a bundle, and the id must be numeric for parseInt. With
                            // the flag, the whole item goes through the static
                            // ShowInfoFragment.showObject instead.
                            if (!GlobalObject.showVideoInfo) {
                                bundle = new Bundle();
                                bundle.putInt(context.getString(R.string.showId), Integer.parseInt(videosList.get(pos).getId()));
                                bundle.putString("url", videosList.get(pos).getFeedUrl());
                                bundle.putString(context.getResources().getString(R.string.tabTitle), "Show");
                                Navigation.findNavController(v).navigate(R.id.tvshow, bundle);
                            } else {
                                ShowInfoFragment.showObject = videosList.get(pos);
                                bundle = new Bundle();
                                bundle.putString(context.getResources().getString(R.string.tabTitle), "Show");
                                Navigation.findNavController(v).navigate(R.id.showInfoFragment, bundle);
                            }
                            // Records in global state which row and index the show came from.
                            GlobalObject.VideoType = "show";
                            GlobalObject.showIndex = pos;
                            GlobalObject.tvShowRowDataUrl = url;

                            break;
                        case "video":
                            CastSession castSession = CastContext.getSharedInstance(context)
                                    .getSessionManager()
                                    .getCurrentCastSession();
                            // A connected Cast session sends the item to a queue popup instead of
                            // local playback.
                            if (castSession != null && castSession.isConnected()) {
                                MediaInfo mediaInfo = Utils.buildMediaInfo((ArrayList<ObjectVideo>) videosList, pos);
                                Utils.showQueuePopup(context, itemView, mediaInfo);
                            } else {
                                if (!GlobalObject.showVideoInfo) {
                                    // DTM carries the tapped index, current page number, row url
                                    // and list; the ArrayList casts need the list given to the
                                    // constructor to be an ArrayList.
                                    DTM dtm = new DTM(pos, pageNumber, url, (ArrayList<ObjectVideo>) videosList);

                                    VideoPlayerActivity.Companion.setDtm(dtm);

                                    Intent movieIntent = new Intent(context, VideoPlayerActivity.class);
                                    context.startActivity(movieIntent);
                                } else {
                                    // The info screen reads the list and selection from static
                                    // MovieInfo fields rather than from a bundle.
                                    MovieInfo.movieList = (ArrayList<ObjectVideo>) videosList;
                                    MovieInfo.selectedMovie = new DTM(pos, pageNumber, url);
                                    Navigation.findNavController(v).navigate(R.id.movieInfoFragment);
                                }
                            }
                            itemView.setClickable(true);
                            break;
                        default:
                            break;
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list throws here; the catch turns that into placeholder mode and reports one row
        // so the no-content tile is shown.
        try {
            return videosList.size();
        } catch (Exception ex) {
            ex.printStackTrace();
            isListEmpty = true;
            return 1;
        }
    }

    @Override
    public void getNetworkResponse(String response, int tag) {
        // Only tag 3, the page request sent by fetchMoreData, is handled; other tags are ignored.
        if (tag == 3) {
            ArrayList<ObjectVideo> moviesList = new Parser().parseVods(response);
            // A null parse result marks the row as having no more pages; in both cases the list,
            // grown or not, is stored under the url and redrawn.
            if (moviesList != null) {
                videosList.addAll(moviesList);
            } else {
                GlobalObject.hasMoreDataMap.put(url, false);
            }
            GlobalObject.appData.put(url, videosList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void getNetworkResponse(String response, int size, int tag) {

    }

    @Override
    public void getNetworkError(VolleyError error, int tag) {

    }

    @Override
    public void getNetworkError(VolleyError error, int requestTag, int requestId) {

    }

    /**
     * Adjusts the row size by screen size class, then converts dp to pixels; e.g. class 3 with 170
     * by 130 gives 210 by 160 dp. Unknown classes ignore the row size and use 170 by 130.
     */
    private void setThumbnailSize(View view) {
        int height;
        int width;
        switch (GlobalObject.screenSize) {
            case 1:
                height = rowHeight - 20;
                width = rowWidth - 25;
                break;
            case 2:
                height = rowHeight;
                width = rowWidth;
                break;
            case 3:
                height = rowHeight + 40;
                width = rowWidth + 30;
                break;
            case 4:
                height = rowHeight + 50;
                width = rowWidth + 40;
                break;
            default:
                height = 170;
                width = 130;
                break;
        }

        Log.d("TAG", "setThumbnailSize: before " + height + "   " + Utilities.dpToPixel(height));
        view.getLayoutParams().width = Utilities.dpToPixel(width);
        view.getLayoutParams().height = Utilities.dpToPixel(height);

        Log.d("TAG", "setThumbnailSize: " + view.getLayoutParams().height);
    }

    public void fetchMoreData() {
        // The page parameter is appended with an ampersand, so url must already carry a query
        // string; the first call asks for start-index=1, the next for 2.
        String pageUrl = this.url + ("&start-index=" + pageNumber);
        pageNumber++;
        // A fresh APIRequests for each call, again with this adapter as the callback.
        apiRequests = new APIRequests(context, this);
        apiRequests.callServer(pageUrl, 3);
    }
}

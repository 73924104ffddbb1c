/*
 * Shows one row of video items from a feed url in a RecyclerView, opens the right screen when an
 * item is tapped, and loads further pages on request. The list is cached in GlobalObject.appData
 * under the url, and the next page index under url plus "&start-index=", so a new adapter for the
 * same url reuses both instead of calling the server. Server replies come back through
 * getNetworkResponse and getNetworkError, told apart by request tag: 1 is the first page, 2 is a
 * tapped category's contents, and 3 is a further page asked for by fetchMoreData. Tapping an item
 * branches on its feed type to the cast queue, the media player, the show dashboard or a playlist
 * screen, and records the opened show in GlobalObject fields.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.Utils;
import com.dorridex.datamanager.Parser;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.lorvinix.model.ObjectVideo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import com.lorvinix.utility.Utilities;

public class RowDataRecAdapter extends RecyclerView.Adapter<RowDataRecAdapter.MyRowViewHolder>
  implements NetworkInterface {
  private Context context;
  private List<ObjectVideo> videosList = new ArrayList<>();
  /**
   * Set only when getItemCount fails; onBindViewHolder then shows the no-data view and taps are
   * ignored.
   */
  private boolean isListEmpty = false ;
  private APIRequests apiRequests;
  private String url;
  /**
   * The start-index for the next fetchMoreData call; it counts up when a request is sent and back
   * down when that request fails.
   */
  private int pageNumber;
  private String rowStyle;
  /**
   * The spinner passed to fetchMoreData, kept so the tag 3 reply or error can hide it.
   */
  private ProgressBar progressBar;
  MixpanelHelper mixpanelHelper;

  public RowDataRecAdapter(final String url, Context context, String rowStyle) {
    this.url = url;
    this.context = context;
    this.rowStyle = rowStyle;
    pageNumber = 1; // first page
    // Each new adapter marks its url as having more pages; a tag 3 reply with no parsed list sets
    // this to false.
    GlobalObject.hasMoreDataMap.put(url,true);
    mixpanelHelper = new MixpanelHelper(context);

    // A cached list for this url is shown as it is and no first-page request is sent.
    if (GlobalObject.appData.get(url) != null) {
      videosList = (ArrayList<ObjectVideo>) GlobalObject.appData.get(url);
      // Paging goes on after the pages already in the cached list.
      Object cachedPage = GlobalObject.appData.get(url + "&start-index=");
      if (cachedPage != null) {
        // The int cast matches the value that the tag 3 branch of getNetworkResponse stores under
        // this key.
        pageNumber = (int) cachedPage;
      }
      return;
    }

    APIRequests apiRequests = new APIRequests(context, this);
    apiRequests.callServer(url, 1);

  }

  @Override
  public MyRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homescreen_cols, parent, false);
    return new MyRowViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyRowViewHolder holder, final int position) {
    // One placeholder row is bound, and its image, title and play icon are hidden.
    if (isListEmpty) {
      holder.noDataView.setVisibility(View.VISIBLE);
      holder.playIcon.setVisibility(View.GONE);
      holder.videoThumbnail.setVisibility(View.GONE);
      holder.videoTitle.setVisibility(View.GONE);
    } else {
      // Rows stay blank until the tag 1 reply fills the list.
      if (videosList.isEmpty()) {
        return;
      }

      final ObjectVideo vod = videosList.get(position);
      if (vod == null) {
        return;
      }

      holder.videoTitle.setText((vod.getTitle()));
      Glide.with(context).load(vod.getHdImageUrl()).into(holder.videoThumbnail);

      if (vod.getType().equalsIgnoreCase("post")) {
        // A recycled holder may have hidden it for a non-post item.
        holder.showMovieDetails.setVisibility(View.VISIBLE);
        if (vod.getPopularityRating() != null) {
          try {
            holder.starTextView.setVisibility(View.VISIBLE);
            holder.starImageView.setVisibility(View.VISIBLE);
            if (vod.getPopularityRating().intValue() > 0) {
              // The rating is an integer in tenths: 85 becomes 85 / 10f = 8.5, shown as "8.5", and
              // 7 is shown as "0.7".
              String stars = String.valueOf((float) vod.getPopularityRating().intValue() / 10);
              holder.starTextView.setText(stars);
            }else{
              // A zero or negative rating keeps the number visible but hides the star icon.
              holder.starImageView.setVisibility(View.GONE);
            }
          } catch (Exception e) { }
        }

        // With a single argument this is true only for a rating that is not null, empty or
        // whitespace.
        if (StringUtils.isNoneBlank(vod.getAgeAppropriateRating())){
          holder.showAgeRating.setVisibility(View.VISIBLE);
          String ageRating = vod.getAgeAppropriateRating();
          holder.showAgeRating.setText(ageRating);
          holder.showAgeRating.setTypeface(null, Typeface.BOLD);
        }
      } else {
        // Items that are not posts show neither the play icon nor the movie details.
        holder.playIcon.setVisibility(View.GONE);
        holder.showMovieDetails.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public int getItemCount() {
    try {
      return videosList.size();
    }catch (Exception e){
      e.printStackTrace();
      isListEmpty = true;
      return 1;
    }
  }

  @Override
  public void getNetworkResponse(String response, int requestTag) {
    Parser parser = new Parser();
    switch (requestTag) {
      case 1:
        ArrayList<ObjectVideo> vods = parser.parseVods(response);
        Log.i("response", response);
        // The first page replaces the whole list and is cached, so a later adapter for this url
        // skips the request.
        videosList = vods;
        GlobalObject.appData.put(url,videosList);
        notifyDataSetChanged();
        break;
      case 2:
        Log.i("response", response);
        // The parsed category list is kept globally and also passed as an extra to the show
        // dashboard, which starts straight from this reply.
        ArrayList show = (ArrayList) parser.parseCategories(response);
        GlobalObject.tvShowDashboardData = show;
        Intent intent = new Intent(context,TvShowDashboardActivity.class);
        intent.putExtra("rootData",show);
        context.startActivity(intent);
        break;
      case 3:
        ArrayList<ObjectVideo> moreVods = parser.parseVods(response);
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
        // An empty parsed list is not null, so it adds nothing and leaves the url marked as having
        // more data.
        if (moreVods!=null){
          videosList.addAll(moreVods);
        }else {
          GlobalObject.hasMoreDataMap.put(url,false);
        }
        // The cache is rewritten after each page so that an adapter rebuilt later for this url
        // starts with every page loaded so far, and with the page to ask for next.
        GlobalObject.appData.put(url,videosList);
        GlobalObject.appData.put(url + "&start-index=", pageNumber);
        notifyDataSetChanged();
        break;
    }
  }

  @Override
  public void getNetworkError(VolleyError error, int requestTag) {
    // A failed further page hides the spinner and is asked for again by the next fetchMoreData.
    if (requestTag == 3) {
      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
      // This undoes the step made in fetchMoreData, so the same start-index is asked for again.
      pageNumber = pageNumber - 1;
    }
  }

  public void fetchMoreData(ProgressBar mProgressBar) {
    if(mProgressBar != null){
      progressBar = mProgressBar;
      progressBar.setVisibility(View.VISIBLE);
    }
    // With pageNumber 2 this requests url&start-index=2, and pageNumber is already 3 when the
    // reply comes back.
    String loadMoreUrl = url + "&start-index=" + String.valueOf(pageNumber);
    pageNumber = pageNumber + 1;
    apiRequests = new APIRequests(context, this);
    apiRequests.callServer(loadMoreUrl, 3);
  }

  /**
   * Sets the row item's size in dp from GlobalObject.screenSize and converts it to pixels; for
   * example, size 3 gives 210 x 160 dp. Values other than 1 to 4 keep the default of 170 wide by
   * 130 high.
   */
  private void setThumbnailSize(RelativeLayout contentLayout) {
    int height = 130,width = 170;
    switch (GlobalObject.screenSize){
      case 4 :
        height = 180;
        width = 240;
        break;
      case 3 :
        height = 160;
        width = 210;
        break;
      case 2 :
        height = 130;
        width = 170;
        break;
      case 1 :
        height = 110;
        width = 245;
        break;
    }
    contentLayout.getLayoutParams().width = Utilities.dpToPixel(width);
    contentLayout.getLayoutParams().height = Utilities.dpToPixel(height);
  }

  /**
   * Holds one item's views; its click listener reads the adapter's list, url and page state when
   * the tap happens.
   */
  public class MyRowViewHolder extends RecyclerView.ViewHolder {
    ImageView videoThumbnail;
    TextView videoTitle;
    RelativeLayout contentLayout,noDataView;
    ImageView playIcon;
    ImageView starImageView;
    RelativeLayout showMovieDetails;
    TextView starTextView;
    TextView durationTextView;
    TextView showAgeRating;

    public MyRowViewHolder(View view) {
      super(view);
      videoThumbnail = view.findViewById(R.id.vodImg);
      videoTitle = view.findViewById(R.id.vodTitle);
      playIcon = view.findViewById(R.id.favInd);
      // The play icon starts hidden, and binding only ever hides it again.
      playIcon.setVisibility(View.GONE);
      noDataView = view.findViewById(R.id.noDataView);
      showMovieDetails = view.findViewById(R.id.showVodDetails);
      starTextView = view.findViewById(R.id.showStarRating);
      durationTextView = view.findViewById(R.id.showTimeView) ;
      starImageView = view.findViewById(R.id.star_view);
      showAgeRating = view.findViewById(R.id.showAgeRating);

      // Only landscape rows get the screen-size dependent item size; other rows keep the layout's
      // own size.
      if (rowStyle.equalsIgnoreCase("landscape")){
        contentLayout = view.findViewById(R.id.contentLayout);
        setThumbnailSize(contentLayout);
      }

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A holder without an adapter position (during a layout or removal) has no item to open.
          if (context == null || isListEmpty || getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
          }

          // Taps on this item are ignored while it is handled; only the three matched feed types
          // turn clicking back on.
          view.setClickable(false);
          final int currentPosition = getAdapterPosition();
          switch (videosList.get(currentPosition).getFeedType()) {
            case "video":
              CastSession castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
              // When a cast session is connected, the item is offered for the cast queue instead
              // of starting the local player.
              if (castSession != null && castSession.isConnected()) {
                MediaInfo mediaInfo = Utils.buildMediaInfo((ArrayList<ObjectVideo>) videosList, currentPosition);
                Utils.showQueuePopup(context, view, mediaInfo);
              }else{
                mixpanelHelper.trackTimerEvent("timeSpentOnDashboard", false);
                mixpanelHelper.trackEvent("videoItemClicked");
                Intent i = new Intent(context, MediaPlayerActivity.class);
                i.putExtra("position", currentPosition);
                // The player gets a clone of the cached list for this url, along with the url and
                // the next page index so it can go on paging.
                i.putExtra("vodList", fetchCompleteVodList(url));
                i.putExtra("feed", url);
                i.putExtra("pageNumber",pageNumber);
                context.startActivity(i);
              }
              view.setClickable(true);
              break;

            case "category":
              view.setClickable(true);
              // The tag 2 reply is handled in getNetworkResponse, which opens
              // TvShowDashboardActivity; one APIRequests is created here on the first category tap
              // and reused after that.
              if (apiRequests == null) {
                apiRequests = new APIRequests(context, RowDataRecAdapter.this);
                apiRequests.callServer(videosList.get(currentPosition).getFeedUrl(), 2);
              } else {
                apiRequests.callServer(videosList.get(currentPosition).getFeedUrl(), 2);
              }
              // These globals record which show, and which row and list it came from, was opened.
              GlobalObject.VideoType = "show";
              GlobalObject.showIndex = currentPosition;
              GlobalObject.tvShowRowDataUrl = url;
              GlobalObject.tvShowRowData = (ArrayList<ObjectVideo>) videosList;
              break;

            case "playlist":
              Intent intent = new Intent(context, PlaylistActivity.class);
              intent.putExtra("stringUrl", (videosList.get(currentPosition).getFeedUrl()));
              intent.putExtra("rowStyle",rowStyle);
              context.startActivity(intent);
              view.setClickable(true);
              break;
          }
        }
      });
    }

    /**
     * Returns a shallow clone of the cached list for categoryUrl, so the receiver can change the
     * list without changing the cache, or null when the url or the cache is null.
     */
    public ArrayList<ObjectVideo> fetchCompleteVodList(String categoryUrl) {
      Utilities.logDebug("DataManager: fetchCompleteVodList() called");
      if (categoryUrl == null)
        return null;

      if (GlobalObject.appData == null) {
        Utilities.logDebug("DataManager: fetchCompleteVodList(): root cats doesnt exist");
        return null;
      }
      ArrayList<ObjectVideo> clonedList;

      try{
        // If the url has no entry, get returns null and the clone throws, so the copy is taken
        // from previousAppData instead.
        clonedList = (ArrayList<ObjectVideo>) ((ArrayList<ObjectVideo>) GlobalObject.appData.get(categoryUrl)).clone();
      }catch (Exception e){
        e.printStackTrace();
        clonedList = (ArrayList<ObjectVideo>) ((ArrayList<ObjectVideo>) GlobalObject.previousAppData.get(categoryUrl)).clone();
      }

      return clonedList;
    }
  }
}

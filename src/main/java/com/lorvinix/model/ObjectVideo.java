/*
 * Holds one video item, read from JSON through Gson, where each SerializedName maps a snake_case
 * key onto a field, and kept Serializable along with a nested playlist of further videos. Most
 * members are plain accessors. A few getters add fallbacks or parsing, and static helpers bind
 * values into views: Glide loads images, Utils formats runtime and date text, and a favorite icon
 * is chosen by membership in GlobalObject lists. Identity rests on the id. equals compares ids
 * ignoring case and hashCode parses the id as an integer, so list lookups such as those in
 * setDrawable match videos by id.
 */
package com.lorvinix.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.utility.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("ALL")
public class ObjectVideo
    implements Serializable
{
    /**
     * Public fields without a SerializedName bind to JSON keys spelled exactly like the field, so
     * video_format reads the key video_format.
     */
    public String id,url,title,imageUrl,author,video_format,webUrl,feedType,feedUrl,nodeId,hlsUrl;
    @SerializedName("content_type")
    public String type;
    /**
     * runtime holds whole seconds as text, which getRunTimeLong and Utils.buildMediaInfo parse as
     * an integer.
     */
    private String runtime,streamFormat,ccPath,publisher,description,directors,episodeNo,seasonNo,releaseDate,seriesName,actionKey;
    private String contentGenre,actors;
    /**
     * hdImageUrl is the value the portrait and landscape HD getters return when their own field is
     * blank.
     */
    @SerializedName("hd_image")
    private String hdImageUrl;
    @SerializedName("sd_image")
    private String sdImageUrl;
    @SerializedName("xhd_image")
    private String xhdImageUrl;
    @SerializedName("age_appropriate_rating")
    private String ageAppropriateRating;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("bg_image_landscape")
    private String bgImageLandscape;
    @SerializedName("ad_breaks")
    private String adBreaks;
    @SerializedName("hd_image_portrait")
    private String hdImagePortrait;
    @SerializedName("hd_image_landscape")
    private String hdImageLandscape;
    @SerializedName("sd_image_landscape")
    private String sdImageLandscape;
    @SerializedName("sd_image_portrait")
    private String sdImagePortrait;
    /**
     * Stays null when the JSON has no popularity_rating, so callers unboxing it must check for
     * null first.
     */
    @SerializedName("popularity_rating")
    private Integer popularityRating;
    private Integer uid;
    private int watchedTime;
    private int runTimeLong;
    /**
     * Hours followed by zero-padded minutes: 1 and 5 give "1h 05m", the same pattern
     * Utils.getTimeInterval applies.
     */
    private String hMformat="%dh %02dm";
    /**
     * Hours, then zero-padded minutes and seconds: 1, 2 and 3 give "1:02:03".
     */
    private String timerFormat="%d:%02d:%02d";
    public String gethMformat()
    {
        return hMformat;
    }

    public String getTimerFormat()
    {
        return timerFormat;
    }

    /**
     * Fields stay null or zero until set, apart from the preset format patterns and the empty
     * playlist.
     */
    public ObjectVideo()
    {

    }
    /**
     * Falls back to hdImageUrl when the portrait field is null, empty or only whitespace, so ""
     * yields the generic HD image, which may itself be null.
     */
    public String getHdImagePortrait()
    {
        if (StringUtils.isBlank(hdImagePortrait))
            return hdImageUrl;
        else
            return hdImagePortrait;
    }

    public void setHdImagePortrait(String hdImagePortrait)
    {
        this.hdImagePortrait = hdImagePortrait;
    }

    /**
     * Same fallback as the portrait getter: a blank landscape field yields hdImageUrl.
     */
    public String getHdImageLandscape()
    {
        if (StringUtils.isBlank(hdImageLandscape))
            return hdImageUrl;
        else
            return hdImageLandscape;
    }

    public void setHdImageLandscape(String hdImageLandscape)
    {
        this.hdImageLandscape = hdImageLandscape;
    }
    /**
     * Starts as an empty list, so getPlaylist returns non-null until setPlaylist passes null.
     * setPlaylist stores the given list itself rather than a copy.
     */
    private ArrayList<ObjectVideo> playlist=new ArrayList();

    public ArrayList<ObjectVideo> getPlaylist()
    {
        return playlist;
    }

    public void setPlaylist(ArrayList<ObjectVideo> playlist)
    {
        this.playlist = playlist;
    }

    public String getSdImagePortrait() {
        return sdImagePortrait;
    }

    public void setSdImagePortrait(String sdImagePortrait) {
        this.sdImagePortrait = sdImagePortrait;
    }

    public String getSdImageLandscape() {
        return sdImageLandscape;
    }

    public void setSdImageLandscape(String sdImageLandscape) {
        this.sdImageLandscape = sdImageLandscape;
    }


    public String getActors()
    {
        return actors;
    }

    public void setActors(String actors)
    {
        this.actors = actors;
    }

    public String getDirectors()
    {
        return directors;
    }

    public void setDirectors(String directors)
    {
        this.directors = directors;
    }

    public String getReleaseDate()
    {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate)
    {
        this.releaseDate = releaseDate;
    }

    public String getBgImageLandscape()
    {
        return bgImageLandscape;
    }

    public void setBgImageLandscape(String bgImageLandscape)
    {
        this.bgImageLandscape = bgImageLandscape;
    }

    public int getWatchedTime()
    {
        return watchedTime;
    }

    public void setWatchedTime(int watchedTime)
    {
        this.watchedTime = watchedTime;
    }

    public String getSeriesName()
    {
        return seriesName;
    }

    public void setSeriesName(String seriesName)
    {
        this.seriesName = seriesName;
    }

    public String getEpisodeNo()
    {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo)
    {
        this.episodeNo = episodeNo;
    }

    public String getSeasonNo()
    {
        return seasonNo;
    }

    public void setSeasonNo(String seasonNo)
    {
        this.seasonNo = seasonNo;
    }

    public String getContentGenre()
    {
        return contentGenre;
    }

    public void setContentGenre(String contentGenre)
    {
        this.contentGenre = contentGenre;
    }

    public String getFeedType()
    {
        return feedType;
    }

    public void setFeedType(String feedType)
    {
        this.feedType = feedType;
    }

    /**
     * Returns the raw text; getRunTimeLong gives the parsed number.
     */
    public String getRuntime()
    {
        return runtime;
    }

    public void setRuntime(String runtime)
    {
        this.runtime = runtime;
    }

    public String getAgeAppropriateRating()
    {
        return ageAppropriateRating;
    }

    public void setAgeAppropriateRating(String ageAppropriateRating)
    {
        this.ageAppropriateRating = ageAppropriateRating;
    }

    public Integer getPopularityRating()
    {
        return popularityRating;
    }

    public void setPopularityRating(Integer popularityRating)
    {
        this.popularityRating = popularityRating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_format() {
        return video_format;
    }

    public void setVideo_format(String video_format) {
        this.video_format = video_format;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getActionKey()
    {
        return actionKey;
    }

    public void setActionKey(String actionKey)
    {
        this.actionKey = actionKey;
    }

    public String getAdBreaks()
    {
        return adBreaks;
    }

    public void setAdBreaks(String adBreaks)
    {
        this.adBreaks = adBreaks;
    }

    public String getPublisher()
    {
        return publisher;
    }

    public void setPublisher(String publisher)
    {
        this.publisher = publisher;
    }

    public Integer getUid()
    {
        return uid;
    }

    public void setUid(Integer uid)
    {
        this.uid = uid;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getHdImageUrl()
    {
        return hdImageUrl;
    }

    public void setHdImageUrl(String hdImageUrl)
    {
        this.hdImageUrl = hdImageUrl;
    }

    public String getSdImageUrl()
    {
        return sdImageUrl;
    }

    public void setSdImageUrl(String sdImageUrl)
    {
        this.sdImageUrl = sdImageUrl;
    }

    public String getXhdImageUrl()
    {
        return xhdImageUrl;
    }

    public void setXhdImageUrl(String xhdImageUrl)
    {
        this.xhdImageUrl = xhdImageUrl;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public String getStreamFormat()
    {
        return streamFormat;
    }

    public void setStreamFormat(String streamFormat)
    {
        this.streamFormat = streamFormat;
    }

    public String getCcPath()
    {
        return ccPath;
    }

    public void setCcPath(String ccPath)
    {
        this.ccPath = ccPath;
    }
    /**
     * Glide loads the URL into the view and shows the place_holder drawable until the image
     * arrives.
     */
    public static void loadImage(final ImageView bindView, String url)
    {
        Glide.with(bindView.getContext()).load(url).placeholder(R.drawable.place_holder).into(bindView);
    }
    /**
     * Writes a seconds string as hours and minutes via Utils.getTimeInterval: "3725" shows "1h
     * 02m", and null or "" shows empty text.
     */
    public static void getTimeFormat(final TextView bindView, String metadate)
    {
        bindView.setText( Utils.getTimeInterval(metadate));
    }
    /**
     * Shows only the year of a "dd MMM yyyy" date: "05 Mar 2019" shows "2019", while empty or
     * unparseable input shows empty text.
     */
    public static void getDate(final TextView bindView, String metadate)
    {
        bindView.setText( Utils.getYear(metadate));
    }
    /**
     * Parses runtime on each call. Null or "" gives 0 and "5400" gives 5400, while non-integer
     * text such as " " throws NumberFormatException.
     */
    public int getRunTimeLong()
    {
        if (runtime != null && !runtime.isEmpty()) {
            return Integer.parseInt(runtime);
        }
        return 0;
    }

    /**
     * Requires id to be integer text: "42" hashes to 42, while a null id or "a1" throws
     * NumberFormatException.
     */
    @Override
    public int hashCode() {
        return Integer.parseInt(id);
    }

    @Override
    public boolean equals(Object object) {
        // Null and other types are unequal. Otherwise ids are compared ignoring case, so this
        // object's id must be non-null or the comparison throws.
        if(object==null)
            return false;
        if (!(object instanceof ObjectVideo)) {
            return false;
        }
        ObjectVideo other = (ObjectVideo) object;
        // The same instance returns true before any id comparison is made.
        if(other==this)
            return true;
        else
            return this.getId().equalsIgnoreCase(other.getId());
    }

    /**
     * Shows the remove icon when the video is already saved and the add icon otherwise. Without
     * login, saved means present in GlobalObject.queueList. With login, it means present in
     * GlobalObject.favoriteList, which is created empty on first use so contains never runs on
     * null. A list's contains goes through equals, so a different instance with the same id counts
     * as saved.
     */
    public static void setDrawable(final ImageView bindView, ObjectVideo objectVideo)
    {
        if (!GlobalObject.enableLogin)
        {
            // queueList must already be non-null here, because unlike favoriteList it is not
            // created on demand.
            if (GlobalObject.queueList.contains(objectVideo))
                bindView.setImageDrawable(Utilities.getImageFromDrawable(bindView.getContext(),"rmv_favorite"));
            else
                bindView.setImageDrawable(Utilities.getImageFromDrawable(bindView.getContext(),"add_fav"));
        }
        else
        {
            if (GlobalObject.favoriteList==null)
                GlobalObject.favoriteList=new ArrayList<>();

            if (GlobalObject.favoriteList.contains(objectVideo))
                bindView.setImageDrawable(Utilities.getImageFromDrawable(bindView.getContext(),"rmv_favorite"));
            else
                bindView.setImageDrawable(Utilities.getImageFromDrawable(bindView.getContext(),"add_fav"));

        }

    }

}

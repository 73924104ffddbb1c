/*
 * Declares the view handles and two variables, a movie and a MovieInfo object, for the movie
 * detail fragment layout. Twenty views are passed into the protected constructor and kept as final
 * public fields, so callers can reach them without lookups. getMovie and getMovieInfoObj return
 * the last values given to the abstract setters, and the subclass decides how those values reach
 * the views. The static inflate and bind overloads build a binding for fragment_movie_info; the
 * shorter ones supply DataBindingUtil's default component.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.model.ObjectVideo;
import com.lorvinix.view.MovieInfo;
import com.jalnevia.filmrisf.R;

public abstract class FragmentMovieInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView ageRating;
    @NonNull
    public final TextView castView;
    @NonNull
    public final TextView castViewDesc;
    @NonNull
    public final TextView directorDescView;
    @NonNull
    public final TextView directorView;
    @NonNull
    public final TextView episodes;
    @NonNull
    public final ImageView fav;
    @NonNull
    public final TextView favText;
    @NonNull
    public final TextView movieDesc;
    @NonNull
    public final TextView movieInfo;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final RatingBar rating;
    @NonNull
    public final TextView relatedVideosLabel;
    @NonNull
    public final RecyclerView relatedVideosRv;
    @NonNull
    public final CoordinatorLayout rootCoordinate;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView share;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final ImageView vodImg;
    @NonNull
    public final TextView year;
    /**
     * In the subclass the movie feeds the text fields, the rating bar and the images, while
     * mMovieInfoObj receives the click actions.
     */
    @Bindable
    protected ObjectVideo mMovie;
    @Bindable
    protected MovieInfo mMovieInfoObj;

    /**
     * Arguments follow the alphabetical order of the field names, not the position of the views in
     * the layout. The subclass picks each view out of its mapped array by index, so swapping two
     * arguments of the same type would compile but bind the wrong view.
     */
    protected FragmentMovieInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView ageRating
        , TextView castView
        , TextView castViewDesc
        , TextView directorDescView
        , TextView directorView
        , TextView episodes
        , ImageView fav
        , TextView favText
        , TextView movieDesc
        , TextView movieInfo
        , ImageView playIcon
        , RatingBar rating
        , TextView relatedVideosLabel
        , RecyclerView relatedVideosRv
        , CoordinatorLayout rootCoordinate
        , SeekBar seekBar
        , ImageView share
        , TextView shareText
        , ImageView vodImg
        , TextView year
    ) {
        // The subclass passes 0 as the local field count because it tracks no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.ageRating = ageRating;
        this.castView = castView;
        this.castViewDesc = castViewDesc;
        this.directorDescView = directorDescView;
        this.directorView = directorView;
        this.episodes = episodes;
        this.fav = fav;
        this.favText = favText;
        this.movieDesc = movieDesc;
        this.movieInfo = movieInfo;
        this.playIcon = playIcon;
        this.rating = rating;
        this.relatedVideosLabel = relatedVideosLabel;
        this.relatedVideosRv = relatedVideosRv;
        this.rootCoordinate = rootCoordinate;
        this.seekBar = seekBar;
        this.share = share;
        this.shareText = shareText;
        this.vodImg = vodImg;
        this.year = year;
    }
    /**
     * Abstract so the subclass can mark its own dirty bit and request a rebind when the movie
     * changes.
     */
    public abstract void setMovie(@Nullable ObjectVideo movie);
    @Nullable
    public ObjectVideo getMovie() {
        return mMovie;
    }
    /**
     * The subclass keeps this object for click handling, so a replacement takes effect on the next
     * click.
     */
    public abstract void setMovieInfoObj(@Nullable MovieInfo movieInfoObj);
    @Nullable
    public MovieInfo getMovieInfoObj() {
        return mMovieInfoObj;
    }
    @NonNull
    public static FragmentMovieInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMovieInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root; otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<FragmentMovieInfoBinding>inflateInternal(inflater, R.layout.fragment_movie_info, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMovieInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMovieInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the fragment root has no layout parameters until the caller adds
        // it to a container.
        return ViewDataBinding.<FragmentMovieInfoBinding>inflateInternal(inflater, R.layout.fragment_movie_info, null, false, component);
    }
    public static FragmentMovieInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMovieInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMovieInfoBinding)bind(component, view, R.layout.fragment_movie_info);
    }
}

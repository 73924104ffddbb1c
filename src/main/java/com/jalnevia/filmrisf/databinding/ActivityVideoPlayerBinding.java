/*
 * Declares the views, the two included sub-bindings and the two bindable variables of the
 * activity_video_player layout, along with static factories that inflate that layout or attach to
 * a view already inflated from it. The constructor stores what a subclass passes in and registers
 * both included bindings as its children. Subclasses supply the setters for movie and infoView,
 * while the getters return the stored fields.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.R;

public abstract class ActivityVideoPlayerBinding extends ViewDataBinding {

    /**
     * These two fields, bottomsheetView and infoLayout, are bindings of included layouts rather
     * than plain views; the constructor registers both as contained children.
     */
    @NonNull
    public final BottomsheetPlaylistBinding bottomsheetView;
    @NonNull
    public final ImageView captionImg;
    @NonNull
    public final CoordinatorLayout coordinateRoot;
    @NonNull
    public final PlayerView exoPlayerView;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Group infoGroup;
    @NonNull
    public final ImageView infoImg;
    @NonNull
    public final VideoplayerInfoBinding infoLayout;
    @NonNull
    public final TextView movieTitle;
    @NonNull
    public final CircularProgressView progressView;
    @NonNull
    public final ImageView repeatImg;
    @NonNull
    public final ConstraintLayout rootVideoPlayerWithAdPlayback;
    @NonNull
    public final AppBarLayout tabsLayout;
    @NonNull
    public final ImageView thumbnailImg;
    @NonNull
    public final Toolbar toolbarMediaPlayer;
    /**
     * Written by the subclass's setters and returned unchanged by the getters; both are null until
     * set.
     */
    @Bindable
    protected ObjectVideo mMovie;
    @Bindable
    protected Boolean mInfoView;

    protected ActivityVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BottomsheetPlaylistBinding bottomsheetView, ImageView captionImg, CoordinatorLayout coordinateRoot
        , PlayerView exoPlayerView, Guideline guideline, Group infoGroup, ImageView infoImg
        , VideoplayerInfoBinding infoLayout, TextView movieTitle, CircularProgressView progressView
        , ImageView repeatImg, ConstraintLayout rootVideoPlayerWithAdPlayback, AppBarLayout tabsLayout
        , ImageView thumbnailImg, Toolbar toolbarMediaPlayer) {
        // _localFieldCount sizes the base class's table of observed fields, which subclasses
        // address by index.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomsheetView = bottomsheetView;
        // Makes this binding the container of the included binding, so the two are linked for
        // rebinding.
        setContainedBinding(this.bottomsheetView);;
        this.captionImg = captionImg;
        this.coordinateRoot = coordinateRoot;
        this.exoPlayerView = exoPlayerView;
        this.guideline = guideline;
        this.infoGroup = infoGroup;
        this.infoImg = infoImg;
        this.infoLayout = infoLayout;
        setContainedBinding(this.infoLayout);;
        this.movieTitle = movieTitle;
        this.progressView = progressView;
        this.repeatImg = repeatImg;
        this.rootVideoPlayerWithAdPlayback = rootVideoPlayerWithAdPlayback;
        this.tabsLayout = tabsLayout;
        this.thumbnailImg = thumbnailImg;
        this.toolbarMediaPlayer = toolbarMediaPlayer;
    }

    public abstract void setMovie(@Nullable ObjectVideo Movie);
    @Nullable
    public ObjectVideo getMovie() {
        return mMovie;
    }

    public abstract void setInfoView(@Nullable Boolean InfoView);
    @Nullable
    public Boolean getInfoView() {
        return mInfoView;
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Both non-deprecated inflate overloads pass the default component to a deprecated
        // overload, so all inflation ends in inflateInternal with the same layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so no parent's layout parameters are applied
        // to the root.
        return (ActivityVideoPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_player, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityVideoPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_player, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityVideoPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoPlayerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an existing view tree by passing the layout id to the base bind call, instead of
        // inflating a new one.
        return (ActivityVideoPlayerBinding)bind(bindingComponent, view, R.layout.activity_video_player);
    }
}

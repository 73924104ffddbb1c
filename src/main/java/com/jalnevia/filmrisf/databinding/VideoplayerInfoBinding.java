/*
 * Declares the views of the videoplayer_info layout as final fields, plus two bindable variables,
 * a movie and an info-view flag, and gives static factories that inflate the layout or bind an
 * existing view. The factories go through ViewDataBinding, which picks the concrete binding for
 * R.layout.videoplayer_info, and that binding supplies the abstract setters.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.R;

public abstract class VideoplayerInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout infoLayoutView;

  @NonNull
  public final RatingBar infoRatingBar;

  @NonNull
  public final TextView movieInfoCast;

  @NonNull
  public final TextView movieInfoDate;

  @NonNull
  public final TextView movieInfoDesc;

  @NonNull
  public final TextView movieInfoDirector;

  @NonNull
  public final TextView movieInfoDuration;

  @NonNull
  public final TextView movieInfoGenre;

  @NonNull
  public final TextView movieInfoTitle;

  /**
   * The variables stay protected here; setMovie and setInfoView are abstract, so the concrete
   * binding decides whether a change schedules a rebind.
   */
  @Bindable
  protected ObjectVideo mMovie;

  @Bindable
  protected Boolean mInfoView;

  /**
   * Each view arrives already found in the inflated layout; _localFieldCount sizes the slots for
   * observed objects.
   */
  protected VideoplayerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ConstraintLayout infoLayoutView, RatingBar infoRatingBar, TextView movieInfoCast,
                                   TextView movieInfoDate, TextView movieInfoDesc, TextView movieInfoDirector,
                                   TextView movieInfoDuration, TextView movieInfoGenre, TextView movieInfoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoLayoutView = infoLayoutView;
    this.infoRatingBar = infoRatingBar;
    this.movieInfoCast = movieInfoCast;
    this.movieInfoDate = movieInfoDate;
    this.movieInfoDesc = movieInfoDesc;
    this.movieInfoDirector = movieInfoDirector;
    this.movieInfoDuration = movieInfoDuration;
    this.movieInfoGenre = movieInfoGenre;
    this.movieInfoTitle = movieInfoTitle;
  }

  public abstract void setMovie(@Nullable ObjectVideo movie);

  @Nullable
  public ObjectVideo getMovie() {
    return mMovie;
  }

  public abstract void setInfoView(@Nullable Boolean infoView);

  @Nullable
  public Boolean getInfoView() {
    return mInfoView;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated layout is added to
   * root.
   */
  @NonNull
  public static VideoplayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoplayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Form that takes an explicit component; the root-taking overloads all end here.
    return ViewDataBinding.<VideoplayerInfoBinding>inflateInternal(inflater, R.layout.videoplayer_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent's layout params are applied.
   */
  @NonNull
  public static VideoplayerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoplayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VideoplayerInfoBinding>inflateInternal(inflater, R.layout.videoplayer_info, null, false, component);
  }

  /**
   * Binds a view already inflated from videoplayer_info, using the default component.
   */
  public static VideoplayerInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoplayerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoplayerInfoBinding)bind(component, view, R.layout.videoplayer_info);
  }
}

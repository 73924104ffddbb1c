/*
 * Typed view handle for the show_info_fragment layout. It holds one final reference for each view
 * the layout exposes, plus five bindable variables: movie, image URL, description, title and the
 * fragment. Static factories either inflate the layout or wrap a view already inflated from it.
 * The setters are abstract, so a subclass decides how a new value reaches the views. The getters
 * here only return the last value stored in the protected fields, or null before any set.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.view.ShowInfoFragment;
import com.jalnevia.filmrisf.R;

public abstract class ShowInfoFragmentBinding extends ViewDataBinding {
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
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final TextView movieDesc;

  @NonNull
  public final TextView movieInfo;

  @NonNull
  public final NestedScrollView nestedParentView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final CoordinatorLayout rootCoordinate;

  @NonNull
  public final RecyclerView seasonRv;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TabLayout tabView;

  @NonNull
  public final ImageView vodImg;

  @NonNull
  public final TextView year;

  /**
   * The bindable fields are written only by the subclass setters and read back by the getters
   * below.
   */
  @Bindable
  protected ObjectVideo mMovie;

  @Bindable
  protected String mImageUrl;

  @Bindable
  protected String mDescription;

  @Bindable
  protected String mTitle;

  @Bindable
  protected ShowInfoFragment mShowInfo;

  /**
   * Receives every view already located and cast by the subclass, in this fixed parameter order.
   * _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected ShowInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageRating, TextView castView, TextView castViewDesc, TextView directorDescView,
      TextView directorView, TextView episodes, ImageView fav, TextView favText,
      LottieAnimationView loadingAnim, TextView movieDesc, TextView movieInfo,
      NestedScrollView nestedParentView, ImageView playIcon, RatingBar rating,
      CoordinatorLayout rootCoordinate, RecyclerView seasonRv, SeekBar seekBar, ImageView share,
      TextView shareText, TabLayout tabView, ImageView vodImg, TextView year) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageRating = ageRating;
    this.castView = castView;
    this.castViewDesc = castViewDesc;
    this.directorDescView = directorDescView;
    this.directorView = directorView;
    this.episodes = episodes;
    this.fav = fav;
    this.favText = favText;
    this.loadingAnim = loadingAnim;
    this.movieDesc = movieDesc;
    this.movieInfo = movieInfo;
    this.nestedParentView = nestedParentView;
    this.playIcon = playIcon;
    this.rating = rating;
    this.rootCoordinate = rootCoordinate;
    this.seasonRv = seasonRv;
    this.seekBar = seekBar;
    this.share = share;
    this.shareText = shareText;
    this.tabView = tabView;
    this.vodImg = vodImg;
    this.year = year;
  }

  /**
   * An implementation stores the value and schedules a rebind rather than writing views at once,
   * so the views change on the next binding pass.
   */
  public abstract void setMovie(@Nullable ObjectVideo movie);

  @Nullable
  public ObjectVideo getMovie() {
    return mMovie;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  public abstract void setDescription(@Nullable String description);

  @Nullable
  public String getDescription() {
    return mDescription;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setShowInfo(@Nullable ShowInfoFragment showInfo);

  @Nullable
  public ShowInfoFragment getShowInfo() {
    return mShowInfo;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout params
   * and the new view is not added to it.
   */
  @NonNull
  public static ShowInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.show_info_fragment and returns the binding tied to the new
    // root view.
    return ViewDataBinding.<ShowInfoFragmentBinding>inflateInternal(inflater, R.layout.show_info_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ShowInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is detached and gets no parent layout params.
    return ViewDataBinding.<ShowInfoFragmentBinding>inflateInternal(inflater, R.layout.show_info_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from show_info_fragment instead of inflating a new one.
   */
  public static ShowInfoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShowInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout. A view from another layout yields another
    // binding type or fails.
    return (ShowInfoFragmentBinding)bind(component, view, R.layout.show_info_fragment);
  }
}

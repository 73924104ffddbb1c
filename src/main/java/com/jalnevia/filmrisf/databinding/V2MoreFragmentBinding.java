/*
 * Typed view handle for the v2_more_fragment layout. It holds final references to the layout's
 * cards, icons, labels and loading animation, plus one bindable view model. setMoreViewModel is
 * abstract, so a subclass decides how a new view model reaches the views. getMoreViewModel returns
 * the last stored value, or null before any set. Instances come from the static inflate overloads,
 * which create the views, or from bind, which wraps a view already inflated from the layout.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvinix.viewmodel.MoreFragmentViewModel;
import com.jalnevia.filmrisf.R;

public abstract class V2MoreFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardFav;

  @NonNull
  public final CardView cardPlaylist;

  @NonNull
  public final CardView cardPolicy;

  @NonNull
  public final CardView cardTerms;

  @NonNull
  public final CardView cardUser;

  @NonNull
  public final ImageView favImg;

  @NonNull
  public final TextView favLabel;

  @NonNull
  public final TextView guestLabel;

  @NonNull
  public final ImageView imgChevron;

  @NonNull
  public final ImageView imgChevronPlaylist;

  @NonNull
  public final ImageView imgChevronPrivacy;

  @NonNull
  public final ImageView imgChevronTandc;

  @NonNull
  public final TextView labelLogin;

  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ImageView playlistImg;

  @NonNull
  public final TextView playlistLabel;

  @NonNull
  public final ImageView policyImg;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final TextView register;

  @NonNull
  public final ImageView tandcImg;

  @NonNull
  public final TextView tandcLabel;

  @NonNull
  public final ImageView userImg;

  /**
   * Written only through the subclass's setMoreViewModel and read back by getMoreViewModel.
   */
  @Bindable
  protected MoreFragmentViewModel mMoreViewModel;

  /**
   * Receives every view already located and cast by the subclass, in this fixed order.
   * _localFieldCount is forwarded to ViewDataBinding for the observable fields it tracks.
   */
  protected V2MoreFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardFav, CardView cardPlaylist, CardView cardPolicy, CardView cardTerms,
      CardView cardUser, ImageView favImg, TextView favLabel, TextView guestLabel,
      ImageView imgChevron, ImageView imgChevronPlaylist, ImageView imgChevronPrivacy,
      ImageView imgChevronTandc, TextView labelLogin, LottieAnimationView loadingAnim,
      TextView logout, ImageView playlistImg, TextView playlistLabel, ImageView policyImg,
      TextView privacyLabel, TextView register, ImageView tandcImg, TextView tandcLabel,
      ImageView userImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardFav = cardFav;
    this.cardPlaylist = cardPlaylist;
    this.cardPolicy = cardPolicy;
    this.cardTerms = cardTerms;
    this.cardUser = cardUser;
    this.favImg = favImg;
    this.favLabel = favLabel;
    this.guestLabel = guestLabel;
    this.imgChevron = imgChevron;
    this.imgChevronPlaylist = imgChevronPlaylist;
    this.imgChevronPrivacy = imgChevronPrivacy;
    this.imgChevronTandc = imgChevronTandc;
    this.labelLogin = labelLogin;
    this.loadingAnim = loadingAnim;
    this.logout = logout;
    this.playlistImg = playlistImg;
    this.playlistLabel = playlistLabel;
    this.policyImg = policyImg;
    this.privacyLabel = privacyLabel;
    this.register = register;
    this.tandcImg = tandcImg;
    this.tandcLabel = tandcLabel;
    this.userImg = userImg;
  }

  /**
   * An implementation stores the model and schedules a rebind, so the views reflect it on the next
   * binding pass.
   */
  public abstract void setMoreViewModel(@Nullable MoreFragmentViewModel moreViewModel);

  @Nullable
  public MoreFragmentViewModel getMoreViewModel() {
    return mMoreViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout params.
   */
  @NonNull
  public static V2MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.v2_more_fragment and returns the binding for the new root
    // view.
    return ViewDataBinding.<V2MoreFragmentBinding>inflateInternal(inflater, R.layout.v2_more_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static V2MoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V2MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is detached and gets no parent layout
    // params.
    return ViewDataBinding.<V2MoreFragmentBinding>inflateInternal(inflater, R.layout.v2_more_fragment, null, false, component);
  }

  /**
   * Wraps an existing view inflated from v2_more_fragment, using the default component.
   */
  public static V2MoreFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2MoreFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout. A view from another layout gives another
    // binding type or fails.
    return (V2MoreFragmentBinding)bind(component, view, R.layout.v2_more_fragment);
  }
}

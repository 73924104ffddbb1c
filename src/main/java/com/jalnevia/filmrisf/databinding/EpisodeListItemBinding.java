/*
 * Declares the typed view handles and the single video variable of the episode list item layout,
 * and leaves to a subclass how the video reaches the views. The static inflate and bind methods
 * create or attach the layout and return this type. The shorter overloads pass DataBindingUtil's
 * default component to the longer ones, which do the work.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnevia.filmrisf.R;

public abstract class EpisodeListItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView episodeCardView;
    @NonNull
    public final TextView episodeRunTime;
    @NonNull
    public final TextView episodeTitle;
    @NonNull
    public final ImageView imgEpisode;
    /**
     * Returned by getObjectvideo and written through the abstract setObjectvideo, so the subclass
     * decides whether a change leads to a rebind.
     */
    @Bindable
    protected com.lorvinix.model.ObjectVideo mObjectvideo;

    /**
     * _localFieldCount goes straight to ViewDataBinding. Each view argument becomes a final public
     * field, so the four views must already exist when the binding is built.
     */
    protected EpisodeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView episodeCardView
        , TextView episodeRunTime
        , TextView episodeTitle
        , ImageView imgEpisode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.episodeCardView = episodeCardView;
        this.episodeRunTime = episodeRunTime;
        this.episodeTitle = episodeTitle;
        this.imgEpisode = imgEpisode;
    }
    public abstract void setObjectvideo(@Nullable com.lorvinix.model.ObjectVideo objectvideo);
    @Nullable
    public com.lorvinix.model.ObjectVideo getObjectvideo() {
        return mObjectvideo;
    }
    @NonNull
    public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the returned
        // binding's root view is not yet added to it.
        return ViewDataBinding.<EpisodeListItemBinding>inflateInternal(inflater, R.layout.episode_list_item, root, attachToRoot, component);
    }
    @NonNull
    public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EpisodeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the item gets no layout parameters from a container until a
        // caller adds it to one.
        return ViewDataBinding.<EpisodeListItemBinding>inflateInternal(inflater, R.layout.episode_list_item, null, false, component);
    }
    public static EpisodeListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EpisodeListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (EpisodeListItemBinding)bind(component, view, R.layout.episode_list_item);
    }
}

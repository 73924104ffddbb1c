/*
 * Declares the playlist bottom sheet binding: the two views every screen-size variant must expose,
 * the movie variable, and the static entry points that inflate or bind the layout by its resource
 * id. Callers inflate or bind through these statics and then use the variant only through this
 * type. Each overload without a component forwards to the one with DataBindingUtil's default
 * component, so every path ends in inflateInternal or the resource-id bind.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.R;

/**
 * Base binding for bottomsheet_playlist, whose four folder variants (layout, layout-normal,
 * layout-large, layout-xlarge) each have their own Impl. All of them hold the root
 * ConstraintLayout and the RecyclerView.
 */
public abstract class BottomsheetPlaylistBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomSheetLayout;
    @NonNull
    public final RecyclerView bottomSheetRv;
    /**
     * Read by getMovie; each variant's setMovie writes it.
     */
    @Bindable
    protected ObjectVideo mMovie;

    /**
     * The variants pass the two views found in the inflated tree and a local field count of 0, as
     * no observable field is tracked.
     */
    protected BottomsheetPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout bottomSheetLayout
        , RecyclerView bottomSheetRv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetLayout = bottomSheetLayout;
        this.bottomSheetRv = bottomSheetRv;
    }

    /**
     * Abstract so that setVariable with BR.movie reaches the variant's own store.
     */
    public abstract void setMovie(@Nullable ObjectVideo movie);
    @Nullable
    public ObjectVideo getMovie() {
        return mMovie;
    }
    @NonNull
    public static BottomsheetPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomsheetPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is all that is passed, so the tag on the inflated root decides which
        // variant gets built.
        return ViewDataBinding.<BottomsheetPlaylistBinding>inflateInternal(inflater, R.layout.bottomsheet_playlist, root, attachToRoot, component);
    }
    @NonNull
    public static BottomsheetPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomsheetPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the returned root carries no parent layout params, and the
        // caller must add it to a parent itself.
        return ViewDataBinding.<BottomsheetPlaylistBinding>inflateInternal(inflater, R.layout.bottomsheet_playlist, null, false, component);
    }
    public static BottomsheetPlaylistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BottomsheetPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
        // The root tag names the folder the layout came from, and the mapper picks the Impl from it.
        return (BottomsheetPlaylistBinding)bind(component, view, R.layout.bottomsheet_playlist);
    }
}

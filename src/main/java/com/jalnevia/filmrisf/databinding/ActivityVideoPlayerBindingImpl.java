/*
 * Completes the video player binding. It locates the layout's views and its two included layouts,
 * pushes the current movie into the title text and into both included bindings, and writes edits
 * of the title text back into the movie. Dirty bits in mDirtyFlags decide which steps a pass runs,
 * and every pass ends by asking both child bindings to execute. Invalidation, pending checks and
 * the lifecycle owner are passed on to the children so that they refresh together with this
 * binding.
 */
package com.jalnevia.filmrisf.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.jalnevia.filmrisf.BR;
import com.jalnevia.filmrisf.R;

public class ActivityVideoPlayerBindingImpl extends ActivityVideoPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The first argument of each setIncludes is the slot of the view that holds the include,
        // and the int array gives the slot the child binding receives. bottomsheet_playlist inside
        // slot 0 goes to slot 4, and videoplayer_info inside slot 1 goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0,
            new String[] {"bottomsheet_playlist"},
            new int[] {4},
            new int[] {R.layout.bottomsheet_playlist});
        sIncludes.setIncludes(1,
            new String[] {"videoplayer_info"},
            new int[] {3},
            new int[] {R.layout.videoplayer_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabsLayout, 5);
        sViewsWithIds.put(R.id.toolbar_media_player, 6);
        sViewsWithIds.put(R.id.thumbnail_img, 7);
        sViewsWithIds.put(R.id.progress_view, 8);
        sViewsWithIds.put(R.id.exoPlayerView, 9);
        sViewsWithIds.put(R.id.guideline, 10);
        sViewsWithIds.put(R.id.caption_img, 11);
        sViewsWithIds.put(R.id.info_img, 12);
        sViewsWithIds.put(R.id.repeat_img, 13);
        sViewsWithIds.put(R.id.info_group, 14);
    }

    public ActivityVideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover indices 0 to 14, the range used by the include table and the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityVideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to infoLayout and slot 1 to bottomsheetView,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBinding) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (com.jalnevia.filmrisf.databinding.VideoplayerInfoBinding) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.github.rahatarmanahmed.cpv.CircularProgressView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        this.coordinateRoot.setTag(null);
        this.movieTitle.setTag(null);
        this.rootVideoPlayerWithAdPlayback.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit, present in both masks (0x14 and 0x10) tested in
                // executeBindings. The children are invalidated too, so the first pass redraws
                // them as well.
                mDirtyFlags = 0x10L;
        }
        infoLayout.invalidateAll();
        bottomsheetView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with waiting work makes this binding pending as well, even when its own bits are
        // clear.
        if (infoLayout.hasPendingBindings()) {
            return true;
        }
        if (bottomsheetView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.movie == variableId) {
            setMovie((com.lorvinix.model.ObjectVideo) variable);
        }
        else if (BR.infoView == variableId) {
            setInfoView((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMovie(@Nullable com.lorvinix.model.ObjectVideo Movie) {
        // Bit 0x4 reruns only the 0x14 branch. For example, setting a movie gives 0x4: the title
        // is read and pushed to both children and to movieTitle, while the 0x10 watcher step is
        // skipped.
        this.mMovie = Movie;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setInfoView(@Nullable java.lang.Boolean InfoView) {
        this.mInfoView = InfoView;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The children receive the same owner, so any LiveData they observe follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        infoLayout.setLifecycleOwner(lifecycleOwner);
        bottomsheetView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfoLayout((com.jalnevia.filmrisf.databinding.VideoplayerInfoBinding) object, fieldId);
            case 1 :
                return onChangeBottomsheetView((com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoLayout(com.jalnevia.filmrisf.databinding.VideoplayerInfoBinding InfoLayout, int fieldId) {
        // A whole-value change of the info child sets 0x1. executeBindings has no branch for 0x1
        // or 0x2 alone, so such a change leads only to the child passes at the end.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomsheetView(com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBinding BottomsheetView, int fieldId) {
        // Same as the info child, with bit 0x2 for the bottom sheet.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, because setters may set bits from other
            // threads.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String movieTitle = null;
        com.lorvinix.model.ObjectVideo movie = mMovie;

        if ((dirtyFlags & 0x14L) != 0) {



                // With no movie, the title stays null and both children are given a null movie.
                if (movie != null) {
                    // read Movie.title
                    movieTitle = movie.getTitle();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.bottomsheetView.setMovie(movie);
            this.infoLayout.setMovie(movie);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieTitle, movieTitle);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The watcher is attached on a full refresh; its only callback is the inverse listener
            // below.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.movieTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, movieTitleandroidTextAttrChanged);
        }
        // Runs on every pass regardless of this binding's bits, so the movie handed to the
        // children above takes effect in the same pass.
        executeBindingsOn(infoLayout);
        executeBindingsOn(bottomsheetView);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener movieTitleandroidTextAttrChanged = new InverseBindingListener() {
        // Copies each edit of movieTitle into the movie's title, and drops the edit when no movie
        // is set. Nothing here sets bit 0x4, so the edit does not schedule a rewrite of the text
        // view from the model.
        @Override
        public void onChange() {
            // Inverse of Movie.title
            //         is Movie.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(movieTitle);
            // Movie
            com.lorvinix.model.ObjectVideo movie = mMovie;
            // Movie != null
            boolean movieJavaLangObjectNull = false;



            movieJavaLangObjectNull = (movie) != (null);
            if (movieJavaLangObjectNull) {




                movie.setTitle(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoLayout
        flag 1 (0x2L): bottomsheetView
        flag 2 (0x4L): Movie
        flag 4 (0x10L): null
    flag mapping end*/
}

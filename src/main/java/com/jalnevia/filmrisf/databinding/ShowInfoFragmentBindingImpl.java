/*
 * Concrete binding for show_info_fragment that writes the movie, text and image values into the
 * views and routes taps to the fragment. Each setter stores its value, ORs one bit into
 * mDirtyFlags under the object's lock, notifies listeners and requests a rebind. executeBindings
 * then takes and clears the flags and refreshes only the views whose bits are set. Bit 0x20, set
 * by invalidateAll, means a full refresh and is the only case that attaches the five click
 * listeners. Taps arrive at _internalCallbackOnClick with a source id and are forwarded to
 * mShowInfo when it is non-null.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnevia.filmrisf.BR;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.generated.callback.OnClickListener;

public class ShowInfoFragmentBindingImpl extends ShowInfoFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to slots 14 to 21 of the bindings array, matching the casts in the private
     * constructor (for example nested_parent_view at 14). None of these views is written by
     * executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nested_parent_view, 14);
        sViewsWithIds.put(R.id.playIcon, 15);
        sViewsWithIds.put(R.id.year, 16);
        sViewsWithIds.put(R.id.director_view, 17);
        sViewsWithIds.put(R.id.cast_view, 18);
        sViewsWithIds.put(R.id.tab_view, 19);
        sViewsWithIds.put(R.id.season_rv, 20);
        sViewsWithIds.put(R.id.loading_anim, 21);
    }
    /**
     * Each clickable view gets one listener carrying the source id that _internalCallbackOnClick
     * switches on. The ids are assigned in the constructor.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    /**
     * Pending-change bits: 0x1 showInfo, 0x2 imageUrl, 0x4 movie, 0x8 description, 0x10 title,
     * 0x20 full refresh. The constructor's invalidateAll replaces the all-ones start value with
     * 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ShowInfoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 22-slot array (indexes 0 to 21),
        // placing the views listed in sViewsWithIds at their given slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ShowInfoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects, so a slot whose view has
        // another type throws ClassCastException here. The 0 means no observable local fields,
        // which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RatingBar) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.SeekBar) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the tags on the fourteen views filled from slots 0 to 13 once mapBindings has
        // placed them. The id-only views from sViewsWithIds are left as they are.
        this.ageRating.setTag(null);
        this.castViewDesc.setTag(null);
        this.directorDescView.setTag(null);
        this.episodes.setTag(null);
        this.fav.setTag(null);
        this.favText.setTag(null);
        this.movieDesc.setTag(null);
        this.movieInfo.setTag(null);
        this.rating.setTag(null);
        this.rootCoordinate.setTag(null);
        this.seekBar.setTag(null);
        this.share.setTag(null);
        this.shareText.setTag(null);
        this.vodImg.setTag(null);
        // Stores this binding on the root view so a later lookup on the same view returns it.
        setRootTag(root);
        // The field suffix differs from the id each listener carries; for example mCallback15
        // carries id 4 and mCallback12 carries id 1.
        mCallback15 = new OnClickListener(this, 4);
        mCallback13 = new OnClickListener(this, 2);
        mCallback16 = new OnClickListener(this, 5);
        mCallback14 = new OnClickListener(this, 3);
        mCallback12 = new OnClickListener(this, 1);
        // Sets the full-refresh bit so the first binding pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because every mask tested in executeBindings includes
                // 0x20, so 0x20 alone already covers every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any setter or invalidateAll has set a bit that executeBindings has not
            // yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Sends a BR id to its typed setter and returns false for an id this layout does not
        // declare. A value of the wrong type for a known id throws ClassCastException at the cast.
        if (BR.showInfo == variableId) {
            setShowInfo((com.lorvinix.view.ShowInfoFragment) variable);
        }
        else if (BR.imageUrl == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (BR.movie == variableId) {
            setMovie((com.lorvinix.model.ObjectVideo) variable);
        }
        else if (BR.description == variableId) {
            setDescription((java.lang.String) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowInfo(@Nullable com.lorvinix.view.ShowInfoFragment ShowInfo) {
        // Bit 0x1 is not tested in executeBindings because mShowInfo is read only when a click
        // arrives. A new fragment therefore changes click targets without touching any view.
        this.mShowInfo = ShowInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setImageUrl(@Nullable java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * All movie-derived values share bit 0x4, so one movie change refreshes seven views together.
     */
    @Override
    public void setMovie(@Nullable com.lorvinix.model.ObjectVideo Movie) {
        this.mMovie = Movie;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setDescription(@Nullable java.lang.String Description) {
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding observes no fields, so no field change can mark views
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step, so a setter that runs afterwards sets
            // a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the variables into locals once, so every view update in this pass uses the same
        // values.
        com.lorvinix.view.ShowInfoFragment showInfo = mShowInfo;
        java.lang.String imageUrl = mImageUrl;
        com.lorvinix.model.ObjectVideo movie = mMovie;
        java.lang.String description = mDescription;
        java.lang.String title = mTitle;

        // These defaults stay in place when movie is null, so the views receive zero or null
        // values instead of keeping the previous movie's data.
        float ratingFloat2056 = 0;
        java.lang.Integer MediaPopularityRating = null;
        java.lang.String movieDirectors = null;
        int MovieRunTimeLong = 0;
        java.lang.String movieActors = null;
        java.lang.String MovieRuntime = null;
        int getMediaDataWatchTimeIntDbJavaLangObjectNullDbJavaLangObjectNull = 0;
        java.lang.String MovieAgeAppropriateRating = null;

        // Each mask pairs one variable's bit with 0x20, so its views update when that variable
        // changed or on a full refresh. For example, flags 0x4 give 0x4 & 0x24 = 0x4, which is
        // non-zero, so the movie block runs.
        long dirtyFlagsAndvalue2 = dirtyFlags & 0x22L;
        long dirtyFlagsAndvalue4 = dirtyFlags & 0x24L;
        if (dirtyFlagsAndvalue4 != 0) {



                // A null movie skips every read. Inside a movie, a null popularityRating gives 0.0
                // instead of failing on unboxing; a popularity of 80 becomes a rating of 4.0.
                if (movie != null) {
                    // read movie.directors
                    movieDirectors = movie.getDirectors();
                    // read movie.popularityRating
                    MediaPopularityRating = movie.getPopularityRating();
                    // read movie.ageAppropriateRating
                    MovieAgeAppropriateRating = movie.getAgeAppropriateRating();
                    // read movie.runtime
                    MovieRuntime = movie.getRuntime();
                    // read movie.actors
                    movieActors = movie.getActors();
                    // read movie.getRunTimeLong()
                    MovieRunTimeLong = movie.getRunTimeLong();
                    // read movie.getWatchedTime()
                    getMediaDataWatchTimeIntDbJavaLangObjectNullDbJavaLangObjectNull = movie.getWatchedTime();
                }
            // popularity is scaled down by 20 to fit the rating bar
            ratingFloat2056 = (MediaPopularityRating != null ? MediaPopularityRating.floatValue() : 0.0F) / 20.0F;
        }
        long dirtyFlagsAndvalue5 = dirtyFlags & 0x28L;
        long dirtyFlagsAndvalue6 = dirtyFlags & 0x30L;


        // episodes and fav are written through static ObjectVideo helpers rather than a stock
        // adapter. fav receives the whole movie, which may be null.
        if (dirtyFlagsAndvalue4 != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageRating, MovieAgeAppropriateRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.castViewDesc, movieActors);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.directorDescView, movieDirectors);
            com.lorvinix.model.ObjectVideo.getTimeFormat(this.episodes, MovieRuntime);
            com.lorvinix.model.ObjectVideo.setDrawable(this.fav, movie);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.rating, ratingFloat2056);
            // The max is set before the progress so the watched time is clamped against this
            // movie's length and not the previous one.
            this.seekBar.setMax(MovieRunTimeLong);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, getMediaDataWatchTimeIntDbJavaLangObjectNullDbJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listeners never change and look up mShowInfo at click time, so attaching them
            // once on the full refresh is enough.
            this.fav.setOnClickListener(mCallback13);
            this.favText.setOnClickListener(mCallback15);
            this.share.setOnClickListener(mCallback14);
            this.shareText.setOnClickListener(mCallback16);
            this.vodImg.setOnClickListener(mCallback12);
        }
        if (dirtyFlagsAndvalue5 != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieDesc, description);
        }
        if (dirtyFlagsAndvalue6 != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfo, title);
        }
        if (dirtyFlagsAndvalue2 != 0) {

            // The image reloads only when imageUrl or the full-refresh bit is set, so an unrelated
            // change such as a new title does not reload it.
            com.lorvinix.model.ObjectVideo.loadImage(this.vodImg, imageUrl);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The ids match the constructor: 1 is vodImg (playMovie), 2 fav and 4 favText
        // (addRemoveMovie), 3 share and 5 shareText (shareApp). Each case reads mShowInfo once
        // into a local and does nothing when it is null. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // showInfo
                com.lorvinix.view.ShowInfoFragment showInfo = mShowInfo;
                // showInfo != null
                boolean showInfoJavaLangObjectNull = false;



                showInfoJavaLangObjectNull = (showInfo) != (null);
                if (showInfoJavaLangObjectNull) {


                    showInfo.playMovie();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // showInfo
                com.lorvinix.view.ShowInfoFragment showInfo = mShowInfo;
                // showInfo != null
                boolean showInfoJavaLangObjectNull = false;



                showInfoJavaLangObjectNull = (showInfo) != (null);
                if (showInfoJavaLangObjectNull) {


                    showInfo.addRemoveMovie();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // showInfo
                com.lorvinix.view.ShowInfoFragment showInfo = mShowInfo;
                // showInfo != null
                boolean showInfoJavaLangObjectNull = false;



                showInfoJavaLangObjectNull = (showInfo) != (null);
                if (showInfoJavaLangObjectNull) {


                    showInfo.shareApp();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // showInfo
                com.lorvinix.view.ShowInfoFragment showInfo = mShowInfo;
                // showInfo != null
                boolean showInfoJavaLangObjectNull = false;



                showInfoJavaLangObjectNull = (showInfo) != (null);
                if (showInfoJavaLangObjectNull) {


                    showInfo.addRemoveMovie();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // showInfo
                com.lorvinix.view.ShowInfoFragment showInfo = mShowInfo;
                // showInfo != null
                boolean showInfoJavaLangObjectNull = false;



                showInfoJavaLangObjectNull = (showInfo) != (null);
                if (showInfoJavaLangObjectNull) {


                    showInfo.shareApp();
                }
                break;
            }
        }
    }
}

/*
 * Binds a movie to the detail fragment's views and routes five click targets to a MovieInfo
 * object. setMovie marks bit 0x1 and setMovieInfoObj marks bit 0x2, and each requests a rebind.
 * executeBindings takes a snapshot of the bits and recomputes every movie-derived value when bit
 * 0x1 or the invalidate-all bit 0x4 is set. It attaches the click listeners only when 0x4 is set,
 * which the constructor arranges through invalidateAll. Clicks reach _internalCallbackOnClick with
 * a source id and call playMovie, addRemoveMovie or shareApp on whatever MovieInfo is stored at
 * that moment, or do nothing if none is.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnevia.filmrisf.BR;
import com.jalnevia.filmrisf.R;

public class FragmentMovieInfoBindingImpl extends FragmentMovieInfoBinding implements com.jalnevia.filmrisf.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These six views are found by view id and placed at the listed indices of the 20-slot
        // array. The other fourteen, indices 0 to 13 including the root, are located without this
        // table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playIcon, 14);
        sViewsWithIds.put(R.id.seek_bar, 15);
        sViewsWithIds.put(R.id.director_view, 16);
        sViewsWithIds.put(R.id.cast_view, 17);
        sViewsWithIds.put(R.id.relatedVideosLabel, 18);
        sViewsWithIds.put(R.id.relatedVideosRv, 19);
    }
    /**
     * Each click listener is built once in the constructor and kept for the binding's life. The
     * number in a field's name differs from the source id it carries; for example, mCallback7
     * carries 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public FragmentMovieInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMovieInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks the array slot for its field; for example, ageRating is slot 7 and
        // vodImg is slot 1. Any change to an index must stay in step with the table above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RatingBar) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags of the fourteen views located without the id table; the six views found
        // by id are not touched.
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
        this.share.setTag(null);
        this.shareText.setTag(null);
        this.vodImg.setTag(null);
        this.year.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 5);
        // The second argument is the source id that _internalCallbackOnClick later receives: 1 for
        // vodImg, 2 for fav, 3 for share, 4 for favText and 5 for shareText, as wired in
        // executeBindings.
        mCallback8 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 2);
        mCallback10 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 1);
        // Called after the listeners exist, so the full pass it schedules attaches non-null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. It satisfies both the 0x5 test for movie values
                // and the 0x4 test for click listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare. A value of the wrong type for a
        // known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.movie == variableId) {
            setMovie((com.lorvinix.model.ObjectVideo) variable);
        }
        else if (BR.movieInfoObj == variableId) {
            setMovieInfoObj((com.lorvinix.view.MovieInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMovie(@Nullable com.lorvinix.model.ObjectVideo Movie) {
        this.mMovie = Movie;
        // Bit 0x1 falls within the 0x5 mask, so the next pass rereads every movie field.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setMovieInfoObj(@Nullable com.lorvinix.view.MovieInfo MovieInfoObj) {
        this.mMovieInfoObj = MovieInfoObj;
        // Bit 0x2 is in neither the 0x5 nor the 0x4 mask, so the rebind this requests changes no
        // view. The click handlers read mMovieInfoObj at click time, so they still see the new
        // value.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mMovie is read once into a local, so all values in this pass come from the same movie
        // even if setMovie runs meanwhile.
        com.lorvinix.model.ObjectVideo movie = mMovie;
        float movieRatingBar = 0f;
        java.lang.Integer moviePopularityRating = null;
        java.lang.String movieDirectors = null;
        java.lang.String movieDescription = null;
        java.lang.String movieReleaseDate = null;
        java.lang.String movieTitle = null;
        java.lang.String movieAgeAppropriateRating = null;
        java.lang.String movieRuntime = null;
        java.lang.String movieActors = null;
        java.lang.String movieHdImageLandscape = null;

        // 0x5 combines the movie bit and the invalidate-all bit.
        if ((dirtyFlags & 0x5L) != 0) {
                if (movie != null) {
                    // read movie.directors
                    movieDirectors = movie.getDirectors();
                    // read movie.description
                    movieDescription = movie.getDescription();
                    // read movie.popularityRating
                    moviePopularityRating = movie.getPopularityRating();
                    // read movie.ageAppropriateRating
                    movieAgeAppropriateRating = movie.getAgeAppropriateRating();
                    // read movie.runtime
                    movieRuntime = movie.getRuntime();
                    // read movie.actors
                    movieActors = movie.getActors();
                    // read movie.hdImageLandscape
                    movieHdImageLandscape = movie.getHdImageLandscape();
                    // read movie.title
                    movieTitle = movie.getTitle();
                    // read movie.releaseDate
                    movieReleaseDate = movie.getReleaseDate();
                }
                // A null movie or a null rating leaves movieRatingBar at 0f. For example,
                // popularity 80 gives 80f, which becomes 4.0 after the division.
                if (moviePopularityRating != null) {
                    movieRatingBar = moviePopularityRating.floatValue();
                }
                // the rating bar shows the popularity rating divided by 20
                movieRatingBar /= 20.0F;
        }
        // Every view is written even when the movie is null, using nulls and a 0 rating. fav
        // receives the movie object itself rather than one of its fields.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageRating, movieAgeAppropriateRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.castViewDesc, movieActors);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.directorDescView, movieDirectors);
            com.lorvinix.model.ObjectVideo.getTimeFormat(this.episodes, movieRuntime);
            com.lorvinix.model.ObjectVideo.setDrawable(this.fav, movie);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieDesc, movieDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfo, movieTitle);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.rating, movieRatingBar);
            com.lorvinix.model.ObjectVideo.loadImage(this.vodImg, movieHdImageLandscape);
            com.lorvinix.model.ObjectVideo.getDate(this.year, movieReleaseDate);
        }
        // Listeners are set only on a full invalidation and not on movie changes, because they
        // never change after construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.fav.setOnClickListener(mCallback8);
            this.favText.setOnClickListener(mCallback10);
            this.share.setOnClickListener(mCallback9);
            this.shareText.setOnClickListener(mCallback11);
            this.vodImg.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each listener was given in the constructor. Ids outside 1 to 5
        // match no case and do nothing.
        switch(sourceId) {
            // Id 1 belongs to the vodImg image, which starts playback.
            case 1: {
                // localize variables for thread safety
                com.lorvinix.view.MovieInfo movieInfoObj = mMovieInfoObj;
                // movieInfoObj != null
                boolean movieInfoObjJavaLangObjectNull = (movieInfoObj) != (null);
                if (movieInfoObjJavaLangObjectNull) {
                    movieInfoObj.playMovie();
                }
                break;
            }
            // Id 2 belongs to the fav icon; id 4 below, its text label, calls the same method.
            case 2: {
                // localize variables for thread safety
                com.lorvinix.view.MovieInfo movieInfoObj = mMovieInfoObj;
                // movieInfoObj != null
                boolean movieInfoObjJavaLangObjectNull = (movieInfoObj) != (null);
                if (movieInfoObjJavaLangObjectNull) {
                    movieInfoObj.addRemoveMovie();
                }
                break;
            }
            // Id 3 belongs to the share icon; id 5 below, its text label, calls the same method.
            case 3: {
                // localize variables for thread safety
                com.lorvinix.view.MovieInfo movieInfoObj = mMovieInfoObj;
                // movieInfoObj != null
                boolean movieInfoObjJavaLangObjectNull = (movieInfoObj) != (null);
                if (movieInfoObjJavaLangObjectNull) {
                    movieInfoObj.shareApp();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.lorvinix.view.MovieInfo movieInfoObj = mMovieInfoObj;
                // movieInfoObj != null
                boolean movieInfoObjJavaLangObjectNull = (movieInfoObj) != (null);
                if (movieInfoObjJavaLangObjectNull) {
                    movieInfoObj.addRemoveMovie();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.lorvinix.view.MovieInfo movieInfoObj = mMovieInfoObj;
                // movieInfoObj != null
                boolean movieInfoObjJavaLangObjectNull = (movieInfoObj) != (null);
                if (movieInfoObjJavaLangObjectNull) {
                    movieInfoObj.shareApp();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): movie
        flag 1 (0x2L): movieInfoObj
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Fills the movie info views from one movie object and writes edits in five of its text views back
 * to that object. setMovie stores the movie and sets dirty bit 0x1, and invalidateAll sets 0x4.
 * executeBindings reads and clears the bits, copies the movie's fields into the views and, on a
 * full refresh, attaches text watchers whose listeners call the matching setters on the current
 * movie. No observable slots are registered, so the views change only after setMovie or
 * invalidateAll, not when the movie object changes by itself.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnevia.filmrisf.BR;

public class VideoplayerInfoBindingImpl extends VideoplayerInfoBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Both are null, so every view is found through its binding tag and none through an id table.
    sViewsWithIds = null;
  }
  /**
   * Runs when movieInfoCast's text changes after its watcher is attached; it reads the shown text
   * and, if a movie is set, passes it to setActors, otherwise the edit is dropped. The four
   * listeners below follow the same steps.
   */
  private androidx.databinding.InverseBindingListener movieInfoCastandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of movie.actors
      //         is movie.setActors((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(movieInfoCast);
      // localize variables for thread safety
      // movie
      com.lorvinix.model.ObjectVideo movie = mMovie;
      // movie != null
      boolean movieJavaLangObjectNull = false;



      movieJavaLangObjectNull = (movie) != (null);
      if (movieJavaLangObjectNull) {




        movie.setActors(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * Writes movieInfoDesc's text back through setDescription.
   */
  private androidx.databinding.InverseBindingListener movieInfoDescandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of movie.description
      //         is movie.setDescription((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(movieInfoDesc);
      // localize variables for thread safety
      // movie
      com.lorvinix.model.ObjectVideo movie = mMovie;
      // movie != null
      boolean movieJavaLangObjectNull = false;



      movieJavaLangObjectNull = (movie) != (null);
      if (movieJavaLangObjectNull) {




        movie.setDescription(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * Writes movieInfoDirector's text back through setDirectors.
   */
  private androidx.databinding.InverseBindingListener movieInfoDirectorandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of movie.directors
      //         is movie.setDirectors((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(movieInfoDirector);
      // localize variables for thread safety
      // movie
      com.lorvinix.model.ObjectVideo movie = mMovie;
      // movie != null
      boolean movieJavaLangObjectNull = false;



      movieJavaLangObjectNull = (movie) != (null);
      if (movieJavaLangObjectNull) {




        movie.setDirectors(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * Writes movieInfoGenre's text back through setContentGenre.
   */
  private androidx.databinding.InverseBindingListener movieInfoGenreandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of movie.contentGenre
      //         is movie.setContentGenre((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(movieInfoGenre);
      // localize variables for thread safety
      // movie
      com.lorvinix.model.ObjectVideo movie = mMovie;
      // movie != null
      boolean movieJavaLangObjectNull = false;



      movieJavaLangObjectNull = (movie) != (null);
      if (movieJavaLangObjectNull) {




        movie.setContentGenre(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * Writes movieInfoTitle's text back through setTitle.
   */
  private androidx.databinding.InverseBindingListener movieInfoTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of movie.title
      //         is movie.setTitle((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(movieInfoTitle);
      // localize variables for thread safety
      // movie
      com.lorvinix.model.ObjectVideo movie = mMovie;
      // movie != null
      boolean movieJavaLangObjectNull = false;



      movieJavaLangObjectNull = (movie) != (null);
      if (movieJavaLangObjectNull) {




        movie.setTitle(((java.lang.String) (callbackArg_0)));
      }
    }
  };

  public VideoplayerInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots, indices 0 to 8, one for each view passed to the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private VideoplayerInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields means nothing is observed, which is why onFieldChange always returns false;
    // the rating bar, date and duration get no listeners, so only five views write back.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.RatingBar) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the tags that mapBindings used to find the views.
    this.infoLayoutView.setTag(null);
    this.infoRatingBar.setTag(null);
    this.movieInfoCast.setTag(null);
    this.movieInfoDate.setTag(null);
    this.movieInfoDesc.setTag(null);
    this.movieInfoDirector.setTag(null);
    this.movieInfoDuration.setTag(null);
    this.movieInfoGenre.setTag(null);
    this.movieInfoTitle.setTag(null);
    setRootTag(root);
    // Sets bit 0x4, so the first pass fills every view and attaches the watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x4 lies in both masks executeBindings tests, 0x5 for values
        // and 0x4 for watchers, so it forces both steps.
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
    boolean variableSet = true;
    // Accepts the movie and infoView ids; any other id stores nothing and returns false.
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
    this.mMovie = Movie;
    synchronized(this) {
      // 0x1 lies in mask 0x5 only, so a new movie refreshes the shown values but does not attach
      // the watchers again.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  /**
   * Only stores the value; it sets no dirty bit and requests no rebind.
   */
  @Override
  public void setInfoView(@Nullable java.lang.Boolean InfoView) {
    this.mInfoView = InfoView;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No slots are registered, so no field change leads to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the bits under the lock, so changes made while binding are kept for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String movieDirectors = null;
    java.lang.String movieDescription = null;
    float infoRatingBarRatingRatingFactor = 0f;
    java.lang.String movieReleaseDate = null;
    java.lang.String movieRuntime = null;
    // Read once so the whole pass uses the same movie even if setMovie runs meanwhile.
    com.lorvinix.model.ObjectVideo movie = mMovie;
    java.lang.String movieActors = null;
    java.lang.String movieContentGenre = null;
    java.lang.Integer moviePopularityRating = null;
    int infoRatingBarRatingRatingFactorInt = 0;
    java.lang.String movieTitle = null;

    // Mask 0x5 is the movie or the all-bindings bit. The popularity rating, with null counted as
    // 0, is divided by 20 for the bar: 80 gives 4.0, 100 gives 5.0, 50 gives 2.5.
    if ((dirtyFlags & 0x5L) != 0) {



        // With no movie every value stays null and the rating becomes 0, so the texts are set to
        // null and the bar is emptied.
        if (movie != null) {
          // read movie.directors
          movieDirectors = movie.getDirectors();
          // read movie.description
          movieDescription = movie.getDescription();
          // read movie.popularityRating
          moviePopularityRating = movie.getPopularityRating();
          // read movie.releaseDate
          movieReleaseDate = movie.getReleaseDate();
          // read movie.runtime
          movieRuntime = movie.getRuntime();
          // read movie.actors
          movieActors = movie.getActors();
          // read movie.contentGenre
          movieContentGenre = movie.getContentGenre();
          // read movie.title
          movieTitle = movie.getTitle();
        }


        // read movie.popularityRating.toFloat()
        infoRatingBarRatingRatingFactorInt = ((moviePopularityRating != null) ? (moviePopularityRating.intValue()) : (0));
        // read movie.popularityRating.toFloat() / 20f
        infoRatingBarRatingRatingFactor = (float)(infoRatingBarRatingRatingFactorInt) / 20f;
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // The rating adapter sets the bar only when the value differs from its current rating.
      androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.infoRatingBar, infoRatingBarRatingRatingFactor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfoCast, movieActors);
      // The date and runtime go, with their views, to static methods on the model class instead of
      // the plain text adapter, so any formatting happens there.
      com.lorvinix.model.ObjectVideo.getDate(this.movieInfoDate, movieReleaseDate);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfoDesc, movieDescription);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfoDirector, movieDirectors);
      com.lorvinix.model.ObjectVideo.getTimeFormat(this.movieInfoDuration, movieRuntime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfoGenre, movieContentGenre);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movieInfoTitle, movieTitle);
    }
    // Runs only on a full refresh (0x4). In the first pass the texts above are set before any
    // watcher exists, so that initial fill is not written back to the movie.
    if ((dirtyFlags & 0x4L) != 0) {

      // With null before, on and after callbacks, only the inverse listener runs after each text
      // change.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.movieInfoCast, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, movieInfoCastandroidTextAttrChanged);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.movieInfoDesc, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, movieInfoDescandroidTextAttrChanged);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.movieInfoDirector, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, movieInfoDirectorandroidTextAttrChanged);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.movieInfoGenre, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, movieInfoGenreandroidTextAttrChanged);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.movieInfoTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, movieInfoTitleandroidTextAttrChanged);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: movie
      0x4L: all bindings
  flag mapping end*/
}

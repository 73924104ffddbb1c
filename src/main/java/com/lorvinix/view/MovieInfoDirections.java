/*
 * Gives argument-free navigation directions for two actions in the navigation graph: from the
 * movie screen to home, and from browse details to the movie screen.
 */
package com.lorvinix.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalnevia.filmrisf.R;

public class MovieInfoDirections {
  private MovieInfoDirections() {
  }

  @NonNull
  public static NavDirections actionMovieToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_movie_to_homeFragment);
  }

  @NonNull
  public static NavDirections actionBrowseDetailsToMovieInfo() {
    return new ActionOnlyNavDirections(R.id.action_browseDetails_to_MovieInfo);
  }
}

/*
 * Wraps the single navigation action from the details screen back to the browse list.
 */
package com.lorvinix.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalnevia.filmrisf.R;

public class BrowseDetailsDirections {
  private BrowseDetailsDirections() {
  }

  @NonNull
  public static NavDirections actionBrowseDetailsToBrowseFragment() {
    // Carries the action id only, with no arguments.
    return new ActionOnlyNavDirections(R.id.action_browseDetails_to_BrowseFragment);
  }
}

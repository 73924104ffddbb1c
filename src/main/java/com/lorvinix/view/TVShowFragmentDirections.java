/*
 * Supplies the navigation action from browse details to the show fragment as NavDirections
 * carrying no arguments.
 */
package com.lorvinix.view;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalnevia.filmrisf.R;

public class TVShowFragmentDirections {
    private TVShowFragmentDirections() {
    }

    public static NavDirections actionBrowseDetailsToShowFragment() {
        return new ActionOnlyNavDirections(R.id.action_browseDetails_to_showFragment);
    }
}

/*
 * Supplies the navigation action from browse details to show info as NavDirections carrying no
 * arguments.
 */
package com.lorvinix.view;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalnevia.filmrisf.R;

public class ShowInfoFragmentDirections {
    private ShowInfoFragmentDirections() {
    }

    public static NavDirections actionBrowseDetailsToShowInfo() {
        return new ActionOnlyNavDirections(R.id.action_browseDetails_to_ShowInfo);
    }
}

package com.jalnevia.filmrisf;

import com.google.android.gms.cast.framework.media.ExpandedControllerActivity;

/**
 * The full-screen controls of what plays on the Cast device, opened after play now and when a
 * session takes over the player. The Cast options name it as the expanded controller.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}

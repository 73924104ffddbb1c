// Stand-in for the SpotX SDK (com.spotxchange.v4, not served; an ad service): an ad player bound to the container the ads play in.
package com.spotxchange.v4;

import android.widget.FrameLayout;

public class SpotXResizableAdPlayer extends SpotXAdPlayer {
    private final FrameLayout container;

    public SpotXResizableAdPlayer(FrameLayout container) {
        this.container = container;
    }

    public FrameLayout getContainer() {
        return container;
    }
}

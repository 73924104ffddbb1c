// Stand-in for the IMA SDK (interactivemedia, which sends no request under Robolectric), an older IMA 3.x surface: the view group the ads are shown in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}

// Stand-in for the SpotX SDK (com.spotxchange.v4, not served; an ad service): one ad of a loaded group.
package com.spotxchange.v4.datamodel;

public class SpotXAd {
    /** The VAST <Ad> element's id attribute, or "" when it has none. */
    public final String id;

    public SpotXAd(String id) {
        this.id = id;
    }
}

// Stand-in for the SpotX SDK (com.spotxchange.v4, not served; an ad service): the ads one load gave.
package com.spotxchange.v4.datamodel;

import java.util.Collections;
import java.util.List;

public class SpotXAdGroup {
    public final List<SpotXAd> ads;

    public SpotXAdGroup(List<SpotXAd> ads) {
        this.ads = Collections.unmodifiableList(ads);
    }
}

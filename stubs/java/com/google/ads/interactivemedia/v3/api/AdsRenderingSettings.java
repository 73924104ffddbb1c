// Stand-in for the IMA SDK (interactivemedia, which sends no request under Robolectric), an older IMA 3.x surface: how ads are rendered (kept only).
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {
    private int bitrateKbps = -1;
    private int loadVideoTimeout = 8000;

    AdsRenderingSettings() {
    }

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }

    public int getBitrateKbps() {
        return bitrateKbps;
    }

    public void setLoadVideoTimeout(int loadVideoTimeoutMs) {
        this.loadVideoTimeout = loadVideoTimeoutMs;
    }

    public int getLoadVideoTimeout() {
        return loadVideoTimeout;
    }
}

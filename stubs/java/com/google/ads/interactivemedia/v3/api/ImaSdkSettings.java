// Stand-in for the IMA SDK (interactivemedia, which sends no request under Robolectric), an older IMA 3.x surface: the SDK settings; the app supplies its own implementation.
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
    String getPlayerType();

    void setPlayerType(String playerType);

    String getPlayerVersion();

    void setPlayerVersion(String playerVersion);

    String getPpid();

    void setPpid(String ppid);

    String getLanguage();

    void setLanguage(String language);

    boolean getAutoPlayAdBreaks();

    void setAutoPlayAdBreaks(boolean autoPlayAdBreaks);

    boolean getEnableOmidExperimentally();

    void setEnableOmidExperimentally(boolean enable);

    boolean isDebugMode();

    void setDebugMode(boolean debugMode);

    boolean doesRestrictToCustomPlayer();

    void setRestrictToCustomPlayer(boolean restrict);

    int getMaxRedirects();

    void setMaxRedirects(int maxRedirects);
}

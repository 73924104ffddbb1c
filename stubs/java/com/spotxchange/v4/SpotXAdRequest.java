// Stand-in for the SpotX SDK (com.spotxchange.v4, not served; an ad service): what an observer asks for; the ads come as VAST from adServerUrl + channel, with the custom parameters as the query.
package com.spotxchange.v4;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpotXAdRequest {
    /** Where ads are fetched from: the app's API host's ad tag when the "api.host" setting is given. */
    public static volatile String adServerUrl = System.getProperty("api.host") == null
            ? "http://search.spotxchange.com/vast/2.0/" : System.getProperty("api.host") + "/vast.xml?channel=";

    public final String apiKey;
    public String channel;
    private final Map<String, String> custom = new LinkedHashMap<>();

    public SpotXAdRequest(String apiKey) {
        this.apiKey = apiKey;
    }

    public void putCustom(String key, String value) {
        custom.put(key, value);
    }

    /** The URL this request fetches its VAST from. */
    public String toUrl() {
        StringBuilder url = new StringBuilder(adServerUrl).append(channel == null ? "" : channel);
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : custom.entrySet()) {
                url.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}

/*
 * A plain holder for one ad SDK's name, type, URL, provider and priority, filled through setters
 * and read through getters; compareTo is what lets a list of entries be sorted by their priority
 * number.
 */
package com.dorridex.datamanager;

/**
 * One ad SDK entry of the config's "adsdk" object. The natural order is by priority, lowest
 * first.
 */
public class AdSdkInfo implements Comparable<AdSdkInfo> {

    private String name, type, url, provider;

    /**
     * A priority that is never set stays 0, so such an entry sorts ahead of any entry with a
     * positive priority.
     */
    private int priority;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(AdSdkInfo other) {
        // Integer.compare cannot overflow the way a subtraction could; for priorities 1 and 3 it
        // returns a negative value, so 1 sorts first, and equal priorities compare as 0.
        return Integer.compare(priority, other.priority);
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null" through string concatenation.
        return "AdSdkInfo{name=" + name + ", type=" + type + ", provider=" + provider + ", priority=" + priority + ", url=" + url + "}";
    }
}

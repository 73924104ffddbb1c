package com.dorridex.datamanager;

/**
 * One entry beside the player: an "info" entry from the server (title, content, icon URL) or an
 * "action" the player adds itself (icon resources).
 */
public class Object_VideoInfoContent {
    public String title, content, type, iconUrl;
    public int iconId, iconSelId;
}

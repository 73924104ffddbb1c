package com.dorridex.datamanager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Information about one video: its node data, the info entries shown as icons beside the player,
 * and the table of labelled values.
 */
public class Object_VideoInfo {
    public String title, description, imageUrl;
    public ArrayList<Object_VideoInfoContent> infoContent;
    public HashMap<String, String> tabularInfoContent;
}

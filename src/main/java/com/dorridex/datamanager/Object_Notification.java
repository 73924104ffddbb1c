package com.dorridex.datamanager;

/**
 * A polled notification: its message and the URL of its image, "" when it has none.
 */
public class Object_Notification {
    public String iconUrl = "";
    public String msg = "";
}

package com.dorridex.datamanager;

/**
 * One choice of an advanced-search category: its name and the id sent with a search.
 */
public class Object_searchCatChild {
    public String name;
    public String id;
}

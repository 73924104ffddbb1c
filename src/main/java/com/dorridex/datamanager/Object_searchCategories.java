package com.dorridex.datamanager;

import java.util.List;

/**
 * An advanced-search category and the children that can be chosen in it.
 */
public class Object_searchCategories {
    public String name;
    public List<Object_searchCatChild> childs;
}

package com.lorvinix.model;

import com.dorridex.datamanager.ObjectCategories;

import java.util.List;

/**
 * The root reply of the index feed: its categories.
 */
public class RootObject {

    private List<ObjectCategories> categories;

    public List<ObjectCategories> getCategories() {
        return categories;
    }
}

package com.lorvinix.model;

import com.dorridex.datamanager.ObjectCategories;

import java.util.List;

/**
 * Holds the videos of one subcategory, along with the fields inherited from ObjectCategories.
 */
public class Object_SubCategories extends ObjectCategories {

    List<ObjectVideo> objectVideoLis;

    public List<ObjectVideo> getObjectVideoLis() {
        return objectVideoLis;
    }

    public void setObjectVideoList(List<ObjectVideo> objectVideoLis) {
        this.objectVideoLis = objectVideoLis;
    }
}

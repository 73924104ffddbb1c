package com.lorvinix.model;

import java.util.List;

/**
 * Holds the videos of one subcategory, along with the fields inherited from Category.
 */
public class Object_SubCategories extends Category {

    List<ObjectVideo> objectVideoLis;

    public List<ObjectVideo> getObjectVideoLis() {
        return objectVideoLis;
    }

    public void setObjectVideoList(List<ObjectVideo> objectVideoLis) {
        this.objectVideoLis = objectVideoLis;
    }
}

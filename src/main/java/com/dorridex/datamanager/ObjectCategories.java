package com.dorridex.datamanager;

import com.lorvinix.model.Object_SubCategories;

import java.io.Serializable;
import java.util.List;

/**
 * One category or sub-category of a feed. The parsers fill title, description, feed and feedType
 * by hand; Gson fills the same fields, and rowHeight and rowWidth, from the elements of
 * "subcategories" by field name. The sub-category list is set after the category's own feed is
 * loaded.
 */
public class ObjectCategories implements Serializable {

    public String title, description, feed, feedType;

    private String rowHeight, rowWidth;

    private List<Object_SubCategories> subCategoriesList;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFeed() {
        return feed;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getRowHeight() {
        return rowHeight;
    }

    public String getRowWidth() {
        return rowWidth;
    }

    public List<Object_SubCategories> getSubCategoriesList() {
        return subCategoriesList;
    }

    public void setSubCategoriesList(List<Object_SubCategories> subCategoriesList) {
        this.subCategoriesList = subCategoriesList;
    }
}

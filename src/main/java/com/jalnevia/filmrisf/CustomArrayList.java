package com.jalnevia.filmrisf;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class CustomArrayList extends ArrayList {

    /**
     * Only this overload removes duplicates, using equals and hashCode. The new element survives
     * only if it lands before an equal one. Example: [a, b] after add(0, b) becomes [b, a].
     */
    @Override
    public void add(int index, Object element) {
        super.add(index, element);

        // drop duplicates while keeping the first occurrence order
        Set set = new LinkedHashSet(this);
        this.clear();
        this.addAll(set);
    }



}

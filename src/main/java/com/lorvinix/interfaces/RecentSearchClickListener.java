package com.lorvinix.interfaces;

import android.view.View;

/**
 * Taps on the search screen's lists: a recent query by its text, a trending title by its text and
 * id.
 */
public interface RecentSearchClickListener {

    void onClick(View view, String query);

    void onClick(View view, String title, String id);
}

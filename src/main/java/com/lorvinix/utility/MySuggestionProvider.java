/*
 * Records recent search queries for suggestions under AUTHORITY; DATABASE_MODE_QUERIES stores the
 * query text only.
 */
package com.lorvinix.utility;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.jalnevia.filmrisf.provider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public MySuggestionProvider() {
        super();
        setupSuggestions(AUTHORITY, MODE);
    }
}

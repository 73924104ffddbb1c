/*
 * Receives MovieFetcher results: an extra page of videos, or the next row's videos with their feed
 * URL.
 */
package com.jalnevia.filmrisf;

import com.lorvinix.model.ObjectVideo;

import java.util.List;

public interface MovieFetcherInterface {

    void paginationCallBack(boolean success, List<ObjectVideo> data);
    void nextRowData(List<ObjectVideo> fetchedRowData, String fetchedPage);
}

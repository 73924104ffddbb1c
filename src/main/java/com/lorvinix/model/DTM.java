package com.lorvinix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable carrier of a position, page number and URL, plus either a video list or a flag
 * that hides the related videos. For serialization to succeed, the elements of videoArrayList
 * must be Serializable too.
 */
public class DTM implements Serializable {
    private int position;
    private int pageNumber;
    private String url;
    private ArrayList<ObjectVideo> videoArrayList;
    private boolean isHideRelatedVideos;

    /**
     * All fields keep their defaults here: 0, null and false.
     */
    public DTM() {

    }

    public DTM(int position, int pageNumber, String url) {
        this.position = position;
        this.pageNumber = pageNumber;
        this.url = url;
    }

    /**
     * The list is stored by reference, so later changes to it show through getVideoArrayList().
     */
    public DTM(int position, int pageNumber, String url, ArrayList<ObjectVideo> videoArrayList) {
        this.position = position;
        this.pageNumber = pageNumber;
        this.url = url;
        this.videoArrayList = videoArrayList;
    }
    /**
     * videoArrayList stays null when this constructor is used.
     */
    public DTM(int position, int pageNumber, String url,boolean isHideRelatedVideos) {
        this.position = position;
        this.pageNumber = pageNumber;
        this.url = url;
        this.isHideRelatedVideos = isHideRelatedVideos;
    }

    public boolean isHideRelatedVideos() {
        return isHideRelatedVideos;
    }

    public int getPosition() {
        return position;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<ObjectVideo> getVideoArrayList() {
        return videoArrayList;
    }
}

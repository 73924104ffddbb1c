/*
 * Holds layout settings parsed by Gson: each annotated field takes the JSON key named in its
 * @SerializedName and is read back through a plain getter and setter. Six color methods work
 * differently: colorPrimary, getAccentColor, navigationBarColor, cardBackgroundColor,
 * windowBackground and textColorPrimary. Each one writes a fixed six-digit hex string, with no
 * leading '#', into its field and returns that string, whatever was parsed or set before. The
 * other values are returned exactly as stored.
 */
package com.lorvinix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layout {

    /**
     * Integer rather than int, so a response without this key leaves it null, and unboxing
     * getRowHeight's result would then throw.
     */
    @SerializedName("row_height")
    @Expose
    private Integer rowHeight;

    @SerializedName("row_item_width")
    @Expose
    private Integer rowItemWidth;

    @SerializedName("row_item_height")
    @Expose
    private Integer rowItemHeight;
    /**
     * The grid, text and player settings stay as raw JSON strings; nothing here parses them into
     * numbers, booleans or colors.
     */
    @SerializedName("gridstyle")
    @Expose
    private String gridstyle;
    @SerializedName("gridfocussd")
    @Expose
    private String gridfocussd;
    @SerializedName("gridfocushd")
    @Expose
    private String gridfocushd;
    @SerializedName("gridfocuscolor")
    @Expose
    private String gridfocuscolor;
    /**
     * Filled from the bgcolor key or by setBgcolor, but windowBackground overwrites it with its
     * fixed string and never returns the parsed value.
     */
    @SerializedName("bgcolor")
    @Expose
    private String bgcolor;
    @SerializedName("textSize")
    @Expose
    private String textSize;
    /**
     * Filled from the textcolor key or by setTextcolor; textColorPrimary overwrites it and returns
     * its own fixed string instead.
     */
    @SerializedName("textcolor")
    @Expose
    private String textcolor;
    @SerializedName("textfocuscolor")
    @Expose
    private String textfocuscolor;
    @SerializedName("playerTextSize")
    @Expose
    private String playerTextSize;
    @SerializedName("playerTextColor")
    @Expose
    private String playerTextColor;
    @SerializedName("searchBackgroundColor")
    @Expose
    private String searchBackgroundColor;
    /**
     * Visibility and enable flags such as this are strings, so any test against true or false is
     * left to callers.
     */
    @SerializedName("topInfoAreaVisible")
    @Expose
    private String topInfoAreaVisible;
    @SerializedName("topInfoAreaColor")
    @Expose
    private String topInfoAreaColor;
    @SerializedName("enableMenuDescOnCallout")
    @Expose
    private String enableMenuDescOnCallout;
    @SerializedName("griddescriptionvisible")
    @Expose
    private String griddescriptionvisible;
    @SerializedName("rowtofocus")
    @Expose
    private String rowtofocus;
    @SerializedName("rootcatrowstyle")
    @Expose
    private String rootcatrowstyle;
    @SerializedName("unifiedapprowstyle")
    @Expose
    private String unifiedapprowstyle;
    @SerializedName("showicontitle")
    @Expose
    private String showicontitle;
    @SerializedName("showicondesc")
    @Expose
    private String showicondesc;


    private String primaryColor;
    private String accentColor;
    private String darkColor;
    private String navigationBarColor;
    private String cardBackground;



    /**
     * Example: after setPrimaryColor with any value, this call resets primaryColor and returns the
     * same fixed string.
     */
    public String colorPrimary() {
        primaryColor = "1b212b";
        return "1b212b";
    }

    /**
     * The stored value lasts only until colorPrimary next runs, and no method here returns it.
     */
    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    /**
     * Despite the getter name, it also writes accentColor before returning.
     */
    public String getAccentColor() {
        accentColor = "E31536";
        return "E31536";
    }

    /**
     * Writes navigationBarColor each call; no setter exists, so the field only ever holds this
     * string.
     */
    public String navigationBarColor() {
        navigationBarColor = "1b212b";
        return "1b212b";
    }

    /**
     * Writes cardBackground each call; no setter exists, so the field only ever holds this string.
     */
    public String cardBackgroundColor() {
        cardBackground = "222935";
        return "222935";
    }

    /**
     * Overwritten on the next getAccentColor call, which also never returns it.
     */
    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public String getGridstyle() {
        return gridstyle;
    }

    public void setGridstyle(String gridstyle) {
        this.gridstyle = gridstyle;
    }

    public Integer getRowItemWidth() {
        return rowItemWidth;
    }

    public void setRowItemWidth(Integer rowItemWidth) {
        this.rowItemWidth = rowItemWidth;
    }

    public Integer getRowItemHeight() {
        return rowItemHeight;
    }

    public void setRowItemHeight(Integer rowItemHeight) {
        this.rowItemHeight = rowItemHeight;
    }

    /**
     * Returns null when the JSON had no row_height and no setter ran.
     */
    public Integer getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(Integer rowHeight) {
        this.rowHeight = rowHeight;
    }


    public String getGridfocussd() {
        return gridfocussd;
    }

    public void setGridfocussd(String gridfocussd) {
        this.gridfocussd = gridfocussd;
    }

    public String getGridfocushd() {
        return gridfocushd;
    }

    public void setGridfocushd(String gridfocushd) {
        this.gridfocushd = gridfocushd;
    }

    public String getGridfocuscolor() {
        return gridfocuscolor;
    }

    public void setGridfocuscolor(String gridfocuscolor) {
        this.gridfocuscolor = gridfocuscolor;
    }

    /**
     * Reads the bgcolor field but never uses it; the result is always this fixed string.
     */
    public String windowBackground() {
        bgcolor = "171B22";
        return "171B22";
    }

    /**
     * The value lasts only until windowBackground next runs.
     */
    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    /**
     * VerticalViewRecAdapter passes this result through Utils.getParseColor for row titles, so
     * every title gets the fixed value returned here.
     */
    public String textColorPrimary() {
        textcolor = "ffffff";
        return "ffffff";
    }

    /**
     * Overwritten by the next textColorPrimary call.
     */
    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getTextfocuscolor() {
        return textfocuscolor;
    }

    public void setTextfocuscolor(String textfocuscolor) {
        this.textfocuscolor = textfocuscolor;
    }

    public String getPlayerTextSize() {
        return playerTextSize;
    }

    public void setPlayerTextSize(String playerTextSize) {
        this.playerTextSize = playerTextSize;
    }

    public String getPlayerTextColor() {
        return playerTextColor;
    }

    public void setPlayerTextColor(String playerTextColor) {
        this.playerTextColor = playerTextColor;
    }

    public String getSearchBackgroundColor() {
        return searchBackgroundColor;
    }

    public void setSearchBackgroundColor(String searchBackgroundColor) {
        this.searchBackgroundColor = searchBackgroundColor;
    }

    /**
     * Returns the flag string unparsed, or null if the key was absent.
     */
    public String getTopInfoAreaVisible() {
        return topInfoAreaVisible;
    }

    public void setTopInfoAreaVisible(String topInfoAreaVisible) {
        this.topInfoAreaVisible = topInfoAreaVisible;
    }

    public String getTopInfoAreaColor() {
        return topInfoAreaColor;
    }

    public void setTopInfoAreaColor(String topInfoAreaColor) {
        this.topInfoAreaColor = topInfoAreaColor;
    }

    public String getEnableMenuDescOnCallout() {
        return enableMenuDescOnCallout;
    }

    public void setEnableMenuDescOnCallout(String enableMenuDescOnCallout) {
        this.enableMenuDescOnCallout = enableMenuDescOnCallout;
    }

    public String getGriddescriptionvisible() {
        return griddescriptionvisible;
    }

    public void setGriddescriptionvisible(String griddescriptionvisible) {
        this.griddescriptionvisible = griddescriptionvisible;
    }

    public String getRowtofocus() {
        return rowtofocus;
    }

    public void setRowtofocus(String rowtofocus) {
        this.rowtofocus = rowtofocus;
    }

    public String getRootcatrowstyle() {
        return rootcatrowstyle;
    }

    public void setRootcatrowstyle(String rootcatrowstyle) {
        this.rootcatrowstyle = rootcatrowstyle;
    }

    public String getUnifiedapprowstyle() {
        return unifiedapprowstyle;
    }

    public void setUnifiedapprowstyle(String unifiedapprowstyle) {
        this.unifiedapprowstyle = unifiedapprowstyle;
    }

    public String getShowicontitle() {
        return showicontitle;
    }

    public void setShowicontitle(String showicontitle) {
        this.showicontitle = showicontitle;
    }

    public String getShowicondesc() {
        return showicondesc;
    }

    /**
     * Like every setter here, this stores the value unchecked, so null and empty strings are kept
     * as given.
     */
    public void setShowicondesc(String showicondesc) {
        this.showicondesc = showicondesc;
    }
}

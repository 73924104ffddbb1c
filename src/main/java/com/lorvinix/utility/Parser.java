/*
 * Converts JSON replies from the server into app model objects (categories, videos, search
 * filters, video info, login and registration maps, suggestions, notifications) and copies app
 * configuration into static fields of GlobalObject. Most methods read with the org.json tree API.
 * parseVodsOld, parseSuggestionList and parseNotificationRsp walk Jackson streaming tokens
 * instead, and parseCategories hands the array to Gson. parseRootCategories first passes the
 * reply's "appConfig" object to parseAppConfigParams, which in turn calls parseAdSdk. Config and
 * the ad SDK list are therefore written as a side effect of parsing the root reply, before the
 * category list is returned. Parse failures are mostly caught and turned into null, false or a
 * fallback message rather than thrown, so callers must check for those results.
 */
package com.lorvinix.utility;

import android.util.Log;

import com.dorridex.datamanager.AdSdkInfo;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.model.ObjectVideo;
import com.dorridex.datamanager.Object_Notification;
import com.dorridex.datamanager.Object_VideoInfo;
import com.dorridex.datamanager.Object_VideoInfoContent;
import com.dorridex.datamanager.Object_searchCatChild;
import com.dorridex.datamanager.Object_searchCategories;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnevia.filmrisf.GlobalObject;
import com.lorvinix.utility.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
    private static final String TAG = "Parser";

    /**
     * Reads an older root reply shape. It requires "status" equal to "ok" and builds one
     * ObjectCategories from each element of the "channels" array, with the title taken from
     * "name". The result is a List of ObjectCategories typed as Object, or null when the status
     * differs, the array is empty or any read fails.
     */
    public Object parseRootCategoriesOld(String response) {
        String def = "Parser: parseCategories():";
        try {
            JSONObject jsonObject = new JSONObject(response);
            Utilities.logDebug(def + jsonObject
                    .getString("status"));
            // The status check ignores case, so "OK" and "Ok" also pass; a missing "status" key
            // throws in the logging call above and ends in the catch, returning null.
            if (jsonObject.getString("status")
                    .equalsIgnoreCase("ok")) {
                Utilities.logDebug(def + " length:" + jsonObject.getString
                        ("channels")
                        .length());
                JSONArray jsonArray = jsonObject.getJSONArray("channels");

                // An empty channel array yields null, not an empty list, so callers cannot tell
                // "no channels" apart from a failed parse.
                if (jsonArray.length() == 0) {
                    return null;
                } else {
                    String defString = "Parser: ParseCategories: ";
                    List<ObjectCategories> categoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ObjectCategories category = new ObjectCategories();

                        // Each field is read with getString, which throws when the key is absent,
                        // so a single element missing "description", "feed" or "feedType" makes
                        // the whole method return null.
                        category.title = jsonArray.getJSONObject(i)
                                .getString("name");
                        category.description = jsonArray.getJSONObject(i)
                                .getString("description");
                        category.feed = jsonArray.getJSONObject(i)
                                .getString("feed");
                        category.feedType = jsonArray
                                .getJSONObject(i).getString("feedType");
                        Utilities.logDebug(defString +
                                "addign cat: " + category.title);
                        categoryList.add(category);
                    }

                    return categoryList;

                }
            } else {
                Utilities.logDebug(def +
                        " Failed to get correct data");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the current root reply, which needs no status key. It returns a List of
     * ObjectCategories built from the "categories" array.
     */
    public Object parseRootCategories(String response) {
        // The config block is applied before the categories are read, so GlobalObject settings
        // change even when this method later returns null because "categories" is missing or
        // empty.
        try {
            JSONObject jsonObject = new JSONObject(response);

            parseAppConfigParams(jsonObject.optJSONObject("appConfig"));

            // getJSONArray throws when "categories" is absent or not an array; that is caught
            // below and gives null.
            JSONArray jsonArray = jsonObject.getJSONArray("categories");

            // As in the older reader, an empty array returns null rather than an empty list.
            if (jsonArray.length() == 0) {
                return null;
            } else {
                String defString = "Parser: ParseCategories: ";
                List<ObjectCategories> categoryList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ObjectCategories category = new ObjectCategories();

                    // optString gives an empty string for an absent key, so elements with missing
                    // fields still produce a category instead of failing the parse.
                    category.title = jsonArray.getJSONObject(i)
                            .optString("title");
                    category.description = jsonArray.getJSONObject(i)
                            .optString("description");
                    category.feed = jsonArray.getJSONObject(i)
                            .optString("feed");
                    category.feedType = jsonArray
                            .getJSONObject(i).optString("feedType");
                    Utilities.logDebug(defString +
                            "addign cat: " + category.title);
                    categoryList.add(category);
                }

                return categoryList;

            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the "subcategories" array of a reply and lets Gson build the ObjectCategories list
     * from it, with no status check. It returns null when the array is empty or the key is
     * missing.
     */
    public Object parseCategories(String response) {
        String def = "Parser: parseCategories(): length:";
        try {
            JSONObject jsonObject = new JSONObject(response);
            Utilities.logDebug(def + jsonObject.getString("subcategories")
                    .length());

            JSONArray jsonArray = jsonObject.getJSONArray("subcategories");

            if (jsonArray.length() == 0) {
                return null;
            } else {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which Gson needs so the elements become ObjectCategories rather than generic
                // maps.
                Type listType = new TypeToken<List<ObjectCategories>>() {
                }.getType();
                Gson gson = new Gson();
                List<ObjectCategories> categoryList = gson.fromJson(String.valueOf(jsonArray), listType);

                return categoryList;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same reading as parseRootCategoriesOld over the "channels" array of an "ok" reply, but
     * leaves out one channel by its title.
     */
    public Object parseCategoriesOld(String response) {
        String def = "Parser: parseCategories():";
        try {
            JSONObject jsonObject = new JSONObject(response);
            Utilities.logDebug(def + jsonObject
                    .getString("status"));
            if (jsonObject.getString("status")
                    .equalsIgnoreCase("ok")) {
                Utilities.logDebug(def + " length:" + jsonObject.getString
                        ("channels")
                        .length());
                JSONArray jsonArray = jsonObject.getJSONArray("channels");

                if (jsonArray.length() == 0) {
                    return null;
                } else {
                    String defString = "Parser: ParseCategories: ";
                    List<ObjectCategories> categoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ObjectCategories category = new ObjectCategories();

                        category.title = jsonArray.getJSONObject(i)
                                .getString("name");
                        // The comparison ignores case, so "suggested channels" is also dropped. A
                        // dropped entry only needs its "name", while every kept entry still needs
                        // "description", "feed" and "feedType" or the whole parse returns null.
                        if (!category.title.equalsIgnoreCase("Suggested" +
                                " Channels")) {
                            category.description = jsonArray.getJSONObject(i)
                                    .getString("description");
                            category.feed = jsonArray.getJSONObject(i)
                                    .getString("feed");
                            category.feedType = jsonArray
                                    .getJSONObject(i).getString("feedType");
                            Utilities.logDebug(defString +
                                    "addign cat: " + category.title);
                            categoryList.add(category);
                        }
                    }

                    return categoryList;

                }
            } else {
                Utilities.logDebug(def +
                        " Failed to get correct data");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Copies the "appConfig" object into GlobalObject statics: first the ad SDK list from
     * "adsdklist", then flags and numbers from "config". A null argument leaves every global
     * untouched. Booleans are true only when the value reads "true" in any case, so a missing key
     * gives false.
     */
    public void parseAppConfigParams(JSONObject jsonResponse) {
        if (jsonResponse == null) return;

        // The ad list is parsed independently of "config", so it is refreshed even when "config"
        // is absent.
        parseAdSdk(jsonResponse.optJSONObject("adsdklist"));

        JSONObject jResp = (jsonResponse.optJSONObject("config"));
        if (jResp != null) {
            try {
                // optString turns a JSON null into the text "null", so that text is mapped to an
                // empty session id here.
                GlobalObject.sessionId = ((jResp.optString("sessionid", "")) != null && !jResp.optString("sessionid", "").equalsIgnoreCase("null")) ?
                        jResp.optString("sessionid", "") : "";
                GlobalObject.enableLogin = (jResp.optString("enableLogin")).equalsIgnoreCase("true");
                // These two globals are set to fixed values on every call, whatever the config
                // holds.
                GlobalObject.isEnableClePoint = false;
                GlobalObject.playlistSwitchingStrategy = jResp.optString("playlistSwitchingStrategy");
                GlobalObject.searchStr = "a";
                GlobalObject.uname = jResp.optString("username", "Guest");
                GlobalObject.showVideoInfo = jResp.optString("showvideoinfo").equalsIgnoreCase("true");
                GlobalObject.showadvancedsearch = jResp.optString("showadvancedsearch").equalsIgnoreCase("true");
                GlobalObject.showAds = jResp.optString("adActivation").equalsIgnoreCase("true");
                GlobalObject.enableMidRollAd = jResp.optString("enableMidAd").equalsIgnoreCase("true");
                // Blank numeric values fall back to "0" before parsing. A non-numeric value such
                // as "abc" makes parseInt throw; the catch below then stops the sequence, so this
                // field and every later one keep their previous values while the earlier ones are
                // already updated.
                GlobalObject.midAdTimeInterval = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("midAdTimeInterval")) ? jResp.optString("midAdTimeInterval") : "0"));
                // The two roll sizes default to 1 rather than 0 when the key is missing or blank.
                GlobalObject.midRollSize = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("midrollsize")) ? jResp.optString("midrollsize") : "1"));
                GlobalObject.nonMidRollSize = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("nonmidrollsize")) ? jResp.optString("nonmidrollsize") : "1"));
                GlobalObject.uid = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("uid")) ? jResp.optString("uid") : "0"));
                GlobalObject.adProbability = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("adProbability")) ?
                        jResp.optString("adProbability") : "0"));
                GlobalObject.firstAdInterval = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("firstadInterval")) ? jResp.optString("firstadInterval") : "0"));
                GlobalObject.adInterval = Integer.parseInt((StringUtils.isNotBlank(jResp.optString("adInterval")) ? jResp.optString("adInterval") : "0"));
                GlobalObject.midAdRepeatMode = jResp.optString("midAdRepeatMode").equalsIgnoreCase("true");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the video list from the "results" array of a reply whose "status" is "ok" in any
     * case. It returns null for another status, a missing array, invalid JSON or any element that
     * fails to convert.
     */
    public ArrayList<ObjectVideo> parseVods(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // The empty-string fallback means a missing status also fails this check and returns
            // null.
            if (!jsonObject.optString("status", "").equalsIgnoreCase("ok")) {
                return null;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("results");

            Log.d("Parser", "parseVods: " + jsonArray);

            // A present but empty "results" array gives an empty list here, unlike the category
            // readers, which return null for empty input.
            if (jsonArray != null) {
                ArrayList<ObjectVideo> videoList = new ArrayList<>();
                // One bad element discards the whole list. For example, a number at index 2 makes
                // optJSONObject return null, the field reads in parseVideoObject then throw, and
                // the method returns null instead of the first two videos.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        videoList.add(parseVideoObject(jsonArray.optJSONObject(i)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                return videoList;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps one video JSON object onto an ObjectVideo. Absent string keys become empty strings and
     * absent or non-numeric int keys become 0 through opt*, so only a null argument makes it
     * throw.
     */
    private ObjectVideo parseVideoObject(JSONObject jObject) {
        ObjectVideo videoObject = new ObjectVideo();
        videoObject.setTitle(jObject.optString("title", ""));
        videoObject.setPublisher(jObject.optString("publisher", ""));
        videoObject.setUid(jObject.optInt("uid"));
        videoObject.setDescription(jObject.optString("description"));
        videoObject.setUrl(jObject.optString("url"));
        videoObject.setHdImageUrl(jObject.optString("hd_image"));
        videoObject.setSdImageUrl(jObject.optString("sd_image"));
        videoObject.setXhdImageUrl(jObject.optString("xhd_image"));
        // Surrounding whitespace is trimmed from the stream URL only; the other URLs are stored as
        // received.
        videoObject.setVideoUrl(jObject.optString("video_url").trim());
        videoObject.setStreamFormat(jObject.optString("streamFormat"));
        videoObject.setRuntime(jObject.optString("runtime"));
        // A JSON null for "ad_breaks" arrives from optString as the text "null" and is stored as
        // an empty string.
        videoObject.setAdBreaks((jObject.optString("ad_breaks", "").equalsIgnoreCase("null")) ? "" : jObject.optString("ad_breaks", ""));
        videoObject.setAgeAppropriateRating(jObject.optString("age_appropriate_rating"));
        videoObject.setPopularityRating(jObject.optInt("popularity_rating"));
        videoObject.setType(jObject.optString("content_type"));
        videoObject.setFeedUrl(jObject.optString("feed"));
        videoObject.setFeedType(jObject.optString("feed_type"));
        videoObject.setId(jObject.optString("video_id"));
        videoObject.setActionKey(jObject.optString("actionkey"));
        videoObject.setCcPath(jObject.optString("cc_path"));
        // isNull is true both for a missing key and for JSON null, so episode, series name and
        // season are stored as Java null in those cases. This keeps "not set" distinct from an
        // empty string.
        videoObject.setEpisodeNo(jObject.isNull("episode") ? null : jObject.optString("episode", ""));
        videoObject.setSeriesName(jObject.isNull("series_name") ? null : jObject.optString("series_name", ""));
        videoObject.setContentGenre(jObject.optString("content_genre", ""));
        videoObject.setSeasonNo(jObject.isNull("season") ? null : jObject.optString("season", ""));
        return videoObject;
    }

    /**
     * Reads videos from "feed" then "items" of the reply, with no status check. Any failure,
     * including a missing level or a non-object item, is caught and returns null.
     */
    public ArrayList<ObjectVideo> parseTrendingList(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // getJSONObject and getJSONArray throw when a key is missing or has the wrong type, so
            // a reply without "feed" or "items" ends in the catch and returns null.
            JSONArray jsonArray = root.getJSONObject("feed").getJSONArray("items");


            if (jsonArray != null) {
                ArrayList<ObjectVideo> videoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Unlike parseVods, getJSONObject throws on a non-object element, so the bad
                    // element is reported by the parse itself rather than by a later null field
                    // read.
                    videoList.add(parseVideoObject(jsonArray.getJSONObject(i)));
                }
                return videoList;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streaming variant of the video-list reader that builds ObjectVideo fields directly from
     * Jackson tokens. It returns null when "status" is not "ok", on any parse error, and also when
     * no "results" field is seen.
     */
    public ArrayList<ObjectVideo> parseVodsOld(String response) {
        try {
            ArrayList<ObjectVideo> videoList = null;
            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createJsonParser(response);
            ObjectVideo videoObject;
            String def = "Parser: parseVods(): ";
            // Consumes the opening START_OBJECT so the loop below starts at the first top-level
            // field and ends at the matching END_OBJECT.
            jp.nextToken();
            while (jp.nextToken() != JsonToken.END_OBJECT) {

                String fieldName = jp.getCurrentName();
                if (fieldName != null) {

                    // After the status value is read, continue resumes the top-level loop at the
                    // next field. A status other than "ok" returns null at once, even if results
                    // were already parsed.
                    if (fieldName.equalsIgnoreCase("status")) {
                        Utilities.logDebug(def +
                                "status" + jp.getText());
                        jp.nextToken();
                        if (jp.getText()
                                .equalsIgnoreCase("ok")) {
                            continue;

                        } else {
                            return null;
                        }
                    }
                    // The first nextToken moves onto the array's START_ARRAY. Each pass of the
                    // loop below then starts at one element's START_OBJECT and walks its fields
                    // until END_OBJECT.
                    if (fieldName.equalsIgnoreCase("results")) {
                        videoList = new ArrayList<>();
                        jp.nextToken();
                        // Each element creates a new ObjectVideo that is added after its closing
                        // END_OBJECT, so list order follows array order.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            videoObject = new ObjectVideo();
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                // Each branch steps onto the value token before reading it. "id"
                                // is stepped over without being stored so the parser stays aligned
                                // on the next field name.
                                if (fieldName.equalsIgnoreCase("id")) {
                                    jp.nextToken();
                                } else if (fieldName.equalsIgnoreCase("title")) {
                                    jp.nextToken();
                                    videoObject.title = jp.getText();
                                } else if (fieldName.equalsIgnoreCase("type")) {
                                    jp.nextToken();
                                    videoObject.type = jp.getText();
                                } else if (fieldName
                                        .equalsIgnoreCase("author")) {
                                    jp.nextToken();
                                    videoObject.author = jp.getText();
                                } else if (fieldName
                                        .equalsIgnoreCase("sd_image")) {
                                    jp.nextToken();
                                    videoObject.imageUrl = jp.getText();
                                } else if (fieldName.equalsIgnoreCase
                                        ("node_id")) {
                                    jp.nextToken();
                                    videoObject.nodeId = jp.getText();
                                } else if (fieldName
                                        .equalsIgnoreCase("video_url")) {
                                    jp.nextToken();
                                    videoObject.url = jp.getText();
                                } else if (fieldName.equalsIgnoreCase
                                        ("video_hls_url")) {
                                    jp.nextToken();
                                    videoObject.hlsUrl = jp.getText();
                                } else if (fieldName.equalsIgnoreCase
                                        ("video_format")) {
                                    jp.nextToken();
                                    videoObject.video_format = jp.getText();
                                } else if (fieldName.equalsIgnoreCase
                                        ("feed")) {
                                    jp.nextToken();
                                    videoObject.webUrl = jp.getText();
                                } else if (fieldName.equalsIgnoreCase
                                        ("feed_url")) {
                                    jp.nextToken();
                                    videoObject.feedUrl = jp.getText();
                                } else if (fieldName
                                        .equalsIgnoreCase("runtime")) {
                                    jp.nextToken();
                                    videoObject.setRuntime(jp.getText());
                                    Log.i("parser", "runtime");
                                } else if (fieldName
                                        .equalsIgnoreCase("ad_breaks")) {
                                    jp.nextToken();
                                    videoObject.setAdBreaks(jp.getText());
                                    Log.i("parser", "adBreaks");
                                } else if (fieldName
                                        .equalsIgnoreCase("actionKey")) {
                                    jp.nextToken();
                                    videoObject.setActionKey(jp.getText());
                                    Log.i("parser", "actionKey");
                                } else if (fieldName
                                        .equalsIgnoreCase("age_appropriate_rating")) {
                                    jp.nextToken();
                                    videoObject.setAgeAppropriateRating(jp.getText());
                                    Log.i("parser", "age_appropriate_rating");
                                } else if (fieldName
                                        .equalsIgnoreCase("popularity_rating")) {
                                    jp.nextToken();
                                    // An empty rating is skipped and keeps the object's value. A
                                    // non-numeric one such as "high" makes Integer.valueOf throw,
                                    // and the outer catch then returns null for the whole list.
                                    if (!jp.getText().isEmpty()) {
                                        videoObject.setPopularityRating(Integer.valueOf(jp.getText()));
                                        Log.i("parser", "popularity");
                                    }
                                } else {
                                    jp.nextToken();
                                }
                            }
                            videoObject.toString();
                            videoList.add(videoObject);

                        }

                    }

                } else {
                    // Tokens without a field name that open an object or array are skipped along
                    // with their contents.
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                        jp.skipChildren();
                    } else if (jp.getCurrentToken() == JsonToken
                            .START_ARRAY) {
                        jp.skipChildren();
                    }
                }

            }
            jp.close();

            // videoList is created only when "results" is seen, so a reply without it returns
            // null.
            return videoList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the search filter reply into a List of Object_searchCategories. Every top-level key
     * except "status" and "type" becomes one category, and each name/value pair inside that key's
     * object becomes one child whose name is the key and whose id is the value.
     */
    public Object parseAdvSearchData(String response) {
        String def = "Parser: parseAdvSearchData(): status";
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            if (jObj.getString("status")
                    .equalsIgnoreCase("ok")) {

                if (jObj.length() == 0) {
                    return null;
                } else {
                    List<Object_searchCategories> listCategories = new ArrayList<>();
                    Iterator<String> iterator = jObj.keys();

                    while (iterator.hasNext()) {
                        String jKey = iterator.next();
                        try {
                            String jData = jObj.getString(jKey);
                            // The value is read before the key is tested, so these two keys are
                            // skipped only after getString succeeds for them.
                            if (jKey.equals("status") || jKey.equals("type")) continue;

                            // A value that is not a JSON object throws here. The inner catch drops
                            // only that key and the loop goes on with the rest.
                            JSONObject jTmp = new JSONObject(jData);
                            Iterator<String> childIterator = jTmp.keys();
                            ArrayList<Object_searchCatChild> childList = new ArrayList<>();
                            while (childIterator.hasNext()) {
                                String c_key = childIterator.next();
                                String c_value = jTmp.getString(c_key);
                                Object_searchCatChild child = new Object_searchCatChild();
                                child.name = c_key;
                                child.id = c_value;
                                childList.add(child);
                            }

                            Object_searchCategories category = new Object_searchCategories();
                            // The first letter is upper-cased for display, so "cuisine" becomes
                            // "Cuisine" and a one-letter key "a" becomes "A".
                            if (jKey != null && jKey.length() != 0)
                                jKey = Character.toUpperCase(jKey.charAt(0))
                                        + (jKey.length() > 1 ? jKey.substring(1) : "");
                            category.name = jKey;
                            category.childs = childList;
                            listCategories.add(category);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    return listCategories;
                }
            } else {
                Utilities.logDebug("Parser: parseAdvSearchData(): " +
                        "Failed to get search categories");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an Object_VideoInfo from an "ok" reply, using the "node_data" object for title,
     * description, image and table values and the "infodata" array for the info rows. Every key it
     * reads is required, so any missing one returns null.
     */
    public Object parseVideoInfo(String response) {
        String def = "Parser: parseVideoInfo(): status: ";
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            if (jObj.getString("status")
                    .equalsIgnoreCase("ok")) {

                // An empty node object returns null before any other key is read.
                JSONObject jNodeObj = jObj.getJSONObject("node_data");

                if (jNodeObj.length() == 0) {
                    return null;
                } else {
                    Object_VideoInfo videoInfo = new Object_VideoInfo();
                    videoInfo.title = jNodeObj.getString("title");
                    videoInfo.description = jNodeObj.getString("field_recipe_description_value");
                    videoInfo.imageUrl = jNodeObj.getString("main_picture_url");
                    videoInfo.infoContent = new ArrayList<>();

                    // "infodata" must be present even when empty; each of its elements becomes one
                    // row typed "info" with title, value and logo.
                    JSONArray jsonInfoContentArray = jObj.getJSONArray("infodata");
                    if (jsonInfoContentArray.length() > 0) {

                        for (int i = 0; i < jsonInfoContentArray.length(); i++) {
                            Object_VideoInfoContent infoContent = new Object_VideoInfoContent();

                            JSONObject jCurObj = jsonInfoContentArray.getJSONObject(i);
                            infoContent.title = jCurObj.getString("title");
                            infoContent.content = jCurObj.getString("value");
                            infoContent.type = "info";
                            infoContent.iconUrl = jCurObj.getString("logo");

                            videoInfo.infoContent.add(infoContent);
                        }
                    }

                    // The table keys are fixed display labels. HashMap gives no guaranteed order,
                    // so callers that list them cannot rely on this insertion order.
                    videoInfo.tabularInfoContent = new HashMap<String, String>();
                    videoInfo.tabularInfoContent.put("Preperation Time",
                            jNodeObj.getString("field_prepration_time_value"));
                    videoInfo.tabularInfoContent.put("Cooking Time",
                            jNodeObj.getString("field_cook_time_value"));
                    videoInfo.tabularInfoContent.put("Servings",
                            jNodeObj.getString("field_servings_value"));
                    videoInfo.tabularInfoContent.put("Health Index",
                            jNodeObj.getString("field_health_index_value"));
                    videoInfo.tabularInfoContent.put("Difficulty Level",
                            jNodeObj.getString("field_level_of_difficulty_value"));
                    videoInfo.tabularInfoContent.put("Cuisine",
                            jNodeObj.getString("cuisine"));
                    videoInfo.tabularInfoContent.put("Course",
                            jNodeObj.getString("course"));

                    return videoInfo;
                }
            } else {
                Utilities.logDebug("Parser: parseVideoInfo(): " +
                        "Failed to get video info");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a raw Map of login result strings, or null when the reply cannot be read.
     */
    public Map parseLoginInfo(String response) {
        Map loginData = null;
        String def = "Parser: parseLoginInfo(): status: ";
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            loginData = new HashMap();
            // "uid" and "session-id" are added only for an "ok" status, so callers must test
            // "status" before reading them.
            if (jObj.getString("status")
                    .equalsIgnoreCase("ok")) {
                loginData.put("uid", jObj.getString("uid"));
                loginData.put("session-id", jObj.getString("session-id"));
            }
            // "status" and "msg" are stored for every reply, with "msg" taken from the "message"
            // key. If either key, or a required key of an "ok" reply, is missing, the exception
            // path returns null instead of a partial map.
            loginData.put("status", jObj.getString("status"));
            loginData.put("msg", jObj.getString("message"));
        } catch (Exception e) {
            Utilities.logDebug("Parser: parseLoginInfo(): Exception parsing " +
                    "login data");
            return null;
        }
        return loginData;
    }

    /**
     * True only when "status" reads "true" in any case; any other value, a missing key or invalid
     * JSON gives false. getString also turns a JSON boolean true into the text "true".
     */
    public boolean parseLogoutInfo(String response) {
        String def = "Parser: parseLogoutInfo(): status: ";
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            if (jObj.getString("status")
                    .equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Utilities.logDebug("Parser: parseLogoutInfo(): Exception parsing " +
                    "logout data");
            return false;
        }
    }

    /**
     * Returns the literal string "true" on success and otherwise a message for the user, so
     * callers compare the result with "true". The fixed apology text is used when "description" is
     * empty, missing or the reply is not JSON.
     */
    public String parseAddToFavRsp(String response) {
        String def1 = "Sorry, your request could not be served at the moment. Please try again " +
                "later";
        String def = "Parser: parseAddToFavRsp(): status: ";
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            if (jObj.getString("status").equalsIgnoreCase("true")) {
                return "true";
            } else {
                String msg = jObj.getString("description");
                // An empty description falls back to the fixed text so the user is never shown a
                // blank message.
                return msg.length() == 0 ? def1 : msg;
            }

        } catch (Exception e) {
            Utilities.logDebug("Parser: parseAddToFavRsp(): Exception parsing " +
                    "logout data");
            // A missing "description" on a failure reply also lands here, because getString throws
            // for an absent key.
            return def1;
        }
    }

    /**
     * Same contract as parseAddToFavRsp: the literal "true" on success, otherwise the server's
     * description or the fixed apology text.
     */
    public String parseRemoveFromFavRsp(String response) {
        String def = "Parser: parseRemoveFromFavRsp(): status: ";
        String def1 = "Sorry, your request could not be served at the moment. Please try again " +
                "later";
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            if (jObj.getString("status").equalsIgnoreCase("true")) {
                return "true";
            } else {
                String msg = jObj.getString("description");
                return msg.length() == 0 ? def1 : msg;
            }


        } catch (Exception e) {
            Utilities.logDebug("Parser: parseRemoveFromFavRsp(): Exception " +
                    "parsing logout data");
            return def1;
        }

    }

    /**
     * Same shape as parseLoginInfo. "status" and "msg" are always present, and "uid" and
     * "session-id" are present only for an "ok" reply.
     */
    public Map parseRegistrationInfo(String response) {
        String def = "Parser: parseRegistrationInfo(): status: ";
        Map regData = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject(response);
            Utilities.logDebug(def + jObj.getString("status"));
            if (jObj.getString("status")
                    .equalsIgnoreCase("ok")) {
                regData.put("uid", jObj.getString("uid"));
                regData.put("session-id", jObj.getString("session-id"));

            }
            regData.put("status", jObj.getString("status"));
            regData.put("msg", jObj.getString("message"));

        } catch (Exception e) {
            Utilities.logDebug("Parser: parseRegistrationInfo(): Exception " +
                    "parsing logout data");
            // The map built so far is thrown away, so callers get null rather than a partly filled
            // map.
            return null;
        }
        return regData;
    }

    /**
     * Streams the reply and collects the "title" value of each object in the "results" array as a
     * suggestion string. It returns null for a status other than "ok" or on any error.
     */
    public ArrayList parseSuggestionList(String response) {
        String def = "Parser: parseSuggestionList(): status";
        try {
            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createJsonParser(response);

            jp.nextToken();
            ArrayList<String> suggestions = new ArrayList<>();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();

                if (fieldName != null) {

                    if (fieldName.equalsIgnoreCase("status")) {
                        Utilities.logDebug(def + jp.getText());
                        jp.nextToken();
                        if (jp.getText()
                                .equalsIgnoreCase("ok")) {

                            continue;

                        } else {
                            return null;
                        }
                    }
                    // Only "title" fields are kept; the parser steps onto every other field's
                    // value and moves on. Elements without a title add nothing.
                    if (fieldName.equalsIgnoreCase("results")) {
                        jp.nextToken();
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                if (fieldName.equalsIgnoreCase("title")) {
                                    jp.nextToken();
                                    suggestions.add(jp.getText());
                                } else {
                                    jp.nextToken();
                                }
                            }

                        }

                    }

                } else {
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                        jp.skipChildren();
                    } else if (jp.getCurrentToken() == JsonToken
                            .START_ARRAY) {
                        jp.skipChildren();
                    }
                }

            }
            jp.close();

            // With no "results" field, or an empty one, the list is empty rather than null.
            return suggestions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams a notification reply and fills an Object_Notification from the "data" object, taking
     * "image" for iconUrl and "message" for msg. Visible only within the package.
     */
    Object_Notification parseNotificationRsp(String response) {
        String def = "Parser: parseNotificationRsp(): status";
        try {

            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createJsonParser(response);
            Object_Notification notificationData = null;
            jp.nextToken();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();

                if (fieldName != null) {

                    if (fieldName.equalsIgnoreCase("status")) {
                        Utilities.logDebug(def + jp.getText());
                        jp.nextToken();
                        if (jp.getText()
                                .equalsIgnoreCase("ok")) {

                            continue;

                        } else {

                            return null;
                        }
                    }
                    // The object is created only when "data" appears. Other keys inside it are
                    // stepped over one value token at a time.
                    if (fieldName.equalsIgnoreCase("data")) {
                        notificationData = new Object_Notification();
                        jp.nextToken();
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            fieldName = jp.getCurrentName();

                            if (fieldName.equalsIgnoreCase("image")) {
                                jp.nextToken();
                                notificationData.iconUrl = jp.getText();
                            } else if (fieldName.equalsIgnoreCase("message")) {
                                jp.nextToken();
                                notificationData.msg = jp.getText();
                            } else {
                                jp.nextToken();
                            }

                        }

                    }

                } else {
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                        jp.skipChildren();
                    } else if (jp.getCurrentToken() == JsonToken
                            .START_ARRAY) {
                        jp.skipChildren();
                    }
                }

            }
            jp.close();

            // Null when the reply had no "data" field, when "status" was not "ok", or after any
            // parse error.
            return notificationData;
        } catch (Exception e) {
            Utilities.logDebug("TimeAlarm: exception");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a reply whose "channels" value is a JSON object keyed by channel id rather than an
     * array. Each value becomes one ObjectCategories; missing fields become empty strings.
     */
    public Object parseCategoriesForTv(String response) {
        String def = "Parser: parseCategories():";
        try {
            JSONObject jsonObject = new JSONObject(response);
            Utilities.logDebug(def + jsonObject
                    .getString("status"));
            if (jsonObject.getString("status")
                    .equalsIgnoreCase("ok")) {
                Utilities.logDebug(def + " length:" + jsonObject.getString
                        ("channels")
                        .length());
                // getJSONObject throws when "channels" is absent or is an array, and the catch
                // below returns null.
                JSONObject channelsObj = jsonObject.getJSONObject("channels");

                if (channelsObj == null) {
                    return null;
                } else {
                    Iterator<String> keys = channelsObj.keys();
                    String defString = "Parser: ParseCategories: ";
                    List<ObjectCategories> categoryList = new ArrayList<>();

                    while (keys.hasNext()) {
                        // Any value that is not an object throws and discards the whole list. An
                        // empty "channels" object gives an empty list rather than null.
                        JSONObject tmp = channelsObj.getJSONObject(keys.next());
                        ObjectCategories category = new ObjectCategories();

                        category.title = tmp.optString("title");
                        category.description = tmp.optString("description");
                        category.feed = tmp.optString("feed");
                        category.feedType = tmp.optString("feedType");

                        Utilities.logDebug(defString +
                                "addign cat: " + category.title);
                        categoryList.add(category);
                    }

                    return categoryList;

                }
            } else {
                Utilities.logDebug(def +
                        " Failed to get correct data");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Maps a single-video reply onto an ObjectVideo. Invalid JSON gives an empty ObjectVideo
     * instead of null or an exception, so callers cannot spot a failed parse by a null check.
     */
    public ObjectVideo parseVideo(String response) throws Exception {
        JSONObject jObject;
        try {
            jObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            // The empty object returned here has none of the setters below applied.
            ObjectVideo objectVideo = new ObjectVideo();
            return objectVideo;
        }

        // Same mapping as parseVideoObject with these differences: video_url is not trimmed, and
        // actionkey, episode, series_name, season and content_genre are not read.
        ObjectVideo videoObject = new ObjectVideo();
        videoObject.setTitle(jObject.optString("title", ""));
        videoObject.setPublisher(jObject.optString("publisher", ""));
        videoObject.setUid(jObject.optInt("uid"));
        videoObject.setDescription(jObject.optString("description"));
        videoObject.setUrl(jObject.optString("url"));
        videoObject.setHdImageUrl(jObject.optString("hd_image"));
        videoObject.setSdImageUrl(jObject.optString("sd_image"));
        videoObject.setXhdImageUrl(jObject.optString("xhd_image"));
        videoObject.setVideoUrl(jObject.optString("video_url"));
        videoObject.setStreamFormat(jObject.optString("streamFormat"));
        videoObject.setRuntime(jObject.optString("runtime"));
        videoObject.setAdBreaks((jObject.optString("ad_breaks", "").equalsIgnoreCase("null")) ? "" : jObject.optString("ad_breaks", ""));
        videoObject.setAgeAppropriateRating(jObject.optString("age_appropriate_rating"));
        videoObject.setPopularityRating(jObject.optInt("popularity_rating"));
        videoObject.setType(jObject.optString("content_type"));
        videoObject.setFeedUrl(jObject.optString("feed"));
        videoObject.setFeedType(jObject.optString("feed_type"));
        videoObject.setId(jObject.optString("video_id"));
        videoObject.setCcPath(jObject.optString("cc_path"));

        return videoObject;
    }

    // AdSdk object parse
    private void parseAdSdk(JSONObject jsonObject) {
        // Rebuilds GlobalObject.adSdkList from the "adsdk" object inside the ad SDK block. Each
        // keyed entry that has a non-empty URL after macro substitution and type "video" becomes
        // one AdSdkInfo.
        if (jsonObject == null) return;
        JSONObject jAdsdkObj = jsonObject.optJSONObject("adsdk");
        // Returning before the clear keeps the previous list when the reply has no "adsdk" object.
        if (jAdsdkObj == null) return;
        // The list is cleared before filling, so it holds only entries from this reply and
        // repeated config parses do not pile up duplicates.
        GlobalObject.adSdkList.clear();
        Iterator<String> iterator = jAdsdkObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject jCurObj = jAdsdkObj.optJSONObject(key);
            if (jCurObj == null) continue;
            AdSdkInfo info = new AdSdkInfo();
            info.setName(jCurObj.optString("name", ""));
            info.setType(jCurObj.optString("type", ""));
            Log.d(TAG, "parseAdSdk: before  " + jCurObj.optString("url", ""));
            // The raw URL goes through Utilities.getUpdatedUrl with the device macro map; the
            // result is what the emptiness filter below tests.
            info.setUrl(Utilities.getUpdatedUrl(jCurObj.optString("url", ""), GlobalObject.deviceMacroMAP));
            info.setPriority(jCurObj.optInt("priority", 0));
            info.setProvider(jCurObj.optString("provider", ""));

            Log.d(TAG, "parseAdSdk: after  " + info.getUrl());
            // The type match ignores case, so "Video" is kept while "banner" or an empty type is
            // dropped.
            if ((!StringUtils.isEmpty(info.getUrl())) && info.getType().equalsIgnoreCase("video")) {
                GlobalObject.adSdkList.add(info);
            }
        }

        // Sorts in reverse of AdSdkInfo's natural ordering, so whatever compareTo ranks highest
        // comes first.
        Collections.sort(GlobalObject.adSdkList, Collections.reverseOrder());
        Log.d(TAG, "parseAdSdk: " + GlobalObject.adSdkList);
    }

}

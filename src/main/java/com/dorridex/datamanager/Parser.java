/*
 * Turns JSON response text into app model objects: category lists, video lists, search categories,
 * video details, login and favourite results, suggestions and notifications. Each method takes the
 * raw JSON string and reads it with org.json, Gson or the Jackson streaming parser. Most of them
 * return null when the text cannot be parsed or its status is not accepted. Parser keeps no state
 * of its own. However, parseRootCategories hands its appConfig block to parseAppConfigParams,
 * which, together with parseAdSdk, writes settings into static fields of GlobalObject that outlive
 * the call. Video entries from parseVods and parseTrendingList share one key mapping in
 * parseVideoObject.
 */
package com.dorridex.datamanager;

import android.util.Log;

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
import com.lorvinix.model.ObjectVideo;

public class Parser {

    public Parser() {
    }

    /**
     * Tag for the android.util.Log calls below; the other messages go through Utilities.logDebug
     * with their own text prefix.
     */
    private static final String TAG = "Parser";

    /**
     * Reads the status/channels format, and succeeds only when "status" is "ok" in any case and
     * "channels" is a non-empty array. Each entry needs name, description, feed and feedType,
     * because one missing key makes getString throw and the whole call return null. The list comes
     * back typed as Object, so callers must cast it.
     */
    public Object parseRootCategoriesOld(String jsonData) {
        ArrayList<ObjectCategories> catList = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseCategories():" + jObject.getString("status"));
            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                // The logged length is the character count of the channels value as text, not the
                // number of entries.
                Utilities.logDebug("Parser: parseCategories(): length:" + jObject.getString("channels").length());
                JSONArray jArray = jObject.getJSONArray("channels");
                // An empty array gives null rather than an empty list, so callers cannot tell it
                // apart from a failure.
                if (jArray.length() == 0)
                    return null;
                catList = new ArrayList<ObjectCategories>();
                for (int i = 0; i < jArray.length(); i++) {
                    ObjectCategories cat = new ObjectCategories();
                    // Each entry's "name" becomes the title, whereas the newer format read by
                    // parseRootCategories uses "title".
                    cat.title = jArray.getJSONObject(i).getString("name");
                    cat.description = jArray.getJSONObject(i).getString("description");
                    cat.feed = jArray.getJSONObject(i).getString("feed");
                    cat.feedType = jArray.getJSONObject(i).getString("feedType");
                    Utilities.logDebug("Parser: ParseCategories: addign cat: " + cat.title);
                    catList.add(cat);
                }
                return catList;
            } else {
                Utilities.logDebug("Parser: parseCategories(): Failed to get correct data");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the format with a top-level "categories" array and an optional "appConfig" object.
     * Fields are read with optString, so an entry missing a field gets "" for it instead of
     * failing the list. Only bad JSON, a missing "categories" array or an entry that is not an
     * object gives null.
     */
    public Object parseRootCategories(String jsonData) {
        ArrayList<ObjectCategories> catList = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            // Config is applied before the categories are read, so GlobalObject settings change
            // even when the category part turns out empty or malformed. A missing appConfig makes
            // parseAppConfigParams return at once.
            parseAppConfigParams(jObject.optJSONObject("appConfig"));
            JSONArray jArray = jObject.getJSONArray("categories");
            if (jArray.length() == 0)
                return null;
            catList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                ObjectCategories cat = new ObjectCategories();
                cat.title = jArray.getJSONObject(i).optString("title");
                cat.description = jArray.getJSONObject(i).optString("description");
                cat.feed = jArray.getJSONObject(i).optString("feed");
                cat.feedType = jArray.getJSONObject(i).optString("feedType");
                Utilities.logDebug("Parser: ParseCategories: addign cat: " + cat.title);
                catList.add(cat);
            }
            return catList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the "subcategories" array and hands it to Gson, which fills ObjectCategories through
     * its reflective field mapping instead of the key-by-key copying the other category methods
     * do. A missing or empty array gives null.
     */
    public Object parseCategories(String jsonData) {
        ArrayList<ObjectCategories> catList = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseCategories(): length:" + jObject.getString("subcategories").length());
            JSONArray jArray = jObject.getJSONArray("subcategories");
            if (jArray.length() == 0)
                return null;
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds ObjectCategories objects rather than plain maps.
            Type listType = new TypeToken<List<ObjectCategories>>() {
            }.getType();
            // The array is turned back into JSON text for Gson. A Gson mapping error is not a
            // JSONException, so it is not caught here and reaches the caller.
            catList = new Gson().fromJson(String.valueOf(jArray), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return catList;
    }

    /**
     * Reads the same status/channels format as parseRootCategoriesOld, except that an entry whose
     * name equals "Suggested Channels" in any case is left out. If every entry is left out, the
     * result is an empty list, not null.
     */
    public Object parseCategoriesOld(String jsonData) {
        ArrayList<ObjectCategories> catList = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseCategories():" + jObject.getString("status"));
            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug("Parser: parseCategories(): length:" + jObject.getString("channels").length());
                JSONArray jArray = jObject.getJSONArray("channels");
                if (jArray.length() == 0)
                    return null;
                catList = new ArrayList<ObjectCategories>();
                for (int i = 0; i < jArray.length(); i++) {
                    ObjectCategories cat = new ObjectCategories();
                    cat.title = jArray.getJSONObject(i).getString("name");
                    // The title is read before this test, so even a skipped entry must have a
                    // "name" key or the whole parse returns null.
                    if (!cat.title.equalsIgnoreCase("Suggested Channels")) {
                        cat.description = jArray.getJSONObject(i).getString("description");
                        cat.feed = jArray.getJSONObject(i).getString("feed");
                        cat.feedType = jArray.getJSONObject(i).getString("feedType");
                        Utilities.logDebug("Parser: ParseCategories: addign cat: " + cat.title);
                        catList.add(cat);
                    }
                }
            } else {
                Utilities.logDebug("Parser: parseCategories(): Failed to get correct data");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return catList;
    }


    /**
     * Applies the server's appConfig block to GlobalObject. The "adsdklist" part goes to
     * parseAdSdk first, then the "config" object sets session, login, display and ad settings. A
     * null argument or a missing config leaves those settings unchanged.
     */
    public void parseAppConfigParams(JSONObject jObject) {
        if (jObject == null)
            return;

        parseAdSdk(jObject.optJSONObject("adsdklist"));

        jObject = jObject.optJSONObject("config");
        if (jObject != null) {
            try {
                // optString turns a JSON null into the text "null", which is mapped here to an
                // empty session id; a missing key also gives "".
                GlobalObject.sessionId = jObject.optString("sessionid", "").equalsIgnoreCase("null") ? "" : jObject.optString("sessionid", "");
                // Flags of this kind are true only for the text "true" in any case; a missing key,
                // "1" or "yes" all give false.
                GlobalObject.enableLogin = jObject.optString("enableLogin").equalsIgnoreCase("true");
                // This flag and searchStr below get fixed values on every config load, whatever
                // the JSON holds.
                GlobalObject.isEnableClePoint = false;
                GlobalObject.playlistSwitchingStrategy = jObject.optString("playlistSwitchingStrategy");
                GlobalObject.searchStr = "a";
                // "Guest" is used only when the key is absent; a JSON null gives the text "null".
                GlobalObject.uname = jObject.optString("username", "Guest");
                GlobalObject.showVideoInfo = jObject.optString("showvideoinfo").equalsIgnoreCase("true");
                GlobalObject.showadvancedsearch = jObject.optString("showadvancedsearch").equalsIgnoreCase("true");
                GlobalObject.showAds = jObject.optString("adActivation").equalsIgnoreCase("true");
                GlobalObject.enableMidRollAd = jObject.optString("enableMidAd").equalsIgnoreCase("true");
                // Each numeric setting falls back to a default when blank (0 here, 1 for the two
                // roll sizes), but non-numeric text such as "3.5" makes parseInt throw. The catch
                // then skips every later assignment. For example, with midrollsize "two",
                // midAdTimeInterval is set while nonMidRollSize, uid, adProbability,
                // firstAdInterval, adInterval and midAdRepeatMode keep their old values.
                GlobalObject.midAdTimeInterval = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("midAdTimeInterval")) ? jObject.optString("midAdTimeInterval") : "0");

                GlobalObject.midRollSize = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("midrollsize")) ? jObject.optString("midrollsize") : "1");
                GlobalObject.nonMidRollSize = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("nonmidrollsize")) ? jObject.optString("nonmidrollsize") : "1");
                GlobalObject.uid = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("uid")) ? jObject.optString("uid") : "0");

                GlobalObject.adProbability = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("adProbability")) ? jObject.optString("adProbability") : "0");
                GlobalObject.firstAdInterval = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("firstadInterval")) ? jObject.optString("firstadInterval") : "0");

                GlobalObject.adInterval = Integer.parseInt(StringUtils.isNotBlank(jObject.optString("adInterval")) ? jObject.optString("adInterval") : "0");
                GlobalObject.midAdRepeatMode = jObject.optString("midAdRepeatMode").equalsIgnoreCase("true") ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Reads a video list in which "status" must be "ok" (a missing status counts as failure) and
     * "results" must be an array, else the result is null. Each element goes through
     * parseVideoObject. An element that is not a JSON object comes back from optJSONObject as null
     * and makes parseVideoObject throw, so the whole result becomes null rather than a shorter
     * list.
     */
    public ArrayList<ObjectVideo> parseVods(String jsonData) {

        ArrayList<ObjectVideo> VodsList = null;

        try {
            JSONObject jObject = new JSONObject(jsonData);

            if (!jObject.optString("status", "").equalsIgnoreCase("ok"))
                return null;

            JSONArray jArray = jObject.optJSONArray("results");
            Log.d(TAG, "parseVods: " + jArray);
            if (jArray == null)
                return null;

            // An empty results array reaches here and yields an empty list, unlike the category
            // readers, which return null for it.
            VodsList = new ArrayList<>();

            try {
                for (int i = 0; i < jArray.length(); i++) {
                    ObjectVideo vod = parseVideoObject(jArray.optJSONObject(i));
                    VodsList.add(vod);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return VodsList;
    }


    /**
     * Maps one video JSON object onto ObjectVideo with opt getters, so absent keys give "" for
     * text and 0 for uid and popularity_rating instead of failing. The object itself must not be
     * null.
     */
    private ObjectVideo parseVideoObject(JSONObject object) {
        ObjectVideo vod = new ObjectVideo();
        vod.setTitle(object.optString("title", ""));
        vod.setPublisher(object.optString("publisher", ""));
        vod.setUid(object.optInt("uid"));
        vod.setDescription(object.optString("description"));

        vod.setUrl(object.optString("url"));
        vod.setHdImageUrl(object.optString("hd_image"));
        vod.setSdImageUrl(object.optString("sd_image"));
        vod.setXhdImageUrl(object.optString("xhd_image"));
        // Only the playable URL is trimmed of surrounding whitespace; parseVideo stores it
        // untrimmed.
        vod.setVideoUrl(object.optString("video_url").trim());

        vod.setStreamFormat(object.optString("streamFormat"));
        vod.setRuntime(object.optString("runtime"));
        // A JSON null for ad_breaks comes back from optString as the text "null" and is stored as
        // "", so callers see one empty value for both absent and null breaks.
        vod.setAdBreaks((object.optString("ad_breaks", "").equalsIgnoreCase("null")) ? "" : object.optString("ad_breaks", ""));
        vod.setAgeAppropriateRating(object.optString("age_appropriate_rating"));
        vod.setPopularityRating(object.optInt("popularity_rating"));
        vod.setType(object.optString("content_type"));
        vod.setFeedUrl(object.optString("feed"));
        vod.setFeedType(object.optString("feed_type"));
        vod.setId(object.optString("video_id"));
        vod.setActionKey(object.optString("actionkey"));
        vod.setCcPath(object.optString("cc_path"));

        // isNull is true for a missing key as well as for a JSON null, so episode, series name and
        // season are null in both cases and hold text only when a value is present. content_genre
        // instead falls back to "".
        vod.setEpisodeNo(object.isNull("episode") ? null : object.optString("episode", ""));
        vod.setSeriesName(object.isNull("series_name") ? null : object.optString("series_name", ""));
        vod.setContentGenre(object.optString("content_genre", ""));
        vod.setSeasonNo(object.isNull("season") ? null : object.optString("season", ""));
        return vod;
    }

    /**
     * Reads a list nested as feed.items and maps each item with parseVideoObject. Any failure,
     * including a missing feed or items key or an item that is not an object, returns null. An
     * empty items array returns an empty list.
     */
    public ArrayList<ObjectVideo> parseTrendingList(String jsonData) {
        ArrayList<ObjectVideo> VodsList = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            JSONObject feedObject = jObject.getJSONObject("feed");
            JSONArray jArray = feedObject.getJSONArray("items");

            if (jArray == null)
                return null;

            VodsList = new ArrayList<>();

            try {
                for (int i = 0; i < jArray.length(); i++) {
                    ObjectVideo vod = parseVideoObject(jArray.getJSONObject(i));
                    VodsList.add(vod);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return VodsList;
    }

    /**
     * Streams the status/results format with the Jackson parser and copies a fixed set of keys,
     * matched in any case, into ObjectVideo fields. Returns null on bad JSON, on a status other
     * than "ok", or when no "results" field is met.
     */
    public ArrayList<ObjectVideo> parseVodsOld(String jsonData) {

        ArrayList<ObjectVideo> VodsList = null;

        try {
            JsonFactory jfactory = new JsonFactory();
            JsonParser jParser = jfactory.createJsonParser(jsonData);

            // The first token is the opening brace; the loop then walks the top-level tokens until
            // a closing brace.
            jParser.nextToken();
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jParser.getCurrentName();
                // A field-name token names the value that follows. The handled branches call
                // nextToken themselves, so that value is consumed before the loop advances again.
                if (fieldname != null) {
                    if (fieldname.equalsIgnoreCase("status")) {
                        Utilities.logDebug("Parser: parseVods(): status" + jParser.getText());
                        jParser.nextToken();
                        // Any status but "ok" ends the parse at once with null, even if results
                        // were already collected.
                        if (!jParser.getText().equalsIgnoreCase("ok"))
                            return null;
                    } else if (fieldname.equalsIgnoreCase("results")) {

                        VodsList = new ArrayList<ObjectVideo>();
                        ObjectVideo vod;
                        // Moves onto the array's opening bracket, so each pass of the loop below
                        // starts on one element's opening brace.
                        jParser.nextToken();
                        while (jParser.nextToken() != JsonToken.END_ARRAY) {
                            vod = new ObjectVideo();
                            // Every field, known or not, has its value consumed with exactly one
                            // nextToken, so element values are expected to be scalars.
                            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                                String subfield = jParser.getCurrentName();
                                if (subfield.equalsIgnoreCase("id")) {               // id is skipped
                                    jParser.nextToken();
                                } else if (subfield.equalsIgnoreCase("title")) {
                                    jParser.nextToken();
                                    vod.title = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("type")) {
                                    jParser.nextToken();
                                    vod.type = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("author")) {
                                    jParser.nextToken();
                                    vod.author = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("sd_image")) {        // image
                                    jParser.nextToken();
                                    vod.imageUrl = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("node_id")) {        // node id
                                    jParser.nextToken();
                                    vod.nodeId = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("video_url")) {   // url
                                    jParser.nextToken();
                                    vod.url = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("video_hls_url")) {
                                    jParser.nextToken();
                                    vod.hlsUrl = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("video_format")) {
                                    jParser.nextToken();
                                    vod.video_format = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("feed")) {    // feed
                                    jParser.nextToken();
                                    vod.webUrl = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("feed_url")) {   // feedUrl
                                    jParser.nextToken();
                                    vod.feedUrl = jParser.getText();
                                } else if (subfield.equalsIgnoreCase("runtime")) {
                                    jParser.nextToken();
                                    vod.setRuntime(jParser.getText());
                                    Log.i("parser", "runtime");
                                } else if (subfield.equalsIgnoreCase("ad_breaks")) {
                                    jParser.nextToken();
                                    vod.setAdBreaks(jParser.getText());
                                    Log.i("parser", "adBreaks");
                                } else if (subfield.equalsIgnoreCase("actionKey")) {
                                    jParser.nextToken();
                                    vod.setActionKey(jParser.getText());
                                    Log.i("parser", "actionKey");
                                } else if (subfield.equalsIgnoreCase("age_appropriate_rating")) {
                                    jParser.nextToken();
                                    vod.setAgeAppropriateRating(jParser.getText());
                                    Log.i("parser", "age_appropriate_rating");
                                } else if (subfield.equalsIgnoreCase("popularity_rating")) {
                                    jParser.nextToken();
                                    // An empty value leaves the rating unset. Non-numeric text,
                                    // however, makes Integer.valueOf throw, and the catch below
                                    // returns null for the whole list.
                                    if (!jParser.getText().isEmpty()) {
                                        vod.setPopularityRating(Integer.valueOf(jParser.getText()));
                                        Log.i("parser", "popularity");
                                    }
                                } else {
                                    jParser.nextToken();
                                }
                            } // inner while end
                            vod.toString();
                            VodsList.add(vod);
                        } // main while end
                    }
                } else if (jParser.getCurrentToken() == JsonToken.START_OBJECT) {
                    jParser.skipChildren();
                } else if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    jParser.skipChildren();
                }
            }
            jParser.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return VodsList;
    }

    /**
     * Turns an object of search groups into Object_searchCategories. Each top-level key except
     * "status" and "type" becomes a category, and the key/value pairs of its object become
     * children, with the key as name and the value text as id. For example,
     * {"status":"ok","genre":{"drama":"7"}} gives one category "Genre" with the child drama/7.
     * Returns null on bad JSON, a missing status or a status other than "ok".
     */
    public Object parseAdvSearchData(String jsonData) {
        ArrayList<Object_searchCategories> advSearchCategories = null;
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseAdvSearchData(): status" + jobject.getString("status"));
            if (jobject.getString("status").equalsIgnoreCase("ok")) {

                if (jobject.length() == 0)
                    return null;

                advSearchCategories = new ArrayList<Object_searchCategories>();

                Iterator<String> iter = jobject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // A failure for one key drops only that key. A value that is not an object,
                    // for example, makes new JSONObject throw, the error is printed, and the loop
                    // moves on to the next group.
                    try {
                        String value = jobject.getString(key);
                        if (key.equals("status") || key.equals("type"))
                            continue;
                        JSONObject childObject = new JSONObject(value);
                        Iterator<String> childIter = childObject.keys();
                        ArrayList<Object_searchCatChild> subCat = new ArrayList<Object_searchCatChild>();
                        while (childIter.hasNext()) {
                            String childName = childIter.next();
                            String childId = childObject.getString(childName);
                            Object_searchCatChild subChild = new Object_searchCatChild();
                            subChild.name = childName;
                            subChild.id = childId;
                            subCat.add(subChild);
                        }
                        Object_searchCategories cat = new Object_searchCategories();
                        // capitalise the first letter of the category name
                        if (key != null && key.length() != 0) {
                            // For "genre" this yields "Genre". A one-character key such as "a"
                            // takes the else branch and becomes "A", and the rest of a longer key
                            // keeps its case.
                            char first = Character.toUpperCase(key.charAt(0));
                            if (key.length() > 1) {
                                key = first + key.substring(1);
                            } else {
                                key = first + "";
                            }
                        }
                        cat.name = key;
                        cat.childs = subCat;
                        advSearchCategories.add(cat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } // while end
            } else {
                Utilities.logDebug("Parser: parseAdvSearchData(): Failed to get search categories");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return advSearchCategories;
    }


    /**
     * Builds an Object_VideoInfo from "node_data" and "infodata". Every listed key is read with
     * getString, so one missing key makes the whole call return null. An empty node_data object
     * also gives null, while an empty infodata array just leaves infoContent empty.
     */
    public Object parseVideoInfo(String jsonData) {
        Object_VideoInfo videoInfo = null;
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseVideoInfo(): status: " + jobject.getString("status"));
            if (jobject.getString("status").equalsIgnoreCase("ok")) {

                JSONObject node_obj = jobject.getJSONObject("node_data");
                if (node_obj.length() == 0)
                    return null;

                videoInfo = new Object_VideoInfo();
                videoInfo.title = node_obj.getString("title");
                videoInfo.description = node_obj.getString("field_recipe_description_value");
                videoInfo.imageUrl = node_obj.getString("main_picture_url");
                videoInfo.infoContent = new ArrayList<Object_VideoInfoContent>();

                JSONArray jArray = jobject.getJSONArray("infodata");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        Object_VideoInfoContent content = new Object_VideoInfoContent();
                        JSONObject obj_inner = jArray.getJSONObject(i);
                        content.title = obj_inner.getString("title");
                        content.content = obj_inner.getString("value");
                        // Every entry from infodata gets the fixed type "info".
                        content.type = "info";
                        content.iconUrl = obj_inner.getString("logo");
                        videoInfo.infoContent.add(content);
                    }
                }

                // The seven labels are HashMap keys, so callers that iterate the map get them in
                // no fixed order.
                videoInfo.tabularInfoContent = new HashMap<String, String>();
                videoInfo.tabularInfoContent.put("Preperation Time", node_obj.getString("field_prepration_time_value"));
                videoInfo.tabularInfoContent.put("Cooking Time", node_obj.getString("field_cook_time_value"));
                videoInfo.tabularInfoContent.put("Servings", node_obj.getString("field_servings_value"));
                videoInfo.tabularInfoContent.put("Health Index", node_obj.getString("field_health_index_value"));
                videoInfo.tabularInfoContent.put("Difficulty Level", node_obj.getString("field_level_of_difficulty_value"));
                videoInfo.tabularInfoContent.put("Cuisine", node_obj.getString("cuisine"));
                videoInfo.tabularInfoContent.put("Course", node_obj.getString("course"));

            } else {
                Utilities.logDebug("Parser: parseVideoInfo(): Failed to get video info");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return videoInfo;
    }

    /**
     * Returns a raw map that always holds "status" and "msg", with "uid", "session-id" and "name"
     * added only when status is "ok". Any missing key among those read, or bad JSON, yields null
     * instead of a partial map.
     */
    public Map parseLoginInfo(String jsonData) {
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseLoginInfo(): status: " + jobject.getString("status"));
            Map param = new HashMap<String, String>();

            if (jobject.getString("status").equalsIgnoreCase("ok")) {
                param.put("uid", jobject.getString("uid"));
                param.put("session-id", jobject.getString("session-id"));
                param.put("name", jobject.getString("name"));
            }
            param.put("status", jobject.getString("status"));
            param.put("msg", jobject.getString("message"));

            return param;
        } catch (Exception e) {
            Utilities.logDebug("Parser: parseLoginInfo(): Exception parsing login data");
            return null;
        }
    }

    /**
     * Logout succeeds only when status is the text "true" in any case, unlike login, which tests
     * for "ok". Bad JSON or a missing status gives false.
     */
    public boolean parseLogoutInfo(String jsonData) {
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseLogoutInfo(): status: " + jobject.getString("status"));
            return (jobject.getString("status").equalsIgnoreCase("true") ? true : false);
        } catch (Exception e) {
            Utilities.logDebug("Parser: parseLogoutInfo(): Exception parsing logout data");
            return false;
        }
    }

    /**
     * Returns the literal string "true" on success. Otherwise it returns the server's description,
     * or a fixed apology text when that description is empty or anything fails, so callers tell
     * success apart only by comparing with "true".
     */
    public String parseAddToFavRsp(String jsonData) {
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseAddToFavRsp(): status: " + jobject.getString("status"));

            if (jobject.getString("status").equalsIgnoreCase("true"))
                return "true";
            else {
                String msg = (jobject.getString("description"));
                if (msg.length() == 0)
                    return "Sorry, your request could not be served at the moment. Please try again later";
                else return msg;
            }
        } catch (Exception e) {
            Utilities.logDebug("Parser: parseAddToFavRsp(): Exception parsing logout data");
            return "Sorry, your request could not be served at the moment. Please try again later";
        }
    }

    /**
     * Follows the same contract as parseAddToFavRsp, applied to the remove response.
     */
    public String parseRemoveFromFavRsp(String jsonData) {
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseRemoveFromFavRsp(): status: " + jobject.getString("status"));

            if (jobject.getString("status").equalsIgnoreCase("true"))
                return "true";
            else {
                String msg = (jobject.getString("description"));
                if (msg.length() == 0)
                    return "Sorry, your request could not be served at the moment. Please try again later";
                else return msg;
            }
        } catch (Exception e) {
            Utilities.logDebug("Parser: parseRemoveFromFavRsp(): Exception parsing logout data");
            return "Sorry, your request could not be served at the moment. Please try again later";
        }
    }

    /**
     * Works like parseLoginInfo but without "name": "uid" and "session-id" are added only for
     * status "ok", "status" and "msg" always, and any read failure gives null.
     */
    public Map parseRegistrationInfo(String jsonData) {
        Map param = new HashMap<String, String>();
        try {
            JSONObject jobject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseRegistrationInfo(): status: " + jobject.getString("status"));
            if (jobject.getString("status").equalsIgnoreCase("ok")) {
                param.put("uid", jobject.getString("uid"));
                param.put("session-id", jobject.getString("session-id"));
            }
            param.put("status", jobject.getString("status"));
            param.put("msg", jobject.getString("message"));
            return param;
        } catch (Exception e) {
            Utilities.logDebug("Parser: parseRegistrationInfo(): Exception parsing logout data");
            return null;
        }
    }

    /**
     * Collects the "title" of each element in "results" as plain strings, using the same streaming
     * walk as parseVodsOld. A status other than "ok" or bad JSON gives null. A response without
     * results gives an empty list, because the list is created up front.
     */
    public ArrayList parseSuggestionList(String jsonData) {
        ArrayList suggestions = new ArrayList();

        try {
            JsonFactory jfactory = new JsonFactory();
            JsonParser jParser = jfactory.createJsonParser(jsonData);

            jParser.nextToken();
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jParser.getCurrentName();
                if (fieldname != null) {
                    if (fieldname.equalsIgnoreCase("status")) {
                        Utilities.logDebug("Parser: parseSuggestionList(): status" + jParser.getText());
                        jParser.nextToken();
                        if (!jParser.getText().equalsIgnoreCase("ok"))
                            return null;
                    } else if (fieldname.equalsIgnoreCase("results")) {
                        jParser.nextToken();
                        // Each element is walked field by field and only its "title" value is
                        // kept, so an element without one adds nothing.
                        while (jParser.nextToken() != JsonToken.END_ARRAY) {
                            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                                String subfield = jParser.getCurrentName();
                                if (subfield.equalsIgnoreCase("title")) {
                                    jParser.nextToken();
                                    suggestions.add(jParser.getText());
                                } else {
                                    jParser.nextToken();
                                }
                            } // inner while end
                        } // main while end
                    }
                } else if (jParser.getCurrentToken() == JsonToken.START_OBJECT) {
                    jParser.skipChildren();
                } else if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    jParser.skipChildren();
                }
            }
            jParser.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return suggestions;
    }

    /**
     * Reads the "data" object of a status/data response into an Object_Notification, copying
     * "image" to iconUrl and "message" to msg. Returns null when status is not "ok", on bad JSON,
     * or when no "data" field appears.
     */
    Object_Notification parseNotificationRsp(String jsonData) {
        Object_Notification msg = null;
        try {
            JsonFactory jfactory = new JsonFactory();
            JsonParser jParser = jfactory.createJsonParser(jsonData);

            jParser.nextToken();
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jParser.getCurrentName();
                if (fieldname != null) {
                    if (fieldname.equalsIgnoreCase("status")) {
                        Utilities.logDebug("Parser: parseNotificationRsp(): status" + jParser.getText());
                        jParser.nextToken();
                        if (!jParser.getText().equalsIgnoreCase("ok"))
                            return null;
                    } else if (fieldname.equalsIgnoreCase("data")) {
                        msg = new Object_Notification();
                        jParser.nextToken();
                        // Each data field has its value consumed with one nextToken, so those
                        // values are expected to be scalars; unknown fields are stepped over.
                        while (jParser.nextToken() != JsonToken.END_OBJECT) {
                            String subfield = jParser.getCurrentName();
                            if (subfield.equalsIgnoreCase("image")) {
                                jParser.nextToken();
                                msg.iconUrl = jParser.getText();
                            } else if (subfield.equalsIgnoreCase("message")) {
                                jParser.nextToken();
                                msg.msg = jParser.getText();
                            } else {
                                jParser.nextToken();
                            }
                        } // inner while end
                    }
                } else if (jParser.getCurrentToken() == JsonToken.START_OBJECT) {
                    jParser.skipChildren();
                } else if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    jParser.skipChildren();
                }
            }
            jParser.close();
        } catch (Exception e) {
            Utilities.logDebug("TimeAlarm: exception");
            e.printStackTrace();
            return null;
        }
        return msg;
    }

    /**
     * Uses the same status check as the other channel readers, but here "channels" is an object
     * keyed per channel. Each value is read as a category with optString fields, and the keys
     * themselves are dropped. The result follows the key iteration order of JSONObject.
     */
    public Object parseCategoriesForTv(String jsonData) {
        ArrayList<ObjectCategories> catList = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            Utilities.logDebug("Parser: parseCategories():" + jObject.getString("status"));
            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug("Parser: parseCategories(): length:" + jObject.getString("channels").length());
                JSONObject jObjChannels = jObject.getJSONObject("channels");
                if (jObjChannels == null)
                    return null;
                Iterator<String> iter = jObjChannels.keys();
                catList = new ArrayList<ObjectCategories>();
                while (iter.hasNext()) {
                    // A value that is not an object makes getJSONObject throw, and the whole
                    // result becomes null.
                    JSONObject jObjChannel = jObjChannels.getJSONObject(iter.next());
                    ObjectCategories cat = new ObjectCategories();
                    cat.title = jObjChannel.optString("title");
                    cat.description = jObjChannel.optString("description");
                    cat.feed = jObjChannel.optString("feed");
                    cat.feedType = jObjChannel.optString("feedType");
                    Utilities.logDebug("Parser: ParseCategories: addign cat: " + cat.title);
                    catList.add(cat);
                }
            } else {
                Utilities.logDebug("Parser: parseCategories(): Failed to get correct data");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return catList;
    }


    /**
     * Maps a single video object found at the top level of the text. Unparseable text gives an
     * empty ObjectVideo rather than null or an exception. Unlike parseVideoObject, it leaves out
     * actionkey, episode, season, series name and genre, and does not trim video_url.
     */
    public ObjectVideo parseVideo(String jsonData) throws Exception {
        ObjectVideo vod = null;
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(jsonData);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return new ObjectVideo();
        }
        vod = new ObjectVideo();
        vod.setTitle(jObject.optString("title", ""));
        vod.setPublisher(jObject.optString("publisher", ""));
        vod.setUid(jObject.optInt("uid"));
        vod.setDescription(jObject.optString("description"));
        vod.setUrl(jObject.optString("url"));
        vod.setHdImageUrl(jObject.optString("hd_image"));
        vod.setSdImageUrl(jObject.optString("sd_image"));
        vod.setXhdImageUrl(jObject.optString("xhd_image"));
        vod.setVideoUrl(jObject.optString("video_url"));
        vod.setStreamFormat(jObject.optString("streamFormat"));
        vod.setRuntime(jObject.optString("runtime"));
        vod.setAdBreaks((jObject.optString("ad_breaks", "").equalsIgnoreCase("null")) ? "" : jObject.optString("ad_breaks", ""));
        vod.setAgeAppropriateRating(jObject.optString("age_appropriate_rating"));
        vod.setPopularityRating(jObject.optInt("popularity_rating"));
        vod.setType(jObject.optString("content_type"));
        vod.setFeedUrl(jObject.optString("feed"));
        vod.setFeedType(jObject.optString("feed_type"));
        vod.setId(jObject.optString("video_id"));
        vod.setCcPath(jObject.optString("cc_path"));
        return vod;
    }

    /**
     * Rebuilds GlobalObject.adSdkList from the "adsdk" object, each of whose values describes one
     * ad SDK. If the argument or its "adsdk" object is missing, the method returns before
     * clearing, so the previous list is kept.
     */
    private void parseAdSdk(JSONObject adSdkJsonObject) {
        if (adSdkJsonObject == null) {
            return;
        }

        JSONObject adSdkObj = adSdkJsonObject.optJSONObject("adsdk");
        if (null == adSdkObj) {
            return;
        }

        AdSdkInfo adSdkInfo;
        // From here on the list is cleared first, so a response with no qualifying entries leaves
        // it empty.
        GlobalObject.adSdkList.clear();
        Iterator<String> iter = adSdkObj.keys();
        while (iter.hasNext()) {
            JSONObject sdkObj = adSdkObj.optJSONObject(iter.next());
            // Values that are not JSON objects are passed over.
            if (null == sdkObj) {
                continue;
            }
            adSdkInfo = new AdSdkInfo();
            adSdkInfo.setName(sdkObj.optString("name", ""));
            adSdkInfo.setType(sdkObj.optString("type", ""));
            Log.d(TAG, "parseAdSdk: before  " + sdkObj.optString("url", ""));
            // The raw URL goes through Utilities.getUpdatedUrl together with
            // GlobalObject.deviceMacroMAP, and the returned text is what gets stored and tested
            // below.
            String adSdkUrl = Utilities.getUpdatedUrl(sdkObj.optString("url", ""), GlobalObject.deviceMacroMAP);

            adSdkInfo.setUrl(adSdkUrl);
            // Priority is a number or numeric text, cut to a whole number (2.5 gives 2); any other
            // text gives 0.
            adSdkInfo.setPriority(sdkObj.optInt("priority", 0));
            adSdkInfo.setProvider(sdkObj.optString("provider", ""));
            Log.d(TAG, "parseAdSdk: after  " + adSdkInfo.getUrl());
            // Only entries of type "video" in any case whose final URL is neither null nor empty
            // are kept.
            if (!StringUtils.isEmpty(adSdkInfo.getUrl()) && adSdkInfo.getType().equalsIgnoreCase("video")) {
                GlobalObject.adSdkList.add(adSdkInfo);
            }
        }
        // Sorts by the reverse of AdSdkInfo's own natural ordering, so AdSdkInfo must be
        // Comparable or the sort throws ClassCastException.
        Collections.sort(GlobalObject.adSdkList, Collections.reverseOrder());
        Log.d(TAG, "parseAdSdk: " + GlobalObject.adSdkList);
    }
}

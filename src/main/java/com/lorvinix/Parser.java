/*
 * Converts JSON response strings into category lists, video models, search categories, login and
 * registration maps and plain success flags, and copies configuration, layout and ad settings into
 * GlobalObject's static fields. Three JSON libraries are used side by side: org.json for most tree
 * reads, Gson to bind arrays, string lists and the layout object onto model classes, and Jackson's
 * streaming JsonParser in the methods that walk tokens by hand. Configuration flows from
 * parseRootCategories, which hands appConfig to parseAppConfigParams, which runs parseLayoutInfo
 * and then, once the privacy string is stored, parseAdSdk. Most methods report failure by
 * returning null or a fallback value and printing the stack trace rather than throwing; parseVideo
 * is the only one that declares a checked exception.
 */
package com.lorvinix;

import android.text.TextUtils;
import android.util.Log;

import com.dorridex.datamanager.AdSdkInfo;
import com.dorridex.datamanager.DataManager;
import com.dorridex.datamanager.Object_Notification;
import com.dorridex.datamanager.Object_VideoInfo;
import com.dorridex.datamanager.Object_VideoInfoContent;
import com.dorridex.datamanager.Object_searchCatChild;
import com.dorridex.datamanager.Object_searchCategories;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.model.Layout;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.model.Object_SubCategories;
import com.jalnevia.filmrisf.GlobalObject;
import com.lorvinix.utility.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Holds no state of its own beyond the log tag, so an instance can be made per call; the methods
 * that keep state write it into GlobalObject, where later callers read it.
 */
public class Parser {

    private static final String TAG = "Parser";

    /**
     * Reads the older channel feed. The top-level status must equal ok ignoring case, and every
     * channel must carry name, description, feed and feedType, because getString throws on a
     * missing key and the catch then turns the whole result into null. An empty channels array
     * also yields null, so null stands for both a failed and an empty feed.
     */
    public Object parseRootCategoriesOld(String data) {
        Object dataObj = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseCategories():" + jObj.getString("status"));
            if (!jObj.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug(TAG + ": parseCategories(): Failed to get correct data");
                return null;
            } else {
                // getString on an array value returns its JSON text, so the logged length counts
                // characters, not channels; for example [{"name":"A"}] logs 14.
                Utilities.logDebug(TAG + ": parseCategories(): length:" + jObj.getString("channels").length());

                JSONArray jsonArray = jObj.getJSONArray("channels");
                if (jsonArray.length() == 0)
                    return null;

                List<ObjectCategories> categories = new ArrayList<ObjectCategories>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    ObjectCategories cat = new ObjectCategories();
                    // Each field read calls getJSONObject(i) again; an element that is not an
                    // object throws and discards the channels already collected.
                    cat.title = jsonArray.getJSONObject(i).getString("name");
                    cat.description = jsonArray.getJSONObject(i).getString("description");
                    cat.feed = jsonArray.getJSONObject(i).getString("feed");
                    cat.feedType = jsonArray.getJSONObject(i).getString("feedType");
                    Utilities.logDebug(TAG+": ParseCategories: addign cat: "+cat.title);
                    categories.add(cat);
                }
                dataObj = categories;

            }
        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Current root feed reader. Category fields use optString, so a missing title, description,
     * feed or feedType becomes an empty string instead of failing the parse, unlike the older
     * reader.
     */
    public Object parseRootCategories(String data) {
        Object dataObj;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            JSONObject appConfigObj;
            appConfigObj = jObj.optJSONObject("appConfig");
            // appConfig is applied before the categories are read, so configuration, layout and ad
            // settings change even when the method later returns null. optJSONObject gives null
            // when appConfig is absent or not an object, and parseAppConfigParams then returns at
            // once, leaving every global as it was.
            parseAppConfigParams(appConfigObj); // parse layout & config

            // getJSONArray throws when categories is missing or not an array, and the catch turns
            // that into a null result after the config has already been applied.
            JSONArray jsonArray = jObj.getJSONArray("categories");
            if (jsonArray.length() == 0)
                return null;

            List<ObjectCategories> categories = new ArrayList<ObjectCategories>();

            for (int i = 0; i < jsonArray.length(); i++) {
                ObjectCategories cat = new ObjectCategories();
                cat.title = jsonArray.getJSONObject(i).optString("title");
                cat.description = jsonArray.getJSONObject(i).optString("description");
                cat.feed = jsonArray.getJSONObject(i).optString("feed");
                cat.feedType = jsonArray.getJSONObject(i).optString("feedType");
                Utilities.logDebug(TAG+": ParseCategories: addign cat: "+cat.title);
                categories.add(cat);
            }
            dataObj = categories;

        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Binds the subcategories array to ObjectCategories through Gson rather than field by field,
     * so JSON keys must match the model's field names to be filled; unmatched keys are ignored and
     * unmatched fields are left unset by Gson.
     */
    public Object parseCategories(String data) {
        Object dataObj = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            // The logged length is the character count of the array's JSON text, not its element
            // count.
            Utilities.logDebug(TAG + ": parseCategories(): length:" + jObj.getString("subcategories").length());

            JSONArray jsonArray = jObj.getJSONArray("subcategories");
            if (jsonArray.length() == 0)
                return null;

            // Gson maps each element onto ObjectCategories by field name. A malformed element
            // throws Gson's unchecked JsonSyntaxException, which the JSONException catch does not
            // take.
            Type categoryType = new TypeToken<List<ObjectCategories>>() {
            }.getType();
            // The array is turned back into text with String.valueOf so Gson can parse it afresh;
            // a subcategories array of 3 elements yields a list of 3 ObjectCategories in the same
            // order.
            dataObj = new Gson().fromJson(String.valueOf(jsonArray), categoryType);

        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Same path as parseCategories but binds each element to Object_SubCategories; both read the
     * subcategories key, so the method the caller picks decides the model type, not the response.
     */
    public Object parseSubCategories(String data) {
        Object dataObj = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseCategories(): length:" + jObj.getString("subcategories").length());

            JSONArray jsonArray = jObj.getJSONArray("subcategories");
            if (jsonArray.length() == 0)
                return null;

            Type categoryType = new TypeToken<List<Object_SubCategories>>() {
            }.getType();
            dataObj = new Gson().fromJson(String.valueOf(jsonArray), categoryType);

        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Older channel reader that drops any channel titled Suggested Channels, compared ignoring
     * case. For those channels only name is read, so they may lack the other three keys without
     * failing the parse; every other channel must have all four. If every channel is dropped the
     * result is an empty list, not null.
     */
    public Object parseCategoriesOld(String data) {
        Object dataObj;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseCategories():" + jObj.getString("status"));
            if (!jObj.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug(TAG + ": parseCategories(): Failed to get correct data");
                return null;
            } else {
                Utilities.logDebug(TAG + ": parseCategories(): length:" + jObj.getString("channels").length());

                JSONArray jsonArray = jObj.getJSONArray("channels");
                if (jsonArray.length() == 0)
                    return null;

                List<ObjectCategories> categories = new ArrayList<ObjectCategories>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    ObjectCategories cat = new ObjectCategories();
                    cat.title = jsonArray.getJSONObject(i).getString("name");
                    if (!cat.title.equalsIgnoreCase("Suggested Channels")) {
                        cat.description = jsonArray.getJSONObject(i).getString("description");
                        cat.feed = jsonArray.getJSONObject(i).getString("feed");
                        cat.feedType = jsonArray.getJSONObject(i).getString("feedType");
                        Utilities.logDebug(TAG+": ParseCategories: addign cat: "+cat.title);
                        categories.add(cat);
                    }
                }
                dataObj = categories;
            }
        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Copies the appConfig object into GlobalObject in a fixed order: layout first, then the
     * config values, then the ad SDK list. A null argument is a no-op. Layout is parsed even when
     * config is absent, but the ad list is only rebuilt when config exists.
     */
    public void parseAppConfigParams(JSONObject jObj) {
        JSONObject configObj;
        if (jObj == null)
            return;

        // A missing layout key passes null, which parseLayoutInfo absorbs in its own catch, so the
        // previous GlobalObject.layout stays in place.
        parseLayoutInfo(jObj.optJSONObject("layout"));              //  parse layout info

        configObj = jObj.optJSONObject("config");
        if (configObj != null) {
            // The assignments run in order inside one try, so a failure part way, for example a
            // non-numeric midrollsize or a missing bannerAdImage, leaves the fields above it
            // updated and those below it untouched, and parseAdSdk still runs afterwards.
            try {
                GlobalObject.US_PRIVACY = configObj.optString("us_privacy");

                String sessionId = configObj.optString("sessionid", "");
                // optString renders a JSON null as the text null, which becomes an empty session
                // id here; any other value passes through, and a missing key arrives as an empty
                // string from the fallback.
                GlobalObject.sessionId = sessionId.equalsIgnoreCase("null") ? "" : configObj.optString("sessionid", "");

                // Each boolean flag in this block is true only for the text true in any letter
                // case; a missing key, false or any other text gives false.
                GlobalObject.enableLogin = configObj.optString("enableLogin").equalsIgnoreCase("true");
                // isEnableClePoint and searchStr are given fixed values on every config parse,
                // overwriting whatever was stored before, whatever the config says.
                GlobalObject.isEnableClePoint = false; // must be false
                GlobalObject.playlistSwitchingStrategy = configObj.optString("playlistSwitchingStrategy");
                GlobalObject.showVideoInfoScreen = configObj.optString("showvideoinfo").equalsIgnoreCase("true");
                GlobalObject.searchStr = "a"; // default string
                // A missing username gives Guest; a present but empty value stays empty, since
                // optString's fallback applies only when the key is absent.
                GlobalObject.uname = configObj.optString("username", "Guest");
                GlobalObject.showVideoInfo = configObj.optString("showvideoinfo").equalsIgnoreCase("true");
                GlobalObject.showadvancedsearch = configObj.optString("showadvancedsearch").equalsIgnoreCase("true");
                GlobalObject.showAds = configObj.optString("adActivation").equalsIgnoreCase("true");
                GlobalObject.enableMidRollAd = configObj.optString("enableMidAd").equalsIgnoreCase("true");
                // Each numeric setting falls back to a default when blank: midAdTimeInterval to 0,
                // midrollsize and nonmidrollsize to 1. Whitespace-only text counts as blank, so "
                // " also gives the default, while text such as 2.5 makes parseInt throw and ends
                // the block.
                GlobalObject.midAdTimeInterval = Integer.parseInt(StringUtils.isNotBlank(configObj.optString("midAdTimeInterval")) ? configObj.optString("midAdTimeInterval") : "0");
                GlobalObject.midRollSize = Integer.parseInt(StringUtils.isNotBlank(configObj.optString("midrollsize")) ? configObj.optString("midrollsize") : "1");
                GlobalObject.nonMidRollSize = Integer.parseInt(StringUtils.isNotBlank(configObj.optString("nonmidrollsize")) ? configObj.optString("nonmidrollsize") : "1");

                // A blank uid is read as 0, the same value the login path stores when a login
                // fails.
                String id = configObj.optString("uid");
                if (StringUtils.isBlank(id))
                    id = "0";
                GlobalObject.uid = Integer.parseInt(id);
                // adProbability, firstadInterval and adInterval default to 0 when blank, before
                // adInterval's own adjustment below.
                GlobalObject.adProbability = Integer.parseInt(StringUtils.isNotBlank(configObj.optString("adProbability")) ? configObj.optString("adProbability") : "0");
                GlobalObject.firstAdInterval = Integer.parseInt(StringUtils.isNotBlank(configObj.optString("firstadInterval")) ? configObj.optString("firstadInterval") : "0");
                GlobalObject.adInterval = Integer.parseInt(StringUtils.isNotBlank(configObj.optString("adInterval")) ? configObj.optString("adInterval") : "0");
                // adInterval is raised from 0 to 1: a blank value gives 0 and then 1, while 5
                // stays 5. Negative values are kept as they are.
                GlobalObject.adInterval = GlobalObject.adInterval == 0 ? 1 : GlobalObject.adInterval;
                GlobalObject.midAdRepeatMode = configObj.optString("midAdRepeatMode").equalsIgnoreCase("true");
                // Unlike the optString reads above, getString throws when bannerAdImage is absent;
                // as the last step, that throw only leaves this one field unchanged.
                GlobalObject.bannerAdImage = configObj.getString("bannerAdImage");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after US_PRIVACY has been stored above, because parseAdSdk puts that value into
            // the macro map used to rewrite each ad URL.
            parseAdSdk(jObj.optJSONObject("adsdklist"));
        }
    }

    /**
     * Builds a video list from a response whose status is ok ignoring case; any other or missing
     * status yields null, as does a missing or non-array results value. An empty results array
     * gives an empty list, so here null and empty mean different things.
     */
    public ArrayList<ObjectVideo> parseVods(String jsonString) {
        ArrayList<ObjectVideo> list = null;

        try {
            JSONObject jObj = new JSONObject(jsonString);

            String status = jObj.optString("status", "");

            if (status.equalsIgnoreCase("ok")) {

                JSONArray results = jObj.optJSONArray("results");

                Log.d(TAG, "parseVods: "+results);
                if (results != null) {

                    list = new ArrayList<>();
                    for (int i = 0; i < results.length(); i++) {

                        // optJSONObject gives null for an element that is not an object, and
                        // parseVideoObject reads from its argument directly, so every element is
                        // expected to be an object.
                        list.add(parseVideoObject(results.optJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Maps one result object onto ObjectVideo, reading each field with opt methods so absent keys
     * give empty strings or 0 instead of throwing. Shared by parseVods, parseTrendingList and
     * parseCarouselList, so a key change here changes all three feeds.
     */
    private ObjectVideo parseVideoObject(JSONObject jsonObject) {

        ObjectVideo video = new ObjectVideo();

        video.setTitle(jsonObject.optString("title", ""));
        video.setPublisher(jsonObject.optString("publisher", ""));
        video.setUid(jsonObject.optInt("uid"));
        video.setDescription(jsonObject.optString("description"));
        video.setUrl(jsonObject.optString("url"));
        video.setHdImageUrl(jsonObject.optString("hd_image"));
        video.setSdImageUrl(jsonObject.optString("sd_image"));
        video.setXhdImageUrl(jsonObject.optString("xhd_image"));
        video.setBgImageLandscape(jsonObject.optString("bg_image_landscape"));
        // The stream URL is trimmed so whitespace around it in the feed does not end up in the
        // stored URL; parseVideo stores the same key untrimmed.
        video.setVideoUrl(jsonObject.optString("video_url").trim());
        video.setStreamFormat(jsonObject.optString("streamFormat"));
        video.setRuntime(jsonObject.optString("runtime"));

        // optString renders a JSON null as the text null; both that and a literal "null" string
        // become empty, a missing key is already empty from the fallback, and any other value such
        // as 300 passes through unchanged.
        String adBreaks = jsonObject.optString("ad_breaks", "");

        if (adBreaks.equalsIgnoreCase("null")) {
            adBreaks = "";
        } else {
            adBreaks = jsonObject.optString("ad_breaks", "");
        }
        video.setAdBreaks(adBreaks);
        video.setAgeAppropriateRating(jsonObject.optString("age_appropriate_rating"));

        // optInt also accepts numeric text such as "4"; missing or non-numeric values give 0.
        video.setPopularityRating(jsonObject.optInt("popularity_rating"));
        video.setType(jsonObject.optString("content_type"));
        video.setFeedUrl(jsonObject.optString("feed"));
        video.setFeedType(jsonObject.optString("feed_type"));
        // A missing video_id becomes "0" here, whereas parseVideo stores an empty string for the
        // same case.
        video.setId(jsonObject.optString("video_id", "0"));
        video.setActionKey(jsonObject.optString("actionkey"));
        video.setCcPath(jsonObject.optString("cc_path"));
        // isNull is true both for a missing key and for JSON null, so episode, series_name and
        // season are stored as null in either case and as text only when present with a value;
        // readers of these three must allow for null.
        video.setEpisodeNo(jsonObject.isNull("episode") ? null : jsonObject.optString("episode", ""));
        video.setSeriesName(jsonObject.isNull("series_name") ? null : jsonObject.optString("series_name", ""));
        video.setContentGenre(jsonObject.optString("content_genre", ""));
        video.setSeasonNo(jsonObject.isNull("season") ? null : jsonObject.optString("season", ""));

        video.setHdImageLandscape(jsonObject.optString("hd_image_landscape"));
        video.setHdImagePortrait(jsonObject.optString("hd_image_portrait"));
        video.setSdImageLandscape(jsonObject.optString("sd_image_landscape"));
        video.setSdImagePortrait(jsonObject.optString("sd_image_portrait"));

        // actors is expected as a JSON array of strings: optString returns the array's JSON text,
        // Gson reads it back as a list and the names are joined with commas, so ["A","B"] gives
        // "A,B". When the key is missing, optString returns an empty string, Gson returns null for
        // it and the join throws, so that case also lands in the catch and stores an empty string,
        // as does text Gson cannot read as a list.
        try {

            ArrayList<String> actors = new Gson().fromJson(jsonObject.optString("actors"),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            video.setActors(TextUtils.join(",", actors));

        } catch (Exception e) {

            video.setActors("");

        }

        // directors follows the same rules as actors, in its own try so one unreadable list does
        // not blank the other.
        try {

            ArrayList<String> directors = new Gson().fromJson(jsonObject.optString("directors"),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            video.setDirectors(TextUtils.join(",", directors));

        } catch (Exception e) {

            video.setDirectors("");

        }

        // A missing release_date falls back to Calendar.toString() for the current time, which is
        // a listing of the calendar object's fields rather than a formatted date.
        video.setReleaseDate(jsonObject.optString("release_date", Calendar.getInstance().toString()));

        return video;
    }

    /**
     * Reads the results array with no status check. getJSONArray throws when results is missing,
     * giving null; an exception while building elements returns the videos parsed before it,
     * because the list is assigned before the loop and the catch does not clear it.
     */
    public ArrayList<ObjectVideo> parseTrendingList(String jsonData) {

        ArrayList<ObjectVideo> videos = null;

        try {


            JSONObject jsonObject = new JSONObject(jsonData);

            JSONArray results = jsonObject.getJSONArray("results");

            if (results != null) {

                videos = new ArrayList<>();

                for (int i = 0; i < results.length(); i++) {

                    videos.add(parseVideoObject(results.getJSONObject(i)));
                }

                return videos;
            }

        } catch (Exception exception) {

            exception.printStackTrace();

        }

        return videos;

    }

    /**
     * Like parseTrendingList, but optJSONArray tolerates a missing results key and returns null
     * without an exception; a partial list is likewise returned if an element fails.
     */
    public ArrayList<ObjectVideo> parseCarouselList(String jsonData) {

        ArrayList<ObjectVideo> videos = null;

        try {


            JSONObject jsonObject = new JSONObject(jsonData);

            jsonObject.optJSONObject("feed");

            JSONArray results = jsonObject.optJSONArray("results");

            if (results != null) {

                videos = new ArrayList<>();

                for (int i = 0; i < results.length(); i++) {

                    videos.add(parseVideoObject(results.getJSONObject(i)));
                }

                return videos;
            }

        } catch (Exception exception) {

            exception.printStackTrace();

        }


        return videos;
    }

    /**
     * Older token-streaming reader on Jackson's JsonParser: it walks the top-level object once,
     * checks status, and for results builds one ObjectVideo per array element from a fixed set of
     * keys matched ignoring case. Malformed JSON or any other exception, such as a non-numeric
     * popularity_rating, makes the result null.
     */
    public ArrayList<ObjectVideo> parseVodsOld(String data) {
        ArrayList<ObjectVideo> dataObj = null;
        try {
            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createJsonParser(data);
            ObjectVideo video;
            jp.nextToken(); // will return JsonToken.START_OBJECT
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    // On the status field the parser sits on the field name, so nextToken is
                    // needed before getText returns the value; a value other than ok ends the walk
                    // with null even if results were already collected.
                    if (fieldName.equalsIgnoreCase("status")) {
                        Utilities.logDebug(TAG + ": parseVods(): status" + jp.getText());
                        jp.nextToken();
                        if (!jp.getText().equalsIgnoreCase("ok"))
                            return null;
                    } else if (fieldName.equalsIgnoreCase("results")) {
                        dataObj = new ArrayList<ObjectVideo>();
                        // After this call the parser is on the array start; each pass of the next
                        // loop then lands on one element's start-object token.
                        jp.nextToken(); // move to [
                        // We expect START_ARRAY first, before any values:
                        while (jp.nextToken() != JsonToken.END_ARRAY) { //expect a map
                            video = new ObjectVideo();
                            // Each branch below calls nextToken exactly once to step from the key
                            // to its value, so keys and values stay paired only while every value
                            // is a single scalar token.
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                // The id value is consumed and dropped; only the keys handled
                                // below reach the video.
                                if (fieldName.equalsIgnoreCase("id")) {//map key
                                    jp.nextToken(); //map value for key "id"
                                } else if (fieldName.equalsIgnoreCase("title")) {
                                    jp.nextToken();
                                    video.title = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("type")) {
                                    jp.nextToken();
                                    video.type = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("author")) {
                                    jp.nextToken();
                                    video.author = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("sd_image")) {
                                    jp.nextToken();
                                    // sd_image fills imageUrl here, a field distinct from the
                                    // sdImageUrl that parseVideoObject sets through its setter.
                                    video.imageUrl = jp.getText();
                                } else if (fieldName.equalsIgnoreCase("node_id")) {
                                    jp.nextToken();
                                    video.nodeId = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("video_url")) {
                                    jp.nextToken();
                                    video.url = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("video_hls_url")) {
                                    jp.nextToken();
                                    video.hlsUrl = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("video_format")) {
                                    jp.nextToken();
                                    video.video_format = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("feed")) {
                                    jp.nextToken();
                                    // The feed key goes to webUrl here and feed_url to feedUrl,
                                    // while parseVideoObject stores feed itself through
                                    // setFeedUrl.
                                    video.webUrl = jp.getText();

                                } else if (fieldName.equalsIgnoreCase("feed_url")) {
                                    jp.nextToken();
                                    video.feedUrl = jp.getText();
                                } else if (fieldName.equalsIgnoreCase("runtime")) {
                                    jp.nextToken();
                                    video.setRuntime(jp.getText());
                                    Log.i("parser", "runtime");
                                } else if (fieldName.equalsIgnoreCase("ad_breaks")) {
                                    jp.nextToken();
                                    video.setAdBreaks(jp.getText());
                                    Log.i("parser", "adBreaks");
                                } else if (fieldName.equalsIgnoreCase("actionKey")) {
                                    jp.nextToken();
                                    video.setActionKey(jp.getText());
                                    Log.i("parser", "actionKey");
                                } else if (fieldName.equalsIgnoreCase("age_appropriate_rating")) {
                                    jp.nextToken();
                                    video.setAgeAppropriateRating(jp.getText());
                                    Log.i("parser", "age_appropriate_rating");
                                } else if (fieldName.equalsIgnoreCase("popularity_rating")) {
                                    jp.nextToken();
                                    // Empty text is skipped so the rating keeps its default; other
                                    // text must be an integer, since Integer.valueOf throws on
                                    // anything else and the catch then drops the whole list.
                                    if (!jp.getText().isEmpty()) {
                                        video.setPopularityRating(Integer.valueOf(jp.getText()));
                                        Log.i("parser", "popularity");
                                    }
                                } else {
                                    jp.nextToken(); //skipping other children
                                }
                            }
                            video.toString();
                            dataObj.add(video);
                        }
                    }
                } else {
                    // no field name: skip nested structures
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                        jp.skipChildren();
                    } else if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        jp.skipChildren();
                    }

                }
            }
            jp.close();

        } catch (Exception e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Turns the advanced-search response into categories: every top-level key other than status
     * and type is a category whose value is an object of name-to-id pairs. For example
     * {"status":"ok","genre":{"Drama":"12"}} gives one category named Genre with one child whose
     * name is Drama and id is 12. A non-ok status gives null.
     */
    public Object parseAdvSearchData(String data) {
        Object dataObj = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseAdvSearchData(): status" + jObj.getString("status"));
            if (!jObj.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug(TAG + ": parseAdvSearchData(): Failed to get search categories");
                return null;
            } else {
                if (jObj.length() == 0)
                    return null;
                List<Object_searchCategories> searchCategories = new ArrayList<Object_searchCategories>();
                JSONObject jLevel1Obj;
                Iterator<String> level1Iterator = jObj.keys();
                while (level1Iterator.hasNext()) {
                    String key1 = level1Iterator.next();
                    // The try sits inside the loop so a key whose value is not an object is
                    // skipped while the remaining categories are still collected.
                    try {
                        String value = jObj.getString(key1);
                        if (!(key1.equals("status")))
                            if (!(key1.equals("type"))) {
                                // getString above returned the nested object as JSON text, which
                                // is parsed again here so its keys can be iterated; for a value
                                // like a number this constructor throws and the inner catch skips
                                // the key.
                                jLevel1Obj = new JSONObject(value);
                                // iterating over Level1 k-v pairs
                                Iterator<String> l1Iter = jLevel1Obj.keys();
                                List<Object_searchCatChild> l1childs = new ArrayList<Object_searchCatChild>();
                                while (l1Iter.hasNext()) {
                                    // Level 2 Key Value
                                    String l2Key = l1Iter.next();
                                    // getString coerces each child value to text, so a numeric id
                                    // such as 12 is stored as "12".
                                    String l2Value = jLevel1Obj.getString(l2Key);
                                    // add into list of childs
                                    Object_searchCatChild child = new Object_searchCatChild();
                                    child.name = l2Key;
                                    child.id = l2Value;
                                    l1childs.add(child);
                                }

                                Object_searchCategories category = new Object_searchCategories();
                                // Capitalises only the first character: genre becomes Genre, a
                                // one-letter key x becomes X, and an empty key stays empty.
                                category.name = key1 != null && key1.length() != 0 ? Character.toUpperCase(key1.charAt(0)) + (key1.length() > 1 ? key1.substring(1) : "") : key1;
                                category.childs = l1childs;
                                // add into list of categories
                                searchCategories.add(category);
                            }   // key type
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }   // Inner Loop Exception Block

                }   // outer loop
                dataObj = searchCategories;
            }   // If staus Ok
        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Reads a single detail response that must have status ok, a non-empty node_data object and an
     * infodata array. Every key is read with getString or getJSONArray, so any missing one, in
     * node_data or in an infodata element, makes the whole result null.
     */
    public Object parseVideoInfo(String data) {
        Object dataObj = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseVideoInfo(): status: " + jObj.getString("status"));
            if (!jObj.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug(TAG + ": parseVideoInfo(): Failed to get video info");
                return null;
            } else {
                JSONObject oNodeData = jObj.getJSONObject("node_data");
                if (oNodeData.length() == 0)
                    return null;
                Object_VideoInfo videoInfo = new Object_VideoInfo();
                videoInfo.title = oNodeData.getString("title");
                videoInfo.description = oNodeData.getString("field_recipe_description_value");
                videoInfo.imageUrl = oNodeData.getString("main_picture_url");

                // infoContent is created before the loop, so an empty infodata array still leaves
                // an empty list rather than null.
                videoInfo.infoContent = new ArrayList<Object_VideoInfoContent>();
                JSONArray jInfoArray = jObj.getJSONArray("infodata");
                if (jInfoArray.length() > 0) {
                    for (int i = 0; i < jInfoArray.length(); i++) {
                        Object_VideoInfoContent infoContent = new Object_VideoInfoContent();
                        JSONObject jInfoData = jInfoArray.getJSONObject(i);
                        infoContent.title = jInfoData.getString("title");
                        infoContent.content = jInfoData.getString("value");
                        // Every entry built from infodata is tagged info, whatever its source
                        // fields hold.
                        infoContent.type = "info";
                        infoContent.iconUrl = jInfoData.getString("logo");
                        videoInfo.infoContent.add(infoContent);
                    }
                }
                // A HashMap does not keep insertion order, so the seven labelled rows may come
                // back in any order when iterated.
                videoInfo.tabularInfoContent = new HashMap<String, String>();
                videoInfo.tabularInfoContent.put("Preperation Time", oNodeData.getString("field_prepration_time_value"));
                videoInfo.tabularInfoContent.put("Cooking Time", oNodeData.getString("field_cook_time_value"));
                videoInfo.tabularInfoContent.put("Servings", oNodeData.getString("field_servings_value"));
                videoInfo.tabularInfoContent.put("Health Index", oNodeData.getString("field_health_index_value"));
                videoInfo.tabularInfoContent.put("Difficulty Level", oNodeData.getString("field_level_of_difficulty_value"));
                videoInfo.tabularInfoContent.put("Cuisine", oNodeData.getString("cuisine"));
                videoInfo.tabularInfoContent.put("Course", oNodeData.getString("course"));

                dataObj = videoInfo;
            }
        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Builds a raw map with status and msg always present and uid and session-id only when status
     * is ok, ignoring case. The response key message is stored under msg. Any exception, including
     * a missing message on a successful login, returns null.
     */
    public Map parseLoginInfo(String data) {
        Map LoginData = null;
        try {
            JSONObject jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseLoginInfo(): status: " + jObj.getString("status"));
            LoginData = new HashMap();
            if (jObj.getString("status").equalsIgnoreCase("ok")) {
                LoginData.put("uid", jObj.getString("uid"));
                LoginData.put("session-id", jObj.getString("session-id"));
            }
            LoginData.put("status", jObj.getString("status"));
            LoginData.put("msg", jObj.getString("message"));
            return LoginData;
        } catch (Exception e) {
            Utilities.logDebug(TAG + ": parseLoginInfo(): Exception parsing login data");
            LoginData = null;
        }
        return LoginData;
    }

    /**
     * Binds the layout object to Layout with Gson and replaces GlobalObject.layout. A null
     * argument or a Gson failure lands in the catch and leaves the previous layout in place.
     */
    public void parseLayoutInfo(JSONObject data) {
        try {
            Gson gson = new Gson();
            Layout layout = gson.fromJson(data.toString(), Layout.class);
            GlobalObject.layout = layout;
            return;
        } catch (Exception e) {
            Utilities.logDebug(TAG + ": parseLogoutInfo(): Exception parsing logout data");
        }
    }

    /**
     * Success is signalled by status equal to true, ignoring case, not ok. The method returns the
     * text true on success and otherwise a message to show: the response's description, or a fixed
     * apology when the description is empty, missing or the response cannot be parsed, so a result
     * can be tested against "true".
     */
    public String parseAddToFavRsp(String data) {
        try {
            JSONObject jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseAddToFavRsp(): status: " + jObj.getString("status"));
            if (jObj.getString("status").equalsIgnoreCase("true"))
                return "true";
            else {
                String msg = jObj.getString("description");
                if (msg.length() == 0)
                    return "Sorry, your request could not be served at the moment. Please try again later";

                return msg;
            }
        } catch (Exception e) {
            Utilities.logDebug(TAG + ": parseAddToFavRsp(): Exception parsing logout data");
            return "Sorry, your request could not be served at the moment. Please try again later";
        }
    }

    /**
     * Follows the same rules as parseAddToFavRsp for the remove response, including the true
     * status and the fixed fallback message.
     */
    public String parseRemoveFromFavRsp(String data) {
        try {
            JSONObject jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseRemoveFromFavRsp(): status: " + jObj.getString("status"));
            if (jObj.getString("status").equalsIgnoreCase("true"))
                return "true";
            else {
                String msg = jObj.getString("description");
                if (msg.length() == 0)
                    return "Sorry, your request could not be served at the moment. Please try again later";

                return msg;
            }
        } catch (Exception e) {
            Utilities.logDebug(TAG + ": parseRemoveFromFavRsp(): Exception parsing logout data");
            return "Sorry, your request could not be served at the moment. Please try again later";
        }
    }

    /**
     * Like parseLoginInfo, but on ok it also stores name, read with optString so a missing name
     * becomes an empty string rather than failing. The map is created before parsing but replaced
     * with null on any exception, so callers get either a filled map or null.
     */
    public Map parseRegistrationInfo(String data) {
        Map registrationData = new HashMap();
        try {
            JSONObject jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseRegistrationInfo(): status: " + jObj.getString("status"));
            if (jObj.getString("status").equalsIgnoreCase("ok")) {
                registrationData.put("uid", jObj.getString("uid"));
                registrationData.put("session-id", jObj.getString("session-id"));
                registrationData.put("name", jObj.optString("name"));
            }
            registrationData.put("status", jObj.getString("status"));
            registrationData.put("msg", jObj.getString("message"));
            return registrationData;
        } catch (Exception e) {
            Utilities.logDebug(TAG + ": parseRegistrationInfo(): Exception parsing logout data");
            registrationData = null;
        }
        return registrationData;
    }

    /**
     * Collects the title of each element in the results array, in order, as strings. The list
     * exists before parsing, so a response without results yields an empty list; a non-ok status
     * or any exception yields null.
     */
    public ArrayList parseSuggestionList(String data) {
        ArrayList suggestionList = new ArrayList();
        try {
            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createJsonParser(data);
            jp.nextToken(); // will return JsonToken.START_OBJECT
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (fieldName.equalsIgnoreCase("status")) {
                        Utilities.logDebug(TAG + ": parseSuggestionList(): status" + jp.getText());
                        jp.nextToken();
                        if (!jp.getText().equalsIgnoreCase("ok"))
                            return null;
                    } else if (fieldName.equalsIgnoreCase("results")) {
                        jp.nextToken(); // move to [
                        // We expect START_ARRAY first, before any values:
                        while (jp.nextToken() != JsonToken.END_ARRAY) { //expect a map
                            // will contain a map, so loop for the subvalues
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                if (fieldName.equalsIgnoreCase("title")) {
                                    jp.nextToken();
                                    suggestionList.add(jp.getText());
                                } else {
                                    // Other keys are stepped over with a single nextToken, which
                                    // keeps key and value paired only for scalar values.
                                    jp.nextToken(); //skipping other children
                                }

                            }
                        }
                    }
                } else {
                    // no field name: skip nested structures
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                        jp.skipChildren();
                    } else if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        jp.skipChildren();
                    }
                }
            }
            jp.close();
        } catch (Exception e) {
            e.printStackTrace();
            suggestionList = null;
        }
        return suggestionList;
    }

    /**
     * Package-private. Reads status and a data object, taking image into iconUrl and message into
     * msg. Without a data key the result stays null, as it does for a non-ok status or any parse
     * error.
     */
    Object_Notification parseNotificationRsp(String data) {
        Object_Notification objNotification = null;
        try {
            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createJsonParser(data);
            jp.nextToken(); // will return JsonToken.START_OBJECT
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (fieldName.equalsIgnoreCase("status")) {
                        Utilities.logDebug(TAG + ": parseNotificationRsp(): status" + jp.getText());
                        jp.nextToken();
                        if (!jp.getText().equalsIgnoreCase("ok"))
                            return null;
                    } else if (fieldName.equalsIgnoreCase("data")) {
                        objNotification = new Object_Notification();

                        // move to {
                        jp.nextToken();
                        // The preceding nextToken moved onto the data object's start, so this loop
                        // walks that object's fields until its own end.
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            fieldName = jp.getCurrentName();
                            if (fieldName.equalsIgnoreCase("image")) {
                                jp.nextToken();
                                objNotification.iconUrl = jp.getText();
                            } else if (fieldName.equalsIgnoreCase("message")) {
                                jp.nextToken();
                                objNotification.msg = jp.getText();
                            } else
                                jp.nextToken(); //skipping other children
                        }
                    }
                } else {
                    // no field name: skip nested structures
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                        jp.skipChildren();
                    } else if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        jp.skipChildren();
                    }
                }
            }
            jp.close();
        } catch (Exception e) {
            Utilities.logDebug("TimeAlarm: exception");
            e.printStackTrace();
            return null;
        }
        return objNotification;
    }

    /**
     * Variant for a channels value that is an object keyed by arbitrary names rather than an
     * array: each value object becomes a category and the key itself is discarded. Missing fields
     * become empty strings; a value that is not an object throws and the whole result becomes
     * null, as does a non-ok status.
     */
    public Object parseCategoriesForTv(String data) {
        Object dataObj = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseCategories():" + jObj.getString("status"));
            if (!jObj.getString("status").equalsIgnoreCase("ok")) {
                Utilities.logDebug(TAG + ": parseCategories(): Failed to get correct data");
                return null;
            } else {
                // getString on an object value returns its JSON text, so the logged length is a
                // character count.
                Utilities.logDebug(TAG + ": parseCategories(): length:" + jObj.getString("channels").length());

                JSONObject jsonObject = jObj.getJSONObject("channels");
                if (jsonObject == null)
                    return null;
                String key;
                Iterator<String> keys = jsonObject.keys();
                List<ObjectCategories> categories = new ArrayList<ObjectCategories>();
                while (keys.hasNext()) {
                    key = keys.next();
                    JSONObject jobj = jsonObject.getJSONObject(key);

                    ObjectCategories cat = new ObjectCategories();
                    cat.title = jobj.optString("title");
                    cat.description = jobj.optString("description");
                    cat.feed = jobj.optString("feed");
                    cat.feedType = jobj.optString("feedType");
                    Utilities.logDebug(TAG+": ParseCategories: addign cat: "+cat.title);
                    categories.add(cat);
                }
                dataObj = categories;

            }
        } catch (JSONException e) {
            dataObj = null;
            e.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Parses one video object and never returns null: text that is not a JSON object yields a
     * blank ObjectVideo. It reads a subset of parseVideoObject's keys, leaving the landscape
     * background, actors, directors, episode, series, season, genre, action key and release date
     * unset, and stores video_url untrimmed.
     */
    public ObjectVideo parseVideo(String data) throws Exception {

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(data);

        } catch (JSONException ex) {
            ex.printStackTrace();
            return new ObjectVideo();
        }
        ObjectVideo video = new ObjectVideo();

        video.setTitle(jObj.optString("title", ""));
        video.setPublisher(jObj.optString("publisher", ""));
        video.setUid(jObj.optInt("uid"));
        video.setDescription(jObj.optString("description"));
        video.setUrl(jObj.optString("url"));
        video.setHdImageUrl(jObj.optString("hd_image"));
        video.setSdImageUrl(jObj.optString("sd_image"));
        video.setXhdImageUrl(jObj.optString("xhd_image"));
        video.setVideoUrl(jObj.optString("video_url"));
        video.setStreamFormat(jObj.optString("streamFormat"));
        video.setRuntime(jObj.optString("runtime"));
        // Same null handling as parseVideoObject: the text null becomes empty, other values pass
        // through.
        String adBreaks = jObj.optString("ad_breaks", "");
        if (adBreaks.equalsIgnoreCase("null")) {
            adBreaks = "";
        } else {
            adBreaks = jObj.optString("ad_breaks", "");
        }
        video.setAdBreaks(adBreaks);
        video.setAgeAppropriateRating(jObj.optString("age_appropriate_rating"));
        video.setPopularityRating(jObj.optInt("popularity_rating"));
        video.setType(jObj.optString("content_type"));
        video.setFeedUrl(jObj.optString("feed"));
        video.setFeedType(jObj.optString("feed_type"));
        video.setId(jObj.optString("video_id"));
        video.setCcPath(jObj.optString("cc_path"));
        video.setHdImageLandscape(jObj.optString("hd_image_landscape"));
        video.setHdImagePortrait(jObj.optString("hd_image_portrait"));
        video.setSdImageLandscape(jObj.optString("sd_image_landscape"));
        video.setSdImagePortrait(jObj.optString("sd_image_portrait"));

        return video;

    }

    /**
     * Rebuilds GlobalObject.adSdkList from the adsdk object inside adsdklist. The list is cleared
     * only once adsdk exists, so a missing adsdklist or adsdk keeps the previous list. Each
     * entry's key is ignored and entries that are not objects are skipped.
     */
    private void parseAdSdk(JSONObject obj) {
        if(obj==null) return;

        JSONObject adsdk=obj.optJSONObject("adsdk");
        if(adsdk==null)return;
        GlobalObject.adSdkList.clear();
        String key;
        Iterator<String> keys=adsdk.keys();
        while (keys.hasNext())
        {
            key=keys.next();
            JSONObject jobj=adsdk.optJSONObject(key);
            if (jobj == null) continue;

            AdSdkInfo sdkInfo=new AdSdkInfo();

            sdkInfo.setName(jobj.optString("name",""));
            sdkInfo.setType(jobj.optString("type",""));
            Log.d(TAG, "parseAdSdk: before  "+jobj.optString("url",""));
            // The privacy macro is refreshed before each URL rewrite so getUpdatedUrl receives the
            // US_PRIVACY value stored by parseAppConfigParams.
            GlobalObject.deviceMacroMAP.put("[FT_US_PRIVACY]", GlobalObject.US_PRIVACY);
            sdkInfo.setUrl(Utilities.getUpdatedUrl(jobj.optString("url",""), GlobalObject.deviceMacroMAP));
            // A missing priority, or one that is not a number, reads as 0.
            sdkInfo.setPriority(jobj.optInt("priority",0));
            sdkInfo.setProvider(jobj.optString("provider",""));
            Log.d(TAG, "parseAdSdk: after  "+sdkInfo.getUrl());
            // Only entries whose rewritten URL is non-empty and whose type is video, ignoring
            // case, are kept; an entry of another type, or one whose url is empty, is dropped even
            // though it was parsed.
            if (StringUtils.isEmpty(sdkInfo.getUrl()) == false && sdkInfo.getType().equalsIgnoreCase("video"))
                GlobalObject.adSdkList.add(sdkInfo);
        }

        // sort ad sdk list in reverse natural order
        Collections.sort(GlobalObject.adSdkList, Collections.reverseOrder());

        Log.d(TAG, "parseAdSdk: "+ GlobalObject.adSdkList);

    }


    /**
     * Returns true only when status equals true ignoring case; any other status, a missing status
     * or unparseable text gives false.
     */
    public boolean parseLogoutInfo(String data) {
        boolean logoutSuccessful = false;
        try {
            JSONObject jObj = new JSONObject(data);
            Utilities.logDebug(TAG + ": parseLogoutInfo(): status: " + jObj.getString("status"));
            if (jObj.getString("status").equalsIgnoreCase("true"))
                logoutSuccessful = true;
            else
                logoutSuccessful = false;
        } catch (Exception e) {
            Utilities.logDebug(TAG + ": parseLogoutInfo(): Exception parsing logout data");
            return logoutSuccessful;
        }
        return logoutSuccessful;
    }

    /**
     * Returns the text "true" or "false". The login map comes from com.dorridex.datamanager.Parser,
     * not from this class's parseLoginInfo.
     */
    public String parseLoginUserResponse(String rsp) {
        String result = "false";
        // A null or empty response sets the apology message but, unlike the failure path below,
        // leaves uid and sessionId as they were.
        if (rsp != null && !rsp.isEmpty()) {
            com.dorridex.datamanager.Parser parser = new com.dorridex.datamanager.Parser();
            Object loginInfo = parser.parseLoginInfo(rsp);
            if (loginInfo != null) {
                Map data = (Map) loginInfo;
                // Only the exact text ok counts as success here; this comparison is
                // case-sensitive, unlike the status checks elsewhere in this class.
                if (data.get("status").equals("ok")) {
                    // uid must be decimal text, since Integer.parseInt is applied to it directly.
                    GlobalObject.uid = Integer.parseInt((String) data.get("uid"));
                    GlobalObject.sessionId = (String) data.get("session-id");
                    GlobalObject.loginMsg = (String) data.get("msg");
                    GlobalObject.uname = (String) data.get("name");

                    // The favourites request is made only after the new uid, sessionId and name
                    // are in GlobalObject.
                    GlobalObject.dataManagerObj.getData("", DataManager.FAVORITE_LIST, null);

                    return "true";
                } else {
                    GlobalObject.loginMsg = (String) data.get("msg");
                }
            } else    // loginInfo Null
                GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            // Reached by both a non-ok status and a null login map: the identity is cleared to uid
            // 0 and an empty session so no earlier login's values remain.
            GlobalObject.uid = 0;
            GlobalObject.sessionId = "";
            result = "false";
        } else {
            GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            result = "false";
        }
        return result;
    }
}

package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the app's API servers (api.recipevideo.example, log.recipevideo.example and
 * analytics.streamco.example), used by the tests and the start runner. It listens on 127.0.0.1
 * and serves every endpoint the app calls from the catalog resource /standin/catalog.json:
 * root data and config (index.php), lists, search, trending and deep links (recipes.php,
 * shows.php), search filters (category.php), suggestions (getSuggestions.php), recipe info
 * (recipeInfo.php), users and sessions (register, login, logout), favourites (getFavorites,
 * addFavorite, removeFavorite), notification.php, saveFirebaseToken.php, the play and ad logs
 * (applogger.php) and the analytics posts (/streamco/...). It also serves placeholder images
 * (/img/NAME.png; /img/NAME.gif is animated), silent MP3 media (/media/NAME.mp3), SRT captions (/cc/NAME.srt), a VAST ad
 * tag (/vast.xml; ?empty=1 for none) and an upload sink (upload.php).
 *
 * Endpoints are matched on the last path segment, take GET or POST, and read parameters from
 * the query string and from a form or JSON body. Lists are paged by start-index (a page number
 * from 0, as the app sends it) and max-results (default 20); a page past the end, so any page of
 * an empty list but the favourites, answers status "end" without results, which the app's parsers
 * read as "no more" (and "none"). "{base}" in the catalog is
 * replaced by this server's base URL. Users, sessions (each also bound to the deviceId it was
 * opened from, which index.php reports back in its config, as the app expects after a login),
 * favourites and everything logged are kept in memory.
 */
public final class ApiServer {

    /** A recorded analytics post or upload: its path (for uploads with the query) and body. */
    public static final class Post {
        public final String path, body;

        Post(String path, String body) { this.path = path; this.body = body; }

        @Override public String toString() { return path + " " + body; }
    }

    /** A list the app loads by id ("keys"): a category or show (a list of rows) or a row of items. */
    private static final class Lst {
        final String id, title, description, feedType, rowHeight, rowWidth, endpoint;
        final boolean ofLists;
        final int pageSize;
        final List<String> children = new ArrayList<>();

        Lst(JsonObject o, String endpoint, boolean ofLists, String feedType, List<String> children) {
            id = str(o, "id", str(o, "video_id", ""));
            title = str(o, "title", "");
            description = str(o, "description", "");
            this.feedType = str(o, "feedType", feedType);
            rowHeight = str(o, "rowHeight", "130");
            rowWidth = str(o, "rowWidth", "170");
            pageSize = Integer.parseInt(str(o, "pageSize", "0"));
            this.endpoint = endpoint;
            this.ofLists = ofLists;
            this.children.addAll(children);
        }

        String feed() {
            return "{base}/" + endpoint + "?searchType=listoflist&keys=" + id + (pageSize > 0 ? "&max-results=" + pageSize : "");
        }
    }

    private static final class User {
        final int uid;
        final String name, email, password;
        final List<String> favourites = new ArrayList<>();

        User(int uid, String name, String email, String password) {
            this.uid = uid; this.name = name; this.email = email; this.password = password;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final int PAGE_SIZE = 20;
    private static final String JSON = "application/json; charset=utf-8";
    private static final List<String> INHERITED = Arrays.asList("publisher", "uid", "content_genre",
            "age_appropriate_rating", "popularity_rating", "release_date", "actors", "directors", "_tags");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;

    // the catalog, read once
    private final JsonObject appConfig, searchCategories;
    private final JsonArray notifications, seedUsers;
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final List<String> topLevel = new ArrayList<>();        // videos and shows (trending)
    private final Map<String, Lst> lists = new LinkedHashMap<>();
    private final List<Lst> categories = new ArrayList<>();
    private final Map<String, String> showKeys = new HashMap<>();   // a show's _searchKeys -> id
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    // state and records, guarded by this
    private final List<String> requests = new ArrayList<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    private final List<Post> analytics = new ArrayList<>(), uploads = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();       // session id -> uid
    private final Map<String, String> deviceSessions = new HashMap<>();  // deviceId -> session id
    private final Map<String, String> firebaseTokens = new LinkedHashMap<>();
    private final Map<String, Integer> notified = new HashMap<>();       // deviceId -> sent count
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Integer> failures = new LinkedHashMap<>(); // path part -> remaining
    private int nextUid = 1;

    private ApiServer(int port) throws IOException {
        JsonObject cat;
        try (InputStream in = ApiServer.class.getResourceAsStream("/standin/catalog.json")) {
            if (in == null) throw new IOException("resource /standin/catalog.json not found");
            cat = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        appConfig = cat.getAsJsonObject("appConfig");
        searchCategories = cat.getAsJsonObject("searchCategories");
        notifications = cat.getAsJsonArray("notifications");
        seedUsers = cat.getAsJsonArray("users");
        readCatalog(cat);
        seedUsers();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // Started from a daemon thread, so the dispatcher thread it creates is a daemon as well:
        // a server a test never stops does not keep the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in API server could not start", e);
        }
    }

    /** Runs the server on the port given (default any) and prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() { return base; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- what tests can check ----

    /** Every request received, as its raw path?query, in order. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** The requests whose path?query contains the text. */
    public synchronized List<String> requests(String part) {
        List<String> out = new ArrayList<>();
        for (String r : requests) if (r.contains(part)) out.add(r);
        return out;
    }

    /** The parameters of each applogger.php call (view, watch and ad logs), in order. */
    public synchronized List<Map<String, String>> logs() { return new ArrayList<>(logs); }

    /** The posts under /streamco/; path is what follows it ("user", "movie", "movieviews", ...). */
    public synchronized List<Post> analytics() { return new ArrayList<>(analytics); }

    public synchronized List<Post> uploads() { return new ArrayList<>(uploads); }

    /** deviceId -> the last Firebase token saved for it. */
    public synchronized Map<String, String> firebaseTokens() { return new LinkedHashMap<>(firebaseTokens); }

    /** A user's favourite item ids, newest first. */
    public synchronized List<String> favourites(int uid) {
        User u = users.get(uid);
        return u == null ? new ArrayList<String>() : new ArrayList<>(u.favourites);
    }

    /** The uid of a user by name or e-mail, or 0. */
    public synchronized int userId(String nameOrEmail) {
        User u = findUser(nameOrEmail);
        return u == null ? 0 : u.uid;
    }

    /** The session a device is logged in with, or null. */
    public synchronized String sessionOf(String deviceId) { return deviceSessions.get(deviceId); }

    /** Views of an item counted from the play logs (they also order the trending list). */
    public synchronized int views(String id) { return views.getOrDefault(id, 0); }

    /** The next {@code times} requests whose path?query contains {@code part} get HTTP 500. */
    public synchronized void failNext(String part, int times) { failures.put(part, times); }

    /** Forgets records, sessions, favourites, tokens and registered users; the catalog's users stay. */
    public synchronized void reset() {
        for (Collection<?> c : Arrays.asList(requests, logs, analytics, uploads)) c.clear();
        for (Map<?, ?> m : Arrays.asList(users, sessions, deviceSessions, firebaseTokens, notified, views, failures)) m.clear();
        nextUid = 1;
        seedUsers();
    }

    // ---- the catalog ----

    private void readCatalog(JsonObject cat) {
        for (JsonElement e : cat.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            Lst category = addList(new Lst(c, "recipes.php", true, "category", new ArrayList<String>()));
            categories.add(category);
            for (JsonElement r : c.getAsJsonArray("rows"))
                category.children.add(addList(new Lst(r.getAsJsonObject(), "recipes.php", false, "video", ids(r, "items"))).id);
        }
        JsonObject carousel = cat.getAsJsonObject("carousel");
        addList(new Lst(carousel, "recipes.php", false, "playlist", ids(carousel, "items")));
        for (JsonElement e : cat.getAsJsonArray("videos")) addItem(e.getAsJsonObject().deepCopy(), true);

        // a show is an item and a list of its seasons; its episodes take what they lack from it
        for (JsonElement e : cat.getAsJsonArray("shows")) {
            JsonObject show = e.getAsJsonObject().deepCopy();
            Lst seasons = addList(new Lst(show, "shows.php", true, "category", new ArrayList<String>()));
            if (show.has("_searchKeys")) showKeys.put(str(show, "_searchKeys", ""), seasons.id);
            long runtime = 0;
            for (JsonElement s : show.getAsJsonArray("_seasons")) {
                Lst season = addList(new Lst(s.getAsJsonObject(), "recipes.php", false, "video", new ArrayList<String>()));
                seasons.children.add(season.id);
                for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject o = ep.getAsJsonObject().deepCopy();
                    for (String k : INHERITED) if (!o.has(k) && show.has(k)) o.add(k, show.get(k).deepCopy());
                    o.addProperty("series_name", str(show, "title", ""));
                    o.addProperty("season", String.valueOf(seasons.children.size()));
                    o.addProperty("episode", String.valueOf(season.children.size() + 1));
                    o.addProperty("feed", season.feed());
                    season.children.add(addItem(o, false));
                    runtime += Long.parseLong(str(o, "runtime", "0"));
                }
            }
            show.addProperty("feed", seasons.feed());
            if (!show.has("runtime")) show.addProperty("runtime", String.valueOf(runtime));
            addItem(show, true);
        }
        for (JsonElement e : cat.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("feed", addList(new Lst(p, "recipes.php", false, "video", ids(p, "_items"))).feed());
            addItem(p, false);
        }

        // every id a list names must exist; an item without a feed gets that of the first row holding it
        for (Lst l : lists.values())
            for (String child : l.children) {
                if (!(l.ofLists ? lists : items).containsKey(child))
                    throw new IllegalStateException("list " + l.id + " names unknown id " + child);
                if (!l.ofLists && !items.get(child).has("feed")) items.get(child).addProperty("feed", l.feed());
            }
    }

    private Lst addList(Lst l) {
        if (lists.put(l.id, l) != null) throw new IllegalStateException("duplicate list id " + l.id);
        return l;
    }

    /** Stores an item, filling in the fields the catalog left out; returns its id. */
    private String addItem(JsonObject o, boolean topLevel) {
        String id = str(o, "video_id", ""), img = "{base}/img/" + id;
        put(o, "url", "{base}/recipeInfo.php?searchType=nid&nid=" + id);
        put(o, "content_type", "post");
        put(o, "feed_type", "video");
        for (String k : Arrays.asList("hd_image", "sd_image", "xhd_image", "hd_image_landscape", "sd_image_landscape"))
            put(o, k, img + "-land.png");
        put(o, "bg_image_landscape", img + "-bg.png");
        put(o, "hd_image_portrait", img + "-port.png");
        put(o, "sd_image_portrait", img + "-port.png");
        if (str(o, "content_type", "").equals("post")) {
            put(o, "video_url", "{base}/media/" + id + ".mp3");
            put(o, "streamFormat", "mp4");
            put(o, "cc_path", "{base}/cc/" + id + ".srt");
            put(o, "ad_breaks", "");
            put(o, "actionkey", "watch");
        }
        if (items.put(id, o) != null) throw new IllegalStateException("duplicate item id " + id);
        if (topLevel) this.topLevel.add(id);
        return id;
    }

    private void seedUsers() {
        for (JsonElement e : seedUsers) {
            JsonObject u = e.getAsJsonObject();
            createUser(str(u, "name", ""), str(u, "email", ""), str(u, "password", ""));
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String full = path + (query == null ? "" : "?" + query), name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = params(query, body);
            if (record(full)) {
                send(ex, 500, JSON, bytes(reply("error", "Internal Server Error")));
            } else if (path.contains("/img/")) {
                boolean gif = name.endsWith(".gif");
                send(ex, 200, gif ? "image/gif" : "image/png", gif ? gif(name) : image(name));
            } else if (path.contains("/media/")) {
                sendMedia(ex, silentMp3(5));
            } else if (path.contains("/cc/")) {
                send(ex, 200, "application/x-subrip; charset=utf-8", utf8(captions(name.replace(".srt", ""))));
            } else if (name.equals("vast.xml")) {
                send(ex, 200, "text/xml; charset=utf-8", utf8(vast("1".equals(p.get("empty")))));
            } else {
                JsonObject answer;
                synchronized (this) {
                    int at = path.indexOf("/streamco/");
                    answer = at >= 0 ? analytics(path.substring(at + 10), body) : api(name, p, full, body);
                }
                if (answer == null) send(ex, 404, JSON, bytes(reply("error", "Not found: " + path)));
                else send(ex, 200, JSON, bytes(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, bytes(reply("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** Records a request; true when it is to be failed (see failNext). */
    private synchronized boolean record(String full) {
        requests.add(full);
        for (Map.Entry<String, Integer> f : failures.entrySet())
            if (f.getValue() > 0 && full.contains(f.getKey())) {
                f.setValue(f.getValue() - 1);
                return true;
            }
        return false;
    }

    private JsonObject api(String name, Map<String, String> p, String full, String body) {
        switch (name) {
            case "index.php": return root(p);
            case "recipes.php": return recipes(p);
            case "shows.php": return shows(p);
            case "category.php": return searchCategories();
            case "getSuggestions.php": return suggestions(p);
            case "recipeInfo.php": return info(p.get("nid"));
            case "register.php": return register(p);
            case "login.php": return login(p);
            case "logout.php": return logout(p);
            case "getFavorites.php": return favourites(p);
            case "addFavorite.php": return setFavourite(p, true);
            case "removeFavorite.php": return setFavourite(p, false);
            case "notification.php": return notification(p);
            case "saveFirebaseToken.php": return saveToken(p);
            case "applogger.php": return log(p);
            case "upload.php": return upload(full, body);
            default: return null;
        }
    }

    // ---- content ----

    /** The root categories and the app config, with the device's user and session in it. */
    private JsonObject root(Map<String, String> p) {
        JsonObject cfg = appConfig.deepCopy(), config = cfg.getAsJsonObject("config");
        String sid = deviceSessions.get(p.get("deviceId"));
        User u = sid == null ? null : users.get(sessions.get(sid));
        config.addProperty("uid", u == null ? "0" : String.valueOf(u.uid));
        config.addProperty("sessionid", u == null ? "" : sid);
        config.addProperty("username", u == null ? "Guest" : u.name);
        JsonArray cats = new JsonArray();
        for (Lst c : categories) cats.add(describe(c));
        return obj("status", "ok", "appConfig", cfg, "categories", cats);
    }

    private JsonObject recipes(Map<String, String> p) {
        String type = p.getOrDefault("searchType", "").toLowerCase(Locale.ROOT);
        switch (type) {
            case "listoflist": return listOfList(p.get("keys"), p);
            case "search": return page(search(p, candidates()), p);
            case "popular": return page(popular(), p);
            case "nodeid":
            case "nid": return node(p.get("nid"));
            default:
                return lists.containsKey(p.getOrDefault("keys", "")) ? listOfList(p.get("keys"), p)
                        : reply("error", "Unknown searchType '" + type + "'");
        }
    }

    /** listoflist by show id or its _searchKeys: the seasons; without a searchType: the shows. */
    private JsonObject shows(Map<String, String> p) {
        String keys = p.getOrDefault("keys", "");
        if ("listoflist".equalsIgnoreCase(p.get("searchType")))
            return listOfList(showKeys.containsKey(keys) ? showKeys.get(keys) : keys, p);
        List<JsonObject> shows = new ArrayList<>();
        for (String id : topLevel) if (str(items.get(id), "content_type", "").equals("listoflist")) shows.add(items.get(id));
        return page(search(p, shows), p);
    }

    /** A category or show answers its rows or seasons as "subcategories"; a row a page of its items. */
    private JsonObject listOfList(String keys, Map<String, String> p) {
        Lst l = keys == null ? null : lists.get(keys);
        if (l == null) return reply("error", "No list with keys '" + keys + "'");
        if (!l.ofLists) return page(itemsOf(l), p);
        JsonArray subs = new JsonArray();
        for (String id : l.children) subs.add(describe(lists.get(id)));
        return obj("status", "ok", "id", l.id, "title", l.title, "subcategories", subs);
    }

    private JsonObject describe(Lst l) {
        return obj("id", l.id, "title", l.title, "description", l.description, "feed", l.feed(),
                "feedType", l.feedType, "rowHeight", l.rowHeight, "rowWidth", l.rowWidth);
    }

    private List<JsonObject> itemsOf(Lst l) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : l.children) out.add(items.get(id));
        return out;
    }

    /** Videos, shows and episodes (playlists are not search results). */
    private List<JsonObject> candidates() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items.values()) if (!str(o, "content_type", "").equals("playlist")) out.add(o);
        return out;
    }

    /**
     * Every word of keys must occur in the title, description, genre, publisher, series or
     * people; titles holding the whole phrase come first, then titles holding every word. nid
     * (ids, comma-separated) narrows to those items; filters ("tid:21 uid:501 tis_has_video:1")
     * require each tag, the producer's uid and a stream.
     */
    private List<JsonObject> search(Map<String, String> p, List<JsonObject> from) {
        String keys = p.getOrDefault("keys", "").trim().toLowerCase(Locale.ROOT);
        List<String> words = keys.isEmpty() ? new ArrayList<String>() : Arrays.asList(keys.split("\\s+"));
        List<String> nids = split(p.get("nid"), ","), filters = split(p.get("filters"), "[\\s+]+");
        Map<JsonObject, Integer> rank = new IdentityHashMap<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : from) {
            if ((!nids.isEmpty() && !nids.contains(str(o, "video_id", ""))) || !passes(o, filters)) continue;
            String title = str(o, "title", "").toLowerCase(Locale.ROOT);
            String text = (title + " " + str(o, "description", "") + " " + str(o, "content_genre", "") + " " + str(o, "publisher", "")
                    + " " + str(o, "series_name", "") + " " + ids(o, "actors") + " " + ids(o, "directors")).toLowerCase(Locale.ROOT);
            boolean all = true, inTitle = true;
            for (String w : words) {
                all &= text.contains(w);
                inTitle &= title.contains(w);
            }
            if (!all) continue;
            out.add(o);
            rank.put(o, title.contains(keys) ? 0 : inTitle ? 1 : 2);
        }
        out.sort(Comparator.comparing(rank::get));
        return out;
    }

    private static boolean passes(JsonObject o, List<String> filters) {
        for (String f : filters) {
            String k = f.replaceAll(":.*", ""), v = f.substring(Math.min(f.length(), k.length() + 1));
            if ((k.equals("tid") && !ids(o, "_tags").contains(v)) || (k.equals("uid") && !str(o, "uid", "").equals(v))
                    || (k.equals("tis_has_video") && v.equals("1") && str(o, "video_url", "").isEmpty())) return false;
        }
        return true;
    }

    /** Videos and shows, the most viewed (by the play logs) first, then by popularity_rating. */
    private List<JsonObject> popular() {
        List<JsonObject> out = new ArrayList<>();
        for (String id : topLevel) out.add(items.get(id));
        out.sort(Comparator.<JsonObject>comparingInt(o -> -views.getOrDefault(str(o, "video_id", ""), 0))
                .thenComparingInt(o -> -Integer.parseInt(str(o, "popularity_rating", "0"))));
        return out;
    }

    /** A deep-linked item with its neighbours: the first row holding it, else the item alone. */
    private JsonObject node(String nid) {
        JsonObject item = nid == null ? null : items.get(nid);
        if (item == null) return reply("error", "No video with nid '" + nid + "'");
        List<JsonObject> row = Collections.singletonList(item);
        for (Lst l : lists.values())
            if (!l.ofLists && l.children.contains(nid)) {
                row = itemsOf(l);
                break;
            }
        return page(row, Collections.singletonMap("max-results", String.valueOf(row.size())));
    }

    /** category.php: each search category maps option names to ids (tid, or uid for producers). */
    private JsonObject searchCategories() {
        JsonObject r = obj("status", "ok", "type", "search");
        for (Map.Entry<String, JsonElement> e : searchCategories.entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
        return r;
    }

    /** Titles containing keys, those starting with it first, at most max-results. */
    private JsonObject suggestions(Map<String, String> p) {
        String keys = p.getOrDefault("keys", "").trim().toLowerCase(Locale.ROOT);
        List<String> starts = new ArrayList<>(), contains = new ArrayList<>();
        for (JsonObject o : candidates()) {
            String title = str(o, "title", ""), t = title.toLowerCase(Locale.ROOT);
            if (t.startsWith(keys)) starts.add(title);
            else if (t.contains(keys)) contains.add(title);
        }
        starts.addAll(contains);
        JsonArray arr = new JsonArray();
        for (String t : starts.subList(0, Math.min(intParam(p, "max-results", PAGE_SIZE, 1), starts.size()))) arr.add(obj("title", t));
        return obj("status", "ok", "results", arr);
    }

    /** recipeInfo.php: the node_data and infodata that parseVideoInfo reads, from the item's _info. */
    private JsonObject info(String nid) {
        JsonObject o = nid == null ? null : items.get(nid);
        if (o == null) return reply("error", "No video with nid '" + nid + "'");
        JsonObject in = o.has("_info") ? o.getAsJsonObject("_info") : new JsonObject();
        JsonObject node = obj("nid", nid, "title", str(o, "title", ""),
                "field_recipe_description_value", str(o, "description", ""), "main_picture_url", str(o, "hd_image", ""),
                "field_prepration_time_value", str(in, "prep", "-"),
                "field_cook_time_value", str(in, "cook", Long.parseLong(str(o, "runtime", "0")) / 60 + " min"),
                "field_servings_value", str(in, "servings", "-"), "field_health_index_value", str(in, "health", "-"),
                "field_level_of_difficulty_value", str(in, "difficulty", "-"),
                "cuisine", tagNames(o, "cuisine"), "course", tagNames(o, "course"));
        JsonArray infodata = new JsonArray();
        String[][] rows = {{"Chef", str(o, "publisher", ""), "chef"}, {"Genre", str(o, "content_genre", ""), "genre"},
                {"Rating", String.valueOf(Integer.parseInt(str(o, "popularity_rating", "0")) / 10.0), "rating"},
                {"Released", str(o, "release_date", ""), "date"}};
        for (String[] r : rows) infodata.add(obj("title", r[0], "value", r[1], "logo", "{base}/img/icon-" + r[2] + ".png"));
        return obj("status", "ok", "node_data", node, "infodata", infodata);
    }

    private String tagNames(JsonObject o, String category) {
        List<String> names = new ArrayList<>(), tags = ids(o, "_tags");
        JsonObject cat = searchCategories.getAsJsonObject(category);
        if (cat != null)
            for (Map.Entry<String, JsonElement> e : cat.entrySet()) if (tags.contains(e.getValue().getAsString())) names.add(e.getKey());
        return String.join(", ", names);
    }

    // ---- users, sessions, favourites ----

    private JsonObject register(Map<String, String> p) {
        String name = first(p, "username", "user", "name"), email = first(p, "emailid", "email"), password = first(p, "password", "pass");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) return reply("error", "Username, e-mail and password are required");
        if (!email.contains("@")) return reply("error", "Please enter a valid e-mail address");
        if (findUser(name) != null || findUser(email) != null)
            return reply("error", "An account with this username or e-mail already exists");
        return signedIn(createUser(name, email, password), p, "Registration successful");
    }

    private JsonObject login(Map<String, String> p) {
        User u = findUser(first(p, "user", "username", "email", "emailid", "name"));
        if (u == null || !u.password.equals(first(p, "pass", "password"))) return reply("error", "Invalid username or password");
        return signedIn(u, p, "Login successful");
    }

    /** Opens a session bound to the deviceId and answers what parseLoginInfo reads. */
    private JsonObject signedIn(User u, Map<String, String> p, String message) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.uid);
        if (!p.getOrDefault("deviceId", "").isEmpty()) deviceSessions.put(p.get("deviceId"), sid);
        return obj("status", "ok", "uid", String.valueOf(u.uid), "session-id", sid, "name", u.name, "message", message);
    }

    /** Ends the session (or the device's); an ended one is fine, another user's is refused. */
    private JsonObject logout(Map<String, String> p) {
        final String sid = sessionId(p);
        Integer owner = sid == null ? null : sessions.get(sid);
        String uid = p.getOrDefault("uid", "");
        if (owner != null && !uid.isEmpty() && !uid.equals("0") && !uid.equals(String.valueOf(owner)))
            return reply("false", "This session belongs to another user");
        sessions.remove(sid);
        deviceSessions.values().removeIf(s -> s.equals(sid));
        return reply("true", "Logged out");
    }

    private JsonObject favourites(Map<String, String> p) {
        User u = sessionUser(p);
        if (u == null) return reply("error", "Please log in to see your favourites");
        List<JsonObject> out = new ArrayList<>();
        for (String id : u.favourites) out.add(items.get(id));
        // No favourites is an empty list, as the favourites screens read it, not a list's "end".
        return out.isEmpty() ? obj("status", "ok", "total", 0, "results", new JsonArray()) : page(out, p);
    }

    /** Status "true", or "false" with a description, as parseAddToFavRsp reads. */
    private JsonObject setFavourite(Map<String, String> p, boolean add) {
        User u = sessionUser(p);
        String id = p.getOrDefault("videoId", "");
        if (u == null) return obj("status", "false", "description", "Please log in to manage your favourites");
        if (!items.containsKey(id)) return obj("status", "false", "description", "No video with id '" + id + "'");
        u.favourites.remove(id);
        if (add) u.favourites.add(0, id);
        return obj("status", "true", "description", add ? "Added to favourites" : "Removed from favourites");
    }

    private String sessionId(Map<String, String> p) {
        String sid = first(p, "session-id", "sessionid");
        return sid.isEmpty() ? deviceSessions.get(p.getOrDefault("deviceId", "")) : sid;
    }

    /** The user of the request's session; a uid parameter, when given, must be theirs. */
    private User sessionUser(Map<String, String> p) {
        String sid = sessionId(p), claimed = p.getOrDefault("uid", "");
        Integer uid = sid == null ? null : sessions.get(sid);
        return uid == null || (!claimed.isEmpty() && !claimed.equals(String.valueOf(uid))) ? null : users.get(uid);
    }

    private User createUser(String name, String email, String password) {
        User u = new User(nextUid++, name, email, password);
        users.put(u.uid, u);
        return u;
    }

    private User findUser(String nameOrEmail) {
        for (User u : users.values()) if (u.name.equalsIgnoreCase(nameOrEmail) || u.email.equalsIgnoreCase(nameOrEmail)) return u;
        return null;
    }

    // ---- notifications, tokens, logs, analytics, uploads ----

    /** Each call from a device gets the next of the catalog's notifications, in turn. */
    private JsonObject notification(Map<String, String> p) {
        if (notifications.size() == 0) return reply("error", "No notifications");
        int n = notified.merge(p.getOrDefault("deviceId", ""), 1, Integer::sum);
        JsonObject data = notifications.get((n - 1) % notifications.size()).getAsJsonObject().deepCopy();
        data.addProperty("id", String.valueOf(n));
        return obj("status", "ok", "data", data);
    }

    private JsonObject saveToken(Map<String, String> p) {
        String device = p.getOrDefault("deviceId", ""), token = p.getOrDefault("fireBaseToken", "");
        if (device.isEmpty() || token.isEmpty()) return reply("error", "deviceId and fireBaseToken are required");
        firebaseTokens.put(device, token);
        return reply("ok", "Token saved");
    }

    /** Records a view, watch or ad log; a view log (an id, no previd, not an ad) counts a view. */
    private JsonObject log(Map<String, String> p) {
        logs.add(new LinkedHashMap<>(p));
        String id = p.getOrDefault("id", "");
        if (!id.isEmpty() && !p.containsKey("previd") && !"true".equals(p.get("isAd"))) views.merge(id, 1, Integer::sum);
        return reply("ok", "Logged");
    }

    private JsonObject analytics(String path, String body) {
        analytics.add(new Post(path, body));
        return reply("ok", "Recorded");
    }

    private JsonObject upload(String full, String body) {
        uploads.add(new Post(full, body));
        String n = String.valueOf(uploads.size());
        return obj("status", "ok", "mediaid", n, "mediaurl", "{base}/img/upload-" + n + ".png");
    }

    // ---- replies ----

    /** A JSON object from key, value pairs (values: String, Number, Boolean or JsonElement). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? GSON.toJsonTree(v) : GSON.toJsonTree(v instanceof Boolean ? v : String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject reply(String status, String message) {
        return obj("status", status, "message", message);
    }

    /** One page of a list; start-index is the page number (from 0), max-results its size. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = intParam(p, "max-results", PAGE_SIZE, 1), page = intParam(p, "start-index", 0, 0);
        int from = (int) Math.min((long) page * size, all.size());
        if (from >= all.size()) return obj("status", "end", "message", "No more results", "total", all.size());
        JsonArray results = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(from + size, all.size()))) {
            JsonObject w = new JsonObject();    // the item without its server-side ("_") keys
            for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) w.add(e.getKey(), e.getValue());
            results.add(w);
        }
        return obj("status", "ok", "total", all.size(), "start-index", page, "max-results", size, "results", results);
    }

    private byte[] bytes(JsonObject reply) {
        return utf8(GSON.toJson(reply).replace("{base}", base));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Media, with byte ranges as ExoPlayer may ask for them. */
    private static void sendMedia(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.matches("bytes=\\d*-\\d*")) {
            send(ex, 200, "audio/mpeg", data);
            return;
        }
        String[] ab = range.substring(6).split("-", -1);
        int from = ab[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
        int to = ab[0].isEmpty() || ab[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(ab[1]));
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, "audio/mpeg", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, "audio/mpeg", Arrays.copyOfRange(data, from, to + 1));
    }

    // ---- generated files ----

    /** A solid PNG, its colour from the name; a name with "port" in it is portrait. */
    private byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            boolean portrait = n.contains("port");
            BufferedImage img = new BufferedImage(portrait ? 180 : 320, portrait ? 270 : 180, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** A looping two-frame GIF: the name's colour, then its inverse, 300 ms each. */
    private byte[] gif(String name) {
        return images.computeIfAbsent(name, n -> {
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f) & 0xffffff;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
            try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
                writer.setOutput(stream);
                writer.prepareWriteSequence(null);
                for (int colour : new int[] {rgb, ~rgb & 0xffffff}) {
                    BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                    for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, colour);
                    IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
                    String format = meta.getNativeMetadataFormatName();
                    IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                    ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "30");
                    IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension"), apps = new IIOMetadataNode("ApplicationExtensions");
                    loop.setAttribute("applicationID", "NETSCAPE");
                    loop.setAttribute("authenticationCode", "2.0");
                    loop.setUserObject(new byte[] {1, 0, 0});   // loop forever
                    apps.appendChild(loop);
                    root.appendChild(apps);
                    meta.setFromTree(format, root);
                    writer.writeToSequence(new IIOImage(img, null, meta), null);
                }
                writer.endWriteSequence();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /**
     * Silence as MPEG-1 Layer III frames (32 kbit/s, 44.1 kHz, mono): each 104-byte frame is a
     * header followed by zeroed side info and main data, which decode to silent samples.
     */
    private static byte[] silentMp3(int seconds) {
        int frameLength = 144 * 32000 / 44100, frames = seconds * 44100 / 1152 + 1;
        byte[] data = new byte[frames * frameLength];
        for (int at = 0; at < data.length; at += frameLength) {
            data[at] = (byte) 0xFF;
            data[at + 1] = (byte) 0xFB;   // MPEG-1, Layer III, no CRC
            data[at + 2] = (byte) 0x10;   // 32 kbit/s, 44.1 kHz, no padding
            data[at + 3] = (byte) 0xC4;   // mono, original
        }
        return data;
    }

    private static String captions(String id) {
        return "1\n00:00:00,000 --> 00:00:02,500\nStand-in captions for " + id + "\n\n"
                + "2\n00:00:02,500 --> 00:00:05,000\nEnjoy your meal.\n\n";
    }

    private String vast(boolean empty) {
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        if (empty) return head + "<VAST version=\"3.0\"/>\n";
        return head + "<VAST version=\"3.0\"><Ad id=\"standin-ad\"><InLine><AdSystem>standin</AdSystem><AdTitle>Stand-in ad</AdTitle>"
                + "<Impression><![CDATA[" + base + "/applogger.php?isAd=true&event=impression]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:05</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"audio/mpeg\" width=\"320\" height=\"180\"><![CDATA["
                + base + "/media/ad.mp3]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>\n";
    }

    // ---- parameters and helpers ----

    /** The query's parameters, then those of a form or JSON body (which win); of repeated names the last wins. */
    static Map<String, String> params(String rawQuery, String body) {
        Map<String, String> p = new LinkedHashMap<>();
        form(rawQuery, p);
        String b = body.trim();
        if (b.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            } catch (RuntimeException notJson) {
                // kept as the body only
            }
        } else if (b.contains("=")) {
            form(b, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s != null)
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String first(Map<String, String> p, String... names) {
        for (String n : names) if (p.get(n) != null && !p.get(n).trim().isEmpty()) return p.get(n).trim();
        return "";
    }

    private static int intParam(Map<String, String> p, String name, int dflt, int min) {
        try {
            return Math.max(min, Integer.parseInt(p.getOrDefault(name, "").trim()));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static List<String> split(String s, String regex) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String part : s.split(regex)) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    private static String str(JsonObject o, String key, String dflt) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? dflt : e.getAsString();
    }

    private static List<String> ids(JsonElement o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement a = o.getAsJsonObject().get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    private static void put(JsonObject o, String key, String value) {
        if (!o.has(key)) o.addProperty(key, value);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

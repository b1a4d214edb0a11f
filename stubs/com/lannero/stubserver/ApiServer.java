// Stand-in for the app's remote music API (the vendor host behind util.TConstant): a small local HTTP
// server on the JDK's com.sun.net.httpserver, with its catalogue read from stubs/server/catalog.json
// and accounts, playlists, collections, comments, wallets and purchases kept in memory.
// It is a billing stand-in: nobody is VIP and nothing is bought unless a payment completes here
// (hifi coins from the wallet); Alipay / WeChat orders never complete. Only tests call setVip/setBought.
// It serves one device: the album and music detail requests name the user only by the device number
// (apikey), so those two answers are for the account that signed in last (oneButtonLogin, mobileLogin).
package com.lannero.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** TConstant.InterfaceAddress: every API path comes after host + this prefix. */
    public static final String PREFIX = "api/";
    /** The system property util.TConstant reads the API host from. */
    public static final String HOST_PROPERTY = "lannero.api.host";
    /** Where the catalogue is read from (relative to the working directory unless set). */
    public static final String DATA_PROPERTY = "lannero.api.data";

    private static ApiServer running;
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final String base;
    private final JsonObject cat;
    private final Map<Long, JsonObject> albums = new LinkedHashMap<>(), tracks = new LinkedHashMap<>(),
            artists = new LinkedHashMap<>(), subjects = new LinkedHashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>(), byNo = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> usedTickets = new HashSet<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private long nextId = 100000;
    /** The account signed in last on the one device served; the detail answers are for it. */
    private Account deviceAccount;

    /** One account: what the client stores per user, all in memory. */
    static final class Account {
        String no, phone, password, nickname, avatar = "", unionid = "", token;
        boolean vip;
        int vipLeft;
        double balance, coin, gift;
        final Map<Long, Long> bought = new LinkedHashMap<>();
        final Map<Long, Playlist> playlists = new LinkedHashMap<>();
        final Map<Long, Playlist> albumLists = new LinkedHashMap<>();
        final List<Long> likedTracks = new ArrayList<>(), likedAlbums = new ArrayList<>(), downloads = new ArrayList<>();
        final List<Map<String, Object>> trades = new ArrayList<>(), presents = new ArrayList<>();
        final Map<String, Integer> tasks = new HashMap<>();
    }

    static final class Playlist {
        long id;
        String name, picture;
        final List<Long> tracks = new ArrayList<>();
    }

    /**
     * Starts the server once per class loader on a free localhost port, sets {@link #HOST_PROPERTY}
     * and returns the host URL ("http://localhost:PORT/").
     */
    public static synchronized String start() {
        try {
            if (running == null) {
                running = new ApiServer();
            }
            System.setProperty(HOST_PROPERTY, running.base);
            return running.base;
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in did not start", e);
        }
    }

    /** Runs the stand-in on its own (for the start command): prints the host URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    /** Test only (same class loader as start()): makes an account VIP with a download quota, as a paid plan would. */
    public static void setVip(String accountNo) {
        synchronized (running) {
            Account a = running.byNo.get(accountNo);
            a.vip = true;
            a.vipLeft = 100;
        }
    }

    /** Test only: marks an album bought for an account, as a completed purchase would. */
    public static void setBought(String accountNo, long albumId) {
        synchronized (running) {
            running.byNo.get(accountNo).bought.put(albumId, System.currentTimeMillis());
        }
    }

    /** Test only: the SMS code last "sent" to a phone (it is also printed on the console). */
    public static String smsCode(String phone) {
        synchronized (running) {
            return running.smsCodes.get(phone);
        }
    }

    private ApiServer() throws Exception {
        File data = new File(System.getProperty(DATA_PROPERTY, "stubs/server/catalog.json"));
        try (InputStream in = new java.io.FileInputStream(data)) {
            cat = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        loadCatalogue();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        System.out.println("[ApiServer] music API stand-in on " + base);
    }

    // ---------------------------------------------------------------- catalogue

    private void loadCatalogue() {
        for (JsonElement e : cat.getAsJsonArray("artists")) {
            artists.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : cat.getAsJsonArray("albums")) {
            addAlbum(e.getAsJsonObject());
        }
        JsonObject g = cat.getAsJsonObject("generatedAlbums");
        JsonArray names = g.getAsJsonArray("names"), artistIds = g.getAsJsonArray("artistIds");
        for (int i = 0; i < g.get("count").getAsInt(); i++) {
            long id = g.get("firstId").getAsLong() + i;
            String name = names.get(i % names.size()).getAsString() + " Vol." + (i / names.size() + 1);
            JsonObject a = new JsonObject();
            a.addProperty("id", id);
            a.addProperty("name", name);
            a.addProperty("artistId", artistIds.get(i % artistIds.size()).getAsLong());
            a.add("groups", new JsonParser().parse("[" + g.get("group") + "]"));
            a.addProperty("bitDepth", i % 3 == 0 ? "24" : "16");
            a.addProperty("price", i % 4 == 0 ? 10 : 0);
            a.addProperty("introduction", name + "，电台精选。");
            JsonArray ts = new JsonArray();
            for (int k = 1; k <= g.get("tracksEach").getAsInt(); k++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", id * 10 + k);
                t.addProperty("name", name + " - " + k);
                t.addProperty("totaltime", "03:0" + k);
                t.addProperty("lrc", String.format(g.get("lrc").getAsString(), name, t.get("name").getAsString()));
                ts.add(t);
            }
            a.add("tracks", ts);
            addAlbum(a);
        }
        for (JsonElement e : cat.getAsJsonArray("subjects")) {
            subjects.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
    }

    private void addAlbum(JsonObject a) {
        long id = a.get("id").getAsLong();
        JsonObject artist = artists.get(a.get("artistId").getAsLong());
        a.addProperty("artist", artist.get("name").getAsString());
        if (!a.has("smallimg")) a.addProperty("smallimg", "@HOST/img/album" + id + ".png");
        albums.put(id, a);
        int no = 1;
        for (JsonElement e : a.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("albumId", id);
            t.addProperty("trackno", no++);
            tracks.put(t.get("id").getAsLong(), t);
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static long num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsLong() : 0;
    }

    private JsonObject albumOf(JsonObject track) {
        return albums.get(track.get("albumId").getAsLong());
    }

    private boolean is24(JsonObject album) {
        return "24".equals(str(album, "bitDepth"));
    }

    private List<JsonObject> albumsWhere(String key, long id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.values()) {
            if (key.equals("artistId") ? num(a, "artistId") == id : a.getAsJsonArray("groups").contains(new JsonParser().parse("" + id))) {
                out.add(a);
            }
        }
        return out;
    }

    private List<JsonObject> albumsByIds(JsonObject holder, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (holder != null && holder.has(key)) {
            for (JsonElement e : holder.getAsJsonArray(key)) out.add(albums.get(e.getAsLong()));
        }
        return out;
    }

    private JsonObject find(String list, String key, long id) {
        for (JsonElement e : cat.getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), key) == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- bean shapes

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** An album as list rows read it (Album, search Album, CurrencyInfo, RecommendAlbum, channel MenuContent...). */
    private Map<String, Object> albumRow(JsonObject a, Account acc) {
        long id = num(a, "id");
        String img = str(a, "smallimg");
        return m("id", id, "albumId", id, "contentid", id, "name", str(a, "name"), "title", str(a, "name"),
                "cn_name", str(a, "name"), "cnTitle", str(a, "name"), "artist", str(a, "artist"),
                "artistname", str(a, "artist"), "artistName", str(a, "artist"), "smallimg", img, "smallImg", img,
                "imgurl", img, "imgUrl", img, "img", img, "introduce", str(a, "introduction"),
                "introduction", str(a, "introduction"), "kwid", "0", "bitDepth", str(a, "bitDepth"),
                "price", num(a, "price"), "isCollect", acc != null && acc.likedAlbums.contains(id) ? 1 : 0,
                "sourceType", "img", "gifUrl", "");
    }

    private String mp3Url(long id) {
        return base + "stream/mp3/" + id;
    }

    private List<Map<String, Object>> audioFiles(JsonObject t) {
        long id = num(t, "id");
        boolean b24 = is24(albumOf(t));
        return Arrays.asList(
                m("musicUrl", mp3Url(id), "audioCategoryId", 1, "bitDepth", 0, "code", "MP3", "name", "mp3", "size", 3.2),
                m("musicUrl", base + "stream/flac/" + id, "audioCategoryId", b24 ? 3 : 2, "bitDepth", b24 ? 24 : 16,
                        "code", "FLAC", "name", b24 ? "24bit" : "16bit", "size", b24 ? 60.5 : 30.1));
    }

    /** A track inside an album or subject (RMusic, recommend.Music, MusicListItem). */
    private Map<String, Object> trackRow(JsonObject t) {
        JsonObject a = albumOf(t);
        long id = num(t, "id");
        return m("id", id, "name", str(t, "name"), "albumid", num(a, "id"), "artist", str(a, "artist"),
                "totaltime", str(t, "totaltime"), "trackno", num(t, "trackno"), "playurl", base + "stream/flac/" + id,
                "testurl", mp3Url(id), "state", 1, "price", num(a, "price"), "kwid", 0, "tafid", "0", "isFlac", 1,
                "level", is24(a) ? "24" : "16", "artistid", str(a, "artistId"), "albumname", str(a, "name"),
                "albumimg", str(a, "smallimg"), "productid", num(a, "id"), "audioFileList", audioFiles(t));
    }

    /** Search result row of a track (search.Music). */
    private Map<String, Object> trackHit(JsonObject t) {
        JsonObject a = albumOf(t);
        return m("contentid", num(t, "id"), "name", str(t, "name"), "state", "1", "artistid", num(a, "artistId"),
                "artistname", str(a, "artist"), "albumid", num(a, "id"), "albumname", str(a, "name"),
                "albumimg", str(a, "smallimg"), "imgurl", str(a, "smallimg"), "type", 5);
    }

    private Map<String, Object> musicDetail(JsonObject t, Account acc) {
        JsonObject a = albumOf(t);
        long id = num(t, "id");
        return m("id", id, "name", str(t, "name"), "albumid", num(a, "id"), "albumname", str(a, "name"),
                "albumimg", str(a, "smallimg"), "smallimg", str(a, "smallimg"), "publishtime", str(a, "publishtime"),
                "language", str(a, "language"), "artistname", str(a, "artist"), "artistid", str(a, "artistId"),
                "companyname", str(a, "companyname"), "size", 3, "playtimes", str(t, "totaltime"),
                "technology", "FLAC", "listenurl", mp3Url(id), "playurl", base + "stream/flac/" + id, "dtsurl", "",
                "downloadUrl", base + "download/flac/" + id, "lyrics", base + "lrc/" + id + ".lrc",
                "price", num(a, "price"), "score", num(a, "price"), "state", "1", "flacAvail", 1, "mp3Avail", 1,
                "kwId", 0, "productid", num(a, "id"), "tafid", 0, "audioFileList", audioFiles(t),
                "isCollect", acc != null && acc.likedTracks.contains(id) ? 1 : 0);
    }

    private Map<String, Object> albumDetail(JsonObject a, Account acc) {
        long id = num(a, "id");
        List<Map<String, Object>> musics = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("tracks")) musics.add(trackRow(e.getAsJsonObject()));
        Map<String, Object> d = albumRow(a, acc);
        d.putAll(m("aafid", 0, "bigimg", str(a, "smallimg"), "technology", "FLAC", "score", num(a, "price"),
                "minPrice", num(a, "price"), "primePrice", num(a, "price"), "language", str(a, "language"),
                "size", musics.size() * 30 + "M", "artists", str(a, "artist"), "companyname", str(a, "companyname"),
                "diskcount", "1", "musiccount", musics.size(), "publishtime", str(a, "publishtime"), "state", 1,
                "playtime", "", "reference", base + "page/article/" + id, "quality", "flac", "isfullflac", 1,
                "activityStart", 0, "goods", a.has("goods") ? a.get("goods") : new JsonArray(), "productid", id, "grade", 9.0, "heatLevel", 1,
                "holderId", 0, "disks", Collections.singletonList(m("id", id, "name", str(a, "name"),
                        "smallimg", str(a, "smallimg"), "artist", str(a, "artist"), "musics", musics))));
        return d;
    }

    private Map<String, Object> subject(JsonObject s) {
        long id = num(s, "id");
        List<Map<String, Object>> musics = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("trackIds")) musics.add(trackRow(tracks.get(e.getAsLong())));
        String img = "@HOST/img/subject" + id + ".png";
        return m("id", id, "name", str(s, "name"), "bigimg", img, "smallimg", img, "price", num(s, "price"),
                "productid", id, "introduction", str(s, "introduction"), "state", 1, "reference", "", "mafid", 0,
                "kwid", 0, "isFlac", 1, "score", 0, "trackstotal", musics.size(), "musics", musics,
                "musicListItems", musics);
    }

    /** What a discover menu lists (its albums, subjects and MVs) as list rows, each with its slider type. */
    private List<Map<String, Object>> menuRows(JsonObject menu, Account acc) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject a : albumsByIds(menu, "albumIds")) {
            rows.add(albumRow(a, acc));
            rows.get(rows.size() - 1).put("type", "album");
        }
        for (JsonElement e : menu.has("subjectIds") ? menu.getAsJsonArray("subjectIds") : new JsonArray()) {
            Map<String, Object> s = subject(subjects.get(e.getAsLong()));
            s.putAll(m("type", "musiclist", "musicListId", s.get("id"), "title", s.get("name"),
                    "smallImg", s.get("smallimg"), "introduce", s.get("introduction")));
            rows.add(s);
        }
        for (JsonElement e : menu.has("mvIds") ? menu.getAsJsonArray("mvIds") : new JsonArray()) {
            JsonObject mv = find("mvs", "videoId", e.getAsLong());
            String img = "@HOST/img/mv" + e.getAsLong() + ".png";
            rows.add(m("type", "mv", "id", e.getAsLong(), "name", str(mv, "NAME"), "title", str(mv, "NAME"),
                    "artist", str(mv, "artistName"), "introduction", str(mv, "introduction"),
                    "introduce", str(mv, "introduction"), "smallimg", img, "smallImg", img));
        }
        return rows;
    }

    /** A slider entry (SliderContent / Content) pointing at an album, a subject or an MV. */
    private Map<String, Object> sliderEntry(Map<String, Object> row, String type, int order) {
        return m("type", type, "contentId", row.get("id"), "contentTitle", row.get("name"), "albumName", row.get("name"),
                "title", row.get("name"), "subTitle", row.get("introduction"),
                "artistName", row.get("artist"), "imgUrl", row.get("smallimg"), "introduce", row.get("introduction"),
                "price", row.get("price"), "displayOrder", order, "linkUrl", "", "sourceType", "img", "gifUrl", "",
                "bitDepth", "24".equals(row.get("level")) || "24".equals(row.get("bitDepth")) ? 24 : 16,
                "isADPublished", false);
    }

    private Map<String, Object> playlistMusic(long trackId) {
        JsonObject t = tracks.get(trackId), a = albumOf(t);
        return m("trackId", trackId, "albumId", num(a, "id"), "albumImage", str(a, "smallimg"),
                "albumname", str(a, "name"), "artistname", str(a, "artist"), "name", str(t, "name"),
                "playtime", str(t, "totaltime"), "audioCategoryId", is24(a) ? 3 : 2);
    }

    private Map<String, Object> oldPlaylist(Playlist pl, Account acc) {
        List<Map<String, Object>> ts = new ArrayList<>();
        for (long id : pl.tracks) {
            JsonObject t = tracks.get(id), a = albumOf(t);
            ts.add(m("playListId", pl.id, "trackId", id, "albumId", str(a, "id"), "smallImg", str(a, "smallimg"),
                    "albumName", str(a, "name"), "actor", str(a, "artist"), "name", str(t, "name"),
                    "recordingTime", str(t, "totaltime")));
        }
        return m("playListId", pl.id, "name", pl.name, "type", "album", "picture", pl.picture, "tracks", ts.size(),
                "customerId", Long.parseLong(acc.no), "startIndex", 0, "count", ts.size(), "playListTrack", ts);
    }

    private Map<String, Object> streamMeal(Account acc) {
        boolean vip = acc != null && acc.vip;
        JsonArray set = cat.getAsJsonArray("monthlyProducts").deepCopy();
        for (JsonElement e : set) {
            e.getAsJsonObject().addProperty("canBuy", "Y");
            e.getAsJsonObject().addProperty("left", false);
        }
        return meal(vip, vip ? acc.vipLeft : 0, m("inService", vip ? "Y" : "N", "flag", vip ? "1" : "2",
                "additional", "0", "newMonthlySet", set));
    }

    private Map<String, Object> downloadMeal() {
        return meal(false, 0, m("canBuy", "Y", "downloadSet", cat.getAsJsonArray("downloadSets")));
    }

    private Map<String, Object> meal(boolean on, int left, Map<String, Object> extra) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        extra.putAll(m("curdate", f.format(new Date(now)), "startDate", on ? f.format(new Date(now)) : "",
                "endDate", on ? f.format(new Date(now + 30L * 86400000L)) : "", "leftCount", left, "total", on ? 100 : 0));
        return extra;
    }

    private Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.remove("voters");
        out.put("upvote", ((Set<?>) c.get("voters")).size());
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            if (path.startsWith(PREFIX)) path = path.substring(PREFIX.length());
            Map<String, String> p = params(ex);
            Object out;
            synchronized (this) {
                out = route(ex, path, p, account(p));
            }
            if (out instanceof byte[]) {
                return;
            }
            if (out == null) {
                System.out.println("[ApiServer] 404 " + ex.getRequestMethod() + " " + ex.getRequestURI());
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = out instanceof String ? (String) out : gson.toJson(out);
            text = text.replace("@HOST/", base);
            String type = !(out instanceof String) || text.startsWith("{") ? "application/json"
                    : text.startsWith("<") ? "text/html" : "text/plain";
            send(ex, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private void redirect(HttpExchange ex, String to) throws java.io.IOException {
        ex.getResponseHeaders().set("Location", to);
        ex.sendResponseHeaders(302, -1);
    }

    /** Query and form fields. OkHttpClientManager's form values come URL-encoded twice (FormBody encodes
     *  URLEncoder's '%' and '+' again), so those are decoded twice. Multipart bodies are kept under "file". */
    private Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p, false);
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
                int start = body.indexOf("\r\n\r\n") + 4, end = body.lastIndexOf("\r\n--");
                p.put("file", body.substring(start, Math.max(start, end)));
            } else {
                parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), p, true);
            }
        }
        return p;
    }

    private static void parse(String raw, Map<String, String> p, boolean form) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) throws Exception {
        String d = URLDecoder.decode(s, "UTF-8");
        try {
            return form && s.matches("(?i).*%2[5B].*") ? URLDecoder.decode(d, "UTF-8") : d;
        } catch (IllegalArgumentException once) {
            return d;
        }
    }

    private static String p(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        }
        return "";
    }

    private static long id(Map<String, String> p, String... keys) {
        String v = p(p, keys);
        return v.matches("-?\\d+") ? Long.parseLong(v) : 0;
    }

    private static int max(Map<String, String> p) {
        long n = id(p, "max", "maxitems", "count", "size", "rn");
        return n > 0 ? (int) n : 20;
    }

    private static <T> List<T> page(List<T> all, long from, int max) {
        int start = (int) Math.max(0, Math.min(from, all.size()));
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + max)));
    }

    private Account account(Map<String, String> p) {
        for (String k : new String[]{"accountNo", "accountno", "apikey", "username"}) {
            if (byNo.containsKey(p.get(k))) return byNo.get(p.get(k));
        }
        return null;
    }

    private Account login(String phone) {
        Account a = byPhone.get(phone);
        if (a == null) {
            a = new Account();
            a.no = String.valueOf(nextId++);
            a.phone = phone;
            a.nickname = phone;
            byPhone.put(phone, a);
            byNo.put(a.no, a);
        }
        if (a.token == null) a.token = UUID.randomUUID().toString();
        return a;
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private Playlist playlist(Account acc, Map<String, String> p) {
        return acc == null ? null : acc.playlists.get(id(p, "playlistId", "playListId", "playlistid"));
    }

    private static Map<String, Object> ok(boolean ok, String msg) {
        return m("resultCode", ok, "resultmsg", msg);
    }

    // ---------------------------------------------------------------- routes

    private Object route(HttpExchange ex, String path, Map<String, String> p, Account acc) throws Exception {
        long id = id(p, "id", "contentid", "albumId", "albumid", "menuid");
        int max = max(p);
        long start = id(p, "start", "startitem", "startIndex");
        if (path.startsWith("media/") || path.startsWith("img/") || path.startsWith("app/")) return media(ex, path);
        if (path.startsWith("stream/") || path.startsWith("download/")) return stream(ex, path, p, acc);
        if (path.startsWith("lrc/")) {
            JsonObject t = tracks.get(Long.parseLong(path.replaceAll("\\D", "")));
            return t == null ? null : str(t, "lrc") + "\n";
        }
        if (path.startsWith("page/") || path.startsWith("ws/page/") && !path.matches(".*/(vip|zengliangbao)")
                || path.equals("wx/qrCodeLoginPage")) {
            return page(path);
        }
        switch (path) {
            // ---- catalogue
            case "ws/content/album/detail":
                return albums.containsKey(id) ? albumDetail(albums.get(id), acc != null ? acc : deviceAccount) : null;
            case "ws/content/music/detail":
                return tracks.containsKey(id) ? musicDetail(tracks.get(id), acc != null ? acc : deviceAccount) : null;
            case "ws/content/pack/detail":
                return subjects.containsKey(id) ? subject(subjects.get(id)) : null;
            case "ws/content/pack/list": {
                List<Map<String, Object>> packs = new ArrayList<>();
                for (JsonObject s : subjects.values()) packs.add(subject(s));
                return m("total", packs.size(), "itemnum", packs.size(), "packs", page(packs, start, max));
            }
            case "ws/content/album/list": {
                JsonObject menu = find("menus", "menuid", id);
                List<JsonObject> list = id(p, "type") == 3 ? albumsWhere("artistId", id)
                        : menu != null ? albumsByIds(menu, "albumIds") : albumsWhere("groups", id);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonObject a : page(list, start, max)) rows.add(albumRow(a, acc));
                return m("album", rows, "infos", rows, "total", String.valueOf(list.size()),
                        "num", String.valueOf(rows.size()), "gerentotal", String.valueOf(list.size()));
            }
            case "ws/content/menu/album": // the menu-album list counts from 1
            case "ws/content/menu/more": { // a discover menu or a channel's menu
                JsonObject menu = find("menus", "menuid", id) != null ? find("menus", "menuid", id) : find("channels", "menuid", id);
                List<Map<String, Object>> rows = menu == null ? new ArrayList<Map<String, Object>>() : menuRows(menu, acc);
                return path.endsWith("album") ? page(rows, start - 1, max) : m("infos", page(rows, start, max));
            }
            case "ws/content/column":
            case "ws/content/album/group":
                return cat.get("albumGroups");
            case "ws/content/artist/group":
                return cat.get("artistGroups");
            case "ws/content/artist/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonObject a : artists.values()) {
                    if (num(a, "groupId") == id) {
                        list.add(m("id", num(a, "id"), "contentid", num(a, "id"), "name", str(a, "name"),
                                "smallimg", str(a, "smallimg"), "imgurl", str(a, "smallimg"),
                                "albumcount", String.valueOf(albumsWhere("artistId", num(a, "id")).size())));
                    }
                }
                return m("list", page(list, start, max), "total", list.size());
            }
            case "ws/content/artist/detail": {
                JsonObject a = artists.get(id);
                if (a == null) return null;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonObject al : albumsWhere("artistId", id)) rows.add(albumRow(al, acc));
                return m("artistName", str(a, "name"), "imgurl", str(a, "smallimg"), "album", rows, "total", rows.size());
            }
            case "ws/content/album/correlative": {
                JsonObject a = albums.get(id);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonObject other : a == null ? new ArrayList<JsonObject>() : albumsWhere("artistId", num(a, "artistId"))) {
                    if (other != a) rows.add(albumRow(other, acc));
                }
                return rows;
            }
            case "ws/content/album/intelligentRecommend": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonObject a : albums.values()) { // what the account has not collected yet
                    if (rows.size() < 10 && (acc == null || !acc.likedAlbums.contains(num(a, "id")))) rows.add(albumRow(a, acc));
                }
                return rows;
            }
            case "ws/content/slider": {
                JsonObject s = cat.getAsJsonObject("slider");
                List<Map<String, Object>> content = new ArrayList<>();
                for (JsonObject a : albumsByIds(s, "albumIds")) content.add(sliderEntry(albumRow(a, acc), "album", content.size() + 1));
                return m("sliderid", str(s, "sliderid"), "slidername", str(s, "slidername"), "content", content);
            }
            case "ws/tv/index": {
                List<JsonObject> menus = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("menus")) {
                    JsonObject menu = e.getAsJsonObject().deepCopy();
                    List<Map<String, Object>> content = new ArrayList<>();
                    for (Map<String, Object> row : menuRows(menu, acc)) {
                        content.add(sliderEntry(row, (String) row.get("type"), content.size() + 1));
                    }
                    JsonArray sliders = gson.toJsonTree(content).getAsJsonArray();
                    if (menu.has("sliderAds")) sliders.addAll(menu.getAsJsonArray("sliderAds")); // ad slots of the ad SDK
                    menu.add("sliderContent", sliders);
                    menus.add(menu);
                }
                return m("channelADPublished", cat.getAsJsonObject("switches").get("ad").getAsBoolean(), "menus", menus);
            }
            case "ws/content/channel": {
                List<Map<String, Object>> menus = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("channels")) {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (JsonObject a : albumsByIds(e.getAsJsonObject(), "albumIds")) rows.add(albumRow(a, acc));
                    menus.add(m("menuid", num(e.getAsJsonObject(), "menuid"), "menuname", str(e.getAsJsonObject(), "menuname"),
                            "image", rows.get(0).get("smallimg"), "menuContent", rows));
                }
                return m("menus", menus);
            }
            case "ws/content/search": {
                String key = p(p, "key", "keyword").toLowerCase();
                long type = id(p, "type");
                List<Map<String, Object>> hits = new ArrayList<>();
                if (type == 1) {
                    for (JsonObject a : albums.values()) {
                        if (!key.isEmpty() && (str(a, "name") + " " + str(a, "artist")).toLowerCase().contains(key)) hits.add(albumRow(a, acc));
                    }
                } else if (type == 10) {
                    for (JsonObject a : artists.values()) {
                        if (!key.isEmpty() && str(a, "name").toLowerCase().contains(key)) {
                            hits.add(m("contentid", num(a, "id"), "id", num(a, "id"), "name", str(a, "name"), "imgurl", str(a, "smallimg")));
                        }
                    }
                } else {
                    for (JsonObject t : tracks.values()) {
                        if (!key.isEmpty() && (str(t, "name") + " " + str(albumOf(t), "artist")).toLowerCase().contains(key)) hits.add(trackHit(t));
                    }
                }
                return m("total", hits.size(), "list", page(hits, start, max));
            }
            case "ws/content/mv/detail": {
                JsonObject mv = find("mvs", "videoId", id);
                if (mv == null) return null;
                JsonObject v = mv.deepCopy();
                v.addProperty("playurl", base + "stream/mv/" + id);
                return v;
            }
            case "ws/news/type/list":
                return cat.get("newsTypes");
            case "ws/news/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (num(n, "type") == id(p, "typeid", "type")) {
                        list.add(m("title", str(n, "title"), "source", str(n, "source"), "newsDate", num(n, "newsDate"),
                                "pic", "@HOST/img/news" + num(n, "id") + ".png", "newsUrl", base + "page/news/" + num(n, "id")));
                    }
                }
                // the app sends startitem as a page number
                return m("list", page(list, start * max, max), "top", page(list, 0, 1), "total", list.size());
            }
            case "ws/content/lyrics/feedback":
                return m("code", tracks.containsKey(id) ? 0 : 1, "msg", tracks.containsKey(id) ? "感谢反馈" : "没有这首歌");
            case "ws/content/getAuth":
                return acc == null ? m("auth", "") : m("auth", acc.token);
            // ---- accounts
            case "ws/account/getIdentifyCode": {
                String phone = p(p, "phoneNumber", "phone", "mobile");
                if (phone.length() != 11) return m("result", 1);
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[ApiServer] SMS code for " + phone + ": " + code);
                return m("result", 0);
            }
            case "ws/account/checkIdentifyCode":
                return m("result", codeOk(p(p, "phoneNumber"), p(p, "code")));
            case "ws/account/oneButtonLogin": {
                String phone = p(p, "phoneNumber");
                if (phone.isEmpty()) return m("result", 1);
                Account a = login(phone);
                deviceAccount = a;
                if (!p(p, "unionid").isEmpty()) {
                    a.unionid = p(p, "unionid");
                    a.nickname = p(p, "nickname");
                    a.avatar = p(p, "headimgurl");
                }
                return m("result", 0, "wxname", a.nickname, "customerId", Long.parseLong(a.no), "phoneNumber", a.phone,
                        "unionid", a.unionid, "accountNo", Long.parseLong(a.no), "wxavatar", a.avatar, "password", "");
            }
            case "ws/account/mobileLogin": {
                Account a = byPhone.get(p(p, "phoneNumber"));
                if (a == null || a.password == null) return m("result", -1);
                if (!a.password.equals(p(p, "password"))) return m("result", 1);
                deviceAccount = a;
                return m("result", 0, "accountNo", a.no);
            }
            case "ws/account/mobileRegister": {
                String phone = p(p, "phoneNumber");
                if (byPhone.containsKey(phone) && byPhone.get(phone).password != null) return m("result", 1);
                if (!codeOk(phone, p(p, "code"))) return m("result", 2);
                smsCodes.remove(phone);
                login(phone).password = p(p, "password");
                return m("result", 0);
            }
            case "ws/account/resetPassword": {
                String phone = p(p, "phoneNumber");
                if (!byPhone.containsKey(phone)) return m("result", 1);
                if (!codeOk(phone, p(p, "code"))) return m("result", 2);
                smsCodes.remove(phone);
                byPhone.get(phone).password = p(p, "newPwd", "password");
                return m("result", 0);
            }
            case "ws/account/uploadNickname":
                if (acc == null || p(p, "nickname").isEmpty()) return m("result", 1, "msg", "修改失败");
                acc.nickname = p(p, "nickname");
                return m("result", 0, "msg", "修改成功");
            case "ws/account/uploadHeadimg": {
                if (acc == null || p(p, "file").isEmpty()) return m("result", 1, "msg", "上传失败");
                String name = "avatar" + acc.no + "-" + nextId++ + ".jpg";
                uploads.put(name, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
                acc.avatar = base + "img/" + name;
                return m("result", 0, "msg", "上传成功", "imgurl", acc.avatar);
            }
            case "wx/qrCodeLogin":
                return m("result", acc != null && !p(p, "identifier").isEmpty() ? 0 : 1);
            case "task/doTask":
            case "task/getRecord": {
                if (acc == null) return m("result", 1, "count", 0);
                String type = p(p, "type");
                Integer n = acc.tasks.get(type);
                if (path.endsWith("doTask")) acc.tasks.put(type, n = (n == null ? 0 : n) + 1);
                return m("result", 0, "count", n == null ? 0 : n);
            }
            case "ws/youzan/login":
                return acc == null ? m("code", 1) : m("code", 0, "access_token", acc.token, "cookie_key", "open_cookie", "cookie_value", acc.no);
            case "ws/youzan/logout":
                return m("code", 0);
            // ---- playlists and collections (new API)
            case "ws/syncPlayList/getSongSheetList": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Playlist pl : acc == null ? new ArrayList<Playlist>() : acc.playlists.values()) {
                    rows.add(m("playlistId", pl.id, "name", pl.name, "imgurl", pl.picture, "count", pl.tracks.size()));
                }
                return page(rows, start, max);
            }
            case "ws/syncPlayList/createSongSheet": {
                if (acc == null || p(p, "name").isEmpty()) return m("resultCode", false, "resultmsg", "创建失败");
                Playlist pl = new Playlist();
                pl.id = nextId++;
                pl.name = p(p, "name");
                pl.picture = p(p, "imgUrl");
                if (tracks.containsKey(id)) pl.tracks.add(id);
                acc.playlists.put(pl.id, pl);
                return m("resultCode", true, "playlistId", String.valueOf(pl.id), "resultmsg", "创建成功");
            }
            case "ws/syncPlayList/deleteSongSheet":
                return ok(acc != null && acc.playlists.remove(id(p, "playlistId")) != null, "");
            case "ws/syncPlayList/renewSongSheetName": {
                Playlist pl = playlist(acc, p);
                if (pl == null || p(p, "name").isEmpty()) return ok(false, "重命名失败");
                pl.name = p(p, "name");
                return ok(true, "重命名成功");
            }
            case "ws/syncPlayList/collectTrackToSongSheet": {
                Playlist pl = playlist(acc, p);
                if (pl == null || !tracks.containsKey(id)) return ok(false, "添加失败");
                if (pl.tracks.contains(id)) return ok(false, "歌曲已在歌单中");
                pl.tracks.add(id);
                if (pl.picture.isEmpty()) pl.picture = str(albumOf(tracks.get(id)), "smallimg");
                return ok(true, "添加成功");
            }
            case "ws/syncPlayList/deleteTrackFromSongSheet": {
                Playlist pl = playlist(acc, p);
                return ok(pl != null && pl.tracks.remove(Long.valueOf(id)), "");
            }
            case "ws/syncPlayList/getTrackBySongSheet":
            case "ws/syncPlayList/getTrackCollection": {
                Playlist pl = playlist(acc, p);
                List<Long> ids = path.endsWith("Collection") ? (acc == null ? new ArrayList<Long>() : acc.likedTracks)
                        : pl == null ? new ArrayList<Long>() : pl.tracks;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (long t : page(ids, start, max)) rows.add(playlistMusic(t));
                return rows;
            }
            case "ws/syncPlayList/getAlbumCollectionNew": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (long a : acc == null ? new ArrayList<Long>() : page(acc.likedAlbums, start, max)) rows.add(albumRow(albums.get(a), acc));
                return rows;
            }
            case "ws/syncPlayList/collectAlbumMusic":
            case "ws/syncPlayList/deleteAlbumMusicCollection": {
                boolean album = id(p, "type") == 1;
                if (acc == null || !(album ? albums : tracks).containsKey(id)) return ok(false, "操作失败");
                List<Long> list = album ? acc.likedAlbums : acc.likedTracks;
                if (path.endsWith("collectAlbumMusic")) {
                    if (list.contains(id)) return ok(false, "已收藏");
                    list.add(0, id);
                    return ok(true, "收藏成功");
                }
                return ok(list.remove(Long.valueOf(id)), "已取消收藏");
            }
            case "ws/syncPlayList/getAlbumCollectionCount": {
                int n = 0;
                for (Account a : byNo.values()) {
                    for (long al : a.likedAlbums) {
                        if (al == id || str(albums.get(al), "name").equals(p(p, "name", "albumName"))) n++;
                    }
                }
                return m("num", n);
            }
            // ---- playlists (old API: an album kept as a playlist)
            case "ws/syncPlayList/newPlayList": {
                JsonObject a = albums.get(id);
                if (acc == null || a == null) return m("playListId", "");
                Playlist pl = new Playlist();
                pl.id = nextId++;
                pl.name = p(p, "name").isEmpty() ? str(a, "name") : p(p, "name");
                pl.picture = p(p, "picture");
                for (JsonElement e : a.getAsJsonArray("tracks")) pl.tracks.add(num(e.getAsJsonObject(), "id"));
                acc.albumLists.put(pl.id, pl);
                if (!acc.likedAlbums.contains(id)) acc.likedAlbums.add(0, id);
                return "{\"playListId\":\"" + pl.id + "\"}";
            }
            case "ws/syncPlayList/getPlayListById": {
                Playlist pl = acc == null ? null : acc.albumLists.get(id(p, "playListId", "playlistid", "id"));
                return pl == null ? null : oldPlaylist(pl, acc);
            }
            case "ws/syncPlayList/deletePlayList":
                return m("result", acc != null && acc.albumLists.remove(id(p, "playListId", "id")) != null);
            // ---- comments
            case "ws/comment/count": {
                int n = 0;
                for (Map<String, Object> c : comments) if ((long) c.get("albumid") == id) n++;
                return m("num", n);
            }
            case "ws/comment/list":
            case "ws/comment/hot": {
                boolean hot = path.endsWith("hot");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    Map<String, Object> c = comments.get(i);
                    if ((long) c.get("albumid") == id && (!hot || !((Set<?>) c.get("voters")).isEmpty())) list.add(comment(c));
                }
                if (hot) list.sort((a, b) -> (int) b.get("upvote") - (int) a.get("upvote"));
                int size = (int) Math.max(1, id(p, "size", "count", "max"));
                long pageNo = hot ? Math.max(1, id(p, "page")) - 1 : id(p, "page");
                List<Map<String, Object>> rows = page(list, pageNo * size, size);
                return m("result", 0, "msg", "", hot ? "commentHotList" : "commentNewList", rows);
            }
            case "ws/comment/upload": {
                if (acc == null || p(p, "content").trim().isEmpty() || !albums.containsKey(id)) return m("result", 1, "msg", "发表失败");
                Map<String, Object> reply = null;
                for (Map<String, Object> c : comments) {
                    if (c.get("commentid").equals(id(p, "replyid"))) reply = m("name", c.get("customerName"), "comment", c.get("comment"));
                }
                comments.add(m("commentid", nextId++, "albumid", id, "accountNo", Long.parseLong(acc.no),
                        "customerName", acc.nickname, "wxavatar", acc.avatar, "comment", p(p, "content"),
                        "replyid", id(p, "replyid"), "reply", reply, "date", System.currentTimeMillis(), "voters", new HashSet<String>()));
                return m("result", 0, "msg", "发表成功");
            }
            case "ws/comment/delete":
            case "ws/comment/upvote": {
                for (Map<String, Object> c : comments) {
                    if (acc != null && c.get("commentid").equals(id(p, "commentId", "commentid"))) {
                        if (path.endsWith("upvote")) {
                            @SuppressWarnings("unchecked") Set<String> voters = (Set<String>) c.get("voters");
                            return m("result", voters.add(acc.no) ? 0 : 1, "upvote", voters.size());
                        }
                        if (c.get("accountNo").equals(Long.parseLong(acc.no))) {
                            comments.remove(c);
                            return m("result", 0);
                        }
                    }
                }
                return m("result", 1);
            }
            // ---- wallet, purchases, VIP
            case "ws/coin/wallet":
                return acc == null ? m("result", 1, "errMsg", "未登录")
                        : m("result", 0, "count", acc.balance, "coin", acc.coin, "coin_gift", acc.gift, "errMsg", "");
            case "ws/balance":
                return m("balance", acc == null ? 0 : acc.balance);
            case "ws/coin/productList":
                return m("productList", cat.get("coinProducts"));
            case "ws/coin/presentList":
            case "ws/coin/tradeRecord": {
                List<Map<String, Object>> list = acc == null ? new ArrayList<Map<String, Object>>() : path.endsWith("tradeRecord") ? acc.trades : acc.presents;
                int size = (int) Math.max(1, id(p, "size", "count", "max"));
                List<Map<String, Object>> rows = page(list, (Math.max(1, id(p, "page")) - 1) * size, size);
                return m("result", acc == null ? 1 : 0, "errMsg", "", "total", list.size(), "list", rows, "coinGiftList", rows);
            }
            case "ws/coin/rechargeByMusicTicket": {
                JsonObject t = null;
                for (JsonElement e : cat.getAsJsonArray("tickets")) {
                    if (str(e.getAsJsonObject(), "no").equalsIgnoreCase(p(p, "musicTicketNo"))) t = e.getAsJsonObject();
                }
                if (acc == null) return m("result", 1, "errMsg", "未登录");
                if (t == null || !usedTickets.add(str(t, "no"))) return m("result", 1, "errMsg", "兑换码无效或已使用");
                double coin = t.get("coin").getAsDouble();
                acc.balance += coin;
                acc.gift += coin;
                long now = System.currentTimeMillis();
                acc.presents.add(0, m("coin", coin, "tradeTime", now, "expiredDate", "", "extra", "兑换码 " + str(t, "no")));
                acc.trades.add(0, m("dealPrice", coin, "lastupdate", now, "tradeType", "充值", "Name", "兑换码"));
                return m("result", 0, "errMsg", "兑换成功，获得" + (int) coin + "嗨贝");
            }
            case "ws/order/albummusic":
                return order(p, acc);
            case "ws/order/boughtRecord": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<Long, Long> b : acc == null ? new HashMap<Long, Long>().entrySet() : acc.bought.entrySet()) {
                    JsonObject a = albums.get(b.getKey());
                    rows.add(m("productId", b.getKey(), "albumId", b.getKey(), "shopPrice", num(a, "price"),
                            "smallImg", str(a, "smallimg"), "artistname", str(a, "artist"), "artistId", num(a, "artistId"),
                            "name", str(a, "name"), "lastupdate", b.getValue(), "audioCategory", is24(a) ? "24" : "16"));
                }
                return rows;
            }
            case "ws/order/getNewMonthlyProduct":
            case "ws/page/vip":
                return streamMeal(acc);
            case "ws/order/getNewMonthlyDownloadProduct":
            case "ws/page/zengliangbao":
                return downloadMeal();
            case "ws/order/alipay":
            case "ws/order/wxWebOrder": {
                // The order stays unpaid: neither Alipay nor WeChat can complete it here.
                long no = nextId++;
                return m("orderInfo", "out_trade_no=" + no + "&product=" + p(p, "productId"), "url", base + "page/pay/" + no);
            }
            case "ws/account/customerService":
                return cat.get("boughtSuccess");
            case "ws/download/history": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (long t : acc == null ? new ArrayList<Long>() : acc.downloads) {
                    Map<String, Object> r = playlistMusic(t);
                    r.putAll(m("artistName", r.get("artistname"), "albumName", r.get("albumname"), "size", 30.1f));
                    rows.add(r);
                }
                int count = (int) Math.max(1, id(p, "count", "size"));
                return page(rows, id(p, "page") * count, count);
            }
            // ---- app start
            case "nocheck/loadBootPage":
                return cat.get("bootAds");
            case "ws/ad/list":
                return cat.get("popupAds");
            case "ws/app/versionInfo":
                return cat.get("version");
            case "ws/app/selfUpdate":
                return cat.get("update");
            case "ws/app/switch":
                return cat.get("switches");
            default:
                return null;
        }
    }

    /**
     * ordertype 1 buys an album or track with hifi coins from the wallet (resultcode 5 on success,
     * 1 not enough coins, 10 not for sale); ordertype 5 downloads a track: allowed (30) when its album
     * is bought or the VIP quota has room, else 11 with newResultCode 1 (no VIP, no download pack).
     */
    private Object order(Map<String, String> p, Account acc) {
        long content = id(p, "contentid");
        if (acc == null) return m("resultcode", 15);
        JsonObject album = albums.containsKey(content) ? albums.get(content)
                : tracks.containsKey(content) ? albumOf(tracks.get(content)) : null;
        if (album == null) return m("resultcode", 10);
        long albumId = num(album, "id");
        if (id(p, "ordertype") == 1) {
            double price = album.get("price").getAsDouble();
            if (acc.bought.containsKey(albumId)) return m("resultcode", 5);
            if (price <= 0) return m("resultcode", 10);
            if (acc.balance < price) return m("resultcode", 1);
            acc.balance -= price;
            acc.bought.put(albumId, System.currentTimeMillis());
            acc.trades.add(0, m("dealPrice", price, "lastupdate", System.currentTimeMillis(), "tradeType", "消费", "Name", str(album, "name")));
            return m("resultcode", 5);
        }
        boolean free = acc.bought.containsKey(albumId);
        if (!free && !(acc.vip && acc.vipLeft > 0)) return m("resultcode", 11, "newResultCode", 1);
        if (!free) acc.vipLeft--;
        if (tracks.containsKey(content)) acc.downloads.add(0, content);
        return m("resultcode", 30);
    }

    /** HEAD/GET on a stream or download URL: MP3 and MV answer with a redirect to the bytes; FLAC with
     *  the file itself (audio/flac, "music_file" to HttpHelper), with the OSS-style info JSON when asked
     *  with version=new, or with 608 when the account may not have the lossless file (not VIP, not bought). */
    private Object stream(HttpExchange ex, String path, Map<String, String> p, Account acc) throws Exception {
        String[] part = path.split("/");
        long id = Long.parseLong(part[2].replaceAll("\\D", ""));
        if (part[1].equals("mv")) {
            redirect(ex, base + "media/mv" + id + ".mp4");
            return new byte[0];
        }
        JsonObject t = tracks.get(id);
        if (t == null) return null;
        if (part[1].equals("mp3")) {
            redirect(ex, base + "media/" + id + ".mp3");
            return new byte[0];
        }
        if (acc == null || !(acc.vip || acc.bought.containsKey(num(albumOf(t), "id")))) {
            send(ex, 608, "text/plain", "no access".getBytes(StandardCharsets.UTF_8));
            return new byte[0];
        }
        if (!"new".equals(p.get("version"))) return media(ex, "media/" + id + ".flac");
        return m("url", base + "media/" + id + ".flac", "date", new Date().toString(), "validatecode", acc.token);
    }

    private Object media(HttpExchange ex, String path) throws Exception {
        String name = path.substring(path.indexOf('/') + 1);
        byte[] body;
        String type;
        if (path.startsWith("img/")) {
            body = uploads.containsKey(name) ? uploads.get(name) : java.util.Base64.getDecoder().decode(PNG);
            type = uploads.containsKey(name) ? "image/jpeg" : "image/png";
        } else if (name.endsWith(".flac") && tracks.containsKey(Long.parseLong(name.replaceAll("\\D", "")))) {
            body = flac(is24(albumOf(tracks.get(Long.parseLong(name.replaceAll("\\D", ""))))) ? 24 : 16);
            type = "audio/flac";
        } else if (name.endsWith(".mp3") || name.endsWith(".mp4")) {
            body = mp3();
            type = name.endsWith(".mp4") ? "video/mp4" : "audio/mpeg";
        } else if (name.endsWith(".apk")) {
            body = apk();
            type = "application/vnd.android.package-archive";
        } else {
            return null;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-.*")) {
            int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from < body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(206, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length - from);
                if (!"HEAD".equals(ex.getRequestMethod())) ex.getResponseBody().write(body, from, body.length - from);
                return new byte[0];
            }
        }
        send(ex, 200, type, body);
        return new byte[0];
    }

    /** The update package: a zip (as an APK is) that names the catalogue's update version. */
    private byte[] apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(str(cat.getAsJsonObject("update"), "version").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** Two seconds of silence as MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    private static byte[] mp3() {
        byte[] out = new byte[417 * 77];
        for (int f = 0; f < 77; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** About two seconds of silence as a FLAC stream (mono, 44.1 kHz, 16 or 24 bit, constant subframes). */
    private static byte[] flac(int bits) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int frames = 22;
        out.write('f'); out.write('L'); out.write('a'); out.write('C');
        out.write(0x80); out.write(0); out.write(0); out.write(34);               // last block: STREAMINFO, 34 bytes
        byte[] info = new byte[34];
        info[0] = 0x10; info[2] = 0x10;                                            // block size 4096..4096
        long packed = (44100L << 44) | ((long) (bits - 1) << 36) | (frames * 4096L);
        for (int i = 0; i < 8; i++) info[10 + i] = (byte) (packed >>> (56 - 8 * i));
        out.write(info, 0, info.length);
        for (int f = 0; f < frames; f++) {
            byte[] frame = new byte[6 + 1 + bits / 8 + 2];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xF8; frame[2] = (byte) 0xC9;  // 4096 samples, 44.1 kHz
            frame[3] = (byte) (bits == 24 ? 0x0C : 0x08);                          // mono, sample size
            frame[4] = (byte) f;                                                     // frame number
            frame[5] = (byte) crc(frame, 5, 8, 0x07);
            int crc16 = crc(frame, frame.length - 2, 16, 0x8005);                    // subframe: CONSTANT 0
            frame[frame.length - 2] = (byte) (crc16 >> 8);
            frame[frame.length - 1] = (byte) crc16;
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    private static int crc(byte[] b, int len, int width, int poly) {
        int crc = 0, top = 1 << (width - 1), mask = (1 << width) - 1;
        for (int i = 0; i < len; i++) {
            crc ^= (b[i] & 0xFF) << (width - 8);
            for (int k = 0; k < 8; k++) crc = ((crc & top) != 0 ? (crc << 1) ^ poly : crc << 1) & mask;
        }
        return crc;
    }

    /** Web pages the app opens: album articles (WeChat-article form), news, VIP/task/login pages, pay pages. */
    private String page(String path) {
        String[] part = path.split("/");
        if (part.length > 2 && part[1].equals("article") && albums.containsKey(Long.parseLong(part[2]))) {
            JsonObject a = albums.get(Long.parseLong(part[2]));
            return "<html><head><title>" + str(a, "name") + "</title></head><body>\n"
                    + "var msg_title = \"" + str(a, "name") + "\";\nvar msg_desc = \"" + str(a, "introduction") + "\";\n"
                    + "var msg_cdn_url = \"" + str(a, "smallimg") + "\";\n"
                    + "<div class=\"rich_media_content \" id=\"js_content\"><p>" + str(a, "introduction") + "</p></div>\n</body></html>";
        }
        if (part.length > 2 && part[1].equals("news")) {
            JsonObject n = find("news", "id", Long.parseLong(part[2]));
            return n == null ? null : "<html><head><title>" + str(n, "title") + "</title></head><body><h1>"
                    + str(n, "title") + "</h1><p>" + str(n, "source") + "</p></body></html>";
        }
        if (part.length > 2 && part[1].equals("pay")) {
            return "<html><head><title>支付</title></head><body><p>此环境无法完成微信/支付宝支付，订单 " + part[2] + " 未支付。</p></body></html>";
        }
        return "<html><head><title>" + part[part.length - 1] + "</title></head><body><p>" + part[part.length - 1] + "</p></body></html>";
    }
}

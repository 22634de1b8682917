// Stand-in for the app's server (its data and state), which can't be had; used by MuseumServer.
// Holds the museum data of museum-data.json (class path, next to this class) and the state the
// app's commands change: accounts and tickets, comment sessions, comments and praises, likes and
// views, and each account's viewing history. All state is in memory and lives as long as the store.
package com.tencent.ar.museum.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.ar.museum.component.protocol.qjce.UserHistoryInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MuseumStore {
    /** Object types as the app uses them (ARDetail, RelatedInfoFragment, HomeFragment). */
    static final int PAINTING = 30001, ANTIQUE = 1081, DEVICE = 1088, SCENERY = 1004, ARTICLE = 60000002, AD = 60000004;

    // ---- the data file's shape

    static final class Config {
        int museumType = 60000001;
        long ticketTtlSeconds = 604800;
        int pageSize = 10;
        int version = 1;
        int nearRangeMeters = 50000;
        int nearLimit = 10;
        int hotLimit = 5;
        int hotCommentsPerPost = 3;
        int commentBurst = 5;
        int commentBurstSeconds = 60;
    }

    static final class City {
        int id, code;
        String name, fullName, pinyin;
        boolean hot;
    }

    static final class Museum {
        int id, cityId, type;
        String name, description, address, telephone, openTime, poster, logo, map;
        double lat, lng;
    }

    static final class Show {
        int id, museumId;
        String title, pic, start, end;
        transient long startSec, endSec;
    }

    static final class Exhibit {
        int id, type, museumId, audioDuration, liked, viewed, shared;
        String name, creator, date, dimensions, material, seal, inscriptions, postScript, preface, detail;
        String pic, picHD, audio, model, postId, video;
        String dateDesc, dateDigital, excavatedDate, excavatedPlace;
        String keywords, nameEn, keywordsEn, trafficGuide;
        List<Integer> shows = new ArrayList<>();
    }

    static final class Ref {
        int type, id;
    }

    static final class Article {
        int id, museumId;
        String title, creator, date, detail, pic, link;
        List<Ref> about = new ArrayList<>();
    }

    static final class Ad {
        int id, type;
        String title, detail, pic, link;
        List<Ref> about = new ArrayList<>();
    }

    static final class Banner {
        int showId;
        String tag, subTitle;
    }

    static final class Update {
        String packageName, versionName, feature, file, updateTime;
        int versionCode, channel, notifyInterval, size, bytesPerSecond;
    }

    static final class User {
        String openId, unionId, wxCode, nickName, portrait;
        long qqUin, bitmap;
    }

    static final class SeedComment {
        Ref on;
        String user, text;
        int minutesAgo, praise;
        Integer replyTo;
    }

    static final class Data {
        Config config = new Config();
        List<City> cities = new ArrayList<>();
        List<Museum> museums = new ArrayList<>();
        List<Show> exhibitions = new ArrayList<>();
        List<Exhibit> exhibits = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Ref> homeRecommend = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<String> atlases = new ArrayList<>();
        Update selfUpdate;
        List<User> users = new ArrayList<>();
        List<SeedComment> comments = new ArrayList<>();
    }

    // ---- state

    /** A user known by a ticket: from the data file, or made on a first login. */
    static final class Account {
        final String key;
        /** AccountType: 1 QQ, 2 WeChat. */
        final int accountType;
        String openId = "", unionId = "", nickName = "", portrait = "";
        long uin, bitmap;

        Account(String key, int accountType) {
            this.key = key;
            this.accountType = accountType;
        }

        /** The id the app puts on its own comments: unionId under WeChat, the QQ account otherwise. */
        String commentUserId() {
            return accountType == 2 ? unionId : String.valueOf(uin);
        }
    }

    static final class Comment {
        String id, postId, text;
        long seq;
        int time, floor, praise;
        Account author;
        Comment refer;
        boolean deleted;
        final Set<String> praisers = new HashSet<>();
    }

    static final class Viewing {
        int id, type, showId;
        long time;
    }

    private static final class Session {
        final Account account;
        final long expires;

        Session(Account account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    final Config config;
    final Map<Integer, City> cities = new LinkedHashMap<>();
    final Map<Integer, Museum> museums = new LinkedHashMap<>();
    final Map<Integer, Show> shows = new LinkedHashMap<>();
    /** Keyed by "type:id". */
    final Map<String, Exhibit> exhibits = new LinkedHashMap<>();
    final Map<String, Exhibit> exhibitsByPost = new HashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Ad> ads = new LinkedHashMap<>();
    final List<Ref> homeRecommend;
    final List<Banner> banners;
    final List<String> atlases;
    final Update update;
    /** Every /files/ path the data names; only these are served. */
    final Set<String> files = new HashSet<>();
    final Map<String, Integer> audioSeconds = new HashMap<>();
    final Map<String, String> pageTitles = new HashMap<>();
    /** Sizes in bytes the data gives for generated packages. */
    final Map<String, Integer> fileSizes = new HashMap<>();
    /** Paths sent no faster than this many bytes a second, as over a slow network. */
    final Map<String, Integer> fileRates = new HashMap<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> accountsByCode = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> qqSessions = new HashMap<>();
    private final Set<String> commentSessions = new HashSet<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final Map<String, Deque<Long>> writeTimes = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Map<String, Viewing>> histories = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq;

    static MuseumStore load() {
        try (InputStream in = MuseumStore.class.getResourceAsStream("museum-data.json")) {
            if (in == null) {
                throw new IllegalStateException("com/tencent/ar/museum/server/museum-data.json is not on the class path");
            }
            return new MuseumStore(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private MuseumStore(JsonElement tree) {
        collectFiles(tree);
        Data d = new Gson().fromJson(tree, Data.class);
        long now = now();
        config = d.config;
        for (City c : d.cities) {
            cities.put(c.id, c);
        }
        for (Museum m : d.museums) {
            require(cities.containsKey(m.cityId), "museum " + m.id + ": no city " + m.cityId);
            if (m.type == 0) {
                m.type = config.museumType;
            }
            museums.put(m.id, m);
        }
        for (Show s : d.exhibitions) {
            require(museums.containsKey(s.museumId), "exhibition " + s.id + ": no museum " + s.museumId);
            s.startSec = when(s.start, now);
            s.endSec = when(s.end, now);
            shows.put(s.id, s);
        }
        for (Exhibit e : d.exhibits) {
            require(museums.containsKey(e.museumId), "exhibit " + e.id + ": no museum " + e.museumId);
            for (int showId : e.shows) {
                require(shows.containsKey(showId), "exhibit " + e.id + ": no exhibition " + showId);
            }
            if (e.postId == null || e.postId.isEmpty()) {
                e.postId = "post-" + e.type + "-" + e.id;
            }
            exhibits.put(e.type + ":" + e.id, e);
            exhibitsByPost.put(e.postId, e);
            if (e.audio != null) {
                audioSeconds.put(e.audio, e.audioDuration);
            }
        }
        for (Article a : d.articles) {
            articles.put(a.id, a);
            pageTitles.put(a.link, a.title);
        }
        for (Ad a : d.ads) {
            ads.put(a.id, a);
            pageTitles.put(a.link, a.title);
        }
        homeRecommend = d.homeRecommend;
        banners = d.banners;
        atlases = d.atlases;
        update = d.selfUpdate;
        if (update != null) {
            pageTitles.put(update.feature, update.versionName);
            fileSizes.put(update.file, update.size);
            fileRates.put(update.file, update.bytesPerSecond);
        }
        for (User u : d.users) {
            Account a = u.openId != null && !u.openId.isEmpty()
                    ? new Account("wx:" + u.openId, 2) : new Account("qq:" + u.qqUin, 1);
            a.openId = nz(u.openId);
            a.unionId = nz(u.unionId);
            a.uin = u.qqUin;
            a.nickName = nz(u.nickName);
            a.portrait = nz(u.portrait);
            a.bitmap = u.bitmap;
            accounts.put(a.key, a);
            if (u.wxCode != null) {
                accountsByCode.put(u.wxCode, a);
            }
        }
        List<Comment> seeded = new ArrayList<>();
        for (SeedComment s : d.comments) {
            Exhibit e = exhibits.get(s.on.type + ":" + s.on.id);
            Account a = accounts.get(s.user);
            require(e != null && a != null, "comment '" + s.text + "': unknown object or user");
            Comment refer = s.replyTo != null ? seeded.get(s.replyTo) : null;
            Comment c = addComment(a, e.postId, s.text, refer, (int) (now - s.minutesAgo * 60L));
            c.praise = s.praise;
            seeded.add(c);
        }
        writeTimes.clear();
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                collectFiles(en.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectFiles(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            files.add(e.getAsString());
        }
    }

    private static void require(boolean ok, String what) {
        if (!ok) {
            throw new IllegalStateException("museum-data.json: " + what);
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** "+Nd" / "-Nd": N days from now; otherwise a yyyy-MM-dd date. In seconds. */
    static long when(String s, long now) {
        if (s == null || s.isEmpty()) {
            return now;
        }
        if ((s.startsWith("+") || s.startsWith("-")) && s.endsWith("d")) {
            return now + Long.parseLong(s.substring(0, s.length() - 1)) * 86400L;
        }
        return LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** 0 showing, 1 upcoming, 2 finished, as ExhibitionGrouper reads eShowTimeCategory. */
    static int category(Show s, long now) {
        return now < s.startSec ? 1 : now > s.endSec ? 2 : 0;
    }

    // ---- accounts and tickets

    /** A WeChat authorization code: the data file's user with that code, else a new user for it. */
    synchronized Account byWxCode(String code) {
        // In this stub any code is accepted and the same code keeps naming the same account each
        // time it comes. The openId and unionId are taken from the code's SHA-256 rather than got
        // from WeChat. WeChat's OAuth service gives an openId only for a code it issued, and only
        // once.
        Account a = accountsByCode.get(code);
        if (a == null) {
            String id = hex(sha256(code)).substring(0, 16);
            a = new Account("wx:o-" + id, 2);
            a.openId = "o-" + id;
            a.unionId = "u-" + id;
            a.nickName = "微信用户" + (accounts.size() + 1);
            accounts.put(a.key, a);
            accountsByCode.put(code, a);
        }
        return a;
    }

    /**
     * A QQ login ticket (uin and skey). The stand-in can't check the skey with QQ: an skey is taken the
     * first time it comes and is good for ticketTtlSeconds from then; later it (or another uin's) names nobody.
     */
    synchronized Account byQq(long uin, String skey) {
        if (uin <= 0 || skey == null || skey.isEmpty()) {
            return null;
        }
        Session s = qqSessions.get(skey);
        if (s != null) {
            return s.expires < now() || s.account.uin != uin ? null : s.account;
        }
        Account a = accounts.get("qq:" + uin);
        if (a == null) {
            a = new Account("qq:" + uin, 1);
            a.uin = uin;
            a.nickName = "QQ用户" + uin;
            accounts.put(a.key, a);
        }
        qqSessions.put(skey, new Session(a, now() + config.ticketTtlSeconds));
        return a;
    }

    /** Issues an access token for the account: {access token, refresh token}. */
    synchronized String[] issueToken(Account a) {
        String token = randomHex();
        sessions.put(token, new Session(a, now() + config.ticketTtlSeconds));
        return new String[] {token, randomHex()};
    }

    /** The account an access token was issued to, or null when unknown, expired or not that openId's. */
    synchronized Account byToken(String openId, String token) {
        Session s = sessions.get(token);
        if (s == null || s.expires < now() || !s.account.openId.equals(openId)) {
            return null;
        }
        return s.account;
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    // ---- comments

    synchronized boolean hasCommentSession(Account a) {
        return commentSessions.contains(a.key);
    }

    synchronized void openCommentSession(Account a) {
        commentSessions.add(a.key);
    }

    /** The post's comments that are not deleted, newest first. */
    synchronized List<Comment> comments(String postId) {
        List<Comment> out = new ArrayList<>();
        List<Comment> all = comments.get(postId);
        if (all != null) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (!all.get(i).deleted) {
                    out.add(all.get(i));
                }
            }
        }
        return out;
    }

    synchronized Comment findComment(String postId, String id) {
        for (Comment c : comments(postId)) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** -303 when the account wrote too often lately, -304 when it repeats its last text on this post, else 0. */
    synchronized int checkWrite(Account a, String postId, String text) {
        Deque<Long> times = writeTimes.get(a.key);
        long now = now();
        if (times != null) {
            while (!times.isEmpty() && times.peekFirst() <= now - config.commentBurstSeconds) {
                times.pollFirst();
            }
            if (times.size() >= config.commentBurst) {
                return -303;
            }
        }
        for (Comment c : comments(postId)) {
            if (c.author == a) {
                return c.text.equals(text) ? -304 : 0;
            }
        }
        return 0;
    }

    synchronized Comment addComment(Account a, String postId, String text, Comment refer, int time) {
        List<Comment> all = comments.computeIfAbsent(postId, k -> new ArrayList<>());
        Comment c = new Comment();
        c.seq = ++seq;
        c.id = "c" + c.seq;
        c.postId = postId;
        c.text = text;
        c.time = time;
        c.floor = all.size() + 1;
        c.author = a;
        c.refer = refer;
        all.add(c);
        writeTimes.computeIfAbsent(a.key, k -> new ArrayDeque<>()).addLast(now());
        return c;
    }

    synchronized void delete(Comment c) {
        c.deleted = true;
    }

    /** False when this user already praised the comment. */
    synchronized boolean praise(Comment c, String who) {
        if (!c.praisers.add(who)) {
            return false;
        }
        c.praise++;
        return true;
    }

    synchronized int commentCount(String postId) {
        return comments(postId).size();
    }

    /** Praised comments, most praised first (newer first on ties); of one post, or of all when postId is null. */
    synchronized List<Comment> hotComments(String postId, int limit) {
        List<Comment> out = new ArrayList<>();
        for (String p : postId != null ? java.util.Collections.singleton(postId) : comments.keySet()) {
            for (Comment c : comments(p)) {
                if (c.praise > 0) {
                    out.add(c);
                }
            }
        }
        out.sort(Comparator.comparingInt((Comment c) -> -c.praise).thenComparingLong(c -> -c.seq));
        return out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    // ---- likes and views

    synchronized void view(Exhibit e) {
        views.merge(e.type + ":" + e.id, 1, Integer::sum);
    }

    /** False when this user or device already liked it. */
    synchronized boolean like(Exhibit e, String who) {
        return likes.computeIfAbsent(e.type + ":" + e.id, k -> new HashSet<>()).add(who);
    }

    synchronized int likes(Exhibit e) {
        Set<String> s = likes.get(e.type + ":" + e.id);
        return e.liked + (s == null ? 0 : s.size());
    }

    synchronized int views(Exhibit e) {
        Integer n = views.get(e.type + ":" + e.id);
        return e.viewed + (n == null ? 0 : n);
    }

    // ---- viewing history

    /** One entry per object: a later view replaces an earlier one. */
    synchronized void addHistory(Account a, List<UserHistoryInfo> list) {
        Map<String, Viewing> h = histories.computeIfAbsent(a.key, k -> new HashMap<>());
        for (UserHistoryInfo i : list) {
            String key = i.iType + ":" + i.iId;
            Viewing v = h.get(key);
            if (v == null || v.time <= i.lViewTime) {
                v = new Viewing();
                v.id = i.iId;
                v.type = i.iType;
                v.showId = i.iShowId;
                v.time = i.lViewTime;
                h.put(key, v);
            }
        }
    }

    /** Newest first. */
    synchronized List<Viewing> history(Account a) {
        Map<String, Viewing> h = histories.get(a.key);
        List<Viewing> out = h == null ? new ArrayList<>() : new ArrayList<>(h.values());
        out.sort(Comparator.comparingLong((Viewing v) -> -v.time));
        return out;
    }

    /** Clears all, or drops the entries of the given object ids. */
    synchronized void deleteHistory(Account a, boolean all, List<Integer> ids) {
        Map<String, Viewing> h = histories.get(a.key);
        if (h == null) {
            return;
        }
        if (all) {
            h.clear();
        } else if (ids != null) {
            h.values().removeIf(v -> ids.contains(v.id));
        }
    }
}

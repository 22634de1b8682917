// Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 (ephemeral
// port) for tests and local runs. POST /art answers the app's commands: the body is byte 1, a
// big-endian int total length (these 5 bytes included), then the JCE of Request{ReqHead, body = JCE
// of the xxxReq}; the reply is framed the same around Response{RspHead, body = JCE of the xxxRsp}.
// The command is ReqHead.cmdId (RequestCommand values). Answers come from museum-data.json and the
// state in MuseumStore. GET /files/... serves the pictures, audio, pages, model zips and update
// file the data names, as small generated placeholders (PNG, silent WAV, HTML, zip; a package as large as the data
// says, sent at the rate the data gives), with single-range requests (Range: bytes=...) answered
// 206 (HEAD gives the length); rangesServed tells what was asked for a file. GET /page/exhibition?id=N
// and /page/article?id=N the exhibition and article pages of the app's page templates. Urls in the answers are
// absolute on this server, so they follow its port. Paths under /cloud/ are the AR cloud's
// stand-in (ARCloudServer).
//
// Return codes (RspHead.ret and the Rsp's eRet) the app branches on: -103 login missing or expired
// where a command needs a user (and a ticket the server does not know); -201 a list page with
// nothing on it; -301 comment action without login; -302 comment login (LoginComment) needed;
// -303 comments written too often; -304 the same comment again; -401 already liked/praised.
// Others: -2 unknown object or bad request, -3 not the author's comment.
// Login: a request whose ReqHead ticket is a WeChat code (type 2) logs that user in; its RspHead
// carries a WeChat ticket (type 3, TicketOAuth2 with an access token) that later requests send back.
// A QQ ticket (type 1) is taken by uin; its skey lapses ticketTtlSeconds after the server first saw
// it. Distances and ranges are in metres.
package com.tencent.ar.museum.server;

import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ar.museum.component.protocol.qjce.*;
import com.tencent.tar.cloud.museum.protocol.qjce.Ticket;
import com.tencent.ar.museum.server.MuseumStore.Account;
import com.tencent.ar.museum.server.MuseumStore.Ad;
import com.tencent.ar.museum.server.MuseumStore.Article;
import com.tencent.ar.museum.server.MuseumStore.Banner;
import com.tencent.ar.museum.server.MuseumStore.City;
import com.tencent.ar.museum.server.MuseumStore.Comment;
import com.tencent.ar.museum.server.MuseumStore.Exhibit;
import com.tencent.ar.museum.server.MuseumStore.Museum;
import com.tencent.ar.museum.server.MuseumStore.Ref;
import com.tencent.ar.museum.server.MuseumStore.Show;
import com.tencent.ar.museum.server.MuseumStore.Update;
import com.tencent.ar.museum.server.MuseumStore.Viewing;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static com.tencent.ar.museum.server.MuseumStore.nz;

public final class MuseumServer {
    static final int RET_NOT_FOUND = -2, RET_NOT_AUTHOR = -3, RET_LOGIN = -103, RET_NO_MORE = -201,
            RET_COMMENT_NO_LOGIN = -301, RET_COMMENT_LOGIN = -302, RET_ALREADY = -401;

    private final MuseumStore store;
    private final Map<String, byte[]> generated = new ConcurrentHashMap<>();
    private final Map<String, List<String>> rangesServed = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    /** The port of the first start; a restart after stop() binds the same one, so stored urls stay valid. */
    private int port;

    public MuseumServer() {
        store = MuseumStore.load();
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/art", this::art);
        http.createContext("/files/", this::file);
        new ARCloudServer(this, store).register(http);
        http.createContext("/page/", this::page);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** http://127.0.0.1:port/art */
    public String getBaseUrl() {
        return root() + "art";
    }

    private String root() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Runs the server until the process ends; prints its base url. */
    public static void main(String[] args) throws Exception {
        final MuseumServer server = new MuseumServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void art(HttpExchange x) throws IOException {
        try {
            if (!"POST".equals(x.getRequestMethod())) {
                send(x, 405, "text/plain", new byte[0]);
                return;
            }
            byte[] in = readAll(x.getRequestBody());
            if (in.length < 5 || in[0] != 1 || ByteBuffer.wrap(in, 1, 4).getInt() != in.length) {
                send(x, 400, "text/plain", "bad frame".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request req;
            Call c;
            try {
                req = read(Arrays.copyOfRange(in, 5, in.length), new Request());
                c = new Call(req.head);
            } catch (RuntimeException e) {
                send(x, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            identify(c);
            g rsp;
            try {
                rsp = dispatch(req.head.cmdId, req.body == null ? new byte[0] : req.body, c);
            } catch (UnsupportedOperationException e) {
                // not a command this server answers (e.g. the AR cloud's GetTargetSetInfo)
                send(x, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
                return;
            } catch (RuntimeException e) {
                // The body did not decode as the command's request struct.
                c.ret = RET_NOT_FOUND;
                rsp = null;
            }
            if (rsp != null) {
                try {
                    rsp.getClass().getField("eRet").setInt(rsp, c.ret);
                } catch (ReflectiveOperationException ignored) {
                    // this Rsp has no eRet
                }
            }
            String ip = x.getRemoteAddress().getAddress().getHostAddress();
            RspHead head = new RspHead(req.head.requestId, req.head.cmdId, c.ret, nz(req.head.phoneGuid), ip,
                    MuseumStore.now(), c.issued, c.issuedTtl);
            byte[] out = encode(new Response(head, rsp == null ? new byte[0] : encode(rsp)));
            ByteBuffer frame = ByteBuffer.allocate(out.length + 5);
            frame.put((byte) 1).putInt(out.length + 5).put(out);
            send(x, 200, "application/octet-stream", frame.array());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private void file(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            boolean head = "HEAD".equals(x.getRequestMethod());
            if (!head && !"GET".equals(x.getRequestMethod())) {
                send(x, 405, "text/plain", new byte[0]);
                return;
            }
            byte[] body = fileBytes(path);
            if (body == null) {
                send(x, 404, "text/plain", new byte[0]);
                return;
            }
            x.getResponseHeaders().set("Accept-Ranges", "bytes");
            // "Range: bytes=a-b", "bytes=a-" or "bytes=-n" (one range): 206 with that part
            String range = x.getRequestHeaders().getFirst("Range");
            int status = 200;
            if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
                String[] ends = range.substring(6).trim().split("-", -1);
                long from;
                long to;
                try {
                    if (ends[0].isEmpty()) {
                        from = Math.max(0, body.length - Long.parseLong(ends[1]));
                        to = body.length - 1;
                    } else {
                        from = Long.parseLong(ends[0]);
                        to = ends[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(ends[1]), body.length - 1);
                    }
                } catch (NumberFormatException e) {
                    from = -1;
                    to = -1;
                }
                if (from < 0 || from > to) {
                    x.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    send(x, 416, "text/plain", new byte[0]);
                    return;
                }
                x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, (int) from, (int) to + 1);
                status = 206;
            }
            rangesServed.computeIfAbsent(path, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(range == null ? "" : range);
            int rate = store.fileRates.getOrDefault(path, 0);
            if (head) {
                x.getResponseHeaders().set("Content-Type", contentType(path));
                x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                x.sendResponseHeaders(status, -1);
            } else if (rate <= 0 || body.length == 0) {
                send(x, status, contentType(path), body);
            } else {
                x.getResponseHeaders().set("Content-Type", contentType(path));
                x.sendResponseHeaders(status, body.length);
                // in 16 KB pieces, one every 16 KB / rate seconds
                try (OutputStream os = x.getResponseBody()) {
                    for (int at = 0; at < body.length; at += 16384) {
                        os.write(body, at, Math.min(16384, body.length - at));
                        os.flush();
                        Thread.sleep(16384L * 1000 / rate);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            x.close();
        }
    }

    /** GET /page/exhibition?id=N and /page/article?id=N: the web pages the app's page templates name. */
    private void page(HttpExchange x) throws IOException {
        try {
            String query = x.getRequestURI().getQuery();
            int id = -1;
            if (query != null && query.startsWith("id=")) {
                try {
                    id = Integer.parseInt(query.substring(3));
                } catch (NumberFormatException ignored) {
                    // no such page
                }
            }
            String title = null;
            String text = null;
            String path = x.getRequestURI().getPath();
            if ("/page/exhibition".equals(path) && store.shows.containsKey(id)) {
                Show s = store.shows.get(id);
                title = s.title;
                text = store.museums.get(s.museumId).name + " " + showTime(s);
            } else if ("/page/article".equals(path) && store.articles.containsKey(id)) {
                Article a = store.articles.get(id);
                title = a.title;
                text = nz(a.detail);
            }
            if (title == null) {
                send(x, 404, "text/plain", new byte[0]);
            } else {
                send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // A fixed length: the app's engine path sizes its buffer from Content-Length.
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static <T extends g> T read(byte[] data, T struct) {
        e_2 in = new e_2(data);
        in.a("utf-8");
        struct.readFrom(in);
        return struct;
    }

    static byte[] encode(g struct) {
        f out = new f((byte) 0);
        out.a("utf-8");
        struct.writeTo(out);
        return out.a();
    }

    // ---- who is asking

    private static final class Call {
        final ReqHead head;
        Account who;
        /** A ticket was sent but names no user the server knows (or it expired). */
        boolean badTicket;
        int ret;
        Ticket issued;
        int issuedTtl;

        Call(ReqHead head) {
            this.head = head;
        }
    }

    private void identify(Call c) {
        Ticket t = c.head.ticket;
        if (t == null || t.type == 0 || t.value == null) {
            return;
        }
        try {
            identify(c, t);
        } catch (RuntimeException e) {
            // a ticket that does not decode names nobody
            c.who = null;
        }
        c.badTicket = c.who == null;
    }

    private void identify(Call c, Ticket t) {
        if (t.type == 1) {
            TicketWtLogin q = read(t.value, new TicketWtLogin());
            c.who = store.byQq(q.uin, q.skey);
        } else if (t.type == 2) {
            TicketOAuth2Code q = read(t.value, new TicketOAuth2Code());
            String code = q.code == null ? "" : new String(q.code, StandardCharsets.UTF_8);
            if (!code.isEmpty()) {
                c.who = store.byWxCode(code);
                String[] tokens = store.issueToken(c.who);
                int ttl = (int) store.config.ticketTtlSeconds;
                TicketOAuth2 issued = new TicketOAuth2(c.who.openId, tokens[0].getBytes(StandardCharsets.UTF_8),
                        tokens[1].getBytes(StandardCharsets.UTF_8), ttl, c.who.unionId);
                c.issued = new Ticket((byte) 3, encode(issued));
                c.issuedTtl = ttl;
            }
        } else if (t.type == 3) {
            TicketOAuth2 q = read(t.value, new TicketOAuth2());
            String token = q.accessToken == null ? "" : new String(q.accessToken, StandardCharsets.UTF_8);
            c.who = store.byToken(nz(q.openId), token);
        }
    }

    /** True when a user is known; else sets ret: -103 for a ticket the server doesn't take, noLogin otherwise. */
    private static boolean user(Call c, int noLogin) {
        if (c.who != null) {
            return true;
        }
        c.ret = c.badTicket ? RET_LOGIN : noLogin;
        return false;
    }

    // ---- commands

    private g dispatch(int cmd, byte[] body, Call c) {
        switch (cmd) {
            case 0: {
                EmptyRsp r = new EmptyRsp();
                r.sText = nz(read(body, new EmptyReq()).sText);
                return r;
            }
            case 1: return painting(read(body, new GetPaintingDetailReq()).iId, c);
            case 4: return atlases();
            case 9: return antique(read(body, new GetAntiqueDetailReq()).iId, c);
            case 10: return scenery(read(body, new GetScenerySpotDetailReq()).iId, c);
            case 12: return homeRecommend(read(body, new GetHomeRecommendV2Req()), c);
            case 13: return discovery(read(body, new GetDiscoveryReq()));
            case 14: return showList(read(body, new GetShowListReq()), c);
            case 15: return cityList(true);
            case 16: return device(read(body, new GetDeviceDetailReq()).iId, c);
            case 17: return related(read(body, new GetObjectRelativeReq()));
            case 18: return museumList(read(body, new GetMuseumListReq()), c);
            case 19: return cityList(false);
            case 20: return museumDetail(read(body, new GetMuseumDetailReq()).iId, c);
            case 21: return article(read(body, new GetArticleDetailReq()).iId, c);
            case 22: return ad(read(body, new GetADDetailReq()).iId, c);
            case 201: return userInfo(read(body, new GetUserInfoReq()), c);
            case 206: return addHistory(read(body, new AddUserHistoryReq()), c);
            case 207: return history(c);
            case 208: return deleteHistory(read(body, new DelUserHistoryReq()), c);
            case 301: return event(read(body, new UserEventReportReq()), c);
            case 501: return writeComment(read(body, new WriteCommentReq()), c);
            case 502: return commentList(read(body, new GetCommentListReq()));
            case 503: return deleteComment(read(body, new DelCommentReq()), c);
            case 504: return loginComment(c);
            case 505: return commentNumbers(read(body, new GetPostCommentNumberReq()));
            case 506: return praiseComment(read(body, new PraiseCommentReq()), c);
            case 507: return hotComments(read(body, new GetHotCommentReq()));
            case 1002: return selfUpdate(read(body, new CheckSelfAppUpdateReq()));
            default:
                throw new UnsupportedOperationException("command " + cmd);
        }
    }

    private g cityList(boolean forShows) {
        Set<Integer> ids = new HashSet<>();
        if (forShows) {
            for (Show s : store.shows.values()) {
                ids.add(store.museums.get(s.museumId).cityId);
            }
        } else {
            for (Museum m : store.museums.values()) {
                ids.add(m.cityId);
            }
        }
        List<City> listed = new ArrayList<>();
        for (City city : store.cities.values()) {
            if (ids.contains(city.id)) {
                listed.add(city);
            }
        }
        ArrayList<CityInfo> hot = new ArrayList<>();
        for (City city : listed) {
            if (city.hot) {
                hot.add(cityInfo(city));
            }
        }
        listed.sort(Comparator.comparing(city -> city.pinyin));
        Map<String, ArrayList<CityInfo>> all = new TreeMap<>();
        for (City city : listed) {
            all.computeIfAbsent(city.pinyin.substring(0, 1).toUpperCase(Locale.ROOT), k -> new ArrayList<>())
                    .add(cityInfo(city));
        }
        return forShows ? new GetCityListForShowRsp(0, hot, all) : new GetCityListForMuseumRsp(0, hot, all);
    }

    private static CityInfo cityInfo(City c) {
        return new CityInfo(c.id, c.name, nz(c.fullName), nz(c.pinyin), c.code);
    }

    private g museumList(GetMuseumListReq q, Call c) {
        boolean located = located(q.dLatitude, q.dLongitude);
        List<Museum> list = new ArrayList<>();
        for (Museum m : store.museums.values()) {
            // a city the server does not know (the app sends -1 for a located city missing from the list) has none
            if (m.cityId == q.iCityId) {
                list.add(m);
            }
        }
        if (located) {
            list.sort(Comparator.comparingInt(m -> distance(q.dLatitude, q.dLongitude, m)));
        }
        Page p = new Page(list.size(), q.vContextData, q.iPageSize > 0 ? q.iPageSize : store.config.pageSize);
        GetMuseumListRsp r = new GetMuseumListRsp();
        r.vMuseum = new ArrayList<>();
        for (Museum m : list.subList(p.from, p.to)) {
            MuseumInfo i = new MuseumInfo();
            i.iId = m.id;
            i.sName = m.name;
            i.sDescription = nz(m.description);
            i.dLatitude = m.lat;
            i.dLongitude = m.lng;
            i.sSplacardUrl = url(m.poster);
            i.sLogoUrl = url(m.logo);
            i.sAddress = nz(m.address);
            i.eType = m.type;
            i.iDistance = located ? distance(q.dLatitude, q.dLongitude, m) : 0;
            Show open = openingShow(m.id);
            i.iOpeningShowId = open == null ? 0 : open.id;
            i.sOpeningShowName = open == null ? "" : open.title;
            r.vMuseum.add(i);
        }
        page(r, p, c);
        return r;
    }

    private g showList(GetShowListReq q, Call c) {
        long now = MuseumStore.now();
        List<Show> list = new ArrayList<>();
        for (Show s : store.shows.values()) {
            boolean in = q.iMuseumId >= 0 ? s.museumId == q.iMuseumId
                    : store.museums.get(s.museumId).cityId == q.iCityId;
            if (in) {
                list.add(s);
            }
        }
        // showing (ending soonest first), upcoming (opening soonest first), finished (latest first)
        list.sort(Comparator.comparingInt((Show s) -> MuseumStore.category(s, now)).thenComparingLong(s -> {
            int k = MuseumStore.category(s, now);
            return k == 0 ? s.endSec : k == 1 ? s.startSec : -s.endSec;
        }));
        Page p = new Page(list.size(), q.vContextData, q.iPageSize > 0 ? q.iPageSize : store.config.pageSize);
        GetShowListRsp r = new GetShowListRsp();
        r.vShow = new ArrayList<>();
        for (Show s : list.subList(p.from, p.to)) {
            Museum m = store.museums.get(s.museumId);
            ExhibitShowInfo i = new ExhibitShowInfo();
            i.iId = s.id;
            i.sPicUrl = url(s.pic);
            i.sTitle = s.title;
            i.sAddress = m.name;
            i.sAddressMapUrl = url(m.map);
            i.sShowTime = showTime(s);
            i.iShowTimeStart = (int) s.startSec;
            i.iShowTimeEnd = (int) s.endSec;
            i.eShowTimeCategory = MuseumStore.category(s, now);
            r.vShow.add(i);
        }
        page(r, p, c);
        return r;
    }

    /** Sets the paging fields of a list Rsp; an empty page is -201. */
    private void page(g rsp, Page p, Call c) {
        if (rsp instanceof GetMuseumListRsp) {
            GetMuseumListRsp r = (GetMuseumListRsp) rsp;
            r.vContextData = p.next();
            r.iHasNext = p.more ? 1 : 0;
            r.iVer = store.config.version;
        } else {
            GetShowListRsp r = (GetShowListRsp) rsp;
            r.vContextData = p.next();
            r.iHasNext = p.more ? 1 : 0;
            r.iVer = store.config.version;
        }
        if (p.from == p.to) {
            c.ret = RET_NO_MORE;
        }
    }

    /** A page of total items starting where the previous page ended (its vContextData, sent back). */
    private static final class Page {
        final int from, to;
        final boolean more;

        Page(int total, byte[] context, int size) {
            int offset = 0;
            try {
                offset = context == null || context.length == 0 ? 0
                        : Math.max(0, Integer.parseInt(new String(context, StandardCharsets.US_ASCII)));
            } catch (NumberFormatException ignored) {
                // not ours: start over
            }
            from = Math.min(offset, total);
            to = Math.min(from + size, total);
            more = to < total;
        }

        byte[] next() {
            return String.valueOf(to).getBytes(StandardCharsets.US_ASCII);
        }
    }

    private g discovery(GetDiscoveryReq q) {
        long now = MuseumStore.now();
        GetDiscoveryRsp r = new GetDiscoveryRsp();
        r.vBanner = new ArrayList<>();
        for (Banner b : store.banners) {
            Show s = store.shows.get(b.showId);
            if (s != null && MuseumStore.category(s, now) != 2) {
                DisBannerMeta m = new DisBannerMeta();
                m.iShowId = s.id;
                m.sTag = nz(b.tag);
                m.sTitle = s.title;
                m.sSubTitle = nz(b.subTitle);
                m.sPicUrl = url(s.pic);
                r.vBanner.add(m);
            }
        }
        r.vNearMuseum = new ArrayList<>();
        r.vNearShow = new ArrayList<>();
        if (located(q.fLatitude, q.fLongitude)) {
            int range = q.iRange > 0 ? q.iRange : store.config.nearRangeMeters;
            List<Museum> near = new ArrayList<>();
            for (Museum m : store.museums.values()) {
                if (distance(q.fLatitude, q.fLongitude, m) <= range) {
                    near.add(m);
                }
            }
            near.sort(Comparator.comparingInt(m -> distance(q.fLatitude, q.fLongitude, m)));
            for (Museum m : near) {
                int d = distance(q.fLatitude, q.fLongitude, m);
                if (r.vNearMuseum.size() < store.config.nearLimit) {
                    DisNearMuseumMeta i = new DisNearMuseumMeta();
                    i.iId = m.id;
                    i.sName = m.name;
                    i.sAddress = nz(m.address);
                    i.iDistance = d;
                    i.sSplacardUrl = url(m.poster);
                    i.sLogoUrl = url(m.logo);
                    Show open = openingShow(m.id);
                    i.iShowId = open == null ? 0 : open.id;
                    i.iShowTitle = open == null ? "" : open.title;
                    r.vNearMuseum.add(i);
                }
                for (Show s : store.shows.values()) {
                    if (s.museumId == m.id && MuseumStore.category(s, now) != 2
                            && r.vNearShow.size() < store.config.nearLimit) {
                        DisNearShowMeta i = new DisNearShowMeta();
                        i.iShowId = s.id;
                        i.sPicUrl = url(s.pic);
                        i.sTitle = s.title;
                        i.iDistance = d;
                        i.sShowTime = showTime(s);
                        i.iCollectorId = m.id;
                        i.sCollectorName = m.name;
                        i.iShowStartTimeStamp = (int) s.startSec;
                        r.vNearShow.add(i);
                    }
                }
            }
        }
        List<Exhibit> hot = new ArrayList<>(store.exhibits.values());
        hot.sort(Comparator.comparingInt((Exhibit e) -> -(store.likes(e) + store.views(e))));
        int mostLikes = 0;
        int mostViews = 0;
        for (Exhibit e : hot) {
            mostLikes = Math.max(mostLikes, store.likes(e));
            mostViews = Math.max(mostViews, store.views(e));
        }
        r.vHotAttr = new ArrayList<>();
        for (Exhibit e : hot.subList(0, Math.min(store.config.hotLimit, hot.size()))) {
            DisHotAttrMeta i = new DisHotAttrMeta();
            i.iPraise = store.likes(e);
            i.iBrowse = store.views(e);
            // 3: its likes brought it here, 4: its views; the count nearer the top of its kind wins
            i.ePushType = (long) i.iPraise * mostViews >= (long) i.iBrowse * mostLikes ? 3 : 4;
            i.iObjectId = e.id;
            i.iObjectType = e.type;
            i.sName = e.name;
            i.sPicUrl = url(e.pic);
            i.sCreator = creator(e);
            i.sDate = date(e);
            r.vHotAttr.add(i);
        }
        r.vHotComment = new ArrayList<>();
        for (Comment cm : store.hotComments(null, store.config.hotLimit)) {
            Exhibit e = store.exhibitsByPost.get(cm.postId);
            DisHotCommentMeta i = new DisHotCommentMeta();
            i.sCommentInfo = commentInfo(cm);
            i.iObjectId = e.id;
            i.iObjectType = e.type;
            i.sName = e.name;
            i.sPicUrl = url(e.pic);
            r.vHotComment.add(i);
        }
        return r;
    }

    /** The nearest of the data's recommendations (within iRange when given); the first without a location. */
    private g homeRecommend(GetHomeRecommendV2Req q, Call c) {
        boolean located = located(q.dLatitude, q.dLongitude);
        List<HomeRecommendInfoV2> found = new ArrayList<>();
        // by identity: the structs' own hashCode refuses
        Map<HomeRecommendInfoV2, Integer> far = new IdentityHashMap<>();
        for (Ref ref : store.homeRecommend) {
            HomeRecommendInfoV2 i = new HomeRecommendInfoV2();
            int museumId;
            if (ref.type == MuseumStore.ARTICLE && store.articles.containsKey(ref.id)) {
                Article a = store.articles.get(ref.id);
                i.sTitle = a.title;
                i.sPicUrl = url(a.pic);
                i.sCreator = nz(a.creator);
                museumId = a.museumId;
            } else if (store.exhibits.containsKey(ref.type + ":" + ref.id)) {
                Exhibit e = store.exhibits.get(ref.type + ":" + ref.id);
                i.sTitle = e.name;
                i.sPicUrl = url(e.pic);
                i.sCreator = creator(e);
                museumId = e.museumId;
            } else {
                continue;
            }
            i.iObjId = ref.id;
            i.eObjType = ref.type;
            Museum m = store.museums.get(museumId);
            int d = located && m != null ? distance(q.dLatitude, q.dLongitude, m) : 0;
            if (q.iRange <= 0 || !located || d <= q.iRange) {
                found.add(i);
                far.put(i, d);
            }
        }
        found.sort(Comparator.comparingInt(far::get));
        GetHomeRecommendV2Rsp r = new GetHomeRecommendV2Rsp();
        if (found.isEmpty()) {
            c.ret = RET_NO_MORE;
        } else {
            r.stHomeRecommendInfoV2 = found.get(0);
        }
        return r;
    }

    private g related(GetObjectRelativeReq q) {
        GetObjectRelativeRsp r = new GetObjectRelativeRsp();
        r.vInfo = new ArrayList<>();
        for (Article a : store.articles.values()) {
            if (about(a.about, q.eType, q.iObjectId)) {
                r.vInfo.add(relative(a.id, MuseumStore.ARTICLE, a.title, a.pic));
            }
        }
        for (Ad a : store.ads.values()) {
            if (about(a.about, q.eType, q.iObjectId)) {
                r.vInfo.add(relative(a.id, MuseumStore.AD, a.title, a.pic));
            }
        }
        return r;
    }

    private static boolean about(List<Ref> refs, int type, int id) {
        for (Ref ref : refs) {
            if (ref.type == type && ref.id == id) {
                return true;
            }
        }
        return false;
    }

    private ObjectRelatvieInfo relative(int id, int type, String title, String pic) {
        ObjectRelatvieInfo i = new ObjectRelatvieInfo();
        i.iObjectId = id;
        i.eObjType = type;
        i.sTitle = nz(title);
        i.sPicUrl = url(pic);
        return i;
    }

    private g museumDetail(int id, Call c) {
        GetMuseumDetailRsp r = new GetMuseumDetailRsp();
        Museum m = store.museums.get(id);
        if (m == null) {
            c.ret = RET_NOT_FOUND;
            return r;
        }
        MuseumDetail d = new MuseumDetail();
        d.iId = m.id;
        d.sName = m.name;
        d.sDescription = nz(m.description);
        d.dLatitude = m.lat;
        d.dLongitude = m.lng;
        d.sSplacardUrl = url(m.poster);
        d.sLogoUrl = url(m.logo);
        d.sAddress = nz(m.address);
        d.sTelephone = nz(m.telephone);
        d.sMapUrl = url(m.map);
        d.sOpenTimeDesc = nz(m.openTime);
        d.eType = m.type;
        r.stMuseumsDetail = d;
        return r;
    }

    private g article(int id, Call c) {
        GetArticleDetailRsp r = new GetArticleDetailRsp();
        Article a = store.articles.get(id);
        if (a == null) {
            c.ret = RET_NOT_FOUND;
            return r;
        }
        ArticleDetail d = new ArticleDetail();
        d.iId = a.id;
        d.sTitle = a.title;
        d.iCollectorId = a.museumId;
        d.iOrgId = a.museumId;
        d.sCreator = nz(a.creator);
        d.sDate = day(MuseumStore.when(a.date, MuseumStore.now()));
        d.sDetail = nz(a.detail);
        d.sPicUrl = url(a.pic);
        d.eType = MuseumStore.ARTICLE;
        d.sLink = url(a.link);
        r.stArticleDetail = d;
        return r;
    }

    private g ad(int id, Call c) {
        GetADDetailRsp r = new GetADDetailRsp();
        Ad a = store.ads.get(id);
        if (a == null) {
            c.ret = RET_NOT_FOUND;
            return r;
        }
        ADDetail d = new ADDetail();
        d.iId = a.id;
        d.sTitle = a.title;
        d.sDetail = nz(a.detail);
        d.sPicUrl = url(a.pic);
        d.eType = a.type;
        d.sLink = url(a.link);
        r.stADDetail = d;
        return r;
    }

    private Exhibit exhibit(int type, int id, Call c) {
        Exhibit e = store.exhibits.get(type + ":" + id);
        if (e == null) {
            c.ret = RET_NOT_FOUND;
        }
        return e;
    }

    /** The detail struct the exhibit's Get...Detail command answers (for the AR cloud's detail service), or null. */
    g exhibitDetail(int type, int id) {
        Call c = new Call(new ReqHead());
        g r;
        switch (type) {
            case MuseumStore.PAINTING: r = ((GetPaintingDetailRsp) painting(id, c)).stDetail; break;
            case MuseumStore.ANTIQUE: r = ((GetAntiqueDetailRsp) antique(id, c)).stAntiqueDetail; break;
            case MuseumStore.DEVICE: r = ((GetDeviceDetailRsp) device(id, c)).stDeviceDetail; break;
            case MuseumStore.SCENERY: r = ((GetScenerySpotDetailRsp) scenery(id, c)).stDetail; break;
            default: return null;
        }
        return c.ret == 0 ? r : null;
    }

    private g painting(int id, Call c) {
        GetPaintingDetailRsp r = new GetPaintingDetailRsp();
        Exhibit e = exhibit(MuseumStore.PAINTING, id, c);
        if (e == null) {
            return r;
        }
        Museum m = store.museums.get(e.museumId);
        Show show = primaryShow(e);
        PaintingDetail d = new PaintingDetail();
        d.iId = e.id;
        d.sTitle = e.name;
        d.sCreator = nz(e.creator);
        d.sDate = nz(e.date);
        d.sDimensions = nz(e.dimensions);
        d.sMaterial = nz(e.material);
        d.sDetail = nz(e.detail);
        d.sAudioUrl = url(e.audio);
        d.iAudioDuration = e.audioDuration;
        d.sInscriptions = nz(e.inscriptions);
        d.sSealInfo = nz(e.seal);
        d.sPostScript = nz(e.postScript);
        d.sPreface = nz(e.preface);
        d.sPicPreviewUrl = url(e.pic);
        d.sPicHDUrl = url(e.picHD);
        d.sVideoUrl = url(e.video);
        d.sPostId = e.postId;
        d.iLiked = store.likes(e);
        d.iViewed = store.views(e);
        d.iVer = store.config.version;
        d.iExhibitionId = show == null ? 0 : show.id;
        d.sExhibitionName = show == null ? "" : show.title;
        d.iMuseumId = m.id;
        d.sMuseumName = m.name;
        CollectorInfo collector = new CollectorInfo();
        collector.eType = m.type;
        collector.sDescription = nz(m.description);
        collector.iMuseumId = m.id;
        d.stCollectorInfo = collector;
        d.vShowMetas = showMetas(e);
        r.stDetail = d;
        return r;
    }

    private g device(int id, Call c) {
        GetDeviceDetailRsp r = new GetDeviceDetailRsp();
        Exhibit e = exhibit(MuseumStore.DEVICE, id, c);
        if (e == null) {
            return r;
        }
        Museum m = store.museums.get(e.museumId);
        Show show = primaryShow(e);
        DeviceDetail d = new DeviceDetail();
        d.iId = e.id;
        d.sName = e.name;
        d.sCreator = nz(e.creator);
        d.sDate = nz(e.date);
        d.sDimensions = nz(e.dimensions);
        d.sMaterial = nz(e.material);
        d.sDetail = nz(e.detail);
        d.sPreface = nz(e.preface);
        d.sAudioUrl = url(e.audio);
        d.iAudioDuration = e.audioDuration;
        d.sPicPreviewUrl = url(e.pic);
        d.sPicHDUrl = url(e.picHD);
        d.sPostId = e.postId;
        d.iLiked = store.likes(e);
        d.iViewed = store.views(e);
        d.iVer = store.config.version;
        d.iCollectorId = m.id;
        d.sCollectorName = m.name;
        d.iOrgId = m.id;
        d.iShowId = show == null ? 0 : show.id;
        d.sShowName = show == null ? "" : show.title;
        r.stDeviceDetail = d;
        return r;
    }

    private g antique(int id, Call c) {
        GetAntiqueDetailRsp r = new GetAntiqueDetailRsp();
        Exhibit e = exhibit(MuseumStore.ANTIQUE, id, c);
        if (e == null) {
            return r;
        }
        Museum m = store.museums.get(e.museumId);
        Show show = primaryShow(e);
        AntiqueDetail d = new AntiqueDetail();
        d.iId = e.id;
        d.sName = e.name;
        d.sDateDesc = nz(e.dateDesc);
        d.sDateDigital = nz(e.dateDigital);
        d.sExcavatedDate = nz(e.excavatedDate);
        d.sExcavatedPlace = nz(e.excavatedPlace);
        d.sDimensions = nz(e.dimensions);
        d.sDetail = nz(e.detail);
        d.sPicPreviewUrl = url(e.pic);
        d.sPicHDUrl = url(e.picHD);
        d.sAudioUrl = url(e.audio);
        d.iAudioDuration = e.audioDuration;
        d.iCollectorId = m.id;
        d.sCollectorName = m.name;
        d.iOrgId = m.id;
        d.iExhibitionId = show == null ? 0 : show.id;
        d.sExhibitionName = show == null ? "" : show.title;
        d.sPostId = e.postId;
        d.iLiked = store.likes(e);
        d.iViewed = store.views(e);
        d.iShared = e.shared;
        d.iVer = store.config.version;
        d.vShowMetas = showMetas(e);
        d.sCustom = "";
        d.s3dModelUrl = "";
        d.s3dH5Url = "";
        d.s3dZipUrl = url(e.model);
        r.stAntiqueDetail = d;
        return r;
    }

    private g scenery(int id, Call c) {
        GetScenerySpotDetailRsp r = new GetScenerySpotDetailRsp();
        Exhibit e = exhibit(MuseumStore.SCENERY, id, c);
        if (e == null) {
            return r;
        }
        Museum m = store.museums.get(e.museumId);
        Show show = primaryShow(e);
        ScenerySpotDetail d = new ScenerySpotDetail();
        d.iId = e.id;
        d.sName = e.name;
        d.sKeywords = nz(e.keywords);
        d.sName_EN = nz(e.nameEn);
        d.sKeywords_EN = nz(e.keywordsEn);
        d.sTrafficGuide = nz(e.trafficGuide);
        d.sDetail = nz(e.detail);
        d.sPicPreviewUrl = url(e.pic);
        d.sPicHDUrl = url(e.picHD);
        d.sAudioUrl = url(e.audio);
        d.iAudioDuration = e.audioDuration;
        d.iCollectorId = m.id;
        d.sCollectorName = m.name;
        d.iOrgId = m.id;
        d.iExhibitionId = show == null ? 0 : show.id;
        d.sExhibitionName = show == null ? "" : show.title;
        d.sPostId = e.postId;
        d.iLiked = store.likes(e);
        d.iViewed = store.views(e);
        d.iShared = e.shared;
        d.iVer = store.config.version;
        d.vShowMetas = showMetas(e);
        d.sCustom = "";
        r.stDetail = d;
        return r;
    }

    private Show primaryShow(Exhibit e) {
        return e.shows.isEmpty() ? null : store.shows.get(e.shows.get(0));
    }

    private ArrayList<ShowMeta> showMetas(Exhibit e) {
        ArrayList<ShowMeta> out = new ArrayList<>();
        for (int showId : e.shows) {
            Show s = store.shows.get(showId);
            out.add(new ShowMeta(s.id, s.title, s.museumId, s.museumId, (int) s.startSec));
        }
        return out;
    }

    /** eAction 0 counts a view, 1 a like (once per user, or per device when not logged in). */
    private g event(UserEventReportReq q, Call c) {
        Exhibit e = exhibit(q.eObjType, q.iObjId, c);
        if (e != null) {
            if (q.eAction == 0) {
                store.view(e);
            } else if (q.eAction == 1) {
                String who = c.who != null ? c.who.key : "device:" + nz(c.head.phoneGuid);
                if (!store.like(e, who)) {
                    c.ret = RET_ALREADY;
                }
            } else {
                c.ret = RET_NOT_FOUND;
            }
        }
        return new UserEventReportRsp();
    }

    // ---- comments

    private CommentUserInfo commentUser(Account a) {
        return new CommentUserInfo(a.accountType, a.commentUserId(), a.nickName, url(a.portrait));
    }

    private CommentInfo commentInfo(Comment cm) {
        ReferCommentInfo refer = cm.refer == null ? null
                : new ReferCommentInfo(cm.refer.id, commentUser(cm.refer.author), cm.refer.deleted ? "" : cm.refer.text);
        return new CommentInfo(cm.id, commentUser(cm.author), cm.time, cm.text, refer, cm.praise, cm.floor);
    }

    /** Newest first; vContextData is the sequence number of the last comment sent. */
    private g commentList(GetCommentListReq q) {
        List<Comment> all = store.comments(nz(q.sPostId));
        long before = Long.MAX_VALUE;
        try {
            if (q.vContextData != null && q.vContextData.length > 0) {
                before = Long.parseLong(new String(q.vContextData, StandardCharsets.US_ASCII));
            }
        } catch (NumberFormatException ignored) {
            // not ours: start over
        }
        int size = q.iPageSize > 0 ? q.iPageSize : store.config.pageSize;
        GetCommentListRsp r = new GetCommentListRsp();
        r.vComment = new ArrayList<>();
        long last = before;
        int rest = 0;
        for (Comment cm : all) {
            if (cm.seq < before) {
                if (r.vComment.size() < size) {
                    r.vComment.add(commentInfo(cm));
                    last = cm.seq;
                } else {
                    rest++;
                }
            }
        }
        r.vContextData = String.valueOf(last).getBytes(StandardCharsets.US_ASCII);
        r.iHasNext = rest > 0 ? 1 : 0;
        r.iVer = store.config.version;
        return r;
    }

    /** Writing, deleting and praising need a user and a comment session (LoginComment). */
    private boolean commentSession(Call c) {
        if (!user(c, RET_COMMENT_NO_LOGIN)) {
            return false;
        }
        if (!store.hasCommentSession(c.who)) {
            c.ret = RET_COMMENT_LOGIN;
            return false;
        }
        return true;
    }

    private g loginComment(Call c) {
        if (user(c, RET_COMMENT_NO_LOGIN)) {
            store.openCommentSession(c.who);
        }
        return new LoginCommentRsp();
    }

    private g writeComment(WriteCommentReq q, Call c) {
        WriteCommentRsp r = new WriteCommentRsp();
        if (!commentSession(c)) {
            return r;
        }
        String post = nz(q.sPostId);
        String text = nz(q.sText).trim();
        Comment refer = q.sReferCommentId == null || q.sReferCommentId.isEmpty() ? null
                : store.findComment(post, q.sReferCommentId);
        if (!store.exhibitsByPost.containsKey(post) || text.isEmpty() || (q.sReferCommentId != null
                && !q.sReferCommentId.isEmpty() && refer == null)) {
            c.ret = RET_NOT_FOUND;
            r.sErrMsg = "no such post or comment, or empty text";
            return r;
        }
        c.ret = store.checkWrite(c.who, post, text);
        if (c.ret != 0) {
            r.sErrMsg = c.ret == -303 ? "too many comments, wait a moment" : "same comment already written";
            return r;
        }
        r.sCommentId = store.addComment(c.who, post, text, refer, (int) MuseumStore.now()).id;
        return r;
    }

    private g deleteComment(DelCommentReq q, Call c) {
        DelCommentRsp r = new DelCommentRsp();
        r.sCommentId = nz(q.sCommentId);
        if (!commentSession(c)) {
            return r;
        }
        Comment cm = store.findComment(nz(q.sPostId), nz(q.sCommentId));
        if (cm == null) {
            c.ret = RET_NOT_FOUND;
        } else if (cm.author != c.who) {
            c.ret = RET_NOT_AUTHOR;
        } else {
            store.delete(cm);
        }
        return r;
    }

    private g praiseComment(PraiseCommentReq q, Call c) {
        PraiseCommentRsp r = new PraiseCommentRsp();
        if (!commentSession(c)) {
            return r;
        }
        Comment cm = store.findComment(nz(q.sPostId), nz(q.sCommentId));
        if (cm == null) {
            c.ret = RET_NOT_FOUND;
            return r;
        }
        if (!store.praise(cm, c.who.key)) {
            c.ret = RET_ALREADY;
        }
        r.iPraiseNum = cm.praise;
        return r;
    }

    private g commentNumbers(GetPostCommentNumberReq q) {
        GetPostCommentNumberRsp r = new GetPostCommentNumberRsp();
        r.mPostCommentNum = new HashMap<>();
        if (q.vPostId != null) {
            for (String post : q.vPostId) {
                r.mPostCommentNum.put(post, store.commentCount(post));
            }
        }
        return r;
    }

    private g hotComments(GetHotCommentReq q) {
        GetHotCommentRsp r = new GetHotCommentRsp();
        r.mHotComments = new HashMap<>();
        r.mPostCommentNum = new HashMap<>();
        if (q.vPostId != null) {
            for (String post : q.vPostId) {
                ArrayList<CommentInfo> list = new ArrayList<>();
                for (Comment cm : store.hotComments(post, store.config.hotCommentsPerPost)) {
                    list.add(commentInfo(cm));
                }
                r.mHotComments.put(post, list);
                r.mPostCommentNum.put(post, store.commentCount(post));
            }
        }
        return r;
    }

    // ---- user, history, atlases, update

    private g userInfo(GetUserInfoReq q, Call c) {
        GetUserInfoRsp r = new GetUserInfoRsp();
        r.sNickName = "";
        r.sPortraitUrl = "";
        r.sUnionId = "";
        if (!user(c, RET_LOGIN)) {
            return r;
        }
        Account a = c.who;
        synchronized (store) {
            // the profile the app has cached fills what the server lacks
            if (a.nickName.isEmpty()) {
                a.nickName = nz(q.sNickName);
            }
            if (a.portrait.isEmpty()) {
                a.portrait = nz(q.sPortraitUrl);
            }
        }
        r.sNickName = a.nickName;
        r.sPortraitUrl = url(a.portrait);
        r.sUnionId = a.unionId;
        r.lBitmap = a.bitmap;
        return r;
    }

    private g addHistory(AddUserHistoryReq q, Call c) {
        if (user(c, RET_LOGIN) && q.vUserHistoryInfo != null) {
            store.addHistory(c.who, q.vUserHistoryInfo);
        }
        return new AddUserHistoryRsp();
    }

    private g history(Call c) {
        GetUserHistoryRsp r = new GetUserHistoryRsp();
        r.vObjectHistoryDetail = new ArrayList<>();
        if (!user(c, RET_LOGIN)) {
            return r;
        }
        for (Viewing v : store.history(c.who)) {
            ObjectHistoryDetail d = new ObjectHistoryDetail();
            d.iId = v.id;
            d.iType = v.type;
            d.lViewTime = v.time;
            d.iShowId = v.showId;
            Exhibit e = store.exhibits.get(v.type + ":" + v.id);
            Show s = store.shows.get(v.showId);
            d.sPicPreviewUrl = e == null ? "" : url(e.pic);
            d.iCollectorId = e == null ? 0 : e.museumId;
            d.sCollectorName = e == null ? "" : store.museums.get(e.museumId).name;
            d.sShowTitle = s == null ? "" : s.title;
            r.vObjectHistoryDetail.add(d);
        }
        return r;
    }

    private g deleteHistory(DelUserHistoryReq q, Call c) {
        if (user(c, RET_LOGIN)) {
            store.deleteHistory(c.who, q.iClearAll == 1, q.vId);
        }
        return new DelUserHistoryRsp();
    }

    private g atlases() {
        GetTarPidInfoRsp r = new GetTarPidInfoRsp();
        r.vPid = new ArrayList<>(store.atlases);
        return r;
    }

    /** Offers the data's update when it is for this package and newer than the version the app sends. */
    private g selfUpdate(CheckSelfAppUpdateReq q) {
        CheckSelfAppUpdateRsp r = new CheckSelfAppUpdateRsp();
        Update u = store.update;
        long have;
        try {
            have = Long.parseLong(nz(q.sVersionCode).trim());
        } catch (NumberFormatException e) {
            have = -1;
        }
        boolean samePackage = u != null && (nz(q.sPackageName).isEmpty() || q.sPackageName.equals(u.packageName));
        r.bUpdate = samePackage && have < u.versionCode;
        if (r.bUpdate) {
            byte[] apk = fileBytes(u.file);
            r.sPackageName = nz(u.packageName);
            r.sVersionName = nz(u.versionName);
            r.sVersionCode = String.valueOf(u.versionCode);
            r.iChannel = u.channel;
            r.sDescriptionUrl = url(u.feature);
            r.sDownloadUrl = url(u.file);
            r.sMD5 = apk == null ? "" : md5(apk);
            r.iSize = apk == null ? 0 : apk.length;
            r.sUpdateTime = day(MuseumStore.when(u.updateTime, MuseumStore.now()));
            r.iNotifyInterval = u.notifyInterval;
        }
        return r;
    }

    // ---- helpers

    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? root() + path.substring(1) : path;
    }

    private Show openingShow(int museumId) {
        long now = MuseumStore.now();
        Show best = null;
        for (Show s : store.shows.values()) {
            if (s.museumId == museumId && MuseumStore.category(s, now) == 0 && (best == null || s.startSec > best.startSec)) {
                best = s;
            }
        }
        return best;
    }

    private static String creator(Exhibit e) {
        return nz(e.creator);
    }

    private static String date(Exhibit e) {
        return e.date != null ? e.date : nz(e.dateDesc);
    }

    private static boolean located(double lat, double lng) {
        return lat != 0 || lng != 0;
    }

    /** Great-circle distance in metres. */
    private static int distance(double lat, double lng, Museum m) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(m.lat);
        double dp = p2 - p1, dl = Math.toRadians(m.lng - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static String showTime(Show s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        return f.format(new Date(s.startSec * 1000)) + " - " + f.format(new Date(s.endSec * 1000));
    }

    private static String md5(byte[] b) {
        try {
            return MuseumStore.hex(MessageDigest.getInstance("MD5").digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- /files

    /** The Range header of each request for a file ("" for none), in the order they came. */
    public List<String> rangesServed(String path) {
        return rangesServed.getOrDefault(path, Collections.emptyList());
    }

    byte[] fileBytes(String path) {
        return path != null && store.files.contains(path) ? generated.computeIfAbsent(path, this::generate) : null;
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String contentType(String path) {
        switch (extension(path)) {
            case "png": case "jpg": case "jpeg": return "image/png";
            case "wav": case "mp3": case "m4a": return "audio/wav";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            case "zip": return "application/zip";
            default: return "text/plain; charset=utf-8";
        }
    }

    private byte[] generate(String path) {
        try {
            switch (extension(path)) {
                case "png": case "jpg": case "jpeg": {
                    // 16x16, one colour per path; an original ("-hd") is 480x480 and shaded, so it
                    // weighs some kilobytes as the full-picture screen's size button expects
                    int size = path.contains("-hd.") ? 480 : 16;
                    BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                    int rgb = path.hashCode() & 0xFFFFFF;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            img.setRGB(x, y, size == 16 ? rgb : rgb ^ ((x * 7 + y * 13) & 0x3F3F3F));
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    return out.toByteArray();
                }
                case "wav": case "mp3": case "m4a": {
                    // silent 8 kHz 8-bit mono PCM, as long as the data says the audio is
                    int n = 8000 * Math.max(1, store.audioSeconds.getOrDefault(path, 1));
                    ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
                    b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
                    b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                            .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
                    b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
                    while (b.hasRemaining()) {
                        b.put((byte) 0x80);
                    }
                    return b.array();
                }
                case "html": case "htm": {
                    String title = store.pageTitles.getOrDefault(path, path.substring(path.lastIndexOf('/') + 1));
                    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                            + title + "</h1><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
                case "apk": case "zip": {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(out)) {
                        zip.putNextEntry(new ZipEntry("placeholder.txt"));
                        zip.write(path.getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                        // as large as the data says: a stored entry of bytes that follow from the path
                        int size = store.fileSizes.getOrDefault(path, 0);
                        if (size > 0) {
                            byte[] fill = new byte[size];
                            new java.util.Random(path.hashCode()).nextBytes(fill);
                            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                            crc.update(fill);
                            ZipEntry entry = new ZipEntry("assets/fill.bin");
                            entry.setMethod(ZipEntry.STORED);
                            entry.setSize(size);
                            entry.setCrc(crc.getValue());
                            zip.putNextEntry(entry);
                            zip.write(fill);
                            zip.closeEntry();
                        }
                    }
                    return out.toByteArray();
                }
                default:
                    return path.getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the AR cloud's three services, which can't be had: they are served by the
// MuseumServer's HTTP server (same address, paths under /cloud/), from the "arCloud" part of
// museum-data.json and the exhibits there.
//   POST /cloud/targetset   the museum cloud's app config: JCE GetTargetSetInfoReq framed like /art
//                           (byte 1, big-endian length, Request{ReqHead, body}); answers the app's
//                           target sets and its recognition account (GetTargetSetInfoRsp), or eRet -1
//                           for an app it does not know.
//   POST /cloud/recognize   recognition: multipart (sAppID, sUid, vAccessID = image-set ids, iScene,
//                           image = JPEG) signed in the sSig header (HMAC-SHA1 of the fields, see
//                           CloudUtils.createAuthHeaderV2). The picture is compared with the pictures of
//                           the exhibits in the named image sets (mean colour difference on an 8x8
//                           grid); the closest one within the threshold is answered: a painting as a
//                           cloud marker (iResponsType 2, its picture to track, its ARInfo as Base64
//                           JSON), any other exhibit as a retrieval (iResponsType 1, label "exhibit-<id>",
//                           class = its type). No match: iRetCode 201. A bad signature: 401.
//   GET  /cloud/v1/item     exhibit detail (?id=&type=) with the "bowu-auth-v1" Auth header: JSON
//                           {iRetCode, iType, stPainting | stAntique | stDevice | stScenerySpot}, the
//                           same details the /art commands answer. Bad Auth: 401; unknown: iRetCode -2.
package com.tencent.ar.museum.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.taf.a.g;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ar.museum.server.MuseumStore.Exhibit;
import com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoReq;
import com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoRsp;
import com.tencent.tar.cloud.museum.protocol.qjce.Request;
import com.tencent.tar.cloud.museum.protocol.qjce.Response;
import com.tencent.tar.cloud.museum.protocol.qjce.RspHead;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves the three AR cloud paths once register has bound them to the museum server's HttpServer.
 * Each handler runs inside answer, which turns any exception into a 500 carrying its text and
 * always closes the exchange. The arCloud settings are read from the resource once in the
 * constructor and are only read afterwards. Apps are looked up by either of their two ids;
 * recognize and item then check a signature keyed by the matching App's arAppKey or secret before
 * answering. Exhibit pictures and details come through the MuseumServer, the exhibit list from the
 * MuseumStore.
 */
final class ARCloudServer {

    /** One app account of the museum cloud. */
    static final class App {
        /**
         * appId is the cloud id that targetset and item require; arAppId is also accepted by
         * app(); arAppKey keys the recognition HMAC and secret keys the item Auth header.
         */
        String appId, secret, arAppId, arAppKey;
        List<String> targetSets = new ArrayList<>();
    }

    /**
     * Filled by Gson from the "arCloud" object, so a key missing there keeps the default given
     * here.
     */
    static final class Data {
        List<App> apps = new ArrayList<>();
        /** image-set id to the museums whose exhibits it holds */
        Map<String, List<Integer>> imageSets = new HashMap<>();
        /** largest mean colour difference (0..255) still taken as a match */
        int threshold = 24;
    }

    private final MuseumServer server;
    private final MuseumStore store;
    private final Data data;

    ARCloudServer(MuseumServer server, MuseumStore store) {
        this.server = server;
        this.store = store;
        // A failed read ends construction with an IllegalStateException, so no half-configured
        // server is built.
        try (InputStream in = ARCloudServer.class.getResourceAsStream("museum-data.json")) {
            JsonObject tree = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            data = new Gson().fromJson(tree.get("arCloud"), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void register(HttpServer http) {
        http.createContext("/cloud/targetset", x -> answer(x, this::targetSet));
        http.createContext("/cloud/recognize", x -> answer(x, this::recognize));
        http.createContext("/cloud/v1/item", x -> answer(x, this::item));
    }

    private interface Handler {
        void handle(HttpExchange x) throws Exception;
    }

    /**
     * Runs the handler and, on any exception, logs it and answers 500 with the exception text; the
     * exchange is closed in every case.
     */
    private static void answer(HttpExchange x, Handler h) throws IOException {
        try {
            h.handle(x);
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // An empty body passes 0, which the JDK server treats as a chunked reply; closing the
        // stream then ends it with no bytes.
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange x, int status, JsonObject body) throws IOException {
        send(x, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until end of stream, which read reports as -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private App app(String appId) {
        // The first App whose appId or arAppId equals the id wins, or null if none does; targetset
        // and item then demand an appId match, so an arAppId-only match is enough only for
        // recognition.
        for (App a : data.apps) {
            if (a.appId.equals(appId) || a.arAppId.equals(appId)) {
                return a;
            }
        }
        return null;
    }

    // ---- target sets

    private void targetSet(HttpExchange x) throws IOException {
        byte[] in = readAll(x.getRequestBody());
        // Frame check: byte 0 is 1 and bytes 1..4 hold the big-endian total length including these
        // 5 header bytes, e.g. a 100-byte JCE payload carries 105. Anything else, or a non-POST,
        // gets an empty 400.
        if (!"POST".equals(x.getRequestMethod()) || in.length < 5 || in[0] != 1
                || ByteBuffer.wrap(in, 1, 4).getInt() != in.length) {
            send(x, 400, "text/plain", new byte[0]);
            return;
        }
        // Skips the 5-byte frame header, then decodes the Request and the GetTargetSetInfoReq
        // inside its body.
        Request req = MuseumServer.read(Arrays.copyOfRange(in, 5, in.length), new Request());
        GetTargetSetInfoReq body = MuseumServer.read(req.body, new GetTargetSetInfoReq());
        GetTargetSetInfoRsp rsp = new GetTargetSetInfoRsp();
        App a = app(body.sAppId);
        rsp.sAppId = body.sAppId;
        // Also fails an id that matched only as an arAppId.
        if (a == null || !a.appId.equals(body.sAppId)) {
            rsp.eRet = -1;
        } else {
            rsp.vTarIds = new ArrayList<>(a.targetSets);
            rsp.sArAppId = a.arAppId;
            rsp.sArAppKey = a.arAppKey;
        }
        RspHead head = new RspHead();
        // Echoes the request id and command so the client can pair the reply; ret mirrors whatever
        // eRet holds.
        head.requestId = req.head.requestId;
        head.cmdId = req.head.cmdId;
        head.ret = rsp.eRet;
        head.svrTimestamp = MuseumStore.now();
        Response response = new Response();
        response.head = head;
        response.body = MuseumServer.encode(rsp);
        byte[] out = MuseumServer.encode(response);
        // The reply is framed like the request: byte 1, then the length of payload plus 5.
        ByteBuffer frame = ByteBuffer.allocate(out.length + 5);
        frame.put((byte) 1).putInt(out.length + 5).put(out);
        send(x, 200, "application/octet-stream", frame.array());
    }

    // ---- recognition

    private void recognize(HttpExchange x) throws Exception {
        String type = x.getRequestHeaders().getFirst("Content-Type");
        // The boundary is everything after "boundary=" (9 characters) to the end of the header,
        // trimmed.
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(x.getRequestMethod()) || b < 0) {
            send(x, 400, "text/plain", new byte[0]);
            return;
        }
        Map<String, byte[]> parts = parts(readAll(x.getRequestBody()), type.substring(b + 9).trim());
        // Missing parts become "" through text, so the signature is still computed over them; only
        // a missing image fails outright.
        String appId = text(parts.get("sAppID"));
        String uid = text(parts.get("sUid"));
        String sets = text(parts.get("vAccessID"));
        String scene = text(parts.get("iScene"));
        byte[] image = parts.get("image");
        JsonObject answer = new JsonObject();
        App a = app(appId);
        String sig = x.getRequestHeaders().getFirst("sSig");
        String time = x.getRequestHeaders().getFirst("lTimeStamp");
        // A failed check is still HTTP 200, with iRetCode 401 in the JSON body, unlike item, which
        // answers HTTP 401.
        if (a == null || image == null || sig == null || time == null
                || !sig.equals(signature(a.arAppKey, uid, appId, sets, image, scene, time))) {
            answer.addProperty("iRetCode", 401);
            answer.addProperty("sMsg", "bad signature");
            json(x, 200, answer);
            return;
        }
        // Removes duplicate and empty set ids while keeping their order, e.g. "a,,a,b" gives [a,
        // b].
        List<String> setIds = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(sets.split(","))));
        setIds.remove("");
        Exhibit best = null;
        double bestDiff = Double.MAX_VALUE;
        // If the upload does not decode, no exhibit is compared and the answer is no match.
        int[] seen = grid(image);
        if (seen != null) {
            for (Exhibit e : candidates(setIds)) {
                // Each candidate's picture is fetched and decoded again on every request; an
                // undecodable one never wins.
                int[] target = grid(server.fileBytes(e.pic));
                double diff = target == null ? Double.MAX_VALUE : difference(seen, target);
                // Strict less-than keeps the earlier exhibit on a tie, in the order candidates
                // returns them.
                if (diff < bestDiff) {
                    best = e;
                    bestDiff = diff;
                }
            }
        }
        // The threshold is inclusive: with 24, a mean difference of 24 matches and 24.1 does not.
        if (best == null || bestDiff > data.threshold) {
            answer.addProperty("iRetCode", 201);
            answer.addProperty("sMsg", "no match");
            json(x, 200, answer);
            return;
        }
        // Confidence from the difference, e.g. 12.75 gives 1 - 12.75/255 = 0.95; only retrievals
        // report it.
        double prob = 1 - bestDiff / 255;
        answer.addProperty("iRetCode", 0);
        answer.addProperty("sMsg", "ok");
        answer.addProperty("sKey", "exhibit-" + best.id);
        if (best.type == MuseumStore.PAINTING) {
            JsonObject info = new JsonObject();
            info.addProperty("picId", best.id);
            info.addProperty("title", best.name);
            info.addProperty("author", MuseumStore.nz(best.creator));
            info.addProperty("description", MuseumStore.nz(best.detail));
            JsonObject marker = new JsonObject();
            marker.addProperty("sTid", "exhibit-" + best.id);
            marker.addProperty("sTargetName", best.name);
            marker.addProperty("sModifyTime", String.valueOf(MuseumStore.now()));
            // without the scheme: the engine adds it before downloading the picture to track
            marker.addProperty("sUrl", server.url(best.pic).replaceFirst("^http://", ""));
            // The painting's details travel as Base64 of the info JSON.
            marker.addProperty("vMetaData", Base64.getEncoder().encodeToString(
                    info.toString().getBytes(StandardCharsets.UTF_8)));
            JsonArray markers = new JsonArray();
            markers.add(marker);
            answer.addProperty("iResponsType", 2);
            answer.add("vMarker", markers);
        } else {
            // The box is always 640x480 from the origin, whatever the uploaded picture's size.
            JsonObject box = new JsonObject();
            box.addProperty("iLeft", 0);
            box.addProperty("iTop", 0);
            box.addProperty("iRight", 640);
            box.addProperty("iBottom", 480);
            JsonObject retrieval = new JsonObject();
            retrieval.addProperty("sLabel", "exhibit-" + best.id);
            retrieval.addProperty("dProb", prob);
            retrieval.addProperty("iClass", best.type);
            retrieval.addProperty("sClass", String.valueOf(best.type));
            retrieval.add("stCoordinInfo", box);
            JsonArray retrievals = new JsonArray();
            retrievals.add(retrieval);
            answer.addProperty("iResponsType", 1);
            answer.add("vRetrievalInfo", retrievals);
        }
        json(x, 200, answer);
    }

    private List<Exhibit> candidates(List<String> setIds) {
        // Unknown set ids add no museum; exhibits without a picture are left out, so an empty or
        // unknown set list yields no candidates and no match.
        Set<Integer> museums = new LinkedHashSet<>();
        for (String id : setIds) {
            List<Integer> in = data.imageSets.get(id);
            if (in != null) {
                museums.addAll(in);
            }
        }
        List<Exhibit> out = new ArrayList<>();
        for (Exhibit e : store.exhibits.values()) {
            if (museums.contains(e.museumId) && e.pic != null) {
                out.add(e);
            }
        }
        return out;
    }

    /** The sign string of CloudUtils.createAuthHeaderV2: [uid], app id, [sets], MD5(jpeg), scene, time. */
    private static String signature(String key, String uid, String appId, String sets, byte[] jpeg, String scene,
                                    String time) throws Exception {
        // Empty uid and set fields are left out together with their newline, e.g. uid "", app "A",
        // sets "s1" sign "A\ns1\n<md5 hex>\n<scene>\n<time>"; the result is Base64 of HMAC-SHA1
        // keyed by the app's arAppKey.
        StringBuilder s = new StringBuilder();
        if (!uid.isEmpty()) {
            s.append(uid).append('\n');
        }
        s.append(appId).append('\n');
        if (!sets.isEmpty()) {
            s.append(sets).append('\n');
        }
        s.append(MuseumStore.hex(MessageDigest.getInstance("MD5").digest(jpeg))).append('\n')
                .append(scene).append('\n').append(time);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The parts of a multipart body as the app writes it: each part starts after "--boundary", has
     * headers up to a blank line and ends with CRLF before the next "--boundary".
     */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> out = new HashMap<>();
        // ISO-8859-1 maps each byte to one char and back, so binary JPEG data survives the string
        // search and returns byte for byte.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = all.indexOf(delimiter, start);
            // The closing "--boundary--" has no delimiter after it, so the loop ends there; a part
            // without a following delimiter is dropped.
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            int blank = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            // The name must sit in the part headers, before the blank line; a part without either
            // is skipped, and a repeated name keeps the last value.
            if (blank >= 0 && name >= 0 && name < blank) {
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(blank + 4);
                // Drops the CRLF that precedes the next delimiter.
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                out.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next;
        }
        return out;
    }

    /**
     * null becomes "" so callers never see null.
     */
    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Mean RGB of an 8x8 grid over the picture, or null when it does not decode. */
    private static int[] grid(byte[] picture) {
        try {
            // ImageIO.read gives null for a format it cannot read, which, like a null picture,
            // gives null here.
            BufferedImage img = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
            if (img == null) {
                return null;
            }
            // 64 cells of mean R, G, B at index (gy*8+gx)*3, 192 values in all; alpha is ignored.
            int[] out = new int[8 * 8 * 3];
            int w = img.getWidth();
            int h = img.getHeight();
            for (int gy = 0; gy < 8; gy++) {
                for (int gx = 0; gx < 8; gx++) {
                    long r = 0, gr = 0, bl = 0, n = 0;
                    // Cell rows run from gy*h/8 to (gy+1)*h/8 but always cover at least one row,
                    // so n is never 0 on small pictures, e.g. h=5: cells 0 and 1 both read row 0,
                    // cell 7 reads row 4.
                    for (int y = gy * h / 8; y < Math.max(gy * h / 8 + 1, (gy + 1) * h / 8); y++) {
                        for (int x = gx * w / 8; x < Math.max(gx * w / 8 + 1, (gx + 1) * w / 8); x++) {
                            int rgb = img.getRGB(Math.min(x, w - 1), Math.min(y, h - 1));
                            r += (rgb >> 16) & 0xFF;
                            gr += (rgb >> 8) & 0xFF;
                            bl += rgb & 0xFF;
                            n++;
                        }
                    }
                    int i = (gy * 8 + gx) * 3;
                    out[i] = (int) (r / n);
                    out[i + 1] = (int) (gr / n);
                    out[i + 2] = (int) (bl / n);
                }
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Mean absolute difference over the 192 values, from 0 for identical grids to 255.
     */
    private static double difference(int[] a, int[] b) {
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return (double) sum / a.length;
    }

    // ---- detail

    private void item(HttpExchange x) throws Exception {
        String query = x.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        // Parameters are split from the raw query and decoded; a pair without '=' or with an empty
        // name is ignored.
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                params.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        String auth = x.getRequestHeaders().getFirst("Auth");
        // Auth is "bowu-auth-v1/appId/time/signature"; the whole header is compared with one
        // rebuilt from the app's secret and the sent time, so the prefix is checked too.
        String[] fields = auth == null ? new String[0] : auth.split("/");
        App a = fields.length == 4 ? app(fields[1]) : null;
        if (!"GET".equals(x.getRequestMethod()) || a == null || !a.appId.equals(fields[1])
                || !auth.equals(auth(a.appId, a.secret, fields[2], "GET", "/v1/item", query))) {
            send(x, 401, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        int type;
        int id;
        try {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, so
            // either failure sends type 0 and id 0 to exhibitDetail.
            type = Integer.parseInt(params.get("type"));
            id = Integer.parseInt(params.get("id"));
        } catch (NumberFormatException e) {
            type = 0;
            id = 0;
        }
        g detail = server.exhibitDetail(type, id);
        if (detail == null) {
            answer.addProperty("iRetCode", -2);
            json(x, 200, answer);
            return;
        }
        // Any type other than painting, antique or device is answered in the stScenerySpot slot.
        String slot = type == MuseumStore.PAINTING ? "stPainting" : type == MuseumStore.ANTIQUE ? "stAntique"
                : type == MuseumStore.DEVICE ? "stDevice" : "stScenerySpot";
        answer.addProperty("iRetCode", 0);
        answer.addProperty("iType", type);
        answer.add(slot, new Gson().toJsonTree(detail));
        json(x, 200, answer);
    }

    /** CommonUtils.generateAuth: bowu-auth-v1/appId/time/HMAC-SHA256 of the request, keyed by an HMAC of the prefix. */
    private static String auth(String appId, String secret, String time, String method, String uri, String query)
            throws Exception {
        // The signing key is the hex HMAC-SHA256 of the prefix under the secret; the signature is
        // the hex HMAC-SHA256, under that hex string, of method, "/v1/item" (without /cloud) and
        // the URL-encoded raw query, each followed by a newline.
        String prefix = "bowu-auth-v1/" + appId + "/" + time;
        String signingKey = hmac256(secret, prefix);
        return prefix + "/" + hmac256(signingKey, method + "\n" + uri + "\n" + URLEncoder.encode(query, "UTF-8") + "\n");
    }

    private static String hmac256(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Hex of the MAC, as MuseumStore.hex writes it.
        return MuseumStore.hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}

/*
 * Each test passes values to an f through its a overloads, takes the bytes from os.a() and reads
 * them back through e_2, comparing them with fixed byte arrays or with the original values. Box
 * has a field of every kind the tests need. Thin reads only part of Box's tags, so decoding Box
 * bytes into it shows how unread and absent tags are handled. The helpers bytes, encode and decode
 * keep the tests short. The last test round-trips app message structs through equals and toString.
 */
package com.qq.taf.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.CommentUserInfo;
import com.tencent.ar.museum.component.protocol.qjce.GetHotCommentRsp;
import com.tencent.tar.cloud.museum.protocol.qjce.Net;
import com.tencent.tar.cloud.museum.protocol.qjce.ReqHead;
import com.tencent.tar.cloud.museum.protocol.qjce.Terminal;
import com.tencent.tar.cloud.museum.protocol.qjce.Ticket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The JCE tag/type codec (f, e_2) and its helpers, against the wire rules. */
public class JceCodecTest {

    /** A struct with every kind of field: nested struct (2), list (3), map (4), large tags. */
    public static class Box extends g {
        /**
         * These are the samples handed to the reader for tags 3 and 4: a list holding one 0 and a
         * map with one empty-string key. The tests expect a decoded empty list to come back empty
         * and an absent map to come back as an empty map, so what readFrom stores cannot be these
         * one-element samples themselves.
         */
        static final ArrayList<Integer> LIST = new ArrayList<Integer>(Arrays.asList(0));
        static final Map<String, Box> MAP = new HashMap<String, Box>();

        static {
            MAP.put("", new Box());
        }

        public int i;
        /**
         * s is the only reference field that writeTo writes without a null check, so it starts out
         * non-null.
         */
        public String s = "";
        public Box child;
        public ArrayList<Integer> list;
        public Map<String, Box> map;
        public boolean flag;
        public double d;
        public long l;
        public byte[] bs;

        @Override
        public void writeTo(f os) {
            // The scalars and s are always written, so even new Box() encodes tags 0, 1, 5, 6 and
            // 15. child, list, map and bs are written only when set, which is what lets the tests
            // check their absence.
            os.a(i, 0);
            os.a(s, 1);
            if (child != null) {
                os.a(child, 2);
            }
            if (list != null) {
                os.a(list, 3);
            }
            if (map != null) {
                os.a(map, 4);
            }
            os.a(flag, 5);
            os.a(d, 6);
            os.a(l, 15);
            if (bs != null) {
                // bs carries tag 200, the largest tag the tests write.
                os.a(bs, 200);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void readFrom(e_2 is) {
            // Tags are read in rising order, matching writeTo. Tag 0 is the only one read with
            // true, and the tests expect IllegalStateException when a required tag is absent. An
            // absent optional tag leaves the default or gives null.
            i = is.a(i, 0, true);
            s = is.b(1, false);
            // A fresh Box is passed for the child each time, yet when tag 2 is absent the tests
            // expect child to end up null.
            child = (Box) is.a(new Box(), 2, false);
            list = (ArrayList<Integer>) is.a(LIST, 3, false);
            map = (Map<String, Box>) is.a(MAP, 4, false);
            flag = is.a(flag, 5, false);
            d = is.a(d, 6, false);
            l = is.a(l, 15, false);
            bs = is.c(200, false);
        }

        @Override
        public boolean equals(Object o) {
            // assertEquals in listsMapsAndNestedStructs relies on this comparison of every field,
            // including child and the map, whose values are Boxes too.
            Box b = (Box) o;
            return h.a(i, b.i) && h.a(s, b.s) && h.a(child, b.child) && h.a(list, b.list) && h.a(map, b.map)
                    && h.a(flag, b.flag) && h.a(d, b.d) && h.a(l, b.l) && h.a(bs, b.bs);
        }
    }

    /** Reads only some of Box's tags (0, 2, 15) plus an absent tag 7 with default 42. */
    public static class Thin extends g {
        public int i;
        public Thin child;
        /**
         * Box never writes tag 7, so decoding Box bytes always leaves absent at this initial
         * value.
         */
        public int absent = 42;
        public long l;

        /**
         * Left empty because the tests only decode into Thin.
         */
        @Override
        public void writeTo(f os) {
        }

        @Override
        public void readFrom(e_2 is) {
            i = is.a(i, 0, true);
            // The child is also a Thin, so the nested Box bytes are read with the same reduced set
            // of tags.
            child = (Thin) is.a(new Thin(), 2, false);
            absent = is.a(absent, 7, false);
            l = is.a(l, 15, false);
        }
    }

    /**
     * Each int is cut to its low 8 bits, so the expected arrays can say 0xFF instead of (byte)
     * 0xFF.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int k = 0; k < v.length; k++) {
            b[k] = (byte) v[k];
        }
        return b;
    }

    private static byte[] encode(g s) {
        f os = new f((byte) 0);
        s.writeTo(os);
        return os.a();
    }

    /**
     * Filling an instance the caller made lets the caller choose the starting defaults, as Thin's
     * absent field shows. It returns the instance typed as given, so tests need no cast.
     */
    private static <T extends g> T decode(byte[] data, T s) {
        s.readFrom(new e_2(data));
        return s;
    }

    @Test
    public void integersUseSmallestWidthAndReadBackWidening() {
        f os = new f((byte) 0);
        // The values cover each width the test name refers to: 5 and -1 fit a signed byte, 300 and
        // -200 a short, 70000 an int, and 1L << 40 only a long. 300 is passed as an int and 70000
        // as a long, so the width has to follow the value, not the Java type.
        os.a(0, 1);
        os.a((byte) 5, 2);
        os.a(300, 3);
        os.a(70000L, 4);
        os.a(1L << 40, 5);
        os.a((short) -200, 6);
        os.a(-1, 20);
        byte[] data = os.a();
        assertArrayEquals(bytes(0x1C, 0x20, 5, 0x31, 0x01, 0x2C, 0x42, 0, 1, 0x11, 0x70,
                0x53, 0, 0, 1, 0, 0, 0, 0, 0, 0x61, 0xFF, 0x38, 0xF0, 20, 0xFF), data);

        e_2 is = new e_2(data);
        // Reading checks widening: the default 9 must give way to the written 0, 5 comes back as a
        // long, and 70000, written as a long, comes back as an int because it fits.
        assertEquals(0, is.a(9, 1, true));
        assertEquals(5L, is.a(0L, 2, true));
        assertEquals(300, is.a(0, 3, true));
        assertEquals(70000, is.a(0, 4, true));
        assertEquals(1L << 40, is.a(0L, 5, true));
        assertEquals(-200, is.a((short) 0, 6, true));
        assertEquals(-1, is.a(0, 20, true));

        // 1L << 40 is 1099511627776, beyond Integer.MAX_VALUE, so an int read of tag 5 is expected
        // to throw.
        try {
            new e_2(data).a(0, 5, true); // an int8 field does not fit an int
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void stringsFloatsBytesAndHex() {
        f os = new f((byte) 0);
        // é takes two bytes in UTF-8, so this string is three bytes long in that charset.
        os.a("h\u00e9", 0);
        // 300 characters is more than 255, so this string's length cannot fit in one unsigned
        // byte.
        char[] longChars = new char[300];
        Arrays.fill(longChars, 'x');
        String longStr = new String(longChars);
        os.a(longStr, 1);
        os.a(new byte[] {1, 2}, 2);
        os.a(1.5f, 3);
        os.a(-2.25d, 4);
        byte[] data = os.a();
        assertArrayEquals(bytes(0x06, 3, 0x68, 0xC3, 0xA9, 0x17, 0, 0, 1, 0x2C), Arrays.copyOf(data, 10));
        // The offset 310 is 10 plus the 300 one-byte 'x' characters, so this range starts right
        // after the long string, on the byte-array field whose last two bytes are its content 1,
        // 2.
        assertArrayEquals(bytes(0x2D, 0x00, 0x00, 0x02, 1, 2), Arrays.copyOfRange(data, 310, 316));

        e_2 is = new e_2(data);
        assertEquals("h\u00e9", is.b(0, true));
        assertEquals(longStr, is.b(1, true));
        assertArrayEquals(new byte[] {1, 2}, is.c(2, true));
        assertEquals(1.5d, is.a(0d, 3, true), 0); // float field read as double
        assertEquals(-2.25d, is.a(0d, 4, true), 0);

        // This second f gets a("GBK") before any field, and e_2 gets the same call before reading.
        // The test expects four bytes in all; GBK stores this character in two bytes, where UTF-8
        // needs three.
        f gbk = new f((byte) 0);
        gbk.a("GBK");
        gbk.a("\u4e2d", 0);
        assertEquals(4, gbk.a().length);
        e_2 gbkIn = new e_2(gbk.a());
        gbkIn.a("GBK");
        assertEquals("\u4e2d", gbkIn.b(0, true));

        // The test expects upper-case hex out and accepts lower-case hex in.
        assertEquals("0AFF", a_2.a(new byte[] {0x0A, (byte) 0xFF}));
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, a_2.a("0aff"));
    }

    @Test
    public void listsMapsAndNestedStructs() {
        f os = new f((byte) 0);
        os.a(new ArrayList<Integer>(Arrays.asList(1, 2)), 0);
        Map<String, Integer> m = new HashMap<String, Integer>();
        m.put("a", 1);
        os.a(m, 1);
        assertArrayEquals(bytes(0x09, 0x00, 2, 0x00, 1, 0x00, 2, 0x18, 0x00, 1, 0x06, 1, 'a', 0x10, 1), os.a());

        Box inner = new Box();
        inner.i = 7;
        // 300 sits among small values, so one nested list mixes widths; it is checked again after
        // the round trip.
        inner.list = new ArrayList<Integer>(Arrays.asList(1, 300, 0));
        inner.map = new HashMap<String, Box>();
        Box box = new Box();
        box.i = 100000;
        box.s = "outer";
        box.child = inner;
        // An empty but non-null list is written, and after the round trip it must come back empty,
        // not null.
        box.list = new ArrayList<Integer>();
        box.map = new HashMap<String, Box>();
        box.map.put("k", inner);
        box.flag = true;
        box.d = 3.5;
        // Long.MIN_VALUE, true and 3.5 give the scalars extreme or non-default values, so equals
        // would notice a lost field.
        box.l = Long.MIN_VALUE;
        box.bs = new byte[] {9, 8, 7};

        f boxOut = new f((byte) 0);
        boxOut.a(box, 3);
        byte[] data = boxOut.a();
        // Only the first and last bytes are pinned here; the content is checked by the round trip
        // below.
        assertEquals(0x3A, data[0]);
        assertEquals(0x0B, data[data.length - 1]);

        Box back = (Box) new e_2(data).a(new Box(), 3, true);
        assertEquals(box, back);
        assertEquals(0, back.list.size());
        assertEquals(300, (int) back.map.get("k").list.get(1));
    }

    @Test
    public void skipsUnknownFieldsAndKeepsDefaultsForAbsentOnes() {
        Box inner = new Box();
        inner.i = 7;
        inner.l = 77;
        inner.bs = new byte[] {0x7F, 0x7F, 0x7F, 0x7F, 0x7F, 0x7F}; // unread by Thin: skipped at struct end
        inner.map = new HashMap<String, Box>();
        inner.map.put("deep", new Box());
        Box box = new Box();
        box.i = 1;
        box.child = inner;
        box.list = new ArrayList<Integer>(Arrays.asList(5, 6));
        box.l = 99;

        // The outer Box carries tags 0, 1, 2, 3, 5, 6 and 15, and Thin reads 0, 2, 7 and 15, so
        // tags 1, 3, 5 and 6 must be passed over between the wanted ones.
        Thin thin = decode(encode(box), new Thin());
        assertEquals(1, thin.i);
        assertEquals(99, thin.l);
        assertEquals(42, thin.absent);
        assertEquals(7, thin.child.i);
        // The child's map under tag 4 holds a whole nested Box, so skipping it means stepping over
        // a struct inside a map.
        assertEquals(77, thin.child.l);
        assertNull(thin.child.child);

        // new Box() writes only its always-written tags 0, 1, 5, 6 and 15, so child, list, map and
        // bs are all absent.
        byte[] empty = encode(new Box());
        Box plain = decode(empty, new Box());
        assertNull(plain.child);
        assertNull(plain.list);
        // The map differs from the list here: an absent map is expected to decode as an empty map,
        // while an absent list stays null.
        assertTrue(plain.map.isEmpty());
        assertNull(plain.bs);
        e_2 is = new e_2(empty);
        // Tag 9 is never written: an optional string read gives null, and an optional int read
        // gives back its default.
        assertNull(is.b(9, false));
        assertEquals(-3, is.a(-3, 9, false));
        try {
            new e_2(empty).a(0, 7, true);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            // With no bytes at all, Box's required tag 0 is missing, so decoding is expected to
            // throw.
            decode(new byte[0], new Box());
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void realStructsRoundTrip() {
        Net net = new Net();
        net.netType = 1;
        net.nacMode = 2;
        net.ipType = -1;
        net.wifiSsid = "ssid";
        // Nested Net, Terminal and Ticket structs, empty strings and a current-millis long all go
        // through one round trip.
        ReqHead head = new ReqHead(3, 40000, "guid", "qua", net,
                new Terminal("imei", "mac", "aid", "", "imsi", "", "", "rom", "1.0"),
                System.currentTimeMillis(), 0, 1, new Ticket((byte) 2, new byte[] {1, 2, 3}));
        ReqHead headBack = decode(encode(head), new ReqHead());
        assertTrue(head.equals(headBack));
        // The decoded head's toString is expected to label the guid value as phoneGuid.
        assertTrue(headBack.toString().contains("phoneGuid: guid"));

        ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
        // Both comments pass null as their fifth argument, so the round trip must cope with that
        // unset field.
        comments.add(new CommentInfo("c1", new CommentUserInfo(1, "u1", "nick", "icon"), 1000, "text", null, 5, 1));
        comments.add(new CommentInfo("c2", new CommentUserInfo(2, "u2", "", ""), 2000, "", null, 0, 2));
        Map<String, ArrayList<CommentInfo>> hot = new HashMap<String, ArrayList<CommentInfo>>();
        hot.put("post1", comments);
        Map<String, Integer> counts = new HashMap<String, Integer>();
        counts.put("post1", 2);
        // 70000 is larger than a short can hold, so this map's values need different widths.
        counts.put("post2", 70000);
        GetHotCommentRsp rsp = new GetHotCommentRsp(0, hot, counts);
        GetHotCommentRsp rspBack = decode(encode(rsp), new GetHotCommentRsp());
        assertTrue(rsp.equals(rspBack));
        assertEquals("nick", rspBack.mHotComments.get("post1").get(0).stPostUser.sNickname);
    }
}

// Stand-in for the maker's JCE runtime (JceInputStream: tag/type decoder), which can't be had.
package com.qq.taf.a;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e_2 {
    private final ByteBuffer bs;
    /**
     * Strings default to UTF-8 in this stub, whereas the JCE runtime's input stream defaults to
     * GBK until a charset is set.
     */
    private String charset = "UTF-8";

    public e_2(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    /** Sets the charset strings are read in. */
    public int a(String charset) {
        this.charset = charset;
        return 0;
    }

    /** Reads a field head; returns tag << 4 | type. */
    private int readHead() {
        int b = bs.get() & 0xFF;
        int type = b & 0x0F;
        int tag = b >>> 4;
        if (tag == 15) {
            tag = bs.get() & 0xFF;
        }
        return (tag << 4) | type;
    }

    private int peekHead() {
        int p = bs.position();
        int hd = readHead();
        bs.position(p);
        return hd;
    }

    private int readType() {
        return readHead() & 0x0F;
    }

    /**
     * Skips fields until the one with the given tag is next (true) or a higher tag or the end of
     * the struct is next (false). The head of the found field is not consumed.
     */
    private boolean skipToTag(int tag) {
        while (bs.hasRemaining()) {
            int p = bs.position();
            int hd = readHead();
            int type = hd & 0x0F;
            int hdTag = hd >>> 4;
            if (type == f.STRUCT_END || tag <= hdTag) {
                bs.position(p);
                return type != f.STRUCT_END && tag == hdTag;
            }
            skipField(type);
        }
        return false;
    }

    private void skipToStructEnd() {
        int type;
        do {
            type = readType();
            skipField(type);
        } while (type != f.STRUCT_END);
    }

    private void skip(int len) {
        if (len < 0) {
            throw new IllegalStateException("negative length: " + len);
        }
        bs.position(bs.position() + len);
    }

    private void skipField(int type) {
        switch (type) {
            case f.BYTE:
                skip(1);
                break;
            case f.SHORT:
                skip(2);
                break;
            case f.INT:
            case f.FLOAT:
                skip(4);
                break;
            case f.LONG:
            case f.DOUBLE:
                skip(8);
                break;
            case f.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case f.STRING4:
                skip(bs.getInt());
                break;
            case f.MAP: {
                int size = a(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField(readType());
                }
                break;
            }
            case f.LIST: {
                int size = a(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField(readType());
                }
                break;
            }
            case f.SIMPLE_LIST: {
                int t = readType();
                if (t != f.BYTE) {
                    throw new IllegalStateException("simple list of type " + t);
                }
                skip(a(0, 0, true));
                break;
            }
            case f.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case f.STRUCT_END:
            case f.ZERO_TAG:
                break;
            default:
                throw new IllegalStateException("invalid type " + type);
        }
    }

    /** Finds the tag and consumes its head, returning the type; -1 when absent and not required. */
    private int find(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return readType();
        }
        if (isRequire) {
            // Decode failures here raise IllegalStateException in this stub, where the JCE runtime
            // raises its own decode exception type.
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
        return -1;
    }

    private static IllegalStateException mismatch(int type, int tag) {
        return new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
    }

    public boolean a(boolean b, int tag, boolean isRequire) {
        // An absent optional field returns the caller's b here; the JCE runtime reads with a
        // default of 0 and so gives false whatever b is.
        return a((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    /**
     * Reads an integer written in at most the width widest (f.BYTE to f.LONG); a narrower one
     * widens, a wider one or another type is a mismatch.
     */
    private long integer(int type, int tag, int widest) {
        if (type == f.ZERO_TAG) {
            return 0;
        }
        if (type < f.BYTE || type > widest) {
            throw mismatch(type, tag);
        }
        switch (type) {
            case f.BYTE:
                return bs.get();
            case f.SHORT:
                return bs.getShort();
            case f.INT:
                return bs.getInt();
            default:
                return bs.getLong();
        }
    }

    public byte a(byte c, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type == -1 ? c : (byte) integer(type, tag, f.BYTE);
    }

    public short a(short n, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type == -1 ? n : (short) integer(type, tag, f.SHORT);
    }

    public int a(int n, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type == -1 ? n : (int) integer(type, tag, f.INT);
    }

    public long a(long n, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type == -1 ? n : integer(type, tag, f.LONG);
    }

    public float a(float n, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        switch (type) {
            case -1:
                return n;
            case f.ZERO_TAG:
                return 0;
            case f.FLOAT:
                return bs.getFloat();
            default:
                throw mismatch(type, tag);
        }
    }

    public double a(double n, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        switch (type) {
            case -1:
                return n;
            case f.ZERO_TAG:
                return 0;
            case f.FLOAT:
                return bs.getFloat();
            case f.DOUBLE:
                return bs.getDouble();
            default:
                throw mismatch(type, tag);
        }
    }

    /** Reads a string; null when absent and not required. */
    public String b(int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        int len;
        switch (type) {
            case -1:
                return null;
            case f.STRING1:
                len = bs.get() & 0xFF;
                break;
            case f.STRING4:
                len = bs.getInt();
                if (len < 0 || len > bs.remaining()) {
                    throw new IllegalStateException("string too long: " + len);
                }
                break;
            default:
                throw mismatch(type, tag);
        }
        byte[] b = new byte[len];
        bs.get(b);
        try {
            return new String(b, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(b);
        }
    }

    /** Reads a byte[]; null when absent and not required. */
    public byte[] c(int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        switch (type) {
            case -1:
                return null;
            case f.SIMPLE_LIST: {
                int t = readType();
                if (t != f.BYTE) {
                    throw mismatch(t, 0);
                }
                int size = a(0, 0, true);
                if (size < 0 || size > bs.remaining()) {
                    throw new IllegalStateException("invalid size: " + size);
                }
                byte[] out = new byte[size];
                bs.get(out);
                return out;
            }
            case f.LIST: {
                int size = a(0, 0, true);
                if (size < 0 || size > bs.remaining()) {
                    throw new IllegalStateException("invalid size: " + size);
                }
                byte[] out = new byte[size];
                for (int i = 0; i < size; i++) {
                    out[i] = a(out[0], 0, true);
                }
                return out;
            }
            default:
                throw mismatch(type, tag);
        }
    }

    /** Reads a struct of the prototype's class; null when absent and not required. */
    public g a(g proto, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        if (type == -1) {
            return null;
        }
        if (type != f.STRUCT_BEGIN) {
            throw mismatch(type, tag);
        }
        g ref;
        try {
            ref = proto.getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + proto.getClass(), e);
        }
        ref.readFrom(this);
        skipToStructEnd();
        return ref;
    }

    /**
     * Reads a value shaped like the prototype: a boxed number, String, byte[], struct, or a
     * List/Map whose element types are taken from its first element/entry. As in the JCE runtime,
     * an absent optional list gives null and an absent optional map an empty HashMap.
     */
    public Object a(Object proto, int tag, boolean isRequire) {
        if (proto instanceof Byte) {
            return a((byte) 0, tag, isRequire);
        } else if (proto instanceof Boolean) {
            return a(false, tag, isRequire);
        } else if (proto instanceof Short) {
            return a((short) 0, tag, isRequire);
        } else if (proto instanceof Integer) {
            return a(0, tag, isRequire);
        } else if (proto instanceof Long) {
            return a(0L, tag, isRequire);
        } else if (proto instanceof Float) {
            return a(0f, tag, isRequire);
        } else if (proto instanceof Double) {
            return a(0d, tag, isRequire);
        } else if (proto instanceof String) {
            return b(tag, isRequire);
        } else if (proto instanceof byte[]) {
            return c(tag, isRequire);
        } else if (proto instanceof g) {
            return a((g) proto, tag, isRequire);
        } else if (proto instanceof List) {
            return readList((List<?>) proto, tag, isRequire);
        } else if (proto instanceof Map) {
            return readMap((Map<?, ?>) proto, tag, isRequire);
        }
        // Of arrays, only byte[] is handled in this stub; the JCE runtime also reads arrays of
        // other primitive types and of objects.
        throw new IllegalArgumentException("unsupported prototype: " + (proto == null ? "null" : proto.getClass()));
    }

    private ArrayList<Object> readList(List<?> proto, int tag, boolean isRequire) {
        if (proto.isEmpty()) {
            return new ArrayList<Object>();
        }
        int type = find(tag, isRequire);
        if (type == -1) {
            return null;
        }
        if (type != f.LIST) {
            throw mismatch(type, tag);
        }
        int size = a(0, 0, true);
        if (size < 0 || size > bs.remaining()) {
            throw new IllegalStateException("invalid size: " + size);
        }
        Object elem = proto.get(0);
        ArrayList<Object> out = new ArrayList<Object>(size);
        for (int i = 0; i < size; i++) {
            out.add(a(elem, 0, true));
        }
        return out;
    }

    private HashMap<Object, Object> readMap(Map<?, ?> proto, int tag, boolean isRequire) {
        HashMap<Object, Object> out = new HashMap<Object, Object>();
        if (proto.isEmpty()) {
            return out;
        }
        int type = find(tag, isRequire);
        if (type == -1) {
            return out;
        }
        if (type != f.MAP) {
            throw mismatch(type, tag);
        }
        int size = a(0, 0, true);
        if (size < 0 || size > bs.remaining()) {
            throw new IllegalStateException("invalid size: " + size);
        }
        Map.Entry<?, ?> en = proto.entrySet().iterator().next();
        for (int i = 0; i < size; i++) {
            Object k = a(en.getKey(), 0, true);
            Object v = a(en.getValue(), 1, true);
            out.put(k, v);
        }
        return out;
    }
}

// Stand-in for the maker's JCE runtime (JceOutputStream: tag/type encoder), which can't be had.
package com.qq.taf.a;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

public class f {
    static final byte BYTE = 0;
    static final byte SHORT = 1;
    static final byte INT = 2;
    static final byte LONG = 3;
    static final byte FLOAT = 4;
    static final byte DOUBLE = 5;
    static final byte STRING1 = 6;
    static final byte STRING4 = 7;
    static final byte MAP = 8;
    static final byte LIST = 9;
    static final byte STRUCT_BEGIN = 10;
    static final byte STRUCT_END = 11;
    static final byte ZERO_TAG = 12;
    static final byte SIMPLE_LIST = 13;

    private ByteBuffer bs = ByteBuffer.allocate(128);
    private String charset = "UTF-8";

    /** The argument is unused; every caller passes 0. */
    public f(byte unused) {
    }

    /** Sets the charset strings are written in. */
    public int a(String charset) {
        this.charset = charset;
        return 0;
    }

    /** The bytes written so far. */
    public byte[] a() {
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, out.length);
        return out;
    }

    private void reserve(int len) {
        if (bs.remaining() < len) {
            ByteBuffer n = ByteBuffer.allocate((bs.capacity() + len) * 2);
            n.put(bs.array(), 0, bs.position());
            bs = n;
        }
    }

    private void head(byte type, int tag) {
        // Out-of-range tags throw IllegalArgumentException in this stub, while the JCE runtime
        // throws its own encode exception for tags of 256 and above.
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        reserve(2);
        if (tag < 15) {
            bs.put((byte) ((tag << 4) | type));
        } else {
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        }
    }

    public void a(boolean b, int tag) {
        a((byte) (b ? 1 : 0), tag);
    }

    public void a(byte b, int tag) {
        if (b == 0) {
            head(ZERO_TAG, tag);
        } else {
            head(BYTE, tag);
            reserve(1);
            bs.put(b);
        }
    }

    public void a(short n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            a((byte) n, tag);
        } else {
            head(SHORT, tag);
            reserve(2);
            bs.putShort(n);
        }
    }

    public void a(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            a((short) n, tag);
        } else {
            head(INT, tag);
            reserve(4);
            bs.putInt(n);
        }
    }

    public void a(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            a((int) n, tag);
        } else {
            head(LONG, tag);
            reserve(8);
            bs.putLong(n);
        }
    }

    public void a(float n, int tag) {
        head(FLOAT, tag);
        reserve(4);
        bs.putFloat(n);
    }

    public void a(double n, int tag) {
        head(DOUBLE, tag);
        reserve(8);
        bs.putDouble(n);
    }

    public void a(String s, int tag) {
        byte[] b;
        try {
            b = s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        if (b.length > 255) {
            head(STRING4, tag);
            reserve(4 + b.length);
            bs.putInt(b.length);
        } else {
            head(STRING1, tag);
            reserve(1 + b.length);
            bs.put((byte) b.length);
        }
        bs.put(b);
    }

    public void a(byte[] b, int tag) {
        head(SIMPLE_LIST, tag);
        head(BYTE, 0);
        a(b.length, 0);
        reserve(b.length);
        bs.put(b);
    }

    public void a(Collection<?> c, int tag) {
        head(LIST, tag);
        a(c.size(), 0);
        for (Object o : c) {
            writeObject(o, 0);
        }
    }

    public void a(Map<?, ?> m, int tag) {
        head(MAP, tag);
        a(m.size(), 0);
        for (Map.Entry<?, ?> en : m.entrySet()) {
            writeObject(en.getKey(), 0);
            writeObject(en.getValue(), 1);
        }
    }

    public void a(g s, int tag) {
        head(STRUCT_BEGIN, tag);
        s.writeTo(this);
        head(STRUCT_END, 0);
    }

    private void writeObject(Object o, int tag) {
        if (o instanceof Byte) {
            a(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            a(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            a(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            a(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            a(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            a(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            a(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            a((String) o, tag);
        } else if (o instanceof byte[]) {
            a((byte[]) o, tag);
        } else if (o instanceof g) {
            a((g) o, tag);
        } else if (o instanceof Collection) {
            a((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            a((Map<?, ?>) o, tag);
        } else {
            // Arrays other than byte[] reach this throw in this stub, unlike the JCE runtime,
            // which writes primitive and object arrays as lists.
            throw new IllegalArgumentException("unsupported type: " + (o == null ? "null" : o.getClass()));
        }
    }
}

// Stand-in for the maker's JCE runtime (JceDisplayer: readable dump of a struct), which can't be had.
package com.qq.taf.a;

import java.util.Collection;
import java.util.Map;

public class c_2 {
    private final StringBuilder sb;
    private final int level;

    public c_2(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void ps(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private c_2 line(Object v, String fieldName) {
        ps(fieldName);
        sb.append(v).append('\n');
        return this;
    }

    private c_2 simple(Object v, boolean sep) {
        sb.append(v);
        if (sep) {
            sb.append('|');
        }
        return this;
    }

    public c_2 a(boolean b, String fieldName) {
        return line(b ? 'T' : 'F', fieldName);
    }

    public c_2 a(byte n, String fieldName) {
        return line(n, fieldName);
    }

    public c_2 a(short n, String fieldName) {
        return line(n, fieldName);
    }

    public c_2 a(int n, String fieldName) {
        return line(n, fieldName);
    }

    public c_2 a(long n, String fieldName) {
        return line(n, fieldName);
    }

    public c_2 a(float n, String fieldName) {
        return line(n, fieldName);
    }

    public c_2 a(double n, String fieldName) {
        return line(n, fieldName);
    }

    public c_2 a(String s, String fieldName) {
        return line(s, fieldName);
    }

    public c_2 a(byte[] bs, String fieldName) {
        return line(bs == null ? "null" : bs.length + ", " + a_2.a(bs), fieldName);
    }

    public c_2 a(Collection<?> c, String fieldName) {
        ps(fieldName);
        if (c == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(c.size()).append(", [\n");
        c_2 inner = new c_2(sb, level + 1);
        for (Object o : c) {
            inner.displayObject(o, null);
        }
        return line(']', null);
    }

    public c_2 a(Map<?, ?> m, String fieldName) {
        ps(fieldName);
        if (m == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(m.size()).append(", {\n");
        c_2 pair = new c_2(sb, level + 1);
        c_2 inner = new c_2(sb, level + 2);
        for (Map.Entry<?, ?> en : m.entrySet()) {
            pair.line('(', null);
            inner.displayObject(en.getKey(), null);
            inner.displayObject(en.getValue(), null);
            pair.line(')', null);
        }
        return line('}', null);
    }

    public c_2 a(g s, String fieldName) {
        ps(fieldName);
        sb.append("{\n");
        if (s == null) {
            sb.append('\t');
            ps(null);
            sb.append("null\n");
        } else {
            s.display(sb, level + 1);
        }
        return line('}', null);
    }

    private c_2 displayObject(Object o, String fieldName) {
        if (o instanceof byte[]) {
            return a((byte[]) o, fieldName);
        } else if (o instanceof g) {
            return a((g) o, fieldName);
        } else if (o instanceof Collection) {
            return a((Collection<?>) o, fieldName);
        } else if (o instanceof Map) {
            return a((Map<?, ?>) o, fieldName);
        } else if (o instanceof Boolean) {
            return a(((Boolean) o).booleanValue(), fieldName);
        }
        // Arrays other than byte[] (int[], long[], object arrays and the like) fall through to
        // here and print as Java's default array text in this stub, unlike the JCE displayer,
        // which has its own display overloads for such arrays and prints their elements.
        return line(o, fieldName);
    }

    public c_2 a(boolean b, boolean sep) {
        return simple(b ? 'T' : 'F', sep);
    }

    public c_2 a(byte n, boolean sep) {
        return simple(n, sep);
    }

    public c_2 a(short n, boolean sep) {
        return simple(n, sep);
    }

    public c_2 a(int n, boolean sep) {
        return simple(n, sep);
    }

    public c_2 a(long n, boolean sep) {
        return simple(n, sep);
    }

    public c_2 a(float n, boolean sep) {
        return simple(n, sep);
    }

    public c_2 a(double n, boolean sep) {
        return simple(n, sep);
    }

    public c_2 a(String s, boolean sep) {
        return simple(s, sep);
    }

    public c_2 a(byte[] bs, boolean sep) {
        return simple(bs == null ? "null" : a_2.a(bs), sep);
    }

    public c_2 a(Collection<?> c, boolean sep) {
        sb.append('[');
        if (c != null) {
            int i = 0;
            for (Object o : c) {
                simpleObject(o, ++i < c.size());
            }
        }
        return simple(']', sep);
    }

    public c_2 a(Map<?, ?> m, boolean sep) {
        sb.append('{');
        if (m != null) {
            int i = 0;
            for (Map.Entry<?, ?> en : m.entrySet()) {
                if (i++ > 0) {
                    sb.append(',');
                }
                simpleObject(en.getKey(), true);
                simpleObject(en.getValue(), false);
            }
        }
        return simple('}', sep);
    }

    public c_2 a(g s, boolean sep) {
        sb.append('{');
        if (s == null) {
            sb.append("null");
        } else {
            s.displaySimple(sb, level + 1);
        }
        return simple('}', sep);
    }

    private c_2 simpleObject(Object o, boolean sep) {
        if (o instanceof byte[]) {
            return a((byte[]) o, sep);
        } else if (o instanceof g) {
            return a((g) o, sep);
        } else if (o instanceof Collection) {
            return a((Collection<?>) o, sep);
        } else if (o instanceof Map) {
            return a((Map<?, ?>) o, sep);
        } else if (o instanceof Boolean) {
            return a(((Boolean) o).booleanValue(), sep);
        }
        return simple(o, sep);
    }
}

// Stand-in for Tencent's JCE (com.qq.taf.jce) runtime: writes tagged fields. Each field is
// tag, type and value; numbers travel as long, reals as double, nested values length-prefixed.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Unlike real JCE, which shares one head byte between tag and type and writes numbers in the
 * smallest width that fits, this layout is not wire-compatible, so its bytes only suit the stub's
 * JceInputStream.
 */
public class JceOutputStream {
    static final int NUMBER = 0, REAL = 1, STRING = 2, STRUCT = 3, LIST = 4, MAP = 5, BYTES = 6;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    private void head(int tag, int type) {
        try {
            out.writeByte(tag);
            out.writeByte(type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(long v, int tag) {
        head(tag, NUMBER);
        try { out.writeLong(v); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void write(int v, int tag) { write((long) v, tag); }

    public void write(short v, int tag) { write((long) v, tag); }

    public void write(byte v, int tag) { write((long) v, tag); }

    public void write(boolean v, int tag) { write(v ? 1L : 0L, tag); }

    public void write(double v, int tag) {
        head(tag, REAL);
        try { out.writeDouble(v); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void write(float v, int tag) { write((double) v, tag); }

    public void write(String v, int tag) {
        head(tag, STRING);
        // writeUTF fails past 65535 encoded bytes (rethrown as IllegalStateException), whereas
        // real JCE switches to a four-byte length for long strings.
        try { out.writeUTF(v); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void write(byte[] v, int tag) { nested(tag, BYTES, v); }

    public void write(JceStruct v, int tag) {
        JceOutputStream inner = new JceOutputStream();
        v.writeTo(inner);
        nested(tag, STRUCT, inner.toByteArray());
    }

    public <T> void write(Collection<T> v, int tag) {
        JceOutputStream inner = new JceOutputStream();
        for (T item : v) {
            inner.write(item, 0);
        }
        nested(tag, LIST, inner.toByteArray());
    }

    public <K, V> void write(Map<K, V> v, int tag) {
        JceOutputStream inner = new JceOutputStream();
        for (Map.Entry<K, V> e : v.entrySet()) {
            inner.write(e.getKey(), 0);
            inner.write(e.getValue(), 1);
        }
        nested(tag, MAP, inner.toByteArray());
    }

    public void write(Object v, int tag) {
        if (v instanceof Number) {
            if (v instanceof Float || v instanceof Double) write(((Number) v).doubleValue(), tag);
            else write(((Number) v).longValue(), tag);
        } else if (v instanceof Boolean) write((boolean) (Boolean) v, tag);
        else if (v instanceof String) write((String) v, tag);
        else if (v instanceof byte[]) write((byte[]) v, tag);
        else if (v instanceof JceStruct) write((JceStruct) v, tag);
        else if (v instanceof Collection) write((Collection<?>) v, tag);
        else if (v instanceof Map) write((Map<?, ?>) v, tag);
        else throw new IllegalArgumentException("cannot write " + v);
    }

    private void nested(int tag, int type, byte[] data) {
        head(tag, type);
        try {
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for Tencent's JCE (com.qq.taf.jce) runtime: reads the tagged fields that
// JceOutputStream wrote. A missing field gives the passed default, or an error when required.
package com.qq.taf.jce;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are found by tag in any order, whereas the real JCE reader scans forward in ascending tag
 * order. The byte layout is this stub's own: tag and type take a byte each and numbers are
 * fixed-width. It is not the real JCE encoding, which packs both into a head byte, so this reader
 * only understands what the stub's JceOutputStream writes.
 */
public class JceInputStream {
    /** Fields in stream order: tag, type and decoded raw value (Long, Double, String or byte[]). */
    private final List<Object[]> fields = new ArrayList<>();

    public JceInputStream(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            while (in.available() > 0) {
                int tag = in.readUnsignedByte();
                int type = in.readUnsignedByte();
                Object value;
                if (type == JceOutputStream.NUMBER) value = in.readLong();
                else if (type == JceOutputStream.REAL) value = in.readDouble();
                else if (type == JceOutputStream.STRING) value = in.readUTF();
                else {
                    byte[] nested = new byte[in.readInt()];
                    in.readFully(nested);
                    value = nested;
                }
                fields.add(new Object[]{tag, type, value});
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("broken jce data", e);
        }
    }

    private Object field(int tag, int type, boolean required) {
        for (Object[] f : fields) {
            if ((Integer) f[0] == tag) {
                if ((Integer) f[1] != type) {
                    throw new IllegalArgumentException("tag " + tag + " has type " + f[1] + ", not " + type);
                }
                return f[2];
            }
        }
        if (required) {
            // Failures here are IllegalArgumentException, where the real runtime throws its own
            // JceDecodeException.
            throw new IllegalArgumentException("required tag " + tag + " is missing");
        }
        return null;
    }

    private long number(long d, int tag, boolean required) {
        Object v = field(tag, JceOutputStream.NUMBER, required);
        return v == null ? d : (Long) v;
    }

    public long read(long d, int tag, boolean required) { return number(d, tag, required); }

    public int read(int d, int tag, boolean required) { return (int) number(d, tag, required); }

    public short read(short d, int tag, boolean required) { return (short) number(d, tag, required); }

    public byte read(byte d, int tag, boolean required) { return (byte) number(d, tag, required); }

    public boolean read(boolean d, int tag, boolean required) { return number(d ? 1 : 0, tag, required) != 0; }

    public double read(double d, int tag, boolean required) {
        Object v = field(tag, JceOutputStream.REAL, required);
        return v == null ? d : (Double) v;
    }

    public float read(float d, int tag, boolean required) { return (float) read((double) d, tag, required); }

    public String readString(int tag, boolean required) {
        return (String) field(tag, JceOutputStream.STRING, required);
    }

    public byte[] read(byte[] d, int tag, boolean required) {
        Object v = field(tag, JceOutputStream.BYTES, required);
        return v == null ? d : (byte[]) v;
    }

    public JceStruct read(JceStruct template, int tag, boolean required) {
        Object v = field(tag, JceOutputStream.STRUCT, required);
        if (v == null) {
            return null;
        }
        JceStruct s = template.newInit();
        s.readFrom(new JceInputStream((byte[]) v));
        return s;
    }

    /** Lists and maps are read by the first element (or entry) of the template. */
    public <T> Object read(T template, int tag, boolean required) {
        if (template instanceof List) {
            Object v = field(tag, JceOutputStream.LIST, required);
            if (v == null) return null;
            Object element = ((List<?>) template).get(0);
            JceInputStream inner = new JceInputStream((byte[]) v);
            ArrayList<Object> out = new ArrayList<>();
            for (Object[] f : inner.fields) {
                out.add(inner.value(f, element));
            }
            return out;
        }
        if (template instanceof Map) {
            Object v = field(tag, JceOutputStream.MAP, required);
            if (v == null) return null;
            Map.Entry<?, ?> entry = ((Map<?, ?>) template).entrySet().iterator().next();
            JceInputStream inner = new JceInputStream((byte[]) v);
            HashMap<Object, Object> out = new HashMap<>();
            for (int i = 0; i + 1 < inner.fields.size(); i += 2) {
                out.put(inner.value(inner.fields.get(i), entry.getKey()), inner.value(inner.fields.get(i + 1), entry.getValue()));
            }
            return out;
        }
        throw new IllegalArgumentException("cannot read a " + template);
    }

    private Object value(Object[] f, Object template) {
        JceInputStream one = new JceInputStream(new byte[0]);
        one.fields.add(new Object[]{0, f[1], f[2]});
        if (template instanceof Integer) return one.read(0, 0, true);
        if (template instanceof Long) return one.read(0L, 0, true);
        if (template instanceof Short) return one.read((short) 0, 0, true);
        if (template instanceof Byte) return one.read((byte) 0, 0, true);
        if (template instanceof Boolean) return one.read(false, 0, true);
        if (template instanceof Float) return one.read(0f, 0, true);
        if (template instanceof Double) return one.read(0d, 0, true);
        if (template instanceof String) return one.readString(0, true);
        if (template instanceof byte[]) return one.read((byte[]) null, 0, true);
        if (template instanceof JceStruct) return one.read((JceStruct) template, 0, true);
        return one.read((Object) template, 0, true);
    }
}

/*
 * Wraps a long and writes its low 32 bits as four little-endian bytes, the byte order ZIP headers
 * use. Equality and hash follow the stored value.
 */
package com.tencent.wegame.framework.common.apkchannel;

public final class LongValue implements Cloneable {
    private long value;

    public LongValue(long ln) {
        value = ln;
    }

    /**
     * Bits above the low 32 are dropped; for example, 0x06054b50 becomes 0x50, 0x4b, 0x05, 0x06.
     */
    public byte[] toBytes() {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value & 0xff00) >> 8),
                (byte) ((value & 0xff0000) >> 16),
                (byte) ((value & 0xff000000L) >> 24),
        };
    }

    public long getValue() {
        return value;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof LongValue && value == ((LongValue) o).getValue();
    }

    @Override
    public int hashCode() {
        return (int) value;
    }
}

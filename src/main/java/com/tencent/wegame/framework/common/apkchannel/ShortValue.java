/*
 * Holds an unsigned 16-bit number that is read from, or written as, two little-endian bytes, as in
 * ZIP length fields and the comment marker.
 */
package com.tencent.wegame.framework.common.apkchannel;

public final class ShortValue implements Cloneable {
    private int value;

    /**
     * Takes bb[fromIndex] as the low byte and bb[fromIndex + 1] as the high byte, and masking
     * keeps the result in 0..65535. For example, bytes 0xfa 0x96 give 0x96fa. The array needs two
     * bytes from fromIndex on.
     */
    public ShortValue(byte[] bb, int fromIndex) {
        value = (bb[fromIndex + 1] << 8) & 0xff00;
        value += (bb[fromIndex] & 0xff);
    }

    public ShortValue(byte[] bb) {
        this(bb, 0);
    }

    public ShortValue(int n) {
        value = n;
    }

    /**
     * Only the low 16 bits of value are written.
     */
    public byte[] toBytes() {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value & 0xff00) >> 8),
        };
    }

    public int getValue() {
        return value;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof ShortValue && value == ((ShortValue) o).getValue();
    }

    @Override
    public int hashCode() {
        return value;
    }
}

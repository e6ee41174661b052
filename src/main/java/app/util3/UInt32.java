/*
 * Holds an unsigned 32-bit value in a long and writes it as four little-endian bytes.
 */
package app.util3;

public final class UInt32 implements Cloneable {

    private long value = 0;

    public UInt32(long value) {
        this.value = value;
    }

    public byte[] toBytes() {
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0x000000FF);
        result[1] = (byte) ((value & 0x0000FF00) >> 8 & 0xFF);
        result[2] = (byte) ((value & 0x00FF0000) >> 16 & 0xFF);
        // Example: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        result[3] = (byte) ((value & 0xFF000000) >> 24 & 0xFF);
        return result;
    }

    public long getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return obj != null && obj instanceof UInt32 ? this.value == ((UInt32)obj).getValue() : false;
    }

    public int hashCode() {
        // The cast to int makes values above Integer.MAX_VALUE hash to negative numbers.
        return (int) value;
    }
}

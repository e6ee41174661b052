/*
 * Holds a 16-bit value and converts it to and from two little-endian bytes.
 */
package app.util3;

public final class UInt16 implements Cloneable {

    private int value = 0;

    public UInt16(byte[] rawValue) {
        this(rawValue, 0);
    }

    public byte[] toBytes() {
        byte[] result = new byte[2];
        result[0] = (byte) (value & 0x00FF);
        // Example: 0x1234 becomes {0x34, 0x12}; bits above 16 are dropped.
        result[1] = (byte) ((value & 0xFF00) >> 8 & 0xFF);
        return result;
    }

    public int getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return obj != null && obj instanceof UInt16 ? this.value == ((UInt16) obj).getValue() : false;
    }

    public int hashCode() {
        return value;
    }

    public UInt16(byte[] rawValue, int index) {
        // Masking removes the sign bits that byte-to-int promotion adds, so {0x34, 0x12} reads
        // back as 0x1234.
        this.value = rawValue[index + 1] << 8 & '\uff00';
        this.value += rawValue[index] & 255;
    }

    public UInt16(int value) {
        this.value = value;
    }
}

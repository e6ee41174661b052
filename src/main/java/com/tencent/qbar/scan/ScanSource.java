/*
 * Tags where a scan came from with a numeric code; nameOf maps a code back to its constant name,
 * or "unKown" when no constant matches.
 */
package com.tencent.qbar.scan;

public enum ScanSource {
    camera(1), pictures(2);
    private int value;

    ScanSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static String nameOf(int value) {
        for (ScanSource me : ScanSource.values()) {
            if (me.value == value) {
                return me.name();
            }
        }
        return "unKown";
    }
}

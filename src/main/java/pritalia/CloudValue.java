/*
 * Pairs a type code with the raw text of one cloud value; toString gives that text, or null when
 * data is null.
 */
package pritalia;

/**
 * One typed cloud value: its type code (CloudConfigBundler.getSimTypeCode) and its text.
 */
public class CloudValue {
    public int typeCode;
    public String data;

    public CloudValue(int typeCode, String data) {
        this.typeCode = typeCode;
        this.data = data;
    }

    @Override
    public String toString() {
        return data;
    }
}

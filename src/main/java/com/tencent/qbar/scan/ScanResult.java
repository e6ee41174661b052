/*
 * Subclass of QbarNative.QBarResult. fromResult copies typeName, data, charset, rawData and typeID
 * into a new ScanResult, and toString prints all five.
 */
package com.tencent.qbar.scan;

import com.tencent.qbar.QbarNative;

import java.util.Arrays;

public class ScanResult extends QbarNative.QBarResult {
    public String getData() {
        return super.data;
    }
    static public ScanResult fromResult(QbarNative.QBarResult result) {
        ScanResult r = new ScanResult();
        r.typeName = result.typeName;
        r.data = result.data;
        r.charset = result.charset;
        // rawData is assigned by reference, so both results share one array.
        r.rawData = result.rawData;
        r.typeID = result.typeID;
        return r;
    }

    @Override
    public String toString() {
        return "ScanResult{" +
                "typeID=" + typeID +
                ", typeName='" + typeName + '\'' +
                ", data='" + data + '\'' +
                ", rawData=" + Arrays.toString(rawData) +
                ", charset='" + charset + '\'' +
                '}';
    }
}

// Stand-in for the QBar native barcode decoder (libQBar, com.tencent.qbar.QbarNative). The native
// decoder can't run here: the stand-in finds no code in the frames it is given.
package com.tencent.qbar;

import java.util.ArrayList;
import java.util.List;

public class QbarNative {

    public static class QBarResult {
        public int typeID;
        public String typeName;
        public String data;
        public byte[] rawData;
        public String charset;
    }

    public List<QBarResult> decode(byte[] gray, int width, int height) {
        return new ArrayList<>();
    }

    public void release() {
    }
}

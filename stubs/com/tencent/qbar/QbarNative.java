// Stand-in for the QBar native barcode decoder (libQBar, com.tencent.qbar.QbarNative). The native
// decoder can't run here: the gray frame is handed to ZXing's decoder (com.google.zxing:core), and
// the code it finds comes back as QBar's result (its format's name and text); no code, no result.
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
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

    private final MultiFormatReader reader = new MultiFormatReader();

    public List<QBarResult> decode(byte[] gray, int width, int height) {
        // At most one code per frame here, and typeID is ZXing's BarcodeFormat ordinal, not a
        // libQBar type id; libQBar can return several codes from one frame.
        List<QBarResult> results = new ArrayList<>();
        try {
            Result found = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false))));
            QBarResult result = new QBarResult();
            result.typeID = found.getBarcodeFormat().ordinal();
            result.typeName = found.getBarcodeFormat().name();
            result.data = found.getText();
            result.charset = "UTF-8";
            result.rawData = found.getText().getBytes(StandardCharsets.UTF_8);
            results.add(result);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return results;
    }

    public void release() {
    }
}

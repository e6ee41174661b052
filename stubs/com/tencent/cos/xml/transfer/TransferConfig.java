// Stand-in for the Tencent COS XML SDK's transfer settings (defaults only).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        /**
         * No slice-size or division settings exist, unlike the SDK's builder.
         */
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}

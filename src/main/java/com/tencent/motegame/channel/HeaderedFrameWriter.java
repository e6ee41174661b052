/*
 * Writes one frame to a stream: the header, a four-byte big-endian length, the data and the
 * trailer. This is the same layout AsyncBytesChannel parses on receive.
 */
package com.tencent.motegame.channel;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HeaderedFrameWriter implements StreamEncoder {

    private final byte[] header;
    private final byte[] trailer;

    public HeaderedFrameWriter(byte[] header, byte[] trailer) {
        this.header = header;
        this.trailer = trailer;
    }

    @Override
    public void writeBytes(OutputStream stream, byte[] data) throws IOException {
        DataOutputStream doutput = new DataOutputStream(stream);
        doutput.write(this.header);
        // The length counts only data, not header or trailer.
        doutput.writeInt(data.length);
        doutput.write(data);
        doutput.write(this.trailer);
    }
}

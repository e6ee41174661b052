// Stand-in for NinePatchChunk (nine.patch.chunk.parser.NinePatchChunk, JitPack only): reads and writes
// the serialized nine-patch chunk (Res_png_9patch) the platform's NinePatchDrawable takes.
package nine.patch.chunk.parser;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public final Rect padding = new Rect();
    public int[] xDivs = new int[0];
    public int[] yDivs = new int[0];
    public int[] colors = new int[0];

    /** Reads a chunk: 4 count bytes, 2 offsets, 4 paddings, colour offset, then the divs and colours. */
    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        if (in.get() == 0) {
            return null;
        }
        chunk.xDivs = new int[in.get()];
        chunk.yDivs = new int[in.get()];
        chunk.colors = new int[in.get()];
        in.getInt();
        in.getInt();
        chunk.padding.left = in.getInt();
        chunk.padding.right = in.getInt();
        chunk.padding.top = in.getInt();
        chunk.padding.bottom = in.getInt();
        in.getInt();
        for (int i = 0; i < chunk.xDivs.length; i++) chunk.xDivs[i] = in.getInt();
        for (int i = 0; i < chunk.yDivs.length; i++) chunk.yDivs[i] = in.getInt();
        for (int i = 0; i < chunk.colors.length; i++) chunk.colors[i] = in.getInt();
        return chunk;
    }

    /** The chunk in the same layout, as NinePatchDrawable expects it. */
    public byte[] toBytes() {
        ByteBuffer out = ByteBuffer.allocate(4 + 7 * 4 + 4 * (xDivs.length + yDivs.length + colors.length))
                .order(ByteOrder.nativeOrder());
        out.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors.length);
        out.putInt(0).putInt(0);
        out.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        out.putInt(0);
        for (int v : xDivs) out.putInt(v);
        for (int v : yDivs) out.putInt(v);
        for (int v : colors) out.putInt(v);
        return out.array();
    }
}

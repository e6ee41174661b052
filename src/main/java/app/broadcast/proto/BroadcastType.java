/*
 * Each constant keeps a fixed int value, 1 or 2, independent of its ordinal position.
 */
package app.broadcast.proto;

/** The kinds of room broadcast items that carry chat words. */
public enum BroadcastType {
    BROADCAST_TYPE_PCLIVE_PUBLIC_WORD_NOTIFY(1),
    BROADCAST_TYPE_TGP_3RD_LIVE_PUBLIC_WORD_NOTIFY(2);

    public final int value;

    BroadcastType(int value) {
        this.value = value;
    }
}

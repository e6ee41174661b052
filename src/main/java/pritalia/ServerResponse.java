/*
 * A plain holder pairing a ResponseHead with a long time value, both set by callers.
 */
package pritalia;

/**
 * A rule as the server sent it, with the time it arrived.
 */
public class ServerResponse {
    public long time;
    public ResponseHead head;
}

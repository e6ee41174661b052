/*
 * Supplies the HTTP client's keep-alive time: the server's own value is kept, and when the parent
 * strategy returns -1 (the response set no timeout), idle connections are held for 30 seconds.
 */
package analytics.store;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

class KeepAliveStrategy
    extends DefaultConnectionKeepAliveStrategy
{
    KeepAliveStrategy(StatStore store) {}

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context)
    {
        long duration = super.getKeepAliveDuration(response, context);
        if (duration == -1L) {
            duration = 30000L;
        }
        return duration;
    }
}

/*
 * Wraps an HttpURLConnection built for a URL, optionally through an HTTP proxy, with 15-second
 * timeouts. Callers set headers, connect, then read the status, headers and body, and disconnect
 * when done.
 */
package pritalia;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * One HTTP GET, direct or through the given proxy.
 */
public class HttpConnection {
    private final HttpURLConnection connection;

    private HttpConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public static HttpConnection create(String url, boolean useProxy, String proxyHost, int proxyPort, boolean useCaches) throws IOException {
        URL target = new URL(url);
        // Opening only creates the connection object; nothing goes over the network until connect
        // or a read of the response.
        HttpURLConnection connection = (HttpURLConnection) (useProxy
                ? target.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)))
                : target.openConnection());
        connection.setUseCaches(useCaches);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return new HttpConnection(connection);
    }

    /**
     * Request properties must be set before connect; HttpURLConnection rejects them afterwards.
     */
    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void connect() throws IOException {
        connection.connect();
    }

    /**
     * Connects implicitly if connect has not been called.
     */
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public String getHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void disconnect() {
        connection.disconnect();
    }
}

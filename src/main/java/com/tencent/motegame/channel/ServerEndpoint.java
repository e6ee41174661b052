/*
 * Describes one remote server: name, label, address, port, local port, secret, token, timeout and
 * a mutable integer state. All fields but state are fixed at construction. Equality uses only
 * address, port and timeout, so endpoints differing in name or credentials still compare equal.
 */
package com.tencent.motegame.channel;

import java.net.InetAddress;

public class ServerEndpoint {

    private final String name;
    private final String label;
    private final InetAddress address;
    private final int port;
    private final int localPort;
    /**
     * The only mutable field, and it is left out of equals and hashCode, so changing it keeps an
     * endpoint findable in hash-based collections.
     */
    private int state;
    private final String secret;
    private final String token;
    private final int timeout;

    public ServerEndpoint(String name, String label, InetAddress address, int port, int localPort, int state, String secret, String token, int timeout) {
        // A null address is refused here, so the null branches in hashCode and valuesEqual never
        // run for this field.
        if (address == null)
            throw new NullPointerException("Address is null");
        this.name = name;
        this.label = label;
        this.address = address;
        this.port = port;
        this.localPort = localPort;
        this.state = state;
        this.secret = secret;
        this.token = token;
        this.timeout = timeout;
    }

    public InetAddress getAddress() {
        return this.address;
    }

    public String getLabel() {
        return this.label;
    }

    public String getToken() {
        return this.token;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getName() {
        return this.name;
    }

    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof ServerEndpoint))
            return false;
        ServerEndpoint localEndPoint = (ServerEndpoint) object;
        // Timeout counts here but not in hashCode; that stays consistent because equal endpoints
        // always share address and port.
        return !valuesEqual(this.address, localEndPoint.address) || this.port != localEndPoint.port || this.timeout != localEndPoint.timeout ? false : true;
    }

    public int getLocalPort() {
        return this.localPort;
    }

    public int getState() {
        return this.state;
    }

    public int getPort() {
        return this.port;
    }

    public int hashCode() {
        int i = 0;
        if (this.address != null)
            i = this.address.hashCode();
        // Example: an address hash of 5 and port 8080 give (217 + 5) * 31 + 8080 = 14962.
        return (217 + i) * 31 + this.port;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String toString() {
        // The secret and token are left out of this text.
        return String.format("%s_%s [%s:%d] [%d %d]", new Object[]{this.name, this.label, this.address, Integer.valueOf(this.port), Integer.valueOf(this.localPort), Integer.valueOf(this.state)});
    }

    public void setState(int state) {
        this.state = state;
    }

    private <T> boolean valuesEqual(T first, T second) {
        if (first == null)
            return second == null;
        return first.equals(second);
    }
}

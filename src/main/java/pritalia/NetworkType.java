/*
 * The three states that NetworkUtil.getNetworkType picks among: no connection, direct, or through
 * a proxy.
 */
package pritalia;

/**
 * How the device reaches the network.
 */
public enum NetworkType {
    NONE, DIRECT, PROXY
}

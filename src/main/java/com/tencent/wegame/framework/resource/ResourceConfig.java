/*
 * Plain static fields with no logic; each keeps its initializer, or null or 0 where there is none,
 * until start-up assigns it, so anything reading them earlier sees those values.
 */
package com.tencent.wegame.framework.resource;

/**
 * App-wide settings filled in at start by EnvInitStep (core): the chosen server environment and
 * the app's names and third-party app ids.
 */
public class ResourceConfig {

    /**
     * Server environment stored by the environment switch under "key_evn_type": 0 production,
     * 1 and 2 the test hosts, 3 the server given in {@link #localServer}.
     */
    public static int envServer = 0;

    /**
     * Base URL ("http://host:port") of the server that environment 3 talks to, stored by the
     * environment switch under "key_evn_server".
     */
    public static String localServer;

    /**
     * appName and appFolderName start equal but are separate fields that can be set apart.
     */
    public static String appName = "wegame";

    public static String appFolderName = "wegame";

    public static String wxAppId;

    public static String shareQqAppId;

    public static int qqAppIdPrimary;

    public static int qqAppIdSecondary;

    /** Prefix of the keys the feed lists are cached under (MMKV). */
    public static String keyPrefix = "wegame_";

    /** Client type sent with reports: 2 is the Android app. */
    public static int clientType = 2;
}

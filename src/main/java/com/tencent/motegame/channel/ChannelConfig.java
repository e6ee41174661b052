/*
 * Holds the connection settings: host, port and the device name, MAC address and type. Two void
 * setters on Builder fill them in, and build() copies them into a ChannelConfig. Unset fields come
 * through as null, or 0 for the port.
 */
package com.tencent.motegame.channel;

public class ChannelConfig {

    private String host;
    private int port;

    private String deviceName;
    private String macAddress;

    private DeviceType deviceType;


    ChannelConfig(String host, int port,
                  String deviceName,
                  String macAddress,
                  DeviceType deviceType) {
        this.host = host;
        this.port = port;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.deviceType = deviceType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getHost() {
        return host;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPort() {
        return port;
    }

    public static class Builder {
        private String host;
        private int port;

        private String deviceName;
        private String macAddress;

        private DeviceType deviceType;

        /**
         * The setters return nothing, so builder calls cannot be chained.
         */
        public void setHostAndPort(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public void setDevice(String deviceName,
                              String macAddress,
                              DeviceType deviceType) {
            this.deviceName = deviceName;
            this.macAddress = macAddress;
            this.deviceType = deviceType;
        }

        public ChannelConfig build() {
            return new ChannelConfig(host, port, deviceName, macAddress, deviceType);
        }
    }

    /**
     * Kinds of device; getValue gives the number sent as device_type in the connect request.
     */
    public enum DeviceType {
        ANDROID_TV,
        ANDROID_MOBILE,
        IOS_MOBILE;

        public int getValue() {
            // One-based ordinal: ANDROID_TV 1, ANDROID_MOBILE 2, IOS_MOBILE 3, so reordering the
            // constants changes the numbers sent.
            return ordinal() + 1;
        }
    }
}

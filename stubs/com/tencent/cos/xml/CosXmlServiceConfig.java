// Stand-in for the Tencent COS XML SDK's service configuration (region, scheme).
// The system property "cos.endpoint" (e.g. http://127.0.0.1:8080) replaces the real COS host,
// so uploads go to a local server; objects are then addressed as <endpoint>/<bucket>/<key>.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final boolean https;
    private final String region;
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        this.https = builder.https;
        this.region = builder.region;
        this.debuggable = builder.debuggable;
    }

    public String getRegion() {
        return region;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /** Base address of the object with the given key in the given bucket. */
    public String getObjectUrl(String bucket, String cosPath) {
        String key = cosPath.startsWith("/") ? cosPath : "/" + cosPath;
        String endpoint = System.getProperty("cos.endpoint");
        if (endpoint != null && !endpoint.isEmpty()) {
            return endpoint.replaceAll("/+$", "") + "/" + bucket + key;
        }
        return (https ? "https://" : "http://") + bucket + ".cos." + region + ".myqcloud.com" + key;
    }

    public static class Builder {
        private boolean https = true;
        private String region = "";
        private boolean debuggable;

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}

/*
 * Value pair of a local file path and its remote URL path, fixed after construction since only
 * getters exist; equals and hashCode make it usable as a set or map key.
 */
package com.tencent.wegame.service.business.upload;

public class UploadPathInfo {

    private String localPath;
    private String urlPath;

    /**
     * Leaves both paths null; such an instance equals only itself.
     */
    public UploadPathInfo() {

    }

    public UploadPathInfo(String localPath, String urlPath) {
        this.localPath = localPath;
        this.urlPath = urlPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof UploadPathInfo) {
            UploadPathInfo info = (UploadPathInfo) obj;
            // Both paths of the other object must be non-null and equal to this one's, so any null
            // path makes distinct instances unequal.
            return info.localPath != null && info.localPath.equals(localPath) && info.urlPath != null && info.urlPath.equals(urlPath);
        } else {
            return false;
        }
    }

    /**
     * Hash derived from both paths, consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = localPath != null ? localPath.hashCode() : 0;
        return 31 * result + (urlPath != null ? urlPath.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UploadPathInfo {localPath='" + localPath + "',urlPath='" + urlPath + "'}";
    }
}

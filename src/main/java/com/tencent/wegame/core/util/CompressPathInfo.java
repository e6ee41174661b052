package com.tencent.wegame.core.util;

/**
 * Pairs an image's source path, fixed at construction, with the path of its processed copy, which
 * is set later; ImageCompressor builds one per input and returns the list.
 */
public class CompressPathInfo {

    private String agoPath;

    private String currentPath;

    public CompressPathInfo(String path){
        agoPath = path;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)   return true;

        if (obj instanceof  CompressPathInfo){
            CompressPathInfo compressPathInfo = (CompressPathInfo)obj;
            // Equal only when both paths on the compared object are non-null and match this one's,
            // so before setCurrentPath is called no instance equals a distinct one, even with the
            // same source path.
            return compressPathInfo.agoPath != null && compressPathInfo.agoPath.equals(this.agoPath)
                    && compressPathInfo.currentPath != null && compressPathInfo.currentPath.equals(this.currentPath);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Value hash over the same fields that equals compares.
        int result = agoPath != null ? agoPath.hashCode() : 0;
        result = 31 * result + (currentPath != null ? currentPath.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CompressPathInfo{" +
                "agoPath='" + agoPath + '\'' +
                ", currentPath='" + currentPath + '\'' +
                '}';
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }
}

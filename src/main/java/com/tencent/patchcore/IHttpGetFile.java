/*
 * Contract that fetches a URL into a named file and returns an int, with setters for save path and
 * name.
 */
package com.tencent.patchcore;

public interface IHttpGetFile {

    int doGetFile(final String saveName, final String srcUrl, final boolean abort);

    void setSavePath(final String s);

    void setSaveName(final String s);
}

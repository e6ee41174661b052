// Stand-in for Tencent's JCE (com.qq.taf.jce) runtime: the base of every tagged struct.
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** A fresh instance of the same struct, used as the target when a nested struct is read. */
    public JceStruct newInit() {
        try {
            return getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + getClass().getName(), e);
        }
    }
}

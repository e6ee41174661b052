package com.tencent.qqlive.ck;

/**
 * Stand-in for the key library's vid decoder (a new-style vid comes RSA-wrapped from the server).
 * The library can't run here: the stand-in gives the vid back as it came.
 */
public class RSAUtils {
    public static String getNewVid(String newVid) {
        return newVid;
    }
}

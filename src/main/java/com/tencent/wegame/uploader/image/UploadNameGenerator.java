/*
 * Produces a remote file name by joining the device id, the current nanoTime and a random number
 * with no separators and hashing the result with Md5Util.
 */
package com.tencent.wegame.uploader.image;

import com.tencent.wegame.core.AppContextHolder2;

import app.device2.UserIdProvider;
import e.t.s.codec.Md5Util;

public class UploadNameGenerator {
    public static String generateUniqueName() {
        String uidPart = UserIdProvider.getDeviceId2(AppContextHolder2.onKickOff());
        String timePart = String.valueOf(System.nanoTime());
        String randomPart = String.valueOf((int) ((Math.random()*9 + 1)*1000000000));
        String nameBefore = uidPart + timePart+randomPart;
        String md5Name = Md5Util.md5String(nameBefore);
        return md5Name;
    }

}

/*
 * Adds the WhatsApp share type and then the More share type to a mutable, non-null list, each only
 * if it is absent, so the list never holds them twice.
 */
package com.tencent.wegame.share;

import java.util.List;

public class ShareTypeUtils {

    public static void addDefaultShareTypes(List<ShareType> shareList) {
        addTypeIfAbsent(shareList, ShareType.SHARE_TYPE_WHATSAPP);
        addTypeIfAbsent(shareList, ShareType.SHARE_TYPE_MORE);
    }

    private static void addTypeIfAbsent(List<ShareType> shareList, ShareType type) {
        if (!shareList.contains(type)) {
            shareList.add(type);
        }
    }
}

/*
 * Builds the mini-program page path that opens a topic's detail page, and exposes the mini-program
 * user name kept here.
 */
package com.tencent.wegame.share;

import android.net.Uri;
import android.text.TextUtils;

public class ShareUtils {

    public static String buildPagePath(String topicId,String shareId) {
        StringBuilder sb = new StringBuilder();
        sb.append("pages/detail/detail?targetherf=");
        // topicId and the fixed suffix are encoded together, so 42 becomes
        // 42%26fromwhere%3Dminiprogram%26sharefrom%3Dandroidapp; shareId is appended unencoded.
        String realPath = topicId + "&fromwhere=miniprogram&sharefrom=androidapp";
        if (TextUtils.isEmpty(shareId)) {
            sb.append(Uri.encode(realPath));
        } else {
            sb.append(Uri.encode(realPath));
            sb.append("&title=" + shareId);
        }
        return sb.toString();
    }


    public static String getUserName() {
        return userName;
    }

    // 小程序原始id
    private static String userName = "<MINI_PROGRAM_USER_NAME>";
}

/*
 * Appends a game_id parameter to a link and returns the new string. If the link has a url query
 * parameter, the parameter goes into that nested address; otherwise it goes on the link itself.
 * The nested case rewrites the raw parameter text by regex.
 */
package com.tencent.wegame.core.util

import android.net.Uri
import android.text.TextUtils
import java.net.URLEncoder

class UrlUtils {

    companion object UrlHelper{

        fun appendGameId(uri: Uri?, gameId: Int): String? {
            if (uri == null) {
                return null
            }
            try {
                // Only the first parameter named url is rewritten. For a value p with no '?',
                // p?game_id=7 is encoded to p%3Fgame_id%3D7 and replaces the old text.
                for (name in uri.queryParameterNames) {
                    if (name == "url") {
                        val v = uri.getQueryParameter(name)
                        var u: String?= null;
                        // The nested url is already decoded here, so this tests for a literal '?'
                        // to choose '&' or '?', and the whole value is encoded again.
                        if (v.contains('?')) {
                            u = replaceQueryParam(uri.toString(), name, URLEncoder.encode(v + "&game_id=" + gameId, "UTF-8"))
                        } else {
                            u = replaceQueryParam(uri.toString(), name, URLEncoder.encode(v + "?game_id=" + gameId, "UTF-8"))
                        }
                        return u
                    }
                }

                if (uri.toString().contains('?')) {
                    return uri.toString() + "&game_id=" + gameId
                } else {
                    return uri.toString() + "?game_id=" + gameId
                }

            } catch (t: Throwable) {
            }

            // Any exception ends up here and yields null, as a null uri does.
            return null
        }


        fun replaceQueryParam(url: String, key: String, value: String): String {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
                return url
            }
            // The key goes into the pattern as given, and every key=... run up to the next '&' is
            // replaced.
            val regex = "($key=[^&]*)"
            return Regex(regex).replace(url, "$key=$value")
        }

    }
}

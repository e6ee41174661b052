/*
 * Hostname verifier that returns false for a null hostname or session and otherwise returns the
 * result of the default HttpsURLConnection verifier.
 */
package com.tencent.wegame.livestream.chatroom

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

internal object TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
        if (hostname == null || sslSession == null) {
            return false
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)
    }
}

/*
 * Request outcome callbacks, which Channel posts to the main thread; a failed native send is
 * instead reported as SEND_FAILED directly from the send task that Channel has already posted
 * there.
 */
package com.tencent.wglogin.connect;

import android.support.annotation.NonNull;

public interface ResponseListener {

    void onResponse(@NonNull RequestPackage request, @NonNull ResponseCallback response);

    void onError(@NonNull RequestPackage request, @NonNull RequestError errorCode);
}

// Stand-in for the Tencent Cloud (QCloud) SDK's time-limited credentials interface.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    boolean isValid();
}

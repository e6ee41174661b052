/*
 * Supplies fixed build constants through BuildConfigServiceProtocol: the app id as a string and a
 * numeric client type.
 */
package com.tencent.wegame.framework.common.config

import com.tencent.wegame.service.business.BuildConfigServiceProtocol

public class BuildConfigService : BuildConfigServiceProtocol {
    public override val appId: String
        get() {
            return 10048.toString()
        }

    public override val clientType: Int
        get() {
            return 1100051
        }
}

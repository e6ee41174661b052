/* Stand-in for the Tencent Cloud player SDK's live play config. */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}

// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): media object WXMiniProgramObject.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
}

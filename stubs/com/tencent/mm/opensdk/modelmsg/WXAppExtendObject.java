// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): media object WXAppExtendObject.
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}

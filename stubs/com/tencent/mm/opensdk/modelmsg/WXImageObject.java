// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): media object WXImageObject.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}

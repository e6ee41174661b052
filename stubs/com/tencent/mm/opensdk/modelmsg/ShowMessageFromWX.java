// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat asking the app to show a message.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (message != null) {
                bundle.putString("_wxobject_title", message.title);
                bundle.putString("_wxobject_description", message.description);
                if (message.mediaObject instanceof WXAppExtendObject) {
                    bundle.putString("_wxappextendobject_extInfo", ((WXAppExtendObject) message.mediaObject).extInfo);
                    bundle.putString("_wxappextendobject_filePath", ((WXAppExtendObject) message.mediaObject).filePath);
                }
            }
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // Always rebuilds a WXAppExtendObject message with title and description only, even
            // from an empty bundle; the OpenSDK restores the media object type that was sent.
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = bundle.getString("_wxappextendobject_extInfo");
            object.filePath = bundle.getString("_wxappextendobject_filePath");
            message = new WXMediaMessage(object);
            message.title = bundle.getString("_wxobject_title");
            message.description = bundle.getString("_wxobject_description");
        }
    }
}

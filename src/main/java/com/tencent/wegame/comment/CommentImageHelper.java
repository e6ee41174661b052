/*
 * Turns one comment image's metadata into a one-element JSON array with Gson and back, wraps it in
 * an Object array, fits its display size into a 140dp square keeping its aspect ratio, and places
 * a popup above or below a target view. The methods are static and independent of each other,
 * sharing only the logger; fromJson takes the first element of the list form that toJson writes.
 */
package com.tencent.wegame.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.wegame.core.util.ListUtils;
import app.device2.DensityUtils;

import app.log2.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CommentImageHelper {
    
    protected static Logger.TaggedLogger logger = new Logger.TaggedLogger("comment", "CommentsViewController");
    
    /**
     * Returns an empty string both for null input and when Gson throws, so callers cannot tell the
     * two cases apart.
     */
    public static String toJson(ImageInfo imageInfo){
        if(imageInfo == null) {
            return "";
        }

        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.add(imageInfo);
        String strJson = "";
        try {
            Gson gson = new Gson();
            strJson = gson.toJson(imageInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return strJson;
    }
    
    public static Object[] toObjectArray(ImageInfo imageInfo) {
        if (imageInfo == null) {
            return null;
        }
        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.add(imageInfo);
        Object[] objectArray = imageInfoList.toArray();
        return objectArray;
    }

    /**
     * Never returns null: empty input, a parse exception or an empty list all yield a new default
     * ImageInfo.
     */
    public static ImageInfo fromJson(String imageInfoJson) {
        ImageInfo imageInfo = new ImageInfo();
        if(TextUtils.isEmpty(imageInfoJson)){
            return imageInfo;
        }

        List<ImageInfo> imageInfoList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            imageInfoList = (List<ImageInfo>) gson.fromJson(imageInfoJson, new com.google.gson.reflect.TypeToken<List<ImageInfo>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!ListUtils.isEmpty(imageInfoList)) {
            imageInfo = imageInfoList.get(0);
        }
        return imageInfo;
    }
    
    public static Size getCommentImageSize(Context context, ImageInfo imageInfo) {
        logger.debug("getCommentImageSize >> begin" + imageInfo.toString());

        float height = imageInfo.height * 1.0f;
        float width = imageInfo.width * 1.0f;

        //long side is 140dp
        int originSize = DensityUtils.dp2px(context, 140);
        int widthSize = originSize;
        int heightSize = originSize;
        
        // A missing dimension falls back to the full square, which also keeps the ratio below from
        // dividing by zero.
        if (height == 0 || width == 0) {
            return new Size(originSize, originSize);
        }
        
        // The long side stays at originSize and the short side shrinks by the ratio, e.g. 300x150
        // gives arg 2, so with originSize 420px the result is 420x210; a square image keeps both
        // sides.
        float arg = width / height;
        if (arg > 1) {
            heightSize = (int) (originSize / arg);
        } else if (arg < 1) {
            widthSize = (int) (originSize * arg);
        }

        logger.debug("getCommentImageSize >> end width = " + widthSize + ",height = " + heightSize);

        return new Size(widthSize, heightSize);
    }

    public static int[] calculatePopupLocation(View targetView, View popupContent) {
        int[] location = new int[2];
        int[] targetViewLocation = new int[2];
        targetView.getLocationOnScreen(targetViewLocation);
        int targetViewHeight = targetView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Passing 0 for both specs measures the content unconstrained, so its natural size is
        // known before it is shown.
        popupContent.measure(0, 0);
        int contentHeight = popupContent.getMeasuredHeight();
        int popupWindowWidth = popupContent.getMeasuredWidth();

        // When the target's bottom edge lies in the lower half of the screen the popup sits above
        // it, otherwise just below; both branches align it to the screen's right edge.
        if (targetViewLocation[1] + targetViewHeight > screenHeight / 2) {
            location[0] = screenWidth - popupWindowWidth;
            location[1] = targetViewLocation[1] - contentHeight;
        } else {
            location[0] = screenWidth - popupWindowWidth;
            location[1] = targetViewLocation[1] + targetViewHeight;
        }
        return location;
    }
}

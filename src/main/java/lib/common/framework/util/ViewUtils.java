package lib.common.framework.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a screen's content view right after its title view, in the title's parent.
 */
public class ViewUtils {

    public static void attachWithTitle(View contentView, View titleView) {
        attachWithTitle(contentView, titleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void attachWithTitle(View contentView, View titleView, ViewGroup.LayoutParams params) {
        ViewGroup parent = (ViewGroup) titleView.getParent();
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        parent.addView(contentView, parent.indexOfChild(titleView) + 1, params);
    }
}

/*
 * Holds share content (title, description, link, image paths) plus a list of share targets, binds
 * one panel item per target, and turns taps into ShareManager calls. setShareData stores the
 * content and target list, then hands a click listener to setClickListener. bindItem tags each
 * item view with its ShareType, picks its icon and label from caller maps or built-in defaults,
 * and reports whether the item should be shown and enabled. On a tap, shareClickListener sends the
 * content as a link share, while imageClickListener sends the first image path. Both listeners
 * first let the interceptor consume the click, and both dismiss the dialog afterwards.
 */
package com.tencent.wegame.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.framework.common.url.UiUtils;
import com.tencent.wegame.h.a.system.ToastUtils;

import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog {
    /**
     * Told of every tap. Its boolean result is ignored: it is invoked after an intercepted tap and
     * after a link share, but not after an image share.
     */
    protected ShareItemClickListener callback;
    /**
     * Asked first on every tap. A true result skips the built-in share: the dialog is dismissed
     * and the callback is notified instead.
     */
    protected ShareItemClickListener interceptor;

    /**
     * The constructor stores an Activity here, which is why the listeners can cast it back to
     * Activity when calling ShareManager.
     */
    protected Context context;

    // 分享类型
    protected List<ShareType> shareTypes;
    /**
     * Optional per-type overrides of the built-in icons. Null or a missing key falls back to the
     * default drawable in bindItem.
     */
    protected Map<ShareType, Integer> iconResources;
    /**
     * Optional per-type overrides of the built-in labels, used by bindItem the same way as
     * iconResources.
     */
    protected Map<ShareType, String> titleResources;

    /**
     * Starts empty but setShareData assigns it whatever is passed in, including null.
     */
    protected String title = "";
    protected String description = "";
    protected String link;
    /**
     * Only the first entry is sent by most targets. The QZONE link share passes the whole list,
     * and the image listener refuses most targets unless the list has exactly one entry.
     */
    protected List<String> imagePaths;

    protected int itemCount;
    // layout of one share button in the panels built by subclasses; 0 means layout_share_item
    protected int itemLayoutRes;
    /**
     * Combined with link by ShareUtils.buildPagePath for the WX_MINI link share. It stays null
     * here because nothing in this class assigns it.
     */
    protected String miniProgramPath = null;
    /**
     * Defaults to empty, so a COMMUNITY image tap does nothing until setCommunityId supplies a
     * non-empty id.
     */
    protected String communityId = "";
    // 新浪分享
    public static String urlPrefix = "";

    /**
     * The Activity is kept separately from the Dialog's own context so the share calls can receive
     * an Activity.
     */
    public ShareDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setCallback(ShareItemClickListener callback) {
        this.callback = callback;
    }

    public void setInterceptor(ShareItemClickListener interceptor) {
        this.interceptor = interceptor;
    }

    public void setIconResources(Map<ShareType, Integer> iconResources) {
        this.iconResources = iconResources;
    }

    public void setTitleResources(Map<ShareType, String> titleResources) {
        this.titleResources = titleResources;
    }

    /**
     * 链接分享点击
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // bindItem stores the ShareType as the view's tag. A view without a tag is ignored and
            // leaves the dialog open.
            ShareType shareType = (ShareType) view.getTag();
            if (shareType == null) return;

            // When intercepted, the dialog is dismissed before the callback is told, which is the
            // reverse of the order at the end of this method.
            if (null != interceptor && interceptor.onInterceptClick(view, shareType)) {
                ShareDialog.this.dismiss();

                if (callback != null) {
                    callback.onInterceptClick(view, shareType);
                }
                return;
            }

            // Stays null when there are no image paths, and each share call below receives that
            // null.
            String imagePath = null;

            if (imagePaths != null && imagePaths.size() != 0) {
                imagePath = imagePaths.get(0);
            }

            // Types with no case here, such as COMMUNITY or DELETE, share nothing but still reach
            // the callback and the dismiss below.
            switch (shareType) {
                case SHARE_TYPE_WX_FRIEND:
                    ShareManager.getInstance().shareWebpageToSession(title, description, link, imagePath);
                    break;
                case SHARE_TYPE_WX_PYQ:
                    ShareManager.getInstance().shareWebpageToTimeline(title, description, link, imagePath);
                    break;

                case SHARE_TYPE_WX_MINI:
                    ShareManager.getInstance().shareMiniProgram(title, description, link,
                            ShareUtils.buildPagePath(link, miniProgramPath),
                            ShareUtils.getUserName(), imagePath);
                    break;
                case SHARE_TYPE_QQ:
                    // This cast and the casts below hold because the constructor only accepts an
                    // Activity.
                    ShareManager.getInstance().shareWebpageToQQ((Activity) context, title, description, link, imagePath);
                    break;
                case SHARE_TYPE_QZONE:
                    // Unlike the other link targets, QZONE gets the whole imagePaths list rather
                    // than only its first entry.
                    ShareManager.getInstance().shareMultiImagesToQQ((Activity) context, title, description, link, imagePaths);
                    break;
                case SHARE_TYPE_WHATSAPP:
                    ShareManager.getInstance().shareTextToWhatsApp((Activity) context, title, description, link, imagePath);
                    break;
                case SHARE_TYPE_MORE:
                    ShareManager.getInstance().shareTextToSystem((Activity) context, title, description, link, imagePath);
                    break;
                case SHARE_TYPE_SINA:
                    // Example: with urlPrefix "#tag " and title "News", the title sent is "#tag
                    // News".
                    ShareManager.getInstance().shareToWeiboNoop((Activity) context, urlPrefix + title, description, link, imagePath);
                    break;
                case SHARE_TYPE_DOWNLOAD_IMAGE:
                    ShareManager.getInstance().shareImageByUrl((Context) context, imagePath);
                    break;
                case SHARE_TYPE_COPY:
                    // The toast right after is shown unconditionally, regardless of what shareFile
                    // does with the link.
                    ShareManager.getInstance().shareFile((Activity) context, link);
                    ToastUtils.showToast(context, context.getResources().getString(R.string.common_share_copy_success));
                    break;
            }

            // Reached for every tagged, non-intercepted tap, even when the switch matched no case.
            if (callback != null) {
                callback.onInterceptClick(view, shareType);
            }

            ShareDialog.this.dismiss();
        }
    };

    /**
     * 图片分享点击
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ShareType shareType = (ShareType) view.getTag();
            if (shareType == null) return;

            if (null != interceptor && interceptor.onInterceptClick(view, shareType)) {
                ShareDialog.this.dismiss();

                if (callback != null) {
                    callback.onInterceptClick(view, shareType);
                }
                return;
            }
            // Shadows the field with an Activity-typed local, so the cases below pass it straight
            // to ShareManager.
            Activity context = (Activity) ShareDialog.this.context;
            // Starts as an empty string rather than null, so the indexOf and replace calls below
            // never see null.
            String imagePath = "";
            if (imagePaths != null && imagePaths.size() > 0) {
                imagePath = imagePaths.get(0);
            }

            // True only for exactly one path. Zero paths or two or more both make the gated
            // targets below show the multiple-image toast.
            boolean isSingleImage = false;
            if (imagePaths != null && imagePaths.size() == 1) {
                isSingleImage = true;
            }

            if (imagePath.indexOf("file://") > -1) {
                imagePath = imagePath.replace("file://", "");

                if (!imagePath.startsWith("/")) {
                    imagePath = "/" + imagePath;
                }
            }

            switch (shareType) {
                case SHARE_TYPE_WX_FRIEND:
                    // The break inside this if leaves the switch, so the share call is skipped and
                    // the dialog is still dismissed after the toast.
                    if (! isSingleImage) {
                        showMultipleImageError();
                        break;
                    }
                    ShareManager.getInstance().shareImageToSession(imagePath);
                    break;
                case SHARE_TYPE_WX_PYQ:
                    if (! isSingleImage) {
                        showMultipleImageError();
                        break;
                    }
                    ShareManager.getInstance().shareImageToTimeline(imagePath);
                    break;
                case SHARE_TYPE_QQ:
                    if (! isSingleImage) {
                        showMultipleImageError();
                        break;
                    }
                    ShareManager.getInstance().shareImageToQQ(context, imagePath);
                    break;
                case SHARE_TYPE_QZONE:
                    if (! isSingleImage) {
                        showMultipleImageError();
                        break;
                    }
                    ShareManager.getInstance().shareImageToQzone(context, imagePath);
                    break;
                case SHARE_TYPE_WHATSAPP:
                    if (! isSingleImage) {
                        showMultipleImageError();
                        break;
                    }
                    ShareManager.getInstance().shareImageToWhatsApp(context, imagePath);
                    break;
                case SHARE_TYPE_MORE:
                    if (! isSingleImage) {
                        showMultipleImageError();
                        break;
                    }
                    ShareManager.getInstance().shareImageToSystem((Activity) context, imagePath);
                    break;
                // SINA and DOWNLOAD_IMAGE skip the single-image check, so they run with the first
                // path even when several images are set.
                case SHARE_TYPE_SINA:
                    ShareManager.getInstance().shareToWeiboNoop(context, title, description, link, imagePath);
                    break;
                case SHARE_TYPE_DOWNLOAD_IMAGE:
                    ShareManager.getInstance().shareImageByUrl((Context) context, imagePath);
                    break;
                // Passes the dialog's stored context and communityId to OpenSDK instead of calling
                // ShareManager. Nothing happens while the id is empty.
                case SHARE_TYPE_COMMUNITY:
                    if (!TextUtils.isEmpty(communityId)) {
                         OpenSDK.getInstance().handle(ShareDialog.this.context, communityId);
                    }
                    break;
            }

            // The callback is not notified on this path, unlike in shareClickListener. Every
            // tagged, non-intercepted tap ends here, including ones the switch did not handle.
            ShareDialog.this.dismiss();
        }
    };

    /**
     * Uses the Dialog's own context, not the stored Activity. It is called by each
     * single-image-only target in imageClickListener.
     */
    protected void showMultipleImageError() {
        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.can_not_share_multiple_image));
    }

    /**
     * Requires shareTypes to be set and index to be within it, and root to contain an ImageView
     * iv_icon and a TextView tv_name. The label's layout params are used without a null check. The
     * returned state tells the caller whether to show the item and whether it is enabled;
     * clickListener is attached to root, whose tag identifies the tapped type.
     */
    protected ShareItemState bindItem(int index, View root, View.OnClickListener clickListener) {
        ShareItemHolder holder = new ShareItemHolder();
        holder.icon = (ImageView) root.findViewById(R.id.iv_icon);
        holder.label = (TextView) root.findViewById(R.id.tv_name);
        // 通过root的tag进行按钮点击后的操作
        root.setTag(shareTypes.get(index));
        root.setOnClickListener(clickListener);

        // Despite its name, this holds a pixel width: a fifth of the screen. Example: a 1080 px
        // wide screen gives a 216 px label width, truncated to int.
        float maxColumnNumberInScreen = UiUtils.getScreenWidth(context) / 5.0F;
        int width = (int) maxColumnNumberInScreen;

        ViewGroup.LayoutParams lp = holder.label.getLayoutParams();
        lp.width = width;
        holder.label.setLayoutParams(lp);

        // Items start visible but disabled. Only WX_FRIEND, WX_PYQ, WX_PYQ_QRCODE, QQ, QZONE,
        // QZONE_QRCODE, WHATSAPP and MORE set enabled to true.
        ShareItemState state = new ShareItemState();
        state.enabled = false;
        state.visible = true;

        switch (shareTypes.get(index)) {
            case SHARE_TYPE_WX_FRIEND:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_WX_FRIEND)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_WX_FRIEND));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_wx);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_WX_FRIEND)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_WX_FRIEND));
                }
                else {
                    holder.label.setText(R.string.common_share_wx);
                }
                state.enabled = true;
                break;
            case SHARE_TYPE_WX_PYQ:
            // The QRCODE variant shares the WX_PYQ look. Its overrides are looked up under the
            // WX_PYQ key, so a map entry keyed by WX_PYQ_QRCODE is not used here.
            case SHARE_TYPE_WX_PYQ_QRCODE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_WX_PYQ)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_WX_PYQ));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_wx_pyq);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_WX_PYQ)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_WX_PYQ));
                }
                else {
                    holder.label.setText(R.string.common_share_wx_pyq);
                }
                state.enabled = true;
                break;
            // Hidden with no icon or label set. The link listener still has a WX_MINI case if such
            // a view is tapped.
            case SHARE_TYPE_WX_MINI:
                state.visible = false;
                break;
            case SHARE_TYPE_QQ:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_QQ)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_QQ));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_qq);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_QQ)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_QQ));
                }
                else {
                    holder.label.setText(R.string.common_share_qq);
                }
                state.enabled = true;
                break;
            case SHARE_TYPE_QZONE:
            // Like the WX_PYQ case above, the QZONE_QRCODE variant takes its overrides from the
            // QZONE key.
            case SHARE_TYPE_QZONE_QRCODE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_QZONE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_QZONE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_qqzone);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_QZONE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_QZONE));
                }
                else {
                    holder.label.setText(R.string.common_share_qzone);
                }
                state.enabled = true;
                break;
            case SHARE_TYPE_WHATSAPP:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_WHATSAPP)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_WHATSAPP));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_wa);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_WHATSAPP)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_WHATSAPP));
                }
                else {
                    // Unlike the string-id cases, WHATSAPP and MORE resolve their default label
                    // through ResourceUtils before setting it.
                    holder.label.setText(ResourceUtils.getString(R.string.share_title_whatsapp));
                }
                state.enabled = true;
                break;
            case SHARE_TYPE_MORE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_MORE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_MORE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_more);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_MORE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_MORE));
                }
                else {
                    holder.label.setText(ResourceUtils.getString(R.string.share_title_more));
                }
                state.enabled = true;
                break;
            case SHARE_TYPE_SINA:
            // Both SINA types are hidden, even though both click listeners handle SINA.
            case SHARE_TYPE_SINA_QRCODE:
                state.visible = false;
                break;
            // From here on, cases set an icon and label but leave enabled false.
            case SHARE_TYPE_DOWNLOAD_IMAGE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_download);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE));
                }
                else {
                    holder.label.setText(R.string.common_share_download);
                }
                break;
            case SHARE_TYPE_COPY:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_COPY)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_COPY));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_copy);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_COPY)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_COPY));
                }
                else {
                    holder.label.setText(R.string.common_share_copy);
                }
                break;
            case SHARE_TYPE_COMMUNITY:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_COMMUNITY)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_COMMUNITY));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_community);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_COMMUNITY)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_COMMUNITY));
                }
                else {
                    holder.label.setText(R.string.common_share_community);
                }
                break;
            case SHARE_TYPE_CREATE_QRCODE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_CREATE_QRCODE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_CREATE_QRCODE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_qrcode);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_CREATE_QRCODE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_CREATE_QRCODE));
                }
                else {
                    holder.label.setText(R.string.common_share_create_qrcode);
                }
                break;
            // There is no built-in default for this type. The item stays visible only when both
            // iconResources and titleResources have an entry for it; missing either one hides it.
            case SHARE_TYPE_DOWNLOAD_MAIN_IMAGE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_IMAGE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_IMAGE));
                }
                else {
                    state.visible = false;
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_IMAGE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_IMAGE));
                }
                else {
                    state.visible = false;
                }
                break;
            // Same rule as DOWNLOAD_MAIN_IMAGE: both a custom icon and a custom title are needed
            // for the item to stay visible.
            case SHARE_TYPE_DOWNLOAD_MAIN_VIDEO:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_VIDEO)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_VIDEO));
                }
                else {
                    state.visible = false;
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_VIDEO)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_DOWNLOAD_MAIN_VIDEO));
                }
                else {
                    state.visible = false;
                }
                break;
            case SHARE_TYPE_FULL_IMAGE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_FULL_IMAGE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_FULL_IMAGE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_full_image);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_FULL_IMAGE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_FULL_IMAGE));
                }
                else {
                    holder.label.setText(R.string.common_share_full_image);
                }
                break;
            case SHARE_TYPE_EDIT_GAMESHEET_TITLE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_EDIT_GAMESHEET_TITLE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_EDIT_GAMESHEET_TITLE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_edit_gamesheet_title);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_EDIT_GAMESHEET_TITLE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_EDIT_GAMESHEET_TITLE));
                }
                else {
                    holder.label.setText(R.string.common_share_edit_title);
                }
                break;
            case SHARE_TYPE_DELETE:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_DELETE)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_DELETE));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_delete);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_DELETE)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_DELETE));
                }
                else {
                    holder.label.setText(R.string.common_share_delete);
                }
                break;
            case SHARE_TYPE_REPORT:
                if (null != iconResources && iconResources.containsKey(ShareType.SHARE_TYPE_REPORT)) {
                    holder.icon.setImageResource(iconResources.get(ShareType.SHARE_TYPE_REPORT));
                }
                else {
                    holder.icon.setImageResource(R.drawable.share_icon_report);
                }
                if (null != titleResources && titleResources.containsKey(ShareType.SHARE_TYPE_REPORT)) {
                    holder.label.setText(titleResources.get(ShareType.SHARE_TYPE_REPORT));
                }
                else {
                    holder.label.setText(R.string.report_txt);
                }
                break;
            // Types without a case keep whatever icon and label the layout already has, unless the
            // caller's maps provide them. Such items stay visible and disabled.
            default:
                if (null != iconResources && iconResources.containsKey(shareTypes.get(index))) {
                    holder.icon.setImageResource(iconResources.get(shareTypes.get(index)));
                }
                if (null != titleResources && titleResources.containsKey(shareTypes.get(index))) {
                    holder.label.setText(titleResources.get(shareTypes.get(index)));
                }
                break;
        }

        return state;
    }

    /**
     * Replaces the content and target list wholesale; no list or string is copied. Call it before
     * binding items, since bindItem reads shareTypes.
     */
    public void setShareData(List<ShareType> shareTypes, String shareTitle, String shareDescription,
            String shareLink, List<String> imgPaths, View.OnClickListener mClickListener) {

        this.shareTypes = shareTypes;
        this.title = shareTitle;
        this.description = shareDescription;
        this.link = shareLink;
        this.imagePaths = imgPaths;

        // The fields are assigned first, so the listener hook can already read shareTypes and the
        // share content.
        setClickListener(mClickListener);
    }

    /**
     * Only read by imageClickListener's COMMUNITY case. Null or empty makes that case do nothing.
     */
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    protected void setClickListener(View.OnClickListener listener) {
        // 基类未实现
        throw null;
    }

    /**
     * Used for both the interceptor and the callback. Returning true from the interceptor means
     * the click is handled elsewhere and the built-in share is skipped.
     */
    public interface ShareItemClickListener {
        boolean onInterceptClick(View view, ShareType shareType);
    }

    /**
     * Views looked up from one item root by bindItem: the iv_icon image and the tv_name label.
     */
    static class ShareItemHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * Result of bindItem for one item. Visible starts true and enabled starts false before the
     * per-type switch adjusts them.
     */
    static class ShareItemState {
        boolean visible;
        boolean enabled;
    }
}

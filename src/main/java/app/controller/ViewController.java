/*
 * Adds a View to the controller tree: each controller keeps its own view in the base data slot,
 * and a parent places a child's view when the child is added with a tag. The tag is either a view
 * id looked up in the parent's view or a placeholder View. The child's view is then added inside
 * the placeholder or swapped in for it, and a flag remembers which so removal can undo it the same
 * way. alreadyDestroyed reports whether the hosting Activity is gone.
 */
package app.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.lifecycle.DestroyStatus;
import app.log2.Logger;
import app.device2.ViewUtils;

import java.security.InvalidParameterException;

public class ViewController extends BaseController implements DestroyStatus {

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("ViewController", "ViewController");

    /**
     * Placeholder in the parent's view where this controller's view was placed; set by the
     * parent's setChildTag and cleared on removal.
     */
    private View contentView;
    /**
     * True when the view was added inside the placeholder, false when it replaced it;
     * removeChildView picks its undo step from this.
     */
    private boolean viewAttached;
    /**
     * When true, the view is added inside the placeholder even if the placeholder has a parent.
     */
    private boolean keepViewAttached;

    public ViewController() {
    }

    /**
     * Only an Activity context that is neither destroyed nor finishing, with this controller still
     * in a tree, counts as alive; a null or non-Activity context reports destroyed.
     */
    @Override
    public boolean alreadyDestroyed() {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing() && hasParent()) {
                return false;
            }
        }

        return true;
    }

    protected void setView(View view) {
        setData2(view);
    }

    /**
     * Needs a context, so call it after attach, for example in onAttached; the view is inflated
     * without a parent.
     */
    protected void setLayoutResource(int layoutRes) {
        setView(LayoutInflater.from(getContext()).inflate(layoutRes, null));
    }

    public View getView() {
        return (View) getData2();
    }

    /** The controller's view, as its pages name it. */
    public View getContentView() {
        return getView();
    }

    @Override
    protected void clearChildTag(BaseController child, Object tag) {

        if (tag != null && child instanceof ViewController) {
            //jsut remove view
            ViewController view = (ViewController) child;
            removeChildView(view, view.contentView);
            view.contentView = null;
        }

        super.clearChildTag(child, tag);
    }

    protected View findView(int resId) {
        return getView() != null ? getView().findViewById(resId) : null;
    }

    @Override
    protected void setChildTag(BaseController controller, Object tag) {
        super.setChildTag(controller, tag);

        if (tag == null || !(controller instanceof ViewController)) {
            return;
        }

        ViewController view = (ViewController) controller;
        if (tag instanceof Integer) {
            view.contentView = findView((Integer) tag);
        } else if (tag instanceof View) {
            view.contentView = (View) tag;
        } else {
            throw new InvalidParameterException("contentTag must be id or View");
        }

        if (view.contentView == null) {
            throw new InvalidParameterException("can't find place holder view for contentTag: " + tag);
        }
        attachChildView(view, view.contentView);
    }

    /**
     * Uses GONE, so a hidden view takes no layout space; needs a view to be set.
     */
    public void setVisible(boolean visible) {
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void addChildWithTag(ViewController controller, int contentTag) {
        addChildWithData(controller, contentTag);
    }

    public void addChildController(ViewController controller) {
        addChild(controller);
    }

    public void addChildToView(ViewController controller, View view) {
        addChildWithData(controller, view);
    }

    /**
     * A view added inside its placeholder is removed from it, which requires the placeholder to be
     * a ViewGroup; otherwise ViewUtils.replaceWith runs with its arguments swapped from
     * attachChildView.
     */
    private void removeChildView(ViewController controller, View placeHolder) {
        View content = controller.getView();
        if (content == null || placeHolder == null) {
            return;
        }

        if (controller.viewAttached) {
            ((ViewGroup) placeHolder).removeView(content);
        } else {
            ViewUtils.replaceWith(placeHolder, content);
        }
    }

    // 移除一个Controller
    public void removeChildController(ViewController controller) {
        removeChild2(controller);
    }

    /**
     * A placeholder with no parent is not in a layout, so the view is added to it instead of
     * swapped in, and viewAttached records the choice. A controller with no view is skipped and
     * its flag is left unchanged.
     */
    private void attachChildView(ViewController controller, View placeHolder) {
        View contentView = controller.getView();
        if (contentView == null || placeHolder == null) {
            return;
        }

        if (placeHolder.getParent() == null || controller.keepViewAttached) {
            ViewUtils.addTo(contentView, placeHolder);
            controller.viewAttached = true;
        } else {
            ViewUtils.replaceWith(contentView, placeHolder);
            controller.viewAttached = false;
        }


    }

}

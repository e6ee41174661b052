/*
 * Fragment base that mirrors its lifecycle into a LifecycleDispatcher tagged HostType.FRAGMENT, so
 * attached view controllers get create, start, resume, pause, stop, destroy and activity-result
 * calls. The dispatcher exists from onAttach until onDetach, which detaches its controller and
 * drops it; most methods use it without checks, so they must run within that span. The content
 * view is kept here and handed to the controller whenever it is set, is cleared from the
 * controller in onDestroyView, and is given back when the view is recreated.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controller.ContainerHost;
import app.controller.HostType;
import app.controller.LifecycleDispatcher;
import app.controller.ProxyController;
import app.controller.ViewController;
import e.t.i.s.activity.ActivityResultData;
import app.log2.Logger;

public class VCBaseFragment extends BaseFragment implements ContainerHost {

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("appbase", "VCBaseFragment");

    /**
     * Null before attach and after detach.
     */
    private LifecycleDispatcher controllerManager;
    private boolean started;
    private boolean resumed;
    private boolean created;
    private View contentView;

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isCreated() {
        return created;
    }

    @Override
    public HostType getHostType() {
        return HostType.FRAGMENT;
    }

    protected ProxyController getController() {
        return controllerManager.getController();
    }

    @Override
    public View getView2() {
        return contentView;
    }

    @Override public Fragment getFragment() {
        return this;
    }

    public boolean isHostResumed() {
        return resumed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a BaseFragmentActivity host gets the controller registered as a page; any other
        // host skips this.
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            activity.addPageWithView(controllerManager.getController(), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive outside the attach span are dropped instead of throwing.
        if (controllerManager != null) {
            controllerManager.sendActivityResult(getHostType(), new ActivityResultData(requestCode, resultCode, data));
        }
    }

    /**
     * Both attach overloads create the dispatcher, so it exists whichever one the framework calls.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        controllerManager = new LifecycleDispatcher(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is onPreCreate, then onPrepare, then initController, which sends create, so
        // controllers only see create after both hooks have run.
        onPreCreate(savedInstanceState);
        onPrepare();
        initController(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // On first creation the hooks run. If none of them sets a view, contentView stays null and
        // the fragment returns no view.
        if (contentView == null) {
            // Pages that build their view in one of the init hooks get it built here, once.
            initView();
            initContent();
            onInitView();
        } else {
            // The view kept from an earlier creation goes back to the controller, because
            // onDestroyView set the controller's view to null.
            controllerManager.getController().setView(contentView);
        }
        // A view still attached to an old parent is removed first, since Android refuses to add a
        // view that already has a parent.
        if (contentView != null && contentView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            viewGroup.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // created is cleared before destroy is sent, so isCreated reads false while controllers
        // handle it.
        created = false;
        controllerManager.sendDestroy(getHostType());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        controllerManager.getController().setView(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        controllerManager.getController().detach();
        // From here on the dispatcher is gone; among these methods only onActivityResult checks
        // for that.
        controllerManager = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // resumed turns false before pause is sent and turns true only after resume is sent, so
        // isHostResumed reads false during both calls.
        resumed = false;
        controllerManager.sendPause(getHostType());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        controllerManager.sendResume(getHostType());
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        controllerManager.sendStart(getHostType());
        // Likewise, started turns true only after start is sent and false only once stop has been
        // sent.
        started = true;
    }

    @Override
    public void onStop() {
        controllerManager.sendStop(getHostType());
        started = false;
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        controllerManager = new LifecycleDispatcher(this);
    }

    protected void initController(Bundle savedInstanceState) {
        controllerManager.sendCreate(getHostType());
        created = true;
    }

    protected void onPreCreate(Bundle savedInstanceState){

    }
    protected void onPrepare(){

    }

    protected void setContentView(View contentView) {
        this.contentView = contentView;
        controllerManager.getController().setView(contentView);
    }

    /** Hooks for pages that build their view when it is first asked for. */
    protected void initView() {
    }

    protected void initContent() {
    }

    protected void onInitView() {
    }

    /** The page's root view; null until it is set. */
    protected View getContentView() {
        return contentView;
    }

    protected void setContentView(int layoutResId) {
        // Goes through setContentView(View), so a subclass override of that method, such as
        // LazyLoadFragment's, also runs.
        inflateView(layoutResId);
    }

    /** Sets the root view from a layout without running a subclass's setContentView(View). */
    protected void setContentLayout(int layoutResId) {
        contentView = View.inflate(this.getActivity(), layoutResId, null);
        controllerManager.getController().setView(contentView);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // This is an unchecked cast: a view of another type fails with ClassCastException where
        // the caller assigns it. Returns null before a content view is set.
        return (T) findView(id);
    }

    /** Attaches a controller in place of the placeholder view with the given id. */
    protected void attachController(ViewController viewController, int placeHolderId) {
        // Passes the placeholder id unchanged as addViewControllerAt's int argument.
        addViewControllerAt(viewController, placeHolderId);
    }

    protected void inflateView(int layoutResId) {
        setContentView(View.inflate(this.getActivity(), layoutResId, null));
    }

    protected View findView(int id) {
        if (this.contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    public void addViewController(ViewController viewController) {
        controllerManager.getController().addChild(viewController);
    }

    public void addViewControllerAt(ViewController viewController, int gravity) {
        // Needs an attached activity; without one it logs and throws IllegalStateException without
        // adding anything.
        if (getActivity() == null) {
            logger.error("addViewController: can't perform add for haven't attach to activity!");
            throw new IllegalStateException("addViewController: can't perform add for haven't attach to activity!");
        }

        // The int goes to addChildWithTag as its second argument.
        controllerManager.addChildWithTag(viewController, gravity);
    }

}

package com.belnonex.roachcore;

import android.os.Bundle;

import com.tencent.belnonex.roach.RoachManager;

/**
 * Base class of an action whose lifecycle is managed by {@link RoachManager}.
 */
public abstract class ActionI {

    public static final String privDirKey = "privDirKey";

    /**
     * Set this action start work.
     *
     * @param param the start parameters
     */
    public abstract void onStart(Bundle param);

    /**
     * Clean the resource used by this action.
     */
    public abstract void clean();

    /**
     * Stop this action.
     */
    public abstract void onStop();

    /**
     * Finish this action: stop it and release it from the manager.
     */
    public void finish() {
        // onStop runs before the release, while the manager still holds this action. clean is not
        // called here.
        onStop();
        RoachManager.getInstance().releaseItem(this);
    }
}

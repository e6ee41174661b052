package com.tencent.wglogin.sso;

import android.app.Activity;
import android.content.Intent;

/**
 * Help user to authorize a passport
 */
public interface Authorizer {

    /**
     * Start authorizer, it will request passport accounts's permission
     *
     * @param context	the activate context
     */
    public void start(Activity context);

    /**
     * Called when the activity that launched by authorizer finished with result code
     * @param requestCode the request code
     * @param resultCode	 the result code
     * @param data data that comes from the result callback
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Gives KickOffLifecycleObserver an activity for registration and a kick-off handler.
 */
package com.tencent.wegame.core.kickoff

import android.app.Activity

interface KickOffRefresh{
    fun onKickOff();
    fun getActivity2():Activity;

    }

/*
 * Opens a screen that hosts the junk-file scan fragment and carries the caller's launch data into
 * it: start puts the LaunchData into the intent extra, and initContent later copies that same
 * "LaunchData" extra into the fragment's arguments before swapping the fragment into the content
 * stub.
 */
package com.tencent.bootuphelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tencent.bootuphelper.fragment.CleanFileFragment;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import app.resource.string.StringResources;
import app.resource.string.ViewIds;

public class CleanFileActivity extends AppBaseActivity {

    public static void start(Context context, LaunchData launchData){
        Intent intent = new Intent(context, CleanFileActivity.class);
        intent.putExtra("LaunchData", launchData);
        // A non-Activity context has no task of its own, so starting an activity from it requires
        // the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        super.initContent();

        setTitle(ResourceUtils.getString(StringResources.scan_junk_files));

        Fragment fragment = new CleanFileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LaunchData", getIntent().getSerializableExtra("LaunchData"));
        fragment.setArguments(bundle);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(ViewIds.content_view_stub, fragment);
        // Allowing state loss lets the transaction go through even if the activity's state was
        // already saved.
        tx.commitAllowingStateLoss();

    }

    protected boolean showBackButton() {
        return true;
    }
}

/*
 * Shows a full-width dialog pinned to the bottom of the window that guides the user to grant usage
 * access. It fills two text rows from string templates that take the app name. Its button hands
 * off to MemoryCleaner's openUsageAccessSettings and then dismisses the dialog. The views are
 * built in onCreate, so the content and the button listener exist only once the dialog has been
 * created.
 */
package com.tencent.bootuphelper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bootuphelper.logic.MemoryCleaner;
import com.tencent.wegame.core.appbase.AppDialog;
import com.tencent.wegame.core.util.WindowUtil;

import app.resource.string.LayoutIds;
import app.resource.string.StringResources;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import app.resource.string.ViewIds;

public class UsageAccessDialog extends AppDialog {
    /**
     * Used for the string lookups and passed on to the settings opener; when it is an Activity,
     * the opener can use its for-result path.
     */
    public Context context;

    public UsageAccessDialog(@NonNull Context context) {
        this(context, R.style.DialogTransparentNoTitle);
    }
    public UsageAccessDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    private void initViews(){
        // Inflating with a null parent leaves the root without layout params. The margin step
        // below reads those params, so setContentView must run before it.
        View layoutView = LayoutInflater.from(getContext()).inflate(LayoutIds.usage_access_dialog_layout,null);
        setContentView(layoutView);
        TextView textView = layoutView.findViewById(ViewIds.step1);
        // The step text is a format string whose argument is the app name, so both rows name the
        // app without repeating it in each resource.
        textView.setText(context.getString(StringResources.boost_auth_guide,context.getString(StringResources.app_name)));
        textView = layoutView.findViewById(ViewIds.step1_tips);
        textView.setText(context.getString(StringResources.boost_auth_off_tips,context.getString(StringResources.app_name)));
        // Margins are given in dp and converted to pixels for this screen: 16 on each side and 48
        // at the bottom.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutView.getLayoutParams();
        lp.leftMargin = WindowUtil.dpToPx(getContext(),16);
        lp.rightMargin = WindowUtil.dpToPx(getContext(),16);
        lp.bottomMargin = WindowUtil.dpToPx(getContext(),48);
        layoutView.setLayoutParams(lp);
        // The window spans the full width, wraps its height and sits at the bottom, so the margins
        // above inset the content from the edges.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(ViewIds.go_to_set_usage_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored context is passed on, so an Activity host gets the for-result route
                // inside openUsageAccessSettings.
                MemoryCleaner.getInstance().openUsageAccessSettings(context);
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window and content only exist after super.onCreate, so the views are built after it.
        initViews();
    }
}

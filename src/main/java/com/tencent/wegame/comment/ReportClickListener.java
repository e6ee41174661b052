/*
 * Handles the report button in the comment action dialog. Without a logged-in session it asks for
 * a forced login and continues through LoginCallback; otherwise it logs an event and calls
 * ensureLoggedInForReport. The dialog is dismissed in both cases.
 */
package com.tencent.wegame.comment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import app.service2.ServiceLocator;

class ReportClickListener implements View.OnClickListener {
    final CommentListFragment fragment;
    final Context context;
    final int position;
    final Dialog dialog;

    ReportClickListener(CommentListFragment fragment, Context context, int position, Dialog dialog) {
        this.fragment = fragment;
        this.context = context;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!ServiceLocator.getService(SessionServiceProtocol.class).isUserLoggedIn()) {
            ServiceLocator.getService(LoginServiceProtocol.class).askToForceLogin(this.context, new LoginCallback(this));
        } else {
            this.fragment.reportEvent("13001011");
            this.fragment.ensureLoggedInForReport(this.context, this.position);
        }
        // This runs right away on both branches, so in the login branch the dialog is already
        // closed before the login decision arrives.
        this.dialog.dismiss();
    }
}

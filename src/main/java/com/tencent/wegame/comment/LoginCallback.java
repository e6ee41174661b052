/*
 * After a forced login, resumes a report: on success it calls ensureLoggedInForReport with the
 * context and position held by the originating ReportClickListener, and on failure it does
 * nothing.
 */
package com.tencent.wegame.comment;

import com.tencent.wegame.service.business.ForceLoginCallback;

class LoginCallback implements ForceLoginCallback {
    final ReportClickListener listener;

    LoginCallback(ReportClickListener reportClickListener) {
        this.listener = reportClickListener;
    }

    @Override // com.tencent.wegame.service.business.ForceLoginCallback
    public void onDecision(boolean isLoginSuccessful) {
        if (isLoginSuccessful) {
            ReportClickListener reportListener = this.listener;
            reportListener.fragment.ensureLoggedInForReport(reportListener.context, reportListener.position);
        }
    }
}

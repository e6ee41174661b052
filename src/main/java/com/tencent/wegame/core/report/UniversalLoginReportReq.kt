/*
 * Declares no properties, so the request carries no fields of its own.
 */
package com.tencent.wegame.core.report

import android.support.annotation.Keep

@Keep
class UniversalLoginReportReq

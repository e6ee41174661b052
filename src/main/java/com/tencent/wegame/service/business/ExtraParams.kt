/*
 * Declares an empty marker type, passed as extra data to
 * MomentAdapterService.reportExposureWithExtra.
 */
package com.tencent.wegame.service.business

interface ExtraParams {
}

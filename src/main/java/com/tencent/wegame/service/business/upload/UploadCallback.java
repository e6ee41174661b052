/*
 * Upload listener: int progress, then a Result list on success, or on failure with a message.
 */
package com.tencent.wegame.service.business.upload;

import java.util.List;

public interface UploadCallback<Result> {

    void onProgress(int progress);

    void onSuccess(List<Result> result);

    void onFailure(List<Result> params, String msg);
}

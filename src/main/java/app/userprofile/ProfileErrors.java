/*
 * Adds the error that ProfileLoader reports when loading yields no profile.
 */
package app.userprofile;

import app.error.BaseError;
import app.error.ServerErrors;

public class ProfileErrors extends ServerErrors {

    public static final BaseError LOAD_FAILED = new BaseError(-30001, "USER_PROFILE_ERROR", "个人资料拉取失败");

}

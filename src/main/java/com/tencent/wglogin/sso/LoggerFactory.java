package com.tencent.wglogin.sso;

import app.log2.Logger;

/**
 * Create tag for Logger class.
 */
public class LoggerFactory {

    /**
     * Every tag shares the "Login-Sso" group with the module name as subtag.
     */
    public static Logger.TaggedLogger getLogger(String module) {
        return new Logger.TaggedLogger("Login-Sso", module);
    }
}

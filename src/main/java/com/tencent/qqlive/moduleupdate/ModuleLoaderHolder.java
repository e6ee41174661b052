/*
 * Hands out one shared ModuleLoader, created on the first getInstance call.
 */
package com.tencent.qqlive.moduleupdate;

public class ModuleLoaderHolder {

    private static ModuleLoader instance;
    
    /**
     * Synchronized so two threads making the first call at once cannot build two loaders.
     */
    public synchronized static ModuleLoader getInstance() {
        if (instance == null) {
            instance = new ModuleLoader();
        }
        return instance;
    }
}

/*
 * Stores the given controller class in a static field of BarcodeScanActivity and the given logger
 * in LogFacade's static field; a later call replaces the earlier value.
 */
package com.tencent.wegame.barcode;

import com.tencent.qbar.scan.BarcodeScanActivity;
import com.tencent.qbar.scan.ScanController;
import com.tencent.wegame.barcode.log.LogFacade;
import com.tencent.wegame.barcode.log.Logger;

public class BarcodeScanConfig {
    public static void setScanActivityClass(Class<? extends ScanController> controllerClass) {
        BarcodeScanActivity.controllerClass = controllerClass;
    }

    public static void setScanCallback(Logger fullLogger) {
        LogFacade.logger = fullLogger;
    }
}

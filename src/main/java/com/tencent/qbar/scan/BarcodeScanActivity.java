/*
 * Scan screen that hands its behaviour to a ScanController subclass chosen through the static
 * controllerClass. The base onCreate calls preOnCreate, which instantiates the controller and
 * applies its theme. It then calls initView, which inflates the controller's layout, attaches the
 * controller and records startTime. Decoded camera results arrive on the main thread in
 * onScanResult and go to the controller, as do pause, resume, start, stop and activity results. On
 * destroy the controller is told the scan ended empty only when no result arrived.
 */
package com.tencent.qbar.scan;

import android.content.Intent;

import com.tencent.wegame.barcode.log.LogFacade;

import java.util.List;

public class BarcodeScanActivity extends CameraScanActivity {
    /**
     * Set once any non-empty result arrives; onDestroy calls onScanFinished only while it is still
     * false.
     */
    private boolean hasResult = false;
    private ScanController controller;
    private long startTime;
    /**
     * Must be set before the activity launches, and newInstance needs an accessible no-argument
     * constructor. When it is null, controller stays null and preOnCreate finishes the activity.
     */
    public static Class<? extends ScanController> controllerClass;

    private int initDecoder() {
        int id = controller.getLayoutId();
        return id;
    }

    private boolean initCamera() {

        if (controller == null) {
            return false;
        }

        controller.attach(this);
        return true;
    }

    @Override
    protected void onScanResult(List<ScanResult> result, long decodeTime) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        controller.handleResult(result, ScanSource.camera);
        // Elapsed time is measured from the startTime set in initView; e.g. startTime 1000 and now
        // 3500 give 2500 ms.
        controller.onResult(result, System.currentTimeMillis() - startTime, decodeTime, ScanSource.camera);
        if (result.size()>0) {
            if (!hasResult) {
                hasResult = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller == null) {
            return;
        }
        if (!hasResult) {
            controller.onScanFinished(System.currentTimeMillis() - startTime);
        }
        controller.detach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    protected boolean initView() {

        int layoutId = initDecoder();
        setContentView(layoutId);
        if (!initCamera()) {
            finish();
            return false;
        }
        startTime = System.currentTimeMillis();
        controller.setScanStartTime(startTime);
        return true;
    }

    @Override
    protected boolean preOnCreate() {
        // Any exception here, including getThemeId on a controller that was never created, is
        // logged. The null check below then decides whether the activity continues.
        try {
            if (controllerClass != null) {
                controller = controllerClass.newInstance();
            }

            int theme = controller.getThemeId();
            if (theme != 0) {
                setTheme(theme);
            }
        } catch (Exception e) {
            LogFacade.error("BarcodeScanActivity", "preOnCreate exception");
            LogFacade.logException(e);
        }

        if (controller == null) {
            finish();
            return false;
        }
        return true;
    }
}

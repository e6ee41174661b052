/*
 * Drives the recording screen's controls: a torch toggle, a camera switch, a confirm button, and
 * two RecordControlPanel instances, one for portrait and one for landscape. bindViews must run
 * first, because the methods that touch controls dereference the fields it fills. Calls about
 * recording state go to both panels, so whichever panel is visible stays current.
 * setLandscapeLayout and setPortraitLayout choose which panel shows and adjust the right margins
 * of the navigation buttons and the confirm button.
 */
package com.tencent.wegame.videorecord.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.DimenRes;

public class RecordControls {
    private ImageView torchButton;
    private ImageView switchCameraButton;

    private Context context;
    private RecordControlPanel recordButton;
    private View confirmButton;
    private RecordControlPanel landscapeRecordButton;
    private View navRightButtons;

    public void bindViews(View view) {
        context = view.getContext();
        torchButton = (ImageView) view.findViewById(CloudPlayerIds.tcv_btn_torch);
        switchCameraButton = (ImageView) view.findViewById(CloudPlayerIds.tcv_btn_switch_camera);
        // Each panel wraps its own layout container; both exist at once, and only their visibility
        // changes with orientation.
        recordButton = new RecordControlPanel(view.findViewById(CloudPlayerIds.record_btn_layout));
        landscapeRecordButton = new RecordControlPanel(view.findViewById(CloudPlayerIds.landscape_record_btn_layout));
        confirmButton = view.findViewById(CloudPlayerIds.tcv_btn_confirm);
        // Confirm starts disabled and is switched on later through updateRecordLabel or
        // setConfirmEnabled.
        confirmButton.setEnabled(false);
        navRightButtons = view.findViewById(CloudPlayerIds.nav_right_buttons);
    }

    public void setTorchClickListener(View.OnClickListener listener) {
        torchButton.setOnClickListener(listener);
    }

    public void setRecordClickListener(View.OnClickListener listener) {
        // The same listener goes on both panels, so a tap starts or stops recording in either
        // orientation.
        recordButton.setRecordClickListener(listener);
        landscapeRecordButton.setRecordClickListener(listener);
    }

    public void setSwitchCameraClickListener(View.OnClickListener listener) {
        switchCameraButton.setOnClickListener(listener);
    }

    public void setBottomBarVisible(boolean visible) {
    }

    public void showRecordButtons() {
        // Calls reset on both panels; it is the counterpart of hideRecordButtons.
        recordButton.reset();
        landscapeRecordButton.reset();
    }

    public void hideRecordButtons() {
        // Puts both panels into their recording state through startRecording; this method changes
        // no visibility itself.
        recordButton.startRecording();
        landscapeRecordButton.startRecording();
    }

    public void setLandscapeLayout() {
        landscapeRecordButton.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the hidden panel keeps its space in the layout.
        recordButton.setVisibility(View.INVISIBLE);
        // Margins are written into the existing layout params in place. The change appears at the
        // next layout pass, since setLayoutParams is not called here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) navRightButtons.getLayoutParams();
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(
                DimenRes.landscape_navigation_bar_button_padding);
        ViewGroup.MarginLayoutParams confirmButtonLayoutParams = (ViewGroup.MarginLayoutParams) confirmButton.getLayoutParams();
        confirmButtonLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(
                DimenRes.landscape_next_btn_margin_right);
    }

    public void setPortraitLayout() {
        landscapeRecordButton.setVisibility(View.INVISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) navRightButtons.getLayoutParams();
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(
                DimenRes.navigation_bar_button_padding);
        ViewGroup.MarginLayoutParams confirmButtonLayoutParams = (ViewGroup.MarginLayoutParams) confirmButton.getLayoutParams();
        // Portrait clears the confirm margin that landscape set, so no landscape offset remains
        // after rotating back.
        confirmButtonLayoutParams.rightMargin = 0;
    }

    public void setTorchSelected(boolean on) {
        torchButton.setSelected(on);
    }

    public void onRecordStop() {

    }

    public void setRecordLabel(CharSequence label) {
        // Only the label text changes; the progress value is left as it is.
        recordButton.setProgressTime(label);
        landscapeRecordButton.setProgressTime(label);
    }

    public void setRecordTime(int progress) {
        // Sets the panels' maximum progress; the values later given to updateRecordLabel are
        // measured against it.
        recordButton.setMaxProgress(progress);
        landscapeRecordButton.setMaxProgress(progress);
    }

    /**
     * Updates progress and label on both panels and, in the same call, whether confirm can be
     * tapped.
     */
    public void updateRecordLabel(int progress, CharSequence label, boolean enable) {
        recordButton.setProgress(progress, label);
        landscapeRecordButton.setProgress(progress, label);
        confirmButton.setEnabled(enable);
    }

    public void setConfirmEnabled(Boolean enabled) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        confirmButton.setEnabled(enabled);
    }

    public void resetRecordButton() {
        // Both panels are set idle.
        recordButton.markIdle();
        landscapeRecordButton.markIdle();
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}

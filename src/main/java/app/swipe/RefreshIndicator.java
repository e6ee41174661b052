/*
 * Adapts a circular progress drawable to the SwipeWidget callbacks: pull shows the arrow and grows
 * the arc with progress, start switches to the spinning animation and stop halts it. The drawable
 * is created in the constructor and set as the view's image, and each method after that acts on
 * it.
 */
package app.swipe;

import android.content.Context;
import android.view.View;

/**
 * Circular progress indicator used as a {@link SwipeWidget}.
 */
public class RefreshIndicator extends CircleView implements SwipeWidget {

    private MaterialProgressDrawable progressDrawable;

    public RefreshIndicator(Context context, float progressDiameter, int backgroundColor) {
        super(context, backgroundColor, progressDiameter);
        initDrawable(backgroundColor);
    }

    private void initDrawable(int backgroundColor) {
        progressDrawable = new MaterialProgressDrawable(getContext(), this);
        progressDrawable.setBackgroundColor(backgroundColor);
        setImageDrawable(progressDrawable);
    }

    private void startSpinner() {
        progressDrawable.showArrow(false);
        progressDrawable.start();
    }

    @Override
    public void stop() {
        progressDrawable.stop();
    }

    /**
     * Overrides the view's method so only the drawable's background is recoloured.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        progressDrawable.setBackgroundColor(backgroundColor);
    }

    public void setColorSchemeColors(int... colorSchemeColors) {
        progressDrawable.setColorSchemeColors(colorSchemeColors);
    }

    @Override
    public void pull(float progress, float overProgress) {
        updateProgress(progress);
    }

    @Override
    public void start() {
        startSpinner();
    }

    private void updateProgress(float progress) {
        // Each pull stops any spin and shows the arrow again, and makes the view visible if it was
        // hidden.
        progressDrawable.stop();
        progressDrawable.showArrow(true);

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Modify the spinner's start and end angles

        float strokeStart = progress * .8f/*MAX_PROGRESS_ANGLE*/;
        // Trim end is progress times 0.8, capped at 0.8. Example: progress 0.5 gives 0.4, arrow
        // scale 0.5 and the dim alpha; progress 1 gives 0.8, a full arrow and full alpha.
        progressDrawable.setStartEndTrim(0f, Math.min(.8f /*MAX_PROGRESS_ANGLE*/, strokeStart));
        progressDrawable.setArrowScale(Math.min(1f, progress));
        if (progress < 1f) {// if has not reached progress completed
            progressDrawable.setAlpha(0x4c/*STARTING_PROGRESS_ALPHA*/);
        } else {
            progressDrawable.setAlpha(0xff/*MAX_ALPHA*/);
        }

        progressDrawable.setProgressRotation(progress);
    }
}

/*
 * Wraps a loading panel: a progress bar, a status line and a side line showing network delay.
 * attachView must run first. It finds the child views, sets the bar's range to 0–10000, and
 * creates the handler and the refresh runnable. setProgress animates the bar toward a percentage.
 * While the container is visible, the runnable rewrites both text lines every 500 ms from the
 * bar's current value and from NetworkSpeedTester. Once the container is hidden, the runnable
 * stops posting itself again.
 */
package com.tencent.gamelink.activities;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import cloud.game.sdk.ViewIds;
import com.tencent.gamelink.services.NetworkSpeedTester;

public class LoadingView {
    private Handler            handler;
    /**
     * Refresh job that reposts itself every 500 ms only while container is VISIBLE.
     */
    private Runnable           progressRunnable;
    /**
     * The one running bar animation. setProgress cancels it before starting a new one, so two
     * animations never fight over the bar.
     */
    private ObjectAnimator     progressAnimator;
    private ProgressBar        progressBar;
    private TextView           progressText;
    private TextView           progressLeftText;
    private ViewGroup          container;

    public void cancelAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * progress is a percentage scaled by 100 to fit the 10000 maximum. For example, 90 animates
     * from the current value to 9000 over 22000 ms with deceleration, while 100 goes to 10000 in
     * 1500 ms. It does nothing until attachView has found a progress bar.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                    progressBar.getProgress(), progress * 100);
            if (progress == 100)
                progressAnimator.setDuration(1500);
            else
                progressAnimator.setDuration(22000);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.start();

            // Each visible call posts one more refresh chain. Every chain ends on its own once the
            // container is hidden.
            if (container.getVisibility() == View.VISIBLE) {
                handler.postDelayed(progressRunnable, 500);
            }
        }
    }

    public void attachView(ViewGroup contain) {
        if (contain != null) {
            container = contain;
            // Starts hidden. The owner shows the panel through setContainerVisibility.
            container.setVisibility(View.GONE);

            progressBar = (ProgressBar) container.findViewById(ViewIds.link_progress_bar);
            progressText = (TextView) container.findViewById(ViewIds.link_progress_text);
            progressLeftText = (TextView) container.findViewById(ViewIds.link_progress_left_text);
            progressLeftText.setText("");
            // Uses a 0–10000 range instead of 0–100 so the animator moves in finer steps.
            // setProgress and the runnable scale by 100 in each direction.
            progressBar.setMax(10000);
        }

        // Created even when contain is null. In that case the views stay null, setProgress does
        // nothing, and the runnable's null check skips its work.
        handler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && progressText != null) {
                    // Turns the bar value back into a percentage with integer division, so a value
                    // of 4599 reads as 45.
                    int progress = progressBar.getProgress() / 100;
                    String strTips = "";

                    // Below 25 percent the first tip is shown and the delay line is cleared. From
                    // 25 up, the tip includes the percentage, and the side line shows either the
                    // measured delay in ms or a fallback text if the speed test has not finished.
                    if (progress < 25) {
                        if (progressLeftText != null) {
                            progressLeftText.setText("");
                        }
                        strTips = "\u6b63\u5728\u8fdb\u884c\u7f51\u7edc\u6d4b\u901f...";
                    } else {
                        strTips = "\u6b63\u5728\u542f\u52a8\u6e38\u620f " + progress + "%";
                        boolean finished = NetworkSpeedTester.getInstance().isFinished();
                        int delay = NetworkSpeedTester.getInstance().getDelay();
                        if (progressLeftText != null) {
                            String delayTipsText = "";
                            if (finished) {
                                delayTipsText = "\u5f53\u524d\u7f51\u7edc\u5ef6\u8fdf\uff1a" + delay + "ms";
                            } else {
                                delayTipsText = "\u7f51\u7edc\u6d4b\u901f\u51fa\u73b0\u5f02\u5e38";
                            }
                            progressLeftText.setText(delayTipsText);
                        }
                    }
                    progressText.setText(strTips);
                    // 直到ProgressBar有隐藏才会停止动画
                    if (container.getVisibility() == View.VISIBLE) {
                        handler.postDelayed(progressRunnable, 500);
                    }
                }
            }
        };
    }

    /**
     * The way the owner shows or hides the panel. Hiding it also stops the next refresh from being
     * reposted. It does nothing before attachView.
     */
    public void setContainerVisibility(int visibility) {
        if (container != null) {
            container.setVisibility(visibility);
        }
    }
}

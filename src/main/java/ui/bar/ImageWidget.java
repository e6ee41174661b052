/*
 * Image widget that creates an ImageView scaled CENTER_INSIDE and applies its stored image
 * resource when the view is created.
 */
package ui.bar;

import android.content.Context;
import android.widget.ImageView;

public class ImageWidget extends BaseWidget<ImageView> {
    private int imageRes;
    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
        // Before createView the resource is only stored, and applyAttributes applies it later.
        if (getView() != null) {
            getView().setImageResource(getImageRes());
        }
    }

    @Override
    protected ImageView newView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return view;
    }

    @Override
    protected void applyAttributes(ImageView view) {
        super.applyAttributes(view);

        if (getImageRes() != 0) {
            view.setImageResource(getImageRes());
        }
    }

    /**
     * Padding is not stored, so calling this before the view exists has no effect.
     */
    public void setPadding2(int left, int top, int right, int bottom) {
        if (getView() != null) {
            getView().setPadding( left, top, right, bottom);
        }
    }
}

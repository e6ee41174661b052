/*
 * Moves views between parents: addTo puts a view into a container, replaceWith swaps a view into
 * another's slot, and attachTo chooses between them by whether the target has a parent. Every
 * insertion first detaches the view from its old parent, since a view can have only one.
 */
package app.device2;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void setVisible(View inside, boolean visibility) {
        inside.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public static void addTo(View current, View parent) {
        addTo(current, parent, null);
    }

    public static void replaceWith(View nv, View ov) {
        replaceWith(nv, ov, null);
    }

    public static void attachTo(View nv, View ov) {
        attachTo(nv, ov, null);
    }

    public static void addTo(View current, View parent, ViewGroup.LayoutParams lp) {
        // Returns early when the view already sits in parent; parent must be a ViewGroup for the
        // cast below.
        if (current == parent || current.getParent() == parent) return;

        ViewGroup vg = (ViewGroup) parent;
        removeFromParent(current);

        if (lp != null) {
            current.setLayoutParams(lp);
        }
        vg.addView(current);
    }

    public static void replaceWith(View nv, View ov, ViewGroup.LayoutParams lp) {
        if (ov == nv) return;
        if (lp == null && nv.getLayoutParams() == null) {
            ViewGroup.LayoutParams layoutParams = ov.getLayoutParams();
            // ov's params are borrowed only when no lp is given and nv has none of its own.
            if (layoutParams != null) nv.setLayoutParams(layoutParams);
        }
        // An id-less nv takes ov's id so that lookups by id find the replacement; nv's own id stays.
        if (nv.getId() == View.NO_ID) nv.setId(ov.getId());
        ViewGroup vg = (ViewGroup) ov.getParent();

        // Reinserting at ov's index keeps the sibling order; ov must already have a parent.
        int index = vg.indexOfChild(ov);
        vg.removeView(ov);
        removeFromParent(nv);

        if (lp == null) {
            vg.addView(nv, index);
        } else {
            vg.addView(nv, index, lp);
        }
    }

    public static void attachTo(View nv, View ov, ViewGroup.LayoutParams lp) {
        // A parentless ov is treated as the container for nv; otherwise nv takes ov's place.
        if (ov.getParent() == null) {
            addTo(nv, ov, lp);
        } else {
            replaceWith(nv, ov, lp);
        }
    }

    public static void removeFromParent(View current) {
        if (current.getParent() != null) {
            ViewGroup vg = (ViewGroup) current.getParent();
            vg.removeView(current);
        }
    }
}

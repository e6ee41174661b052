/*
 * Integer geometry helpers for the controller views: Euclidean lengths and distances truncated
 * toward zero, and a dp-to-pixel conversion that rounds to the nearest pixel.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Point;

public class GeometryUtils {

    public static int vectorLength(int x, int y) {
        // The int cast truncates, so (3,4) gives 5 but (1,1) gives 1 since the root is about 1.41;
        // the squares are summed in int arithmetic.
        int length = (int) Math.sqrt(x * x + y * y);
        return length;
    }

    public static int pointDistance(int x1, int y1, int x2, int y2) {
        int vx = x2 - x1;
        int vy = y2 - y1;
        return vectorLength(vx, vy);
    }

    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (value * scale + 0.5f);
    }

    public static int pointDistance(Point p1, Point p2) {
        int vx = p2.x - p1.x;
        int vy = p2.y - p1.y;
        return vectorLength(vx, vy);
    }

}

/*
 * Builds QuadCoords in 0..1 image space with y growing downward, ready for
 * QuadTargetAttribute.setSourceCoords: either from a layout rectangle's edges or as the full unit
 * square.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKRectLayoutF;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.QuadTargetAttribute.QuadCoords;

public class TexCoordFactory {
    
    /**
     * Each corner pairs one horizontal and one vertical edge of layout, and a null layout yields
     * identity(). Example: left 0, right 0.5, top 0, bottom 1 gives the left half, which toNdc
     * maps to x from -1 to 0.
     */
    public static QuadCoords fromRect(TVKRectLayoutF layout) {
        
        if (layout == null) {
            return TexCoordFactory.identity();
        }
        
        QuadCoords coords = new QuadCoords();
        
        coords.topRight.x = layout.right;
        coords.topRight.y = layout.top;
        
        coords.topLeft.x = layout.left;
        coords.topLeft.y = layout.top;
        
        coords.bottomRight.x = layout.right;
        coords.bottomRight.y = layout.bottom;
        
        coords.bottomLeft.x = layout.left;
        coords.bottomLeft.y = layout.bottom;
        
        return coords;
    }
    
    public static QuadCoords identity() {
        
        QuadCoords coords = new QuadCoords();
        
        coords.topRight.x = 1;
        coords.topRight.y = 0;
        
        coords.topLeft.x = 0;
        coords.topLeft.y = 0;
        
        coords.bottomRight.x = 1;
        coords.bottomRight.y = 1;
        
        coords.bottomLeft.x = 0;
        coords.bottomLeft.y = 1;
        
        return coords;
    }
}

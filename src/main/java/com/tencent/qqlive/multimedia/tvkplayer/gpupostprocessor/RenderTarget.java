/*
 * Holds one render target's attribute with a small state machine around it. setAttribute is
 * accepted only while the state is PREPARING; it runs the attribute's apply() and moves to READY,
 * after which getProgram hands out the mesh that attribute built. reset() returns the state to
 * PREPARING so that a new attribute can be set.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters.FilterType;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.MeshData;

public class RenderTarget {
   
    public enum TargetType {
        VIDEO_TARGET, BITMAP_TARGTE
    };
        
    public enum TargetState {
        TARGTE_STATE_PREPARING, TARGTE_STATE_READY, TARGTE_STATE_RENDERING
    };
    
     
    private RenderTargetAttribute attribute; 
    private TargetState state = TargetState.TARGTE_STATE_PREPARING;
    private boolean ready = false;
    /**
     * Shared across all instances and incremented by each constructor call.
     */
    private static int instanceCount = 0;  
    private TargetType targetType = TargetType.VIDEO_TARGET;
    private Bitmap bitmap = null;
   
    private FilterType filterType;
    
    public RenderTarget(){
        instanceCount ++;
        filterType = FilterType.NONE;
        state = TargetState.TARGTE_STATE_PREPARING;  
        targetType = TargetType.VIDEO_TARGET;
    }

    /**
     * attrib must be non-null, since apply() is called on it at once. Calling again while READY
     * only logs a warning and keeps the old attribute.
     */
    public void setAttribute(Context context, RenderTargetAttribute attrib){
       
          if(this.state != TargetState.TARGTE_STATE_PREPARING){
              TVKLog.w( "MediaPlayerMgr[RenderTarget.java]", "Target cannot be changed for now, target state: " + this.state);                 
              return;
          }
          
          this.attribute = attrib;  
          
          attribute.apply();
          state = TargetState.TARGTE_STATE_READY;
          ready = true;
    }
    
    public TargetType getTargetType(){
        return targetType;
    }  
    
    /**
     * setAttribute must have succeeded first, otherwise attribute is null and this throws; the
     * result can still be null if apply() built no mesh.
     */
    public final MeshData getProgram(){
        return attribute.getProgram();
    } 
    
    public Bitmap getBitmap(){
        return bitmap;
    }
    
    /**
     * Only the state changes: the attribute, its program and the ready flag stay as they were
     * until the next setAttribute.
     */
    public void reset(){
        this.state = TargetState.TARGTE_STATE_PREPARING;
    } 
    
    public void setFilterType(FilterType filterType){
        this.filterType = filterType;
    }
}

/*
 * Base for what a RenderTarget draws into: a subclass builds the shared program mesh in apply(),
 * and RenderTarget reads it back through getProgram().
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.MeshData;

public abstract class RenderTargetAttribute {

    public enum TargetType {
        NONE(0), QUADTARGET(1);
        private final int value;

        private TargetType(int value) {
            this.value = value;
        }    
    };
    protected MeshData program;
    protected TargetType targetType;
    
    /**
     * Package-private, so subclasses must live in this package.
     */
    RenderTargetAttribute() {        
    }
    
    protected final MeshData getProgram(){
        return program;
    }
    
    public abstract void apply();
        
}

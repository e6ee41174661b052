/*
 * Holds the geometry for a draw: vertex and texture-coordinate buffers stored per integer slot,
 * plus one index buffer and its index count. Slots are keys in SparseArray maps, so any int works,
 * and setting a slot again replaces its buffer.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh;

import android.util.SparseArray;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MeshData {
    public int getIndexCount() {
        return indexCount;
    }

    /**
     * Returns null for a slot that was never set.
     */
    public FloatBuffer getVertexBuffer(int i) {
        return vertexBuffers.get(i);
    }

    public FloatBuffer getTexCoordBuffer(int i) {
        return texCoordBuffers.get(i);
    }

    public void setIndexCount(int indexCount){
        this.indexCount = indexCount;
    }

    public void setTexCoordBuffer(int which, FloatBuffer texCoordBuffer){
        this.texCoordBuffers.put(which, texCoordBuffer);
    }

    public void setVertexBuffer(int which, FloatBuffer vertexBuffer){
        this.vertexBuffers.put(which, vertexBuffer);
    }

    /**
     * This is only the initial capacity; the arrays grow if more slots are set.
     */
    private SparseArray<FloatBuffer> vertexBuffers = new SparseArray<FloatBuffer>(2);
    private SparseArray<FloatBuffer> texCoordBuffers = new SparseArray<FloatBuffer>(2);
    /**
     * Stored apart from the index buffer, so callers must keep it in step with that buffer.
     */
    private int indexCount;
    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public void setIndexBuffer(ShortBuffer indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    private ShortBuffer indexBuffer;
}

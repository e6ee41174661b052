/*
 * Turns a quad given in 0..1 image coordinates, with y growing downward, into an indexed OpenGL
 * mesh. setSourceCoords stores the corners, derives a vertically mirrored copy and converts both
 * to clip space. apply() then picks the normal or mirrored set, selects the matching texture
 * coordinates and has bindQuad fill a fresh DefaultMeshData with vertex, texture-coordinate and
 * index buffers. apply() produces nothing until setSourceCoords has run, and the chosen texture
 * coordinates reach bindQuad through a static field, so that field must be set before bindQuad is
 * called.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import android.graphics.PointF;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.DefaultMeshData;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.MeshData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadTargetAttribute extends RenderTargetAttribute {
    /**
     * Corners in these vertex arrays run top-right, top-left, bottom-left, bottom-right, the same
     * order bindQuad writes and drawIndices relies on.
     */
    private static final float[] fullQuadVertices = new float[] { 1.0f, 1.0f,  // 右上
            -1.0f, 1.0f,  // 左上
            -1.0f, -1.0f,  // 左下
            1.0f, -1.0f }; // 右下
    private static final float[] leftHalfVertices = new float[] { 0.0f, 1.0f,  // 右上
            -1.0f, 1.0f,  // 左上
            -1.0f, -1.0f,  // 左下
            0.0f, -1.0f }; // 右下

    private static final float[] rightHalfVertices = new float[] { 1.0f, 1.0f,  // 右上
            0.0f, 1.0f,  // 左上
            0.0f, -1.0f,  // 左下
            1.0f, -1.0f }; // 右下

    /**
     * Shared by all instances: apply() sets it just before bindQuad reads it, so the choice of
     * normal or flipped texture coordinates travels through this static field.
     */
    private static float[] texCoords;

    /**
     * Texture v is 1 at the top corners and 0 at the bottom; texCoordsFlipped swaps these, so
     * sampling with it turns the image upside down relative to this set.
     */
    private static final float[] texCoordsNormal = new float[] { 1.0f, 1.0f, // 右上
            0.0f, 1.0f, // 左上
            0.0f, 0.0f, // 左下
            1.0f, 0.0f }; // 右下

    private static final float[] texCoordsFlipped = new float[] { 1.0f, 0.0f, // 右上
            0.0f, 0.0f, // 左上
            0.0f, 1.0f, // 左下
            1.0f, 1.0f }; // 右下

    /**
     * Two triangles over the four corners: 0-1-2 is top-right, top-left, bottom-left and 0-2-3 is
     * top-right, bottom-left, bottom-right, which together cover the quad.
     */
    private static final short drawIndices[] = { 0, 1, 2, 0, 2, 3 };

    /**
     * Held by reference, so passing the same object again counts as unchanged even if its points
     * were edited in between.
     */
    private QuadCoords sourceCoords;
    private boolean coordsReady = false;

    /**
     * Chooses in apply() between the normalized source corners with texCoordsNormal and the
     * normalized mirrored corners with texCoordsFlipped.
     */
    private boolean normalOrientation = true; // 是否为正常方向
    private QuadCoords flippedSourceCoords;

    /**
     * Clip-space versions of the mirrored and the plain source corners, filled by setSourceCoords
     * and read by apply().
     */
    private QuadCoords normalizedFlippedCoords;
    private QuadCoords normalizedCoords;

    /**
     * No coordinates are set yet, so apply() does nothing until setSourceCoords is called.
     */
    public QuadTargetAttribute() {
        targetType = RenderTargetAttribute.TargetType.QUADTARGET;
    }

    /**
     * Mirrors the quad vertically inside 0..1: each corner keeps its x but takes 1 minus the y of
     * the opposite corner on the same side, so the top and bottom edges swap. Example: top-left
     * (0.1, 0.2) and bottom-left (0.1, 0.9) give flipped top-left (0.1, 0.1) and bottom-left (0.1,
     * 0.8).
     */
    private void computeFlipped(QuadCoords src) {
        flippedSourceCoords = new QuadCoords();
        flippedSourceCoords.topLeft = new PointF(src.topLeft.x, 1 - src.bottomLeft.y);
        flippedSourceCoords.topRight = new PointF(src.topRight.x, 1 - src.bottomRight.y);
        flippedSourceCoords.bottomLeft = new PointF(src.bottomLeft.x, 1 - src.topLeft.y);
        flippedSourceCoords.bottomRight = new PointF(src.bottomRight.x, 1 - src.topRight.y);
    }

    /**
     * Passing coords equal to the stored ones keeps coordsReady set and returns. The following
     * apply() then builds program from the coords already computed.
     */
    public void setSourceCoords(QuadCoords coords) {

        // coords must not be null: isSameAs reports null as different, and computeFlipped then
        // dereferences it. Points are compared exactly, so any tiny float difference forces a full
        // recompute.
        if (sourceCoords != null) {
            if (sourceCoords.isSameAs(coords)) {
                coordsReady = true;
                return;
            }
        }

        // The mirrored corners must exist before the normalization below, which reads
        // flippedSourceCoords.
        sourceCoords = coords;
        computeFlipped(sourceCoords);

        // 归一化到OpenGL坐标系
        normalizedCoords = new QuadCoords();

        normalizedCoords.topLeft = toNdc(sourceCoords.topLeft);
        normalizedCoords.topRight = toNdc(sourceCoords.topRight);

        normalizedCoords.bottomLeft = toNdc(sourceCoords.bottomLeft);
        normalizedCoords.bottomRight = toNdc(sourceCoords.bottomRight);

        normalizedFlippedCoords = new QuadCoords();

        normalizedFlippedCoords.topLeft = toNdc(flippedSourceCoords.topLeft);
        normalizedFlippedCoords.topRight = toNdc(flippedSourceCoords.topRight);
        normalizedFlippedCoords.bottomLeft = toNdc(flippedSourceCoords.bottomLeft);
        normalizedFlippedCoords.bottomRight = toNdc(flippedSourceCoords.bottomRight);

        coordsReady = true;
    }

    /**
     * Maps 0..1 image coordinates with y downward into OpenGL clip space -1..1 with y upward.
     * Examples: (0, 0) becomes (-1, 1), (1, 1) becomes (1, -1), and (0.25, 0.5) becomes (-0.5, 0).
     */
    private PointF toNdc(PointF src) {
        return new PointF(src.x * 2 - 1, 1 - src.y * 2);
    }

    @Override
    public void apply() {
        // A fresh mesh is built only once coordinates have arrived. Otherwise program keeps its
        // earlier value, which may be null.
        if (coordsReady) {
            // Every call replaces program with a new mesh and new direct buffers instead of
            // updating the previous one.
            program = new DefaultMeshData();

            // texCoords must be assigned before bindQuad runs, because bindQuad reads the static
            // field to build its buffer.
            if (normalOrientation) {
                texCoords = texCoordsNormal;
                bindQuad(program, normalizedCoords);
            } else {
                texCoords = texCoordsFlipped;
                bindQuad(program, normalizedFlippedCoords);
            }

        }
    }

    /**
     * Writes the clip-space corners in top-right, top-left, bottom-left, bottom-right order to
     * match texCoords and drawIndices; all four corners of coords and texCoords must be non-null.
     */
    private static void bindQuad(MeshData program, QuadCoords coords) {

        float[] vertices = new float[8];

        vertices[0] = coords.topRight.x;
        vertices[1] = coords.topRight.y;

        vertices[2] = coords.topLeft.x;
        vertices[3] = coords.topLeft.y;

        vertices[4] = coords.bottomLeft.x;
        vertices[5] = coords.bottomLeft.y;

        vertices[6] = coords.bottomRight.x;
        vertices[7] = coords.bottomRight.y;

        // Direct buffers in native byte order, as OpenGL ES calls expect; at 4 bytes per float the
        // 8 coordinates take 32 bytes. Three buffers with identical content go to vertex slots 0,
        // 1 and 2.
        FloatBuffer vertexBuffer0 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(vertices);
        // put() leaves the position at the end, so rewinding to 0 is needed for a reader to start
        // at the first value rather than find nothing left.
        vertexBuffer0.position(0);
        FloatBuffer vertexBuffer1 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(vertices);
        vertexBuffer1.position(0);
        FloatBuffer vertexBuffer2 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(vertices);
        vertexBuffer2.position(0);
        // Indices take 2 bytes each, so the six shorts need 12 bytes.
        ShortBuffer drawListBuffer = ByteBuffer.allocateDirect(drawIndices.length * 2).order(ByteOrder.nativeOrder())
                .asShortBuffer().put(drawIndices);
        drawListBuffer.position(0);
        FloatBuffer texCoordsBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(texCoords);
        texCoordsBuffer.position(0);
        program.setVertexBuffer(0, vertexBuffer0);
        program.setVertexBuffer(1, vertexBuffer1);
        program.setVertexBuffer(2, vertexBuffer2);
        // One buffer object fills all three texture-coordinate slots, so they share its position.
        program.setTexCoordBuffer(0, texCoordsBuffer);
        program.setTexCoordBuffer(1, texCoordsBuffer);
        program.setTexCoordBuffer(2, texCoordsBuffer);
        program.setIndexBuffer(drawListBuffer);
        // Six indices, that is two triangles of three.
        int indexcount = drawIndices.length;
        program.setIndexCount(indexcount);
    }

    /**
     * Four corners of a quad, each starting at (0, 0); isSameAs expects all four to be non-null in
     * both objects.
     */
    public static class QuadCoords {
        public PointF topRight = new PointF();
        public PointF topLeft = new PointF();

        public PointF bottomLeft = new PointF();
        public PointF bottomRight = new PointF();

        /**
         * Returns true for the same object and false for null; otherwise true only when every
         * corner matches through PointF.equals.
         */
        public boolean isSameAs(QuadCoords src) {
            if (src == this)
                return true;

            if (null == src)
                return false;
            boolean sameRight = src.topRight.equals(this.topRight);
            boolean sameLeft = src.topLeft.equals(this.topLeft);

            boolean sameBottomLeft = src.bottomLeft.equals(this.bottomLeft);
            boolean sameBottomRight = src.bottomRight.equals(this.bottomRight);

            return sameRight && sameLeft && sameBottomLeft && sameBottomRight;
        }
    }
}

/*
 * Builds a UV sphere of radius 18 from 76 rows by 151 columns of vertices. It draws the sphere
 * with an external OES texture that it creates itself and passes to the TextureListener. The
 * constructor builds the geometry, creates the shader program, then calls createTexture, which on
 * its first call initializes the program, generates and configures the texture and reports its
 * name. onDraw binds the position and texture-coordinate buffers each frame, updates uniforms from
 * the canvas, binds the texture on unit 0 and draws the index array as triangles.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.sphere;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;
import com.tencent.qqlive.multimedia.tvkplayer.vr.render.VrVideoRender.TextureListener;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.Canvas2;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VrSphereTexture implements VrRenderer{
    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;
    ShortBuffer indexBuffer;


    /**
     * Holds the texture name from glGenTextures; onDraw binds it on the external OES target.
     */
    private int shaderProgramId;
    /**
     * Makes createTexture generate and announce a texture only once per instance.
     */
    private boolean initialized = false;
    private ShaderProgram shaderProgram;
    private TextureListener listener;
    private int indexCount;


    /**
     * Runs GL calls through createTexture, so it needs a current GL context on the calling thread;
     * listener may be null.
     */
    public VrSphereTexture(float scale , TextureListener listener, ViewType viewType){
        TVKLog.log("MediaPlayerMgr[VRTextureSphereFAST.java]", "TVKVrTextureSphere Construct, " + listener +"View type:" +viewType);
        // init vertexs
        this.listener = listener;
        // 75 by 150 cells give 76 * 151 = 11476 vertices, within the unsigned short range used for
        // indices.
        buildSphere(18.0F, 75, 150);

        initialized = false;

        //init shader
        shaderProgram = new ShaderProgram(0);

        createTexture();
    }

    /**
     * External OES textures allow only GL_NEAREST or GL_LINEAR filtering without mipmaps, so the
     * filters are set from those two.
     */
    public void createTexture() {

        if (initialized) {
            return;
        }

        initialized = true;
        shaderProgram.init(TVKCommParams.getApplicationContext());

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        this.shaderProgramId = textures[0];

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.shaderProgramId);
        checkGlError("glBindTexture");

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("glTexParameterf");

        // With a null listener the texture is still created, but its name is reported to nobody.
        if (listener != null) {
            listener.onTextureCreated(shaderProgramId);
        }

    }

    /**
     * Reads one pending error from glGetError, logs its label with op and returns the text; it
     * neither throws nor stops drawing.
     */
    private String checkGlError(String op) {
        String ret = "";
        int error = GLES20.glGetError();
        switch (error) {
            case GLES20.GL_NO_ERROR:
                ret = "Render No ERROR in ";
                break;
            case GLES20.GL_INVALID_ENUM:
                ret = "Render ERROR INVALID_ENUM in ";
                break;
            case GLES20.GL_INVALID_VALUE:
                ret = "Render ERROR INVALID_VALUE in ";
                break;
            case GLES20.GL_INVALID_OPERATION:
                ret = "Render ERROR INVALID_OPERATION in ";
                break;
            case GLES20.GL_OUT_OF_MEMORY:
                ret = "Render ERROR OUT_OF_MEMORY in ";
                break;
            default:
                ret = "Unknown ERROR in ";
                break;
        }
        TVKLog.log("MediaPlayerMgr[VRTextureSphereFAST.java]", ret + op);
        return ret + op;
    }


    /**
     * Unlike VrSphereMesh.draw, this does not check for a valid texture, and renderWayType picks
     * no alternate coordinates.
     */
    @Override
    public void onDraw(Canvas2 canvas, int w, int h, int renderWayType){

        canvas.setViewport(w, h);
        shaderProgram.use();

        // setup mPosition
        int mPosition = shaderProgram.getPositionHandle();
        // Three tightly packed floats per vertex, read from position 0, where buildSphere left the
        // buffer.
        GLES20.glVertexAttribPointer(mPosition, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPosition);

        // setup mTexCoord
        int mTexCoord = shaderProgram.getTexCoordHandle();
        GLES20.glVertexAttribPointer(mTexCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoord);

        canvas.updateUniforms(shaderProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Rebinds the texture on unit 0 each frame, on the same external target that createTexture
        // configured.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.shaderProgramId);
        checkGlError("glBindTexture  OES");

        // Indices are read as unsigned shorts from indexBuffer's current position.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }


    /**
     * Left empty; onDraw receives the viewport size on every call instead.
     */
    @Override
    public void onSizeChanged(int width, int height) {
    	
    }


    /**
     * Uses the same grid as VrSphereMesh: row pp sets the angle from the top pole over 0..pi and
     * column mm the angle around the vertical axis over 0..2pi. The last column repeats the first
     * column's positions with u = 1.
     */
    private void buildSphere(float radio, int totalLongitudes, int totalParallels) {
        float latitude;
        float longitude;
        int i,j;
        // build position and uv
        float longitudeRatio = 1.f/(float)totalLongitudes;
        float parallelRatio  = 1.f/(float)totalParallels;

        i = totalLongitudes + 1;
        j = totalParallels + 1;
        float latitudeVertexTable[] = new float[i*j*3];
        float uvTable[] = new float[i*j*2];

        int index2D = 0;
        int index3D = 0;
        for (short pp = 0 ; pp < totalLongitudes + 1; pp++) {
            for (short mm = 0 ; mm < totalParallels + 1; mm++) {
                latitude = ((float) Math.PI * 2.0f) * (float) mm * parallelRatio;
                longitude = (float) Math.PI * (float) pp * longitudeRatio;
                double pRatio = Math.sin(longitude);
                double zScaleRatio = Math.cos(latitude);
                // Equals cos(longitude) times radius later; pp = 75 gives longitude pi, so the
                // vertex lands at y = -18, the bottom pole.
                float yScaleRatio = (float) -Math.sin(longitude + (float) -Math.PI / 2.0f);
                float xScaleRatio = (float) (Math.sin(latitude) * Math.sin(longitude));
                // u = mm / 150 and v = pp / 75; for example, mm = 75 gives u = 0.5, halfway around
                // the sphere.
                uvTable[index2D] = (float) (((float)mm * parallelRatio));
                index2D++;
                uvTable[index2D] = (float) (float)pp * longitudeRatio;
                index2D++;
                latitudeVertexTable[index3D++] = (float) (pRatio * zScaleRatio) * radio;
                latitudeVertexTable[index3D++] = yScaleRatio * radio;
                latitudeVertexTable[index3D++] = xScaleRatio * radio;
            }
        }

        // build triangle indices
        index3D = 0;

        float indexNew;
        short indexTable[] = new short[i*j*6];
        // Each cell writes (a, b, a + 1) and (a + 1, b, b + 1), where a = pp * 151 + mm and b = a
        // + 151 is the vertex one row below.
        for (short pp = 0 ; pp < totalLongitudes ; pp++) {
            for (short mm = 0 ; mm < totalParallels; mm++) {
                // draw indices array
                indexTable[index3D++] = (short)(pp*(totalParallels + 1)+mm);
                // matching vertex in the next row
                indexNew = (pp+1)*(totalParallels + 1)+mm;
                indexTable[index3D++] = (short)(indexNew);
                indexTable[index3D++] = (short)(pp*(totalParallels + 1)+mm+1);
                indexTable[index3D++] = (short)(pp*(totalParallels + 1)+mm+1);
                indexTable[index3D++] = (short)(indexNew);
                indexTable[index3D++] = (short)(indexNew+1);
            }
        }

        // convert coordinates to OpenGL ES vertex array
        ByteBuffer vbb = ByteBuffer.allocateDirect(latitudeVertexTable.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(latitudeVertexTable);
        vertexBuffer.position(0);

        ByteBuffer vbb2 = ByteBuffer.allocateDirect(uvTable.length * 4);
        vbb2.order(ByteOrder.nativeOrder());
        textureBuffer = vbb2.asFloatBuffer();
        textureBuffer.put(uvTable);
        textureBuffer.position(0);


        // convert indices to OpenGL ES index array
        ByteBuffer dlb = ByteBuffer.allocateDirect(indexTable.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(indexTable);
        indexBuffer.position(0);

        // The element count that onDraw passes to glDrawElements.
        indexCount = indexTable.length;
    }

}

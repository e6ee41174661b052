/*
 * Builds a UV sphere of radius 18 from 61 by 61 vertices and stores it once in direct buffers. It
 * draws the sphere with a static 2D texture loaded from a file named in the view type's config.
 * The constructor runs buildSphere, creates the shader program, then calls loadTexture, which
 * initializes the program and loads the texture only on its first call. Each draw binds the
 * position and texture-coordinate buffers, updates uniforms through the canvas, binds the texture
 * on unit 0 and issues one indexed triangle draw. Drawing is skipped while the texture id is not
 * positive.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vr.sphere;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;
import com.tencent.qqlive.multimedia.tvkplayer.vr.render.VrVideoRender.TextureListener;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.Canvas2;
import com.tencent.qqlive.multimedia.tvkplayer.vr.gl.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VrSphereMesh {
    /**
     * Tightly packed x, y, z floats per vertex, in rows running from the top pole (y = radius) to
     * the bottom pole (y = -radius).
     */
    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;
    /**
     * Texture coordinates bound instead of textureBuffer when draw receives renderWayType 1.
     */
    FloatBuffer flippedTextureBuffer;
    /**
     * Two triangles per grid cell, six shorts each; 60 by 60 cells give 21600 indices, referring
     * to vertices 0 to 3720.
     */
    ShortBuffer indexBuffer;


    /**
     * GL texture name returned by MapUtils.loadTexture; draw treats 0 or below as not loaded.
     */
    private int textureId;
    /**
     * Set before loading begins, so loadTexture runs its body at most once even if the load fails.
     */
    private boolean initialized = false;
    private ShaderProgram shaderProgram;
    private int indexCount;

    private ViewType viewType;

    /**
     * loadTexture issues GL calls at once, so this must run on a thread with a current GL context.
     */
    public VrSphereMesh(float scale , TextureListener listener, ViewType viewType){
        TVKLog.log("MediaPlayerMgr[VRTextureSphereFAST.java]", "TVKVrTextureSphere Construct, " + listener +"View type:" +viewType);
        // init vertexs
        buildSphere(18.0F, 60, 60);

        initialized = false;
        this.viewType =viewType;

        //init shader
        shaderProgram = new ShaderProgram(1);

        loadTexture();
    }



    public void loadTexture(){

        if (initialized) {
            return;
        }

        initialized = true;

        shaderProgram.init(TVKCommParams.getApplicationContext());

        // The cast requires the FILE_NAME config entry to be a String (or null); any other type
        // throws ClassCastException.
        this.textureId = MapUtils.loadTexture(TVKCommParams.getApplicationContext(), (String)viewType.getConfig().getParams().get("FILE_NAME"));


    }


    /**
     * Reads one error flag from glGetError, maps it to a label, logs it with op and returns the
     * same text. Because it runs after binding, it also reports an error left by any earlier GL
     * call.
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

    public void draw(Canvas2 canvas,int w,int h,int renderWayType){

        // nothing to draw until the texture has been loaded
        if(this.textureId <= 0){
            return;
        }

        canvas.setViewport(w, h);
        shaderProgram.use();

        // setup mPosition
        int offset = 0;
        int mPosition = shaderProgram.getPositionHandle();
        // Stride 0 means tightly packed; GL reads from the buffer's current position, which
        // buildSphere left at 0.
        GLES20.glVertexAttribPointer(mPosition, 3, GLES20.GL_FLOAT, false, offset, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPosition);

        // setup mTexCoord
        int mTexCoord = shaderProgram.getTexCoordHandle();
        // renderWayType 1 selects the alternate coordinate set; every other value uses
        // textureBuffer.
        if(1 == renderWayType) {
            GLES20.glVertexAttribPointer(mTexCoord, 2, GLES20.GL_FLOAT, false, offset, flippedTextureBuffer);
        }
        else{
            GLES20.glVertexAttribPointer(mTexCoord, 2, GLES20.GL_FLOAT, false, offset, textureBuffer);
        }

        GLES20.glEnableVertexAttribArray(mTexCoord);


        canvas.updateUniforms(shaderProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        checkGlError("glBindTexture  OES");

        // Indices are unsigned shorts, so the vertex count must stay below 65536.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }


    /**
     * Lays out (totalLongitudes + 1) rows by (totalParallels + 1) columns of vertices. Row pp sets
     * the angle from the top pole (0 to pi), and column mm sets the angle around the vertical axis
     * (0 to 2 pi). The last column repeats the first column's positions with u = 1 instead of 0,
     * so the texture wraps across the seam.
     */
    private void buildSphere(float radio, int totalLongitudes, int totalParallels) {
        float latitude;
        float longitude;
        int i,j;
        // build position and uv
        float longitudeDivision = 1.f/(float)totalLongitudes;
        float parallelDivision  = 1.f/(float)totalParallels;

        i = totalLongitudes + 1;
        j = totalParallels + 1;
        float latitudeVertexTable[] = new float[i*j*3];
        float uvTable[] = new float[i*j*2];
        float flippedUvTable[] = new float[i*j*2];

        int index2D = 0;
        int index3D = 0;
        for (short pp = 0 ; pp < totalLongitudes + 1; pp++) {
            for (short mm = 0 ; mm < totalParallels + 1; mm++) {
                // latitude is the angle around the vertical axis and longitude the angle from the
                // top pole; pp = 0 gives sin 0, so x = z = 0 and y = 18.
                latitude = ((float) Math.PI * 2.0f) * (float) mm * parallelDivision;
                longitude = (float) Math.PI * (float) pp * longitudeDivision;
                double pRatio = Math.sin(longitude);
                double zScaleRatio = Math.cos(latitude);
                // -sin(a - pi/2) equals cos(a), so y falls from radius at pp = 0 to -radius at pp
                // = totalLongitudes.
                float yScaleRatio = (float) -Math.sin(longitude + (float) -Math.PI / 2.0f);
                float xScaleRatio = (float) (Math.sin(latitude) * Math.sin(longitude));
                // u follows the column and v the row, each in 0..1; for example, mm = 30 of 60
                // gives u = 0.5.
                uvTable[index2D] = flippedUvTable[index2D] = (float) (((float)mm * parallelDivision));
                index2D++;
                uvTable[index2D] = flippedUvTable[index2D] = (float) (float)pp * longitudeDivision;
                index2D++;
                latitudeVertexTable[index3D++] = (float) (pRatio * zScaleRatio) * radio;
                latitudeVertexTable[index3D++] = yScaleRatio * radio;
                latitudeVertexTable[index3D++] = xScaleRatio * radio;
            }
        }

        // build triangle indices
        index3D = 0;

        float indexNew;
        short indexTable[] = new short[totalLongitudes*totalParallels*6];
        // Cell (pp, mm) has top-left vertex a = pp * 61 + mm and the vertex below it b = a + 61;
        // pp = 0, mm = 0 yields triangles (0, 61, 1) and (1, 61, 62).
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
        // glVertexAttribPointer needs direct buffers in native byte order, and position(0) rewinds
        // after put so GL starts at the first element.
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(latitudeVertexTable);
        vertexBuffer.position(0);

        ByteBuffer vbb2 = ByteBuffer.allocateDirect(uvTable.length * 4);
        vbb2.order(ByteOrder.nativeOrder());
        textureBuffer = vbb2.asFloatBuffer();
        textureBuffer.put(uvTable);
        textureBuffer.position(0);

        ByteBuffer fvbb2 = ByteBuffer.allocateDirect(flippedUvTable.length * 4);
        fvbb2.order(ByteOrder.nativeOrder());
        flippedTextureBuffer = fvbb2.asFloatBuffer();
        flippedTextureBuffer.put(flippedUvTable);
        flippedTextureBuffer.position(0);

        // convert indices to OpenGL ES index array
        ByteBuffer dlb = ByteBuffer.allocateDirect(indexTable.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(indexTable);
        indexBuffer.position(0);

        // Element count that draw passes to glDrawElements.
        indexCount = indexTable.length;
    }

}

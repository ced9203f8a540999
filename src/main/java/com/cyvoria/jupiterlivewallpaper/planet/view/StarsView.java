/*
 * Draws a textured sphere of the given radius as a star backdrop. The mesh is built in the
 * constructor, while the shader and texture are created in onSurfaceCreated, which needs a live GL
 * context. draw then combines the camera's view and projection with the caller's model matrix.
 */
package com.cyvoria.jupiterlivewallpaper.planet.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvoria.jupiterlivewallpaper.R;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaMesh.SphereMesh;
import com.cyvoria.womcdeather.cyvoriaShader.TextureShaderProgram;

public class StarsView{
    private int starsTexture = -1;
    private SphereMesh starsSphere;
    private TextureShaderProgram starsShader;
    private Context context;
    private float starsRadius;

    /**
     * Scratch matrices overwritten on each draw instead of allocating new arrays every frame.
     */
    float[] mMVMatrix = new float[16];
    float[] mMVPMatrix = new float[16];

    public StarsView(Context context,float starsRadius){
        this.context = context;
        this.starsRadius = starsRadius;

        starsSphere = new SphereMesh(this.starsRadius,40,40,this.context,true,true,true);
    }

    public void onSurfaceCreated(){
        starsShader = new TextureShaderProgram(this.context);
        starsTexture = PlanetHandler.loadTexture(this.context, R.drawable.stars);
    }

    public void onSurfaceChanged(int width, int height){

    }

    public void draw(Camera camera, float[] modelMatrix){
        if (starsShader == null){
            starsShader = new TextureShaderProgram(this.context);
        }
        // Culling is off while the sphere is drawn, so triangles of either winding appear; it is
        // switched back on afterwards, whatever its earlier state.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        starsShader.useProgram();
        // model
        Matrix.setIdentityM(mMVPMatrix,0);
        // mMVMatrix = view * model. The identity set just before is overwritten below.
        Matrix.multiplyMM(mMVMatrix,0,camera.getViewMatrix(),0,modelMatrix,0);
        // projection
        Matrix.multiplyMM(mMVPMatrix,0,camera.getProjectionMatrix(),0,mMVMatrix,0);
        starsShader.setUniforms(mMVPMatrix,starsTexture);
        starsShader.setAttributes(starsSphere.getPositionBuffer(),starsSphere.getUVBuffer(),0,3,0,2);
        starsShader.draw(starsSphere.getIndexBuffer(),starsSphere.getIndexCount());
        GLES20.glEnable(GLES20.GL_CULL_FACE);
    }
}

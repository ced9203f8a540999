/*
 * Renders the translucent atmosphere shell. The sphere mesh is built once at construction, and the
 * shader program is created in onSurfaceCreated. Each draw forms view×model and
 * projection×view×model and passes them, with the sun position and Atmosphere values, to the
 * shader before an indexed draw. USE_TEST_SHADER picks between two shader programs, and draw
 * creates the chosen one itself if onSurfaceCreated has not run.
 */
package com.cyvoria.jupiterlivewallpaper.planet.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereTextureShaderProgram;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringShaderProgram;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaMesh.SphereMesh;
import com.cyvoria.womcdmath.Vector4;

public class AtmosphereView {

	private Context context;
	private float atmosphereRadius;	
	private SphereMesh mAtmosphereSphere;

	private AtmosphereicScatteringShaderProgram atmosphereShader;
	private int atmosphereTextureID; // TODO: Does this pattern preform better
										// or worse?
	float mMVPMatrix[] = new float[16];
	float mMVMatrix[] = new float[16];

	private boolean USE_TEST_SHADER = false;
	private AtmosphereTextureShaderProgram atmosphereTextureShaderProgram;

	public AtmosphereView(Context context, float atmosphereRadius) {
		this.context = context;
		this.atmosphereRadius = atmosphereRadius;
		
		// Init Atmosphere Sphere
		mAtmosphereSphere = new SphereMesh(atmosphereRadius, 40, 40, this.context, true, false, true);
	}

	public void onSurfaceCreated() {
		if(USE_TEST_SHADER){
			atmosphereTextureShaderProgram = new AtmosphereTextureShaderProgram(context);
		}else{
			atmosphereShader = new AtmosphereicScatteringShaderProgram(context);
		}
	}
	
	public void onSurfaceChanged(int width, int height) {
	}
	
	public void draw(Camera camera, float[] mAtmosphereMatrix, Vector4 atmosphereColor, Sun sun, Atmosphere atmosphere_variables) {
		if(USE_TEST_SHADER){
			if(atmosphereTextureShaderProgram == null) { // TODO: Why would this be null?
				atmosphereTextureShaderProgram = new AtmosphereTextureShaderProgram(context);
			}
		}else{
			// Covers a draw that comes before onSurfaceCreated, creating the program on first use
			// instead.
			if(atmosphereShader == null) { // TODO: Why would this be null?
				atmosphereShader = new AtmosphereicScatteringShaderProgram(context);
			}
		}
		
		// Blending by source alpha lets what lies behind show through the shell; blending is
		// turned off at the end, but face culling is left enabled for later draws.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		Matrix.setIdentityM(mMVMatrix, 0);
		Matrix.setIdentityM(mMVPMatrix, 0);

		// View × model, then projection × that; the MV matrix is also passed to the shader on its
		// own.
		Matrix.multiplyMM(mMVMatrix, 0, camera.getViewMatrix(), 0, mAtmosphereMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, camera.getProjectionMatrix(), 0, mMVMatrix, 0);
		
		if(USE_TEST_SHADER){
			atmosphereTextureShaderProgram.useProgram();
			atmosphereTextureShaderProgram.setUniforms(mMVPMatrix, mMVMatrix, mAtmosphereMatrix, atmosphereColor, sun.getSunPosition(), atmosphere_variables, camera, sun, atmosphereTextureID);
			atmosphereTextureShaderProgram.setAttributes(mAtmosphereSphere.getPositionBuffer(), mAtmosphereSphere.getNormalBuffer(), 0, 3, 0, 3);
			atmosphereTextureShaderProgram.draw(mAtmosphereSphere.getIndexBuffer(), mAtmosphereSphere.getIndexCount());
		}else{
			atmosphereShader.useProgram();
			atmosphereShader.setUniforms(mMVPMatrix, mMVMatrix, mAtmosphereMatrix, atmosphereColor, sun.getSunPosition(), atmosphere_variables, camera, sun);
			atmosphereShader.setAttributes(mAtmosphereSphere.getPositionBuffer(), mAtmosphereSphere.getNormalBuffer(), 0, 3, 0, 3);
			atmosphereShader.draw(mAtmosphereSphere.getIndexBuffer(), mAtmosphereSphere.getIndexCount());
		}

		// Restores the non-blended state, so later draws are not blended unless they enable it.
		GLES20.glDisable(GLES20.GL_BLEND);
	}

}

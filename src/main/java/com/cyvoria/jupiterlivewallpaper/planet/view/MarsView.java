/*
 * Draws the planet sphere with face culling and without enabling blending. onSurfaceCreated loads
 * the planet texture and creates the shader chosen by USE_TEST_SHADER. The first draw creates that
 * shader if needed and binds planetTexture. The second draw binds a caller-supplied texture id
 * instead and always uses terrainShader, so it needs onSurfaceCreated, or the first draw with
 * USE_TEST_SHADER false, to have run.
 */
package com.cyvoria.jupiterlivewallpaper.planet.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvoria.jupiterlivewallpaper.R;
import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringTerrainShaderProgram2;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.TerrainTextureShaderProgram;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaMesh.SphereMesh;

public class MarsView {

	private Context context;
	private float terrainRadius;
	private SphereMesh mTerrainSphere;
	/**
	 * Stays -1 until onSurfaceCreated stores the id from PlanetHandler.loadTexture.
	 */
	private int planetTexture = -1;	
	
	/**
	 * Shared by both draw overloads and rewritten on every call.
	 */
	float mMVMatrix [] = new float[16];
	float mMVPMatrix [] = new float[16];
	
	private boolean USE_TEST_SHADER = false;
	private TerrainTextureShaderProgram terrainTextureShaderProgram;
	private AtmosphereicScatteringTerrainShaderProgram2 terrainShader; 
	private int textureC0ID, texturec1ID;

	public MarsView(Context context, float terrainRadius) {
		this.context = context;
		this.terrainRadius = terrainRadius;
		
		// Init Terrain Sphere
		mTerrainSphere = new SphereMesh(this.terrainRadius, 40, 40, this.context, false, true, true);
	}

	public void onSurfaceCreated() {
		planetTexture = PlanetHandler.loadTexture(context, R.drawable.jupiter1_2048x1024_2); // Load Terrain Texture
		if(USE_TEST_SHADER){
			terrainTextureShaderProgram = new TerrainTextureShaderProgram(context);
		}else{
			terrainShader = new AtmosphereicScatteringTerrainShaderProgram2(context);
		}
	}
	
	public void onSurfaceChanged(int width, int height) {
	}
	
	/**
	 * Works with either shader, creating the selected one here if onSurfaceCreated has not run.
	 */
	public void draw(Camera camera, float[] mTerrainMatrix, Sun sun, Atmosphere atmosphere_variables) {
		if(USE_TEST_SHADER){
			if(terrainTextureShaderProgram == null) { // TODO: Why would this be null?
				terrainTextureShaderProgram = new TerrainTextureShaderProgram(context);
			}
		}else{
			if(terrainShader == null) { // TODO: Why would this be null?
				terrainShader = new AtmosphereicScatteringTerrainShaderProgram2(context);
			}
		}
		
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		// update model-view matrices
		Matrix.setIdentityM(mMVMatrix, 0);
		Matrix.setIdentityM(mMVPMatrix, 0);

		// MV is view × model and MVP is projection × MV; the raw model matrix is also passed, so
		// the shader gets all three.
		Matrix.multiplyMM(mMVMatrix, 0, camera.getViewMatrix(), 0, mTerrainMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, camera.getProjectionMatrix(), 0, mMVMatrix, 0);
		
		if(USE_TEST_SHADER){
			terrainTextureShaderProgram.useProgram();
			terrainTextureShaderProgram.setUniforms(mMVPMatrix, mMVMatrix, mTerrainMatrix, planetTexture, textureC0ID, texturec1ID, camera, sun, atmosphere_variables);
			terrainTextureShaderProgram.setAttributes(mTerrainSphere.getPositionBuffer(), mTerrainSphere.getUVBuffer(), 0, 3, 0, 2);
			terrainTextureShaderProgram.draw(mTerrainSphere.getIndexBuffer(), mTerrainSphere.getIndexCount());
		}else{
			terrainShader.useProgram();
			// The scattering shader receives the sun position both directly and through the Sun
			// object, plus the Atmosphere values.
			terrainShader.setUniforms(mMVPMatrix, mMVMatrix, mTerrainMatrix, planetTexture, sun.getSunPosition(), 0, 0, 0, 0, atmosphere_variables, camera, sun);
			terrainShader.setAttributes(mTerrainSphere.getPositionBuffer(), mTerrainSphere.getUVBuffer(), mTerrainSphere.getNormalBuffer(), 0, 3, 0, 2, 0, 3);
			terrainShader.draw(mTerrainSphere.getIndexBuffer(), mTerrainSphere.getIndexCount());
		}
	}
		
	/**
	 * Same pipeline as the other draw, but overlayId replaces planetTexture, so the caller can
	 * draw the sphere with any loaded texture. No null check guards terrainShader here, so calling
	 * this first throws a NullPointerException.
	 */
	public void draw(Camera camera, float[] mTerrainMatrix, int overlayId, Sun sun, Atmosphere atmosphere_variables) {
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		
		terrainShader.useProgram();

		// update model-view matrices
		Matrix.setIdentityM(mMVMatrix, 0);
		Matrix.setIdentityM(mMVPMatrix, 0);

		Matrix.multiplyMM(mMVMatrix, 0, camera.getViewMatrix(), 0, mTerrainMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, camera.getProjectionMatrix(), 0, mMVMatrix, 0);

		// Only the texture argument differs from the non-test path of the other draw.
		terrainShader.setUniforms(mMVPMatrix, mMVMatrix, mTerrainMatrix, overlayId, sun.getSunPosition(), 0, 0, 0, 0, atmosphere_variables, camera, sun);
		terrainShader.setAttributes(mTerrainSphere.getPositionBuffer(), mTerrainSphere.getUVBuffer(), mTerrainSphere.getNormalBuffer(), 0, 3, 0, 2, 0, 3);
		terrainShader.draw(mTerrainSphere.getIndexBuffer(), mTerrainSphere.getIndexCount());

	}

}

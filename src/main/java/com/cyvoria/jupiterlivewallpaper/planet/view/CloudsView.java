/*
 * Draws the textured cloud sphere with alpha blending. onSurfaceCreated builds the shader program
 * and loads the cloud texture, and must run before draw, which uses both without checks. draw then
 * forms the model-view and MVP matrices, passes them with the sun position and colour to the
 * shader, and switches blending back off.
 */
package com.cyvoria.jupiterlivewallpaper.planet.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvoria.jupiterlivewallpaper.R;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.CloudsShaderProgram;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaMesh.SphereMesh;
import com.cyvoria.womcdmath.Vector4;

public class CloudsView {

	private Context context;
	private float cloudsRadius;	
	private SphereMesh mCloudsSphere;
	private int cloudsTexture;
	private CloudsShaderProgram cloudsShaderProgram;
	
	Vector4 cloudsColor = new Vector4(0, 1, 1, 1);
	
	float mMVMatrix [] = new float[16];
	float mMVPMatrix [] = new float[16];
	float rotation [] = new float[16];

	public CloudsView(Context context, float cloudsRadius) {
		this.context = context;
		this.cloudsRadius = cloudsRadius;
		
		// Init Clouds Sphere
		mCloudsSphere = new SphereMesh(cloudsRadius, 30, 30, this.context, false, true, true);
	}

	public void onSurfaceCreated() {
		cloudsShaderProgram = new CloudsShaderProgram(context);
		// The returned texture id is what every draw passes to the shader.
		cloudsTexture = PlanetHandler.loadTexture(context, R.drawable.clouds1); // Load Clouds Texture
	}
	
	public void onSurfaceChanged(int width, int height) {
	}
	
	public void draw(Camera camera, float[] mCloudsMatrix, Sun sun) {
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		// Culling stays enabled after draw; only blending is switched back off.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		cloudsShaderProgram.useProgram();

		// update model-view matrices
		Matrix.setIdentityM(mMVMatrix, 0);
		Matrix.setIdentityM(mMVPMatrix, 0);

		Matrix.multiplyMM(mMVMatrix, 0, camera.getViewMatrix(), 0, mCloudsMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, camera.getProjectionMatrix(), 0, mMVMatrix, 0);
		
		// The alpha component is forced to 0 before every upload, so whatever alpha the field held
		// is replaced each frame.
		cloudsColor.setA(0);
		cloudsShaderProgram.setUniforms(mMVPMatrix, mMVMatrix, cloudsTexture, sun.getSunPosition(), cloudsColor);
		cloudsShaderProgram.setAttributes(mCloudsSphere.getPositionBuffer(), mCloudsSphere.getUVBuffer(), mCloudsSphere.getNormalBuffer(), 0, 3, 0, 2, 0, 3);
		cloudsShaderProgram.draw(mCloudsSphere.getIndexBuffer(), mCloudsSphere.getIndexCount());

		GLES20.glDisable(GLES20.GL_BLEND);
	}

}

/*
 * Keeps a copied position for the cloud sphere and turns it into a translation-only model matrix
 * on request.
 */
package com.cyvoria.jupiterlivewallpaper.planet.model;

import android.content.Context;
import android.opengl.Matrix;

import com.cyvoria.womcdmath.Vector3;

public class Clouds {

	private Context context;
	private float[] mCloudsMatrix = new float[16];

	private Vector3 cloudsPosition;
	private float cloudsRadius;

	
	public Clouds(Context context, float cloudsRadius, Vector3 cloudsPosition) {

		this.context = context;
		this.cloudsRadius = cloudsRadius;
		this.cloudsPosition = new Vector3(cloudsPosition.getX(), cloudsPosition.getY(), cloudsPosition.getZ());
	}

	public void initialize(){
	}
	
	public void update(float delta){
	}
	
	/**
	 * Rebuilds from identity each call, so the result never accumulates; the same array is
	 * returned and overwritten every time.
	 */
	public float[] getModelMatrix(){
		Matrix.setIdentityM(mCloudsMatrix, 0);
		Matrix.translateM(mCloudsMatrix, 0, cloudsPosition.getX(), cloudsPosition.getY(), cloudsPosition.getZ());
		return mCloudsMatrix;
	}
	
}

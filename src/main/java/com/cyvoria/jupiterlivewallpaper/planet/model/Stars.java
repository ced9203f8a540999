/*
 * Keeps a copied position for the star sphere and turns it into a translation-only model matrix on
 * request.
 */
package com.cyvoria.jupiterlivewallpaper.planet.model;

import android.content.Context;
import android.opengl.Matrix;

import com.cyvoria.womcdmath.Vector3;

public class Stars {
	
	private Context context;
	private float[] mStarsMatrix = new float[16];
	private Vector3 starsPosition;
	private float starsRadius;

	public Stars(Context context, float starsRadius, Vector3 starsPosition) {
		this.context = context;
		this.starsRadius = starsRadius;
		this.starsPosition = new Vector3(starsPosition.getX(), starsPosition.getY(), starsPosition.getZ());
	}
	
	public void initialize(){
	}
	
	public void update(float delta){
	}
	
	/**
	 * Starts from identity on each call and returns the one shared array, which the next call
	 * overwrites.
	 */
	public float[] getModelMatrix(){
		Matrix.setIdentityM(mStarsMatrix, 0);
		Matrix.translateM(mStarsMatrix, 0, starsPosition.getX(), starsPosition.getY(), starsPosition.getZ());
		return mStarsMatrix;
	}

}

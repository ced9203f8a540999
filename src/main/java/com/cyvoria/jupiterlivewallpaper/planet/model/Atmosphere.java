/*
 * Holds the tunable values the atmosphere shaders read and builds a translation-only model matrix
 * for the atmosphere sphere. The position is copied at construction, so later edits to the
 * caller's vector do not move the atmosphere. Vector getters return the stored objects themselves,
 * and the wavelength setter keeps the inverse-fourth-power vector in step with it.
 */
package com.cyvoria.jupiterlivewallpaper.planet.model;

import android.content.Context;
import android.opengl.Matrix;

import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdmath.Vector4;

public class Atmosphere {
	
	private Context context;
	/**
	 * Reused by every getModelMatrix call, so a caller holding the returned array sees it
	 * rewritten on the next call.
	 */
	private float[] mAtmosphereMatrix = new float[16];
	private Vector3 atmospherePosition;

	// Planet Atmosphere variables
	private Vector4 atmosphereColor = new Vector4(1, 1f, 0.212f, 0.119f);	
	private float Kr = .0025f;
	private float Km = .001f;
	
	/**
	 * Static, so setESun on any instance changes the value seen by every Atmosphere and by code
	 * reading Atmosphere.ESun directly.
	 */
	public static float ESun = 20f;
	private float g = -.95f;
	private float innerRadius = 100;
	private float outerRadius = 102.5f;
	private float atmosphereRadius = 0;
	private Vector3 wavelength = new Vector3(.65f, .57f, .475f);
	/**
	 * Each component is 1/λ^4 of the matching wavelength. For the defaults 0.65, 0.57 and 0.475
	 * that is about 5.60, 9.47 and 19.64, so the third channel weighs about 3.5 times the first.
	 */
	private Vector3 invWavelength = new Vector3(1.0f / (float) Math.pow(wavelength.getX(), 4.0), 1.0f / (float) Math.pow(wavelength.getY(), 4.0), 1.0f / (float) Math.pow(wavelength.getZ(), 4.0));
	private float scaleDepth = 0.25f;
	private float mieScaleDepth = 0.100f;

	public Atmosphere(Context context, float atmosphereRadius, Vector3 atmospherePosition) {
		this.context = context;
		this.atmosphereRadius = atmosphereRadius;
		this.atmospherePosition = new Vector3(atmospherePosition.getX(), atmospherePosition.getY(), atmospherePosition.getZ());
	}
	
	public void initialize(){
	}
	
	public void update(float delta){
	}
	
	public float[] getModelMatrix(){
		Matrix.setIdentityM(mAtmosphereMatrix, 0);
		Matrix.translateM(mAtmosphereMatrix, 0, atmospherePosition.getX(), atmospherePosition.getY(), atmospherePosition.getZ());
		return mAtmosphereMatrix;
	}

	public Vector4 getAtmosphereColor() {
		return atmosphereColor;
	}

	public float getKr() {
		return Kr;
	}

	public void setKr(float kr) {
		Kr = kr;
	}

	public float getKm() {
		return Km;
	}

	public void setKm(float km) {
		Km = km;
	}

	public float getESun() {
		return ESun;
	}

	public void setESun(float eSun) {
		ESun = eSun;
	}

	public float getG() {
		return g;
	}

	public void setG(float g) {
		this.g = g;
	}
	
	public float getInnerRadius() {
		return innerRadius;
	}

	public void setInnerRadius(float innerRadius) {
		this.innerRadius = innerRadius;
	}

	public float getOuterRadius() {
		return outerRadius;
	}

	public void setOuterRadius(float outerRadius) {
		this.outerRadius = outerRadius;
	}

	public Vector3 getWavelength() {
		return wavelength;
	}

	public void setWavelength(Vector3 wavelength) {
		this.wavelength = wavelength;
		invWavelength = new Vector3(1.0f / (float) Math.pow(wavelength.getX(), 4.0), 1.0f / (float) Math.pow(wavelength.getY(), 4.0), 1.0f / (float) Math.pow(wavelength.getZ(), 4.0));
	}

	public Vector3 getInvWavelength() {
		return invWavelength;
	}

	/**
	 * Replaces the inverse vector without touching wavelength, so the two no longer follow the
	 * 1/λ^4 relation until setWavelength runs again.
	 */
	public void setInvWavelength(Vector3 invWavelength) {
		this.invWavelength = invWavelength;
	}

	public float getScaleDepth() {
		return scaleDepth;
	}

	public void setScaleDepth(float scaleDepth) {
		this.scaleDepth = scaleDepth;
	}

	public float getMieScaleDepth() {
		return mieScaleDepth;
	}

	public void setMieScaleDepth(float mieScaleDepth) {
		this.mieScaleDepth = mieScaleDepth;
	}

}

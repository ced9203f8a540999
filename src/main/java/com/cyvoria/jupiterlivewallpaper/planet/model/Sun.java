/*
 * Moves a light point around a circle of radius 220 in the XZ plane, its angle advancing by delta
 * times sunRotationSpeed per update; the starting (70, 0, 30) lasts only until the first update.
 */
package com.cyvoria.jupiterlivewallpaper.planet.model;

import com.cyvoria.womcdmath.Vector3;

public class Sun {
	
	private float[] sunPosition = new float[3];
	
	private float angle = 270 * 3.1415926f / 180; // 270 degrees in radians
	
	public static float sunRotationSpeed = 0.05f;
	
	public Sun(){

		sunPosition[0] = 70;
		sunPosition[1] = 0;
		sunPosition[2] = 30;
	}
	
	public void update(float delta, float rotateY){
		Vector3 sunPos = new Vector3(sunPosition[0], sunPosition[1], sunPosition[2]);
		
		angle += delta * sunRotationSpeed;
		// rotateY offsets only this frame's position, not the stored angle
		float rotatedAngle = angle + rotateY;
		
		sunPos.setY(0);
		// At the initial 270° angle with rotateY 0, sin gives -1 and cos about 0, so the sun sits
		// near (-220, 0, 0).
		sunPos.setX((float) Math.sin(rotatedAngle));
		sunPos.setZ((float) Math.cos(rotatedAngle));
		sunPos.normalize();
		sunPos.scale(220f);

		sunPosition[0] = sunPos.getX();
		sunPosition[1] = sunPos.getY();
		sunPosition[2] = sunPos.getZ();
	}

	public float[] getSunPosition() {
		return sunPosition;
	}

}

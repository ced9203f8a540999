/*
 * Tracks the planet's orientation as two degree angles, fed by direct input and by a rigid body
 * that turns torque into angular velocity. update integrates the body, adds its angular velocity
 * to the angles, clamps the X angle to ±90 and rebuilds the rotation matrix, latitude and
 * longitude. getModelMatrix joins that rotation with the body's position, and rotateAt(Vector3)
 * inverts the matrix last built there.
 */
package com.cyvoria.jupiterlivewallpaper.planet.model;

import android.content.Context;
import android.opengl.Matrix;

import com.cyvoria.womcdmath.Geometry;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdquantum.RigidBody3D;

public class Mars {
	public static float xTilt = -40f;
	
	private Context context;
	private float[] mTerrainMatrix = new float[16];
	private float[] mRotationMatrix = new float[16];

	private RigidBody3D rigidBody;

	private float latitude = 0, longitude = 0;
	
	private float planetMass = 10;
	private float damping = .3f;
	private float momentOfInertia = 1;

	private float terrainRadius;

	private float angleXInDegrees = 0;
	private float angleYInDegrees = 0;

	public Mars(Context context, float terrainRadius, Vector3 initalPosition) {
		this.context = context;
		
		// Set up physics
		rigidBody = new RigidBody3D();
		rigidBody.setMass(planetMass);
		rigidBody.setDamping(damping);
		rigidBody.setMomentOfInertia(momentOfInertia);
		rigidBody.setPosition(new Vector3(initalPosition.getX(), initalPosition.getY(), initalPosition.getZ()));

		this.terrainRadius = terrainRadius;
		Matrix.setIdentityM(mTerrainMatrix, 0);
		Matrix.setIdentityM(mRotationMatrix, 0);
	}
	
	public void initialize(){
	}
	
	public void addTorque(Vector3 force){
		rigidBody.addTorque(force);
	}

	public void update(float delta) {
		rigidBody.integrate(delta);
		updateRotation();
	}

	public void rotateUpDown(float up) {
		angleXInDegrees += up;
	}
	
	public void rotateLeftRight(float left) {
		angleYInDegrees += left;
	}

	private void updateRotation(){
		// Angular velocity is added as degrees per call, unscaled by delta.
		angleYInDegrees += rigidBody.getAngularVelocity().getY();
		angleXInDegrees += rigidBody.getAngularVelocity().getX();
		
		if(angleXInDegrees < -90)
			angleXInDegrees = -90;
		if(angleXInDegrees > 90)
			angleXInDegrees = 90;
		
		Matrix.setIdentityM(mRotationMatrix, 0);
		// rotateM post-multiplies, giving tilt·Rx(angleX)·Ry(angleY): vertices spin about Y first,
		// then about X by the user angle and the tilt.
		Matrix.rotateM(mRotationMatrix, 0, xTilt, 1, 0, 0);
		Matrix.rotateM(mRotationMatrix, 0, angleXInDegrees, 1, 0, 0);
		Matrix.rotateM(mRotationMatrix, 0, angleYInDegrees, 0, 1, 0);
		
		// Example: angleY 300 gives -210, which the loop lifts to 150; angleY 0 gives 90.
		longitude = (angleYInDegrees - 90) * -1;
		while(longitude < -180){
			longitude += 360;
		}
		while(longitude > 180){
			longitude -= 360;
		}

		latitude = angleXInDegrees;
	}
	
	public void rotateAt(Vector3 touchVector){
		float[] inversedModelMatrix = new float[16];
		float[] newPosition = new float[] { touchVector.getX(), touchVector.getY(), touchVector.getZ(), 1 };
		Matrix.invertM(inversedModelMatrix, 0, mTerrainMatrix, 0);
		// A w of 1 lets the inverse undo translation too, and the clone keeps source and
		// destination apart. The caller's vector is then overwritten with the local-space unit
		// direction.
		Matrix.multiplyMV(newPosition, 0, inversedModelMatrix, 0, newPosition.clone(), 0);
		touchVector.setX(newPosition[0]);
		touchVector.setY(newPosition[1]);
		touchVector.setZ(newPosition[2]);
		touchVector.normalize();
		Vector2 polarVector = Geometry.cartesianToPolar(touchVector.getX(), touchVector.getY(), touchVector.getZ());
		
		rotateAt(Geometry.rad2Deg(polarVector.getX()), (Geometry.rad2Deg(polarVector.getY()) + 180) *-1);
	}
	
	/**
	 * Inverts the longitude formula: a y of 30 sets angleY to 60, which updateRotation maps back
	 * to longitude 30. Zeroing angular velocity stops any spin, and clamping waits for the next
	 * updateRotation.
	 */
	public void rotateAt(float x, float y){
		angleYInDegrees = (y - 90) * -1;
		angleXInDegrees = x;
		rigidBody.setAngularVelocity(new Vector3());
	}
	
	public float[] getModelMatrix(){
		Matrix.setIdentityM(mTerrainMatrix, 0);
		Matrix.translateM(mTerrainMatrix, 0, rigidBody.getPosition().getX(), rigidBody.getPosition().getY(), rigidBody.getPosition().getZ());
		// Yields rotation × translation, so the position is rotated too; the clone avoids
		// overlapping result and input arrays.
		Matrix.multiplyMM(mTerrainMatrix, 0, mRotationMatrix, 0, mTerrainMatrix.clone(), 0);
		return mTerrainMatrix;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public float getRotationX() {
		return angleXInDegrees;
	}

	public float getRotationY() {
		return angleYInDegrees;
	}
	
	public void setRotationX(float rx) {
		angleXInDegrees = rx;
		updateRotation();
	}
	
	public void setRotationY(float ry) {
		angleYInDegrees = ry;
		updateRotation();
	}
	
	public float getTerrainRadius() {
		return terrainRadius;
	}
	
}

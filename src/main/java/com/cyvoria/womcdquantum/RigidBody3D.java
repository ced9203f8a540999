package com.cyvoria.womcdquantum;

import android.opengl.Matrix;

import com.cyvoria.womcdmath.Vector3;

public class RigidBody3D extends PhysicsBody3D {
    /**
     * A 4x4 column-major matrix for android.opengl.Matrix, starting as the identity.
     */
    private float orientationM[] = new float[16]; // Transformation matrix relative to world-space coordinates.
    private Vector3 orientation = new Vector3(); // Rotational position about the X, Y, and Z axes.
    private Vector3 angularVelocity = new Vector3();
    private Vector3 angularAcceleration = new Vector3();
    private Vector3 torque = new Vector3();
    private float momentOfInertia;

    public RigidBody3D() {
        Matrix.setIdentityM(orientationM, 0); // Set the orientation Matrix to an identity matrix
        this.momentOfInertia = 1.0f;
    }

    @Override
    // TODO Angular motion
    public void integrate(float duration) {
        if (duration < 0.0f) return;

        // Update linear position
        position.add(Vector3.scale(velocity, duration)); // x = x0 + vo*t
        // Calculate acceleration
        Vector3 acc = new Vector3(acceleration);
        acc.add(Vector3.scale(forceAccum, inverseMass)); // a = f / m(mass)
        // Update velocity
        velocity.add(Vector3.scale(acc, duration)); // v = vo + a*t

        // Take into account velocity decay from drag
        velocity.scale((float) Math.pow(damping, duration));

        clearAccum();

        // Update angular position
        orientation.add(Vector3.scale(angularVelocity, duration)); // o = o0 + v*t
        // Calculate angular acceleration
        Vector3 angAcc = new Vector3(angularAcceleration);
        // Each torque component is divided by one scalar moment of inertia.
        angAcc.add(Vector3.scale(torque, 1 / momentOfInertia)); // a = torque / i
        // Update angular velocity
        angularVelocity.add(Vector3.scale(angAcc, duration)); // v = vo + a*t
        // Take into account velocity decay from drag
        angularVelocity.scale((float) Math.pow(damping, duration));

        clearTorque();

        // Update orientation matrix.
        Matrix.rotateM(orientationM, 0, angularVelocity.getX() * duration, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(orientationM, 0, angularVelocity.getY() * duration, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(orientationM, 0, angularVelocity.getZ() * duration, 0.0f, 0.0f, 1.0f);
    }

    // TODO Correctly calculate torque given a particular point of force application on a body.
    public void addTorque(Vector3 add) {
        torque.add(add);
    }

    public void clearTorque() {
        torque.clear();
    }

    public Vector3 getAngularAcceleration() {
        return angularAcceleration;
    }

    public void setAngularAcceleration(Vector3 angularAcceleration) {
        // Keeps the caller's vector, so it stays shared with this body.
        this.angularAcceleration = angularAcceleration;
    }

    public Vector3 getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(Vector3 angularVelocity) {
        // Keeps the caller's vector; integrate changes it in place.
        this.angularVelocity = angularVelocity;
    }

    public float getMomentOfInertia() {
        return momentOfInertia;
    }

    public void setMomentOfInertia(float momentOfInertia) {
        this.momentOfInertia = momentOfInertia;
    }

    public float[] getOrientationM() {
        return orientationM;
    }

    public Vector3 getTorque() {
        return torque;
    }

    public void setTorque(Vector3 torque) {
        // Keeps the caller's vector, which clearTorque zeroes in place.
        this.torque = torque;
    }
}

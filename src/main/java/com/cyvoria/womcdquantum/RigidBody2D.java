package com.cyvoria.womcdquantum;

import android.opengl.Matrix;

import com.cyvoria.womcdmath.Vector2;

public class RigidBody2D extends PhysicsBody2D {
    /**
     * A 4x4 column-major matrix as used by android.opengl.Matrix, starting as the identity.
     */
    private float orientationM[] = new float[16]; // Transformation matrix relative to world-space coordinates.
    private float orientation = 0.0f; // Rotational position measured from the X-axis.
    private float angularVelocity = 0.0f;
    private float angularAcceleration = 0.0f;
    private float torque = 0.0f; // Positive torque values indicate counter-clockwise rotation.
    private float momentOfInertia;

    public RigidBody2D() {
        Matrix.setIdentityM(orientationM, 0);
        this.momentOfInertia = 1.0f;
    }

    @Override
    //TODO Angular motion
    public void integrate(float duration) {
        if (duration < 0.0f) return;

        // Update linear position
        position.add(Vector2.scale(velocity, duration)); // x = x0 + vo*t
        // Calculate acceleration
        Vector2 acc = new Vector2(acceleration);
        acc.add(Vector2.scale(forceAccum, inverseMass)); // a = f / m(mass)
        // Update velocity
        velocity.add(Vector2.scale(acc, duration)); // v = vo + a*t

        // Take into account velocity decay from drag
        velocity.scale((float) Math.pow(damping, duration));

        // The force accumulator is cleared after the linear step and before the angular step.
        clearAccum();

        // Update angular position
        orientation = orientation + angularVelocity * duration; // o = o0 + v*t
        // Calculate angular acceleration
        float angAcc = angularAcceleration;
        // Torque is turned into angular acceleration by dividing by the moment of inertia; the
        // extra factor of 1 has no effect.
        angAcc = angAcc + (torque * 1 / momentOfInertia); // a = torque / i
        // Update angular velocity
        angularVelocity = angularVelocity + angAcc * duration; // v = vo + a*t
        // Take into account velocity decay from drag
        angularVelocity = angularVelocity * (float) Math.pow(damping, duration);

        // Torque lasts one step, like the force accumulator.
        clearTorque();

        // Update orientation matrix.
        Matrix.rotateM(orientationM, 0, angularVelocity * duration, 0.0f, 0.0f, 1.0f);
    }

    // TODO Correctly calculate torque given a particular point of force application on a body.
    public void addTorque(float add) {
        // Torques add up until clearTorque runs at the end of integrate.
        torque = torque + add;
    }

    public void clearTorque() {
        torque = 0.0f;
    }

    public float getAngularAcceleration() {
        return angularAcceleration;
    }

    public void setAngularAcceleration(float angularAcceleration) {
        this.angularAcceleration = angularAcceleration;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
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

    public float getOrientation() {
        return orientation;
    }

    public float getTorque() {
        return torque;
    }

    public void setTorque(float torque) {
        this.torque = torque;
    }
}

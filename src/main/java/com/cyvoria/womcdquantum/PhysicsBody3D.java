/*
 * Holds the shared state of a movable 3D body, with the same force-accumulator, damping and
 * inverse-mass scheme as the 2D base. Unlike the 2D version, setPosition, setVelocity and
 * setAcceleration store the caller's object itself, so body and caller share one vector afterward.
 * Getters also return the live vectors.
 */
package com.cyvoria.womcdquantum;

import com.cyvoria.womcdmath.Vector3;

/**
 * Represents a movable physics body in 3D.
 */
public abstract class PhysicsBody3D {
    protected Vector3 position = new Vector3();
    protected Vector3 velocity = new Vector3();
    protected Vector3 acceleration = new Vector3();
    /**
     * Collects forces from addForce until a subclass's integrate uses and clears it.
     */
    protected Vector3 forceAccum = new Vector3();
    float damping = 1.0f; // Used to control velocity decay from drag
    float mass = 1.0f;
    float inverseMass = 1.0f;

    public abstract void integrate(float dt);

    public void addForce(Vector3 force) {
        forceAccum.add(force);
    }

    public void clearAccum() {
        forceAccum.clear();
    }

    public void setPosition(Vector3 position) {//TODO:Apply directly to position?
        // Replaces the owned vector with the argument, so later changes to that object move the
        // body.
        this.position = position;
    }

    public void setMass(float mass) {
        this.mass = mass;
        // Keeps inverseMass matching mass; a mass of 0 yields Infinity.
        inverseMass = 1.0f / this.mass;
    }

    public void setVelocity(Vector3 velocity) {
        // Shares the passed vector, so integrate updates it in place for the caller too.
        this.velocity = velocity;
    }

    public void setAcceleration(Vector3 acceleration) {
        this.acceleration = acceleration;
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    public float getMass() {
        return mass;
    }

    public float getInverseMass() {
        return inverseMass;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getVelocity() {
        return velocity;
    }

    public Vector3 getAcceleration() {
        return acceleration;
    }

    public Vector3 getForceAccum() {
        return forceAccum;
    }
}

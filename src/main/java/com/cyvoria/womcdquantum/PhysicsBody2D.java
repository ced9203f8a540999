/*
 * Holds the shared state of a movable 2D body: position, velocity, a constant acceleration, a
 * force accumulator, damping and mass. Subclasses implement integrate to consume and clear the
 * accumulated force. Setters copy components into the owned vectors, while getters return those
 * live vectors, so edits through a getter change the body.
 */
package com.cyvoria.womcdquantum;

import com.cyvoria.womcdmath.Vector2;

/**
 * Represents a movable physics body in 2D.
 */
public abstract class PhysicsBody2D {
    protected Vector2 position = new Vector2();
    protected Vector2 velocity = new Vector2();
    protected Vector2 acceleration = new Vector2();
    /**
     * Sums forces passed to addForce between integrate calls; clearAccum zeroes it after each
     * step.
     */
    protected Vector2 forceAccum = new Vector2();
    /**
     * Subclasses scale velocity by damping^dt, so 1.0 keeps full speed and 0.5 halves it per unit
     * of time.
     */
    float damping = 1.0f; // Used to control velocity decay from drag
    float mass = 1.0f;
    /**
     * Stored as 1/mass so integrate multiplies instead of dividing; setMass keeps it in step with
     * mass.
     */
    float inverseMass = 1.0f;

    public abstract void integrate(float dt);

    public void addForce(Vector2 force) {
        forceAccum.add(force);
    }

    public void clearAccum() {
        forceAccum.clear();
    }

    /**
     * Copies the x and y values, so the caller's vector stays separate from the body.
     */
    public void setPosition(Vector2 position) {//TODO:Apply directly to position?
        this.position.setX(position.getX());
        this.position.setY(position.getY());
    }

    public void setMass(float mass) {
        this.mass = mass;
        // mass 2 gives 0.5, while mass 0 gives float Infinity.
        inverseMass = 1.0f / this.mass;
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity.setX(velocity.getX());
        this.velocity.setY(velocity.getY());
    }

    public void setAcceleration(Vector2 acceleration) {
        this.acceleration.setX(acceleration.getX());
        this.acceleration.setY(acceleration.getY());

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

    public Vector2 getPosition() {
        return position;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public Vector2 getAcceleration() {
        return acceleration;
    }

    public Vector2 getForceAccum() {
        return forceAccum;
    }
}

package com.cyvoria.womcdquantum;

import com.cyvoria.womcdmath.Vector2;

public class Particle2D extends PhysicsBody2D {

    @Override
    public void integrate(float duration) {
        // A negative step is ignored and leaves the accumulated force in place.
        if (duration < 0.0f) return;

        // Update position
        position.add(Vector2.scale(velocity, duration));
        // Calculate acceleration
        Vector2 acc = new Vector2(acceleration);
        // The accumulated force becomes an acceleration through inverseMass and is added to the
        // constant acceleration.
        acc.add(Vector2.scale(forceAccum, inverseMass));
        // Update velocity
        velocity.add(Vector2.scale(acc, duration));
        // Take into account velocity decay from drag
        velocity.scale((float) Math.pow(damping, duration));

        // Forces last one step only, so they must be added again before the next integrate.
        clearAccum();
    }
}

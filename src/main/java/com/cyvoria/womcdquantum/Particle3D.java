package com.cyvoria.womcdquantum;

import com.cyvoria.womcdmath.Vector3;

public class Particle3D extends PhysicsBody3D {

    @Override
    public void integrate(float duration) {
        // A negative step is ignored and the accumulated force is kept.
        if (duration < 0.0f) return;

        // Update position
        position.add(Vector3.scale(velocity, duration));
        // Calculate acceleration
        Vector3 acc = new Vector3(acceleration);
        // Acceleration is the constant acceleration plus the accumulated force times inverseMass.
        acc.add(Vector3.scale(forceAccum, inverseMass));
        // Update velocity
        velocity.add(Vector3.scale(acc, duration));
        // Take into account velocity decay from drag
        velocity.scale((float) Math.pow(damping, duration));

        // Accumulated forces apply to one step only.
        clearAccum();
    }
}

/*
 * Simulates mutual gravity among registered 2D bodies. Each updateForces call first adds every
 * pairwise pull into each body's force accumulator, then integrates all bodies by dt. Because all
 * forces are summed before any body moves, every pull in one step uses the same positions.
 */
package com.cyvoria.womcdquantum;

import com.cyvoria.womcdmath.Vector2;

import java.util.Vector;

public class Gravity2D {
    /**
     * Newton's gravitational constant in SI units, so bodies need very large masses to move
     * noticeably.
     */
    private static final double G = 6.67E-11;

    private Vector<PhysicsBody2D> bodies = new Vector<>();

    public void updateForces(float dt) {

        // Calculate gravity forces between bodies
        for (int i = 0; i < bodies.size(); i++) {
            for (int j = 0; j < bodies.size(); j++) {
                // Points from body i toward body j, so the force added to i pulls it toward j.
                // Each ordered pair is visited, so j gets its own opposite pull later.
                Vector2 dir = Vector2.subtract(bodies.elementAt(j).getPosition(), bodies.elementAt(i).getPosition());

                float r = dir.length();
                // Skips i == j, where the distance is 0, and any pair closer than 1.01 units, so
                // r2 never drops near zero.
                if (r < 1.01) continue;
                float r2 = r * r;

                float force = (float) (G * (bodies.elementAt(i).getMass() * bodies.elementAt(j).getMass() / r2));

                // Normalizes dir to unit length, then stretches it to the force magnitude
                // G*mi*mj/r^2.
                dir.scale(1 / r);
                dir.scale(force);
                bodies.elementAt(i).addForce(dir);
            }

        }

        // Integrate updates to bodies
        for (int i = 0; i < bodies.size(); i++) {
            bodies.elementAt(i).integrate(dt);
        }


    }

    public void add(PhysicsBody2D add) {
        bodies.add(add);
    }

    public Vector<PhysicsBody2D> getBodies() {
        return bodies;
    }
}

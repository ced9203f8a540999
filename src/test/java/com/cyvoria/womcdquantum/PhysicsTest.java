package com.cyvoria.womcdquantum;

import static org.junit.Assert.assertEquals;

import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Physics: integration of force, torque and damping, and n-body gravity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {

    @Test
    public void particlesIntegrateForceAndDamping() {
        Particle2D particle = new Particle2D();
        particle.setMass(2f);
        particle.setVelocity(new Vector2(1f, 0f));
        particle.setAcceleration(new Vector2(0f, -1f));
        particle.addForce(new Vector2(4f, 0f));
        particle.integrate(0.5f);
        // x moves with the old velocity; v += (a + F / m) dt
        assertEquals(0.5f, particle.getPosition().getX(), 1e-6f);
        assertEquals(2f, particle.getVelocity().getX(), 1e-6f);
        assertEquals(-0.5f, particle.getVelocity().getY(), 1e-6f);
        assertEquals(0f, particle.getForceAccum().getX(), 0f);

        particle.addForce(new Vector2(1f, 0f));
        particle.integrate(-1f);
        assertEquals(1f, particle.getForceAccum().getX(), 0f);

        Particle3D slowing = new Particle3D();
        slowing.setVelocity(new Vector3(4f, 0f, 0f));
        slowing.setDamping(0.5f);
        slowing.integrate(2f);
        assertEquals(1f, slowing.getVelocity().getX(), 1e-6f);
        assertEquals(8f, slowing.getPosition().getX(), 1e-6f);
    }

    @Test
    public void rigidBodiesTurnByTorqueOverInertia() {
        RigidBody3D body = new RigidBody3D();
        body.setMomentOfInertia(2f);
        body.setDamping(0.5f);
        body.addTorque(new Vector3(0f, 8f, 0f));
        body.integrate(1f);
        // (8 / 2) * 1, then halved by damping^1
        assertEquals(2f, body.getAngularVelocity().getY(), 1e-6f);
        assertEquals(0f, body.getTorque().getY(), 0f);
        body.integrate(1f);
        assertEquals(1f, body.getAngularVelocity().getY(), 1e-6f);

        RigidBody2D flat = new RigidBody2D();
        flat.setAngularVelocity(1f);
        flat.addTorque(3f);
        flat.integrate(2f);
        assertEquals(2f, flat.getOrientation(), 1e-6f);
        assertEquals(7f, flat.getAngularVelocity(), 1e-6f);
        assertEquals(0f, flat.getTorque(), 0f);

        // the orientation matrix turns by the angle of each step: two half steps at 90 a second
        // make a quarter turn
        RigidBody2D spinning = new RigidBody2D();
        spinning.setAngularVelocity(90f);
        spinning.integrate(0.5f);
        spinning.integrate(0.5f);
        assertEquals(90f, spinning.getOrientation(), 1e-4f);
        assertEquals(1f, spinning.getOrientationM()[1], 1e-5f);
        RigidBody3D turning = new RigidBody3D();
        turning.setAngularVelocity(new Vector3(0f, 90f, 0f));
        turning.integrate(0.5f);
        turning.integrate(0.5f);
        assertEquals(1f, turning.getOrientationM()[8], 1e-5f);
    }

    @Test
    public void gravityPullsBodiesTogetherExceptWhenTooClose() {
        Gravity2D gravity = new Gravity2D();
        Particle2D a = new Particle2D();
        Particle2D b = new Particle2D();
        Particle2D c = new Particle2D();
        a.setMass(1e10f);
        b.setMass(1e10f);
        c.setMass(1e10f);
        b.setPosition(new Vector2(10f, 0f));
        c.setPosition(new Vector2(10.5f, 0f));
        gravity.add(a);
        gravity.add(b);
        gravity.add(c);

        gravity.updateForces(1f);
        // a feels G m m / r^2 from b and from c: 6.67e-11 * 1e20 * (1 / 100 + 1 / 110.25) / 1e10
        float expected = (float) (6.67e-11 * 1e10 * (1 / 100.0 + 1 / 110.25));
        assertEquals(expected, a.getVelocity().getX(), expected * 1e-4f);
        // b and c are closer than 1.01 and pull only on a, which lies to their left
        assertEquals(-6.67e-11 * 1e10 / 100.0, b.getVelocity().getX(), 1e-4f);
    }
}

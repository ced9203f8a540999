/*
 * Checks the math helpers in four groups: Vector2 and Vector3 operations, some of which change the
 * vector and some of which return a new one, and Geometry's polar and degree conversions. It also
 * checks cyvoriaMath's cross product, rotation, signed angle, interpolations and random range, and
 * Timer's tick deltas.
 */
package com.cyvoria.womcdmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvoria.womcdeather.cyvoriaUtil.Timer;

import org.junit.Test;

/**
 * Vectors, geometry, interpolation and the timer.
 */
public class MathTest {

    @Test
    public void vectorsChangeThemselvesOrMakeNewOnes() {
        Vector2 v = new Vector2(3f, 4f);
        assertEquals(5f, v.length(), 0f);
        // normalize changes the vector itself and returns it: (3, 4) becomes (0.6, 0.8).
        assertSame(v, v.normalize());
        assertEquals(0.6f, v.getX(), 1e-6f);
        // A zero vector stays at zero length when normalized instead of producing NaN.
        assertEquals(0f, new Vector2().normalize().length(), 0f);
        Vector2 turned = Vector2.rotateByAngleDeg(new Vector2(1f, 0f), 90f);
        assertEquals(0f, turned.getX(), 1e-6f);
        assertEquals(1f, turned.getY(), 1e-6f);
        // The squared distance is 3² + 4² = 25, with no square root taken.
        assertEquals(25f, new Vector2(1f, 1f).distSQ(new Vector2(4f, 5f)), 0f);

        Vector3 a = new Vector3(1f, 2f, 2f);
        Vector3 b = new Vector3(2f, 0f, 1f);
        assertEquals(3f, a.length(), 0f);
        assertEquals(4f, Vector3.dotProduct(a, b), 0f);
        // subtract is static and returns a new vector, so a keeps x = 1.
        Vector3 difference = Vector3.subtract(a, b);
        assertEquals(-1f, difference.getX(), 0f);
        assertEquals(1f, a.getX(), 0f);
        // add and scale change a in place and chain: (1,2,2) + (2,0,1) = (3,2,3), and doubling
        // gives z = 6.
        assertSame(a, a.add(b).scale(2f));
        assertEquals(6f, a.getZ(), 0f);
        assertEquals(0f, new Vector3().normalize().length(), 0f);
        assertEquals(1f, new Vector3(0f, 0f, 7f).normalize().getZ(), 0f);
    }

    @Test
    public void polarAndCartesianCoordinates() {
        Vector3 up = Geometry.polarToCartesian(0f, 1f, 2f);
        assertEquals(2f, up.getY(), 1e-6f);
        assertEquals(0f, up.getX(), 1e-6f);

        Vector2 polar = Geometry.cartesianToPolar(0f, 1f, 1f);
        assertEquals(Math.PI / 4, polar.getX(), 1e-6);
        assertEquals(Math.PI / 2, polar.getY(), 1e-6);
        assertEquals(180f, Geometry.rad2Deg(Geometry.deg2Rad(180f)), 1e-4f);
    }

    @Test
    public void cyvoriaMathFormulas() {
        Vector3 z = cyvoriaMath.crossProduct(new Vector3(1f, 0f, 0f), new Vector3(0f, 1f, 0f));
        assertEquals(1f, z.getZ(), 0f);
        Vector3 turned = cyvoriaMath.rotateVectorCC(new Vector3(1f, 0f, 0f), new Vector3(0f, 0f, 1f), Math.PI / 2);
        assertEquals(0f, turned.getX(), 1e-6f);
        assertEquals(1f, turned.getY(), 1e-6f);
        assertEquals(0f, cyvoriaMath.normalised(new Vector3()).length(), 0f);
        // The angle is signed: counterclockwise from the first vector is positive, and the second
        // vector's length does not matter.
        assertEquals((float) (Math.PI / 2),
                cyvoriaMath.getAngleBetweenVectors2DRelative(new Vector2(1f, 0f), new Vector2(0f, 3f)), 1e-6f);
        assertEquals((float) (-Math.PI / 2),
                cyvoriaMath.getAngleBetweenVectors2DRelative(new Vector2(1f, 0f), new Vector2(0f, -3f)), 1e-6f);

        assertEquals(12.5f, cyvoriaMath.LinearInterpolation(10f, 20f, 0.25f), 0f);
        // The factor is not clamped: t = 2 extrapolates to 10 + 2 × 10 = 30.
        assertEquals(30f, cyvoriaMath.LinearInterpolation(10f, 20f, 2f), 0f);
        assertEquals(15f, cyvoriaMath.cubicInterpolation(10f, 20f, 0.5f), 1e-5f);
        // With all fractions at zero the result is the first corner. At the centre it is the mean
        // of 1 to 8, which is 4.5.
        assertEquals(3f, cyvoriaMath.TrilinearInterpolation(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 0f);
        assertEquals(4.5f, cyvoriaMath.TrilinearInterpolation(1, 2, 3, 4, 5, 6, 7, 8, 0.5, 0.5, 0.5), 1e-5f);
        for (int i = 0; i < 50; i++) {
            // Both bounds are inclusive.
            int r = cyvoriaMath.randInt(2, 4);
            assertTrue(r >= 2 && r <= 4);
        }
    }

    @Test
    public void timerGivesTheTimeSinceTheLastTick() throws InterruptedException {
        Timer timer = new Timer();
        Thread.sleep(50);
        // The first delta runs from construction, so it covers the 50 ms sleep.
        timer.tick();
        assertTrue(timer.getDeltaTimeInMilis() >= 50);
        assertEquals(timer.getDeltaTimeInMilis() / 1000f, timer.getDeltaTimeInSec(), 0f);
        // Each delta counts only from the previous tick, so an immediate second tick falls below
        // 50 ms.
        timer.tick();
        assertTrue(timer.getDeltaTimeInMilis() < 50);
    }
}

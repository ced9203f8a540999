/*
 * Builds a camera 380 units out on +Z with a portrait projection, casts rays from normalized
 * screen points onto a radius-100 sphere, and checks that the planet turns a touched point to the
 * camera and animates between coordinates. The rotation test changes the static Mars.xTilt and
 * sets it back to -40 at its end. The animation test sleeps between updates because its assertions
 * expect progress from elapsed wall-clock time.
 */
package com.cyvoria.jupiterlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.cyvoria.jupiterlivewallpaper.cyvoriaGeometry.Geometry;
import com.cyvoria.jupiterlivewallpaper.cyvoriaGeometry.boundingSphere;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.GameHandler;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.jupiterlivewallpaper.planet.model.Mars;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdmath.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Camera and picking: matrices, a touch ray onto the planet, and turning the planet to a point.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingTest {

    @Test
    public void aRayFromTheScreenCentreHitsThePlanetsNearSide() {
        Camera camera = new Camera();
        camera.setCameraPosition(new Vector3(0f, 0f, 380f));
        // Aspect 1080 / 1920 = 0.5625 with the camera's 45° vertical field of view; near 1.75 and
        // far 1000 enclose the sphere, which spans distances 280 to 480.
        camera.setProjectionMatrix(1080f, 1920f, 1.75f, 1000f);
        camera.update(0.04f);

        float[] origin = new float[4];
        // The world origin moved into eye space: a look-at from (0, 0, 380) puts it 380 units down
        // the camera's -Z axis.
        Matrix.multiplyMV(origin, 0, camera.getViewMatrix(), 0, new float[] {0f, 0f, 0f, 1f}, 0);
        assertEquals(-380f, origin[2], 0.01f);

        boundingSphere planet = new boundingSphere(new Vector3(), 100f);
        // Point (0, 0) is the screen centre, so the ray runs straight along -Z and first meets the
        // sphere at its near pole, z = 100.
        Vector3 hit = Geometry.intersection(Geometry.convertNormalized2DPointToRay(0f, 0f, camera), planet);
        assertEquals(0f, hit.getX(), 0.01f);
        assertEquals(0f, hit.getY(), 0.01f);
        assertEquals(100f, hit.getZ(), 0.05f);

        // the top of a portrait screen looks past the planet: a miss gives the zero vector
        Vector3 miss = Geometry.intersection(Geometry.convertNormalized2DPointToRay(0f, 0.9f, camera), planet);
        // At y = 0.9 the ray leans about atan(0.9 × tan 22.5°) ≈ 20.4° off axis, more than the
        // planet's angular radius asin(100 / 380) ≈ 15.3°.
        assertEquals(0f, miss.length(), 0f);
    }

    @Test
    public void rotateAtTurnsTheTouchedPointToTheCamera() {
        // With zero tilt, the only rotation the checks see is the one rotateAt sets.
        Mars.xTilt = 0f;
        Mars mars = new Mars(RuntimeEnvironment.getApplication(), 100f, new Vector3());
        mars.rotateAt(30f, -120f);
        mars.update(0f);
        assertEquals(30f, mars.getLatitude(), 1e-4f);
        assertEquals(-120f, mars.getLongitude(), 1e-4f);

        // Both points lie on the surface: one on +X, and one at 30° latitude, since 50 = 100 sin
        // 30° and 86.6025 = 100 cos 30°.
        for (Vector3 touched : new Vector3[] {new Vector3(100f, 0f, 0f), new Vector3(0f, 50f, 86.6025f)}) {
            mars.rotateAt(0f, 90f);
            mars.update(0f);
            mars.getModelMatrix();
            // Divided by the radius, because the check expects a unit-sphere point to land at (0,
            // 0, 1), the side facing a camera on +Z.
            float[] point = {touched.getX() / 100f, touched.getY() / 100f, touched.getZ() / 100f, 1f};
            mars.rotateAt(touched);
            mars.update(0f);
            float[] turned = new float[4];
            Matrix.multiplyMV(turned, 0, mars.getModelMatrix(), 0, point, 0);
            assertEquals(0f, turned[0], 1e-4f);
            assertEquals(0f, turned[1], 1e-4f);
            assertEquals(1f, turned[2], 1e-4f);
        }
        Mars.xTilt = -40f;
    }

    @Test
    public void animateToCoordsMovesTowardItsTargetThenStops() throws InterruptedException {
        PlanetHandler planet = new GameHandler(RuntimeEnvironment.getApplication()).planetHandler;
        planet.rotateAt(0f, 0f);
        // From (0, 0) to (30, 60) both coordinates move in the same proportion, so mid-flight the
        // longitude stays twice the latitude.
        planet.animateToCoords(30f, 60f, 1000);
        Thread.sleep(300);
        planet.update(0.01f);
        assertTrue(planet.isAnimating());
        assertTrue(planet.getLatitude() > 0f && planet.getLatitude() < 30f);
        assertEquals(2f * planet.getLatitude(), planet.getLongitude(), 1e-3f);

        float latitude = planet.getLatitude();
        // Keeps the last latitude seen while the animation still ran; once it stops, one more
        // update must leave the latitude exactly where it was.
        while (planet.isAnimating()) {
            latitude = planet.getLatitude();
            Thread.sleep(20);
            planet.update(0.01f);
        }
        assertTrue(latitude > 27f && latitude <= 30f);
        planet.update(0.01f);
        assertEquals(latitude, planet.getLatitude(), 0f);
    }
}

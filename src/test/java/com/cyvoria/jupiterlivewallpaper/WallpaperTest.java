/*
 * Drives the wallpaper through a host object the way the system would, and checks the results by
 * reading private fields through Robolectric's ReflectionHelpers. Much of the state under test is
 * static and shared between tests: camera, camera distance, scroll flag, speeds and rotation
 * sensor. resetShared puts these back before each test. Tests cover start-up with and without
 * OpenGL ES 2.0, camera distance by orientation or preference, textures, timed sun and planet
 * motion, drag and tilt, double tap to settings, and sensor registration tied to visibility.
 */
package com.cyvoria.jupiterlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.planet.view.CloudsView;
import com.cyvoria.jupiterlivewallpaper.scenes.GameScene;
import com.cyvoria.womcdeather.cyvoriaScenes.SceneHandler;
import com.cyvoria.womcdmath.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * The wallpaper, from the host's calls through service, engine, renderer, scene and planet.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * These statics outlive a test, and several tests change them (scroll, speeds, camera
     * distance), so without this reset a test's result would depend on the tests run before it.
     */
    @Before
    public void resetShared() {
        // -1 lets the distance follow the screen's orientation: 380 in portrait and 280 in
        // landscape, as the camera distance test below shows.
        RendererSkeleton.cameraDistance = -1.0f;
        RendererSkeleton.camera.setCameraPosition(new Vector3());
        GLWallpaperService.scroll = true;
        PlanetHandler.scrollingForce = 40.0f;
        PlanetHandler.jupiterRotationSpeed = 1.0f;
        Sun.sunRotationSpeed = 0.05f;
    }

    @Test
    public void engineStartsRendererAndGameScene() {
        WallpaperHost host = new WallpaperHost(true);

        Object view = ReflectionHelpers.getField(host.engine, "glSurfaceView");
        assertSame(host.renderer(), ReflectionHelpers.getField(view, "mRenderer"));
        assertTrue(ReflectionHelpers.<Boolean>getField(host.engine, "rendererSet"));
        SceneHandler sceneHandler = ReflectionHelpers.getField(host.renderer(), "sceneHandler");
        assertTrue(sceneHandler.isRunning());
        // The back stack is a static field, and each entry wraps its scene in a field named scene,
        // so the top entry's scene is the one running.
        Stack<?> scenes = ReflectionHelpers.getStaticField(SceneHandler.class, "scenesBackStack");
        assertTrue(ReflectionHelpers.getField(scenes.peek(), "scene") instanceof GameScene);
        assertNotEquals(null, PlanetHandler.rotationSensor);
    }

    @Test
    public void withoutEs2OnlyTheToastShows() {
        WallpaperHost host = new WallpaperHost(false);

        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertFalse(ReflectionHelpers.<Boolean>getField(host.engine, "rendererSet"));
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(host.engine, "glSurfaceView"), "mRenderer"));
        // with scrolling on, a touch still reaches no GL thread
        host.touch(MotionEvent.ACTION_DOWN, 540f, 960f);
    }

    @Test
    public void cameraDistanceFollowsOrientationUnlessChosen() {
        new WallpaperHost(true).surface(1080, 1920);
        assertEquals(380f, RendererSkeleton.camera.getCameraPosition().getZ(), 0f);

        RendererSkeleton.cameraDistance = -1.0f;
        // Qualifiers switch the Robolectric configuration to landscape for the hosts built after
        // this line in the same test.
        RuntimeEnvironment.setQualifiers("land");
        new WallpaperHost(true).surface(1920, 1080);
        assertEquals(280f, RendererSkeleton.camera.getCameraPosition().getZ(), 0f);

        // A chosen distance wins over orientation: 320 is used as is in landscape, where -1 gave
        // 280.
        RendererSkeleton.cameraDistance = 320f;
        new WallpaperHost(true).surface(1920, 1080);
        assertEquals(320f, RendererSkeleton.camera.getCameraPosition().getZ(), 0f);
    }

    @Test
    public void planetStarsAndCloudsGetTexturesFromTheirImages() {
        new WallpaperHost(true).surface(1080, 1920);
        PlanetHandler planet = WallpaperHost.planetHandler();
        int planetTexture = ReflectionHelpers.getField(ReflectionHelpers.getField(planet, "earthView"), "planetTexture");
        int starsTexture = ReflectionHelpers.getField(ReflectionHelpers.getField(planet, "starsView"), "starsTexture");
        CloudsView clouds = ReflectionHelpers.getField(planet, "cloudsView");
        clouds.onSurfaceCreated();
        int cloudsTexture = ReflectionHelpers.getField(clouds, "cloudsTexture");

        // Three distinct non-zero ids show that each image got its own texture name; 0 is the GL
        // name for no texture.
        Set<Integer> textures = new HashSet<>(List.of(planetTexture, starsTexture, cloudsTexture));
        assertEquals(3, textures.size());
        assertFalse(textures.contains(0));
    }

    @Test
    public void sunTurnsAndPlanetSpinsFiveSecondsAfterTheLastDrag() {
        WallpaperHost host = new WallpaperHost(true);
        host.engine.onVisibilityChanged(true);
        host.surface(1080, 1920);
        Sun.sunRotationSpeed = 0.5f;
        PlanetHandler.jupiterRotationSpeed = 10f;

        host.frame();
        float sunAngle = sunAngle();
        long start = System.currentTimeMillis();
        // Elapsed wall time is measured rather than taken as exactly one second, since the frames
        // may run over. At 0.5 per second, 1.04 s should turn the sun by about 0.52 radians.
        host.frames(1000);
        float seconds = (System.currentTimeMillis() - start) / 1000f;
        assertEquals(0.5f * seconds, sunAngle() - sunAngle, 0.1f);
        // the view matrix follows the camera: the origin lies 380 in front of it
        assertEquals(-380f, RendererSkeleton.camera.getViewMatrix()[14], 0.01f);

        // no drag yet, but the planet was just made: it waits 5 s before spinning
        assertEquals(0f, PlanetHandler.getMars().getRotationY(), 0f);
        // With the frame and the 1000 ms above, 4200 ms takes the planet past its 5 s wait from
        // creation, so the next second measures steady spin. At speed 10, 1.05 s should add about
        // 10.5 to the Y rotation.
        host.frames(4200);
        float rotation = PlanetHandler.getMars().getRotationY();
        start = System.currentTimeMillis();
        host.frames(1000);
        seconds = (System.currentTimeMillis() - start) / 1000f;
        assertEquals(10f * seconds, PlanetHandler.getMars().getRotationY() - rotation, 1.5f);
    }

    private static float sunAngle() {
        float[] sun = WallpaperHost.sun().getSunPosition();
        // atan2 of x over z gives the sun's angle around the Y axis in -π..π. The difference taken
        // in the test holds only while the angle does not cross ±π during the measured second.
        return (float) Math.atan2(sun[0], sun[2]);
    }

    @Test
    public void dragSpinsThePlanetOnlyWithScrollOnTouch() {
        WallpaperHost host = new WallpaperHost(true);
        host.engine.onVisibilityChanged(true);
        host.surface(320, 470);

        // With scroll off the drag must leave the rotation at 0. With it on, a drag turns the
        // planet within 300 ms, so dragging is not held back by the 5 s wait that the idle spin
        // keeps.
        GLWallpaperService.scroll = false;
        host.drag(40f, 280f, 200f);
        host.frames(300);
        assertEquals(0f, PlanetHandler.getMars().getRotationY(), 0f);

        GLWallpaperService.scroll = true;
        host.drag(40f, 280f, 200f);
        host.frames(300);
        assertTrue(PlanetHandler.getMars().getRotationY() > 1f);
    }

    @Test
    public void doubleTapOpensTheSettings() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);

        // The first two taps are 300 ms apart, too slow to count as a double tap. The third
        // follows the second at once, so that pair opens the settings.
        tap(host);
        Thread.sleep(300);
        tap(host);
        assertNull(shadowOf(host.service).getNextStartedActivity());

        tap(host);
        Intent intent = shadowOf(host.service).getNextStartedActivity();
        assertEquals(MainActivitySettings.class.getName(), intent.getComponent().getClassName());
        // A service has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity from it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void tap(WallpaperHost host) {
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100f, 100f, 0);
        host.engine.onTouchEvent(down);
        down.recycle();
    }

    @Test
    public void showingLoadsSettingsAndRegistersTheSensorHidingUnregisters() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the host exists. Showing
        // the engine then loads them: 300 sets both the camera's z and cameraDistance, and the
        // value saved under NeptuneRotationSpeed comes back in PlanetHandler.jupiterRotationSpeed.
        context.getSharedPreferences(MainActivitySettings.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("CameraDistance", 300f).putFloat("NeptuneRotationSpeed", -1.5f).commit();
        WallpaperHost host = new WallpaperHost(true);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        host.engine.onVisibilityChanged(true);
        assertEquals(300f, RendererSkeleton.camera.getCameraPosition().getZ(), 0f);
        assertEquals(300f, RendererSkeleton.cameraDistance, 0f);
        assertEquals(-1.5f, PlanetHandler.jupiterRotationSpeed, 0f);
        // The rotation sensor is registered with the SensorManager only while the wallpaper is
        // visible, which hiding undoes below.
        assertTrue(shadowOf(sensorManager).hasListener(PlanetHandler.rotationSensor));

        host.engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensorManager).hasListener(PlanetHandler.rotationSensor));
    }

    @Test
    public void tiltMovesTheCameraWithinItsBounds() {
        WallpaperHost host = new WallpaperHost(true);
        host.engine.onVisibilityChanged(true);
        host.surface(1080, 1920);

        // A roll of 0.2 moves the camera sideways to x 7 and keeps its distance of 380 on z.
        host.roll(0.2f);
        assertEquals(7f, RendererSkeleton.camera.getCameraPosition().getX(), 0.01f);
        assertEquals(380f, RendererSkeleton.camera.getCameraPosition().getZ(), 0f);

        // Each of these steps is 0.5 or less and is taken as a tilt, and x stops at 100 however
        // far the roll goes.
        for (float angle : new float[] {0.7f, 1.2f, 1.7f, 2.2f, 2.7f, 3.1f}) {
            host.roll(angle);
        }
        assertEquals(100f, RendererSkeleton.camera.getCameraPosition().getX(), 0f);

        // wrapping round from 3.1 to -3.1 is a jump, not a tilt
        host.roll(-3.1f);
        assertEquals(100f, RendererSkeleton.camera.getCameraPosition().getX(), 0f);
        assertEquals(0f, RendererSkeleton.camera.getCameraPosition().getY(), 0.01f);
    }
}

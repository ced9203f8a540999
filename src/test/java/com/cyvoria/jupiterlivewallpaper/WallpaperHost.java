package com.cyvoria.jupiterlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.GameHandler;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.womcdeather.cyvoriaScenes.SceneHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Stack;

/**
 * Plays the host's part for the wallpaper under Robolectric: an ES 2.0 device with a
 * rotation-vector sensor, the wallpaper service binding its engine, and the GL thread's calls on
 * the renderer the engine set.
 */
class WallpaperHost {

    final GLWallpaperService service;
    final GLWallpaperService.GLEngine engine;

    /** Makes the device report OpenGL ES 2.0 (or less) and gives it a rotation-vector sensor. */
    static void device(boolean supportsEs2) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = supportsEs2 ? 0x20000 : 0x10000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        }
    }

    /** Binds the service and creates its engine on the engine's own surface holder. */
    WallpaperHost(boolean supportsEs2) {
        device(supportsEs2);
        service = Robolectric.setupService(GLWallpaperService.class);
        engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
    }

    RendererSkeleton renderer() {
        return ReflectionHelpers.getField(engine, "rendererSkeleton");
    }

    /** The planet handler of the running scene: scene stack -> GameScene -> GameHandler. */
    static PlanetHandler planetHandler() {
        Stack<?> scenes = ReflectionHelpers.getStaticField(SceneHandler.class, "scenesBackStack");
        Object scene = ReflectionHelpers.getField(scenes.peek(), "scene");
        return ReflectionHelpers.<GameHandler>getField(scene, "gameHandler").planetHandler;
    }

    static Sun sun() {
        return ReflectionHelpers.getField(planetHandler(), "sun");
    }

    /** The GL thread's first calls once the surface is there. */
    void surface(int width, int height) {
        renderer().onSurfaceCreated(null, null);
        renderer().onSurfaceChanged(null, width, height);
    }

    /** Draws frames for the given real time, as the GL thread would at about 24 fps. */
    void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
        }
    }

    void frame() {
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        renderer().onDrawFrame(null);
    }

    /** Sends one touch to the engine and lets the GL thread run what it queued. */
    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A rotation-vector reading of the device turned about its long axis, then a frame. */
    void roll(float angle) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[] {0f, (float) Math.sin(angle / 2), 0f, (float) Math.cos(angle / 2)})
                .build());
        frame();
    }

    /** A horizontal drag across the screen: down, moves, up. */
    void drag(float fromX, float toX, float y) {
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4f, y);
        }
        touch(MotionEvent.ACTION_UP, toX, y);
    }
}

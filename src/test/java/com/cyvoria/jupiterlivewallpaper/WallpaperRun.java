package com.cyvoria.jupiterlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdmath.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starts the live wallpaper the way its host does and prints what the scene computes; run it with
 * mvn test -Dtest=WallpaperRun. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRun {

    private WallpaperHost host;
    private long started;

    @Test
    public void run() {
        host = new WallpaperHost(true);
        host.engine.onVisibilityChanged(true);
        host.surface(1080, 1920);
        started = System.currentTimeMillis();
        System.out.println("Wallpaper shown, portrait 1080 x 1920.");

        seconds(2);
        System.out.println("Drag across the screen.");
        host.drag(200f, 1000f, 800f);
        seconds(7);

        System.out.println("Tilt the device.");
        tilt(0.2f);
        tilt(0.4f);
        seconds(1);

        host.engine.onVisibilityChanged(false);
        System.out.println("Wallpaper hidden. Settings screen:");
        MainActivitySettings settings = Robolectric.buildActivity(MainActivitySettings.class).setup().get();
        String[] labels = {"textViewAOVStatus", "textViewScrollingSensitivityStatus",
                "textViewSunIntensityStatus", "textViewCameraDistanceStatus",
                "textViewSunRotationSpeedStatus", "textViewPlanetRotationSpeedStatus",
                "textViewAmbientLightIntensityStatus"};
        for (String label : labels) {
            int id = settings.getResources().getIdentifier(label, "id", settings.getPackageName());
            System.out.println("  " + label + ": " + ((TextView) settings.findViewById(id)).getText());
        }
    }

    /** Draws frames for the given seconds, printing the scene once a second. */
    private void seconds(int count) {
        for (int i = 0; i < count; i++) {
            host.frames(1000);
            float[] sun = host.sun().getSunPosition();
            Vector3 camera = RendererSkeleton.camera.getCameraPosition();
            System.out.printf("t=%4.1fs  planet rotation Y %8.2f  sun (%7.2f, %5.2f, %7.2f)  camera (%6.2f, %6.2f, %6.2f)%n",
                    (System.currentTimeMillis() - started) / 1000f,
                    PlanetHandler.getMars().getRotationY(), sun[0], sun[1], sun[2],
                    camera.getX(), camera.getY(), camera.getZ());
        }
    }

    /** A rotation about the device's long axis by the given angle in radians. */
    private void tilt(float angle) {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder()
                        .setSensor(sensor)
                        .setValues(new float[] {0f, (float) Math.sin(angle / 2), 0f, (float) Math.cos(angle / 2)})
                        .build());
        host.frame();
    }
}

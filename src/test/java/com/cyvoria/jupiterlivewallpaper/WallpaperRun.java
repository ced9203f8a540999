/*
 * Plays a scripted session of the live wallpaper under Robolectric and prints what the scene
 * computes rather than asserting anything. The wallpaper is shown in portrait, left idle, dragged,
 * tilted and hidden, and then the settings activity is built so its status labels can be printed.
 * Every step goes through one WallpaperHost. After each one-second batch of frames, seconds()
 * samples the planet's Y rotation, the sun position and the camera position, timed from when the
 * surface was sized.
 */
package com.cyvoria.jupiterlivewallpaper;

import android.widget.TextView;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdmath.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the live wallpaper the way its host does and prints what the scene computes; run it with
 * mvn test -Dtest=WallpaperRun. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRun {

    private WallpaperHost host;
    /**
     * Wall-clock time when the surface was sized. The printed t values are measured from it, so
     * they show real elapsed time, not a count of frames.
     */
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
        host.roll(0.2f);
        host.roll(0.4f);
        seconds(1);

        host.engine.onVisibilityChanged(false);
        System.out.println("Wallpaper hidden. Settings screen:");
        MainActivitySettings settings = Robolectric.buildActivity(MainActivitySettings.class).setup().get();
        String[] labels = {"textViewAOVStatus", "textViewScrollingSensitivityStatus",
                "textViewSunIntensityStatus", "textViewCameraDistanceStatus",
                "textViewSunRotationSpeedStatus", "textViewPlanetRotationSpeedStatus",
                "textViewAmbientLightIntensityStatus"};
        for (String label : labels) {
            // Labels are found by resource name at run time. getIdentifier returns 0 for a name
            // the layout lacks, findViewById then returns null, and the getText call on it throws.
            int id = settings.getResources().getIdentifier(label, "id", settings.getPackageName());
            System.out.println("  " + label + ": " + ((TextView) settings.findViewById(id)).getText());
        }
    }

    /** Draws frames for the given seconds, printing the scene once a second. */
    private void seconds(int count) {
        for (int i = 0; i < count; i++) {
            host.frames(1000);
            float[] sun = WallpaperHost.sun().getSunPosition();
            Vector3 camera = RendererSkeleton.camera.getCameraPosition();
            System.out.printf("t=%4.1fs  planet rotation Y %8.2f  sun (%7.2f, %5.2f, %7.2f)  camera (%6.2f, %6.2f, %6.2f)%n",
                    (System.currentTimeMillis() - started) / 1000f,
                    PlanetHandler.getMars().getRotationY(), sun[0], sun[1], sun[2],
                    camera.getX(), camera.getY(), camera.getZ());
        }
    }
}

/*
 * Drives MainActivitySettings under Robolectric. It checks how the seek bars and the check box map
 * onto the shared static settings, that leaving the screen stores them so a freshly shown
 * wallpaper engine loads them back, and when ads are requested. The setup method resets every
 * static the activity reads. The save test calls that setup again, so its assertions can pass only
 * on values that come back from storage.
 */
package com.cyvoria.jupiterlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringTerrainShaderProgram2;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Mars;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.womcdmath.Vector3;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen: its bars and labels, saving for the wallpaper, and its ads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Static fields outlive each test in the same process, so every test starts from these values;
     * the starting bar positions in the first test are derived from them.
     */
    @Before
    public void currentValues() {
        Mars.xTilt = -40f;
        PlanetHandler.scrollingForce = 40f;
        Atmosphere.ESun = 20f;
        RendererSkeleton.cameraDistance = 365f;
        RendererSkeleton.camera.setCameraPosition(new Vector3(0f, 0f, 365f));
        Sun.sunRotationSpeed = 0.05f;
        PlanetHandler.jupiterRotationSpeed = 1.0f;
        AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity = 0.15f;
        GLWallpaperService.scroll = true;
        // Resets the private visit counter that the interstitial check counts from.
        ReflectionHelpers.setStaticField(MainActivitySettings.class, "VISITS_TO_SETTINGS_COUNTER", 0);
    }

    private static SeekBar bar(MainActivitySettings activity, String name) {
        return activity.findViewById(id(activity, "seekBar" + name));
    }

    private static String label(MainActivitySettings activity, String name) {
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }

    /**
     * Looks ids up by resource name, so the tests name views as strings rather than through the
     * generated id class.
     */
    private static int id(MainActivitySettings activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void barsStartFromTheCurrentValuesAndChangeThemLive() {
        MainActivitySettings activity = Robolectric.buildActivity(MainActivitySettings.class).setup().get();

        // Tilt -40 showing 27 and progress 75 giving 45 both fit tilt = 1.8 × progress − 90, with
        // the fraction 27.8 dropped when the tilt is read back.
        assertEquals(27, bar(activity, "AOV").getProgress());
        assertEquals(40, bar(activity, "ScrollingSensitivity").getProgress());
        // Progress 33 for ESun 20 and 50 giving 25 both fit ESun = 10 + 0.3 × progress.
        assertEquals(33, bar(activity, "SunIntensity").getProgress());
        // Distance = 280 + 1.7 × progress fits every case here: 365 shows as 50, 0 gives 280, and
        // in the save test 100 gives 450.
        assertEquals(50, bar(activity, "CameraDistance").getProgress());
        // 0.05 shows as 60 and 50 gives 0, which fits speed = (progress − 50) × 0.005.
        assertEquals(60, bar(activity, "SunRotationSpeed").getProgress());
        // 1.0 shows as 75 and 25 gives -1, which fits speed = (progress − 50) / 25.
        assertEquals(75, bar(activity, "PlanetRotationSpeed").getProgress());
        // 0.15 shows as 60 and 100 gives 0.25, which fits intensity = progress / 400.
        assertEquals(60, bar(activity, "AmbientLightintensity").getProgress());
        assertEquals("33", label(activity, "textViewSunIntensityStatus"));
        assertEquals("50", label(activity, "textViewCameraDistanceStatus"));

        bar(activity, "AOV").setProgress(75);
        // The change takes effect inside setProgress, while the screen is still open.
        assertEquals(45f, Mars.xTilt, 0.001f);
        assertEquals("75", label(activity, "textViewAOVStatus"));
        bar(activity, "SunIntensity").setProgress(50);
        assertEquals(25f, Atmosphere.ESun, 0.001f);
        bar(activity, "CameraDistance").setProgress(0);
        assertEquals(280f, RendererSkeleton.camera.getCameraPosition().getZ(), 0.001f);
        assertEquals(280f, RendererSkeleton.cameraDistance, 0.001f);
        // The label shows the bar's progress, not the resulting distance.
        assertEquals("0", label(activity, "textViewCameraDistanceStatus"));
        bar(activity, "SunRotationSpeed").setProgress(50);
        assertEquals(0f, Sun.sunRotationSpeed, 0.001f);
        bar(activity, "PlanetRotationSpeed").setProgress(25);
        assertEquals(-1f, PlanetHandler.jupiterRotationSpeed, 0.001f);
        bar(activity, "AmbientLightintensity").setProgress(100);
        assertEquals(0.25f, AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity, 0.001f);
        bar(activity, "ScrollingSensitivity").setProgress(60);
        assertEquals(60f, PlanetHandler.scrollingForce, 0.001f);
        assertEquals("60", label(activity, "textViewScrollingSensitivityStatus"));

        CheckBox checkBox = activity.findViewById(id(activity, "checkBoxScrollingOnTouch"));
        assertTrue(checkBox.isChecked());
        // performClick toggles the box and runs its listener, turning scrolling on touch off.
        checkBox.performClick();
        assertFalse(GLWallpaperService.scroll);
    }

    @Test
    public void leavingSavesWhatTheWallpaperLoadsWhenShown() {
        ActivityController<MainActivitySettings> controller =
                Robolectric.buildActivity(MainActivitySettings.class).setup();
        MainActivitySettings activity = controller.get();
        bar(activity, "AOV").setProgress(75);
        bar(activity, "ScrollingSensitivity").setProgress(60);
        bar(activity, "SunIntensity").setProgress(50);
        bar(activity, "CameraDistance").setProgress(100);
        bar(activity, "SunRotationSpeed").setProgress(50);
        bar(activity, "PlanetRotationSpeed").setProgress(25);
        bar(activity, "AmbientLightintensity").setProgress(100);
        ((CheckBox) activity.findViewById(id(activity, "checkBoxScrollingOnTouch"))).performClick();
        // Pausing is the step of leaving that the test expects to store the settings.
        controller.pause();

        // Puts every static back to its starting value, so the checks below fail unless the engine
        // loads the stored values.
        currentValues();
        WallpaperHost host = new WallpaperHost(true);
        // Becoming visible is the point at which the engine is expected to load them.
        host.engine.onVisibilityChanged(true);

        assertEquals(45f, Mars.xTilt, 0.001f);
        assertEquals(60f, PlanetHandler.scrollingForce, 0.001f);
        assertEquals(25f, Atmosphere.ESun, 0.001f);
        assertEquals(450f, RendererSkeleton.camera.getCameraPosition().getZ(), 0.001f);
        assertEquals(0f, Sun.sunRotationSpeed, 0.001f);
        assertEquals(-1f, PlanetHandler.jupiterRotationSpeed, 0.001f);
        assertEquals(0.25f, AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity, 0.001f);
        assertFalse(GLWallpaperService.scroll);
    }

    @Test
    public void adsOnlyOutsideTheEeaWithAnInterstitialEveryFifthVisit() {
        MainActivitySettings first = Robolectric.buildActivity(MainActivitySettings.class).setup().get();
        // On the first visit, before userIsFromEU is stored, neither the banner nor the
        // interstitial has a request.
        assertNull(ReflectionHelpers.getField(first.findViewById(id(first, "adViewBannerJupiterSettings")), "request"));
        assertNull(ReflectionHelpers.getField(first, "mInterstitialAd"));

        // False marks the user as outside the EEA; commit writes synchronously, so the next
        // activity reads it.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivitySettings.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("userIsFromEU", false).commit();
        // The counter was reset before the test and the first visit counted as one, so these loops
        // are visits 2 to 5, and only the fifth builds an interstitial.
        for (int visit = 2; visit <= 5; visit++) {
            MainActivitySettings activity = Robolectric.buildActivity(MainActivitySettings.class).setup().get();
            AdView banner = activity.findViewById(id(activity, "adViewBannerJupiterSettings"));
            assertNotNull(ReflectionHelpers.getField(banner, "request"));
            Object interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
            if (visit < 5) {
                assertNull(interstitial);
            } else {
                assertNotNull(ReflectionHelpers.getField(interstitial, "request"));
            }
        }
    }
}

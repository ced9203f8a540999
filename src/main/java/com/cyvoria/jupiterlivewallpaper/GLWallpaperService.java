/*
 * Runs an OpenGL ES 2.0 scene as a live wallpaper: the service hands out GLEngine instances, and
 * each one builds a GLSurfaceView that draws into the wallpaper's surface holder through
 * RendererSkeleton. Touches are normalized to -1..1 and queued onto the GL thread as press, drag
 * and release calls, and two ACTION_DOWN events less than 200 ms apart open the settings activity.
 * Each time the wallpaper becomes visible, the engine reads saved settings into static fields of
 * the planet, atmosphere, sun, camera and shader classes, registers the PlanetHandler sensor and
 * resumes rendering. Hiding it unregisters the sensor and pauses rendering. The static scroll flag
 * is shared with the settings screen, which writes it from a checkbox.
 */
package com.cyvoria.jupiterlivewallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Mars;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringTerrainShaderProgram2;
import com.cyvoria.womcdmath.Vector3;

public class GLWallpaperService extends WallpaperService {
    /**
     * Persisted under "ScrollingOnTouch". When false, touches reach no renderer but still feed the
     * double-tap check below.
     */
    public static boolean scroll = true;

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    /**
     * Engine that drives a GLSurfaceView through the wallpaper's own surface holder. rendererSet
     * stays false when ES 2.0 is unavailable, and then neither visibility changes nor touches reach
     * the GL view.
     */
    public class GLEngine extends Engine {

        private WallpaperGLSurfaceView glSurfaceView;
        private RendererSkeleton rendererSkeleton;
        private boolean rendererSet;
        private float screenWidth;
        private float screenHeight;
        private float aspectRatio;
        /**
         * -1 means no ACTION_DOWN has been seen yet. After the first one it holds the time of the
         * latest ACTION_DOWN in milliseconds.
         */
        private long firstClickTime=-1;

        public GLEngine() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Created before the ES check, so glSurfaceView is non-null from here on, which
            // onDestroy relies on even when no renderer was set.
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            boolean supportsES2;

            final ActivityManager activityManager =(ActivityManager) getSystemService(ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion packs the major version into the upper 16 bits and the minor version
            // into the lower 16, so 0x20000 is 2.0. A device reporting 0x30000 (3.0) also passes.
            supportsES2 = configurationInfo.reqGlEsVersion >= 0x20000;

            // emulators report a lower version but can still run ES 2.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                    && (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86"))) {
                supportsES2 = true;
            }

            rendererSkeleton = new RendererSkeleton(GLWallpaperService.this);
            if (supportsES2) {
                // GLSurfaceView needs the client version set before setRenderer starts its render
                // thread, so this call must stay first.
                glSurfaceView.setEGLContextClientVersion(2);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Keeps the EGL context across onPause where the device allows it, so GL
                    // resources need not be rebuilt each time the wallpaper is hidden.
                    glSurfaceView.setPreserveEGLContextOnPause(true);
                }

                glSurfaceView.setRenderer(rendererSkeleton);
                // Only after this flag is set do visibility changes and touches reach the GL view.
                rendererSet = true;

                Resources resources = getApplicationContext().getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();

                int displayWidth = displayMetrics.widthPixels;
                int displayHeight = displayMetrics.heightPixels;

                // These dimensions come from display metrics, not from the surface size, so touch
                // normalization assumes the wallpaper fills the screen. If ES 2.0 is unsupported
                // they stay 0, and touches are not dispatched to the renderer.
                screenWidth = displayWidth;
                screenHeight = displayHeight;

                // For a 1080x1920 portrait display this gives 0.5625.
                aspectRatio = screenWidth / screenHeight;
            } else {
                Toast.makeText(GLWallpaperService.this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            // dispatch interactions to the renderer
            if(scroll && rendererSet) {
                if (event != null) {

                    // Maps pixels to -1..1 with Y flipped so that up is positive. On a 1080x1920
                    // screen, a touch at (270, 480) gives x = -0.5 and y = 0.5.
                    final float normalizedX = (event.getX() / screenWidth) * 2 - 1;
                    final float normalizedY = -((event.getY() / screenHeight) * 2 - 1);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // queueEvent runs the call on the GL render thread, so the renderer is
                        // only touched from the thread that draws. The coordinates are captured as
                        // finals for the Runnable.
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                rendererSkeleton.onActionUp();
                            }
                        });
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                rendererSkeleton.handleTouchPress(normalizedX, normalizedY);
                            }
                        });
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                rendererSkeleton.handleTouchDrag(normalizedX, normalizedY);
                            }
                        });
                    }
                }
            }

            // start settings activity on doubleclick
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // Runs whatever scroll and rendererSet are. With downs at 1000 ms and 1150 ms, the
                // gap of 150 is under 200, so the settings screen opens. A down at 1300 ms after
                // one at 1000 ms only updates the stored time.
                if (firstClickTime == -1) { // first click
                    firstClickTime = System.currentTimeMillis();
                } else { // second click
                    if (System.currentTimeMillis() - firstClickTime < 200) { // this is a double click
                        Log.d(String.valueOf(System.currentTimeMillis()), " " + String.valueOf(firstClickTime));
                        Log.d(String.valueOf(System.currentTimeMillis() - firstClickTime), "double click");

                        Intent intent = new Intent(getApplicationContext(), MainActivitySettings.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                // Updated on every down, including the second tap of a double tap, so a third
                // quick tap is compared with the second.
                firstClickTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if(rendererSet) {
                if (visible) {

                    // Settings are loaded before the sensor is registered and rendering resumes,
                    // so values saved by the settings screen are in place before drawing restarts.
                    loadFromSharedPreferences();
                    Log.d("onVisibilityChanged", "onResume");
                    PlanetHandler.registerSensor();

                    glSurfaceView.onResume();
                } else {
                    Log.d("onVisibilityChanged", "onPause");
                    PlanetHandler.unregisterSensor();

                    glSurfaceView.onPause();
                }
            }
        }

        /**
         * Each read falls back to the current static value, so a key that was never saved leaves
         * that setting unchanged. The keys must match those written by
         * MainActivitySettings.saveToSharedPreferences exactly, including "NeptuneRotationSpeed"
         * and "NightLightInrensity". RendererSkeleton.camera must already exist, because its
         * position is read and replaced here.
         */
        public void loadFromSharedPreferences(){
            System.out.println("loading from sharedPreferences");
            SharedPreferences prefs = getSharedPreferences(
                    MainActivitySettings.MY_PREFS_NAME, MODE_PRIVATE);

            // planet
            float xTilt = prefs.getFloat("xTilt", Mars.xTilt);
            float scrollingForce = prefs.getFloat("scrollingForce", PlanetHandler.scrollingForce);

            // atmosphere

            float ESun = prefs.getFloat("ESun", Atmosphere.ESun);

            // controller

            float cameraDistance = prefs.getFloat("CameraDistance", RendererSkeleton.cameraDistance);

            // planet controller

            float sunRotationSpeed = prefs.getFloat("SunRotationSpeed", Sun.sunRotationSpeed);
            float jupiterRotationSpeed = prefs.getFloat("NeptuneRotationSpeed", PlanetHandler.jupiterRotationSpeed);
            float nightLightinensity = prefs.getFloat("NightLightInrensity", AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity);
            boolean scrollOnTouch = prefs.getBoolean("ScrollingOnTouch", GLWallpaperService.scroll);

            // assign to apps values
            // planet

            Mars.xTilt = xTilt;
            PlanetHandler.scrollingForce = scrollingForce;

            // atmosphere

            Atmosphere.ESun = ESun;

            // controller

            Vector3 cameraPosition = RendererSkeleton.camera.getCameraPosition();
            // Only the Z of the camera position comes from the preference. X and Y are kept.
            RendererSkeleton.camera.setCameraPosition(new Vector3(cameraPosition.getX(), cameraPosition.getY(), cameraDistance));

            // cameraDistance is re-read from the camera instead of taken from the preference,
            // which keeps the two equal; saveToSharedPreferences stores cameraDistance.
            RendererSkeleton.cameraDistance = RendererSkeleton.camera.getCameraPosition().getZ();

            // planet controller

            Sun.sunRotationSpeed = sunRotationSpeed;
            PlanetHandler.jupiterRotationSpeed = jupiterRotationSpeed;
            AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity = nightLightinensity;
            GLWallpaperService.scroll = scrollOnTouch;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onWallpaperDestroy();
        }

        /**
         * A GLSurfaceView that is never added to a view hierarchy and draws into the engine's
         * surface holder instead of its own.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Returning the engine's holder makes GLSurfaceView create its EGL surface on the
                // wallpaper surface.
                return GLEngine.this.getSurfaceHolder();
            }

            /**
             * GLSurfaceView stops its render thread in onDetachedFromWindow. This view is never
             * attached to a window, so the engine calls it directly from onDestroy.
             */
            public void onWallpaperDestroy() {
                super.onDetachedFromWindow();
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }
        }
    }
}

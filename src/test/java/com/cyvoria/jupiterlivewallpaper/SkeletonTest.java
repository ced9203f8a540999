/*
 * Launches the Skeleton preview as the package's launcher entry, feeds touches to its
 * GLSurfaceView, and calls the renderer's surface and frame callbacks directly from the test
 * thread. It checks that a drag turns the planet, that pausing stops the polling thread, and that
 * a back press leads to the activity finishing. A device without ES 2.0 only gets a toast. The
 * shared camera, distance and scrolling force are reset before each test because they are static.
 */
package com.cyvoria.jupiterlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {

    /**
     * The settings tests change these statics through the settings screen, so each test here
     * starts from fixed values.
     */
    @Before
    public void resetShared() {
        RendererSkeleton.cameraDistance = -1.0f;
        RendererSkeleton.camera.setCameraPosition(new Vector3());
        PlanetHandler.scrollingForce = 40.0f;
    }

    @Test
    public void previewShowsTheSceneTakesTouchesAndFinishesWithIt() throws InterruptedException {
        // Reports ES 2.0 and adds a rotation-vector sensor before the activity checks them during
        // setup.
        WallpaperHost.device(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Skeleton.class.getName(), launch.getComponent().getClassName());
        ActivityController<Skeleton> controller = Robolectric.buildActivity(Skeleton.class, launch).setup();
        Skeleton activity = controller.get();
        GLSurfaceView view = ReflectionHelpers.getField(activity, "glSurfaceView");
        RendererSkeleton renderer = ReflectionHelpers.getField(activity, "renderer");
        assertSame(renderer, ReflectionHelpers.getField(view, "mRenderer"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Gives the view a 540 × 960 size, which the touch coordinates are normalized against.
        view.layout(0, 0, 540, 960);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 540, 960);

        List<String> downs = new ArrayList<>();
        // The returned key is what removeListener needs.
        String listener = Input.setOnActionDownListener(p -> downs.add(p.getX() + " " + p.getY()));
        // Normalizes to x = 270 / 540 × 2 − 1 = 0 and y = −(240 / 960 × 2 − 1) = 0.5, with y
        // flipped so up is positive.
        touch(view, MotionEvent.ACTION_DOWN, 270f, 240f);
        touch(view, MotionEvent.ACTION_MOVE, 300f, 240f);
        touch(view, MotionEvent.ACTION_MOVE, 500f, 240f);
        touch(view, MotionEvent.ACTION_UP, 500f, 240f);
        Input.removeListener(listener);
        // Only the down reaches this listener; the moves and the up are not reported as downs.
        assertEquals(List.of("0.0 0.5"), downs);
        // Real sleeps between frames let the 230-pixel drag show up as a turned planet.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            renderer.onDrawFrame(null);
        }
        assertTrue(PlanetHandler.getMars().getRotationY() > 1f);

        // pausing stops the thread that polls for the game's end; resuming starts a new one
        Thread polling = ReflectionHelpers.getField(activity, "updateThread");
        controller.pause();
        // The timeout makes a thread that keeps running fail the assertion instead of hanging the
        // test.
        polling.join(1000);
        assertFalse(polling.isAlive());
        controller.resume();

        renderer.onBackPressed();
        // A frame is drawn before FinishActivity is checked, so the back press is expected to be
        // handled during drawing.
        renderer.onDrawFrame(null);
        assertTrue(renderer.FinishActivity());
        // Gives the polling thread time to notice, then runs whatever it queued on the main
        // looper, after which the activity must be finishing.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static void touch(GLSurfaceView view, int action, float x, float y) throws InterruptedException {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Waits after each event so any work handed to another thread runs before the next event.
        Thread.sleep(100);
    }

    @Test
    public void withoutEs2OnlyTheToastShows() {
        WallpaperHost.device(false);
        Skeleton activity = Robolectric.buildActivity(Skeleton.class).setup().get();

        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        // The flag that the activity set a renderer stays false, so setup stopped at the toast.
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "rendererSet"));
    }
}

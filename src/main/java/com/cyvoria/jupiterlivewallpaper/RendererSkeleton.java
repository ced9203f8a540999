/*
 * Drives the OpenGL frame loop for a scene handler and keeps one shared static camera. When the
 * surface size changes, the camera distance and matrices are set from the screen orientation. Each
 * frame is first paced to about 24 per second, and the frame count is logged once a second. The
 * timer is then ticked, and the camera and scene are updated and drawn with the same delta, before
 * per-frame input is reset. Once the scene handler stops running, the volatile flag read through
 * FinishActivity turns false. Touch and back input is forwarded to the scene handler or to Input.
 */
package com.cyvoria.jupiterlivewallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaScenes.SceneHandler;
import com.cyvoria.womcdeather.cyvoriaUtil.Timer;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector3;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RendererSkeleton implements GLSurfaceView.Renderer {

  private static final String TAG = "com.cyvoria.mars";
  /**
   * Holds -1 until the first surface change. A non-positive value is then replaced by 280 in
   * landscape or 380 in portrait, and a positive value is kept, so after a landscape start a later
   * portrait change still uses 280. PlanetHandler reads it as the camera's z.
   */
  public static float cameraDistance = -1.0f;
  /**
   * Shared static camera; PlanetHandler also moves it each update from sensor readings.
   */
  public static Camera camera = new Camera();
  private Context context;
  private SceneHandler sceneHandler;
  /**
   * Volatile because onDrawFrame writes it on the GL thread while Skeleton's polling thread reads
   * it through FinishActivity.
   */
  private volatile boolean gameRunning;
  /**
   * Starts at 0, so the first limitFrameRate call measures a huge elapsed time and does not sleep.
   */
  private long frameStartTimeMs;
  private Timer timer;
  private int counter = 0;
  private long startTimeFPS = System.currentTimeMillis();

  public RendererSkeleton(Context context) {
    this.context = context;
    // Starting position used until onSurfaceChanged sets the orientation-based distance.
    RendererSkeleton.camera.setCameraPosition(new Vector3(0.0f, 0.0f, 220.0f));
    this.sceneHandler = new SceneHandler(this.context, camera);
    this.timer = new Timer();
    this.gameRunning = true;
  }

  public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    this.sceneHandler.onSurfaceCreated();
  }

  public void onSurfaceChanged(GL10 glUnused, int width, int height) {
    GLES20.glViewport(0, 0, width, height);

    // If the orientation is neither landscape nor portrait, both blocks are skipped and the camera
    // keeps its previous matrices, but the scene handler is still notified.
    if (this.context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {

      RendererSkeleton.cameraDistance =
          RendererSkeleton.cameraDistance > 0.0f ? RendererSkeleton.cameraDistance : 280.0f;
      RendererSkeleton.camera.setCameraPosition(
          new Vector3(0.0f, 0.0f, RendererSkeleton.cameraDistance));
      RendererSkeleton.camera.setProjectionMatrix(
          width, height, 1.75f, 1000.0f);
      RendererSkeleton.camera.setmOrthographicMatrix(width, height);
    }

    if (this.context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {

      RendererSkeleton.cameraDistance =
          RendererSkeleton.cameraDistance > 0.0f ? RendererSkeleton.cameraDistance : 380.0f;
      RendererSkeleton.camera.setCameraPosition(
          new Vector3(0.0f, 0.0f, RendererSkeleton.cameraDistance));
      RendererSkeleton.camera.setProjectionMatrix(
          width, height, 1.75f, 1000.0f);
      RendererSkeleton.camera.setmOrthographicMatrix(width, height);
    }

    this.sceneHandler.onSurfaceChanged(width, height);
  }

  public void onDrawFrame(GL10 glUnused) {

    //limit frame rate to 24 fps
    this.limitFrameRate(24);

    // Counts frames until more than 1000 ms have passed since startTimeFPS, then logs the count
    // and restarts. Under the 24 fps cap this is normally about 24.
    counter++;
    if (System.currentTimeMillis() - startTimeFPS > 1000) {

      Log.d(RendererSkeleton.TAG, "FPS: " + String.valueOf(counter));
      counter = 0;
      startTimeFPS = System.currentTimeMillis();
    }

    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    //tick
    this.timer.tick();

    //update camera first
    RendererSkeleton.camera.update(this.timer.getDeltaTimeInSec());

    // Reuses the delta measured by the single tick above, so the camera and the scene advance by
    // the same amount of time.
    this.sceneHandler.update(this.timer.getDeltaTimeInSec());
    this.sceneHandler.draw(RendererSkeleton.camera);

    //if sceneHandler is no more running, that means game is not running, either.
    if (!this.sceneHandler.isRunning()) {
      this.gameRunning = false;
    }

    // Runs after update and draw, so per-frame input state is cleared only once the scene has seen
    // it.
    Input.resetPerFrame();
  }

  /**
   * The frame budget uses integer division, so 24 gives 41 ms. If 30 ms passed since the last
   * stamp, the loop sleeps 11 ms. The stamp is taken after sleeping, so the next measurement
   * covers this frame's drawing and the buffer swap.
   */
  private void limitFrameRate(int maxFramesPerSecond) {
    long elapsedFrameTimeMs = SystemClock.elapsedRealtime() - this.frameStartTimeMs;
    long expectedFrameTimeMs = 1000 / maxFramesPerSecond;
    long timeToSleepMs = expectedFrameTimeMs - elapsedFrameTimeMs;
    if (timeToSleepMs > 0) {
      SystemClock.sleep(timeToSleepMs);
    }

    this.frameStartTimeMs = SystemClock.elapsedRealtime();
  }

  /**
   * Sets the flag back to true before the scene restarts, so a polling thread started afterwards
   * does not see the previous finished state.
   */
  public void restart() {
    this.gameRunning = true;
    this.sceneHandler.restart();
  }

  public void handleTouchPress(float normalizedX, float normalizedY) {

    this.sceneHandler.handleTouchPress(normalizedX, normalizedY);
  }

  public void handleTouchDrag(float normalizedX, float normalizedY) {

    this.sceneHandler.handleTouchDrag(normalizedX, normalizedY);
  }

  public void onActionUp() {
    this.sceneHandler.onActionUp();
  }

  /**
   * Hands the raw event to the static Input; Skeleton calls this on the UI thread, not the GL
   * thread.
   */
  public void passToInput(MotionEvent event, View view) {
    Input.passInTheEvent(event, view);
  }

  public void onBackPressed() {
    Input.onBackPressed();
  }

  /**
   * Tells whether the activity should finish, which is the case once the
   * scene handler has stopped running.
   */
  public boolean FinishActivity() {
    return !this.gameRunning;
  }

  public float getScore() {
    return this.sceneHandler.getScore();
  }
}

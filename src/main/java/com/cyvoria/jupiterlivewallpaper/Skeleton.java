/*
 * Full-screen activity that hosts a GLSurfaceView rendered by RendererSkeleton when the device
 * reports OpenGL ES 2.0 or looks like an emulator; otherwise it only shows a toast. Touches are
 * converted to normalized device coordinates and queued onto the GL thread as press, drag or
 * release calls, while the raw event also goes to Input on the UI thread. Each resume restarts the
 * renderer and starts a thread that polls the renderer's finished flag. When the flag is set, the
 * thread posts to the handler, which finishes the activity; onPause interrupts that thread.
 */
package com.cyvoria.jupiterlivewallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class Skeleton extends Activity {

  private static final String TAG = "com.cyvoria.ima";
  private GLSurfaceView glSurfaceView = null;
  private boolean rendererSet = false;
  private RendererSkeleton renderer = null;
  private Thread updateThread;
  private double scoreHandler;
  /**
   * Created without an explicit Looper, so it binds to the thread that builds the activity (the
   * main thread), and finish runs there; any message finishes.
   */
  Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      Skeleton.this.finish();
    }
  };
  private View.OnTouchListener onTouchListener;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (this.glSurfaceView == null) {
      this.glSurfaceView = new GLSurfaceView(this);
    }

    // Must run before setContentView, since window features cannot be requested once content is
    // added.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    final ActivityManager activityManager =
        (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
    final ConfigurationInfo configurationInfo =
        activityManager.getDeviceConfigurationInfo();
    // reqGlEsVersion stores the major version in the upper 16 bits, so 0x20000 means 2.0. The
    // fingerprint and model checks also accept emulators that report a lower version.
    final boolean supportsEs2 =
        configurationInfo.reqGlEsVersion >= 0x20000
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
            && (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")));
    if (supportsEs2) {

      // The renderer is built and attached only once, because setRenderer may be called only once
      // per GLSurfaceView, and the client version must be set before it.
      if (this.renderer == null) {
        this.renderer = new RendererSkeleton(this);
        this.glSurfaceView.setEGLContextClientVersion(2);
        this.glSurfaceView.setRenderer(this.renderer);
        this.rendererSet = true;
      }

      this.onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {

          if (event != null) {
            // Convert touch coordinates into normalized device
            // coordinates, keeping in mind that Android's Y
            // coordinates are inverted.
            final float normalizedX =
                (event.getX() / view.getWidth()) * 2 - 1;
            final float normalizedY =
                -((event.getY() / view.getHeight()) * 2 - 1);

            // getAction is compared unmasked, so secondary-pointer down and up actions match none
            // of these branches. Queued runnables run on the GL thread in posting order.
            if (event.getAction() == MotionEvent.ACTION_UP) {
              Skeleton.this.glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                  Skeleton.this.renderer.onActionUp();
                }
              });
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              Skeleton.this.glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                  Skeleton.this.renderer.handleTouchPress(normalizedX, normalizedY);
                }
              });
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
              Skeleton.this.glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                  Skeleton.this.renderer.handleTouchDrag(normalizedX, normalizedY);
                }
              });
            }

            // Runs immediately on the UI thread rather than queued. Returning true consumes the
            // DOWN, so later MOVE and UP events keep arriving here.
            Skeleton.this.renderer.passToInput(event, view);
            return true;
          } else {
            return false;
          }
        }
      };
      this.glSurfaceView.setOnTouchListener(this.onTouchListener);
      this.setContentView(this.glSurfaceView);
    } else {
      Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
          Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // rendererSet stays false when ES 2.0 is unsupported, so lifecycle forwarding is skipped when
    // no renderer exists.
    if (this.rendererSet) {
      this.glSurfaceView.onPause();
      // The interrupt either breaks the sleep with InterruptedException or fails the loop check,
      // ending the polling thread.
      this.updateThread.interrupt();
      Log.i(Skeleton.TAG, "onPause glSurfaceView");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (this.rendererSet) {
      // Restarts before the polling thread starts, so the poll sees the renewed running state.
      this.renderer.restart();
      this.glSurfaceView.onResume();

      // Polls every 20 ms for the game-over flag. Each onResume starts a new thread, and onPause
      // interrupts it.
      this.updateThread = new Thread() {
        public void run() {
          try {
            while (!this.isInterrupted()) {
              Thread.sleep(20);
              // On the finished flag, the score is read and the message posted exactly once, and
              // the loop exits so finish is not requested again.
              if (Skeleton.this.renderer != null
                  && Skeleton.this.renderer.FinishActivity()) {

                Skeleton.this.scoreHandler = Skeleton.this.renderer.getScore();
                Skeleton.this.handler.sendEmptyMessage(0);
                break;
              } else if (Skeleton.this.renderer == null) {
                break;
              }
            }
          } catch (InterruptedException e) {

          }
        }
      };

      this.updateThread.start();
      Log.i(Skeleton.TAG, "onResume glSurfaceView");
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Check which request we're responding to
    if (requestCode == 1) {
      // Log when the request was canceled
      if (resultCode == RESULT_CANCELED) {
        Log.i(Skeleton.TAG, "Unos otkazan");
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Back finishes the activity at once.
    this.finish();
  }
}

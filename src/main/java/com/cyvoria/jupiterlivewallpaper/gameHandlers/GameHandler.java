/*
 * Wraps one PlanetHandler and forwards initialization, surface events, updates and touch input to
 * it unchanged. Drawing is wrapped in depth-test state: both buffers are cleared, depth testing is
 * enabled with LEQUAL and depth writes on, the planet handler draws, and depth testing is turned
 * off again.
 */
package com.cyvoria.jupiterlivewallpaper.gameHandlers;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaMesh.FullScreenRectangle2DMesh;

public class GameHandler {

	private Context context;
	private FullScreenRectangle2DMesh fullScreenRectangle2DMesh;
	private float delta = 0.0005f;
	private long startTime = System.currentTimeMillis();
	public PlanetHandler planetHandler;

	public GameHandler(Context context) {

		this.context = context;
		// Passes itself so the planet handler keeps a back reference.
		this.planetHandler = new PlanetHandler(this.context, this);
		this.fullScreenRectangle2DMesh = new FullScreenRectangle2DMesh();
	}

	public void initialize() {

		this.planetHandler.initialize();
	}

	public void update(float dt) {

		this.planetHandler.update(dt);
	}

	public void onSurfaceCreated() {

		this.planetHandler.onSurfaceCreated();
	}

	public void onSurfaceChanged(int width, int height) {

		this.planetHandler.onSurfaceChanged(width, height);
	}

	public void draw(Camera camera) {

		// clear screen
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glDepthMask(true);

		this.planetHandler.draw(camera);

		// Disabling afterwards keeps depth testing off for anything drawn after this call.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}

	public void destructor() {

	}

	public void handleTouchPress(float normalizedX, float normalizedY) {

		this.planetHandler.handleTouchPress(normalizedX, normalizedY);
	}

	public void handleTouchDrag(float normalizedX, float normalizedY) {

		this.planetHandler.handleTouchDrag(normalizedX, normalizedY);
	}

	public void onActionUp() {
		this.planetHandler.onActionUp();
	}

}

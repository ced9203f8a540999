/*
 * Connects the scene framework to a GameHandler: initialize creates the handler and registers a
 * back-press listener, and every lifecycle, update, draw and touch call is forwarded to it
 * unchanged. A back press tears down the handler and finishes the scene, while destructor
 * unregisters the listener using the ID saved at registration.
 */
package com.cyvoria.jupiterlivewallpaper.scenes;

import android.content.Context;

import com.cyvoria.jupiterlivewallpaper.gameHandlers.GameHandler;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaScenes.SceneHandler;
import com.cyvoria.womcdeather.cyvoriaScenes.cyvoriaScene;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;

public class GameScene extends cyvoriaScene {
    private static final String TAG = "gameHandlers.scenes";
    private GameHandler gameHandler;
    /**
     * ID returned by Input.setOnBackPressedListener, kept only so that destructor can remove this
     * listener.
     */
    private String onBackListenerID;

    @Override
    protected void destructor() {
        Input.removeListener(onBackListenerID);
    }

    @Override
    public void initialize(Context context) {
        // The handler is built from this.context after the superclass initialize runs. Every
        // forwarding method needs initialize to have run, since gameHandler is null before then.
        super.initialize(context);

        gameHandler = new GameHandler(this.context);
        onBackListenerID = Input.setOnBackPressedListener(new Input.onBackPressedListener() {
            @Override
            public void onBackPressed() {
                gameHandler.destructor();
                SceneHandler.finish();
            }
        });

        gameHandler.initialize();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        gameHandler.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width,height);
        gameHandler.onSurfaceChanged(width,height);
    }

    @Override
    public void update(float dt) {
        gameHandler.update(dt);
    }

    @Override
    public void draw(Camera camera) {
        gameHandler.draw(camera);
    }


    @Override
    public void handleTouchPress(float x, float y){
        gameHandler.handleTouchPress(x, y);
    }

    @Override
    public void handleTouchDrag(float x, float y){
        gameHandler.handleTouchDrag(x, y);
    }

    @Override
    public void onActionUp(){
        gameHandler.onActionUp();
    }


}

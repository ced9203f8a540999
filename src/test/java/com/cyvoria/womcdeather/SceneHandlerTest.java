/*
 * Checks SceneHandler's static back stack with two logging scenes, reading the stack and private
 * fields through ReflectionHelpers. A requested change of scene takes effect in the next
 * handler.update, which runs destructors and updates in an order that the log records. Tests cover
 * the start scene named by the manifest, replacing the top scene, and pausing under a new scene
 * then resuming. Others cover how an ended scene's GUI is released from Input, ending the
 * application, and a context with no start scene.
 */
package com.cyvoria.womcdeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.cyvoria.jupiterlivewallpaper.scenes.GameScene;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaGUI.GUI;
import com.cyvoria.womcdeather.cyvoriaGUI.GUIButton;
import com.cyvoria.womcdeather.cyvoriaScenes.SceneHandler;
import com.cyvoria.womcdeather.cyvoriaScenes.cyvoriaScene;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The scene stack and a scene's GUI hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneHandlerTest {

    /**
     * Static because SceneHandler creates the scenes from their classes, so the test has no
     * instance to hand a log to.
     */
    static final List<String> log = new ArrayList<>();

    /** A scene that logs its updates and destruction and holds one button named "ok". */
    public static class FirstScene extends cyvoriaScene {
        /**
         * Kept so tests can reach the scene's only GUI element.
         */
        GUIButton button;

        @Override
        public void initialize(Context context) {
            super.initialize(context);
            button = new GUIButton(context, "ok", 0.4f, 0.2f, new Vector2(), new Vector4(1f, 0f, 0f, 0f),
                    new Vector4(1f, 1f, 1f, 1f), "OK", 0.1f);
            List<GUI> elements = new ArrayList<>();
            elements.add(button);
            addGUIElements(elements);
        }

        @Override
        protected void update(float deltaTime) {
            // getSimpleName tells FirstScene and SecondScene apart, since SecondScene inherits
            // this method.
            log.add(getClass().getSimpleName() + " update");
        }

        @Override
        protected void handleTouchPress(float x, float y) {
        }

        @Override
        protected void handleTouchDrag(float x, float y) {
        }

        @Override
        protected void onActionUp() {
        }

        @Override
        protected void destructor() {
            log.add(getClass().getSimpleName() + " destructor");
        }
    }

    public static class SecondScene extends FirstScene {
    }

    private SceneHandler handler;

    @Before
    public void start() {
        // The log is static and outlives a test, so it is cleared here; each new handler starts
        // with the manifest's start scene.
        log.clear();
        handler = new SceneHandler(RawContext.application(), new Camera());
    }

    private static cyvoriaScene top() {
        Stack<?> scenes = ReflectionHelpers.getStaticField(SceneHandler.class, "scenesBackStack");
        return ReflectionHelpers.getField(scenes.peek(), "scene");
    }

    private static int depth() {
        return ReflectionHelpers.<Stack<?>>getStaticField(SceneHandler.class, "scenesBackStack").size();
    }

    @Test
    public void theStartSceneComesFromTheManifest() {
        assertTrue(top() instanceof GameScene);
        assertTrue(handler.isRunning());
    }

    @Test
    public void stopReplacesTheTopSceneAndRunsItsDestructor() {
        SceneHandler.stopAndStartScene(FirstScene.class);
        // The switch happens inside this update, which then updates the new top scene, so the log
        // gets "FirstScene update".
        handler.update(0.01f);
        assertTrue(top() instanceof FirstScene);
        SceneHandler.stopAndStartScene(SecondScene.class);
        handler.update(0.01f);

        assertTrue(top() instanceof SecondScene);
        // stopAndStartScene replaces the top entry, so the depth stays 1, and FirstScene's
        // destructor runs before SecondScene's first update.
        assertEquals(1, depth());
        assertEquals(List.of("FirstScene update", "FirstScene destructor", "SecondScene update"), log);
    }

    @Test
    public void pauseKeepsTheOldScenePausedBelowAndFinishResumesIt() {
        SceneHandler.stopAndStartScene(FirstScene.class);
        handler.update(0.01f);
        FirstScene first = (FirstScene) top();
        assertSame(first.button, ReflectionHelpers.callInstanceMethod(cyvoriaScene.class, first, "findGUIByName",
                ReflectionHelpers.ClassParameter.from(String.class, "ok")));

        SceneHandler.pauseAndStartScene(SecondScene.class);
        handler.update(0.01f);
        // Pausing pushes the new scene on top and disables the paused scene's button; the next
        // update runs only the top scene.
        assertEquals(2, depth());
        assertFalse(first.button.isEnabled());
        log.clear();
        handler.update(0.01f);
        assertEquals(List.of("SecondScene update"), log);

        SceneHandler.finish();
        log.clear();
        handler.update(0.01f);
        assertSame(first, top());
        assertTrue(first.button.isEnabled());
        // finish pops SecondScene and runs its destructor. In the same update it resumes
        // FirstScene, re-enabling its button and updating it.
        assertEquals(List.of("SecondScene destructor", "FirstScene update"), log);
    }

    @Test
    public void anEndedSceneLetsGoOfItsGui() {
        SceneHandler.stopAndStartScene(FirstScene.class);
        handler.update(0.01f);
        FirstScene first = (FirstScene) top();
        List<String> clicks = new ArrayList<>();
        first.button.setOnClickListener(() -> clicks.add("click"));

        SceneHandler.finish();
        handler.update(0.01f);
        // After its scene has ended, the button no longer calls its listener, and none of the ids
        // it registered with Input remain among the down listeners.
        first.button.onClick();
        assertTrue(clicks.isEmpty());
        List<String> ids = ReflectionHelpers.getField(first.button, "inputListenerRegistrations");
        List<?> downListeners = ReflectionHelpers.getStaticField(Input.class, "listenerActionDown");
        for (Object registration : downListeners) {
            assertFalse(ids.contains(ReflectionHelpers.<String>getField(registration, "id")));
        }
    }

    @Test
    public void finishApplicationEmptiesTheStack() {
        SceneHandler.finishApplication();
        // With the stack emptied, the handler reports that it is no longer running.
        assertFalse(handler.isRunning());
    }

    @Test
    public void noManifestNoStartScene() {
        // Giving the package name as "android" makes the handler read a manifest other than the
        // app's. No start scene is found there, so construction throws with this message.
        Context noManifest = new ContextWrapper(RawContext.application()) {
            @Override
            public String getPackageName() {
                return "android";
            }
        };
        RuntimeException e = assertThrows(RuntimeException.class, () -> new SceneHandler(noManifest, new Camera()));
        assertEquals("Could not create a start scene.", e.getMessage());
    }
}

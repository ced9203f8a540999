/*
 * Keeps a stack of scenes, creating each one by reflection from a class, and drives them from a
 * render loop. The static request methods only set flags and a target class; update applies them
 * on its next call, so a switch happens on the thread that calls update, not on the one that asked
 * for it. Stop replaces the top scene, pause keeps the old scene inactive below the new one, and
 * finish destroys the top scene and revives the one below. All state is static and shared, and the
 * constructor must run before update because it creates the stack.
 */
package com.cyvoria.womcdeather.cyvoriaScenes;

import android.content.Context;

import com.cyvoria.womcdeather.cyvoriaCamera.Camera;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

public class SceneHandler
{
	/**
	 * Request flags set by the static methods and cleared inside update once they are handled.
	 */
	private static boolean stopScene        = false;
	private static boolean pauseScene       = false;
	private static boolean finishScene      = false;
	private static Stack <SceneState> scenesBackStack; // holds all scenes, actual scene on top, older at bottom
	/**
	 * Class that update instantiates next; the stop and pause branches run only while it is
	 * non-null.
	 */
	private static Class nextScene          = null;
	/**
	 * Kept from the constructor so that scenes created later by update can be initialized.
	 */
	private static Context context          = null;



	public SceneHandler(Context pContext, Camera cam)
	{
		context = pContext;

		// Replaces the shared stack, so building a second handler drops every scene the first one
		// held.
		scenesBackStack = new Stack <SceneState>();

		cyvoriaScene firstScene = null;
		try
		{
			// first line of the raw manifest holds the start scene's class name
			int xmlId = pContext.getResources().getIdentifier("my_manifest", "raw", pContext.getPackageName());
			InputStream inputStream = pContext.getResources().openRawResource(xmlId);
			InputStreamReader inputreader = new InputStreamReader(inputStream);
			BufferedReader buffreader = new BufferedReader(inputreader);
	    	// readLine returns the first line, and forName needs a fully qualified class name
	    	// there.
	    	Class cls = Class.forName(buffreader.readLine());

	    	// newInstance needs an accessible no-argument constructor; a class that is not a
	    	// cyvoriaScene fails the cast, and the catch below handles it.
	    	firstScene = (cyvoriaScene) cls.newInstance();
			// Unlike scenes created in update, the start scene gets no onSurfaceCreated call here;
			// it receives one through this handler's onSurfaceCreated.
			firstScene.initialize(pContext);
	    	scenesBackStack.push(new SceneState(cls.getName(), firstScene, cls));
	    	// Activation is what lets update, draw and the touch methods reach the scene.
	    	scenesBackStack.peek().activate();
	    	inputStream.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

    	// Failures are only printed above; this check turns a failed lookup or instantiation into
    	// an exception.
    	if(firstScene == null) throw new RuntimeException("Could not create a start scene.");
	}

	/**
	 * Only records the request, so the current frame finishes with the old scene.
	 */
	public static void stopAndStartScene(Class cls)
	{
		stopScene = true;
		nextScene = cls;
	}
	public static void finishAndStartScene(Class cls)
	{
	}
	public static void pauseAndStartScene(Class cls)
	{
		pauseScene = true;
		nextScene = cls;
	}
	/**
	 * Empties the stack without deactivating or destroying the scenes; isRunning then returns
	 * false.
	 */
	public static void finishApplication()
	{
		if(scenesBackStack != null)
			scenesBackStack.clear();
	}

	public static void finish()
	{
		finishScene = true;
	}

	public float getScore()
	{
		return 10.0f;
	}

	/**
	 * Pending requests run in a fixed order (stop, pause, finish) before the active scenes update,
	 * so a scene pushed here gets its first update in the same call.
	 */
	public void update(float deltaTime)
	{
		// stop and destroy actual scene and load next one
		if(stopScene == true && nextScene != null)
		{
			if(scenesBackStack != null)
			{
				// Teardown happens before the pop so the scene is still reachable while it
				// releases its resources.
				scenesBackStack.peek().deActivate();
				scenesBackStack.peek().getScene().detachGUIListeners();
				scenesBackStack.peek().getScene().destructor();
				scenesBackStack.pop();
			}

	    	cyvoriaScene newScene = null;
	    	try
	        {
	    		newScene = (cyvoriaScene)nextScene.newInstance();
	    		newScene.initialize(context);
	    		// The surface already exists when a scene is switched in, so the new scene is told
	    		// about it right away.
	    		newScene.onSurfaceCreated();
	    		scenesBackStack.push(new SceneState(nextScene.getName(), newScene, nextScene));
	    		scenesBackStack.peek().activate();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    	// Cleared even when creation failed, so a failing class is not retried on every frame.
	    	stopScene = false;
	    	nextScene = null;
		}

		// pause actual scene and load next without destroying old one
		if(pauseScene == true && nextScene != null)
		{
			if(scenesBackStack != null)
			{
				scenesBackStack.peek().deActivate();
				// The old scene stays on the stack; its GUI is disabled rather than detached so
				// that a later finish can enable it again.
				scenesBackStack.peek().pause();
				scenesBackStack.peek().getScene().disableGUIListeners();
			}

	    	cyvoriaScene newScene = null;
	    	try
	        {
	    		newScene = (cyvoriaScene)nextScene.newInstance();
	    		newScene.initialize(context);
	    		newScene.onSurfaceCreated();
	    		scenesBackStack.push(new SceneState(nextScene.getName(), newScene, nextScene));
	    		scenesBackStack.peek().activate();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
			stopScene = false;
			nextScene = null;
		}

		// stop and destroy actual scene and resume next on stack
		if(finishScene == true && scenesBackStack != null)
		{
			scenesBackStack.peek().deActivate();
			scenesBackStack.peek().getScene().detachGUIListeners();
			scenesBackStack.peek().getScene().destructor();
			scenesBackStack.pop();

			// When nothing is left the stack stays empty and isRunning returns false.
			if(scenesBackStack.size() > 0) 
			{
				try
				{
					// reactivate scene from top of stack
					if(scenesBackStack.peek().isPaused() == true)
					{
						scenesBackStack.peek().resume();
						scenesBackStack.peek().getScene().enableGUIListeners();
						scenesBackStack.peek().activate();
					}
					else if(scenesBackStack.peek().isStoped() == true)
					{
						scenesBackStack.peek().start();
						scenesBackStack.peek().getScene().enableGUIListeners();
						scenesBackStack.peek().activate();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			finishScene = false;
		}

		// update all scenes
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			if(scenesBackStack.elementAt(i).isActive() == true)
				scenesBackStack.elementAt(i).getScene().update(deltaTime);
		}
	}

	public void onSurfaceCreated()
	{
		// Reaches every scene, active or not, so paused scenes below the top get the callback too.
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			scenesBackStack.elementAt(i).getScene().onSurfaceCreated();
		}
	}
	public void onSurfaceChanged(int width, int height)
	{
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			scenesBackStack.elementAt(i).getScene().onSurfaceChanged(width, height);
		}
	}
	public void draw(Camera cam)
	{
		// Drawing runs bottom to top, so when several scenes are active, higher ones draw over
		// lower ones.
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			if(scenesBackStack.elementAt(i).isActive() == true)
				scenesBackStack.elementAt(i).getScene().draw(cam);
		}
	}

	public void handleTouchPress(float normalizedX, float normalizedY)
	{
		// Every active scene receives the touch; no scene consumes it before the others.
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			if(scenesBackStack.elementAt(i).isActive() == true)
				scenesBackStack.elementAt(i).getScene().handleTouchPress(normalizedX, normalizedY);
		}
	}
	public void handleTouchDrag(float normalizedX, float normalizedY)
	{
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			if(scenesBackStack.elementAt(i).isActive() == true)
				scenesBackStack.elementAt(i).getScene().handleTouchDrag(normalizedX, normalizedY);
		}
	}
	public void onActionUp()
	{
		for(int i=0; i < scenesBackStack.size(); i++)
		{
			if(scenesBackStack.elementAt(i).isActive() == true)
				scenesBackStack.elementAt(i).getScene().onActionUp();
		}
	}

	/*
	 * Returns true if there is at least one active scene in stack.
	 */
	public boolean isRunning()
	{
		// The stack is null until a handler has been constructed.
		if(scenesBackStack != null)
		{
			for(int i=0; i < scenesBackStack.size(); i++)
			{
				if(scenesBackStack.elementAt(i).isActive() == true)
					return true;
			}
			return false;
		}
		else
			return false;
	}

	public void restart()
	{
	}

}

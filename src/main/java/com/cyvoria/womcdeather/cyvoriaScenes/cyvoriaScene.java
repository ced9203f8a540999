package com.cyvoria.womcdeather.cyvoriaScenes;

import android.content.Context;

import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaGUI.GUI;

import java.util.List;

/**
 * Base class for scenes; initialize() must run before any other call because subclasses rely on
 * context.
 */
public abstract class cyvoriaScene
{
	/**
	 * Main object which needs to be initialised before any other methods.
	 */
	public void initialize(Context pContext)
	{
		context = pContext;
	}

	/**
	 * The GUI elements should be added route this method.
	 */
	protected void addGUIElements(List <GUI> guiList)
	{
		// Keeps the given list itself, so later changes to it are seen by the scene.
		guiElements = guiList;
	}

	/**
	 * Finding and returning an GUI object with known name.
	 */
	protected GUI findGUIByName(String name)
	{
		// Returns the first element whose name matches, or null if none or no GUI list is set. A
		// null GUI name throws.
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				if(guiElements.get(i).getGUIName().equals(name))
					return guiElements.get(i);
			}
		}
		return null;
	}


	/* These methods should be called from Renderer class! */

	protected void onSurfaceCreated()
	{
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				guiElements.get(i).onSurfaceCreated();
			}
		}
	}
	protected void onSurfaceChanged(int width, int height)
	{
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				guiElements.get(i).onSurfaceChanged(width, height);
			}
		}
	}

	protected abstract void update(float deltaTime);

	protected void draw(Camera cam)
	{
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				guiElements.get(i).draw();
			}
		}
	}


	/* These methods should be called from surface class! */

	protected abstract void handleTouchPress(float normalized_x, float normalized_y);
	protected abstract void handleTouchDrag(float normalized_x, float normalized_y);
	protected abstract void onActionUp();

	/**
	 * Used when the scene is destroyed: listeners are removed for good, unlike
	 * disableGUIListeners().
	 */
	void detachGUIListeners()
	{
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				guiElements.get(i).removeOnClickListeners();
				guiElements.get(i).detachFromInput();
			}
		}
	}
	void disableGUIListeners()
	{
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				guiElements.get(i).disable();
			}
		}
	}
	void enableGUIListeners()
	{
		if(guiElements != null)
		{
			for(int i=0; i<guiElements.size(); i++)
			{
				guiElements.get(i).enable();
			}
		}
	}

	/** This method is called to release all resources used in this scene
	 *  before it's destruction. SceneHandler calls it each time the
	 *  scene is stopped or finished.
	 */
	protected abstract void destructor();


	protected Context context = null;
	protected List <GUI> guiElements = null;
}

/*
 * Holds one stacked scene with its class, its name and three independent flags that SceneHandler
 * sets and reads. The methods only flip the flags and never call into the scene itself.
 */
package com.cyvoria.womcdeather.cyvoriaScenes;

class SceneState
{
	private Class sceneClass   = null;
	private cyvoriaScene scene;
	private String sceneName;
	/**
	 * Decides whether update, draw and the touch methods of SceneHandler reach this scene.
	 */
	private boolean active     = false;
	private boolean stoped     = false;
	private boolean paused     = false;

	SceneState(String name, cyvoriaScene scn, Class sClass)
	{
		sceneName = name;
		scene = scn;
		sceneClass = sClass;
	}

	boolean isActive()
	{
		return active;
	}
	boolean isStoped()
	{
		return stoped;
	}
	boolean isPaused()
	{
		return paused;
	}

	void pause()
	{
		paused = true;
	}
	void resume()
	{
		paused = false;
	}
	void stop()
	{
		stoped = true;
	}
	void start()
	{
		stoped = false;
	}
	void activate()
	{
		active = true;
	}
	void deActivate()
	{
		active = false;
	}

	String getSceneName()
	{
		return sceneName;
	}
	Class getSceneClass()
	{
		return sceneClass;
	}
	cyvoriaScene getScene()
	{
		return scene;
	}
}

package com.cyvoria.womcdeather.cyvoriaGUI;

import android.content.Context;
import android.util.Log;

import com.cyvoria.womcdeather.cyvoriaUtil.LoggerConfig;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector4;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A GUI(Graphic User Interface) base class. GUI provides building blocks on which we can build more complex blocks and, in turn, include them in other more abstract GUI objects.
 */
public abstract class GUI {
    private static final String TAG = "com.cyvoriaGUI";

    /** A context - an interface to global information about application environment */
    protected Context context;

    /** A list of input listener registrations */
    protected List<String> inputListenerRegistrations = new ArrayList<String>();

    /** OnClickListener implementation */
    public interface onClickListener {
        void onClick();
    }

    /** A list of onClick listeners */
    private List<onClickListener> onClickListenerList = null;

    /** name of this GUI element */
    protected String GUIName;

    /** is this GUI enabled? */
    protected boolean enabled = true;

    /** list of children GUI */
    protected Vector<GUI> children = new Vector<GUI>();

    /** Position of the top-left corner of GUI element on the screen */
    protected Vector2 position = new Vector2();

    /** Width of the element */
    protected float width;

    /** Height of the element */
    protected float height;

    /** Color of the background of the GUI element */
    protected Vector4 backgroundColor = new Vector4(1f, 0.25f, 0.25f, 0.25f);


    /** Parent of this GUI element */
    protected GUI parent;

    /** Is the element visible? */
    protected boolean visible = true;

    /**
     * OnSurfaceCreated callback
     */
    public abstract void onSurfaceCreated();

    /**
     * OnSurfaceChanged callback
     * @param width
     * @param height
     */
    public abstract void onSurfaceChanged(int width, int height);

    /**
     * Draw the element
     */
    public abstract void draw();

    /**
     * Constructor
     * @param context - provides access to global information about application environment
     * @param GUIName - name of this GUI element
     */
    public GUI(Context context, String GUIName) {
        this.context = context;
        this.GUIName = GUIName;
    }

    /**
     * Set the OnClickListener
     * @param onClickListener - the listener
     */
    public void setOnClickListener(onClickListener onClickListener) {
        // The list is created on first use; null means no listener has been registered yet.
        if (this.onClickListenerList == null) {
            this.onClickListenerList = new ArrayList<onClickListener>();
        }
        this.onClickListenerList.add(onClickListener);
    }

    /**
     * remove a particular onClickListener from the list
     * @param onClickListener - the listener
     */
    public void removeOnClickListener(onClickListener onClickListener) {
        if (this.onClickListenerList != null) {
            this.onClickListenerList.remove(onClickListener);
        }
    }

    /**
     * remove all onClickListeners
     */
    public void removeOnClickListeners() {
        if (this.onClickListenerList != null) {
            onClickListenerList.clear();
            // Dropping the list means the next setOnClickListener call starts a fresh one.
            this.onClickListenerList = null;
        }
    }

    /**
     * onClick callback
     */
    public void onClick() {
        // Only this element's own enabled flag is checked here; a disabled parent does not stop
        // the listeners.
        if (this.onClickListenerList != null && this.enabled) {
            // Listeners must not add or remove click listeners on this element during the call, or
            // the ArrayList iterator throws ConcurrentModificationException.
            for (onClickListener onClickListener : this.onClickListenerList) {
                onClickListener.onClick();
            }
        }
        // Logged whenever nothing is registered, even if the element is disabled.
        if (LoggerConfig.LISTENERS_DEBUG) {
            if (this.onClickListenerList == null || this.onClickListenerList.size() == 0) {
                Log.i(TAG, "GUI onClick called - onClickListenerList is empty");
            }
        }
    }

    /**
     * Get the name of this element
     * @return name of the GUI element
     */
    public String getGUIName() {
        return this.GUIName;
    }

    /**
     * Disable the element
     */
    public void disable() {
        this.enabled = false;
    }

    /**
     * Enable the element
     */
    public void enable() {
        this.enabled = true;
    }

    /**
     * Returns true if the GUI element is enabled
     * @return returns true if the GUI element is enabled
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * remove listeners
     */
    public void detachFromInput() {
        // The registrations are kept after removal, so a second call passes the same ones to Input
        // again.
        if (this.inputListenerRegistrations != null && this.inputListenerRegistrations.size() > 0) {
            for (int i = 0; i < this.inputListenerRegistrations.size(); i++) {
                Input.removeListener(this.inputListenerRegistrations.get(i));
            }
        }
    }

    /**
     * Returns the position of the GUI relative to the parent
     * @return - the position of the element relative to its parent
     */
    public Vector2 getRelativePosition() {
        // Returns the stored object itself, so changing it moves the element.
        return this.position;
    }

    /**
     * Returns global (not relative to the parent) position of the GUI element
     * @return Position of the element
     */
    public Vector2 getAbsolutePosition() {
        if (this.parent != null) {
           // Sums positions up the parent chain, e.g. child (0.1, 0.1) under a root at (0.2, 0.3)
           // gives (0.3, 0.4).
           return Vector2.add(this.position, this.parent.getAbsolutePosition());
        }
        // At the root the stored position object itself is returned, not a new one.
        return this.position;
    }



    /**
     * set the parent of the GUI element
     * @param parent - parent of the element
     */
    private void setParent(GUI parent) {
        // Private, so parent links change only through addChild, removeChild and
        // removeAllChildren.
        this.parent = parent;
    }

    /**
     * get the parent of the element
     * @return - the parent of the element
     */
    public GUI getParent() {
        return this.parent;
    }

    /**
     * Get the width of the element
     * @return - width of the element
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * Set the width of the element
     * @param width - width of the element
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Get the height of the element
     * @return - height of the element
     */
    public float getHeight() {
        return this.height;
    }

    /**
     * Set the height of the element
     * @param height - height of the element
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Get the position of the element
     * @return - position of the element
     */
    public Vector2 getPosition() {
        return this.position;
    }

    /**
     * Set the position of the element
     * @param position - position of the element
     */
    public void setPosition(Vector2 position) {
        // Keeps the caller's object; later changes to it move the element.
        this.position = position;
    }

    /**
     * Get backgroundColor of the element
     * @return backgroundColor of the element
     */
    public Vector4 getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Set backgroundColor of the element
     * @param backgroundColor backgroundColor of the element
     */
    public void setBackgroundColor(Vector4 backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Add a children element
     * @param child - the child to add
     */
    public void addChild(GUI child) {
        // The child is not taken out of a previous parent's list, and adding it twice stores it
        // twice.
        this.children.add(child);
        child.setParent(this);
    }

    /**
     * Remove a children element
     * @param child
     */
    public void removeChild(GUI child) {
        // The parent link is cleared even if the child was not in this list; Vector.remove drops
        // only the first match.
        child.setParent(null);
        this.children.remove(child);
    }

    /**
     * Remove all children
     */
    public void removeAllChildren() {
        // Each child is detached before the list is cleared, so none keeps a link to this element.
        for (int i = 0; i < children.size(); i++) {
            children.elementAt(i).setParent(null);
        }
        this.children.clear();
    }

    // getAbsoluteScreenSpace - translate world vectors to screen coordinates.
    protected Vector2 getAbsoluteScreenSpace() {
        // Shifts x by -1 and flips y, e.g. absolute (0.5, 0.5) becomes (-0.5, 0.5) and (0, 0)
        // becomes the top-left (-1, 1).
        return new Vector2(getAbsolutePosition().getX() - 1, -getAbsolutePosition().getY() + 1);
    }
    protected Vector2 getAbsoluteScreenSpaceCenter() {
        // Half the height is subtracted because y is flipped, e.g. a 0.4 x 0.2 element at (0, 0)
        // has its center at (-0.8, 0.9).
        return new Vector2(getAbsolutePosition().getX() - 1 + width/2, -getAbsolutePosition().getY() + 1 - height/2);
    }
    // getRelativeScreenSpace - translate local vector to parent-relative screen-space
    protected Vector2 getRelativeScreenSpace() {
        // Same mapping as getAbsoluteScreenSpace, but uses the position relative to the parent.
        return new Vector2(position.getX() - 1, -position.getY() + 1);
    }
    protected Vector2 getRelativeScreenSpaceCenter() {
        return new Vector2(position.getX() - 1 + width/2, -position.getY() + 1 - height/2);
    }
    /**
     * Walks up the parent chain and returns false at the first disabled element, itself included.
     */
    protected boolean isEnabledParents() {
        if (this.parent != null) {
            if (this.enabled && this.parent.isEnabled()) {
                return this.parent.isEnabledParents();
            }
            else {
                return false;
            }
        }
        else {
            return this.enabled;
        }
    }
    /**
     * Show the element
     */
    public void show() {
        this.visible = true;
    }
    /**
     * Hide the element
     */
    public void hide() {
        this.visible = false;
    }
    /**
     * Returns true if element is visible
     * @return returns true if element is visible
     */
    public boolean isVisible() {
        return this.visible;
    }
    /**
     * Returns true if the element is visible (throughout all its parents)
     * @return returns true if the element is visible
     */
    public boolean isVisibleParents() {
        // Walks up the parent chain and returns false at the first hidden element, itself included.
        if (this.parent != null) {
            if (this.visible && this.parent.isVisible()) {
                return this.parent.isVisibleParents();
            }
            else {
                return false;
            }
        }
        else {
            return this.visible;
        }
    }
}

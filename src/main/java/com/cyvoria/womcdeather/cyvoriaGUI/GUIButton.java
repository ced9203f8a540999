package com.cyvoria.womcdeather.cyvoriaGUI;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvoria.womcdeather.cyvoriaMesh.Rectangle2DMesh;
import com.cyvoria.womcdeather.cyvoriaShader.ColorShaderProgram;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector4;

/**
 * Implementations of a GUI button
 */

public class GUIButton extends GUI implements GUI.onClickListener {

    /** button position */
    private Vector2 position = new Vector2();

    /** width of the button */
    private float width = 0.4f;

    /** height of the button */
    private float height = 0.2f;

    /** color of the button */
    private Vector4 colorButton = new Vector4(1f, 0f, 0f, 0f);

    /** color of the button while it is pressed */
    private Vector4 colorOnClickButton = new Vector4(1f, 1f, 1f, 1f);

    /** color of the text */
    private Vector4 colorText = new Vector4(1f, 1f, 1f, 1f);

    /** button's text */
    private String text = "BUTTON";

    /** size of the font */
    private float fontSize = 0.1f;

    // ************
    // RENDERING
    // ************

    /** text engine - used to draw text */
    private TextEngine textEngine;

    /**
     * color-aware rectangle mesh
     */
    private Rectangle2DMesh buttonView;

    /** shader program used to render the button */
    private ColorShaderProgram colorShader;

    /** identity matrix - used to position the button */
    private float[] identity = new float[16];

    /**
     * Last press and release positions; both stay null until the first event of each kind.
     */
    private Vector2 onActionDownPos;
    private Vector2 onActionUpPos;

    /**
     * Button GUI constructor. Creates a simple button with all properties equal to default values.
     * @param context - an interface to the global information about application environment.
     * @param GUIName - this field is used to identify this particular GUI element.
     *                Especially usefull, when we have an array of GUI objects that look the same,
     *                but we want to have different onClickListener or some other callback that differs per element.
     */
    public GUIButton(Context context, String GUIName) {
        super(context, GUIName);
        // The mesh is sized and colored once here; setWidth and setHeight later change only the
        // hit area, not this mesh.
        buttonView = new Rectangle2DMesh(width, height, colorButton);
        textEngine = new TextEngine(this.context, GUIName + "text");
        // Text starts at the button center, lowered by half the font size, e.g. center (0, 0) and
        // size 0.1 give (0, -0.05).
        textEngine.setStartPoint(new Vector2(this.position.getX(), this.position.getY() - this.fontSize/2));
        textEngine.setFontSize(fontSize);
        // Input listeners get every touch, so the handlers filter by bounds themselves; the
        // returned registrations are kept for detachFromInput.
        inputListenerRegistrations.add(Input.setOnActionDownListener(new Input.onActionDownListener() {
            @Override
            public void onActionDown(Vector2 screenCoordinates) {
                // Only this button's own enabled flag is checked, not its parents'.
                if (GUIButton.this.enabled) {
                    onActionDownPos = screenCoordinates;
                    testCollision(screenCoordinates, true);
                }
            }
        }));
        inputListenerRegistrations.add(Input.setOnActionUpListener(new Input.onActionUpListener() {
            @Override
            public void onActionUp(Vector2 screenCoordinates) {
                if (GUIButton.this.enabled) {
                    onActionUpPos = screenCoordinates;
                    testCollision(screenCoordinates, false);
                    // Runs after the release is recorded, since the click test needs both
                    // positions.
                    testForClick();
                }
            }
        }));
    }

    /**
     * Button GUI constructor. Creates a button with particular properties.
     * @param context - an interface to the global information about application environment
     * @param GUIName - this field is used to identify this particular GUI element.
     *                Especially usefull, when we have an array of GUI objects that look the same,
     *                but we want to have different onClickListener or some other callback that differs per element.
     * @param width - width of the button
     * @param height - height of the button
     * @param position - position of the center of the button
     * @param colorButton - color of the button
     * @param colorText - color of the text
     * @param text - button's text
     * @param fontSize - size of the font
     */
    public GUIButton(Context context, String GUIName, float width, float height, Vector2 position, Vector4 colorButton, Vector4 colorText, String text, float fontSize) {
        super(context, GUIName);
        // Fields are set before the mesh and text engine are built, because both read them.
        this.width = width;
        this.height = height;
        this.position = position;
        this.colorButton = colorButton;
        this.colorText = colorText;
        this.text = text;
        this.fontSize = fontSize;
        buttonView = new Rectangle2DMesh(this.width, this.height, this.colorButton);
        textEngine = new TextEngine(this.context, GUIName + "text");
        textEngine.setStartPoint(new Vector2(this.position.getX(), this.position.getY() - this.fontSize/2));
        textEngine.setFontSize(this.fontSize);
        inputListenerRegistrations.add(Input.setOnActionDownListener(new Input.onActionDownListener() {
            @Override
            public void onActionDown(Vector2 screenCoordinates) {
                if (GUIButton.this.enabled) {
                    onActionDownPos = screenCoordinates;
                    testCollision(screenCoordinates, true);
                }
            }
        }));
        inputListenerRegistrations.add(Input.setOnActionUpListener(new Input.onActionUpListener() {
            @Override
            public void onActionUp(Vector2 screenCoordinates) {
                if (GUIButton.this.enabled) {
                    onActionUpPos = screenCoordinates;
                    testCollision(screenCoordinates, false);
                    testForClick();
                }
            }
        }));
    }

    /**
     * Highlight the button when it is pressed inside its bounds and restore its color on release
     * @param position - the position of the touch event
     * @param onClick - is the button being pressed (true) or released (false)
     * @return true if the button was pressed inside its bounds
     */
    private boolean testCollision(Vector2 position, boolean onClick) {
        // Position is the button center and the bounds are strict, e.g. center (0, 0) and width
        // 0.4 hit only for x in (-0.2, 0.2).
        if ((Math.abs(this.position.getX() - position.getX()) < width / 2) && (Math.abs(this.position.getY() - position.getY()) < height / 2) && onClick) {
            this.buttonView.setColor(this.colorOnClickButton);
            return true;
        }
        // Any release, wherever it lands, restores the normal color.
        if (!onClick) {
            this.buttonView.setColor(this.colorButton);
        }
        return false;
    }

    /**
     * Fire onClick if both the press and the release happened inside the button
     */
    private void testForClick() {
        // A click needs the last press and the last release both inside the bounds.
        if (this.onActionDownPos != null && this.onActionUpPos != null) {
            if ((Math.abs(this.position.getX() - this.onActionDownPos.getX()) < width / 2) && (Math.abs(this.position.getY() - this.onActionDownPos.getY()) < height / 2)) {
                if ((Math.abs(this.position.getX() - this.onActionUpPos.getX()) < width / 2) && (Math.abs(this.position.getY() - this.onActionUpPos.getY()) < height / 2)) {
                    this.onClick();
                }
            }
        }
    }

    /**
     * onSurfaceCreated callback
     */
    @Override
    public void onSurfaceCreated() {
        // Must run before draw; colorShader stays null until then.
        colorShader = new ColorShaderProgram(this.context);
        textEngine.onSurfaceCreated();
    }

    /**
     * onSurfaceChanged callback
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    /**
     * Draw GUI button
     */
    @Override
    public void draw() {
        colorShader.useProgram();

        // Reset on every draw so translations do not add up from frame to frame.
        Matrix.setIdentityM(identity, 0);
        Matrix.translateM(identity, 0, this.position.getX(), this.position.getY(), 0f);
        colorShader.setUniforms(identity);
        colorShader.setAttributes(this.buttonView.getPositionBuffer(), this.buttonView.getColorBuffer(), 0, 2, 0, 4);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, buttonView.getVertexCount());
        // Text settings are pushed on each draw, so setText and setColorText take effect on the
        // next frame.
        textEngine.setText(this.text);
        textEngine.setTextColor(this.colorText);
        // Text background uses the normal color, even while the button shows the pressed color.
        textEngine.setBackgroundColor(this.colorButton);
        textEngine.draw();
    }

    /**
     * These overrides use the button's own fields, which hide the same-named ones in GUI; code
     * inside GUI still reads its own copies.
     */
    @Override
    public Vector2 getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(Vector2 position) {
        this.position = position;
        // Moves the text start point with the button so the label stays at the center.
        textEngine.setStartPoint(new Vector2(this.position.getX(), this.position.getY() - this.fontSize/2));
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    public Vector4 getColorButton() {
        return this.colorButton;
    }

    /**
     * Applied to the mesh at once; a press in progress is overwritten.
     */
    public void setColorButton(Vector4 colorButton) {
        this.colorButton = colorButton;
        this.buttonView.setColor(this.colorButton);
    }

    public Vector4 getColorOnClickButton() {
        return this.colorOnClickButton;
    }

    /**
     * Used from the next press on.
     */
    public void setColorOnClickButton(Vector4 colorOnClickButton) {
        this.colorOnClickButton = colorOnClickButton;
    }

    public Vector4 getColorText() {
        return this.colorText;
    }

    public void setColorText(Vector4 colorText) {
        this.colorText = colorText;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Only the field changes; the text engine keeps the size and start point it already has.
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public TextEngine getTextEngine() {
        return this.textEngine;
    }
}

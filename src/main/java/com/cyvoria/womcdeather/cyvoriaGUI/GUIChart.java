/*
 * Draws a bar-style chart inside the rectangle spanned by two corner points. bindData turns an
 * array of samples into pairs of vertices, one on the bottom edge and one at the sample's value
 * scaled between min and max, and stores them in a native-order float buffer that draw hands to
 * the shader. The shader exists only after onSurfaceCreated and the buffer only after bindData, so
 * both must run before draw.
 */
package com.cyvoria.womcdeather.cyvoriaGUI;

import android.content.Context;

import com.cyvoria.womcdeather.cyvoriaShader.GUIShaderProgram;
import com.cyvoria.womcdmath.Vector2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A simple GUI chart
 */
public class GUIChart extends GUI {
    private static final int BYTES_PER_FLOAT = 4;

    private final int resolution;
    private final int vertexCount;

    private Vector2 downLeft;
    private Vector2 upRight;
    private final float width;
    private final float height;

    private FloatBuffer positionBuffer;
    private GUIShaderProgram shader;

    public GUIChart(Context context, String GUIName, int resolution, Vector2 downLeft, Vector2 upRight) {
        super(context, GUIName);
        this.resolution = resolution;
        // Two vertices per sample: the baseline point and the value point.
        this.vertexCount = 2 * this.resolution;
        this.downLeft = downLeft;
        this.upRight = upRight;
        // Absolute differences give positive sizes whichever corners are passed as downLeft and
        // upRight.
        this.width = Math.abs(this.downLeft.getX() - this.upRight.getX());
        this.height = Math.abs(this.downLeft.getY() - this.upRight.getY());
    }
    @Override
    public void onSurfaceCreated() {
        shader = new GUIShaderProgram(this.context);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    public void bindData(float[] data, float min, float max) {
        // Spreads resolution samples across the width, e.g. width 1 and 5 samples give a step of
        // 0.25; data needs at least resolution entries.
        float xStep = this.width / (this.resolution - 1);
        float[] vertices = new float[2 * 2 * this.resolution];
        // each sample becomes a vertical line from the baseline to its scaled value
        for (int i = 0; i < this.resolution; i++) {
            vertices[i * 4] = this.downLeft.getX() + i * xStep;
            vertices[i * 4 + 1] = this.downLeft.getY();
            vertices[i * 4 + 2] = this.downLeft.getX() + i * xStep;
            // Maps the sample into the box height. For example, min 0, max 10, value 5 and height
            // 2 put the top 1 above the baseline, and values outside min..max reach past the box.
            vertices[i * 4 + 3] = this.downLeft.getY() + ((data[i] - min) / Math.abs(max - min)) * this.height;
        }
        this.positionBuffer = ByteBuffer.allocateDirect(this.vertexCount * 2 * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.positionBuffer.put(vertices);
    }

    @Override
    public void draw() {
        shader.useProgram();
        shader.setAttributes(this.positionBuffer, 0, 2);
        shader.setUniforms(1f, 1f, 1f, 1f);
        shader.draw(this.vertexCount, 1);
    }
}

/*
 * Builds and draws a straight bar between two points as two quads. setPercent places a boundary a
 * fraction of the way from start to end. It writes the filled quad and the remaining quad, as two
 * triangles each, into one position buffer. draw renders the first six vertices in one uniform
 * color and the next six in another. The shader is made in onSurfaceCreated and the buffers in
 * setPercent, so both must run before draw, and setPercent must run again whenever the fill
 * changes.
 */
package com.cyvoria.womcdeather.cyvoriaGUI;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.womcdeather.cyvoriaShader.GUIShaderProgram;
import com.cyvoria.womcdmath.Vector2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A simple GUI progress bar
 */
public class GUIProgressBar extends GUI {

    private int POSITION_ELEMENTS_PER_VERTEX =  2;
    private int COLOR_ELEMENTS_PER_VERTEX =  4;
    private int BYTES_PER_FLOAT = 4;

    private FloatBuffer positionBuffer;
    private FloatBuffer colorBuffer;

    private GUIShaderProgram shader;

    private final Vector2 start;
    private final Vector2 end;
    private final float width;
    private final Vector2 startToEnd;
    private final float height;

    /**
     * Two quads, each made of two triangles of three vertices.
     */
    private int vertexCount = 12;

    public GUIProgressBar(Context context, String GUIName, Vector2 start, Vector2 end, float width) {
        super(context, GUIName);
        this.start = start;
        this.end = end;
        this.width = width;
        this.startToEnd = Vector2.subtract(this.end, this.start);
        // The bar's length from start to end, kept as its height.
        this.height = this.startToEnd.length();
    }

    @Override
    public void onSurfaceCreated() {
        shader = new GUIShaderProgram(this.context);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * Rebuild the bar geometry for the given fill fraction
     * @param percent - fill fraction of the bar
     */
    public void setPercent(float percent) {
        float[] vertexData = new float[this.vertexCount * POSITION_ELEMENTS_PER_VERTEX];
        // A unit vector across the bar; each corner sits half the width to one side of the axis
        // along it.
        Vector2 startToEndNormal = Vector2.rotateByAngleDeg(this.startToEnd, 270f);
        startToEndNormal.normalize();
        // Percent is a fraction of the axis. For example, start (0,0), end (1,0), width 0.1 and
        // percent 0.5 put the boundary at (0.5,0), giving two quads each 0.5 long and 0.1 thick. A
        // value of 1 leaves the remaining quad with no length, and values above 1 push the
        // boundary past end.
        Vector2 startToEndScaled = Vector2.scale(this.startToEnd, percent);

        // FILLED PART
        Vector2 upperLeft = Vector2.add(this.start, Vector2.scale(startToEndNormal, this.width / 2));
        vertexData[0] = upperLeft.getX();
        vertexData[1] = upperLeft.getY();
        Vector2 upperRight = Vector2.add(Vector2.add(this.start, startToEndScaled), Vector2.scale(startToEndNormal, this.width / 2));
        vertexData[2] = upperRight.getX();
        vertexData[3] = upperRight.getY();
        Vector2 lowerRight = Vector2.add(Vector2.add(this.start, startToEndScaled), Vector2.scale(startToEndNormal, -this.width / 2));
        vertexData[4] = lowerRight.getX();
        vertexData[5] = lowerRight.getY();

        // The second triangle of the filled quad reuses the upper-left and lower-right corners.
        vertexData[6] = vertexData[0];
        vertexData[7] = vertexData[1];

        vertexData[8] = vertexData[4];
        vertexData[9] = vertexData[5];

        Vector2 lowerLeft = Vector2.add(this.start, Vector2.scale(startToEndNormal, -this.width / 2));
        vertexData[10] = lowerLeft.getX();
        vertexData[11] = lowerLeft.getY();

        // REMAINING PART
        vertexData[12] = vertexData[2];
        vertexData[13] = vertexData[3];

        // The remaining quad starts at the filled quad's boundary corners and ends at the far
        // corners beside end.
        Vector2 upperRightFar = Vector2.add(this.end, Vector2.scale(startToEndNormal, this.width / 2));
        vertexData[14] = upperRightFar.getX();
        vertexData[15] = upperRightFar.getY();
        Vector2 lowerRightFar = Vector2.add(this.end, Vector2.scale(startToEndNormal, -this.width / 2));
        vertexData[16] = lowerRightFar.getX();
        vertexData[17] = lowerRightFar.getY();

        // Its second triangle repeats the boundary upper corner and the far lower corner, then
        // closes on the filled quad's lower-right corner.
        vertexData[18] = vertexData[12];
        vertexData[19] = vertexData[13];

        vertexData[20] = vertexData[16];
        vertexData[21] = vertexData[17];

        vertexData[22] = vertexData[4];
        vertexData[23] = vertexData[5];

        this.positionBuffer = ByteBuffer.allocateDirect(this.vertexCount * POSITION_ELEMENTS_PER_VERTEX * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.positionBuffer.put(vertexData);

        // One RGBA entry per vertex, with the filled six first and the remaining six after, in the
        // same order as the positions.
        float[] colorData = {0, 0, 1f, 1f};

        this.colorBuffer = ByteBuffer.allocateDirect(this.vertexCount * COLOR_ELEMENTS_PER_VERTEX * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        for (int i = 0; i < 6; i++) {
            this.colorBuffer.put(colorData[0]);
            this.colorBuffer.put(colorData[1]);
            this.colorBuffer.put(colorData[2]);
            this.colorBuffer.put(colorData[3]);
        }
                float colorData2[] = {1f, 0f, 0f, 1f};
        for (int i = 0; i < 6; i++) {
            this.colorBuffer.put(colorData2[0]);
            this.colorBuffer.put(colorData2[1]);
            this.colorBuffer.put(colorData2[2]);
            this.colorBuffer.put(colorData2[3]);
        }
    }

    @Override
    public void draw() {
        shader.useProgram();
        shader.setAttributes(this.positionBuffer, 0, POSITION_ELEMENTS_PER_VERTEX);
        shader.setUniforms(0.015f, 0.396f, 0.698f, 1f);
        // Vertices 0 to 5 form the filled quad, drawn with the uniform color set just above.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        shader.setUniforms(0.96f, 0.509f, 0.145f, 1f);
        // Vertices 6 to 11 form the remaining quad, drawn with the second uniform color.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 6, 6);
    }
}

/*
 * Wraps a lit, per-vertex-colored shader pair: the superclass constructor builds the program, and
 * the field initializers then look up each uniform and attribute location once. Java runs instance
 * field initializers after super() returns, so program is already set when they query it. A draw
 * takes useProgram, then setUniforms and setAttributes, then draw.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.womcdeather.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ColorLightShaderProgram extends ShaderProgram
{

    /**
     * A location is -1 when the linked program has no active variable of that name; GL silently
     * ignores uniform calls made with -1.
     */
    private final int uMatrixLocation     = GLES20.glGetUniformLocation(program, U_MATRIX);
    private final int uMVMatrixLocation   = GLES20.glGetUniformLocation(program, U_MVMATRIX);
    private final int uLightPosition      = GLES20.glGetUniformLocation(program, U_LIGHTPOS);

    private final int aPositionLocation   = GLES20.glGetAttribLocation(program, A_POSITION);
    private final int aColorLocation      = GLES20.glGetAttribLocation(program, A_COLOR);
    private final int aNormalLocation     = GLES20.glGetAttribLocation(program, A_NORMAL);


    public ColorLightShaderProgram(Context context)
    {
        super(context, R.raw.colorlight_vertex_shader, R.raw.colorlight_fragment_shader);
    }

    /**
     * glUniform writes to the program currently in use, so useProgram must come first; only the
     * first three elements of lightPosition are read.
     */
    public void setUniforms(float[] matrix, float[] mvMatrix, float[] lightPosition)
    {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
        GLES20.glUniform3f(uLightPosition, lightPosition[0],lightPosition[1],lightPosition[2]);
    }

    /**
     * Offsets count floats from the start of each buffer, and stride 0 means tightly packed: with
     * pPosOffset 0 and pPosSize 3, vertex i is read from floats 3i to 3i+2. The buffers are read
     * by GL during draw, so they must stay unchanged until then.
     */
    public void setAttributes(FloatBuffer positionBuffer, FloatBuffer colorBuffer,FloatBuffer normalBuffer, int pPosOffset, int pPosSize, int pColOffset, int pColSize, int pNorOffset, int pNorSize)
    {
        positionBuffer.position(pPosOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, pPosSize, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        colorBuffer.position(pColOffset);
        GLES20.glVertexAttribPointer(aColorLocation, pColSize, GLES20.GL_FLOAT, false, 0, colorBuffer);
        GLES20.glEnableVertexAttribArray(aColorLocation);

        normalBuffer.position(pNorOffset);
        GLES20.glVertexAttribPointer(aNormalLocation, pNorSize, GLES20.GL_FLOAT, false, 0, normalBuffer);
        GLES20.glEnableVertexAttribArray(aNormalLocation);
    }

    public void draw(ShortBuffer indexBuffer, int indexCount)
    {
    	// Reads indexCount shorts from the index buffer as triangles, so 36 indices draw 12
    	// triangles.
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }
    
	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	public int getColorAttributeLocation() {
		return aColorLocation;
	}
		
	public int getNormalAttributeLocation() {
		return aNormalLocation;
	}
	
	public int getuMatrixLocation() {
		return uMatrixLocation;
	}

	public int getuMVMatrixLocation() {
		return uMVMatrixLocation;
	}

	public int getuLightPosition() {
		return uLightPosition;
	}

	public int getaPositionLocation() {
		return aPositionLocation;
	}

	public int getaColorLocation() {
		return aColorLocation;
	}

	public int getaNormalLocation() {
		return aNormalLocation;
	}
	
	
}

/*
 * Wraps an unlit shader that takes a position and a color per vertex and one combined matrix.
 * Field initializers cache the locations after the superclass constructor has built the program.
 * The attribute overloads cover tightly packed buffers and strided or interleaved ones, and the
 * draw overloads cover indexed triangles and non-indexed arrays in a chosen mode. The six-argument
 * setAttributes has the same signature as the ShaderProgram method and replaces it for this class.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.womcdeather.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ColorShaderProgram extends ShaderProgram
{
    private final int uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);

    private final int aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
    private final int aColorLocation = GLES20.glGetAttribLocation(program, A_COLOR);

    public ColorShaderProgram(Context context)
    {
        super(context, R.raw.simple_vertex_shader, R.raw.simple_fragment_shader);
    }

    public void setUniforms(float[] matrix)
    {
        // Sends one column-major 4x4 matrix, read from index 0 of the array, to the program in
        // use.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    public void setAttributes(FloatBuffer pPositionBuffer, FloatBuffer pColorBuffer, int pPosOffset, int pPosSize, int pColOffset, int pColSize)
    {
        pPositionBuffer.position(pPosOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, pPosSize, GLES20.GL_FLOAT, false, 0, pPositionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        pColorBuffer.position(pColOffset);
        GLES20.glVertexAttribPointer(aColorLocation, pColSize, GLES20.GL_FLOAT, false, 0, pColorBuffer);
        GLES20.glEnableVertexAttribArray(aColorLocation);
    }
    /**
     * pStride is in bytes and offsets are in floats. For interleaved x,y,z,r,g,b,a in one buffer,
     * pass that buffer twice with pPosOffset 0, pColOffset 3 and pStride 7*4=28. Each pointer call
     * takes the buffer position current at that moment, so repositioning the same buffer between
     * the calls works.
     */
    public void setAttributes(FloatBuffer pPositionBuffer, FloatBuffer pColorBuffer, int pPosOffset, int pPosSize, int pColOffset, int pColSize, int pStride)
    {
        pPositionBuffer.position(pPosOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, pPosSize, GLES20.GL_FLOAT, false, pStride, pPositionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        pColorBuffer.position(pColOffset);
        GLES20.glVertexAttribPointer(aColorLocation, pColSize, GLES20.GL_FLOAT, false, pStride, pColorBuffer);
        GLES20.glEnableVertexAttribArray(aColorLocation);
    }

    public void draw(ShortBuffer pIndexBuffer, int pIndexCount)
    {
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, pIndexCount, GLES20.GL_UNSIGNED_SHORT, pIndexBuffer);
    }
    
    /**
     * Draws pCount vertices starting at vertex 0 as triangles, so 6 vertices give 2 triangles.
     */
    public void draw(int pCount)
    {
    	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, pCount);
    }
    
    /**
     * pTripesOrLines is a GL primitive mode such as GLES20.GL_LINES or GLES20.GL_TRIANGLE_STRIP.
     */
    public void draw(int pCount, int pTripesOrLines)
    {
    	GLES20.glDrawArrays(pTripesOrLines, 0, pCount);
    }

	public int getuMatrixLocation() {
		return uMatrixLocation;
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}
	
	public int getColorAttributeLocation() {
		return aColorLocation;
	}

	public int getaPositionLocation() {
		return aPositionLocation;
	}

	public int getaColorLocation() {
		return aColorLocation;
	}
	
}

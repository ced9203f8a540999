/*
 * Wraps a flat-colored shader that takes only vertex positions and one RGBA color uniform; no
 * matrix location is looked up here. Locations are cached in field initializers once the
 * superclass has built the program, and a draw takes useProgram, setUniforms, setAttributes and
 * then one of the draw calls.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.womcdeather.R;

import java.nio.FloatBuffer;

public class GUIShaderProgram extends ShaderProgram
{
    private final int uColorLocation         = GLES20.glGetUniformLocation(program, U_COLOR);
    private final int aPositionLocation      = GLES20.glGetAttribLocation(program, A_POSITION);
    
    
    public GUIShaderProgram(Context context)
    {
        super(context, R.raw.gui_vertex_shader, R.raw.gui_fragment_shader);
    }

    public void setAttributes(FloatBuffer positionBuffer, int posOffs, int posSize)
    {
        positionBuffer.position(posOffs);
        GLES20.glVertexAttribPointer(aPositionLocation, posSize, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * Sets one color for every vertex of the next draw; it applies to the program in use, so
     * useProgram must come first.
     */
    public void setUniforms(float r, float g, float b, float a)
    {
    	GLES20.glUniform4f(uColorLocation, r, g, b, a);
    }
    
    public void draw(int vertexCount)
    {
    	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }
    
    /**
     * trianglesOrLines takes a GL mode such as GLES20.GL_LINES; vertexCount counts vertices, not
     * primitives.
     */
    public void draw(int vertexCount, int trianglesOrLines)
    {
    	GLES20.glDrawArrays(trianglesOrLines, 0, vertexCount);
    }
    
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }
    
    public int getuColorLocation() {
    	return uColorLocation;
    }

	public int getaPositionLocation() {
		return aPositionLocation;
	}
    
}

/*
 * Base for the shader wrappers: the constructor reads the vertex and fragment sources from raw
 * resources and hands them to ShaderHelper, which returns the program handle. The shared name
 * constants must match identifiers in the shader sources, or lookups return -1. Unlike the
 * subclasses, the base looks up locations on every call, and its setAttributes reaches the
 * position location through an overridable getter.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShaderProgram
{
    protected static final String U_MATRIX = "u_MVPMatrix";
    protected static final String U_MVMATRIX = "u_MVMatrix";
    protected static final String U_TEXTURE_UNIT = "u_TextureUnit";
    protected static final String U_COLOR = "u_Color";
    protected static final String U_LIGHTPOS = "u_LightPos";

    protected static final String A_POSITION = "a_Position";
    protected static final String A_COLOR = "a_Color";
    protected static final String A_NORMAL = "a_Normal";
    
    protected static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";

    /**
     * Set only in the constructor; the GL calls here and in subclass field initializers need a
     * current GL context.
     */
    protected final int program;

    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId)
    {
        program = ShaderHelper.buildProgram(TextResourceReader.readTextFileFromResource(context, vertexShaderResourceId), TextResourceReader.readTextFileFromResource(context, fragmentShaderResourceId));
    }
    
    /**
     * Must run before any setUniforms, since uniform calls target the program in use.
     */
    public void useProgram()
    {
    	GLES20.glUseProgram(program);
    }
    
    /**
     * Binds tightly packed positions and texture coordinates, each from its float offset.
     */
    public void setAttributes(FloatBuffer positionBuffer, FloatBuffer uvBuffer, int positionOffset, int positionSize, int uvOffset, int uvSize)
    {
        // Dynamic dispatch lets a subclass with a cached location supply it here.
        int aPositionLocation = getPositionAttributeLocation();
        positionBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, positionSize, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        int aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
        uvBuffer.position(uvOffset);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, uvSize, GLES20.GL_FLOAT, false, 0, uvBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public void draw(ShortBuffer indexBuffer, int indexCount)
    {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Queried on every call, whereas the subclasses cache their locations once.
     */
    public int getPositionAttributeLocation()
    {
        return GLES20.glGetAttribLocation(program, A_POSITION);
    }

    public int getuMatrixLocation()
    {
        return GLES20.glGetUniformLocation(program, U_MATRIX);
    }

}

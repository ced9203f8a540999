package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.womcdeather.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BlurShaderProgram extends ShaderProgram
{
    /**
     * Locations are looked up during field initialization, which runs after the super constructor
     * has built the program; a missing name gives -1.
     */
    private final int uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
    private final int uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);
    private final int uBlurAmountLocation = GLES20.glGetUniformLocation(program, "blurAmount");

    private final int aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
    private final int aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);

    public BlurShaderProgram(Context context)
    {
        super(context, R.raw.blur_vertex_shader, R.raw.blur_fragment_shader);
    }

    /**
     * Samples from texture unit 0, so any texture another shader bound to unit 0 is replaced.
     */
    public void setUniforms(float[] matrix, int textureId, float blurAmount)
    {   
        GLES20.glUniform1f(uBlurAmountLocation, blurAmount);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // Set the active texture to texture 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Offsets are in floats, not bytes, because they set the FloatBuffer position; stride 0 means
     * tightly packed components.
     */
    public void setAttributes(FloatBuffer positionBuffer, FloatBuffer textureCoordinateBuffer, int posOffs, int posSize, int texOffs, int texSize)
    {
        positionBuffer.position(posOffs);
        GLES20.glVertexAttribPointer(aPositionLocation, posSize, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        textureCoordinateBuffer.position(texOffs);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, texSize, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public void setTexture(int textureId)
    {
        // Set the active texture to texture 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }
    
    /**
     * Indices are unsigned shorts, so a mesh can address at most 65536 vertices.
     */
    public void draw(ShortBuffer indexBuffer, int indexCount) 
    {
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }
    
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

	public int getuMatrixLocation() {
		return uMatrixLocation;
	}

	public int getuTextureUnitLocation() {
		return uTextureUnitLocation;
	}

	public int getaPositionLocation() {
		return aPositionLocation;
	}

	public int getaTextureCoordinatesLocation() {
		return aTextureCoordinatesLocation;
	}
    
}

/*
 * Wraps the plain textured shader pair. Its uniform and attribute locations are looked up once in
 * the inherited program handle. A draw calls setUniforms for the MVP matrix and the texture, then
 * setAttributes for positions and texture coordinates, then draw with an index buffer. Uniform
 * calls affect the program currently in use, so that program must be current beforehand.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;

import com.cyvoria.womcdeather.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

/**
 * Class helps to deal with shader program on GPU
 */

public class TextureShaderProgram extends ShaderProgram {

    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;


    public TextureShaderProgram(Context context) {
        super(context, R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);

        // Link
        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
        aPositionLocation =  glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation =  glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void setUniforms(float[] Matrix, int textureId) {
        // One column-major 4x4 matrix with no transpose; the array must hold at least 16 floats.
        glUniformMatrix4fv(uMatrixLocation, 1, false, Matrix, 0);
        glActiveTexture(GL_TEXTURE0);

        // Tell the texture uniform sampler to use this texture in the shader by binding(by value) to texture unit
        glBindTexture(GL_TEXTURE_2D, textureId);

        // Unit 0 here must match the unit activated above.
        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * The position of each buffer sets the float offset GL starts reading from, and a stride of 0
     * means packed data; for example, sizePos=3 and sizeT=2 suit xyz positions with uv
     * coordinates.
     */
    public void setAttributes(FloatBuffer vb, FloatBuffer tb, int pos, int sizePos, int posT,  int sizeT) {
        vb.position(pos );
        glVertexAttribPointer(aPositionLocation, sizePos, GL_FLOAT, false, 0, vb);
        glEnableVertexAttribArray(aPositionLocation);

        tb.position(posT);
        glVertexAttribPointer(aTextureCoordinatesLocation, sizeT, GL_FLOAT, false, 0, tb);
        glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Swaps only the texture, leaving the matrix uniform unchanged.
     */
    public void setTexture(int textureId) {
        glActiveTexture(GL_TEXTURE0);

        // Tell the texture uniform sampler to use this texture in the shader by binding(by value) to texture unit
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(uTextureUnitLocation, 0);

    }
    /**
     * size counts indices, not triangles, so six indices draw two triangles.
     */
    public void draw(ShortBuffer ib, int size) {
        glDrawElements(GL_TRIANGLES, size, GL_UNSIGNED_SHORT, ib);
    }

    // Getters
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

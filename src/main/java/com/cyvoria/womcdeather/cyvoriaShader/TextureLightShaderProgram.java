/*
 * Drives the lit, textured shader pair. Uniform and attribute locations are cached at
 * construction. The full setUniforms uploads the MVP matrix, the MV matrix, the light position and
 * the texture. setAttributes points the position, normal and texture-coordinate attributes at
 * three separate client buffers, and draw issues indexed triangles. The shorter setUniforms
 * overload updates only the MV matrix and the light, so it relies on a previous full call or on
 * setTexture for the MVP matrix and the texture.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;

import com.cyvoria.womcdeather.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

public class TextureLightShaderProgram extends ShaderProgram {

    // Link
    private final int uMatrixLocation;
    private final int uMVMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uLightPosition;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;
    private final int aNormalLocation;

    public TextureLightShaderProgram(Context context) {
        super(context, R.raw.texturelight_vertex_shader, R.raw.texturelight_fragment_shader);

        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uMVMatrixLocation = glGetUniformLocation(program, "u_MVMatrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
        uLightPosition = glGetUniformLocation(program, "u_LightPos");

        aPositionLocation =  glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation =  glGetAttribLocation(program, "a_TextureCoordinates");
        aNormalLocation = glGetAttribLocation(program, "a_Normal");
    }

    public void setUniforms(float[] mvpMatrix, float[] mvMatrix, int textureId, float[] lightPosition) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);

        // Only the first three elements are read, so a fourth (w) component is ignored, and an
        // array shorter than three throws ArrayIndexOutOfBoundsException.
        glUniform3f(uLightPosition,lightPosition[0],lightPosition[1],lightPosition[2]);

        // The sampler is set to unit 0, matching the unit activated here; changing one without the
        // other breaks texturing.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * The MVP uniform and the texture binding keep their earlier values, so this overload suits
     * frames where only the view or the light moves.
     */
    public void setUniforms(float[] mvMatrix, float[] lightPosition) {
        glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);

        glUniform3f(uLightPosition,lightPosition[0],lightPosition[1],lightPosition[2]);
    }

    public void setTexture(int textureId) {
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Each buffer has its own start offset and component count, and a stride of 0 means tight
     * packing. A typical call passes sizePos=3, sizeN=3 and sizeTex=2 with all offsets 0.
     */
    public void setAttributes(FloatBuffer vb, FloatBuffer tb, FloatBuffer nb, int pos, int sizePos, int posTex, int sizeTex, int posN, int sizeN) {
        vb.position(pos );
        glVertexAttribPointer(aPositionLocation, sizePos, GL_FLOAT, false, 0, vb);
        glEnableVertexAttribArray(aPositionLocation);

        // Setting the position moves the read start for the pointer registered on the next line.
        nb.position(posN);
        glVertexAttribPointer(aNormalLocation, sizeN, GL_FLOAT, false, 0, nb);
        glEnableVertexAttribArray(aNormalLocation);

        tb.position(posTex);
        glVertexAttribPointer(aTextureCoordinatesLocation, sizeTex, GL_FLOAT, false, 0, tb);
        glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * size is the number of unsigned-short indices read from ib's current position; 36 indices
     * draw the 12 triangles of a cube.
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

    public int getNormalAttributeLocation() {
        return aNormalLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public int getuMVMatrixLocation() {
        return uMVMatrixLocation;
    }

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }

    public int getuLightPosition() {
        return uLightPosition;

    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getaNormalLocation() {
        return aNormalLocation;
    }
}

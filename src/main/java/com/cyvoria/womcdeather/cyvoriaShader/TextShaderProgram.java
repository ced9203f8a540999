/*
 * Drives the text shader pair. The constructor looks up every uniform and attribute location once
 * in the inherited program handle. A draw then goes setUniforms (matrix, text and background
 * colours, texture), setAttributes (vertex and texture-coordinate arrays), then draw with an index
 * buffer. glUniform calls act on whichever program is currently in use, so that program must be
 * made current first, and every call needs a current GL context on the calling thread.
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;

import com.cyvoria.womcdeather.R;
import com.cyvoria.womcdmath.Vector4;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

public class TextShaderProgram extends ShaderProgram {

    private Context context;
    // Link
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uTextColorUnitLocation;
    private final int uBackgroundColorLocation;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public TextShaderProgram(Context context) {
        super(context, R.raw.text_vertex_shader, R.raw.text_fragment_shader);

        // A name that is not an active variable in the linked shaders gives -1, and GL silently
        // ignores uniform uploads to location -1, so a misspelt name only shows up as wrong
        // rendering.
        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
        uTextColorUnitLocation = glGetUniformLocation(program, "u_ColorText");
        uBackgroundColorLocation = glGetUniformLocation(program, "u_ColorBackground");

        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void setUniforms(float[] matrix, int textureId, Vector4 textColor, Vector4 backgroundColor) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // Components are copied in x, y, z, w order into four-float arrays, because glUniform4fv
        // takes an array rather than a Vector4.
        float[] tc = new float[4];
        float[] bc = new float[4];
        tc[0] = textColor.getX();
        tc[1] = textColor.getY();
        tc[2] = textColor.getZ();
        tc[3] = textColor.getW();

        bc[0] = backgroundColor.getX();
        bc[1] = backgroundColor.getY();
        bc[2] = backgroundColor.getZ();
        bc[3] = backgroundColor.getW();
        glUniform4fv(uTextColorUnitLocation, 1, tc, 0);
        glUniform4fv(uBackgroundColorLocation, 1, bc, 0);

        // The texture is bound to unit 0 and the sampler is then told to read unit 0; the two must
        // stay in step, or the shader samples whatever texture is bound to the other unit.
        glActiveTexture(GL_TEXTURE0);

        glBindTexture(GL_TEXTURE_2D, textureId);

        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * A stride of 0 means each attribute array is tightly packed, and the buffer position set just
     * before each pointer call is the float offset GL starts reading from. For example, pos=0 and
     * sizePos=3 read x, y, z for each vertex, and posTex=0 and sizeTex=2 read two coordinates.
     */
    public void setAttributes(FloatBuffer vb, FloatBuffer tb, int pos, int sizePos, int posTex, int sizeTex) {
        vb.position(pos );
        glVertexAttribPointer(aPositionLocation, sizePos, GL_FLOAT, false, 0, vb);
        glEnableVertexAttribArray(aPositionLocation);

        tb.position(posTex);
        glVertexAttribPointer(aTextureCoordinatesLocation, sizeTex, GL_FLOAT, false, 0, tb);
        glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Rebinds only the texture and leaves the matrix and colours as they were last set.
     */
    public void setTexture(int textureId) {
        glActiveTexture(GL_TEXTURE0);

        glBindTexture(GL_TEXTURE_2D, textureId);

        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * size counts indices, not triangles: 6 indices draw two triangles, such as one quad. Indices
     * are unsigned shorts, so no vertex past 65535 can be addressed, and reading starts at ib's
     * current position.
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

    public int getuTextColorUnitLocation() {
        return uTextColorUnitLocation;

    }

    public int getuBackgroundColorLocation() {
        return uBackgroundColorLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }
}

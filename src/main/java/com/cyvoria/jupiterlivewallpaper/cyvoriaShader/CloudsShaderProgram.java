/*
 * Sets up and feeds the cloud shader program. The constructor caches the uniform and attribute
 * locations. The full setUniforms uploads the cloud RGBA color, the MVP and model-view matrices, a
 * light position and the texture on unit 0. setAttributes wires the position, normal and
 * texture-coordinate buffers, and draw renders indexed triangles. The short setUniforms overload
 * depends on the full one having set the remaining uniforms earlier on the current program.
 */
package com.cyvoria.jupiterlivewallpaper.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.jupiterlivewallpaper.R;
import com.cyvoria.womcdeather.cyvoriaShader.ShaderProgram;
import com.cyvoria.womcdmath.Vector4;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CloudsShaderProgram extends ShaderProgram {

    private final int uTextureUnitLocation;
    // Uniform 变量的位置
    private final int uMatrixLocation;
    private final int uMVMatrixLocation;
    private final int aPositionLocation;
    // Attribute 变量的位置
    private final int aTextureCoordinatesLocation;
    private final int aNormalLocation;
    //光源位置
    private final int uLightPosition;
    //云颜色
    private final int uCloudsColor;

    public CloudsShaderProgram(Context context) {
        super(context, R.raw.clouds_vertex_shader, R.raw.clouds_fragment_shader);
        // 获取 Uniform 和 Attribute 位置
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uMVMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uLightPosition = GLES20.glGetUniformLocation(program, "u_LightPos");
        uCloudsColor = GLES20.glGetUniformLocation(program, "u_CloudsColor");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        aNormalLocation = GLES20.glGetAttribLocation(program, "a_Normal");
    }

    /**
     * lightPosition is read as its first three elements, so it needs length 3 or more. It is
     * uploaded as given, without the normalization the terrain programs apply to the sun position.
     */
    public void setUniforms(float[] mvpMatrix, float[] mvMatrix, int textureId, float[] lightPosition, Vector4 cloudsColor) {
        // The Vector4 is flattened in R, G, B, A order into a single vec4 uniform.
        float[] uCloudsColorArr = {cloudsColor.getR(), cloudsColor.getG(), cloudsColor.getB(), cloudsColor.getA()};
        GLES20.glUniform4fv(uCloudsColor, 1, uCloudsColorArr, 0);
        // 将矩阵传递给着色器
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);

        // 将光源位置传递给着色器
        GLES20.glUniform3f(uLightPosition, lightPosition[0], lightPosition[1], lightPosition[2]);
        // 将纹理传递给着色器
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 and sampler value 0 are set together; changing one without the other makes the
        // shader sample a different unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }
    /**
     * Replaces only the model-view matrix and light position; MVP, color and texture keep their
     * earlier values.
     */
    public void setUniforms(float[] mvMatrix, float[] lightPosition) {
        // 将矩阵传递给着色器
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
        // 将光源位置传递给着色器
        GLES20.glUniform3f(uLightPosition, lightPosition[0], lightPosition[1], lightPosition[2]);
    }

    // 将纹理单元传递给着色器
    public void setTexture(int textureId) {
        // 将纹理传递给着色器
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Position, normal and texture-coordinate data are each read tightly packed (stride 0) from
     * their buffer's offset, counted in floats. Setting each buffer's position here also moves it
     * for any other code reading the same buffer.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer, FloatBuffer normalBuffer, int positionOffset, int positionDataSize,
                              int textureCoordinateOffset, int textureCoordinateDataSize, int normalOffset, int normalDataSize) {
        // 将顶点坐标数据传递给着色器
        vertexBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, positionDataSize, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        // 将法线数据传递给着色器
        normalBuffer.position(normalOffset);
        GLES20.glVertexAttribPointer(aNormalLocation, normalDataSize, GLES20.GL_FLOAT, false, 0, normalBuffer);
        GLES20.glEnableVertexAttribArray(aNormalLocation);
        // 将纹理坐标数据传递给着色器
        textureCoordinateBuffer.position(textureCoordinateOffset);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, textureCoordinateDataSize, GLES20.GL_FLOAT,
                false, 0, textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * numIndices 36, for example, draws 12 triangles from 16-bit indices.
     */
    public void draw(ShortBuffer indexArray, int numIndices) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexArray);
    }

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
}

/*
 * Sets up and feeds a terrain program that samples three textures. The constructor looks up the
 * matrix, light, camera, radius and sampler locations. setUniforms binds the textures to units 0,
 * 1 and 2 and uploads the matrices, the normalized sun direction, the camera position, and the
 * squared camera height and squared radii. setAttributes wires position and texture coordinates,
 * and draw renders indexed triangles. The fields are declared at the end of the class but are all
 * assigned in the constructor before any setter can run.
 */
package com.cyvoria.jupiterlivewallpaper.cyvoriaShader;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvoria.jupiterlivewallpaper.R;
import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdeather.cyvoriaShader.ShaderProgram;
import com.cyvoria.womcdmath.Vector3;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TerrainTextureShaderProgram extends ShaderProgram {

    public TerrainTextureShaderProgram(Context context) {
        super(context, R.raw.terrain_texture_vertex_shader, R.raw.terrain_texture_fragment_shader);
        // 获取 Uniform 和 Attribute 位置
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uModelMatrix = GLES20.glGetUniformLocation(program, "u_ModelMatrix");
        uMVMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVMatrix");

        uv3LightPosition = GLES20.glGetUniformLocation(program, "v3LightPosition");
        ufCameraHeight2 = GLES20.glGetUniformLocation(program, "fCameraHeight2");
        uCameraPosition = GLES20.glGetUniformLocation(program, "u_cameraPosition");
        ufOuterRadius2 = GLES20.glGetUniformLocation(program, "fOuterRadius2");

        ufInnerRadius2 = GLES20.glGetUniformLocation(program, "fInnerRadius2");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uTextureUnitLocation2 = GLES20.glGetUniformLocation(program, "u_TextureUnit2");
        uTextureUnitLocation3 = GLES20.glGetUniformLocation(program, "u_TextureUnit3");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }


    /**
     * Each texture id is bound to its own unit, and the matching sampler is set to that unit's
     * number. After this call the active unit is left at GL_TEXTURE2, so a later glBindTexture
     * that selects no unit first changes unit 2.
     */
    public void setUniforms(float[] mvpMatrix, float[] mvMatrix, float[] modelMatrix, int textureId1, int textureId2, int textureId3, Camera camera, Sun sun, Atmosphere atmosphere) {
        // 将矩阵传递给着色器
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(uModelMatrix, 1, false, modelMatrix, 0);
        // 将纹理传递给着色器

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
        GLES20.glUniform1i(uTextureUnitLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(uTextureUnitLocation2, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId3);
        GLES20.glUniform1i(uTextureUnitLocation3, 2);


        // The sun direction is normalized, and only squared heights and radii are sent: a camera
        // at (0, 3, 4) sends 25, and outer radius 10.25 sends 105.0625.
        Vector3 lightPosition = new Vector3(sun.getSunPosition()[0], sun.getSunPosition()[1], sun.getSunPosition()[2]);
        lightPosition.normalize();
        GLES20.glUniform3f(uv3LightPosition, lightPosition.getX(), lightPosition.getY(), lightPosition.getZ());
        GLES20.glUniform3f(uCameraPosition, camera.getCameraPosition().getX(), camera.getCameraPosition().getY(), camera.getCameraPosition().getZ());
        float cameraHeight = camera.getCameraPosition().length();
        GLES20.glUniform1f(ufCameraHeight2, cameraHeight * cameraHeight);
        float outerRadius = atmosphere.getOuterRadius();
        GLES20.glUniform1f(ufOuterRadius2, outerRadius * outerRadius);

        float innerRadius = atmosphere.getInnerRadius();
        GLES20.glUniform1f(ufInnerRadius2, innerRadius * innerRadius);
    }

    /**
     * Offsets and sizes are in floats with tightly packed data (stride 0). Each buffer's position
     * tells GL where to start reading, so from that offset the buffer must hold vertex count times
     * data size floats.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer,
                              int positionOffset, int positionDataSize, int textureCoordinateOffset,
                              int textureCoordinateDataSize) {
        // 将顶点坐标数据传递给着色器
        vertexBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, positionDataSize, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // 将纹理坐标数据传递给着色器
        textureCoordinateBuffer.position(textureCoordinateOffset);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, textureCoordinateDataSize,
                GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }
    // 将纹理单元传递给着色器
    public void setTexture(int textureId) {
        // 将纹理传递给着色器
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Rebinds and activates only unit 0, leaving units 1 and 2 bound as setUniforms left them.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Indices are read as unsigned 16-bit values starting at the ShortBuffer's current position.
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

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }

    /**
     * Returns the same cached value as getPositionAttributeLocation;
     * getaTextureCoordinatesLocation likewise matches getTextureCoordinatesAttributeLocation.
     */
    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }
    /**
     * These non-final locations are each written once in the constructor. ufCameraHeight2,
     * ufOuterRadius2 and ufInnerRadius2 receive squared values, not the raw height or radii.
     */
    private int uv3LightPosition;

    private int ufCameraHeight2;
    private int ufOuterRadius2;

    private int ufInnerRadius2;

    private int uCameraPosition;
    private final int uTextureUnitLocation;
    private final int uTextureUnitLocation2;
    private final int uTextureUnitLocation3;
    // Uniform 变量的位置
    private final int uMatrixLocation;
    private final int uMVMatrixLocation;
    private final int uModelMatrix;
    // Attribute 变量的位置
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

}

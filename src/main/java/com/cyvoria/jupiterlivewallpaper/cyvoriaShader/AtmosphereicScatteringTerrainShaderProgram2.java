/*
 * Sets up and feeds a ground shader built from the my_vertex_ground and my_fragment_ground
 * resources. The constructor looks up each uniform and attribute location once. setUniforms then
 * uploads the matrices, a four-float u_ProgressUnit value, the normalized sun direction, the
 * texture on unit 0 and the night-light level, and calls setUniformsVertexSky for the camera and
 * atmosphere constants. setAttributes points position and texture coordinates at client-side
 * buffers, and draw issues the indexed triangles. glUniform* and glVertexAttribPointer act on the
 * GL program and context that are current, so this program must be in use before the setters and
 * draw run.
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

public class AtmosphereicScatteringTerrainShaderProgram2 extends ShaderProgram {

    private int uv3LightPosition;
    private int uv3InvWavelength;
    private int ufCameraHeight;
    private int ufCameraHeight2;
    private int ufOuterRadius;
    private int ufOuterRadius2;
    private int ufInnerRadius;
    private int ufInnerRadius2;
    private int ufKrESun;
    private int ufKmESun;
    private int ufKr4PI;
    private int ufKm4PI;
    private int ufScale;
    private int ufScaleDepth;
    private int ufScaleOverScaleDepth;
    private int uNightLight;
    private int uv3LightPos;
    private int uCameraPosition;
    private int uCameraPositionFragment;

    // 夜光强度
    public static float nightLightintensity = 0.15f;

    // Uniform 变量的位置
    private final int uMatrixLocation;
    private final int uModelMatrix;
    private final int uMVMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uProgressLocation;

    // Attribute 变量的位置
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;


    /**
     * Each lookup returns -1 when the linked program has no active variable of that name, and GL
     * silently ignores uniform writes to -1. A renamed or optimized-away GLSL variable therefore
     * shows up as a missing effect rather than an error.
     */
    public AtmosphereicScatteringTerrainShaderProgram2(Context context) {
        super(context, R.raw.my_vertex_ground, R.raw.my_fragment_ground);
        // 获取 Uniform 和 Attribute 位置
        uv3LightPosition = GLES20.glGetUniformLocation(program, "v3LightPosition");
        uv3InvWavelength = GLES20.glGetUniformLocation(program, "v3InvWavelength");
        ufCameraHeight = GLES20.glGetUniformLocation(program, "fCameraHeight");
        ufCameraHeight2 = GLES20.glGetUniformLocation(program, "fCameraHeight2");
        ufOuterRadius = GLES20.glGetUniformLocation(program, "fOuterRadius");
        ufOuterRadius2 = GLES20.glGetUniformLocation(program, "fOuterRadius2");
        ufInnerRadius = GLES20.glGetUniformLocation(program, "fInnerRadius");
        ufInnerRadius2 = GLES20.glGetUniformLocation(program, "fInnerRadius2");
        ufKrESun = GLES20.glGetUniformLocation(program, "fKrESun");
        ufKmESun = GLES20.glGetUniformLocation(program, "fKmESun");
        ufKr4PI = GLES20.glGetUniformLocation(program, "fKr4PI");
        ufKm4PI = GLES20.glGetUniformLocation(program, "fKm4PI");
        ufScale = GLES20.glGetUniformLocation(program, "fScale");
        ufScaleDepth = GLES20.glGetUniformLocation(program, "fScaleDepth");
        ufScaleOverScaleDepth = GLES20.glGetUniformLocation(program, "fScaleOverScaleDepth");
        uNightLight = GLES20.glGetUniformLocation(program, "u_NightLight");
        uv3LightPos = GLES20.glGetUniformLocation(program, "v3LightPos");
        uCameraPosition = GLES20.glGetUniformLocation(program, "u_cameraPosition");
        uCameraPositionFragment = GLES20.glGetUniformLocation(program, "u_cameraPositionFragment");
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uModelMatrix = GLES20.glGetUniformLocation(program, "u_ModelMatrix");
        uMVMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uProgressLocation = GLES20.glGetUniformLocation(program, "u_ProgressUnit");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * Matrix arrays are read from index 0 as column-major 4x4 values (transpose is false), so each
     * needs at least 16 floats.
     */
    public void setUniforms(float[] mvpMatrix, float[] mvMatrix, float[] modelMatrix, int textureId, float[] fogColor, float left, float right, float down, float top, Atmosphere atmosphere, Camera camera, Sun sun) {
        // 将矩阵传递给着色器
        float[] luProgress = {left, right, down, top};
        // left, right, down and top are packed in that order into one vec4, so the shader sees
        // them as x, y, z and w.
        GLES20.glUniform4fv(uProgressLocation, 1, luProgress, 0);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(uModelMatrix, 1, false, modelMatrix, 0);
        // 太阳的位置
        Vector3 lightPosition = new Vector3(sun.getSunPosition()[0], sun.getSunPosition()[1], sun.getSunPosition()[2]);
        lightPosition.normalize();
        GLES20.glUniform3f(uv3LightPosition, lightPosition.getX(), lightPosition.getY(), lightPosition.getZ());
        GLES20.glUniform3f(uv3LightPos, lightPosition.getX(), lightPosition.getY(), lightPosition.getZ());
        // The texture is bound on unit 0 and the sampler uniform is set to 0 to match, so the two
        // must change together.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
        // The static intensity is read at upload time, so a new value takes effect on the next
        // setUniforms call for every instance.
        GLES20.glUniform1f(uNightLight, nightLightintensity);
        setUniformsVertexSky(atmosphere, camera);
    }

    /**
     * Each call recomputes every derived value from the Atmosphere and Camera, so changes to
     * either object are picked up on the next upload.
     */
    private void setUniformsVertexSky(Atmosphere atmosphere, Camera camera) {
        // Pass the camera position directly
        GLES20.glUniform3f(uCameraPosition, camera.getCameraPosition().getX(), camera.getCameraPosition().getY(), camera.getCameraPosition().getZ());
        GLES20.glUniform3f(uCameraPositionFragment, camera.getCameraPosition().getX(), camera.getCameraPosition().getY(), camera.getCameraPosition().getZ());

        // Set uv3InvWavelength uniform
        GLES20.glUniform3f(uv3InvWavelength, atmosphere.getInvWavelength().getX(), atmosphere.getInvWavelength().getY(), atmosphere.getInvWavelength().getZ());

        // Calculate camera height parameters
        float cameraHeight = camera.getCameraPosition().length();
        GLES20.glUniform1f(ufCameraHeight, cameraHeight);
        GLES20.glUniform1f(ufCameraHeight2, cameraHeight * cameraHeight);

        // Set uOuterRadius, uOuterRadius2, uInnerRadius, and uInnerRadius2 uniforms
        float outerRadius = atmosphere.getOuterRadius();
        GLES20.glUniform1f(ufOuterRadius, outerRadius);
        GLES20.glUniform1f(ufOuterRadius2, outerRadius * outerRadius);

        float innerRadius = atmosphere.getInnerRadius();
        GLES20.glUniform1f(ufInnerRadius, innerRadius);
        GLES20.glUniform1f(ufInnerRadius2, innerRadius * innerRadius);

        // Calculate uKrESun, uKmESun, uKr4PI, and uKm4PI uniforms
        float kr = atmosphere.getKr();
        float km = atmosphere.getKm();
        float eSun = atmosphere.getESun();

        // For example, kr 0.0025 and eSun 20 give krESun 0.05, and kr4PI is 4 * 0.0025 * pi, about
        // 0.0314. The km values follow the same pattern.
        float krESun = kr * eSun;
        GLES20.glUniform1f(ufKrESun, krESun);

        float kmESun = km * eSun;
        GLES20.glUniform1f(ufKmESun, kmESun);

        float kr4PI = 4.0f * kr * (float) Math.PI;
        GLES20.glUniform1f(ufKr4PI, kr4PI);

        float km4PI = 4.0f * km * (float) Math.PI;
        GLES20.glUniform1f(ufKm4PI, km4PI);

        // Calculate uScale, uScaleDepth, and uScaleOverScaleDepth uniforms
        float scale = 1.0f / (outerRadius - innerRadius);
        GLES20.glUniform1f(ufScale, scale);

        float scaleDepth = atmosphere.getScaleDepth();
        GLES20.glUniform1f(ufScaleDepth, scaleDepth);

        // With scale 4 and scaleDepth 0.25 this uploads 16; a scaleDepth of 0 would give an
        // infinite value.
        GLES20.glUniform1f(ufScaleOverScaleDepth, scale / scaleDepth);
    }

    /**
     * Replaces just the model-view matrix; every other uniform keeps the value last uploaded to
     * this program.
     */
    public void setUniforms(float[] mvMatrix, float[] lightPosition) {
        // 将矩阵传递给着色器
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
    }

    // 将纹理单元传递给着色器
    public void setTexture(int textureId) {
        // 将纹理传递给着色器
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Offsets count floats, because they set the FloatBuffer position from which GL starts
     * reading. Stride 0 means tightly packed data: with positionDataSize 3, vertex n is read at
     * floats offset + 3n. This call also moves each buffer's position.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer, FloatBuffer normalBuffer, int positionOffset, int positionDataSize,
                              int textureCoordinateOffset, int textureCoordinateDataSize, int normalOffset, int normalDataSize) {
        // 将顶点坐标数据传递给着色器
        vertexBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, positionDataSize, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // 将纹理坐标数据传递给着色器
        textureCoordinateBuffer.position(textureCoordinateOffset);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, textureCoordinateDataSize, GLES20.GL_FLOAT,
                false, 0, textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Indices are unsigned 16-bit values read from the ShortBuffer's current position, so at most
     * 65536 vertices are addressable. numIndices counts indices, three per triangle.
     */
    public void draw(ShortBuffer indexArray, int numIndices) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexArray);
    }

    /**
     * These getters return the constructor's cached locations, which are -1 for a variable the
     * shader lacks.
     */
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public int getuMVMatrixLocation() {
        return uMVMatrixLocation;
    }
}

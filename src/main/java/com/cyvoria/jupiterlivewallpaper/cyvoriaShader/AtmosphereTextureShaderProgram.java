/*
 * Wraps a GL program built from the atmosphere texture shaders, resolving every uniform and
 * attribute location once in the constructor and storing them in fields. setUniforms binds one
 * texture to unit 0, uploads the three matrices and the camera position, then derives scattering
 * constants from the Atmosphere, Sun and Camera. setAttributes points a_Position at the mesh's
 * position floats, and draw issues an indexed triangle draw. glUniform calls affect the program
 * currently in use, so callers must make this program current before setUniforms and keep it
 * current through draw.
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
import com.cyvoria.womcdmath.Vector4;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class AtmosphereTextureShaderProgram extends ShaderProgram {
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int uMatrixLocation;
    private final int uModelMatrix;
    private final int uMVMatrixLocation;

    /**
     * Scattering uniform locations. glGetUniformLocation returns -1 for a name the linked shader
     * does not actively use, and GL silently ignores uploads to -1, so a renamed shader variable
     * fails without an error.
     */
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
    private int ug;
    private int ug2;
    private int uCameraPosition;

    public AtmosphereTextureShaderProgram(Context context) {
        super(context, R.raw.atmosphere_texture_vertex_shader,
                R.raw.atmosphere_texture_fragment_shader);
        uv3LightPosition = GLES20.glGetUniformLocation(program,"v3LightPosition");
        uv3InvWavelength = GLES20.glGetUniformLocation(program,"v3InvWavelength");
        ufCameraHeight = GLES20.glGetUniformLocation(program,"fCameraHeight");
        ufCameraHeight2 = GLES20.glGetUniformLocation(program,"fCameraHeight2");
        ufOuterRadius = GLES20.glGetUniformLocation(program,"fOuterRadius");
        ufOuterRadius2 = GLES20.glGetUniformLocation(program,"fOuterRadius2");
        ufInnerRadius = GLES20.glGetUniformLocation(program,"fInnerRadius");
        ufInnerRadius2 = GLES20.glGetUniformLocation(program,"fInnerRadius2");
        ufKrESun = GLES20.glGetUniformLocation(program,"fKrESun");
        ufKmESun = GLES20.glGetUniformLocation(program,"fKmESun");
        ufKr4PI = GLES20.glGetUniformLocation(program,"fKr4PI");
        ufKm4PI = GLES20.glGetUniformLocation(program,"fKm4PI");
        ufScale = GLES20.glGetUniformLocation(program,"fScale");
        ufScaleDepth = GLES20.glGetUniformLocation(program,"fScaleDepth");
        ufScaleOverScaleDepth = GLES20.glGetUniformLocation(program,"fScaleOverScaleDepth");
        ug = GLES20.glGetUniformLocation(program,"g");
        ug2 = GLES20.glGetUniformLocation(program,"g2");

        uCameraPosition = GLES20.glGetUniformLocation(program,"cameraPosition");

        uTextureUnitLocation = GLES20.glGetUniformLocation(program,
                "u_TextureUnit");
        uMatrixLocation = GLES20.glGetUniformLocation(program,
                "u_MVPMatrix");
        uMVMatrixLocation = GLES20.glGetUniformLocation(program,
                "u_MVMatrix");
        uModelMatrix = GLES20.glGetUniformLocation(program,
                "u_ModelMatrix");
        aPositionLocation = GLES20.glGetAttribLocation(program,
                "a_Position");
    }

    /**
     * matrix is sent as u_MVPMatrix; all matrices are column-major 16-float arrays read from index
     * 0 without transposition. The sampler is tied to unit 0, so textureId must name a 2D texture,
     * and unit 0 stays bound to it after the call.
     */
    public void setUniforms(float[] matrix, float[] mvMatrix, float[] modelMatrix, Vector4 color, float[] lightMatrix, Atmosphere atmosphere, Camera camera, Sun sun, int textureId){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(uModelMatrix, 1, false, modelMatrix, 0);
        GLES20.glUniform3f(uCameraPosition,camera.getCameraPosition().getX(),
                camera.getCameraPosition().getY(),camera.getCameraPosition().getZ());
        setUniformsVertexSky(atmosphere,sun, camera);
    }

    /**
     * Computes squares and quotients here once per call, so the shader need not redo them for each
     * vertex. Camera height is the camera's distance from the world origin, not from any model
     * position.
     */
    private void setUniformsVertexSky(Atmosphere atmosphere, Sun sun, Camera camera){
        Vector3 lightPos = new Vector3(sun.getSunPosition()[0],sun.getSunPosition()[1],sun.getSunPosition()[2]);
        // Only the sun's direction is sent, so its distance has no effect on the shader.
        lightPos.normalize();
        GLES20.glUniform3f(uv3LightPosition,lightPos.getX(),lightPos.getY(),lightPos.getZ());
        GLES20.glUniform3f(uv3InvWavelength,atmosphere.getInvWavelength().getX(),atmosphere.getInvWavelength().getY(),atmosphere.getInvWavelength().getZ());
        GLES20.glUniform1f(ufCameraHeight, camera.getCameraPosition().length());
        GLES20.glUniform1f(ufCameraHeight2, camera.getCameraPosition().length() * camera.getCameraPosition().length());
        //外半径
        float OUTER_RADIUS = atmosphere.getOuterRadius();
        GLES20.glUniform1f(ufOuterRadius, OUTER_RADIUS);
        GLES20.glUniform1f(ufOuterRadius2, OUTER_RADIUS * OUTER_RADIUS);
        float INNER_RADIUS = atmosphere.getInnerRadius();
        GLES20.glUniform1f(ufInnerRadius, INNER_RADIUS);
        GLES20.glUniform1f(ufInnerRadius2, INNER_RADIUS * INNER_RADIUS);
        GLES20.glUniform1f(ufKrESun, atmosphere.getKr() * atmosphere.getESun());
        GLES20.glUniform1f(ufKmESun, atmosphere.getKm() * atmosphere.getESun());
        // Kr and Km are each multiplied by 4π: a Kr of 0.0025 gives about 0.0314.
        GLES20.glUniform1f(ufKr4PI, atmosphere.getKr() * 4.0f * (float)(Math.PI));
        GLES20.glUniform1f(ufKm4PI, atmosphere.getKm() * 4.0f * (float)(Math.PI));
        // fScale is 1 / (outer - inner), so outer 10.25 and inner 10 give 4. Equal radii make this
        // float division yield infinity rather than throw.
        GLES20.glUniform1f(ufScale, 1.0f / (OUTER_RADIUS - INNER_RADIUS));
        float SCALE_DEPTH = atmosphere.getScaleDepth();
        GLES20.glUniform1f(ufScaleDepth, SCALE_DEPTH);
        // Continuing the example, a scale depth of 0.25 gives 4 / 0.25 = 16; a zero scale depth
        // likewise yields infinity.
        GLES20.glUniform1f(ufScaleOverScaleDepth, (1.0f / (OUTER_RADIUS - INNER_RADIUS)) / SCALE_DEPTH);
        GLES20.glUniform1f(ug, atmosphere.getG());
        GLES20.glUniform1f(ug2, atmosphere.getG() * atmosphere.getG());
    }

    /**
     * GL reads from the buffer's current position, so the position() call must come before
     * glVertexAttribPointer, and the buffer stays moved afterwards.
     */
    @Override
    public void setAttributes(FloatBuffer positionBuffer, FloatBuffer uvBuffer,
                              int positionOffset, int positionSize, int uvOffset, int uvSize) {
        // positionOffset is the float index to start from, and positionSize the component count. A
        // stride argument of 0 means tightly packed.
        positionBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * count is the number of indices, three per triangle; unsigned short indices can address
     * vertices only up to 65535.
     */
    @Override
    public void draw(ShortBuffer indics, int count) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, indics);
    }

    /**
     * Returns the location looked up in the constructor, or -1 if the shader has no active
     * a_Position.
     */
    @Override
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    @Override
    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
}

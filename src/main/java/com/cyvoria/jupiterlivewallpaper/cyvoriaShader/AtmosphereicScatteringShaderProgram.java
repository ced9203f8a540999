/*
 * Drives the sky scattering shader pair: the constructor looks up every uniform and the a_Position
 * attribute once, and each frame setUniforms uploads the MVP, model-view and model matrices, the
 * camera position, and scattering constants derived from Atmosphere, Sun and Camera. It carries
 * the same scattering uniforms as AtmosphereTextureShaderProgram but binds no texture. After
 * setUniforms, setAttributes attaches vertex positions and draw renders indexed triangles; all of
 * these act on whichever GL program is current, so this one must be in use first.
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

public class AtmosphereicScatteringShaderProgram extends ShaderProgram {
    private final int aPositionLocation;
    private final int uMatrixLocation;
    private final int uModelMatrix;
    private final int uMVMatrixLocation;

    /**
     * Locations of the scattering constants. A name the shader lacks or optimises out resolves to
     * -1, and GL drops uploads to -1 without an error.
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

    public AtmosphereicScatteringShaderProgram(Context context) {
        super(context, R.raw.my_vertex_sky,
                R.raw.my_fragment_sky);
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
     * Matrices are 16-float column-major arrays passed untransposed from index 0; the scattering
     * constants are set last, by setUniformsVertexSky.
     */
    public void setUniforms(float[] matrix, float[] mvMatrix, float[] modelMatrix, Vector4 color, float[] lightMatrix, Atmosphere atmosphere, Camera camera, Sun sun){
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(uModelMatrix, 1, false, modelMatrix, 0);
        GLES20.glUniform3f(uCameraPosition,camera.getCameraPosition().getX(),
                camera.getCameraPosition().getY(),camera.getCameraPosition().getZ());
        setUniformsVertexSky(atmosphere,sun, camera);
    }

    /**
     * Derives the shader constants from the atmosphere model, so the shader need not recompute
     * squares and ratios for each vertex. fCameraHeight is the length of the camera position, its
     * distance from the world origin: a camera at (0, 3, 4) gives 5, and fCameraHeight2 gives 25.
     */
    private void setUniformsVertexSky(Atmosphere atmosphere, Sun sun, Camera camera){
        Vector3 lightPos = new Vector3(sun.getSunPosition()[0],sun.getSunPosition()[1],sun.getSunPosition()[2]);
        // Normalising keeps only the sun's direction, so moving the sun farther away along the
        // same line changes nothing here.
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
        // Sun brightness is folded into each scattering coefficient: a Kr of 0.0025 with an ESun
        // of 20 gives an fKrESun of 0.05.
        GLES20.glUniform1f(ufKrESun, atmosphere.getKr() * atmosphere.getESun());
        GLES20.glUniform1f(ufKmESun, atmosphere.getKm() * atmosphere.getESun());
        GLES20.glUniform1f(ufKr4PI, atmosphere.getKr() * 4.0f * (float)(Math.PI));
        GLES20.glUniform1f(ufKm4PI, atmosphere.getKm() * 4.0f * (float)(Math.PI));
        // With outer 10.25 and inner 10, fScale is 1 / 0.25 = 4, and for a scale depth of 0.25,
        // fScaleOverScaleDepth is 16. Equal radii or a zero scale depth give infinity, since float
        // division does not throw.
        GLES20.glUniform1f(ufScale, 1.0f / (OUTER_RADIUS - INNER_RADIUS));
        float SCALE_DEPTH = atmosphere.getScaleDepth();
        GLES20.glUniform1f(ufScaleDepth, SCALE_DEPTH);
        GLES20.glUniform1f(ufScaleOverScaleDepth, (1.0f / (OUTER_RADIUS - INNER_RADIUS)) / SCALE_DEPTH);
        GLES20.glUniform1f(ug, atmosphere.getG());
        GLES20.glUniform1f(ug2, atmosphere.getG() * atmosphere.getG());
    }

    /**
     * glVertexAttribPointer with a client buffer starts reading at the buffer's current position,
     * so positionOffset takes effect only through the position() call, which leaves the buffer
     * moved.
     */
    @Override
    public void setAttributes(FloatBuffer positionBuffer, FloatBuffer uvBuffer,
                              int positionOffset, int positionSize, int uvOffset, int uvSize) {
        // This moves the buffer's read position; positionSize is the component count, with tightly
        // packed data.
        positionBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * count counts indices, not triangles; unsigned short indices limit the mesh to 65536
     * addressable vertices.
     */
    @Override
    public void draw(ShortBuffer indics, int count) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, indics);
    }

    @Override
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    /**
     * Returns the u_MVPMatrix location found at construction, or -1 if the shader lacks it.
     */
    @Override
    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
}

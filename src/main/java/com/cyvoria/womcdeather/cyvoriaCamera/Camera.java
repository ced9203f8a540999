package com.cyvoria.womcdeather.cyvoriaCamera;

import android.opengl.Matrix;

import com.cyvoria.womcdmath.Vector3;

/**
 * Perspective camera that always looks at the origin, where the planet sits, with +Y up. The
 * matrices are column-major float[16] for android.opengl.Matrix and GLES20.
 */
public class Camera {

    /**
     * Vertical field of view in degrees; a planet of radius 100 nearly fills a portrait screen from
     * 380 and a landscape one from 280.
     */
    private static final float FIELD_OF_VIEW = 45.0f;

    private Vector3 cameraPosition = new Vector3();

    private float[] viewMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private float[] mOrthographicMatrix = new float[16];
    private float[] viewProjectionMatrix = new float[16];
    private float[] invertedViewProjectionMatrix = new float[16];

    public Camera() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(mOrthographicMatrix, 0);
        Matrix.setIdentityM(viewProjectionMatrix, 0);
        Matrix.setIdentityM(invertedViewProjectionMatrix, 0);
    }

    /**
     * Copies the components, so later changes to the caller's vector do not move the camera.
     */
    public void setCameraPosition(Vector3 cameraPosition) {
        this.cameraPosition = new Vector3(cameraPosition);
    }

    public Vector3 getCameraPosition() {
        return cameraPosition;
    }

    public void setProjectionMatrix(float width, float height, float near, float far) {
        Matrix.perspectiveM(projectionMatrix, 0, FIELD_OF_VIEW, width / height, near, far);
    }

    /**
     * Keeps -1..1 on the shorter side and stretches the longer one by the aspect ratio.
     */
    public void setmOrthographicMatrix(float width, float height) {
        if (width > height) {
            Matrix.orthoM(mOrthographicMatrix, 0, -width / height, width / height, -1f, 1f, -1f, 1f);
        } else {
            Matrix.orthoM(mOrthographicMatrix, 0, -1f, 1f, -height / width, height / width, -1f, 1f);
        }
    }

    /**
     * Rebuilds the view matrix from the current position, then the view-projection matrix and its
     * inverse, which turns touches back into rays.
     */
    public void update(float dt) {
        Matrix.setLookAtM(viewMatrix, 0,
                cameraPosition.getX(), cameraPosition.getY(), cameraPosition.getZ(),
                0f, 0f, 0f,
                0f, 1f, 0f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        Matrix.invertM(invertedViewProjectionMatrix, 0, viewProjectionMatrix, 0);
    }

    public float[] getViewMatrix() {
        return viewMatrix;
    }

    public float[] getProjectionMatrix() {
        return projectionMatrix;
    }

    public float[] getInvertedViewProjectionMatrix() {
        return invertedViewProjectionMatrix;
    }
}

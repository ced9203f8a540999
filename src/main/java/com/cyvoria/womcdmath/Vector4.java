package com.cyvoria.womcdmath;

/**
 * Four floats given alpha first: (w, x, y, z). As a colour x, y, z are red, green and blue and w
 * is alpha, so new Vector4(1, 0.25f, 0.25f, 0.25f) is an opaque dark grey.
 */
public class Vector4 {

    float w;
    float x;
    float y;
    float z;


    public Vector4(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector4() {
        this.w = 0.0f;
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getW() {
        return w;
    }

    public float getR() {
        return x;
    }

    public float getG() {
        return y;
    }

    public float getB() {
        return z;
    }

    public float getA() {
        return w;
    }

    public void setA(float a) {
        this.w = a;
    }

}

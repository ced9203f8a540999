/*
 * Holds three floats that callers read and change through getters, setters or, inside this
 * package, the fields themselves. The copy constructor lets a holder keep its own copy, as
 * Camera.setCameraPosition does. A chained call such as v.add(w).scale(2) changes v itself, so the
 * static forms are the ones to use when the operands must stay untouched.
 */
package com.cyvoria.womcdmath;

/**
 * Mutating methods change this vector and return it for chaining; the static forms allocate a new
 * vector.
 */
public class Vector3 {

    /**
     * Package-private, so other classes in this package can read and write components without the
     * getters.
     */
    float x;
    float y;
    float z;


    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public Vector3(Vector3 v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    /**
     * Euclidean norm: (3, 4, 0) gives 5.
     */
    public float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
    }

    /**
     * A zero vector is left unchanged instead of becoming NaN.
     */
    public Vector3 normalize() {
        float l = length();
        if (l != 0.0f) {
            // Each component is divided by the same length, so (3, 4, 0) becomes (0.6, 0.8, 0).
            this.x /= l;
            this.y /= l;
            this.z /= l;
        }
        return this;
    }

    public Vector3 clear() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
        return this;
    }

    public Vector3 add(Vector3 v) {
        this.x += v.x;
        this.y += v.y;
        this.z += v.z;
        return this;
    }

    /**
     * A negative scalar reverses the direction, and zero gives the zero vector.
     */
    public Vector3 scale(float scalar) {
        this.x *= scalar;
        this.y *= scalar;
        this.z *= scalar;
        return this;
    }

    public static Vector3 add(Vector3 v1, Vector3 v2) {
        return new Vector3((v1.x + v2.x), (v1.y + v2.y), (v1.z + v2.z));
    }

    public static Vector3 subtract(Vector3 v1, Vector3 v2) {
        return new Vector3((v1.x - v2.x), (v1.y - v2.y), (v1.z - v2.z));
    }

    public static Vector3 scale(Vector3 v1, float scalar) {
        return new Vector3((v1.x * scalar), (v1.y * scalar), (v1.z * scalar));
    }

    /**
     * Zero means the vectors are perpendicular; for unit vectors the result is the cosine of the
     * angle between them.
     */
    public static float dotProduct(Vector3 v1, Vector3 v2) {
        return (v1.x * v2.x) + (v1.y * v2.y) + (v1.z * v2.z);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

}

/*
 * Mutable 2D float vector. Instance methods such as add, subtract, scale, invert and normalize
 * change this vector and return it for chaining, while the static versions leave their inputs
 * alone and return a new vector.
 */
package com.cyvoria.womcdmath;

public class Vector2 {

    float x;
    float y;


    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    /**
     * Copies v's components, so later changes to either vector don't affect the other.
     */
    public Vector2(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * A zero vector returns 0 without calling sqrt.
     */
    public float length() {

        float len = (this.x * this.x) + (this.y * this.y);

        if (len != 0.0f) {
            len = (float) Math.sqrt(len);
            return len;
        }
        return 0.0f;
    }

    public float lengthSquared() {
        return (this.x * this.x) + (this.y * this.y);
    }

    /**
     * Scales to unit length in place: (3, 4) has length 5 and becomes (0.6, 0.8). A zero vector is
     * left as it is.
     */
    public Vector2 normalize() {
        float l = length();
        if (l != 0.0f) {
            this.x /= l;
            this.y /= l;
        }
        return this;
    }

    public Vector2 invert() {
        this.x *= -1.0f;
        this.y *= -1.0f;
        return this;
    }

    public Vector2 clear() {
        this.x = 0.0f;
        this.y = 0.0f;
        return this;
    }

    public Vector2 add(Vector2 v) {
        this.x += v.x;
        this.y += v.y;
        return this;
    }

    public Vector2 subtract(Vector2 v) {
        this.x -= v.x;
        this.y -= v.y;
        return this;
    }

    public Vector2 scale(float scalar) {
        this.x *= scalar;
        this.y *= scalar;
        return this;
    }

    public float dotProduct(Vector2 v) {
        return (this.x * v.x) + (this.y * v.y);
    }

    public static Vector2 add(Vector2 v1, Vector2 v2) {
        return new Vector2((v1.x + v2.x), (v1.y + v2.y));
    }

    public static Vector2 subtract(Vector2 v1, Vector2 v2) {
        return new Vector2((v1.x - v2.x), (v1.y - v2.y));
    }

    public static Vector2 scale(Vector2 v1, float scalar) {
        return new Vector2((v1.x * scalar), (v1.y * scalar));
    }

    public static float dotProduct(Vector2 v1, Vector2 v2) {
        return (v1.x * v2.x) + (v1.y * v2.y);
    }

    /**
     * Rotates counterclockwise by degrees into a new vector: (1, 0) turned 90 gives about (0, 1),
     * not exactly, since the float cosine of a right angle is not zero.
     */
    public static Vector2 rotateByAngleDeg(Vector2 v1, float angle) {

        float cosAngle = (float) Math.cos(Geometry.deg2Rad(angle));
        float sinAngle = (float) Math.sin(Geometry.deg2Rad(angle));
        return new Vector2((cosAngle * v1.x) - (sinAngle * v1.y),
                (sinAngle * v1.x) +(cosAngle * v1.y));

    }

    /**
     * Squared distance, for comparing distances without a square root.
     */
    public float distSQ(Vector2 v) {

        float sx = (this.x - v.x);
        float sy = (this.y - v.y);

        sx *= sx;
        sy *= sy;

        return (sx + sy);
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {

        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

}

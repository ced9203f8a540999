/*
 * Static helpers for vector math, interpolation and random numbers over Vector2 and Vector3. Each
 * method builds a new result and none changes its arguments.
 */
package com.cyvoria.womcdmath;

import java.util.Random;

public class cyvoriaMath {

    public static Vector2 LinearInterpolation2D(Vector2 v, Vector2 v1, float t){
        Vector2 returnVector2 = new Vector2();
        returnVector2.setX(LinearInterpolation(v.getX(), v1.getX(), t));
        returnVector2.setY(LinearInterpolation(v.getY(), v1.getY(), t));
        return returnVector2;
    }

    public static Vector3 LinearInterpolation3D(Vector3 v, Vector3 v1, float t){
        Vector3 returnVector3 = new Vector3();
        returnVector3.setX(LinearInterpolation(v.getX(), v1.getX(), t));
        returnVector3.setY(LinearInterpolation(v.getY(), v1.getY(), t));
        returnVector3.setZ(LinearInterpolation(v.getZ(), v1.getZ(), t));
        return returnVector3;
    }

    public static float dotProduct(Vector2 v, Vector2 v1){
        return (v.getX() * v1.getX()) + (v.getY() * v1.getY());
    }

    /**
     * Right-handed cross product: (1,0,0) with (0,1,0) gives (0,0,1).
     */
    public static Vector3 crossProduct(Vector3 v, Vector3 v1) {
        return new Vector3(
                (v.getY() * v1.getZ()) - (v.getZ() * v1.getY()),
                (v.getZ() * v1.getX()) - (v.getX() * v1.getZ()),
                (v.getX() * v1.getY()) - (v.getY() * v1.getX()));
    }

    public static  Vector3 componentVector(Vector3 v, Vector3 v1) {
        return new Vector3(
                v.getX() * v1.getX(),
                v.getY() * v1.getY(),
                v.getZ() * v1.getZ()
        );
    }

    public static float  length(Vector2 v) {

        float len = (v.getX() * v.getX()) + (v.getY() * v.getY());
        return (float) Math.sqrt(len);

    }

    public static  float  length(Vector3 v) {

        float len = (v.getX() * v.getX()) + (v.getY() * v.getY()) + (v.getZ() * v.getZ());
        return (float) Math.sqrt(len);
    }

    /**
     * Divides by the length to reach unit size; a zero-length input returns a new no-argument
     * Vector3 instead of dividing by zero.
     */
    public static Vector3 normalised(Vector3 v) {

        float len = length(v);
        if (len != 0) {
            Vector3 out = new Vector3(v);
            out.setX(out.getX()/len);
            out.setY(out.getY()/len);
            out.setZ(out.getZ()/len);
            return out;
        }
        return new Vector3();

    }

    /**
     * Rodrigues rotation of val by angle radians about axis n: v cos a + (n × v) sin a + n (n·v)(1
     * − cos a). n must be unit length for the result to keep val's length. Example: val (1,0,0), n
     * (0,0,1), a = π/2 gives about (0,1,0).
     */
    public static Vector3 rotateVectorCC(Vector3 val, Vector3 n, double angle) {
        float vx = val.getX();
        float vy = val.getY();
        float vz = val.getZ();
        float nx = n.getX();
        float ny = n.getY();
        float nz = n.getZ();
        float vDotn = nx*vx + ny*vy + nz*vz;
        float rx = (float) (nx * (vDotn)*(1-Math.cos(angle)) + vx * Math.cos(angle) +
        (-nz*vy + ny*vz)*Math.sin(angle));
        float ry = (float) (ny * (vDotn)*(1-Math.cos(angle)) + vy * Math.cos(angle) +
                (nz*vx - nx*vz)*Math.sin(angle));
        float rz = (float) (nz * (vDotn)*(1-Math.cos(angle)) + vz * Math.cos(angle) +
                (-ny*vx + nx*vy)*Math.sin(angle));
        return new Vector3(rx, ry, rz);
    }

    /**
     * acos of the dot product is the angle, 0 to π, only when both vectors have unit length; a dot
     * outside -1..1 makes acos return NaN.
     */
    public float getAngleBetweenVectors2D(Vector2 v1, Vector2 v2){
        return (float) Math.acos(Vector2.dotProduct(v1,v2));
    }

    /**
     * Signed angle from v1 to v2 in -π..π, from atan2 of the cross and dot products, so lengths
     * need not be 1: (1,0) to (0,1) gives π/2, the reverse -π/2.
     */
    public static float getAngleBetweenVectors2DRelative(Vector2 v1, Vector2 v2){
        float out = (v1.getX() * v2.getX()) + (v1.getY() * v2.getY());
        return (float) Math.atan2((v1.getX() * v2.getY() - v1.getY() * v2.getX()), out);
    }

    /**
     * Returns min to max inclusive: for 1 and 6 the bound is 6, giving 0..5 plus 1. When max is
     * below min the bound is not positive and nextInt throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    public static float randFloat(int min, int max) {

        Random rand = new Random();

        return rand.nextFloat() * (max - min) + min;
    }

    /**
     * t of 0 gives start and 1 gives end; values outside 0..1 extrapolate. Start 2, end 10, t 0.25
     * gives 4.
     */
    public static float LinearInterpolation(float start, float end, float t){
            return (1-t) * start + t * end;
    }

    /**
     * Blends eight corner values by fractions x, y, z: a sits at (0,0,0), b at (1,0,0), c at
     * (0,1,0), d at (0,0,1), e at (1,0,1), f at (0,1,1), g at (1,1,0), h at (1,1,1).
     */
    public static float TrilinearInterpolation(double a, double b, double c, double d, double e, double f, double g, double h,
                                                   double x, double y, double z) {
        return     (float) (a * (1-x) * (1-y) * (1-z) + b * x * (1-y) * (1-z) + c * (1-x) * y * (1-z) + d * (1-x) * (1-y) * z +
                    e * x * (1-y) * z + f * (1-x) * y * z + g * x * y  * (1-z) + h * x * y * z);
    }

    /**
     * Smoothstep blend: end's weight is 3t² − 2t³ and start's is the same of 1 − t, which adds to
     * 1 and has zero slope at both ends. At t 0.25 end's weight is 0.15625.
     */
    public static float cubicInterpolation(float start, float end, float t){
        return (float) (start * (3*((1.0-t) * (1.0-t))-2*((1.0-t) * (1.0-t)*(1.0-t))) + end * (3.0*(t*t) - 2*((t*t)*(double) t)));
    }




}

/*
 * Converts between spherical angles and Cartesian points with Y as the polar axis, and between
 * degrees and radians.
 */
package com.cyvoria.womcdmath;

public class Geometry {
    /**
     * rPhi is measured from the +Y axis and rTheta around it from +X toward +Z, both in radians:
     * rPhi 0 gives (0, radius, 0).
     */
    public static Vector3 polarToCartesian (float rPhi, float rTheta, float radius){

        float y = (float) (Math.cos(rPhi) * radius);
        float x = (float) (Math.sin(rPhi) * Math.cos(rTheta) * radius);
        float z = (float) (Math.sin(rPhi) * Math.sin(rTheta) * radius);

        return new Vector3(x,y,z);
    }

    public static Vector2 cartesianToPolar(float x, float y, float z){

        float radius = (float) Math.sqrt((x * x) + (y * y) + (z * z));
        float rTheta = (float) Math.atan2(z, x);
        float rPhi =   (float) Math.asin(y / radius);

        return new Vector2(rPhi, rTheta);
    }

    public static float deg2Rad(float angle){
        return (float) (angle * (Math.PI/180));
    }

    public static float rad2Deg(float angle){
        return (float) (angle * 180 / Math.PI);
    }
}

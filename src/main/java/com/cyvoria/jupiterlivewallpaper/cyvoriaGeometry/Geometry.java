package com.cyvoria.jupiterlivewallpaper.cyvoriaGeometry;

import android.opengl.Matrix;

import com.cyvoria.womcdeather.cyvoriaCamera.Camera;
import com.cyvoria.womcdmath.Ray;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;

public class Geometry {

    /** Converts polar coordinates to cartesian coordinates. */
    public static Vector3 polarToCartesian(float theta, float phi, float radius) {
        // theta is measured from the +Y axis and phi in the XZ plane from +X. Example: theta =
        // pi/2, phi = 0, r = 2 gives (2, 0, 0).
        float x  = (float)(Math.sin(theta) * Math.cos(phi) * radius);
        float y  = (float)(Math.cos(theta) * radius);
        float z  = (float)(Math.sin(theta) * Math.sin(phi) * radius);

        return new Vector3(x, y, z);
    }

    /**
     * 笛卡尔坐标到极坐标
     * @param x
     * @param y
     * @param z
     * @return x = latitude,y = longitude
     */
    public static Vector2 cartesianToPolar(float x,float y,float z){
        // A zero vector gives r = 0, so y / r is NaN and the latitude is NaN.
        float r = (float) Math.sqrt(x * x + y * y + z * z);
        // The longitude lies in (-pi, pi], measured from +X toward +Z.
        float longitude = (float) Math.atan2(z, x);
        // The latitude is measured from the equator, unlike theta in polarToCartesian, which is
        // measured from the pole.
        float latitude = (float) Math.asin(y / r);
        return new Vector2(latitude,longitude);
    }

    public static Ray convertNormalized2DPointToRay(float normalizedX, float normalizedY, Camera camera) {
        // We will convert these two points from normalized device coordinates
        // to world space (as if positioned somewhere in the 3D scene)
        final float[] nearPointNdc = {normalizedX, normalizedY, -1, 1};
        // In NDC, z = -1 is the near plane and z = 1 is the far plane, so these two points bracket
        // the visible depth range.
        final float[] farPointNdc = {normalizedX, normalizedY, 1, 1};

        final float[] nearPointWorld = new float[4];
        final float[] farPointWorld = new float[4];

        Matrix.multiplyMV(nearPointWorld, 0, camera.getInvertedViewProjectionMatrix(), 0, nearPointNdc, 0);
        Matrix.multiplyMV(farPointWorld, 0, camera.getInvertedViewProjectionMatrix(), 0, farPointNdc, 0);

        // Why are we dividing by W? We multiplied our vector by an inverted
        // matrix, so the W value that we end up is actually the *inverse* of
        // what the projection matrix would create. By dividing all 3 components
        // by W, we effectively undo the hardware perspective divide.
        divideByW(nearPointWorld);
        divideByW(farPointWorld);

        // We don't care about the W value anymore, because our points are now
        // in world coordinates.
        Vector3 nearPointRay = new Vector3(nearPointWorld[0], nearPointWorld[1], nearPointWorld[2]);
        Vector3 farPointRay = new Vector3(farPointWorld[0], farPointWorld[1], farPointWorld[2]);

        // The direction is not normalized; its length equals the near-to-far distance, so t = 1
        // reaches the far plane.
        return new Ray(nearPointRay,
                Vector3.subtract(farPointRay, nearPointRay));
    }

    private static void divideByW(float[] vector) {
        // This assumes w is not zero; if it is, the components become Infinity or NaN.
        vector[0] /= vector[3];
        vector[1] /= vector[3];
        vector[2] /= vector[3];
    }

    /**
     * 求射线和边界球交点
     * @param ray
     * @param sphere
     * @return
     */
    public static Vector3 intersection(Ray ray,boundingSphere sphere){
        Vector3 l1 = ray.point;
        Vector3 l2 = ray.direction;
        Vector3 c1 = sphere.center;
        float r = sphere.radius;
        // in 3D world
        float a = Vector3.dotProduct(l2, l2);
        float b = 2 * Vector3.dotProduct(l2,Vector3.subtract(l1,c1));
        // Expands |l1 - c1|^2 - r^2 term by term.
        float c = Vector3.dotProduct(c1, c1) + Vector3.dotProduct(l1,l1) - 2 * Vector3.dotProduct(c1,l1) - r*r;
        float det = b * b - 4 * a * c;
        if (det >= 0){
            // Takes the smaller root, which is the nearer hit along the ray and can be behind the
            // origin if t < 0. a is zero for a zero direction.
            float t = (-b - (float) Math.sqrt(det)) / (2*a);
            return Vector3.add(l1,Vector3.scale(l2,t));
        }
        // A miss returns a zero vector, which is indistinguishable from a real hit at the origin.
        return new Vector3();
    }

    /**
     * 线性插值
     */
    public static float lineraInterpolate(float start,float end,float t){
        // t is not clamped: t = 0 gives start, t = 1 gives end, and t = 2 extrapolates past end.
        return (float) ((start * (1.0f - t)) + (end * t));
    }

    public static float deg2Rad(float degrees){
        return (float) (degrees * (Math.PI / 180.0));
    }

    public static float rad2Deg(float rad){
        return (float) ((rad * 180.0f) / Math.PI);
    }

    public static Vector3 linearInterpolate(Vector3 start,Vector3 end,float t){
        return new Vector3(lineraInterpolate(start.getX(),end.getX(),t),
                lineraInterpolate(start.getY(),end.getY(),t),
                lineraInterpolate(start.getZ(),end.getZ(),t)
        );
    }
}

/*
 * Offers static overlap tests and squared-distance helpers for the boxes and circles in this
 * package. The box tests compare center gaps with summed half-extents axis by axis. The circle
 * tests compare squared distances with squared radii, so no square root is taken.
 */
package com.cyvoria.womcdmath.collisionDetection;

import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;

public class CollisionDetector {
    /**
     * Intersection tests
     */

    public static boolean testAABBAABB(AABB2D a, AABB2D b) {
        // Exit with no intersection if separated along an axis
        if (Math.abs(a.center.getX() - b.center.getX()) > (a.r[0] + b.r[0])) return false;
        if (Math.abs(a.center.getY() - b.center.getY()) > (a.r[1] + b.r[1])) return false;

        // Reached only when the boxes overlap on both axes. A gap exactly equal to the summed
        // half-extents is not greater, so touching boxes count as intersecting.
        return true;
    }

    public static boolean testAABBAABB3D(AABB3D a, AABB3D b) {
        // Exit with no intersection if separated along an axis
        if (Math.abs(a.center.getX() - b.center.getX()) > (a.r[0] + b.r[0])) return false;
        if (Math.abs(a.center.getY() - b.center.getY()) > (a.r[1] + b.r[1])) return false;
        if (Math.abs(a.center.getZ() - b.center.getZ()) > (a.r[2] + b.r[2])) return false;

        // Every axis overlaps; as in 2D, touching faces count as an intersection.
        return true;
    }

    public static boolean testCircleCircle(Circle a, Circle b) {
        float sqDist = a.center.distSQ(b.center);
        // Holds the sum of the radii first and is squared on the next line. For radii 1 and 2 with
        // centers 3 apart, 9 <= 9 gives true, so touching circles intersect.
        float totalSqRadius = a.radius + b.radius;
        totalSqRadius = totalSqRadius * totalSqRadius;
        return sqDist <= totalSqRadius;
    }

    /**
     * Adds the squared excess on each axis where the point lies outside the box's span, and
     * returns 0 when the point is inside or on the boundary. For a box centered at (0,0) with r =
     * (1,1) and the point (3,-2): x adds (3-1)^2 = 4, y adds (-1-(-2))^2 = 1, total 5.
     */
    public static float sqDistPointAABB(Vector2 p, AABB2D a) {
        float minX, maxX, minY, maxY, pX, pY;
        minX = a.center.getX() - a.r[0];
        maxX = a.center.getX() + a.r[0];
        minY = a.center.getY() - a.r[1];
        maxY = a.center.getY() + a.r[1];

        pX = p.getX();
        pY = p.getY();

        float sqDist = 0.0f;
        if (pX < minX) {
            float s = minX - pX;
            sqDist += s * s;
        }
        // With non-negative half-extents min <= max, so at most one test of each axis pair adds a
        // term.
        if (pX > maxX) {
            float s = pX - maxX;
            sqDist += s * s;
        }
        if (pY < minY) {
            float s = minY - pY;
            sqDist += s * s;
        }
        if (pY > maxY) {
            float s = pY - maxY;
            sqDist += s * s;
        }
        return sqDist;
    }

    /**
     * Works like the 2D version with a third axis: each coordinate outside its span adds its
     * squared overshoot, and a point inside gives 0.
     */
    public static float sqDistPointAABB(Vector3 p, AABB3D a) {
        float minX, maxX, minY, maxY, minZ, maxZ, pX, pY, pZ;
        minX = a.center.getX() - a.r[0];
        maxX = a.center.getX() + a.r[0];
        minY = a.center.getY() - a.r[1];
        maxY = a.center.getY() + a.r[1];
        minZ = a.center.getZ() - a.r[2];
        maxZ = a.center.getZ() + a.r[2];

        pX = p.getX();
        pY = p.getY();
        pZ = p.getZ();

        float sqDist = 0.0f;
        if (pX < minX) {
            float s = minX - pX;
            sqDist += s * s;
        }
        if (pX > maxX) {
            float s = pX - maxX;
            sqDist += s * s;
        }
        if (pY < minY) {
            float s = minY - pY;
            sqDist += s * s;
        }
        if (pY > maxY) {
            float s = pY - maxY;
            sqDist += s * s;
        }
        if (pZ < minZ) {
            float s = minZ - pZ;
            sqDist += s * s;
        }
        if (pZ > maxZ) {
            float s = pZ - maxZ;
            sqDist += s * s;
        }
        return sqDist;
    }

    /**
     * The circle meets the box when its center's squared distance to the box is within radius
     * squared. A center inside the box gives 0 and so always intersects.
     */
    public static boolean testCircleAABB(Circle c, AABB2D a) {
        float sqDist = sqDistPointAABB(c.center, a);
        return sqDist <= c.radius * c.radius;
    }
}

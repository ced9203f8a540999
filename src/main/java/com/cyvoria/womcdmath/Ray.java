/*
 * Stores a ray as a start point and a direction, keeping the given vector references.
 */
package com.cyvoria.womcdmath;

public class Ray {
    public final Vector3 point;
    public final Vector3 direction;

    public Ray(final Vector3 point, final Vector3 direction) {
        this.point = point;
        this.direction = direction;
    }

}

/*
 * Describes a circle as a mutable center plus a fixed radius; update copies a new center's
 * coordinates in.
 */
package com.cyvoria.womcdmath.collisionDetection;

import com.cyvoria.womcdmath.Vector2;

public class Circle {
    public Vector2 center = new Vector2();
    public float radius;

    public Circle(float r) {
        this.radius = r;
    }

    public void update(Vector2 newCenter) {
        this.center.setX(newCenter.getX());
        this.center.setY(newCenter.getY());
    }
}

/*
 * Describes a 2D axis-aligned box by its center and half-extents; update moves the box by copying
 * a new center's coordinates into it, and the size stays fixed.
 */
package com.cyvoria.womcdmath.collisionDetection;

import com.cyvoria.womcdmath.Vector2;

/**
 * Axis-aligned Bounding Box
 */
public class AABB2D {
    public Vector2 center = new Vector2();
    /**
     * Half-extents: index 0 is x and index 1 is y. For example, w = 4 and h = 2 store 2 and 1.
     */
    public float r[] = new float[2];

    public AABB2D(float w, float h) {
        r[0] = w * 0.5f;
        r[1] = h * 0.5f;
    }

    public void update(Vector2 newCenter) {
        this.center.setX(newCenter.getX());
        this.center.setY(newCenter.getY());
    }
}

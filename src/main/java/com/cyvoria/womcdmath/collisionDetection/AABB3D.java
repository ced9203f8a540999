/*
 * Describes a 3D axis-aligned box by its center and per-axis half-extents; update copies a new
 * center's x, y and z into the owned center vector, and the size stays fixed.
 */
package com.cyvoria.womcdmath.collisionDetection;

import com.cyvoria.womcdmath.Vector3;

/**
 * Axis-aligned Bounding Box
 */
public class AABB3D {
    public Vector3 center = new Vector3();
    /**
     * Half-extents for x, y and z, so d = 6 stores 3 at index 2.
     */
    public float r[] = new float[3];

    public AABB3D(float w, float h, float d) {
        r[0] = w * 0.5f;
        r[1] = h * 0.5f;
        r[2] = d * 0.5f;
    }

    public void update(Vector3 newCenter) {
        this.center.setX(newCenter.getX());
        this.center.setY(newCenter.getY());
        this.center.setZ(newCenter.getZ());
    }
}

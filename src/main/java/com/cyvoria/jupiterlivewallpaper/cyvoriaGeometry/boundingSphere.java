/*
 * Holds a sphere as a final center point and radius, which Geometry.intersection reads to
 * intersect rays.
 */
package com.cyvoria.jupiterlivewallpaper.cyvoriaGeometry;

import com.cyvoria.womcdmath.Vector3;

public class boundingSphere {
    public final Vector3 center;
    public final float radius;
    public boundingSphere(Vector3 center,float radius){
        this.center = center;
        this.radius = radius;
    }
}

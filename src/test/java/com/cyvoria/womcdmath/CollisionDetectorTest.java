/*
 * Checks CollisionDetector on box-box, circle-circle, circle-box and point-box cases, where shapes
 * that just touch count as hitting. Each shape is built from its sizes, moved with update, then
 * tested. The asserted numbers fit sizes taken as full extents centred on the shape's position.
 */
package com.cyvoria.womcdmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvoria.womcdmath.collisionDetection.AABB2D;
import com.cyvoria.womcdmath.collisionDetection.AABB3D;
import com.cyvoria.womcdmath.collisionDetection.Circle;
import com.cyvoria.womcdmath.collisionDetection.CollisionDetector;

import org.junit.Test;

/**
 * Collision detection: touching counts as a hit.
 */
public class CollisionDetectorTest {

    @Test
    public void boxesOverlapTouchOrSeparate() {
        AABB2D a = new AABB2D(2f, 2f);
        AABB2D b = new AABB2D(2f, 4f);
        // The centres are 2 apart and the half widths are 1 + 1, so the edges touch at x = 1. At
        // 2.01 a gap opens.
        b.update(new Vector2(2f, 0f));
        assertTrue(CollisionDetector.testAABBAABB(a, b));
        b.update(new Vector2(2.01f, 0f));
        assertFalse(CollisionDetector.testAABBAABB(a, b));
        // Vertically the half heights are 1 + 2 = 3, which is less than 3.5, so the boxes are
        // apart.
        b.update(new Vector2(0f, 3.5f));
        assertFalse(CollisionDetector.testAABBAABB(a, b));

        AABB3D c = new AABB3D(2f, 2f, 2f);
        AABB3D d = new AABB3D(2f, 2f, 2f);
        // On z the centres are 2 apart, equal to the two half depths, so the boxes touch.
        d.update(new Vector3(1f, 1f, 2f));
        assertTrue(CollisionDetector.testAABBAABB3D(c, d));
        d.update(new Vector3(1f, 1f, 2.5f));
        assertFalse(CollisionDetector.testAABBAABB3D(c, d));
    }

    @Test
    public void circlesAndCircleBoxHitsIncludeTouching() {
        Circle a = new Circle(1f);
        Circle b = new Circle(2f);
        // The distance 3 equals the radius sum 1 + 2. At y = 0.1 the distance is just over 3.
        b.update(new Vector2(3f, 0f));
        assertTrue(CollisionDetector.testCircleCircle(a, b));
        b.update(new Vector2(3f, 0.1f));
        assertFalse(CollisionDetector.testCircleCircle(a, b));

        AABB2D box = new AABB2D(2f, 2f);
        Circle c = new Circle(4f);
        // The nearest box point is (1, 0), which is 4 away, the same as the radius. At y = 1.5 the
        // nearest point is (1, 1), which is √16.25 away.
        c.update(new Vector2(5f, 0f));
        assertTrue(CollisionDetector.testCircleAABB(c, box));
        c.update(new Vector2(5f, 1.5f));
        assertFalse(CollisionDetector.testCircleAABB(c, box));
    }

    @Test
    public void squaredDistanceToABox() {
        AABB2D box = new AABB2D(2f, 2f);
        // (5 − 1)² gives 16. A point inside gives 0. For (−3, 3) the nearest corner (−1, 1) gives
        // 4 + 4 = 8.
        assertEquals(16f, CollisionDetector.sqDistPointAABB(new Vector2(5f, 0f), box), 0f);
        assertEquals(0f, CollisionDetector.sqDistPointAABB(new Vector2(0.5f, -0.5f), box), 0f);
        assertEquals(8f, CollisionDetector.sqDistPointAABB(new Vector2(-3f, 3f), box), 0f);

        AABB3D cube = new AABB3D(2f, 2f, 2f);
        // Each axis is 2 past the cube's face, so 3 × 4 = 12.
        assertEquals(12f, CollisionDetector.sqDistPointAABB(new Vector3(3f, -3f, 3f), cube), 0f);
    }
}

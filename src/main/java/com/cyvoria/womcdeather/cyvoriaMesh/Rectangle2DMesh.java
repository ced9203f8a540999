/*
 * Builds a six-vertex, two-triangle rectangle of a given width and height centred on the origin,
 * with a UV per vertex and one colour repeated on every vertex. setSize and setColor rewrite the
 * position or colour contents in place in the same buffers, so a buffer reference taken earlier
 * from a getter sees the new values.
 */
package com.cyvoria.womcdeather.cyvoriaMesh;

import com.cyvoria.womcdmath.Vector4;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Rectangle2DMesh extends Mesh
{
    private float width, height;
    private Vector4 color;

    public Rectangle2DMesh (float width, float height, Vector4 color)
    {
        this.width = width;
        this.height = height;
        vertexCount = 6;
        this.color = color;

        // The size is fixed at 6 vertices: 6 * 2 * 4 = 48 bytes each for 2D positions and UVs, and
        // 6 * 4 * 4 = 96 bytes for colour.
        positionBuffer = ByteBuffer
                .allocateDirect(vertexCount * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        UVBuffer = ByteBuffer
                .allocateDirect(vertexCount * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        colorBuffer = ByteBuffer
                .allocateDirect(vertexCount * 4 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Corners sit at plus or minus half the size; width 4 and height 2 give
        // (2,1),(-2,1),(-2,-1) and (2,1),(-2,-1),(2,-1).
        positionBuffer.put(width * 1f / 2f);
        positionBuffer.put(height * 1f / 2f);

        positionBuffer.put(width * -1f / 2f);
        positionBuffer.put(height * 1f / 2f);

        positionBuffer.put(width * -1f / 2f);
        positionBuffer.put(height * -1f / 2f);

        positionBuffer.put(width * 1f / 2f);
        positionBuffer.put(height * 1f / 2f);

        positionBuffer.put(width * -1f / 2f);
        positionBuffer.put(height * -1f / 2f);

        positionBuffer.put(width * 1f / 2f);
        positionBuffer.put(height * -1f / 2f);


        // UVs follow the corner order; the +y corners get v = 0 and the -y corners v = 1.
        UVBuffer.put(1f);
        UVBuffer.put(0f);

        UVBuffer.put(0f);
        UVBuffer.put(0f);

        UVBuffer.put(0f);
        UVBuffer.put(1f);

        UVBuffer.put(1f);
        UVBuffer.put(0f);

        UVBuffer.put(0f);
        UVBuffer.put(1f);

        UVBuffer.put(1f);
        UVBuffer.put(1f);

        // The colour's X, Y, Z and W are written once per vertex, six times over, so all vertices
        // share one colour.
        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        ((Buffer) positionBuffer).rewind();
        ((Buffer) UVBuffer).rewind();
        ((Buffer) colorBuffer).rewind();
    }

    /**
     * Updates the stored size and recomputes the twelve corner floats in place; the UV and colour
     * buffers are left untouched.
     */
    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;

        ((Buffer) positionBuffer).clear();

        // The clear above resets position to 0 and limit to capacity, so these puts overwrite from
        // the first float instead of overflowing the already-full buffer.
        positionBuffer.put(width * 1f / 2f);
        positionBuffer.put(height * 1f / 2f);

        positionBuffer.put(width * -1f / 2f);
        positionBuffer.put(height * 1f / 2f);

        positionBuffer.put(width * -1f / 2f);
        positionBuffer.put(height * -1f / 2f);

        positionBuffer.put(width * 1f / 2f);
        positionBuffer.put(height * 1f / 2f);

        positionBuffer.put(width * -1f / 2f);
        positionBuffer.put(height * -1f / 2f);

        positionBuffer.put(width * 1f / 2f);
        positionBuffer.put(height * -1f / 2f);

        ((Buffer) positionBuffer).rewind();
    }
    /**
     * Replaces the stored colour, keeping the caller's Vector4 by reference, and rewrites all 24
     * colour floats in the same buffer.
     */
    public void setColor(Vector4 color)
    {
        this.color = color;

        ((Buffer) colorBuffer).clear();

        // Writing starts at index 0 because of the clear above, and the rewind after the last put
        // lets readers start again from the first vertex.
        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        colorBuffer.put(color.getX());
        colorBuffer.put(color.getY());
        colorBuffer.put(color.getZ());
        colorBuffer.put(color.getW());

        ((Buffer) colorBuffer).rewind();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Positions and UVs take 2 floats per vertex and colours take 4, matching how the buffers were
     * filled.
     */
    @Override
    public int getPositionDataSize() {
        return 2;
    }

    @Override
    public int getUVDataSize() {
        return 2;
    }

    @Override
    public int getNormalDataSize() {
        return 2;
    }

    @Override
    public int getColorDataSize() {
        return 4;
    }
}

/*
 * Abstract base holding a mesh's vertex attribute buffers, its index buffer and its counts.
 * Subclasses allocate and fill these in their constructors, and the four data-size methods tell
 * readers how many floats make up one vertex in each buffer.
 */
package com.cyvoria.womcdeather.cyvoriaMesh;

import android.content.Context;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

// abstract class for mesh storaging
public abstract class Mesh {
    /**
     * These stay null unless a subclass allocates them, so every buffer getter below can return
     * null.
     */
    protected FloatBuffer positionBuffer = null;
    protected FloatBuffer colorBuffer = null;
    protected FloatBuffer UVBuffer = null;
    protected FloatBuffer normalBuffer = null;

    protected ShortBuffer indexBuffer = null;

    protected int indexCount;
    protected int vertexCount;

    private Context context;

    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }
    public FloatBuffer getColorBuffer() {
        return colorBuffer;
    }
    public FloatBuffer getUVBuffer() {
        return UVBuffer;
    }
    public FloatBuffer getNormalBuffer() {
        return normalBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public abstract int getPositionDataSize();
    public abstract int getUVDataSize();
    public abstract int getNormalDataSize();
    public abstract int getColorDataSize();
}

/*
 * Copies parsed vertex data (position, normal, UV and colour lists plus a short index list) into
 * the direct, native-order buffers that Mesh exposes. An empty optional list leaves its buffer
 * null, except colour: it falls back to one opaque grey per vertex, so the colour buffer is never
 * null after construction. The data-size overrides report the floats per vertex written here: 3
 * for position and normal, 2 for UV and 4 for colour.
 */
package com.cyvoria.womcdeather.cyvoriaMesh;

import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdmath.Vector4;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

public class LoadedMesh extends Mesh
{
    public LoadedMesh(Vector<Vector3> positions, Vector<Vector3> normals, Vector<Vector2> uvs, Vector<Vector4> colors, Vector<Short> indices)
    {
        // The UV and colour buffers are sized from the position count, so non-empty UV and colour
        // lists must hold exactly one entry per position. The normal buffer holds every normal.
        vertexCount = positions.size();
        indexCount = indices.size();

        // Each float takes 4 bytes, so 8 positions of 3 floats need 8 * 3 * 4 = 96 bytes.
        positionBuffer = ByteBuffer
                .allocateDirect(vertexCount * 3 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        if (colors.size() > 0)
            colorBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 4 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        if (normals.size() > 0)
            normalBuffer = ByteBuffer
                    .allocateDirect(normals.size() * 3 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        if (uvs.size() > 0)
            UVBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 2 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        // Indices are 16-bit, so 36 indices take 72 bytes; with no indices the buffer is still
        // allocated, just empty.
        indexBuffer = ByteBuffer
            .allocateDirect(indexCount * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        for (int i = 0; i < positions.size(); i++)
        {
            positionBuffer.put(positions.get(i).getX());
            positionBuffer.put(positions.get(i).getY());
            positionBuffer.put(positions.get(i).getZ());
        }
        for (int i = 0; i < normals.size(); i++)
        {
            normalBuffer.put(normals.get(i).getX());
            normalBuffer.put(normals.get(i).getY());
            normalBuffer.put(normals.get(i).getZ());
        }
        for (int i = 0; i < uvs.size(); i++)
        {
            UVBuffer.put(uvs.get(i).getX());
            UVBuffer.put(uvs.get(i).getY());
        }
        // Colours are written R, G, B, A, like the default fill below.
        for (int i = 0; i < colors.size(); i++)
        {
            colorBuffer.put(colors.get(i).getR());
            colorBuffer.put(colors.get(i).getG());
            colorBuffer.put(colors.get(i).getB());
            colorBuffer.put(colors.get(i).getA());
        }

        for (int i = 0; i < indices.size(); i++)
        {
            indexBuffer.put(indices.get(i));
        }

        // Rewinding sets a filled buffer's position back to 0 so reads start at the first element.
        // Empty lists are skipped because their float buffers were never allocated, and the empty
        // index buffer has nothing to rewind.
        if (normals.size() > 0)
            ((Buffer) normalBuffer).rewind();
        if (uvs.size() > 0)
            ((Buffer) UVBuffer).rewind();
        if (colors.size() > 0)
            ((Buffer) colorBuffer).rewind();
        if (indices.size() > 0)
            ((Buffer) indexBuffer).rewind();


        // With no input colours, every vertex gets (0.3, 0.3, 0.3, 1.0); for example, 8 vertices
        // give 32 floats.
        if (colors.size() == 0)
        {
            colorBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 4 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

            for (int i = 0; i < vertexCount; i++)
            {
                colorBuffer.put(0.3f);
                colorBuffer.put(0.3f);
                colorBuffer.put(0.3f);
                colorBuffer.put(1.0f);
            }
            ((Buffer) colorBuffer).rewind();
        }
    }

    @Override
    public int getPositionDataSize() {
        return 3;
    }

    @Override
    public int getUVDataSize() {
        return 2;
    }

    @Override
    public int getNormalDataSize() {
        return 3;
    }

    @Override
    public int getColorDataSize() {
        return 4;
    }
}

package com.cyvoria.womcdeather.cyvoriaMesh;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * UV sphere around the origin: rings run from the north pole (+Y) to the south pole, segments
 * around Y. Triangles wind counter-clockwise seen from outside; an inward sphere keeps that winding
 * and only turns its normals inward. Buffers whose flag is off stay null.
 */
public class SphereMesh extends Mesh
{
    public SphereMesh(float radius, int rings, int segments, Context context, boolean inward, boolean textureCoordinates, boolean normals)
    {
        // One vertex more than rings and segments on each axis, so the seam and the poles get
        // their own texture coordinates; 41 * 41 vertices fit unsigned-short indices.
        vertexCount = (rings + 1) * (segments + 1);
        indexCount = rings * segments * 6;

        positionBuffer = ByteBuffer
                .allocateDirect(vertexCount * 3 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        if (textureCoordinates)
            UVBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 2 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        if (normals)
            normalBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 3 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        indexBuffer = ByteBuffer
                .allocateDirect(indexCount * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        float normalSign = inward ? -1f : 1f;
        for (int ring = 0; ring <= rings; ring++)
        {
            double theta = Math.PI * ring / rings;
            for (int segment = 0; segment <= segments; segment++)
            {
                double phi = 2.0 * Math.PI * segment / segments;
                float x = (float) (Math.sin(theta) * Math.sin(phi));
                float y = (float) Math.cos(theta);
                float z = (float) (Math.sin(theta) * Math.cos(phi));

                positionBuffer.put(x * radius);
                positionBuffer.put(y * radius);
                positionBuffer.put(z * radius);
                if (textureCoordinates)
                {
                    UVBuffer.put((float) segment / segments);
                    UVBuffer.put((float) ring / rings);
                }
                if (normals)
                {
                    normalBuffer.put(x * normalSign);
                    normalBuffer.put(y * normalSign);
                    normalBuffer.put(z * normalSign);
                }
            }
        }

        // Each cell of the grid is split into two triangles.
        for (int ring = 0; ring < rings; ring++)
        {
            for (int segment = 0; segment < segments; segment++)
            {
                short upperLeft = (short) (ring * (segments + 1) + segment);
                short lowerLeft = (short) (upperLeft + segments + 1);

                indexBuffer.put(upperLeft);
                indexBuffer.put(lowerLeft);
                indexBuffer.put((short) (upperLeft + 1));

                indexBuffer.put((short) (upperLeft + 1));
                indexBuffer.put(lowerLeft);
                indexBuffer.put((short) (lowerLeft + 1));
            }
        }

        ((Buffer) positionBuffer).rewind();
        if (textureCoordinates)
            ((Buffer) UVBuffer).rewind();
        if (normals)
            ((Buffer) normalBuffer).rewind();
        ((Buffer) indexBuffer).rewind();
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
        return 0;
    }
}

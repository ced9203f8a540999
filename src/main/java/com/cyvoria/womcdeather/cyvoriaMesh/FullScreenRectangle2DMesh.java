/*
 * Draws a fixed textured quad covering clip space from -1 to 1 on both axes. The constructor fills
 * the 2D position and UV buffers once. onSurfaceCreated must run before Draw, because it creates
 * the TextureShaderProgram and stores the texture handle that Draw uses; without it, Draw hits a
 * null shader reference.
 */
package com.cyvoria.womcdeather.cyvoriaMesh;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvoria.womcdeather.cyvoriaShader.TextureShaderProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FullScreenRectangle2DMesh extends Mesh
{
    private TextureShaderProgram shader;
    private int texture;

    public FullScreenRectangle2DMesh()
    {
        vertexCount = 6;

        positionBuffer = ByteBuffer
                .allocateDirect(vertexCount * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        UVBuffer = ByteBuffer
                .allocateDirect(vertexCount * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Two unindexed triangles, (1,1),(-1,1),(-1,-1) and (1,1),(-1,-1),(1,-1), split along the
        // top-right to bottom-left diagonal.
        positionBuffer.put(1f);
        positionBuffer.put(1f);

        positionBuffer.put(-1f);
        positionBuffer.put(1f);

        positionBuffer.put(-1f);
        positionBuffer.put(-1f);

        positionBuffer.put(1f);
        positionBuffer.put(1f);

        positionBuffer.put(-1f);
        positionBuffer.put(-1f);

        positionBuffer.put(1f);
        positionBuffer.put(-1f);


        // UVs pair with the positions above in the same order; v is 0 at y = +1 and 1 at y = -1.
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

        ((Buffer) positionBuffer).rewind();
        ((Buffer) UVBuffer).rewind();
    }
    public void onSurfaceCreated(Context context, int _texture)
    {
        shader = new TextureShaderProgram(context);
        texture = _texture;
    }
    public void Draw()
    {
        shader.useProgram();

        // A new identity model matrix is built on each call; the corners are already in the -1 to
        // 1 range.
        float[] modelMatrix = new float[16];
        Matrix.setIdentityM(modelMatrix, 0);

        shader.setUniforms( modelMatrix, texture);
        shader.setAttributes(positionBuffer, UVBuffer, 0, 2, 0, 2);

        // Six vertices drawn as GL_TRIANGLES make the two triangles, and no index buffer is
        // involved.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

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
        return 0;
    }

    @Override
    public int getColorDataSize() {
        return 0;
    }

    public int getUVOffset()
    {
        return 0;
    }
    public int getPositionOffset()
    {
        return 0;
    }
}

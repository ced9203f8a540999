/*
 * Builds meshes from text and from parameters and checks their buffers. The .x files come through
 * RawContext, whose raw resources all read as the given string, and they share one header of four
 * vertices on a unit square. The .x tests check how faces become triangles, how normals are
 * counted, and that a five-sided face is refused. Rectangles are checked after resizing and
 * recolouring, and spheres for buffer sizes, index range, radius and winding.
 */
package com.cyvoria.womcdeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyvoria.womcdeather.cyvoriaMesh.FullScreenRectangle2DMesh;
import com.cyvoria.womcdeather.cyvoriaMesh.LoadedMesh;
import com.cyvoria.womcdeather.cyvoriaMesh.MeshHelper;
import com.cyvoria.womcdeather.cyvoriaMesh.Rectangle2DMesh;
import com.cyvoria.womcdeather.cyvoriaMesh.SphereMesh;
import com.cyvoria.womcdmath.Vector4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Meshes: .x files, rectangles and spheres.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    /**
     * Header, then the four vertices of the unit square in the z = 0 plane; each test appends its
     * own face list and, when needed, normals.
     */
    private static final String HEAD = "xof 0302txt 0064\nMesh {\n4;\n"
            + "0.0;0.0;0.0;,\n1.0;0.0;0.0;,\n1.0;1.0;0.0;,\n0.0;1.0;0.0;;\n";

    @Test
    public void xFileFacesBecomeTrianglesWithTheirNormals() {
        String file = HEAD + "2;\n3;0,1,2;,\n4;0,1,2,3;;\n"
                + "MeshNormals {\n4;\n0.0;0.0;1.0;,\n0.0;0.0;1.0;,\n0.0;0.0;1.0;,\n0.0;0.0;1.0;;\n2;\n}\n}\n";
        LoadedMesh mesh = MeshHelper.MeshFromXFile(new RawContext(file), 0);

        assertEquals(4, mesh.getVertexCount());
        assertEquals(9, mesh.getIndexCount());
        short[] indices = new short[9];
        mesh.getIndexBuffer().get(indices);
        // The triangle is kept as is, and the quad 0,1,2,3 becomes the triangles 0,1,3 and 3,1,2,
        // so two faces give 9 indices.
        assertEquals("[0, 1, 2, 0, 1, 3, 3, 1, 2]", java.util.Arrays.toString(indices));
        // At three floats per normal, index 11 is the z of the fourth normal.
        assertEquals(1f, mesh.getNormalBuffer().get(11), 0f);
        assertEquals(0.3f, mesh.getColorBuffer().get(0), 0f);

        // a file may list more normals than vertices
        String moreNormals = HEAD + "1;\n3;0,1,2;;\nMeshNormals {\n6;\n" + "0.0;0.0;1.0;,\n".repeat(5)
                + "0.0;0.0;1.0;;\n0;\n}\n}\n";
        // Six normals of three floats give 18: the buffer is sized by the normals listed, not by
        // the four vertices.
        assertEquals(18, MeshHelper.MeshFromXFile(new RawContext(moreNormals), 0).getNormalBuffer().capacity());
    }

    @Test
    public void xFileRefusesAFiveSidedFace() {
        String file = HEAD + "1;\n5;0,1,2,3,0;;\n}\n";
        // A five-sided face throws instead of being split the way the quad above is.
        assertThrows(UnsupportedOperationException.class, () -> MeshHelper.MeshFromXFile(new RawContext(file), 0));
    }

    @Test
    public void rectangleResizesAndRecolours() {
        Rectangle2DMesh rectangle = new Rectangle2DMesh(4f, 2f, new Vector4(1f, 0.5f, 0.25f, 0f));
        // Positions run half the size either side of the centre, so a width of 4 gives 2.
        assertEquals(2f, rectangle.getPositionBuffer().get(0), 0f);
        assertEquals(0.5f, rectangle.getColorBuffer().get(0), 0f);
        // The colour buffer moves the Vector4's first value to the end: (1, 0.5, 0.25, 0) stores
        // 0.5 at index 0 and 1 at index 3.
        assertEquals(1f, rectangle.getColorBuffer().get(3), 0f);

        rectangle.setSize(1f, 3f);
        rectangle.setColor(new Vector4(0.5f, 1f, 1f, 1f));
        // After resizing to 1 by 3, the values 0.5 and −1.5 are half the width and minus half the
        // height. Index 23 holds the new first colour value 0.5, so setColor rewrote the buffer in
        // the same order.
        assertEquals(0.5f, rectangle.getPositionBuffer().get(10), 0f);
        assertEquals(-1.5f, rectangle.getPositionBuffer().get(11), 0f);
        assertEquals(0.5f, rectangle.getColorBuffer().get(23), 0f);

        FullScreenRectangle2DMesh screen = new FullScreenRectangle2DMesh();
        screen.onSurfaceCreated(RawContext.application(), 1);
        screen.Draw();
        assertEquals(6, screen.getVertexCount());
    }

    @Test
    public void sphereCountsMatchItsBuffersAndEveryIndexNamesAVertex() {
        SphereMesh planet = new SphereMesh(100f, 40, 40, RawContext.application(), false, true, true);
        // 40 by 40 divisions give 41 × 41 vertices, since each ring and each column has one more
        // vertex than it has divisions.
        assertEquals(41 * 41, planet.getVertexCount());
        assertEquals(planet.getVertexCount() * 3, planet.getPositionBuffer().capacity());
        assertEquals(planet.getVertexCount() * 2, planet.getUVBuffer().capacity());
        assertEquals(planet.getIndexCount(), planet.getIndexBuffer().capacity());
        ShortBuffer indices = planet.getIndexBuffer();
        for (int i = 0; i < planet.getIndexCount(); i++) {
            assertTrue(indices.get(i) >= 0 && indices.get(i) < planet.getVertexCount());
        }
        FloatBuffer positions = planet.getPositionBuffer();
        for (int i = 0; i < planet.getVertexCount(); i++) {
            float x = positions.get(i * 3), y = positions.get(i * 3 + 1), z = positions.get(i * 3 + 2);
            assertEquals(100f, (float) Math.sqrt(x * x + y * y + z * z), 0.01f);
        }
        // the first triangle of a middle ring faces outward
        int a = indices.get(20 * 40 * 6) * 3, b = indices.get(20 * 40 * 6 + 1) * 3, c = indices.get(20 * 40 * 6 + 2) * 3;
        // a, b and c belong to the first triangle of ring 20. At six indices per quad and 40 quads
        // per ring, its first index is 20 × 40 × 6, and ab and ac are its edges from a.
        float[] ab = {positions.get(b) - positions.get(a), positions.get(b + 1) - positions.get(a + 1), positions.get(b + 2) - positions.get(a + 2)};
        float[] ac = {positions.get(c) - positions.get(a), positions.get(c + 1) - positions.get(a + 1), positions.get(c + 2) - positions.get(a + 2)};
        // ab × ac dotted with a's position is positive when the face normal points away from the
        // centre.
        float outward = (ab[1] * ac[2] - ab[2] * ac[1]) * positions.get(a) + (ab[2] * ac[0] - ab[0] * ac[2]) * positions.get(a + 1)
                + (ab[0] * ac[1] - ab[1] * ac[0]) * positions.get(a + 2);
        assertTrue(outward > 0f);

        // Built with other flags, this sphere has no UV buffer. Its first vertex is at the top, y
        // 102.5, and has a normal of y −1, pointing back toward the centre.
        SphereMesh atmosphere = new SphereMesh(102.5f, 40, 40, RawContext.application(), true, false, true);
        assertNull(atmosphere.getUVBuffer());
        assertEquals(-1f, atmosphere.getNormalBuffer().get(1), 1e-6f);
        assertEquals(102.5f, atmosphere.getPositionBuffer().get(1), 1e-4f);
    }
}

/*
 * Parses a text-format model resource line by line into position, normal and index lists, then
 * hands them to LoadedMesh. A line containing "Mesh " starts a block: a count line, that many
 * position lines, a face count line, then that many face lines. A line containing "MeshNormals"
 * starts a block of a count line and that many normal lines. Texture coordinates and colours are
 * never read, so the resulting mesh has no UV buffer and gets LoadedMesh's default grey colours.
 */
package com.cyvoria.womcdeather.cyvoriaMesh;

import android.content.Context;

import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdmath.Vector4;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class MeshHelper
{
    // given raw resource id of x model generates mesh of it
    public static LoadedMesh MeshFromXFile(Context context, int resourceId)
    {
        Vector<Vector3> positionData = new Vector<>();
        Vector<Vector3> normalData = new Vector<>();
        Vector<Vector2> textureCoordinateData = new Vector<>();
        Vector<Vector4> colorData = new Vector<>();
        Vector<Short> indexData = new Vector<Short>();

        int positionDataCount = 0, normalDataCount = 0;

        // try-with-resources closes the raw resource stream even when parsing throws.
        try (InputStream fileData = context.getResources().openRawResource(resourceId)) {
            InputStreamReader fileDataReader = new InputStreamReader(fileData);
            BufferedReader fileDataBufferedReader = new BufferedReader(fileDataReader);

            String line = null;

            // parsing line as long as we have lines in file
            while ((line = fileDataBufferedReader.readLine()) != null) {
                // matching mesh data with key words
                if (line.contains("Mesh ")) {
                    line = fileDataBufferedReader.readLine();
                    // Count lines look like "8;": the first ';'-separated token, trimmed, is the
                    // count, and a missing line gives 0.
                    positionDataCount = line != null ? Integer.parseInt(new StringTokenizer(line, ";").nextToken().trim()) : 0;

                    for (int i = 0; i < positionDataCount; i++) {
                        line = fileDataBufferedReader.readLine();
                        // A position line such as "1.0;-1.0;0.5;," yields three floats from the
                        // first three ';' tokens; a line with fewer tokens throws
                        // NoSuchElementException, which is not caught here.
                        StringTokenizer tokenizer = new StringTokenizer(line, ";");
                        positionData.add(new Vector3(Float.parseFloat(tokenizer.nextToken().trim()),
                                Float.parseFloat(tokenizer.nextToken().trim()),
                                Float.parseFloat(tokenizer.nextToken().trim())));
                    }

                    line = fileDataBufferedReader.readLine();
                    int indexPolyDataCount = line != null ? Integer.parseInt(new StringTokenizer(line, ";").nextToken().trim()) : 0;
                    for (int i = 0; i < indexPolyDataCount; i++) {
                        line = fileDataBufferedReader.readLine();
                        StringTokenizer tokenizer = new StringTokenizer(line, ";");
                        // A face line such as "4;0,1,2,3;," splits on ';' into the vertex count
                        // and the comma-separated index list.
                        int verticesCount = Integer.parseInt(tokenizer.nextToken().trim());
                        tokenizer = new StringTokenizer(tokenizer.nextToken().trim(), ",");

                        // checking for number of vertices in face cause we support polygons with only 3 or 4 sides
                        if (verticesCount == 3) {
                            // Each index must fit in a short (at most 32767); a larger value makes
                            // Short.parseShort throw NumberFormatException, which escapes this
                            // method.
                            short index1 = Short.parseShort(tokenizer.nextToken().trim()),
                                    index2 = Short.parseShort(tokenizer.nextToken().trim()),
                                    index3 = Short.parseShort(tokenizer.nextToken().trim());

                            indexData.add(index1);
                            indexData.add(index2);
                            indexData.add(index3);
                        } else if (verticesCount == 4) {
                            short index1 = Short.parseShort(tokenizer.nextToken().trim()),
                                    index2 = Short.parseShort(tokenizer.nextToken().trim()),
                                    index3 = Short.parseShort(tokenizer.nextToken().trim()),
                                    index4 = Short.parseShort(tokenizer.nextToken().trim());

                            // A quad a,b,c,d becomes triangles a,b,d and d,b,c; for 0,1,2,3 that
                            // is 0,1,3 and 3,1,2, giving six indices for one face.
                            indexData.add(index1);
                            indexData.add(index2);
                            indexData.add(index4);

                            indexData.add(index4);
                            indexData.add(index2);
                            indexData.add(index3);
                        } else {
                            // A face with any other vertex count aborts the whole load with this
                            // unchecked exception instead of being skipped.
                            throw new UnsupportedOperationException("MeshHelper MeshFromXFile - cant create index buffer" +
                                    "for face with " + Integer.toString(verticesCount) + " vertices");
                        }

                    }

                }

                if (line.contains("MeshNormals")) {
                    line = fileDataBufferedReader.readLine();
                    // Normals are stored in file order, and their count may differ from the
                    // position count; LoadedMesh sizes its normal buffer from this list.
                    normalDataCount = line != null ? Integer.parseInt(new StringTokenizer(line, ";").nextToken().trim()) : 0;

                    for (int i = 0; i < normalDataCount; i++) {
                        line = fileDataBufferedReader.readLine();
                        StringTokenizer tokenizer = new StringTokenizer(line, ";");
                        normalData.add(new Vector3(Float.parseFloat(tokenizer.nextToken().trim()),
                                Float.parseFloat(tokenizer.nextToken().trim()),
                                Float.parseFloat(tokenizer.nextToken().trim())));
                    }

                    line = fileDataBufferedReader.readLine();
                    int indexNormalDataCount = line != null ? Integer.parseInt(new StringTokenizer(line, ";").nextToken().trim()) : 0;
                    // the face normal index lines are counted but not consumed here
                    for (int i = 0; i < indexNormalDataCount; i++) {
                    }
                }
            }

            // cleaning all i/o streams
            fileDataBufferedReader.close();
            fileDataReader.close();
        }
        catch (FileNotFoundException e) {
            // I/O errors are only printed, and the method then still builds a mesh from whatever
            // the lists hold, possibly nothing.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();

        }

        return new LoadedMesh(positionData,
                normalData,
                textureCoordinateData,
                colorData,
                indexData);
    }

}

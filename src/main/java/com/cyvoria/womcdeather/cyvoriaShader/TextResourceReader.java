/*
 * Loads a raw resource as one string by reading it line by line and joining the lines with '\n',
 * so Windows line endings come back as plain newlines and the text always ends with a newline
 * unless the resource is empty, in which case the result is "".
 */
package com.cyvoria.womcdeather.cyvoriaShader;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader {

    public static String readTextFileFromResource(Context context, int resID) {
        StringBuilder builder = new StringBuilder();

        // Try-with-resources closes the stream even when reading fails, and closing it also
        // releases the readers wrapped around it.
        try (InputStream inputStream = context.getResources().openRawResource(resID)) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resID, e);
        } catch (Resources.NotFoundException nfe ) {
            throw new RuntimeException("Resource not found: " + resID, nfe );
        }

        return builder.toString();
    }
}

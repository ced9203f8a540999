/*
 * Checks the shader programs in two ways. The first test builds each of twelve programs from an
 * application context, reads its private "program" field and requires it to be nonzero, then calls
 * useProgram. The second test lists the shader sources in src/main/res/raw and runs the external
 * glslangValidator on each one. It picks the stage from the file name and fails with the
 * validator's own output when the exit code is not zero.
 */
package com.cyvoria.womcdeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereTextureShaderProgram;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringShaderProgram;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringTerrainShaderProgram2;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.CloudsShaderProgram;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.TerrainTextureShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.BlurShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.ColorLightShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.ColorShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.GUIShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.ShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.TextShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.TextureLightShaderProgram;
import com.cyvoria.womcdeather.cyvoriaShader.TextureShaderProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Shader programs: each builds from its two raw files, and every file is valid GLSL ES 1.00.
 */
@RunWith(RobolectricTestRunner.class)
public class ShaderProgramTest {

    @Test
    public void everyProgramBuildsFromItsRawFiles() {
        Context context = RawContext.application();
        List<ShaderProgram> programs = List.of(
                new AtmosphereTextureShaderProgram(context),
                new AtmosphereicScatteringShaderProgram(context),
                new AtmosphereicScatteringTerrainShaderProgram2(context),
                new CloudsShaderProgram(context),
                new TerrainTextureShaderProgram(context),
                new BlurShaderProgram(context),
                new ColorLightShaderProgram(context),
                new ColorShaderProgram(context),
                new GUIShaderProgram(context),
                new TextShaderProgram(context),
                new TextureLightShaderProgram(context),
                new TextureShaderProgram(context));
        for (ShaderProgram program : programs) {
            // The field is read by its name through reflection, so renaming "program" in
            // ShaderProgram breaks this line at run time, not at compile time.
            assertNotEquals(0, ReflectionHelpers.<Integer>getField(program, "program").intValue());
            // This only runs once the check above has passed, so a program whose field is zero
            // fails before useProgram is reached.
            program.useProgram();
        }
    }

    @Test
    public void everyShaderCompilesAsGlslEs100() throws Exception {
        // The path is relative to the working directory. If it is not a directory, listFiles
        // returns null and the next line throws a NullPointerException.
        File[] files = new File("src/main/res/raw").listFiles((dir, name) -> name.contains("shader")
                || name.startsWith("my_vertex") || name.startsWith("my_fragment"));
        // The count is fixed, so adding or removing a matching raw file means changing this
        // number.
        assertEquals(24, files.length);
        for (File file : files) {
            // Any name containing "vertex" is checked as a vertex shader and every other match as
            // a fragment shader, e.g. my_fragment_sky becomes "frag".
            String stage = file.getName().contains("vertex") ? "vert" : "frag";
            // Merging stderr into stdout puts the compiler's diagnostics into the single stream
            // read below.
            Process process = new ProcessBuilder("glslangValidator", "-S", stage, file.getPath())
                    .redirectErrorStream(true).start();
            // The output is read fully before waitFor, so a full pipe cannot leave the validator
            // blocked while the test waits.
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(file.getName() + ": " + output, 0, process.waitFor());
        }
    }
}

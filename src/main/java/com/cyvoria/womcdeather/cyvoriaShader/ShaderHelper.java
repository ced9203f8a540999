package com.cyvoria.womcdeather.cyvoriaShader;

import android.opengl.GLES20;
import android.util.Log;

import com.cyvoria.womcdeather.cyvoriaUtil.LoggerConfig;

/**
 * Compiles and links shader sources; needs a current GL context.
 */
public class ShaderHelper {

    private static final String TAG = "ShaderHelper";

    /**
     * Returns the linked program id. A failed compile or link is logged and its id still returned,
     * so the caller draws nothing rather than crashing.
     */
    public static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0 && LoggerConfig.ON) {
            Log.w(TAG, "Linking of program failed:\n" + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compileShader(int type, String shaderSource) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0 && LoggerConfig.ON) {
            Log.w(TAG, "Compilation of shader failed:\n" + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}

/*
 * Builds a GL program in three steps: readRaw loads each shader text, compile makes a shader
 * object from it, and createProgram attaches and links the two. Every failure is logged and
 * returned as null (readRaw) or 0, and each step passes that value on. A caller therefore only has
 * to test createProgram's result against 0.
 */
package com.mivevo.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a vertex and a fragment shader from raw resources, compiles and links them. Needs a
 * current GL context.
 */
public class ShaderLoader {
    private static final String TAG = "ShaderLoader";

    public static String readRaw(Resources res, int rawId) {
        try (InputStream in = res.openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // With a non-empty buffer, read returns at least one byte or -1 at end of stream, so
            // the test > 0 ends the loop at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The collected bytes are decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readRaw " + rawId, e);
            return null;
        }
    }

    public static int compile(int type, String source) {
        // A null source, as readRaw returns on failure, gives 0 without any GL call.
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            // The info log is read before the failed shader is deleted, so no shader object is
            // left behind.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int createProgram(Resources res, int vertexRaw, int fragmentRaw) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, readRaw(res, vertexRaw));
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, readRaw(res, fragmentRaw));
        if (vertex == 0 || fragment == 0) {
            // GL ignores a delete of 0, so this one pair of calls covers either shader failing.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Once linked, the shaders can be flagged for deletion; GL frees them when the program is
        // deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            // A program that failed to link is deleted before 0 is returned.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}

/*
 * Compiles a vertex and a fragment shader, links them into one program and makes it current at
 * once, so the constructor needs a current GL context. The link methods then feed that program:
 * per-vertex float arrays go to named attributes, and the matrix, camera and light go to named
 * uniforms. Each method looks its name up again on every call. The glUniform calls write to
 * whichever program is current, so they rely on this one still being in use.
 */
package com.alex.artwave;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * One GLES 2 program built from a vertex and a fragment shader. The attribute and uniform names
 * are the ones in the shader sources of MyClassRenderer.onSurfaceCreated.
 */
public class Shader
{
	private final int program;

	public Shader(String vertexShaderCode, String fragmentShaderCode)
	{
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
		GLES20.glLinkProgram(program);
		// The glUniform calls below write to the current program, which is this one from here on.
		GLES20.glUseProgram(program);
	}

	private static int compile(int type, String code)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		return shader;
	}

	// GL reads the buffer at each draw, so refilling the same buffer needs no new link.
	private void linkBuffer(String attribute, int size, FloatBuffer buffer)
	{
		int handle = GLES20.glGetAttribLocation(program, attribute);
		GLES20.glEnableVertexAttribArray(handle);
		// Stride 0 means tightly packed: vertex n's floats start at n * size. For example, the
		// colour of vertex 2 starts at index 8.
		GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, buffer);
	}

	public void linkVertexBuffer(FloatBuffer vertexBuffer)
	{
		linkBuffer("a_vertex", 3, vertexBuffer);
	}

	public void linkNormalBuffer(FloatBuffer normalBuffer)
	{
		linkBuffer("a_normal", 3, normalBuffer);
	}

	public void linkColorBuffer(FloatBuffer colorBuffer)
	{
		linkBuffer("a_color", 4, colorBuffer);
	}

	public void linkModelViewProjectionMatrix(float[] modelViewProjectionMatrix)
	{
		int handle = GLES20.glGetUniformLocation(program, "u_modelViewProjectionMatrix");
		// One column-major 4x4 matrix read from offset 0. Transpose must be false, which GLES 2
		// requires.
		GLES20.glUniformMatrix4fv(handle, 1, false, modelViewProjectionMatrix, 0);
	}

	public void linkCamera(float xCamera, float yCamera, float zCamera)
	{
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_camera"), xCamera, yCamera, zCamera);
	}

	public void linkLightSource(float xLightPosition, float yLightPosition, float zLightPosition)
	{
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_lightPosition"), xLightPosition, yLightPosition, zLightPosition);
	}
}

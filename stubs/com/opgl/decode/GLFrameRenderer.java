/*
 * Stand-in for the video renderer (a renderer is not rebuilt here). It keeps the latest YUV
 * frame and its size and asks the surface for a render; drawing only clears the surface.
 */
package com.opgl.decode;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

	private final GLFrameSurface surface;
	private int viewWidth, viewHeight, frameWidth, frameHeight;
	private byte[] frame;

	public GLFrameRenderer(GLFrameSurface surface) {
		this.surface = surface;
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	public void update(int width, int height) {
		frameWidth = width;
		frameHeight = height;
	}

	public synchronized void update(byte[] yuv, int frameSize) {
		if (frame == null || frame.length != frameSize * 3 / 2) {
			frame = new byte[frameSize * 3 / 2];
		}
		System.arraycopy(yuv, 0, frame, 0, Math.min(yuv.length, frame.length));
		surface.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}

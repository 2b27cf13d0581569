/* Stand-in for the video renderer's surface (see GLFrameRenderer): a plain GLSurfaceView. */
package com.opgl.decode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {

	public GLFrameSurface(Context context) {
		super(context);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

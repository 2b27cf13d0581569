/* Stand-in for the video renderer's listener (see GLFrameRenderer). */
package com.opgl.decode;

public interface GLFrameSurfaceListener {
	void onPlayStart();

	void onPlayState(int state);
}

/*
 * Stand-in for the camera library's frame helper (part of the native library; see NativeCaller).
 * getRgb565 converts a planar YUV420 frame (Y, then U and V at a quarter size each) into RGB565
 * pixels for Bitmap.copyPixelsFromBuffer.
 */
package vstc2.nativecaller;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPPManager {

	public static class VideoFrame {
		public byte[] videoBuffer;
		public int width;
		public int height;
		public int h264Data;
	}

	private static final PPPManager INSTANCE = new PPPManager();

	public static PPPManager shareInstance() {
		return INSTANCE;
	}

	public ByteBuffer getRgb565(VideoFrame frame) {
		int w = frame.width, h = frame.height, size = w * h;
		byte[] yuv = frame.videoBuffer;
		ByteBuffer out = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = (yuv[y * w + x] & 0xff) - 16;
				int uv = (y / 2) * (w / 2) + x / 2;
				int d = (yuv[size + uv] & 0xff) - 128;
				int e = (yuv[size + size / 4 + uv] & 0xff) - 128;
				int r = clamp((298 * c + 409 * e + 128) >> 8);
				int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
				int b = clamp((298 * c + 516 * d + 128) >> 8);
				out.putShort((short) (((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3)));
			}
		}
		out.rewind();
		return out;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}

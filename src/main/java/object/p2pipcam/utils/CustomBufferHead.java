/*
 * The header of one audio packet. AudioPlayer uses length as the number of bytes to play.
 */
package object.p2pipcam.utils;

public class CustomBufferHead {
	public int startcode;
	public int length;
}

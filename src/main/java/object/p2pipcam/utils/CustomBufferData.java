/*
 * One queued audio packet: its header, whose length counts the valid bytes, and the bytes
 * themselves.
 */
package object.p2pipcam.utils;

public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}

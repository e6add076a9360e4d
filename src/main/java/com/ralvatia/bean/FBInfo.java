package com.ralvatia.bean;

/**
 * The framebuffer's layout as the core reports it: colour channel offsets and lengths, sizes and
 * bits per pixel.
 */
public class FBInfo {
	/**
	 * All fields start at 0, and nothing here checks them.
	 */
	public int alphaLength, alphaOffset, blueLength, blueOffset, redLength, redOffset, greenLength, greenOffset;
	public int width, height, vwidth, vheight, bpp;
}

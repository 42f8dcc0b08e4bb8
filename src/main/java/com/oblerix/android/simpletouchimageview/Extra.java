/*
 * Holds two string key constants, for an image list and an image position.
 */
package com.oblerix.android.simpletouchimageview;

/**
 * Extra for ImageLoader library
 * 
 */
public class Extra {
	public static final String IMAGES = "com.nostra13.universalimageloader.IMAGES";
	public static final String IMAGE_POSITION = "com.nostra13.universalimageloader.IMAGE_POSITION";
}

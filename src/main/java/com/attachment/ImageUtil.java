/*
 * Picks a power-of-two sample size for decoding a bitmap whose bounds are already in the options.
 */
package com.attachment;

import android.graphics.BitmapFactory;

public class ImageUtil {

	/** The largest power of two that keeps the decoded image at least reqWidth x reqHeight */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// For a 4000x3000 image with 1000x700 wanted, 2 and 4 both pass, but 8 would give 375
		// rows, so 4 is returned.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}

/*
 * Loads remote pictures into ImageViews. The placeholder, and the URL as the view's tag, are set
 * at once; a shared pool then downloads and decodes the image, and the main-thread handler sets
 * the bitmap only if the view still carries that URL.
 */
package com.sytano.demodriver.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.sytano.Utils.Common;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the placeholder, fetches the image off the UI thread and sets it when it arrives; the
 * placeholder stays on failure.
 */
public class ImageLoader {
	/**
	 * Static, so all loaders together run at most three downloads at a time.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, int placeholder) {
		imageView.setImageResource(placeholder);
		imageView.setTag(url);
		// A null or empty URL leaves just the placeholder and starts no download.
		if (url == null || url.length() == 0)
			return;
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bmp = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream gives null for data it cannot decode, and nothing is posted
					// then.
					if (bmp == null)
						return;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// the view may have been given another image meanwhile
							if (url.equals(imageView.getTag()))
								imageView.setImageBitmap(bmp);
						}
					});
				} catch (Exception e) {
					Log.w(Common.TAG, "Image not loaded: " + url + " " + e);
				}
			}
		});
	}
}

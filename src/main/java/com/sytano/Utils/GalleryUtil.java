/*
 * Runs as an invisible go-between. onCreate opens the system image picker at once, and the
 * picker's reply is turned into a file path and handed back to the caller before the activity
 * finishes.
 */
package com.sytano.Utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Lets the user pick an image and returns its file path as the "picturePath" extra.
 */
public class GalleryUtil extends Activity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pick, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press or an empty reply returns RESULT_CANCELED with no extras.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent result = new Intent();
			result.putExtra("picturePath", pathOf(data.getData()));
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Asks the media store for the DATA column. When the query gives no cursor or no row, the
	 * Uri's own path is returned instead.
	 */
	private String pathOf(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null)
			return uri.getPath();
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : uri.getPath();
		} finally {
			cursor.close();
		}
	}
}

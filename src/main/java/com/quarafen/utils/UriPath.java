/*
 * Resolves an image Uri to a file path: file Uris give their path directly, and other Uris are
 * looked up through the MediaStore DATA column of a resolver query.
 */
package com.quarafen.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的Uri转成图片文件的绝对路径
 */
public class UriPath {

	public static String getImageAbsolutePath(Context context, Uri imageUri) {
		if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			return imageUri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(imageUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// A missing cursor or an empty result gives null, and the finally block closes the cursor
		// even when reading throws.
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}

/*
 * Downsamples image files toward a 480x800 budget, writes them as JPEG, or encodes a bitmap as
 * Base64 JPEG. compressImage builds on getSmallBitmap, so every compressed file is first reduced
 * by a power-of-two factor.
 */
package com.quarafen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、缩小读入、转BASE64
 */
public class BitmapUtils {

	/**
	 * 按比例缩小读入图片，宽高不超过 480x800
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles while halving again would still leave width at least 480 or height at least 800.
		// For a 3000x4000 image it goes 1, 2, 4 and stops, since 3000/8=375 and 4000/8=500. The
		// decode is then 750x1000.
		while (options.outWidth / (inSampleSize * 2) >= 480 || options.outHeight / (inSampleSize * 2) >= 800) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 读入srcPath的图片，按quality压缩成JPEG写到destPath，返回destPath
	 */
	public static String compressImage(Context context, String srcPath, String destPath, int quality)
			throws FileNotFoundException {
		Bitmap bitmap = getSmallBitmap(srcPath);
		// A null decode means the path was unreadable or not an image, and it is reported as
		// FileNotFoundException.
		if (bitmap == null) {
			throw new FileNotFoundException(srcPath);
		}
		FileOutputStream out = new FileOutputStream(destPath);
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return destPath;
	}

	/**
	 * 图片转成JPEG的BASE64字符串
	 */
	public static String BitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}

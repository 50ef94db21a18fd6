/*
 * Loads images from files scaled down by powers of two and crops bitmaps to a centred square. Load
 * failures, including running out of memory, come back as null rather than thrown.
 */
package com.garnolor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GraphicUtils {

	/**
	 * 按比例缩小读取图片：取最大的 2 的幂缩小倍数，使结果仍不小于 width x height；失败返回 null
	 */
	public static Bitmap compressImageSize(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; no pixels are allocated.
		options.inJustDecodeBounds = true;
		decode(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// 4000 by 3000 for 800 by 600: 2 gives 2000 by 1500 and 4 gives 1000 by 750. 8 would give
		// 500 wide, under 800, so the sample stays 4.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// Fresh options so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try {
			return decode(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 从中间裁成正方形
	 */
	public static Bitmap cutToSquare(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w == h) {
			return bitmap;
		}
		int size = Math.min(w, h);
		// 300 by 200 gives a 200 square taken at x 50, y 0; a bitmap that is already square comes
		// back as the same object.
		return Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
	}
}

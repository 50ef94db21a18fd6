/*
 * Builds, without creating anything, a File named fileName in the cache directory's image folder.
 */
package com.garnolor.utils;

import com.garnolor.AppContext;

import java.io.File;

public class FileUtils {

	/**
	 * 应用图片目录下的文件（目录可能尚未创建）
	 */
	public static File findImage(String fileName) {
		return new File(new File(AppContext.context.getCacheDir(), "image"), fileName);
	}
}

/*
 * Reads a whole file into a String and writes a String over a file, both as UTF-8. The stream is
 * closed in finally even when an IOException propagates. The constructor does not keep its
 * Context.
 */
package com.garnolor.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写文本文件（UTF-8），路径为完整路径
 */
public class FileManager {

	public FileManager(Context context) {
	}

	public String read(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at end of file, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public void save(String path, String content) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			// mkdirs' result is not checked, so a failure surfaces as the FileNotFoundException
			// from FileOutputStream.
			parent.mkdirs();
		}
		// Replaces any existing content rather than appending.
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}

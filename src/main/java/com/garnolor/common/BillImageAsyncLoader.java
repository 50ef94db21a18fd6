/*
 * Single eager instance that builds id URLs with the /c120x90.jpg suffix and reads images at a
 * 320-pixel size.
 */
package com.garnolor.common;

/**
 * 海报、标志图异步加载
 */
public class BillImageAsyncLoader extends ImageAsyncLoader {

	private static final BillImageAsyncLoader loader = new BillImageAsyncLoader();

	private BillImageAsyncLoader() {
		sizeSuffix = "/c120x90.jpg";
		imageSize = 320;
	}

	public static BillImageAsyncLoader getInstance() {
		return loader;
	}
}

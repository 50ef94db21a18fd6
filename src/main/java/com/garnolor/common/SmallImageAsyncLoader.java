/*
 * Single eager instance with the same suffix as BillImageAsyncLoader but a 120-pixel size; its
 * cache keys still differ by class name.
 */
package com.garnolor.common;

/**
 * 小图（头像、缩略图）异步加载
 */
public class SmallImageAsyncLoader extends ImageAsyncLoader {

	private static final SmallImageAsyncLoader loader = new SmallImageAsyncLoader();

	private SmallImageAsyncLoader() {
		sizeSuffix = "/c120x90.jpg";
		imageSize = 120;
	}

	public static SmallImageAsyncLoader getInstance() {
		return loader;
	}
}

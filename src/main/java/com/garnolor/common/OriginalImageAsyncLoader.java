/*
 * Single eager instance with the base defaults, so images are read at screen width; its class name
 * keeps its memory-cache entries apart.
 */
package com.garnolor.common;

/**
 * 原图（按屏幕宽度读取）异步加载
 */
public class OriginalImageAsyncLoader extends ImageAsyncLoader {

	private static final OriginalImageAsyncLoader loader = new OriginalImageAsyncLoader();

	private OriginalImageAsyncLoader() {
	}

	public static OriginalImageAsyncLoader getInstance() {
		return loader;
	}
}

/*
 * Single eager instance with the base defaults, so images are read at screen width; its class name
 * keeps its memory-cache entries apart.
 */
package com.garnolor.common;

/**
 * 自适应图片（广告等，按屏幕宽度读取）异步加载
 */
public class AutoImageAsyncLoader extends ImageAsyncLoader {

	private static final AutoImageAsyncLoader loader = new AutoImageAsyncLoader();

	private AutoImageAsyncLoader() {
	}

	public static AutoImageAsyncLoader getInstance() {
		return loader;
	}
}

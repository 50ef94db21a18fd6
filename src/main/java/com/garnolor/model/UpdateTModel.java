package com.garnolor.model;

public class UpdateTModel {

	/**
	 * 客户端类型 1：IOS 2：安卓
	 */
	public int clienttype = 2;

	/**
	 * Preset to 2 like clienttype; both are public and can be overwritten.
	 */
	public int apptype = 2;

}

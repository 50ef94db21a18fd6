/*
 * Two public lists, Left and Right, whose nested element types declare no fields of their own.
 */
package com.garnolor.model.sys;

import java.util.ArrayList;

/**
 * 9宫格（系统配置 Model）：the left category list and the right icon list.
 */
public class ItemRModel {

	public ArrayList<LeftModel> Left;
	public ArrayList<RightModel> Right;

	public static class LeftModel {
	}

	public static class RightModel {
	}
}

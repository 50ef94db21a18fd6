package com.garnolor.model;

import java.util.ArrayList;

public class UserSpacetimeRModel {

	/**
	 * Public fields are read directly, with no accessors. The list is null until assigned.
	 */
	public ArrayList<UserAddressItem> UserAddress;

	// 返回的Item时的地址
	public static class UserAddressItem {

		/**
		 * BeginMinute and EndMinute are counted in whole minutes, so 90 means 90 minutes.
		 */
		public int Type;
		// 开始时间 (分单位)
		public int BeginMinute;
		// 结束时间 (分单位)
		public int EndMinute;
		// 空间地址
		/**
		 * 省份
		 */
		public int UserProvince;
		/**
		 * 城市
		 */
		public int UserCity;
		/**
		 * 地区
		 */
		public int UserDistrict;
		/** 详细地址 */
		public String UserFullAddress;
		/** 空间纬度 */
		public float UserSpaceLatitude;
		/** 空间经度 */
		public float UserSpaceLongitude;

	}

}

/*
 * Wraps the Baidu LocationClient in a lazily built singleton that takes one location fix per
 * refresh call and announces the result by broadcast. The constructor registers the inner listener
 * and sets GPS, bd09ll coordinates, POI extra info and the full address type. refresh starts the
 * client and asks for a fix. The listener saves a non-null result in AppContext.location, stops
 * the client, then sends a success or fail intent through AppContext.context.
 */
package com.garnolor.map;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garnolor.AppContext;

/**
 * 定位管理类
 * 
 */
public class LocManager {

	private static LocManager manager = null;
	// 定位相关
	private LocationClient mLocClient = null;

	/**
	 * 定位信息
	 */
	private LocManager() {
		mLocClient = new LocationClient(AppContext.context);
		BDLocationListener myListener = new LocationListenner();
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPoiExtraInfo(true);
		// A five-minute interval, 5 * 60 * 1000 = 300000 ms, though the listener stops the client
		// after each result.
		option.setScanSpan(5 * 60 * 1000);
		option.setAddrType("all");

		mLocClient.setLocOption(option);

	}

	/**
	 * 单例
	 */
	public static synchronized LocManager getInstance() {
		if (manager == null) {
			manager = new LocManager();
		}
		return manager;
	}

	/**
	 * 刷新定位
	 */
	public void refresh() {
		mLocClient.start();
		mLocClient.requestLocation();
	}

	// 定位SDK监听函数
	public class LocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			Intent intent = new Intent();
			
			 if (location != null){
				 AppContext.location = location;
				 intent.setAction("com.garnolor.loc.success");
			}else{
				 intent.setAction("com.garnolor.loc.fail");
			}
			 mLocClient.stop();  // 保证定位到一次后停止，不再继续定位
			 AppContext.context.sendBroadcast(intent);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}

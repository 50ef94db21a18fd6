/*
 * Groups a config response: lists of advertisements, systems and model items, three int version
 * numbers and an Interval held as a long. The lists are public fields and are also reachable
 * through getters and setters, which hand back and store the same reference. The versions and
 * Interval are private and reachable only through accessors. toString prints the versions first,
 * then Interval and the three lists, each list through its own toString.
 */
package com.garnolor.model.sys;

import java.util.ArrayList;

public class SystemConfigRModel {
	public ArrayList<AdvertisementRModel> Advertisement;
	public ArrayList<SystemsRModel> Systems;
	private int SysVersion;
	private int ModelVersion;
	private int AdVersion;
	// 轮询小时数
	private long Interval;
	public ArrayList<ItemRModel> Model;

	public int getAdVersion() {
		return AdVersion;
	}

	public void setAdVersion(int adVersion) {
		AdVersion = adVersion;
	}

	public int getSysVersion() {
		return SysVersion;
	}

	public void setSysVersion(int sysVersion) {
		SysVersion = sysVersion;
	}

	public int getModelVersion() {
		return ModelVersion;
	}

	public void setModelVersion(int modelVersion) {
		ModelVersion = modelVersion;
	}

	/**
	 * Returned exactly as set, with no conversion from the hour count the field stores.
	 */
	public long getInterval() {
		return Interval;
	}

	public void setInterval(long interval) {
		Interval = interval;
	}

	public ArrayList<SystemsRModel> getSystems() {
		return Systems;
	}

	public void setSystems(ArrayList<SystemsRModel> systems) {
		Systems = systems;
	}

	public ArrayList<AdvertisementRModel> getAdvertisement() {
		return Advertisement;
	}

	public void setAdvertisement(ArrayList<AdvertisementRModel> advertisement) {
		Advertisement = advertisement;
	}

	public ArrayList<ItemRModel> getModel() {
		return Model;
	}

	public void setModel(ArrayList<ItemRModel> model) {
		Model = model;
	}

	@Override
	public String toString() {
		// A null list prints as null, so the output shows which parts are missing.
		return "SystemConfigRModel [AdVersion=" + AdVersion + ", SysVersion="
				+ SysVersion + ", ModelVersion=" + ModelVersion + ", Interval="
				+ Interval + ", Systems=" + Systems + ", Advertisement="
				+ Advertisement + ", Model=" + Model + "]";
	}

}

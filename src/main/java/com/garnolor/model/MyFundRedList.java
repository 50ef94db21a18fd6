package com.garnolor.model;

public class MyFundRedList {
	private long packetid;
	/**
	 * Amount is a double, so sums can carry binary rounding error.
	 */
	private double packetmoney;

	public long getPacketid() {
		return packetid;
	}

	public void setPacketid(long packetid) {
		this.packetid = packetid;
	}

	public double getPacketmoney() {
		return packetmoney;
	}

	public void setPacketmoney(double packetmoney) {
		this.packetmoney = packetmoney;
	}

}

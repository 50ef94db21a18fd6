/*
 * Holds a public list of AdvertisementModel entries; toString prints the list under the label
 * AdvertisementModel.
 */
package com.garnolor.model.sys;

import java.util.ArrayList;

public class AdvertisementRModel {

	public ArrayList<AdvertisementModel> Advertisement;

	@Override
	public String toString() {
		return "AdvertisementRModel [AdvertisementModel=" + Advertisement + "]";
	}

}

/*
 * Loads a venue's detail and keeps the last one that parsed in a single shared instance. Later
 * screens (more info, photos) then read it through getData without loading it again. Each request
 * reports to its caller's CallBack with a success flag and the raw reply.
 */
package com.garnolor.venue.engine;

import com.garnolor.engine.BasicEngine;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.utils.JSON;
import com.garnolor.venue.model.VenueDetialModel;
import com.loopj.android.http.RequestParams;

/** Loads a venue's page (venue/venuedetail) and keeps the last one for the screens it opens. */
public class VenueDetialManager {

	private static VenueDetialManager manager;
	private VenueDetialModel data;

	public static VenueDetialManager getInstance() {
		// Created on the first call and then reused for the rest of the process.
		if (manager == null) {
			manager = new VenueDetialManager();
		}
		return manager;
	}

	/**
	 * Null until a first load succeeds.
	 */
	public VenueDetialModel getData() {
		return data;
	}

	public void getDetial(int venueId, BasicEngine.CallBack<String> callback) {
		getDetial(venueId, 0, callback);
	}

	/** placetype: whose sessions of today come with it; 0 or -1 for the venue's first */
	public void getDetial(int venueId, int placetype, BasicEngine.CallBack<String> callback) {
		RequestParams params = new RequestParams();
		params.put("venueid", venueId + "");
		params.put("placetype", placetype + "");
		Net.request(params, "venue/venuedetail", new CallBackHandler<String>(true, callback) {
			@Override
			public void onSuccess(String content) {
				VenueDetialModel model = JSON.getObject(content, VenueDetialModel.class);
				if (model != null) {
					// Replaced only when the reply parses, so a failed load keeps the previous
					// venue's data.
					data = model;
				}
				// Success means that the reply parsed into a model; the raw content goes back to
				// the caller either way.
				doCallBack(model != null, content);
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String content) {
				super.onFailure(error, statusCode, content);
				doCallBack(false, content);
			}
		});
	}
}

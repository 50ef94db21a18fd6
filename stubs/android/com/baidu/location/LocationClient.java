// Stand-in for Baidu's location client, because the Baidu location SDK is not served by any
// registry. It stands for the device: its position is the setting in the System properties
// garnolor.latitude and garnolor.longitude (degrees); unset or unreadable means no fix, reported
// as null. start() and requestLocation() each deliver a fix to the listeners on the main looper
// while the client is started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is kept but never read, so fixes do not repeat. Baidu's client locates again
	 * every scanSpan milliseconds when scanSpan is 1000 or more.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverLater();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			deliverLater();
		}
	}

	private void deliverLater() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a client stopped meanwhile (after an earlier fix) reports nothing more
				if (!started) {
					return;
				}
				BDLocation location = readPosition();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readPosition() {
		try {
			return new BDLocation(Double.parseDouble(System.getProperty("garnolor.latitude")),
					Double.parseDouble(System.getProperty("garnolor.longitude")));
		} catch (RuntimeException e) {
			return null; // NullPointerException when unset, NumberFormatException when unreadable
		}
	}
}

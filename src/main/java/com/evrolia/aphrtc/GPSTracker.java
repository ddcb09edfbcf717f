package com.evrolia.aphrtc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, from the GPS provider or else the network provider, read
 * when the tracker is made. Latitude and longitude are 0.0 when there is none.
 */
public class GPSTracker {
	/** Accuracy in metres of the last location read, 0 when there was none. */
	public static float acc1;
	Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			location = null;
		}
		acc1 = location != null ? location.getAccuracy() : 0;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}
}

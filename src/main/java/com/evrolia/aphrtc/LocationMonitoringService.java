/*
 * Registers itself with the location manager on each start command, turns each GPS fix from
 * onLocationChanged into a local broadcast, and unregisters in onDestroy, so fixes flow only
 * between start and stop.
 */
package com.evrolia.aphrtc;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * While started, takes the GPS provider's location updates and sends each fix as a local
 * broadcast, with the latitude and longitude as string extras.
 */
public class LocationMonitoringService extends Service implements LocationListener {
	/**
	 * The action is the class's full name with "LocationBroadcast" appended directly; receivers
	 * must filter on this constant.
	 */
	public static final String ACTION_LOCATION_BROADCAST = LocationMonitoringService.class.getName() + "LocationBroadcast";
	public static final String EXTRA_LATITUDE = "extra_latitude";
	public static final String EXTRA_LONGITUDE = "extra_longitude";
	/**
	 * Minimum time between GPS updates in milliseconds (5 seconds); a minimum distance of 0 is
	 * passed with it.
	 */
	private static final long UPDATE_INTERVAL = 5000;
	LocationManager locationManager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// Without location permission this throws, and the failure is only printed: the
			// service keeps running but sends no fixes.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0, this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
		// Coordinates travel as strings, so receivers must parse them back.
		intent.putExtra(EXTRA_LATITUDE, String.valueOf(location.getLatitude()));
		intent.putExtra(EXTRA_LONGITUDE, String.valueOf(location.getLongitude()));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// The location manager is null when the service is destroyed without ever being started.
		if (locationManager != null)
			locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

package com.evrolia.aphrtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Details of this device and app, read once the permissions are answered.
 */
public class HomeData {
	/** The phone's device id; null when it may not be read. */
	public static String DeviceId;
	/** The app's version name, which the version check sends to the web service. */
	public static String VersionName;

	public static void readDeviceDetails(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			DeviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			DeviceId = null;
		}
		try {
			VersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			VersionName = null;
		}
	}
}

package com.evrolia.aphrtc.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Starts a web service call on a ParseThread when a network is there; without one the handler
 * gets code 10 at once.
 */
public class CheckConnection {
	Context mContext;
	Handler mHandler;
	String methodName;

	public CheckConnection(Context context, Handler handler, String methodName) {
		this.mContext = context;
		this.mHandler = handler;
		this.methodName = methodName;
	}

	public void checkNetworkAvailability() {
		if (isNetworkAvailable(mContext)) {
			new ParseThread(mContext, mHandler, methodName).start();
		} else {
			mHandler.sendEmptyMessage(10);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}

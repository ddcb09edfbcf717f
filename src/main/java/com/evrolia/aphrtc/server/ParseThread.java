/*
 * Runs one named web-service call off the UI thread and reports its integer result to a handler.
 * run creates a WebserviceCall with the stored context and picks the call whose name matches
 * methodName, ignoring case. It puts that call's return value in a message's what field. The
 * handler gets 98 if anything throws, including when methodName is null, and gets 0 if no name
 * matches.
 */
package com.evrolia.aphrtc.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ParseThread extends Thread {
	Context mContext;
	/**
	 * May be null; then the call still runs and its result is computed, but nothing is delivered.
	 */
	Handler mUIHandler;
	String methodName;
	String param1, param2, param3, param4, param5, searchNo;
	String searchType;

	public ParseThread(Context context, Handler handlerUI, String methodname, String serchType,
                       String searchNo) {
		this.mUIHandler = handlerUI;
		this.mContext = context;
		this.methodName = methodname;
		this.searchType = serchType;
		this.searchNo = searchNo;
	}

	public ParseThread(Context context, Handler handlerUI, String methodname,
                       String v_no, String process_ysno, String startDate,
                       String endDate) {
		this.mUIHandler = handlerUI;
		this.mContext = context;
		this.methodName = methodname;
		this.param1 = v_no;
		this.param2 = process_ysno;
		this.param3 = startDate;
		this.param4 = endDate;
	}

	public ParseThread(Context context, Handler handlerUI, String methodname,
                       String v_no, String process_ysno, String startDate,
                       String endDate, String status) {
		this.mUIHandler = handlerUI;
		this.mContext = context;
		this.methodName = methodname;
		this.param1 = v_no;
		this.param2 = process_ysno;
		this.param3 = startDate;
		this.param4 = endDate;
		this.param5 = status;
	}

	/**
	 * This is the form for the calls in run, none of which takes arguments from this thread.
	 */
	public ParseThread(Context context, Handler handlerUI, String methodname) {
		this.mUIHandler = handlerUI;
		this.mContext = context;
		this.methodName = methodname;
	}

	public void run() {

		Message msg = new Message();
		try {
			System.out.println("***********Inside Parsethread**********");
			WebserviceCall liveUICall = new WebserviceCall(mContext);
			// Result code of the called service, handed to the UI handler
			int result = 0;

			// The tests are separate ifs, but the names differ even when case is ignored, so at
			// most one call runs; if none matches, result stays 0.
			if (methodName.equalsIgnoreCase("GetHorticultureCROPDetails")) {
				result = liveUICall.GetHorticultureCROPDetails();
			}

			if (methodName.equalsIgnoreCase("InsertHorticultureFarmerDetails")) {
				result = liveUICall.InsertHorticultureFarmerDetails();
			}
			if (methodName.equalsIgnoreCase("UploadInsertHorticultureFarmerDetails")) {
				result = liveUICall.UploadInsertHorticultureFarmerDetails();
			}
			if (methodName.equalsIgnoreCase("PrefetchAAdharDetails")) {
				result = liveUICall.PrefetchAAdharDetails();
			}
			if (methodName.equalsIgnoreCase("CheckAPHSurveyAppVersion")) {
				result = liveUICall.CheckAPHSurveyAppVersion();
			}
			if (methodName.equalsIgnoreCase("GetAPHSurveyDetails")) {
				result = liveUICall.GetAPHSurveyDetails();
			}
			if (methodName.equalsIgnoreCase("UpdateHorticultureFarmerDetails")) {
				result = liveUICall.UpdateHorticultureFarmerDetails();
			}
			if (methodName.equalsIgnoreCase("UploadUpdateHorticultureFarmerDetails")) {
				result = liveUICall.UploadUpdateHorticultureFarmerDetails();
			}
			if (methodName.equalsIgnoreCase("PrefetchWebLandDetails")) {
				result = liveUICall.PrefetchWebLandDetails();
			}

			Log.d("cricbuzz", "JSON PARSED");
			msg.what = result;
			if (mUIHandler != null) {
				Log.d("cricbuzz", "JSON SENT");
				// sendMessage queues the message on the handler's looper, so handleMessage runs on
				// that looper's thread, not on this one.
				mUIHandler.sendMessage(msg);
				Log.d("cricbuzz", "JSON AFTER SENT");
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 98;
			if (mUIHandler != null)
				mUIHandler.sendEmptyMessage(98);
		}
	}
}

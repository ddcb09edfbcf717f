package com.evrolia.aphrtc.server;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrolia.aphrtc.Farmers_Survey_New;
import com.evrolia.aphrtc.HomeData;
import com.evrolia.aphrtc.Login;
import com.evrolia.aphrtc.R;
import com.evrolia.aphrtc.Survey_details;
import com.evrolia.aphrtc.Update_Survey1;
import com.evrolia.aphrtc.database.DBAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The department's web service calls. Each call posts its parameters as a form to the service
 * address (the string resource service_url) plus the method name, reads the JSON reply into the
 * static fields or the database, and returns the code that ParseThread hands to the screen:
 * 10 when the service can't be reached, 11 for a reply status other than 200, 21 for a reply that
 * is not the JSON expected, 100 for anything else (11, 21 and 100 with the text in Error).
 */
public class WebserviceCall {
	public static String Error = "", serverResponse = "";
	public static List<String> aadhar_details = new ArrayList<String>();
	public static ArrayList<HashMap<String, String>> weblanddata = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> data;

	/** A pending row's columns and the parameters of the insert call that they are sent as. */
	private static final String[][] FARMER_COLUMNS = {
			{ "District_id", "strdistrictid" }, { "Mandal_id", "strmandalid" },
			{ "Panchayat_id", "strpanchayatid" }, { "Village_id", "strvillageid" },
			{ "Habitation_id", "strhabitationId" }, { "AadharNo", "strAdharNo" },
			{ "Farmer_Name", "strFarmerName" }, { "Father_Name", "strFartherName" },
			{ "Caste", "strcaste" }, { "OwnedLand", "strOwnedLand" }, { "LeasedLand", "strLeasedLand" },
			{ "Cropdetails", "strcropdetails" }, { "SurveyDetails", "strSurveyDetails" },
			{ "SourceofIrrigation", "strSourceofIrrigation" }, { "Electricity", "strElectricity" },
			{ "Mobileno", "strMobileno" }, { "Bank_Name", "strbankname" }, { "Branch_Name", "strbranchname" },
			{ "AccountNumber", "strAccountNumber" }, { "IFSCCode", "strIFSCCode" },
			{ "Farmer_Photo", "Farmer_Photo" }, { "Crop_Photo", "Crop_Photo" },
			{ "CreatedBy", "strCreatedBy" }, { "DeviceId", "DeviceId" },
			{ "WaterSource_GPS", "strGPS_watersource" }, { "TrackingField_GPS", "strGPS_trackingsystem" } };

	Context mContext;
	String serviceUrl;

	public WebserviceCall(Context context) {
		this.mContext = context;
		this.serviceUrl = context.getString(R.string.service_url);
	}

	/** Replaces the local crop list with the service's; an empty list changes nothing (1). */
	public int GetHorticultureCROPDetails() {
		try {
			JSONArray crops = new JSONArray(post("GetHorticultureCROPDetails", new HashMap<String, String>()));
			if (crops.length() == 0)
				return 1;
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (int i = 0; i < crops.length(); i++) {
				JSONObject crop = crops.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("CROPTYPE", crop.getString("CROPTYPE"));
				cv.put("CROPNAME", crop.getString("CROPNAME"));
				cv.put("VARIETYNAME", crop.getString("VARIETYNAME"));
				rows.add(cv);
			}
			DBAdapter db = new DBAdapter(mContext);
			db.open();
			try {
				db.execSQL("delete from HORTICULTURE_CROPS");
				for (ContentValues cv : rows)
					db.insertTableDate("HORTICULTURE_CROPS", cv);
			} finally {
				db.close();
			}
			return 32;
		} catch (Exception e) {
			return failure(e);
		}
	}

	public int InsertHorticultureFarmerDetails() {
		return respond("InsertHorticultureFarmerDetails", Farmers_Survey_New.submit);
	}

	public int UpdateHorticultureFarmerDetails() {
		return respond("UpdateHorticultureFarmerDetails", Update_Survey1.submit1);
	}

	public int CheckAPHSurveyAppVersion() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", HomeData.VersionName);
		return respond("CheckAPHSurveyAppVersion", params);
	}

	public int UploadInsertHorticultureFarmerDetails() {
		return upload("UploadInsertHorticultureFarmerDetails", "Farmer_Details_Master", false);
	}

	public int UploadUpdateHorticultureFarmerDetails() {
		return upload("UploadUpdateHorticultureFarmerDetails", "Farmer_Details_Master_Update", true);
	}

	/** aadhar_details: name, father name, photo address, Aadhaar and land records, if any. */
	public int PrefetchAAdharDetails() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("strAdharNo", Farmers_Survey_New.aadhar_num);
			JSONObject person = new JSONObject(post("PrefetchAAdharDetails", params));
			List<String> details = new ArrayList<String>();
			if (person.length() > 0) {
				details.add(person.getString("FarmerName"));
				details.add(person.getString("FatherName"));
				details.add(person.getString("PhotoUrl"));
				details.add(person.getString("AadharNo"));
				if (person.has("LandDetails"))
					details.add(person.getString("LandDetails"));
			}
			aadhar_details = details;
			return 23;
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** data: the farmers surveyed in the village chosen on Survey_details. */
	public int GetAPHSurveyDetails() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("strdistrictid", Survey_details.District_id1);
			params.put("strmandalid", Survey_details.HMandal_id1);
			params.put("strpanchayatid", Survey_details.HPanchayat_id1);
			params.put("strvillageid", Survey_details.HVillage_id1);
			data = readRows(post("GetAPHSurveyDetails", params));
			return 23;
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** weblanddata: the land records held for Farmers_Survey_New.aadhar_num. */
	public int PrefetchWebLandDetails() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("strAdharNo", Farmers_Survey_New.aadhar_num);
			weblanddata = readRows(post("PrefetchWebLandDetails", params));
			return 16;
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** Calls a method whose reply is {Response}, kept in serverResponse (15). */
	private int respond(String method, Map<String, String> params) {
		try {
			serverResponse = new JSONObject(post(method, params)).getString("Response");
			return 15;
		} catch (Exception e) {
			return failure(e);
		}
	}

	/**
	 * Sends each of the officer's pending rows of a table; a row the service answers "success"
	 * for is flagged 'Y'. Returns 22 once every row was tried. The pending ids are read first:
	 * flagging rows while a cursor over 'P' rows is open would shift that cursor's next window
	 * (rows with photos fill a window after a few rows), skipping or failing on rows.
	 */
	private int upload(String method, String table, boolean update) {
		DBAdapter db = new DBAdapter(mContext);
		try {
			db.open();
			List<String> ids = new ArrayList<String>();
			Cursor cursor = db.getTableDataCursor("select Auto_Id from " + table + " where Status_Flag='P' and CreatedBy=?", Login.CreatedBy);
			try {
				while (cursor.moveToNext())
					ids.add(cursor.getString(0));
			} finally {
				cursor.close();
			}
			for (String id : ids) {
				HashMap<String, String> params = new HashMap<String, String>();
				cursor = db.getTableDataCursor("select * from " + table + " where Auto_Id=?", id);
				try {
					cursor.moveToFirst();
					for (String[] column : FARMER_COLUMNS)
						params.put(column[1], cursor.getString(cursor.getColumnIndexOrThrow(column[0])));
					if (update)
						params.put("strfarmerId", cursor.getString(cursor.getColumnIndexOrThrow("Farmer_id")));
				} finally {
					cursor.close();
				}
				String response = new JSONObject(post(method, params)).getString("Response");
				if (response.equalsIgnoreCase("success"))
					db.execSQL("update " + table + " set Status_Flag='Y' where Auto_Id=?", id);
			}
			return 22;
		} catch (Exception e) {
			return failure(e);
		} finally {
			db.close();
		}
	}

	/** One map per object of a JSON array, every value as a string. */
	private static ArrayList<HashMap<String, String>> readRows(String reply) throws JSONException {
		JSONArray array = new JSONArray(reply);
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			HashMap<String, String> row = new HashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				row.put(key, object.getString(key));
			}
			rows.add(row);
		}
		return rows;
	}

	private static int failure(Exception e) {
		if (e instanceof ReplyStatusException) {
			Error = e.getMessage();
			return 11;
		}
		if (e instanceof IOException)
			return 10;
		Error = e.getMessage();
		return e instanceof JSONException ? 21 : 100;
	}

	/** Posts the parameters as a form to the method and returns the reply's text. */
	private String post(String method, Map<String, String> params) throws IOException, ReplyStatusException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			String value = param.getValue() == null ? "" : param.getValue();
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + method).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(60000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(form.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new ReplyStatusException(read(connection.getErrorStream()));
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				bytes.write(buffer, 0, count);
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}

	/** A reply whose status is not 200; its message is the reply's text. */
	private static class ReplyStatusException extends Exception {
		ReplyStatusException(String text) {
			super(text);
		}
	}
}

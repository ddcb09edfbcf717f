/*
 * Online tests of the new-survey screen and its server calls: the crop list downloaded at login or
 * from the prompt, and the Aadhaar search that fills the farmer and his land rows. They also cover
 * the duplicate check on submit and the upload of pending offline surveys, including rows with
 * large photo columns. call() runs one named CheckConnection request and returns the message code
 * its handler receives. The replies are read from static fields of WebserviceCall.
 */
package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evrolia.aphrtc.database.DBAdapter;
import com.evrolia.aphrtc.server.CheckConnection;
import com.evrolia.aphrtc.server.WebserviceCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

public class OnlineSurveyTest extends OnlineTest {
	static List<String> mangoVarieties() {
		DBAdapter db = new DBAdapter(context());
		db.open();
		List<String> list = db.getSpinnerData("select VARIETYNAME from HORTICULTURE_CROPS where CROPNAME='Mango' order by rowid");
		db.close();
		// Dropping the first entry leaves only the varieties, in rowid order, for comparison.
		return list.subList(1, list.size());
	}

	static String search(Farmers_Survey_New survey, String aadhaar) {
		type(survey, R.id.aadhar_no, aadhaar);
		survey.findViewById(R.id.aadhar_search).performClick();
		idle();
		CharSequence error = ((EditText) survey.findViewById(R.id.aadhar_no)).getError();
		// Returns the Aadhaar field's error, or null when the search passed the local checks.
		return error == null ? null : error.toString();
	}

	@Test
	public void loginDownloadsTheCropListAtStart() {
		startLogin();
		awaitReply();
		assertEquals(List.of("Banganapalli", "Totapuri", "Himayat"), mangoVarieties());
	}

	@Test
	public void aadhaarSearchFillsTheFarmerAndHisLand() {
		Farmers_Survey_New survey = onlineSurveyScreen();
		search(survey, "234567890123");
		awaitReply();
		assertEquals("Ramaiah Kondapalli", text(survey.findViewById(R.id.farmer_name)));
		assertEquals("Venkata Kondapalli", text(survey.findViewById(R.id.father_name)));
		assertEquals("2.25", text(survey.findViewById(R.id.owned_area)));
		ViewGroup table = (ViewGroup) survey.findViewById(R.id.table_data);
		assertEquals(2, table.getChildCount());
		assertEquals("101/2", text(table.getChildAt(0).findViewById(R.id.survey_no_new_row)));
		assertEquals("0.75", text(table.getChildAt(1).findViewById(R.id.crop_extent_row)));
		assertEquals("B", text(table.getChildAt(1).findViewById(R.id.landstatus)));
		// The farmer photo arrives after the reply, so the test polls until its key is present.
		await(() -> survey.CapurePhotos.containsKey("farmer_photo"));

		// An unknown number fills nothing and only toasts.
		search(survey, "456789012345");
		awaitReply();
		assertEquals("No Data Available", toast());
	}

	@Test
	public void theLandRecordsReplaceARowAddedBeforeTheSearch() {
		Farmers_Survey_New survey = onlineSurveyScreen();
		survey.findViewById(R.id.addCropmore).performClick();
		// The empty row added before the search must be replaced by the two land rows, not kept
		// beside them. Setting both land rows then reaches the area check.
		search(survey, "234567890123");
		awaitReply();
		fillSurvey(survey, "234567890123");
		ViewGroup table = (ViewGroup) survey.findViewById(R.id.table_data);
		for (int i = 0; i < 2; i++) {
			select((Spinner) table.getChildAt(i).findViewById(R.id.main_crop_row), "Fruits");
			select((Spinner) table.getChildAt(i).findViewById(R.id.sub_crop_row), "Guava");
		}
		click(survey, "Submit");
		assertEquals("Crop Area Should not Greater Than Operation Holding Area", dialogMessage());
	}

	@Test
	public void aadhaarSearchChecksTheNumberAndTheNetwork() {
		Farmers_Survey_New survey = onlineSurveyScreen();
		// The checks run in order: empty field, then length, then validity. Only then is the
		// network tried.
		assertEquals("Enter Aadhaar No", search(survey, ""));
		assertEquals("Should be 12 digits", search(survey, "23456789012"));
		assertEquals("Invalid Aadhaar No", search(survey, "111111111111"));
		offline();
		search(survey, "234567890123");
		assertEquals("Check Internet Connection", toast());
	}

	@Test
	public void onlineSurveyIsStoredOnceForAnAadhaar() {
		// The first submit registers the number online, so a second survey with the same number is
		// refused.
		Farmers_Survey_New survey = submitOnline(onlineSurveyScreen(), "456123789012");
		fillSurvey(survey, "456123789012");
		click(survey, "Submit");
		awaitReply();
		assertEquals("Aadhaar No Already Registered", toast());
	}

	@Test
	public void pendingSurveysAreUploadedOnline() {
		offline();
		Farmers_Survey_New survey = surveyScreen();
		for (String aadhaar : new String[] { "567123789012", "678123789012" }) {
			fillSurvey(survey, aadhaar);
			click(survey, "Submit");
			pressDialogOk();
			survey = next(survey, Farmers_Survey_New.class);
		}
		assertEquals("Pending Upload To Online     Count :2", text(survey.findViewById(R.id.pendingUploadCountEt)));
		menu(survey, R.id.trainUpload_OffLine_Data);
		// Offline, Upload only toasts and both surveys stay pending.
		assertEquals("Check Internet Connection", toast());

		online();
		menu(survey, R.id.trainUpload_OffLine_Data);
		awaitReply();
		assertEquals("Successfully Uploaded", toast());
		// A successful upload opens a fresh survey screen whose count is 0.
		survey = next(survey, Farmers_Survey_New.class);
		assertEquals("Pending Upload To Online     Count :0", text(survey.findViewById(R.id.pendingUploadCountEt)));
	}

	@Test
	public void pendingSurveysWithPhotosBeyondOneCursorWindowAreAllUploaded() {
		offline();
		Login login = startLogin();
		DBAdapter db = new DBAdapter(login);
		db.open();
		for (int i = 0; i < 12; i++) {
			ContentValues row = downloadedFarmer(null);
			for (String column : new String[] { "Farmer_id", "Mandal_Desc", "Panchayat_Desc", "Village_Desc" })
				row.remove(column);
			row.put("AadharNo", String.valueOf(789123456700L + i));
			// Each photo column holds 100,000 characters (8 × 12,500), so 12 rows with two such
			// columns come to about 2.4 MB. That is more than one 2 MB CursorWindow holds, and the
			// upload must read past the first window.
			row.put("Farmer_Photo", "iVBORw0K".repeat(12500));
			row.put("Crop_Photo", "iVBORw0K".repeat(12500));
			row.put("CreatedBy", USER);
			row.put("Status_Flag", "P");
			db.insertTableDate("Farmer_Details_Master", row);
		}
		db.close();
		online();
		// Logging in again while online reaches a survey screen whose menu can upload the stored
		// rows.
		logIn(login, USER, PASSWORD);
		Farmers_Survey_New survey = next(login, Farmers_Survey_New.class);
		menu(survey, R.id.trainUpload_OffLine_Data);
		awaitReply();
		assertEquals("Successfully Uploaded", toast());
	}

	@Test
	public void thePromptDownloadsTheCropList() {
		offline();
		surveyScreen();
		AlertDialog prompt = null;
		// Several dialogs may be shown, so the prompt is found by its title, and the last match is
		// kept.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && "Crop Details".equals(shadowOf((AlertDialog) dialog).getTitle().toString()))
				prompt = (AlertDialog) dialog;
		assertEquals("Download Crop Details Before Doing Survey", shadowOf(prompt).getMessage().toString());
		online();
		// Pressing the positive button while online downloads the crop list, giving the same mango
		// varieties as at login.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitReply();
		assertEquals("Successfully Updated Crop Details", toast());
		assertEquals(List.of("Banganapalli", "Totapuri", "Himayat"), mangoVarieties());
	}

	static int call(String method) {
		// A one-element array lets the anonymous handler write the code. -1 means no reply yet,
		// and await() polls until the handler sets it.
		int[] code = { -1 };
		new CheckConnection(context(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				code[0] = msg.what;
			}
		}, method).checkNetworkAvailability();
		await(() -> code[0] >= 0);
		return code[0];
	}

	@Test
	public void landRecordsAndTheVersionCheck() {
		Farmers_Survey_New.aadhar_num = "234567890123";
		// The land-details request answers with code 16 and leaves two land rows in weblanddata.
		assertEquals(16, call("PrefetchWebLandDetails"));
		HashMap<String, String> second = WebserviceCall.weblanddata.get(1);
		assertEquals(2, WebserviceCall.weblanddata.size());
		assertEquals("102", second.get("Survey_No"));
		assertEquals("0.75", second.get("Total_Extent"));
		assertEquals("B", second.get("landstatus"));

		// Device details are read first, so the version check has a version name to send.
		HomeData.readDeviceDetails(context());
		assertEquals(15, call("CheckAPHSurveyAppVersion"));
		assertEquals("success", WebserviceCall.serverResponse);
		// Lowering the version name to 0.9 makes the same check answer with the new-version
		// message.
		HomeData.VersionName = "0.9";
		call("CheckAPHSurveyAppVersion");
		assertTrue(WebserviceCall.serverResponse, WebserviceCall.serverResponse.startsWith("A new version 1.0"));
	}
}

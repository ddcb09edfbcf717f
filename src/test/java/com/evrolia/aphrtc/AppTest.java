package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrolia.aphrtc.database.DBAdapter;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the tests share: starting the app from Login, the network, the screens' controls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String USER = "officer", PASSWORD = "officer123";

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs what the main looper has to do, layout passes (the next frames) included. */
	static void idle() {
		idleFor(100);
	}

	/** Lets the main looper's clock run, for posted work and animations. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Login startLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		idle();
		return login;
	}

	/** Types the pair into Login and presses its button. */
	static void logIn(Login login, String user, String password) {
		((EditText) login.findViewById(R.id.userid_et)).setText(user);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.loginbtn).performClick();
		idle();
	}

	/** The next activity that the given one started, the permission prompt left aside. */
	static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()))
			intent = shadowOf(from).getNextStartedActivity();
		return intent;
	}

	/** Starts the activity that the given one started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = started(from);
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The seed officer logged in: the new-survey screen. */
	static Farmers_Survey_New surveyScreen() {
		Login login = startLogin();
		logIn(login, USER, PASSWORD);
		return next(login, Farmers_Survey_New.class);
	}

	static void select(Spinner spinner, String item) {
		Adapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(item + " is not in the list");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the app's own dialog (layout alert_dialog) shown last. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message_textView)).getText().toString();
	}

	static void pressDialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		idle();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The first view below root whose text is the given one, such as a button's word. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(text(root)))
			return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void click(Activity activity, String text) {
		withText(activity.getWindow().getDecorView(), text).performClick();
		idle();
	}

	/** Picks an item of the menu that the activity put in its action bar. */
	static void menu(Activity activity, int itemId) {
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		bar.getMenu().performIdentifierAction(itemId, 0);
		idle();
	}

	static void setGpsEnabled(boolean enabled) {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
	}

	/** A fix as LocationMonitoringService sends it. */
	static void broadcastFix(String latitude, String longitude) {
		Intent fix = new Intent(LocationMonitoringService.ACTION_LOCATION_BROADCAST);
		fix.putExtra("extra_latitude", latitude);
		fix.putExtra("extra_longitude", longitude);
		LocalBroadcastManager.getInstance(context()).sendBroadcast(fix);
		idle();
	}

	/** Taps a photo and answers the camera's request with a small picture. */
	static void takePhoto(Activity activity, int imageId) {
		activity.findViewById(imageId).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, result);
		idle();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Picks the crop of the last row of a screen's crop table, with its extent and survey number. */
	static void fillCropRow(Activity activity, int tableId, String type, String crop, String variety, String extent, String surveyNo) {
		ViewGroup table = activity.findViewById(tableId);
		View row = table.getChildAt(table.getChildCount() - 1);
		select((Spinner) row.findViewById(R.id.main_crop_row), type);
		select((Spinner) row.findViewById(R.id.sub_crop_row), crop);
		if (variety != null)
			select((Spinner) row.findViewById(R.id.sub_crop_var_row), variety);
		((EditText) row.findViewById(R.id.crop_extent_row)).setText(extent);
		((EditText) row.findViewById(R.id.survey_no_new_row)).setText(surveyNo);
	}

	/** Fills in a whole survey that Submit accepts: Kesarapalli, one Banana row of 1.5 on 2 owned. */
	static void fillSurvey(Farmers_Survey_New survey, String aadhaar) {
		fillSurveyButPhotos(survey, aadhaar);
		takePhoto(survey, R.id.ap_farmer_photo);
		takePhoto(survey, R.id.ap_crop_photo);
	}

	static void fillSurveyButPhotos(Farmers_Survey_New survey, String aadhaar) {
		select((Spinner) survey.findViewById(R.id.HmandalSP), "Gannavaram");
		select((Spinner) survey.findViewById(R.id.HpanchayayatSP), "Kesarapalli");
		select((Spinner) survey.findViewById(R.id.HvillageSP), "Kesarapalli");
		select((Spinner) survey.findViewById(R.id.HHabitationSP), "Kesarapalli");
		type(survey, R.id.aadhar_no, aadhaar);
		type(survey, R.id.farmer_name, "Ramaiah Kondapalli");
		type(survey, R.id.father_name, "Venkata Kondapalli");
		select((Spinner) survey.findViewById(R.id.caste), "BC");
		((CheckBox) survey.findViewById(R.id.owned)).setChecked(true);
		type(survey, R.id.owned_area, "2");
		survey.findViewById(R.id.addCropmore).performClick();
		idle();
		fillCropRow(survey, R.id.table_data, "Fruits", "Banana", "Grand Naine", "1.5", "101/2");
		select((Spinner) survey.findViewById(R.id.source_of_irrigation), "Bore Well");
		((RadioButton) survey.findViewById(R.id.electricity_y)).setChecked(true);
		type(survey, R.id.mobile_no, "9876543210");
		type(survey, R.id.bank_name, "Andhra Bank");
		type(survey, R.id.branch_name, "Gannavaram");
		type(survey, R.id.bank_acc, "12345678901");
		type(survey, R.id.ifsc, "ANDB0000123");
		setGpsEnabled(true);
		broadcastFix("16.5412", "80.8023");
		survey.findViewById(R.id.WaterSourceGpsBt).performClick();
		survey.findViewById(R.id.TraclingGpsBt).performClick();
	}

	/** A farmer as the web service lists it: Kesarapalli, 2 owned, a Banana and a Guava row. */
	static ContentValues downloadedFarmer(String farmerId) {
		ContentValues cv = new ContentValues();
		String[][] values = { { "District_id", "01" }, { "Mandal_id", "01" }, { "Panchayat_id", "01" },
				{ "Village_id", "001" }, { "Farmer_Name", "Ramaiah Kondapalli" }, { "Father_Name", "Venkata Kondapalli" },
				{ "Caste", "BC" }, { "OwnedLand", "2.0" }, { "LeasedLand", "0.0" },
				{ "Cropdetails", "Fruits#Banana#1.5#Grand Naine#101/2#M|Fruits#Guava#0.25##102#A" },
				{ "SourceofIrrigation", "Canal" }, { "Electricity", "Y" }, { "AadharNo", "234567890123" },
				{ "Mobileno", "9876543210" }, { "AccountNumber", "12345678901" }, { "IFSCCode", "ANDB0000123" },
				{ "WaterSource_GPS", "16.5412,80.8023" }, { "TrackingField_GPS", "16.5420,80.8031" },
				{ "Bank_Name", "Andhra Bank" }, { "Branch_Name", "Gannavaram" }, { "Habitation_id", "01" },
				{ "Farmer_Photo", "cGhvdG8=" }, { "Crop_Photo", "Y3JvcA==" }, { "Farmer_id", farmerId },
				{ "Mandal_Desc", "Gannavaram" }, { "Panchayat_Desc", "Kesarapalli" }, { "Village_Desc", "Kesarapalli" } };
		for (String[] value : values)
			cv.put(value[0], value[1]);
		return cv;
	}

	/** The "Edit Survey Data" choice of the new-survey screen: Survey_details. */
	static Survey_details detailsScreen(Farmers_Survey_New survey) {
		click(survey, "Edit Survey Data");
		return next(survey, Survey_details.class);
	}

	/** Survey_details, offline, with Kesarapalli chosen and Get pressed. */
	static Survey_details listKesarapalli(Farmers_Survey_New survey) {
		Survey_details details = detailsScreen(survey);
		select((Spinner) details.findViewById(R.id.HmandalSP1), "Gannavaram");
		select((Spinner) details.findViewById(R.id.HpanchayayatSP1), "Kesarapalli");
		select((Spinner) details.findViewById(R.id.HvillageSP1), "Kesarapalli");
		details.findViewById(R.id.getDataBtn).performClick();
		idle();
		return details;
	}

	/** Offline: the officer logs in, finds the downloaded farmer and taps it. */
	static Update_Survey1 updateScreen() {
		Farmers_Survey_New survey = surveyScreen();
		DBAdapter db = new DBAdapter(survey);
		db.open();
		db.insertTableDate("Famer_Details_Download", downloadedFarmer("7"));
		db.close();
		Survey_details details = listKesarapalli(survey);
		ListView list = (ListView) details.findViewById(R.id.FdetailsLV2);
		shadowOf(list).performItemClick(0);
		idle();
		return next(details, Update_Survey1.class);
	}
}

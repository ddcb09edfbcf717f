/*
 * Offline tests of the new-survey screen: its cascading location spinners, its dynamic crop rows,
 * each validation that stops Submit, the pending row Submit stores and the ways off the screen.
 * The validation tests start from a survey filled by fillSurvey, break one field and press Submit.
 * They then check that the error appears and that no Farmer_Details_Master row was stored, and put
 * the field back so the next check again starts from a valid form.
 */
package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrolia.aphrtc.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class NewSurveyTest extends AppTest {
	@Before
	public void setUp() {
		offline();
	}

	/**
	 * A spinner with no adapter yields an empty list, so a cleared spinner compares equal to
	 * List.of().
	 */
	static List<Object> items(View spinner) {
		List<Object> items = new ArrayList<Object>();
		Adapter adapter = ((Spinner) spinner).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}

	@Test
	public void locationListsCascadeAndSelectClearsTheLevelsBelow() {
		Farmers_Survey_New survey = surveyScreen();
		// Each list starts with the "---Select---" placeholder, and the next level fills only once
		// an entry above is chosen.
		assertEquals(List.of("---Select---", "Gannavaram", "Nuzvid"), items(survey.findViewById(R.id.HmandalSP)));
		select((Spinner) survey.findViewById(R.id.HmandalSP), "Gannavaram");
		assertEquals(List.of("---Select---", "Buddhavaram", "Kesarapalli"), items(survey.findViewById(R.id.HpanchayayatSP)));
		select((Spinner) survey.findViewById(R.id.HpanchayayatSP), "Kesarapalli");
		assertEquals(List.of("---Select---", "Chikkavaram", "Kesarapalli"), items(survey.findViewById(R.id.HvillageSP)));
		select((Spinner) survey.findViewById(R.id.HvillageSP), "Kesarapalli");
		assertEquals(List.of("---Select---", "Kesarapalli", "Kesarapalli SC Colony"), items(survey.findViewById(R.id.HHabitationSP)));
		// Going back to the placeholder must empty all three lower spinners, not only the next
		// one.
		select((Spinner) survey.findViewById(R.id.HmandalSP), "---Select---");
		assertEquals(List.of(), items(survey.findViewById(R.id.HpanchayayatSP)));
		assertEquals(List.of(), items(survey.findViewById(R.id.HvillageSP)));
		assertEquals(List.of(), items(survey.findViewById(R.id.HHabitationSP)));
	}

	@Test
	public void cropRowsOfferTypesCropsAndVarietiesAndCanBeDeleted() {
		Farmers_Survey_New survey = surveyScreen();
		survey.findViewById(R.id.addCropmore).performClick();
		// Idling lets the work posted by the add-row click finish before the table is read.
		idle();
		ViewGroup table = (ViewGroup) survey.findViewById(R.id.table_data);
		View row = table.getChildAt(0);
		assertEquals(List.of("---Select---", "Fruits", "Vegetables", "Spices"), items(row.findViewById(R.id.main_crop_row)));
		select((Spinner) row.findViewById(R.id.main_crop_row), "Fruits");
		assertEquals(List.of("---Select---", "Mango", "Banana", "Guava"), items(row.findViewById(R.id.sub_crop_row)));
		select((Spinner) row.findViewById(R.id.sub_crop_row), "Banana");
		// Banana has varieties, so the variety spinner shows. Guava has none, so it is hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.sub_crop_var_row).getVisibility());
		assertEquals(List.of("---Select---", "Grand Naine", "Tella Chakkarakeli"), items(row.findViewById(R.id.sub_crop_var_row)));
		select((Spinner) row.findViewById(R.id.sub_crop_row), "Guava");
		assertEquals(View.GONE, row.findViewById(R.id.sub_crop_var_row).getVisibility());

		row.findViewById(R.id.check_row).performClick();
		// Deleting a row asks for confirmation, and the row leaves the table only after the
		// positive button is pressed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, table.getChildCount());
	}

	static int stored(Activity activity) {
		DBAdapter db = new DBAdapter(activity);
		db.open();
		// Counts every stored survey. The validation tests expect 0 after each refused Submit.
		int rows = db.getRowCount("select * from Farmer_Details_Master");
		db.close();
		return rows;
	}

	static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		// Returns null when the field has no error set.
		return error == null ? null : error.toString();
	}

	/** Submit stops at the field, which gets the error, and stores nothing. */
	static void refused(Activity activity, int id, String value, String error) {
		// The old text is saved and typed back at the end, so the following check starts from the
		// valid filled survey.
		String before = text(activity.findViewById(id));
		type(activity, id, value);
		click(activity, "Submit");
		assertEquals(error, error(activity, id));
		assertEquals(0, stored(activity));
		type(activity, id, before);
	}

	@Test
	public void locationAndFarmerChecksStopTheSubmit() {
		Farmers_Survey_New survey = surveyScreen();
		fillSurvey(survey, "234567890123");
		Spinner habitation = (Spinner) survey.findViewById(R.id.HHabitationSP);
		select(habitation, "---Select---");
		click(survey, "Submit");
		// A Spinner shows no error text, so a refused spinner is detected by its focus.
		assertTrue(habitation.isFocused());
		assertEquals(0, stored(survey));
		select(habitation, "Kesarapalli");

		// The Aadhaar checks fire in turn: a number of the right length that fails validation, an
		// empty field, then 11 digits instead of 12.
		refused(survey, R.id.aadhar_no, "111111111111", "Invalid Aadhaar No");
		refused(survey, R.id.aadhar_no, "", "Enter Aadhaar No");
		refused(survey, R.id.aadhar_no, "23456789012", "Should be 12 digits");
		refused(survey, R.id.farmer_name, "", "Farmer Name");
		refused(survey, R.id.father_name, "", "Father Name");
		Spinner caste = (Spinner) survey.findViewById(R.id.caste);
		select(caste, "---Select---");
		click(survey, "Submit");
		assertTrue(caste.isFocused());
		assertEquals(0, stored(survey));
	}

	@Test
	public void holdingAndCropChecksStopTheSubmit() {
		Farmers_Survey_New survey = surveyScreen();
		fillSurvey(survey, "234567890123");
		((CheckBox) survey.findViewById(R.id.owned)).setChecked(false);
		// With no holding box ticked, Submit shows a dialog instead of a field error.
		click(survey, "Submit");
		assertEquals("Please Select Operation Holding", dialogMessage());
		pressDialogOk();
		((CheckBox) survey.findViewById(R.id.owned)).setChecked(true);
		refused(survey, R.id.owned_area, "", "Area(Ha)");

		// an empty crop row stops the submit until it is deleted
		survey.findViewById(R.id.addCropmore).performClick();
		idle();
		ViewGroup table = (ViewGroup) survey.findViewById(R.id.table_data);
		// The new row is the second child, after the row the filled survey already has.
		View extra = table.getChildAt(1);
		// Owned area is set to 1 so the area check below has known numbers.
		type(survey, R.id.owned_area, "1");
		click(survey, "Submit");
		assertTrue(extra.findViewById(R.id.main_crop_row).isFocused());
		extra.findViewById(R.id.check_row).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		// 1.5 of crops on 1 owned is too much; with 0.5 leased it is just enough
		click(survey, "Submit");
		assertEquals("Crop Area Should not Greater Than Operation Holding Area", dialogMessage());
		pressDialogOk();
		assertEquals(0, stored(survey));
		((CheckBox) survey.findViewById(R.id.leased)).setChecked(true);
		// 1 owned plus 0.5 leased is 1.5, equal to the 1.5 of crops, so only a crop area greater
		// than the holding is refused.
		type(survey, R.id.leased_area, ".5");
		click(survey, "Submit");
		assertEquals("Successfully Submitted", dialogMessage());
		assertEquals(1, stored(survey));
	}

	@Test
	public void irrigationMobileAndGpsChecksStopTheSubmit() {
		Farmers_Survey_New survey = surveyScreen();
		fillSurvey(survey, "234567890123");
		select((Spinner) survey.findViewById(R.id.source_of_irrigation), "Others");
		// Choosing Others reveals a text field that must then be filled.
		assertEquals(View.VISIBLE, survey.findViewById(R.id.other_source_irrigation).getVisibility());
		refused(survey, R.id.other_source_irrigation, "", "Source Of Irrigation");
		select((Spinner) survey.findViewById(R.id.source_of_irrigation), "Canal");

		refused(survey, R.id.mobile_no, "", "Enter Mobile No");
		refused(survey, R.id.mobile_no, "987654321", "Should be 10 digits");
		// Ten digits starting with 6 pass the length check but get the start-digit toast.
		type(survey, R.id.mobile_no, "6876543210");
		click(survey, "Submit");
		assertEquals("Mobile No Should Start With 7 or 8 or 9", toast());
		assertEquals(0, stored(survey));
		type(survey, R.id.mobile_no, "7876543210");

		((TextView) survey.findViewById(R.id.waterSourceGpsTvLa)).setText("");
		click(survey, "Submit");
		assertEquals("Get Water Source GPS", dialogMessage());
		pressDialogOk();
		// Pressing the button fills the water-source label again, so Submit moves on to the
		// tracking check.
		survey.findViewById(R.id.WaterSourceGpsBt).performClick();
		((TextView) survey.findViewById(R.id.TraclingGpsTVLa)).setText("");
		click(survey, "Submit");
		assertEquals("Get Tracking of Field GPS", dialogMessage());
		assertEquals(0, stored(survey));
	}

	@Test
	public void offlineSurveyIsStoredAsPendingAndCounted() {
		Farmers_Survey_New survey = surveyScreen();
		fillSurvey(survey, "234567890123");
		click(survey, "Submit");
		assertEquals("Successfully Submitted", dialogMessage());

		DBAdapter db = new DBAdapter(survey);
		db.open();
		Cursor row = db.getTableDataCursor("select AadharNo, Status_Flag, CreatedBy, Cropdetails, WaterSource_GPS from Farmer_Details_Master");
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("234567890123", row.getString(0));
		assertEquals("P", row.getString(1));
		assertEquals(USER, row.getString(2));
		// Each crop row is stored as one #-separated string: type, crop, area 1.5, variety and
		// survey number, followed by a last field.
		assertEquals("Fruits#Banana#1.5#Grand Naine#101/2#M", row.getString(3));
		// The water-source point is stored as latitude and longitude joined by a comma.
		assertEquals("16.5412,80.8023", row.getString(4));
		row.close();
		db.close();

		// OK opens a fresh, empty survey screen, finishes the old one and shows one pending
		// upload.
		pressDialogOk();
		Farmers_Survey_New empty = next(survey, Farmers_Survey_New.class);
		assertTrue(survey.isFinishing());
		assertEquals("", text(empty.findViewById(R.id.aadhar_no)));
		assertEquals("Pending Upload To Online     Count :1", text(empty.findViewById(R.id.pendingUploadCountEt)));
	}

	@Test
	public void logoutBackAndEditSurveyDataLeaveTheScreen() {
		Farmers_Survey_New survey = surveyScreen();
		menu(survey, R.id.logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Logout", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent login = started(survey);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// The intent must carry FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());

		survey.onBackPressed();
		next(survey, Login.class);
		assertTrue(survey.isFinishing());

		Farmers_Survey_New other = surveyScreen();
		// Opening the details screen from the survey finishes the survey too.
		detailsScreen(other);
		assertTrue(other.isFinishing());
	}
}

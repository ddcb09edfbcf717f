/*
 * Offline tests of the login screen against the local database: the seeded officer's district, the
 * refusal of empty or wrong credentials, and the one-time copy of farmers from the old database
 * file into the new one. Login keeps the officer's name and district in static fields, which the
 * survey screen then reads.
 */
package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;

import com.evrolia.aphrtc.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;

public class LoginTest extends AppTest {
	@Before
	public void setUp() {
		offline();
	}

	@Test
	public void seedOfficerOpensTheSurveyWithTheDistrict() {
		// Reaching the survey as USER sets the static district and creator, and the district
		// spinner shows the same Krishna.
		Farmers_Survey_New survey = surveyScreen();
		assertEquals("Krishna", Login.district_name);
		assertEquals(USER, Login.CreatedBy);
		assertEquals("Krishna", text(survey.findViewById(R.id.HdistrictSP)));

		DBAdapter db = new DBAdapter(context());
		db.open();
		// A second login and district row show that the district comes from the tables: logging in
		// as guntur must select id 2, Guntur.
		db.execSQL("insert into LOGIN_MASTER (USERNAME, PASSWORD) values ('guntur', 'guntur123')");
		db.execSQL("insert into DISTRICT_MASTER values (2, 'Guntur')");
		db.close();
		logIn(startLogin(), "guntur", "guntur123");
		assertEquals("Guntur", Login.district_name);
		assertEquals("2", Login.district_id);
	}

	@Test
	public void emptyFieldsAndAWrongPairAreRefused() {
		Login login = startLogin();
		// Each call breaks one input. Empty fields get an error on their EditText, while a wrong
		// pair only toasts and opens nothing.
		logIn(login, "", "x");
		assertEquals("Enter UserName", ((EditText) login.findViewById(R.id.userid_et)).getError().toString());
		logIn(login, USER, "");
		assertEquals("Enter Password", ((EditText) login.findViewById(R.id.password_et)).getError().toString());
		logIn(login, USER, "wrong");
		assertEquals("Wrong Username/Password", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void legacyFarmersAreCopiedOnceIntoTheNewDatabase() throws Exception {
		// Pointing DATABASE_NAME at the old file lets DBAdapter create that file and put one
		// farmer in it before Login runs.
		DBAdapter.DATABASE_NAME = "APHRTC.db";
		DBAdapter legacy = new DBAdapter(context());
		legacy.createDataBase();
		legacy.open();
		ContentValues farmer = new ContentValues();
		farmer.put("District_id", "01");
		farmer.put("Farmer_Name", "Ramaiah Kondapalli");
		farmer.put("Mobileno", "9876543210");
		farmer.put("Crop_Photo", "Y3JvcA==");
		legacy.insertTableDate("Farmer_Details_Master", farmer);
		legacy.close();

		// Starting Login twice checks that the copy happens once: the farmer still appears in
		// exactly one row, and the name is switched to the new file.
		startLogin();
		startLogin();
		assertEquals("APHRTC_NEW.db", DBAdapter.DATABASE_NAME);
		DBAdapter db = new DBAdapter(context());
		db.open();
		Cursor row = db.getTableDataCursor("select District_id, Farmer_Name, Mobileno, Crop_Photo from Farmer_Details_Master");
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("01", row.getString(0));
		assertEquals("Ramaiah Kondapalli", row.getString(1));
		assertEquals("9876543210", row.getString(2));
		assertEquals("Y3JvcA==", row.getString(3));
		row.close();
		// Both tables must exist in the new file after the copy.
		assertEquals(2, db.getRowCount("select name from sqlite_master where name in ('Farmer_Details_Master_Update', 'Famer_Details_Download')"));
		db.close();
	}
}

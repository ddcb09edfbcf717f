package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.evrolia.aphrtc.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;

public class NewSurveyTest extends AppTest {
	@Before
	public void setUp() {
		offline();
	}

	@Test
	public void offlineSurveyIsStoredAsPendingAndCounted() {
		Farmers_Survey_New survey = surveyScreen();
		fillSurvey(survey, "234567890123");
		click(survey, "Submit");
		assertEquals("Successfully Submitted", dialogMessage());

		DBAdapter db = new DBAdapter(survey);
		db.open();
		Cursor row = db.getTableDataCursor("select AadharNo, Status_Flag, CreatedBy, Cropdetails from Farmer_Details_Master");
		row.moveToFirst();
		assertEquals("234567890123", row.getString(0));
		assertEquals("P", row.getString(1));
		assertEquals(USER, row.getString(2));
		assertEquals("Fruits#Banana#1.5#Grand Naine#101/2#M", row.getString(3));
		row.close();
		db.close();
	}
}

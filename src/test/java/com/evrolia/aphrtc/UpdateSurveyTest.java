package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.evrolia.aphrtc.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;

public class UpdateSurveyTest extends AppTest {
	@Before
	public void setUp() {
		offline();
	}

	@Test
	public void theChosenRecordIsShown() {
		Update_Survey1 update = updateScreen();
		assertEquals("Ramaiah Kondapalli", text(update.findViewById(R.id.farmer_name2)));
		assertEquals("9876543210", text(update.findViewById(R.id.mobile_no2)));
		assertTrue(((RadioButton) update.findViewById(R.id.electricity_y2)).isChecked());
		assertEquals("La-16.5420", text(update.findViewById(R.id.TraclingGpsTVLa2)));
		assertEquals("Canal", ((Spinner) update.findViewById(R.id.source_of_irrigation2)).getSelectedItem());
		assertEquals("BC", ((Spinner) update.findViewById(R.id.caste2)).getSelectedItem());
		assertTrue(((CheckBox) update.findViewById(R.id.owned2)).isChecked());
		assertEquals("Kesarapalli", ((Spinner) update.findViewById(R.id.HvillageSP2)).getSelectedItem());
		ViewGroup table = (ViewGroup) update.findViewById(R.id.table_data2);
		assertEquals(2, table.getChildCount());
		ViewGroup banana = (ViewGroup) table.getChildAt(0);
		assertEquals("Banana", ((Spinner) banana.findViewById(R.id.sub_crop_row)).getSelectedItem());
		assertEquals("Grand Naine", ((Spinner) banana.findViewById(R.id.sub_crop_var_row)).getSelectedItem());
		assertEquals("1.5", text(banana.findViewById(R.id.crop_extent_row)));
		assertEquals("A", text(table.getChildAt(1).findViewById(R.id.landstatus)));
	}

	@Test
	public void offlineCorrectionIsStoredAsPendingAndCounted() {
		Update_Survey1 update = updateScreen();
		type(update, R.id.owned_area2, "1");
		click(update, "Submit");
		assertEquals("Crop Area Should not Greater Than Operation Holding Area", dialogMessage());
		pressDialogOk();
		type(update, R.id.owned_area2, "2.0");
		type(update, R.id.mobile_no2, "8765432109");
		click(update, "Submit");
		assertEquals("Successfully Submitted", dialogMessage());

		DBAdapter db = new DBAdapter(update);
		db.open();
		Cursor row = db.getTableDataCursor("select Farmer_id, Status_Flag, Mobileno, Habitation_id, Cropdetails, SurveyDetails, Farmer_Photo from Farmer_Details_Master_Update");
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("7", row.getString(0));
		assertEquals("P", row.getString(1));
		assertEquals("8765432109", row.getString(2));
		assertEquals("01", row.getString(3));
		assertEquals("Fruits#Banana#1.5#Grand Naine#101/2#M|Fruits#Guava#0.25##102#A", row.getString(4));
		assertEquals("101/2,102", row.getString(5));
		assertEquals("cGhvdG8=", row.getString(6));
		row.close();
		db.close();

		pressDialogOk();
		Survey_details details = next(update, Survey_details.class);
		assertEquals("Pending Upload To Online     Count :1", text(details.findViewById(R.id.pendingUploadCountEt1)));
	}

	@Test
	public void homeAndBackReturnToTheList() {
		Update_Survey1 update = updateScreen();
		shadowOf(update).clickMenuItem(android.R.id.home);
		next(update, Survey_details.class);
		update.onBackPressed();
		next(update, Survey_details.class);
		assertTrue(update.isFinishing());
	}
}

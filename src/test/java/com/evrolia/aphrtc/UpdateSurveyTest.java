package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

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
}

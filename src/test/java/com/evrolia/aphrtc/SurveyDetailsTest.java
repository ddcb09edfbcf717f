package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.evrolia.aphrtc.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SurveyDetailsTest extends AppTest {
	@Before
	public void setUp() {
		offline();
	}

	@Test
	public void locationListsCascade() {
		Survey_details details = detailsScreen(surveyScreen());
		assertEquals("Krishna", text(details.findViewById(R.id.HdistrictSP1)));
		assertEquals(List.of("---Select---", "Gannavaram", "Nuzvid"), NewSurveyTest.items(details.findViewById(R.id.HmandalSP1)));
		select((Spinner) details.findViewById(R.id.HmandalSP1), "Nuzvid");
		assertEquals(List.of("---Select---", "Annavaram", "Pothireddipalli"), NewSurveyTest.items(details.findViewById(R.id.HpanchayayatSP1)));
		select((Spinner) details.findViewById(R.id.HpanchayayatSP1), "Pothireddipalli");
		assertEquals(List.of("---Select---", "Batchalapalli", "Pothireddipalli"), NewSurveyTest.items(details.findViewById(R.id.HvillageSP1)));
		select((Spinner) details.findViewById(R.id.HvillageSP1), "Batchalapalli");
		assertEquals("012", Survey_details.HVillage_id1);
		select((Spinner) details.findViewById(R.id.HmandalSP1), "---Select---");
		assertEquals(List.of(), NewSurveyTest.items(details.findViewById(R.id.HpanchayayatSP1)));
		assertEquals(List.of(), NewSurveyTest.items(details.findViewById(R.id.HvillageSP1)));
	}

	@Test
	public void offlineGetListsTheDownloadedFarmersAndATapOpensOne() {
		Farmers_Survey_New survey = surveyScreen();
		Survey_details details = listKesarapalli(survey);
		assertEquals("No Data", toast());

		DBAdapter db = new DBAdapter(survey);
		db.open();
		db.insertTableDate("Famer_Details_Download", downloadedFarmer("7"));
		android.content.ContentValues second = downloadedFarmer("8");
		second.put("Farmer_Name", "Lakshmi Devarapalli");
		second.put("AadharNo", "345678901234");
		db.insertTableDate("Famer_Details_Download", second);
		db.close();
		details.findViewById(R.id.getDataBtn).performClick();
		idle();
		ListView list = (ListView) details.findViewById(R.id.FdetailsLV2);
		assertEquals(View.VISIBLE, details.findViewById(R.id.FdetailLL).getVisibility());
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", text(row.findViewById(R.id.rsno)));
		assertEquals("Lakshmi Devarapalli", text(row.findViewById(R.id.farmernamel)));
		assertEquals("Venkata Kondapalli", text(row.findViewById(R.id.fathernamel)));
		assertEquals("345678901234", text(row.findViewById(R.id.aadharnol)));
		assertEquals("9876543210", text(row.findViewById(R.id.mobilenol)));

		shadowOf(list).performItemClick(1);
		idle();
		Update_Survey1 update = next(details, Update_Survey1.class);
		assertEquals("Lakshmi Devarapalli", text(update.findViewById(R.id.farmer_name2)));
	}

	@Test
	public void getWantsTheThreeChoicesOffline() {
		Survey_details details = detailsScreen(surveyScreen());
		select((Spinner) details.findViewById(R.id.HmandalSP1), "Gannavaram");
		details.findViewById(R.id.getDataBtn).performClick();
		idle();
		assertTrue(details.findViewById(R.id.HpanchayayatSP1).isFocused());
		assertFalse(ShadowToast.showedToast("No Data"));
	}

	@Test
	public void menuUploadsDownloadsAndGoesHome() {
		Survey_details details = detailsScreen(surveyScreen());
		assertEquals("Pending Upload To Online     Count :0", text(details.findViewById(R.id.pendingUploadCountEt1)));
		menu(details, R.id.trainUpload_OffLine_Data1);
		assertEquals("No Data To Upload", toast());
		menu(details, R.id.traindownload_OffLine_Data1);
		assertEquals("Check Internet Connection", toast());
		menu(details, android.R.id.home);
		next(details, Farmers_Survey_New.class);
		assertTrue(details.isFinishing());
	}
}

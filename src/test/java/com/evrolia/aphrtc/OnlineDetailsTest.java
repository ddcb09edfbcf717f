/*
 * Online tests of the survey-details screen: listing a village's farmers from the server,
 * downloading that list into the local database, uploading pending corrections and submitting a
 * correction online. Each test first submits a survey online with its own Aadhaar number and lists
 * Kesarapalli, so that farmer is on the list. WebserviceCall.data holds the rows of the last Get,
 * and position() finds a farmer in it by Aadhaar number.
 */
package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.evrolia.aphrtc.database.DBAdapter;
import com.evrolia.aphrtc.server.WebserviceCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class OnlineDetailsTest extends OnlineTest {
	/** The farmer's row of the list that Get showed last. */
	static int position(String aadhaar) {
		for (int i = 0; i < WebserviceCall.data.size(); i++)
			if (aadhaar.equals(WebserviceCall.data.get(i).get("AdharNo")))
				return i;
		// A missing farmer fails the test with his number, instead of returning an index.
		throw new AssertionError(aadhaar + " is not listed");
	}

	/** A survey submitted online, then Kesarapalli's farmers got online. */
	static Survey_details listed(String aadhaar) {
		Survey_details details = listKesarapalli(submitOnline(onlineSurveyScreen(), aadhaar));
		// Waits for the Get's reply, so the list is filled before the caller reads it.
		awaitReply();
		return details;
	}

	/** Taps the farmer on the list: his update screen. */
	static Update_Survey1 open(Survey_details details, String aadhaar) {
		// The index from position() is used as the list position, so this works only while the
		// list's rows follow the order of WebserviceCall.data.
		shadowOf((ListView) details.findViewById(R.id.FdetailsLV2)).performItemClick(position(aadhaar));
		idle();
		return next(details, Update_Survey1.class);
	}

	static String count(Survey_details details) {
		return text(details.findViewById(R.id.pendingUploadCountEt1));
	}

	@Test
	public void getListsTheVillagesFarmers() {
		Survey_details details = listed("712345678901");
		ListView list = (ListView) details.findViewById(R.id.FdetailsLV2);
		// The submitted farmer is the last row. Serial numbers start at 1, so that row reads last
		// + 1.
		int last = list.getAdapter().getCount() - 1;
		assertEquals("1", text(list.getAdapter().getView(0, null, list).findViewById(R.id.rsno)));
		View row = list.getAdapter().getView(last, null, list);
		assertEquals(String.valueOf(last + 1), text(row.findViewById(R.id.rsno)));
		assertEquals("Ramaiah Kondapalli", text(row.findViewById(R.id.farmernamel)));
		assertEquals("Venkata Kondapalli", text(row.findViewById(R.id.fathernamel)));
		assertEquals("712345678901", text(row.findViewById(R.id.aadharnol)));
		assertEquals("9876543210", text(row.findViewById(R.id.mobilenol)));

		// Chikkavaram has no farmers, so Get only toasts "No Data".
		select((Spinner) details.findViewById(R.id.HvillageSP1), "Chikkavaram");
		details.findViewById(R.id.getDataBtn).performClick();
		awaitReply();
		assertEquals("No Data", toast());
	}

	static int downloaded(String aadhaar) {
		DBAdapter db = new DBAdapter(context());
		db.open();
		Cursor rows = db.getTableDataCursor("select * from Famer_Details_Download where AadharNo=?", aadhaar);
		int count = rows.getCount();
		rows.close();
		db.close();
		return count;
	}

	@Test
	public void downloadStoresTheFetchedListOnce() {
		Survey_details details = listed("723456789012");
		menu(details, R.id.traindownload_OffLine_Data1);
		// Downloading twice must still leave exactly one row for the farmer.
		menu(details, R.id.traindownload_OffLine_Data1);
		assertEquals(1, downloaded("723456789012"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "APHRTC_NEW.db").exists());
		// Idling 2000 ms lets the toast appear, and trim() drops the whitespace around its text.
		idleFor(2000);
		assertEquals("Successfully Downloaded", toast().trim());

		// With BranchName missing from the first row the download fails, and its progress dialog
		// must no longer be showing.
		WebserviceCall.data.get(0).remove("BranchName");
		menu(details, R.id.traindownload_OffLine_Data1);
		assertEquals("Please Try Agian", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		select((Spinner) details.findViewById(R.id.HvillageSP1), "Chikkavaram");
		// A village with no farmers gives nothing to download.
		menu(details, R.id.traindownload_OffLine_Data1);
		assertEquals("No Data/Download Data", toast());
	}

	@Test
	public void pendingCorrectionsAreUploadedOnline() {
		Survey_details details = listed("734567890123");
		menu(details, R.id.trainUpload_OffLine_Data1);
		// The online survey left nothing pending, so Upload has nothing to send.
		assertEquals("No Data To Upload", toast());

		// A correction made offline is stored as pending, giving a count of 1, which the online
		// upload brings back to 0.
		offline();
		Update_Survey1 update = open(details, "734567890123");
		type(update, R.id.mobile_no2, "9000000001");
		click(update, "Submit");
		pressDialogOk();
		details = next(update, Survey_details.class);
		assertEquals("Pending Upload To Online     Count :1", count(details));

		online();
		menu(details, R.id.trainUpload_OffLine_Data1);
		awaitReply();
		assertEquals("Pending Upload To Online     Count :0", count(details));
	}

	@Test
	public void correctionIsSubmittedOnline() {
		Survey_details details = listed("745678901234");
		Update_Survey1 update = open(details, "745678901234");
		type(update, R.id.farmer_name2, "Ramaiah Kondapalli Jr");
		type(update, R.id.mobile_no2, "8000000002");
		click(update, "Submit");
		awaitReply();
		assertEquals("Successfully Submitted", dialogMessage());
		pressDialogOk();

		details = next(update, Survey_details.class);
		// The new details screen is set to Kesarapalli again, and Get must now return the
		// corrected name and mobile number.
		select((Spinner) details.findViewById(R.id.HmandalSP1), "Gannavaram");
		select((Spinner) details.findViewById(R.id.HpanchayayatSP1), "Kesarapalli");
		select((Spinner) details.findViewById(R.id.HvillageSP1), "Kesarapalli");
		details.findViewById(R.id.getDataBtn).performClick();
		awaitReply();
		assertEquals("Ramaiah Kondapalli Jr", WebserviceCall.data.get(position("745678901234")).get("FarmerName"));
		assertEquals("8000000002", WebserviceCall.data.get(position("745678901234")).get("Mobileno"));
	}
}

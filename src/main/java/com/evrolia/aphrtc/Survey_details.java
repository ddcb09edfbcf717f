/*
 * Lets the user pick a mandal, panchayat and village inside the logged-in district, then lists
 * farmer survey records for that area. The records come from a web service when a connection is
 * reported, or else from the local Famer_Details_Download table. Each spinner listener turns the
 * chosen name into an id from the local master tables and refills the next spinner. The ids sit in
 * public static fields that the list queries read. Network calls go through Loaddata, whose
 * Handler reacts to numeric message codes, and the menu either uploads pending local edits or
 * copies the loaded WebserviceCall.data rows into the local download table.
 */
package com.evrolia.aphrtc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.aphrtc.adapter.ReportAdapter;
import com.evrolia.aphrtc.database.DBAdapter;
import com.evrolia.aphrtc.server.CheckConnection;
import com.evrolia.aphrtc.server.WebserviceCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Survey_details extends ActionBarActivity {

	TextView HdistrictSp;
	Spinner HmandalSp, HpanchayatSp, HvillageSp;
	/**
	 * Static, so the last chosen ids outlive this screen. District_id1 is padded to two characters
	 * and HVillage_id1 to three, because the local queries compare the ids as quoted strings.
	 */
	public static String District_id1 = "", HMandal_id1 = "", HPanchayat_id1 = "",
			HVillage_id1 = "";
	Button getSurveyDetails;

	ActionBar ab;
	ProgressDialog progressDialog;
	Handler mHandler;
	DBAdapter db;
	Context context;

	ListView lv;

	ReportAdapter adapter;
	TextView pendingCountEt;
	/**
	 * Kept as the string returned by the count query, and parsed with Integer.parseInt by the
	 * upload menu item. The starting value "0" is overwritten by refreshPendingCount in onCreate.
	 */
	String pendingCount = "0";
	CheckConnection conn_obj;

	/**
	 * Each call builds a new progress dialog and Handler, then lets CheckConnection run the web
	 * method named by Methodname. Results come back only as message codes on this Handler.
	 */
	private void Loaddata(String Methodname) {

		progressDialog = new ProgressDialog(this);

		mHandler = new Handler() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// Dismissed before any code is checked, so every reply clears the non-cancelable
				// dialog, including codes that no branch below handles.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Code 22 rereads the pending-upload count from the local table.
				if (msg.what == 22) {
					refreshPendingCount();
				}
				if (msg.what == 234) {

					Toast t = Toast.makeText(Survey_details.this, "No Data",
							Toast.LENGTH_SHORT);
					View view = t.getView();
					t.setGravity(Gravity.BOTTOM, 0, 0);
					view.setBackgroundResource(R.color.red);
					t.show();

				}

				if (msg.what == 15) {
				}
				// Code 23 binds WebserviceCall.data to the list and reveals the result panel even
				// when the list is empty. In that case the "No Data" toast is shown first.
				if (msg.what == 23) {
					if (WebserviceCall.data.size() == 0) {

						Toast t = Toast.makeText(Survey_details.this, "No Data",
								Toast.LENGTH_SHORT);
						View view = t.getView();
						t.setGravity(Gravity.CENTER, 0, 0);
						view.setBackgroundResource(R.color.red);
						t.show();
					}
					((LinearLayout) findViewById(R.id.FdetailLL))
							.setVisibility(View.VISIBLE);
					adapter = new ReportAdapter(Survey_details.this,
							WebserviceCall.data);
					lv.setAdapter(adapter);
				}
				if (msg.what == 1) {
					System.out.println("********No New Data************");
					Toast t = Toast.makeText(Survey_details.this,
							"Please Try Agian", Toast.LENGTH_SHORT);
					View view = t.getView();
					t.setGravity(Gravity.BOTTOM, 0, 0);
					view.setBackgroundResource(R.color.red);
					t.show();
				}
				if (msg.what == 100) {
					System.out.println("********Error Occered************");
					Toast.makeText(Survey_details.this,
							WebserviceCall.Error, Toast.LENGTH_LONG)
							.show();
				}
				// Codes 11, 98 and 21 show the same WebserviceCall.Error text as code 100; only
				// the log line differs.
				if (msg.what == 11 || (msg.what == 98) || msg.what == 21) {
					System.out
							.println("********Soap Fault or xml problem**********");
					Toast.makeText(Survey_details.this,
							WebserviceCall.Error, Toast.LENGTH_LONG)
							.show();
				}

				if (msg.what == 10) {
					System.out
							.println("********No Internet Connection************");
					Toast.makeText(Survey_details.this, "Timeout",
							Toast.LENGTH_LONG).show();
				}
			}
		};
		// Not cancelable, so the screen stays blocked until the Handler receives some message.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait.......");
		progressDialog.show();

		// context is set in onCreate, so Loaddata must not run before onCreate.
		conn_obj = new CheckConnection(context, mHandler, Methodname);
		conn_obj.checkNetworkAvailability();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_details);
		ab = getSupportActionBar();
		// intializing Context
		context = this;
		db = new DBAdapter(this);

		// Setting Actionbar Gradient
		ab.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.action_bar_gradient_shape));
		ab.setHomeButtonEnabled(true);

		HmandalSp = (Spinner) findViewById(R.id.HmandalSP1);
		HpanchayatSp = (Spinner) findViewById(R.id.HpanchayayatSP1);
		getSurveyDetails = (Button) findViewById(R.id.getDataBtn);
		HvillageSp = (Spinner) findViewById(R.id.HvillageSP1);
		HdistrictSp = (TextView) findViewById(R.id.HdistrictSP1);
		lv = (ListView) findViewById(R.id.FdetailsLV2);

		pendingCountEt = (TextView) findViewById(R.id.pendingUploadCountEt1);

		// check length of district code
		District_id1 = Login.district_id;

		// Only one zero is prepended: "5" becomes "05", and an id that already has two digits is
		// left as is.
		if (District_id1.length() == 1) {
			District_id1 = "0" + District_id1;
			System.out.println("----" + District_id1);
		}
		HdistrictSp.setText(Login.district_name);

		db.open();
		List<String> mandallist = new ArrayList<String>();
		mandallist = db
				.getSpinnerData("select MANDAL_NAME from MANDAL_MASTER  where DISTRICT_ID='"
						+ District_id1 + "' order by MANDAL_NAME");

		db.close();

		// The listeners treat an item whose text is "---Select---" as no choice, and the button
		// treats position 0 as unselected.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mandallist);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		HmandalSp.setAdapter(dataAdapter);

		// Refreshing the Pending Count
		refreshPendingCount();

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.text_translate);
		pendingCountEt.startAnimation(animation);

		HmandalSp
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Clears the shown list and the shared result list on every mandal change,
						// so stale rows from another area can't be opened. Until the button
						// fetches again, the download menu then finds no data.
						lv.setAdapter(null);
						WebserviceCall.data = null;
						// arg1 is the selected item view built from simple_spinner_item, which is
						// a TextView, so the cast reads its label.
						if (!((TextView) arg1).getText().toString()
								.equalsIgnoreCase("---Select---")) {
							HvillageSp.setAdapter(null);

							// Getting the Mandal Id For the Corresponding
							// District
							db.open();
							// Resolves the chosen name to its id within the current district. The
							// panchayat and village queries depend on this value.
							HMandal_id1 = db.getSingleValue("select MANDAL_ID from MANDAL_MASTER  where DISTRICT_ID='"
									+ District_id1
									+ "' and MANDAL_NAME='"
									+ HmandalSp.getSelectedItem().toString()
									+ "'");
							db.close();

							// Updating the Panchayat List based on Mandal Id
							db.open();
							List<String> paanchayatList = new ArrayList<String>();
							paanchayatList = db
									.getSpinnerData("select PANCHAYAT_NAME from PANCHAYAT_MASTER  where DISTRICT_ID='"
											+ District_id1
											+ "' and MANDAL_ID='"
											+ HMandal_id1
											+ "'   order by PANCHAYAT_NAME");

							db.close();
							// Setting adapter with data
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
									Survey_details.this,
									android.R.layout.simple_spinner_item,
									paanchayatList);

							dataAdapter
									.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
							HpanchayatSp.setAdapter(dataAdapter);

						} else {
							// On the placeholder, both lower spinners are emptied so no panchayat
							// or village from the old mandal stays selectable.
							HpanchayatSp.setAdapter(null);
							HvillageSp.setAdapter(null);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// Listner to load Village name on selection of Panchayat
		HpanchayatSp
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						lv.setAdapter(null);
						WebserviceCall.data = null;
						if (!((TextView) arg1).getText().toString()
								.equalsIgnoreCase("---Select---")) {

							// Getting Panchayat Id Based On Panchayat
							// Name
							db.open();
							// The panchayat id is looked up by district, mandal and name together,
							// so equal panchayat names under different mandals resolve separately.
							HPanchayat_id1 = db
									.getSingleValue("select PANCHAYAT_ID from PANCHAYAT_MASTER  where DISTRICT_ID='"
											+ District_id1
											+ "' and MANDAL_ID='"
											+ HMandal_id1
											+ "' and PANCHAYAT_NAME='"
											+ HpanchayatSp
													.getSelectedItem()
													.toString() + "'");
							db.close();

							// Getting village names based on Panchayat Id
							db.open();
							List<String> villagelist = new ArrayList<String>();
							villagelist = db
									.getSpinnerData("select VILLAGE_NAME from VILLAGE_MASTER  where DISTRICT_ID='"
											+ District_id1
											+ "' and MANDAL_ID='"
											+ HMandal_id1
											+ "' and PANCHAYAT_ID='"
											+ HPanchayat_id1
											+ "'  order by VILLAGE_NAME");
							db.close();

							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
									Survey_details.this,
									android.R.layout.simple_spinner_item,
									villagelist);

							dataAdapter
									.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
							HvillageSp.setAdapter(dataAdapter);

						} else {
							HvillageSp.setAdapter(null);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// Loading Habitation names on selection of Village name
		HvillageSp
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						lv.setAdapter(null);
						WebserviceCall.data = null;
						if (!((TextView) arg1).getText().toString()
								.equalsIgnoreCase("---Select---")) {

							db.open();
							// Getting Villlage Id
							HVillage_id1 = db
									.getSingleValue("select VILLAGE_ID from VILLAGE_MASTER  where DISTRICT_ID='"
											+ District_id1
											+ "' and MANDAL_ID='"
											+ HMandal_id1
											+ "' and PANCHAYAT_ID='"
											+ HPanchayat_id1
											+ "' and VILLAGE_NAME='"
											+ HvillageSp
													.getSelectedItem()
													.toString() + "'");
							// Converting the length of a Villlage id to 3
							if (HVillage_id1.length() == 1) {
								HVillage_id1 = "0" + HVillage_id1;
								System.out.println("----" + HVillage_id1);
							}
							// The two checks run in sequence, so a one-digit id passes through
							// both: "7" becomes "07" and then "007". "42" becomes "042", and three
							// digits stay unchanged.
							if (HVillage_id1.length() == 2) {
								HVillage_id1 = "0" + HVillage_id1;
								System.out.println("----" + HVillage_id1);
							}
							System.out.println("---" + District_id1 + "--"
									+ HMandal_id1 + "--" + HPanchayat_id1
									+ "--" + HVillage_id1);

							// The habitation query uses the padded village id; the offline list
							// query in the button compares against the same padded form.
							List<String> habitationlist = new ArrayList<String>();
							habitationlist = db
									.getSpinnerData("select HABITATION_NAME from HABITATION_MASTER  where DISTRICT_ID='"
											+ District_id1
											+ "' and MANDAL_ID='"
											+ HMandal_id1
											+ "' and PANCHAYAT_ID='"
											+ HPanchayat_id1
											+ "' and VILLAGE_ID='"
											+ HVillage_id1 + "'");

							db.close();

							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
									Survey_details.this,
									android.R.layout.simple_spinner_item,
									habitationlist);

							dataAdapter
									.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Getting Survey Details based on
		// mandal,panchayat,village

		getSurveyDetails.setOnClickListener(new OnClickListener()

		{
			@Override
			public void onClick(View arg0) {
				// The list is cleared before every fetch, so a failed or empty fetch leaves it
				// blank rather than showing the previous area.
				lv.setAdapter(null);

				// Validation
				boolean check = CheckConnection
						.isNetworkAvailable(Survey_details.this);

				// Selection is enforced only offline. Focus goes to the first spinner still at
				// position 0; for example, with a mandal chosen and the panchayat at 0, focus
				// moves to the panchayat spinner and the click ends there.
				if (!check) {
					if (HmandalSp.getSelectedItemPosition() == 0) {
						HmandalSp.requestFocusFromTouch();
						return;
					} else if (HpanchayatSp.getSelectedItemPosition() == 0) {
						HpanchayatSp.requestFocusFromTouch();
						return;
					} else if (HvillageSp.getSelectedItemPosition() == 0) {
						HvillageSp.requestFocusFromTouch();
						return;
					}
				}
				// When online, the result panel is hidden until Handler code 23 shows it again
				// with the server rows.
				if (CheckConnection
						.isNetworkAvailable(Survey_details.this))

				{
					Loaddata("GetAPHSurveyDetails");

					((LinearLayout) findViewById(R.id.FdetailLL))
							.setVisibility(View.GONE);

				} else

				{
					((LinearLayout) findViewById(R.id.FdetailLL))
							.setVisibility(View.GONE);
					// Getting the Datafrom local Data-Base
					db.open();
					// The loop below reads columns by position 0 to 26, so any change to this
					// column list must keep those indices in step.
					Cursor cursor = db
							.getTableDataCursor("Select District_id,Mandal_id,Panchayat_id,Village_id,Farmer_Name,Father_Name,Caste,OwnedLand,LeasedLand,Cropdetails,SourceofIrrigation,Electricity,AadharNo,Mobileno,AccountNumber,IFSCCode,WaterSource_GPS,TrackingField_GPS,Bank_Name,Branch_Name,Habitation_id,Farmer_Photo,Crop_Photo,Farmer_id,Mandal_Desc,Panchayat_Desc,Village_Desc"
									+ "  from Famer_Details_Download  where District_id='"
									+ District_id1
									+ "' and Mandal_id='"
									+ HMandal_id1
									+ "' and Panchayat_id='"
									+ HPanchayat_id1
									+ "' and Village_id='"
									+ HVillage_id1 + "'  ");
					// On zero rows, WebserviceCall.data is left untouched and only the toast is
					// shown.
					if (cursor.getCount() > 0) {

						WebserviceCall.data = new ArrayList<HashMap<String, String>>();

						// moving the cursor to first position
						cursor.moveToFirst();

						// Each row becomes a map with the same keys DownloadOfflineData reads
						// back. Offline rows therefore have the same shape as the rows that
						// routine stores.
						for (int i = 0; !cursor.isAfterLast(); i++, cursor
								.moveToNext()) {
							HashMap<String, String> temp = new HashMap<String, String>();
							temp.put("DistrictId", cursor.getString(0));
							temp.put("MandalId", cursor.getString(1));
							temp.put("PanchayatId", cursor.getString(2));
							temp.put("VillageId", cursor.getString(3));

							temp.put("FarmerName", cursor.getString(4));

							temp.put("FartherName", cursor.getString(5));
							temp.put("Caste", cursor.getString(6));
							temp.put("OwnedLand", cursor.getString(7));
							temp.put("LeasedLand", cursor.getString(8));
							temp.put("CROPDETAILS",
									cursor.getString(9));
							temp.put("SourceofIrrigation",
									cursor.getString(10));
							temp.put("Electricity", cursor.getString(11));
							temp.put("AdharNo", cursor.getString(12));
							temp.put("Mobileno", cursor.getString(13));
							temp.put("AccountNumber",
									cursor.getString(14));
							temp.put("IFSCCode", cursor.getString(15));
							temp.put("GPS_WaterSource",
									cursor.getString(16));
							temp.put("GPS_TrackingSystem",
									cursor.getString(17));
							temp.put("BankName", cursor.getString(18));
							temp.put("BranchName", cursor.getString(19));
							temp.put("HabitationId",cursor.getString(20));
							temp.put("FarmerPhoto",cursor.getString(21));
							temp.put("CropPhoto", cursor.getString(22));
							temp.put("FarmerId", cursor.getString(23));
							temp.put("Mandal_Description",cursor.getString(24));
							temp.put("Panchayat_Name",cursor.getString(25));
							temp.put("Village_Name",cursor.getString(26));
							WebserviceCall.data.add(temp);

						}

						((LinearLayout) findViewById(R.id.FdetailLL))
								.setVisibility(View.VISIBLE);
						adapter = new ReportAdapter(Survey_details.this,
								WebserviceCall.data);
						lv.setAdapter(adapter);
					} else {
						Toast t = Toast.makeText(Survey_details.this,
								"No Data", Toast.LENGTH_SHORT);
						View view = t.getView();
						t.setGravity(Gravity.CENTER, 0, 0);

						view.setBackgroundResource(R.color.red);
						t.show();
					}

					// The cursor is closed before the database, since it reads through the open
					// connection.
					cursor.close();
					db.close();

				}

			}

		});

		// arg3 is the id the adapter reports for the tapped row. It is cast to int and passed to
		// Update_Survey1 as the string extra "id".
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getting the id of a selected position
				int rowid = (int) arg3;

				// starting intent with the selected id

				Intent i = new Intent(Survey_details.this,
						Update_Survey1.class);
				i.putExtra("id", Integer.toString(rowid));

				startActivity(i);
				// finish removes this screen, so the list is rebuilt from scratch when the user
				// comes back.
				finish();

			}
		});

	}

	// Back button

	@Override
	public void onBackPressed() {
		// super already finishes the activity; Farmers_Survey_New is then started explicitly as
		// the back target.
		super.onBackPressed();

		Intent i = new Intent(Survey_details.this, Farmers_Survey_New.class);
		startActivity(i);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//Uploading Off-Line data

		if (id == R.id.trainUpload_OffLine_Data1) {

			// Upload runs only when the count is above zero and a connection is reported. With
			// count "0" the user gets "No Data To Upload"; with count "3" and no connection the
			// last branch shows "Check Internet Connection".
			if (Integer.parseInt(pendingCount) > 0 && (CheckConnection.isNetworkAvailable(this))) {

				Loaddata("UploadUpdateHorticultureFarmerDetails");

			} else if (Integer.parseInt(pendingCount) == 0) {
				Toast t = Toast.makeText(this, "No Data To Upload",
						Toast.LENGTH_SHORT);
				View view = t.getView();
				t.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.red);
				t.show();

			} else {
				boolean checkinternet = CheckConnection.isNetworkAvailable(this);
				if (checkinternet == false) {

					Toast t = Toast.makeText(this, "Check Internet Connection",
							Toast.LENGTH_SHORT);
					View view = t.getView();
					t.setGravity(Gravity.CENTER, 0, 0);
					view.setBackgroundResource(R.color.red);
					t.show();
				}
			}
		}
		// Downloading Off_Line Data
		if (id == R.id.traindownload_OffLine_Data1) {

			// The download item stores rows already held in WebserviceCall.data; it goes ahead
			// only when a connection is reported.
			if (CheckConnection.isNetworkAvailable(this)) {
				DownloadOfflineData();

			} else {

				Toast t = Toast.makeText(this, "Check Internet Connection",
						Toast.LENGTH_SHORT);
				View view = t.getView();
				t.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.red);
				t.show();
			}
		}

		// Home Menu
		if (id == android.R.id.home) {

			Intent i = new Intent(Survey_details.this,
					Farmers_Survey_New.class);
			startActivity(i);
			finish();
		}

		// Handled items also fall through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	// Method to Refresh the Pending Upload Count
	public void refreshPendingCount() {

		// Counts rows with Status_Flag 'P' created by Login.CreatedBy. Any exception is swallowed,
		// so the label keeps its previous text on failure.
		try {
			// Getting Uploading Count

			db.open();
			pendingCount = db
					.getSingleValue("select  Count(Auto_Id) from Farmer_Details_Master_Update where Status_Flag='P'  and CreatedBy='"
							+ Login.CreatedBy + "'");
			pendingCountEt
					.setText("Pending Upload To Online     Count :"
							+ pendingCount);
			db.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Copies the currently loaded result rows into Famer_Details_Download, skipping farmers whose
	 * Farmer_id is already stored. The database is exported after each inserted row.
	 */
	private void DownloadOfflineData() {
		try {
			progressDialog = new ProgressDialog(this);

			ArrayList<String> dbData = new ArrayList<String>();

			// If reading the stored ids fails, dbData stays empty and no incoming row is skipped
			// as a duplicate.
			try {
				db.open();
				Cursor localCursor = db
						.getTableDataCursor("select DISTINCT Farmer_id from Famer_Details_Download");
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					while (!localCursor.isAfterLast()) {
						dbData.add(localCursor.getString(0));
						localCursor.moveToNext();
					}
				}
				localCursor.close();
				db.close();
			} catch (Exception e) {
			}

			// null means nothing was fetched since the last spinner change or button press. An
			// empty list only closes the dialog.
			if (WebserviceCall.data != null) {
				if (!WebserviceCall.data.isEmpty()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog.setMessage("Please Wait.......");
					progressDialog.show();

					for (HashMap<String, String> hmap : WebserviceCall.data) {
						ContentValues cv = new ContentValues();
						// Each key must be present and non-null, or trim() throws. The outer catch
						// then ends the loop, closes the dialog and asks the user to try again;
						// rows inserted before that point stay stored.
						cv.put("District_id", hmap.get("DistrictId").trim());
						cv.put("Mandal_id", hmap.get("MandalId").trim());
						cv.put("Panchayat_id", hmap.get("PanchayatId").trim());
						cv.put("Village_id", hmap.get("VillageId").trim());
						cv.put("Farmer_Name", hmap.get("FarmerName").trim());
						cv.put("Father_Name", hmap.get("FartherName").trim());
						cv.put("Caste", hmap.get("Caste").trim());
						cv.put("OwnedLand", hmap.get("OwnedLand").trim());
						cv.put("LeasedLand", hmap.get("LeasedLand").trim());
						cv.put("Cropdetails", hmap.get("CROPDETAILS").trim());
						cv.put("SourceofIrrigation",
								hmap.get("SourceofIrrigation").trim());
						cv.put("Electricity", hmap.get("Electricity").trim());
						cv.put("AadharNo", hmap.get("AdharNo").trim());
						cv.put("Mobileno", hmap.get("Mobileno").trim());
						cv.put("AccountNumber", hmap.get("AccountNumber").trim());
						cv.put("IFSCCode", hmap.get("IFSCCode").trim());
						cv.put("WaterSource_GPS", hmap.get("GPS_WaterSource")
								.trim());
						cv.put("TrackingField_GPS", hmap.get("GPS_TrackingSystem")
								.trim());
						cv.put("Bank_Name", hmap.get("BankName").trim());
						cv.put("Branch_Name", hmap.get("BranchName").trim());
						cv.put("Habitation_id", hmap.get("HabitationId").trim());
						cv.put("Farmer_Photo", hmap.get("FarmerPhoto").trim());
						cv.put("Crop_Photo", hmap.get("CropPhoto").trim());
						cv.put("Farmer_id", hmap.get("FarmerId").trim());
						cv.put("Mandal_Desc", hmap.get("Mandal_Description").trim());
						cv.put("Panchayat_Desc", hmap.get("Panchayat_Name").trim());
						cv.put("Village_Desc", hmap.get("Village_Name").trim());

						System.out.println("------"
								+ DBAdapter.DATABASE_NAME);
						// Inserting only farmers not already stored locally
						if ((cv != null)
								&& (!dbData.contains(cv.get("Farmer_id")))) {
							db.open();
							db.insertTableDate("Famer_Details_Download", cv);
							// The row count is only logged.
							String ff=db.getSingleValue("select Count(Farmer_id) from Famer_Details_Download");
							System.out.println("---------------count----"+ff);
							db.close();
							// exportDB runs once per inserted row, after the insert has been
							// committed through its own open and close.
							db.open();
							db.exportDB();
							db.close();
						}

					}

					// Runs after the insert loop has finished. The success toast appears 2000 ms
					// later even when every row was skipped as already stored.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							progressDialog
									.setMessage("---Successfully Downloaded.......");
							progressDialog.dismiss();
							Toast t = Toast.makeText(Survey_details.this,
									"Successfully Downloaded  ",
									Toast.LENGTH_LONG);
							View view = t.getView();
							t.setGravity(Gravity.CENTER, 0, 0);
							view.setBackgroundResource(R.color.red);
							t.show();
						}
					}, 2000);

				}

				else
				{
					progressDialog.dismiss();
				}

			}else

			{
				Toast t = Toast.makeText(this, "No Data/Download Data",
						Toast.LENGTH_LONG);
				View view = t.getView();
				t.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.red);
				t.show();
			}

		} catch (Exception e) {
			// Any failure ends up here, including a missing map key; the rows inserted before it
			// stay stored.
			progressDialog.dismiss();
			Toast t = Toast.makeText(this, "Please Try Agian",
					Toast.LENGTH_LONG);
			View view = t.getView();
			t.setGravity(Gravity.CENTER, 0, 0);
			view.setBackgroundResource(R.color.red);
			t.show();
		}
	}

}

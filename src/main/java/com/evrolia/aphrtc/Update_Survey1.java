/*
 * Activity screen for correcting one farmer survey record that was fetched earlier into
 * WebserviceCall.data. onCreate wires the widgets and the cascading location spinners, Display
 * copies the record's values into them, and DisplayGrid builds one editable crop row for each
 * stored crop entry. addRow appends blank crop rows, and GetGpsCoordinates fills the two GPS
 * readings. Submit checks the fields in a fixed order while filling the static submit1 map. A
 * complete form is sent through Loaddata, whose Handler reports the outcome, or, when there is no
 * network, stored as a pending row in the local database.
 */
package com.evrolia.aphrtc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.aphrtc.database.DBAdapter;
import com.evrolia.aphrtc.server.CheckConnection;
import com.evrolia.aphrtc.server.WebserviceCall;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Update_Survey1 extends ActionBarActivity{
	Spinner  source_of_irrigation,majorCrop,subCrop,variety;
	EditText variety_other;
	Button addCrop,removeCrop;
	private static final int CAMERA_REQUEST = 1888;
	Context context;
	ImageView aadhar_search;
	ProgressDialog progressDialog;
	CheckConnection conn_obj;
	Handler mHandler;
	DBAdapter db;
	String id;
	Button addmorecropdetails;
	CheckBox owned,leased;
	ActionBar ab;
	TextView  HdistrictSp;
	TextView subtypetv;
	Spinner HmandalSp,HpanchayatSp,HvillageSp;
	/**
	 * Crop rows joined by Submit as a pipe-separated string. It is reset to empty at the start of
	 * each crop pass, and being static its last value outlives the activity.
	 */
	public static String Crop_details="";
	HashMap<String, String> local;
	TelephonyManager telephonyManager;
	Spinner HHabitationSp;
	/**
	 * Location codes for the chosen place. District_id comes from Login, and the other codes are
	 * resolved from spinner names by the listeners or copied from the record by Display. Submit
	 * copies them into submit1 without checking them again.
	 */
	String District_id,HMandal_id,HPanchayat_id,HVillage_id,HHabitation_id;
	/**
	 * One entry per visible crop row, each a list of six views in fixed order: main crop spinner,
	 * crop spinner, variety spinner, extent field, survey number field and land status label.
	 * Submit reads them by index, so the order set in DisplayGrid and addRow must stay the same.
	 */
	ArrayList<ArrayList<View>> mViewsArrayListGrid_unauth;
	/**
	 * Counts the spinner callbacks skipped by the mandal and panchayat listeners. Those listeners
	 * only reload dependent lists once this has passed their threshold.
	 */
	int check;
	public static String aadhar_num;
	/**
	 * Form values keyed by the parameter names used for the update call. It is recreated at the
	 * start of each Submit and filled step by step, so after a failed check it holds only the
	 * fields that passed. It is public static, so it outlives the activity and other classes can
	 * read it.
	 */
	public static HashMap<String, String> submit1 ;
	public HashMap<String, String> CapurePhotos;
	String photoNo,pendingCount="0";
	Bitmap photo;
	RadioButton watersource_N,watersource_Y;
	Button watersourceGps,trackingGps;
	TextView watersource_La,watersource_Lg,Tracling_La,Tracling_Lg;
	/**
	 * Latitude and longitude joined as "lat,lng". GetGpsCoordinates or Display sets them, and
	 * Submit sends them as strWatersource and tracking GPS values.
	 */
	String watersource_LaLg,Tracling_LaLg;
	/**
	 * Replaced with a new GPSTracker on every GPS button press.
	 */
	GPSTracker gps;
	LocationManager locationManager;
	TextView pendingCountEt;
	/**
	 * Shows a blocking progress dialog and passes the web method name, together with a Handler, to
	 * CheckConnection. The Handler then turns each message code that arrives into a dialog or
	 * toast. Only Submit calls it, with the update method name.
	 */
	@SuppressLint({ "HandlerLeak", "InflateParams" })
	private void Loaddata(String methodName){
		progressDialog=new ProgressDialog(Update_Survey1.this);
		// The Handler is created on the thread calling Loaddata, which is the UI thread when
		// Submit runs, so dispatchMessage can touch views and show toasts directly.
		mHandler = new Handler()
		{
			@SuppressLint("ResourceAsColor")
			public void dispatchMessage(Message paramMessage)
			{
				super.dispatchMessage(paramMessage);
				// The dialog is dismissed before any code is examined, so every message, including
				// ones with no branch below, ends the wait.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				if (paramMessage.what ==22)
				{

				}
				// Code 15 carries a reply in WebserviceCall.serverResponse. "success", in any
				// letter case, opens the Submitted dialog, which leads back to Survey_details.
				// "Failed" shows a generic retry toast, and any other text is shown as it is in a
				// red toast.
				if (paramMessage.what ==15) {
					if (WebserviceCall.serverResponse.equalsIgnoreCase("success")) {
						AlertDialog(context, "Successfully Submitted", "Submitted");
					} else if (WebserviceCall.serverResponse.equalsIgnoreCase("Failed")) {
						Toast toast = Toast.makeText(Update_Survey1.this, "Please Try Again", Toast.LENGTH_SHORT);
						View view = toast.getView();
						toast.setGravity(Gravity.CENTER, 0, 0);
						view.setBackgroundResource(R.color.red);
						toast.show();
					} else {
						Toast toast = Toast.makeText(Update_Survey1.this, WebserviceCall.serverResponse, Toast.LENGTH_SHORT);
						View view = toast.getView();
						toast.setGravity(Gravity.CENTER, 0, 0);
						view.setBackgroundResource(R.color.red);
						toast.show();
					}
				}
				if (paramMessage.what ==23)
				{

				}
				// Code 1 shows a retry toast at the bottom of the screen.
				if (paramMessage.what ==1)
				{
					System.out.println("********No New Data************");
					Toast toast=Toast.makeText(Update_Survey1.this, "Please Try Agian", Toast.LENGTH_SHORT);
					View view=toast.getView();
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					view.setBackgroundResource(R.color.red);
					toast.show();
				}
				// Codes 100, 11, 98 and 21 all show the text held in WebserviceCall.Error as a
				// long toast.
				if (paramMessage.what == 100)
				{
					System.out.println("********Error Occered************");
					Toast.makeText(Update_Survey1.this, WebserviceCall.Error, Toast.LENGTH_LONG).show();

				}
				if (paramMessage.what == 11 || paramMessage.what == 98||paramMessage.what ==21)
				{
					System.out.println("********Soap Fault or xml problem**********");
					Toast.makeText(Update_Survey1.this, WebserviceCall.Error, Toast.LENGTH_LONG).show();
				}
				// Code 10 shows a fixed "Timeout" toast.
				if (paramMessage.what == 10)
				{
					System.out.println("********No Internet Connection************");
					Toast.makeText(Update_Survey1.this, "Timeout", Toast.LENGTH_LONG).show();
				}
			}
		};
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait.......");
		progressDialog.show();
		// The method name decides which remote call CheckConnection is asked to make. The result
		// arrives only through mHandler.
		conn_obj = new CheckConnection(context, mHandler, methodName);
		conn_obj.checkNetworkAvailability();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and discarded, and Display still runs after the try
		// block. A failure here can therefore leave later widgets without listeners while the form
		// still appears.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.update_survey1);
			this.ab = getSupportActionBar();
			this.context = this;
			db =new DBAdapter(this);
			// Keeps the soft keyboard hidden when the screen opens, so it only appears once a
			// field is tapped.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			ab.setTitle("AP H Survey");
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient_shape));
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);

			// Get telephony manager for IMEI
			telephonyManager =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);


			watersource_La=(TextView)findViewById(R.id.waterSourceGpsTvLa2);
			watersource_Lg=(TextView)findViewById(R.id.waterSourceGpsTVLg2);
			Tracling_La=(TextView)findViewById(R.id.TraclingGpsTVLa2);
			Tracling_Lg=(TextView)findViewById(R.id.TraclingGpsTVLg2);
			HdistrictSp=(TextView)findViewById(R.id.HdistrictSP2);
			watersourceGps=(Button)findViewById(R.id.WaterSourceGpsBt2);
			trackingGps=(Button)findViewById(R.id.TraclingGpsBt2);
			HmandalSp=(Spinner)findViewById(R.id.HmandalSP2);
			HpanchayatSp=(Spinner)findViewById(R.id.HpanchayayatSP2);
			HvillageSp=(Spinner)findViewById(R.id.HvillageSP2);
			addmorecropdetails=(Button)findViewById(R.id.addCropmore1);
			owned=(CheckBox)findViewById(R.id.owned2);
			leased=(CheckBox)findViewById(R.id.leased2);
			// The district is fixed by the logged-in user, so it is shown as plain text rather
			// than as a spinner.
			HdistrictSp.setText(Login.district_name);
			CapurePhotos=new HashMap<String, String>();

			((EditText)findViewById(R.id.owned_area2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.owned_area2)));
			((EditText)findViewById(R.id.leased_area2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.leased_area2)));
			((EditText)findViewById(R.id.farmer_name2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.farmer_name2)));
			((EditText)findViewById(R.id.father_name2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.father_name2)));
			((EditText)findViewById(R.id.aadhar_no2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.aadhar_no2)));
			((EditText)findViewById(R.id.mobile_no2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.mobile_no2)));
			((EditText)findViewById(R.id.bank_name2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.bank_name2)));
			((EditText)findViewById(R.id.branch_name2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.branch_name2)));
			((EditText)findViewById(R.id.bank_acc2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.bank_acc2)));
			((EditText)findViewById(R.id.ifsc2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.ifsc2)));
			((EditText)findViewById(R.id.other_source_irrigation2)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.other_source_irrigation2)));
			addmorecropdetails.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					addRow();
				}
			});

			// The "id" extra is the index, as decimal text, of the record in WebserviceCall.data.
			// Display, DisplayGrid and this method all parse it again with Integer.parseInt, so an
			// extra that is missing or not a number ends setup.
			id = getIntent().getExtras().getString("id");
			District_id=Login.district_id;
			// District codes are compared as two-digit text in the master tables, so a single
			// digit gets a leading zero; for example "5" becomes "05". Longer codes are left as
			// they are.
			if (District_id.length() == 1) {
				District_id = "0" + District_id;
				System.out.println("----"+District_id);
			}

			InputFilter filter = new InputFilter() {

				final int maxDigitsBeforeDecimalPoint=2;
				final int maxDigitsAfterDecimalPoint=3;

				@Override
				public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {
					StringBuilder builder = new StringBuilder(dest);
					builder.replace(dstart, dend,
							source.subSequence(start, end).toString());
					if (!builder.toString().matches(
							"(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"

							)) {
						if(source.length()==0)
							return dest.subSequence(dstart, dend);
						return "";
					}

					return null;
				}

			};

			/**************************SOURCE OF IRRIGATION ACTION SML**********************************************/
			source_of_irrigation=(Spinner)findViewById(R.id.source_of_irrigation2);
			// The id that an ArrayAdapter reports equals the position, so the fifth entry
			// (position 4) reveals the free-text "other" field. Any other choice hides it and
			// clears it, so stale text is never submitted. Submit uses the same position 4 test.
			source_of_irrigation.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if(id==4)
					{
						((EditText)findViewById(R.id.other_source_irrigation2)).setVisibility(View.VISIBLE);
					}
					else
					{
						((EditText)findViewById(R.id.other_source_irrigation2)).setVisibility(View.GONE);
						((EditText)findViewById(R.id.other_source_irrigation2)).setText("");
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});


			// Both GPS buttons share GetGpsCoordinates. The string names which pair of labels and
			// which stored "lat,lng" value to fill.
			watersourceGps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetGpsCoordinates("WaterSourceGps");
				}
			});
			trackingGps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetGpsCoordinates("TraclingGps");
				}
			});

			db.open();
			List<String> miCropTypelist = new ArrayList<String>();
			miCropTypelist = db.getSpinnerData("select DISTINCT CROPTYPE from HORTICULTURE_CROPS ");
			db.close();
			ArrayAdapter<String> miCropTypeSpAdapter =new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,miCropTypelist);
			miCropTypeSpAdapter
			.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

			/******************CHECKBOX FOR OWNED AREA******************************************/
			owned.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					// Unchecking hides the area field and clears it, so Submit never sees a
					// leftover area for a holding type that is not selected.
					if(isChecked)
					{
						((EditText)findViewById(R.id.owned_area2)).setVisibility(View.VISIBLE);
					}
					else
					{
						((EditText)findViewById(R.id.owned_area2)).setVisibility(View.GONE);
						((EditText)findViewById(R.id.owned_area2)).setText("");
					}

				}
			});

			/******************CHECKBOX FOR LEASED AREA******************************************/
			leased.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Same show, hide and clear rule as the owned area, applied to the leased area
					// field.
					if(isChecked)
					{
						((EditText)findViewById(R.id.leased_area2)).setVisibility(View.VISIBLE);
					}
					else
					{
						((EditText)findViewById(R.id.leased_area2)).setVisibility(View.GONE);
						((EditText)findViewById(R.id.leased_area2)).setText("");
					}

				}
			});
			// The record being edited. Submit later takes the photos and FarmerId from it, so they
			// pass through unchanged.
			local = WebserviceCall.data.get(Integer.parseInt(this.id));

			db.open();
			List<String> mandallist = new ArrayList<String>();
			// The mandal names of this district, sorted alphabetically. The list's order decides
			// the positions that getIndex and the position 0 checks in Submit work with.
			mandallist = db.getSpinnerData("select MANDAL_NAME from MANDAL_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" order by MANDAL_NAME");
			db.close();
			ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,mandallist);
			dataAdapter
			.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			HmandalSp.setAdapter(dataAdapter);
			check = 0;
			// Selecting a mandal resolves its MANDAL_ID by name, then reloads the panchayat list
			// and clears the village list. Choosing "---Select---" clears both dependent lists.
			HmandalSp.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// The first callback is only counted, not acted on. This keeps the automatic
					// selection event that follows setup and Display's setSelection from replacing
					// the panchayat list Display loaded from the record's own ids.
					if (check!= 0) {

						if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){

							// The village list is cleared first, because its entries belong to the
							// previous panchayat and would no longer match the new mandal.
							HvillageSp.setAdapter(null);

							db.open();
							// Looks the id up by district and visible name. If two mandals in a
							// district shared a name, whichever row getSingleValue returns would
							// be used.
							HMandal_id = db.getSingleValue("select MANDAL_ID from MANDAL_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_NAME="+sqlValue(HmandalSp.getSelectedItem().toString()));
							db.close();

							db.open();
							List<String> paanchayatList = new ArrayList<String>();
							paanchayatList = db.getSpinnerData("select PANCHAYAT_NAME from PANCHAYAT_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(HMandal_id)+"   order by PANCHAYAT_NAME");
							db.close();
							ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(Update_Survey1.this,android.R.layout.simple_spinner_item,paanchayatList);
							dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
							HpanchayatSp.setAdapter(dataAdapter);
						}else{
							HpanchayatSp.setAdapter(null);
							HvillageSp.setAdapter(null);
						}

					}else{
						check++;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			// Selecting a panchayat resolves PANCHAYAT_ID within the current mandal and reloads
			// the villages. It depends on HMandal_id already being set by the mandal listener or
			// by Display.
			HpanchayatSp.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// The threshold is above 1 because the mandal listener may already have raised
					// check to 1. The panchayat's first automatic callback only raises the count
					// to 2, so Display's village list survives.
					if (check > 1) {
						if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){

							db.open();
							HPanchayat_id = db.getSingleValue("select PANCHAYAT_ID from PANCHAYAT_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(HMandal_id)+" and PANCHAYAT_NAME="+sqlValue(HpanchayatSp.getSelectedItem().toString()));
							db.close();
							db.open();
							List<String> villagelist = new ArrayList<String>();
							villagelist = db.getSpinnerData("select VILLAGE_NAME from VILLAGE_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(HMandal_id)+" and PANCHAYAT_ID="+sqlValue(HPanchayat_id)+"  order by VILLAGE_NAME");
							db.close();
							ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(Update_Survey1.this,android.R.layout.simple_spinner_item,villagelist);
							dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
							HvillageSp.setAdapter(dataAdapter);
						}else{
							HvillageSp.setAdapter(null);
						}
					}else{
						check++;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			// The village listener has no skip counter, so it also runs on the selection made by
			// Display and replaces Display's VillageId with the looked-up, padded value.
			HvillageSp.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){
						db.open();
						HVillage_id = db.getSingleValue("select VILLAGE_ID from VILLAGE_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(HMandal_id)+" and PANCHAYAT_ID="+sqlValue(HPanchayat_id)+" and VILLAGE_NAME="+sqlValue(HvillageSp.getSelectedItem().toString()));
						// Village codes are padded to three digits. The two checks run one after
						// the other, so "7" becomes "07" and then "007", "42" becomes "042", and a
						// three-digit code is left as it is.
						if (HVillage_id.length() == 1) {
							HVillage_id = "0" + HVillage_id;
							System.out.println("----"+HVillage_id);
						}
						if (HVillage_id.length() == 2) {
							HVillage_id = "0" + HVillage_id;
							System.out.println("----"+HVillage_id);
						}
						System.out.println("---"+District_id+"--"+HMandal_id+"--"+HPanchayat_id+"--"+HVillage_id);
						List<String> habitationlist = new ArrayList<String>();
						habitationlist = db.getSpinnerData("select HABITATION_NAME from HABITATION_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(HMandal_id)+" and PANCHAYAT_ID="+sqlValue(HPanchayat_id)+" and VILLAGE_ID="+sqlValue(HVillage_id));
						db.close();
						ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(Update_Survey1.this,android.R.layout.simple_spinner_item,habitationlist);
						dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {



				}
			});
		}catch(Exception e){

		}
		Display();
	}
	/**
	 * Button handler whose single View parameter matches the signature Android uses for a layout
	 * onClick attribute. Each check in turn either marks the offending field and stops, or adds
	 * its value to submit1 and goes deeper. Only a form that passes every check reaches the
	 * network call or the offline insert.
	 */
	public void Submit(View v){
		submit1 = new HashMap<String, String>();



		// Position 0 of each location spinner is treated as "nothing chosen". The first unchosen
		// spinner gets focus and the method ends with no message.
		if (HmandalSp.getSelectedItemPosition() == 0) {
			HmandalSp.requestFocusFromTouch();
		} else if (HpanchayatSp.getSelectedItemPosition() == 0) {
			HpanchayatSp.requestFocusFromTouch();
		} else if (HvillageSp.getSelectedItemPosition() == 0) {
			HvillageSp.requestFocusFromTouch();
		}
		else
		{
			submit1.put("strdistrictid", District_id);
			submit1.put("strmandalid", HMandal_id);
			submit1.put("strpanchayatid", HPanchayat_id);
			submit1.put("strvillageid", HVillage_id);

			db.open();
			// The habitation is not picked on this screen. It is looked up from the four location
			// codes, and the value getSingleValue returns for that query is used.
			HHabitation_id = db.getSingleValue("select HABITATION_ID from HABITATION_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(HMandal_id)+" and PANCHAYAT_ID="+sqlValue(HPanchayat_id)+" and VILLAGE_ID="+sqlValue(HVillage_id)+" ");
			db.close();
			submit1.put("strhabitationId", HHabitation_id);

			String a1=((EditText)findViewById(R.id.aadhar_no2)).getText().toString();
			// The pattern matches text made of one digit repeated, so a number such as
			// "111111111111" is refused. Empty text does not match it and falls to the next check.
			if(a1.matches("\\b(\\d)\\1+\\b")){
				((EditText)findViewById(R.id.aadhar_no2)).requestFocus();
				((EditText)findViewById(R.id.aadhar_no2)).setError("Invalid Aadhaar No");
			}
			else if (((EditText)findViewById(R.id.aadhar_no2)).getText().toString().equalsIgnoreCase("") ) {
				((EditText)findViewById(R.id.aadhar_no2)).requestFocus();
				((EditText)findViewById(R.id.aadhar_no2)).setError("Enter Aadhaar No");
			}
			else if(((EditText)findViewById(R.id.aadhar_no2)).length()<12)
			{
				((EditText)findViewById(R.id.aadhar_no2)).requestFocus();
				((EditText)findViewById(R.id.aadhar_no2)).setError("Should be 12 digits");
			}
			else
			{
				submit1.put("strAdharNo", ((EditText)findViewById(R.id.aadhar_no2)).getText().toString());
				if(((EditText)findViewById(R.id.farmer_name2)).getText().toString().equalsIgnoreCase(""))
				{
					((EditText)findViewById(R.id.farmer_name2)).requestFocus();
					((EditText)findViewById(R.id.farmer_name2)).setError("Farmer Name");
				}
				else
				{
					submit1.put("strFarmerName", ((EditText)findViewById(R.id.farmer_name2)).getText().toString());
					if(((EditText)findViewById(R.id.father_name2)).getText().toString().equalsIgnoreCase(""))
					{	((EditText)findViewById(R.id.father_name2)).requestFocus();
						((EditText)findViewById(R.id.father_name2)).setError("Father Name");
					}
					else
					{
						submit1.put("strFartherName", ((EditText)findViewById(R.id.father_name2)).getText().toString());
						// Caste position 0 is the unselected entry. Focus moves there and
						// submission stops without a message.
						if (((Spinner)findViewById(R.id.caste2)).getSelectedItemPosition()==0) {
							((Spinner)findViewById(R.id.caste2)).requestFocusFromTouch();
						}
						else
						{
							submit1.put("strcaste", ((Spinner)findViewById(R.id.caste2)).getSelectedItem().toString());
							// At least one of owned or leased must be ticked, because the area
							// comparison further down needs a holding total.
							if(!((CheckBox)findViewById(R.id.owned2)).isChecked() && !((CheckBox)findViewById(R.id.leased2)).isChecked())
							{
								((CheckBox)findViewById(R.id.owned2)).requestFocusFromTouch();
								AlertDialog(context, "Please Select Operation Holding", "error");

							}
							else
							{
								// ownedland and leasedland are assigned on every path that
								// continues, either parsed from the field or set to 0 for an
								// unticked box. checktotalarea is computed later as their sum.
								double ownedland,leasedland,totalarea=0,checktotalarea;
								if (((CheckBox)findViewById(R.id.owned2)).isChecked())
								{
									if(((EditText)findViewById(R.id.owned_area2)).getText().toString().equalsIgnoreCase(""))
									{
										((EditText)findViewById(R.id.owned_area2)).requestFocus();
										((EditText)findViewById(R.id.owned_area2)).setError("Area(Ha)");
										return;
									}
									else
									{
										submit1.put("strOwnedLand", ((EditText)findViewById(R.id.owned_area2)).getText().toString());
										// Double.parseDouble accepts the text because the owned
										// area field is non-empty here. Text like "." would throw,
										// and because Submit has no try block the exception would
										// leave this handler.
										ownedland=Double.parseDouble(((EditText)findViewById(R.id.owned_area2)).getText().toString());
									}
								}
								else
								{
									submit1.put("strOwnedLand", "0");
									ownedland=0;
								}
								if (((CheckBox)findViewById(R.id.leased2)).isChecked())
								{
									if(((EditText)findViewById(R.id.leased_area2)).getText().toString().equalsIgnoreCase("")){
										((EditText)findViewById(R.id.leased_area2)).requestFocus();
										((EditText)findViewById(R.id.leased_area2)).setError("Area(Ha)");
										return;
									}
									else
									{
										submit1.put("strLeasedLand", ((EditText)findViewById(R.id.leased_area2)).getText().toString());
										leasedland=Double.parseDouble(((EditText)findViewById(R.id.leased_area2)).getText().toString());
									}
								}
								else{
									submit1.put("strLeasedLand", "0");
									leasedland=0;
								}
								Crop_details="";
								TableLayout	layout=(TableLayout) findViewById(R.id.table_data2);
								// An empty table means no crop rows exist, and that is reported by
								// the toast in the else branch at the end of this method.
								if(layout.getChildCount()!=0)
								{
									// The first pass only checks every row. Because the string
									// building waits until all rows pass, Crop_details is never
									// left half-built with only some rows in it.
									for(int i=0;i<mViewsArrayListGrid_unauth.size();i++)

									{
										ArrayList<View> local = mViewsArrayListGrid_unauth.get(i);


										if(((Spinner)local.get(0)).getSelectedItemPosition()==0){

											((Spinner)local.get(0)).requestFocusFromTouch();
											return;
										}
										if(((Spinner)local.get(1)).getSelectedItemPosition()==0)
										{
											((Spinner)local.get(1)).requestFocusFromTouch();
											return;
										}
										// A variety is required only when the chosen crop is
										// banana or mango, which are the crops for which the row
										// shows its variety spinner.
										if(((Spinner)local.get(1)).getSelectedItem().toString().equalsIgnoreCase("banana") || ((Spinner)local.get(1)).getSelectedItem().toString().equalsIgnoreCase("mango")){
											if(((Spinner)local.get(2)).getSelectedItemPosition()==0)
											{
												((Spinner)local.get(2)).requestFocusFromTouch();
												return;
											}
										}
										if(((EditText)local.get(3)).getText().toString().equalsIgnoreCase(""))
										{
											((EditText)local.get(3)).requestFocus();
											return;
										}
										if(((EditText)local.get(4)).getText().toString().equalsIgnoreCase("")){
											((EditText)local.get(4)).requestFocus();
											return;
										}

									}
									for(int i=0;i<mViewsArrayListGrid_unauth.size();i++)
									{
										ArrayList<View> local = mViewsArrayListGrid_unauth.get(i);
										String a="";
										// The variety is read only when its spinner is visible.
										// Otherwise an empty field is kept, so every row still has
										// six '#'-separated parts.
										if(((Spinner)local.get(2)).getVisibility()==View.VISIBLE)
										{
											a=((Spinner)local.get(2)).getSelectedItem().toString();
										}
										// Row layout is main crop#crop#extent#variety#survey
										// no#land status, and rows are joined by '|'. For example,
										// two rows give
										// "Fruits#Mango#1.5#V1#45#M|Veg#Okra#0.5##46#M".
										// DisplayGrid splits stored records in the same order.
										Crop_details+=((Spinner)local.get(0)).getSelectedItem().toString()+"#"+((Spinner)local.get(1)).getSelectedItem().toString()+"#"+((EditText)local.get(3)).getText().toString()+"#"+a+"#"+((EditText)local.get(4)).getText().toString()+"#"+((TextView)local.get(5)).getText().toString();
										totalarea=	totalarea+Double.parseDouble(((EditText)local.get(3)).getText().toString());
										if(i< mViewsArrayListGrid_unauth.size()-1)
										{
											Crop_details+="|";
										}

									}
									System.out.println("-----"+Crop_details);
									// Rounding the sum to three decimals removes floating-point
									// drift. For example, extents 0.1 and 0.2 sum to
									// 0.30000000000000004, which formats to "0.300" and parses
									// back as 0.3, so it is not judged larger than a holding of
									// 0.3.
									DecimalFormat df = new DecimalFormat("#.000");
									totalarea = Double.parseDouble(df.format(totalarea));
									checktotalarea=ownedland+leasedland;
									// Crop area may equal the holding but may not exceed it. For
									// example, rows of 1.2 and 0.8 (total 2.0) against owned 1.5
									// plus leased 0.4 (total 1.9) are refused.
									if(totalarea>(checktotalarea))
									{
										AlertDialog(context, "Crop Area Should not Greater Than Operation Holding Area", "");
										return;
									}
									else
									{
										submit1.put("strcropdetails",Crop_details);
									}
									/***
									 * Survey Details Gathering
									 */
									String surveydetails="";
									// Survey numbers in row order, joined by commas; for example
									// "45,46". They are sent separately even though each one is
									// also inside Crop_details.
									for(int i=0;i< mViewsArrayListGrid_unauth.size();i++)
									{
										ArrayList<View> local = mViewsArrayListGrid_unauth.get(i);

										surveydetails=surveydetails+((EditText)local.get(4)).getText().toString();
										if(i< mViewsArrayListGrid_unauth.size()-1)
										{
											surveydetails+=",";
										}
									}
									submit1.put("strSurveyDetails",surveydetails);


									if (((Spinner)findViewById(R.id.source_of_irrigation2)).getSelectedItemPosition()==0) {

										((Spinner)findViewById(R.id.source_of_irrigation2)).requestFocusFromTouch();
									}
									else{
										// Position 4 is the "other" entry, so the free text typed
										// by the user is sent in place of the spinner label.
										if (((Spinner)findViewById(R.id.source_of_irrigation2)).getSelectedItemPosition()==4) {
											if (((EditText)findViewById(R.id.other_source_irrigation2)).getText().toString().equalsIgnoreCase("")) {
												((EditText)findViewById(R.id.other_source_irrigation2)).requestFocus();
												((EditText)findViewById(R.id.other_source_irrigation2)).setError("Source Of Irrigation");
												return;
											}
											else
											{
												submit1.put("strSourceofIrrigation",((EditText)findViewById(R.id.other_source_irrigation2)).getText().toString());
											}
										}
										else
										{
											submit1.put("strSourceofIrrigation", ((Spinner)findViewById(R.id.source_of_irrigation2)).getSelectedItem().toString());
										}
										// getCheckedRadioButtonId returns -1 while neither
										// electricity button is checked.
										int a=((RadioGroup) findViewById(R.id.electricity_rg2)).getCheckedRadioButtonId();
										if (a==-1) {
											((RadioGroup) findViewById(R.id.electricity_rg2)).requestFocusFromTouch();
										}
										else {
											if (((RadioButton) findViewById(R.id.electricity_y2)).isChecked()) {
												submit1.put("strElectricity","Y");
											}
											else{
												submit1.put("strElectricity", "N");
											}

											if (((EditText)findViewById(R.id.mobile_no2)).getText().toString().equalsIgnoreCase("")) {
												((EditText)findViewById(R.id.mobile_no2)).requestFocus();
												((EditText)findViewById(R.id.mobile_no2)).setError("Enter Mobile No");
												return;
											}
											else if (!((EditText)findViewById(R.id.mobile_no2)).getText().toString().equalsIgnoreCase("")) {
												if(((EditText)findViewById(R.id.mobile_no2)).length()<10)
												{
													((EditText)findViewById(R.id.mobile_no2)).requestFocus();
													((EditText)findViewById(R.id.mobile_no2)).setError("Should be 10 digits");
													return;
												}
												else
												{
													String temp=((EditText)findViewById(R.id.mobile_no2)).getText().toString();
													// Only the first character is checked, after the
													// minimum length of 10 has passed. A number must
													// start with 7, 8 or 9.
													temp=temp.substring(0, 1);
													if(!temp.equalsIgnoreCase("7") && !temp.equalsIgnoreCase("8") && !temp.equalsIgnoreCase("9"))
													{
														Toast toast=Toast.makeText(this,"Mobile No Should Start With 7 or 8 or 9", Toast.LENGTH_SHORT);
														View view=toast.getView();
														toast.setGravity(Gravity.CENTER, 0, 0);
														view.setBackgroundResource(R.color.red);
														toast.show();
														((EditText)findViewById(R.id.mobile_no2)).requestFocus();
														return;
													}
													else
													{
														submit1.put("strMobileno", ((EditText)findViewById(R.id.mobile_no2)).getText().toString());

														submit1.put("strbankname", ((EditText)findViewById(R.id.bank_name2)).getText().toString());
														submit1.put("strbranchname", ((EditText)findViewById(R.id.branch_name2)).getText().toString());
														submit1.put("strAccountNumber", ((EditText)findViewById(R.id.bank_acc2)).getText().toString());
														submit1.put("strIFSCCode", ((EditText)findViewById(R.id.ifsc2)).getText().toString());

														/////GPS///
														if(!watersource_La.getText().toString().equalsIgnoreCase("La-0.0") &&  !watersource_La.getText().toString().equalsIgnoreCase("") && !watersource_La.getText().toString().equalsIgnoreCase("null") ){

															if(!Tracling_La.getText().toString().equalsIgnoreCase("null") && !Tracling_La.getText().toString().equalsIgnoreCase("La-0.0") &&  !Tracling_La.getText().toString().equalsIgnoreCase("")){

																// Photos and the farmer id come from the fetched
																// record, not from the form, so an update keeps the
																// photos that are already stored.
																submit1.put("Farmer_Photo",local.get("FarmerPhoto"));
																submit1.put("Crop_Photo",local.get("CropPhoto"));

																submit1.put("strCreatedBy",Login.CreatedBy);
																// getDeviceId requires the phone-state permission.
																// Its value is stored with both the online and
																// offline submission.
																submit1.put("DeviceId",telephonyManager.getDeviceId());
																submit1.put("strGPS_watersource", watersource_LaLg);
																submit1.put("strGPS_trackingsystem", Tracling_LaLg);
																submit1.put("strfarmerId",local.get("FarmerId"));

																// With a network the data goes out through Loaddata
																// and the Handler reports the result. Without one,
																// the values are copied column by column into a
																// local table.
																if(CheckConnection.isNetworkAvailable(this))
																{
																	Loaddata("UpdateHorticultureFarmerDetails");
																}else
																{
																	db.open();
																	ContentValues cv = new ContentValues();
																	cv.put("District_id", submit1.get("strdistrictid"));
																	cv.put("Mandal_id", submit1.get("strmandalid"));
																	cv.put("Panchayat_id",submit1.get("strpanchayatid"));
																	cv.put("Village_id",submit1.get("strvillageid"));
																	cv.put("Farmer_Name",submit1.get("strFarmerName"));
																	cv.put("Father_Name", submit1.get("strFartherName"));
																	cv.put("Caste",submit1.get("strcaste"));
																	cv.put("OwnedLand", submit1.get("strOwnedLand"));
																	cv.put("LeasedLand", submit1.get("strLeasedLand"));
																	cv.put("Cropdetails", submit1.get("strcropdetails"));
																	cv.put("SurveyDetails", submit1.get("strSurveyDetails"));
																	cv.put("SourceofIrrigation",submit1.get("strSourceofIrrigation"));
																	cv.put("Electricity",submit1.get("strElectricity"));
																	cv.put("AadharNo", submit1.get("strAdharNo"));
																	cv.put("Mobileno",submit1.get("strMobileno"));
																	cv.put("AccountNumber",submit1.get("strAccountNumber"));
																	cv.put("IFSCCode",submit1.get("strIFSCCode"));
																	cv.put("CreatedBy",submit1.get("strCreatedBy"));
																	cv.put("DeviceId",submit1.get("DeviceId"));
																	// "P" marks the row as pending. Bank and branch
																	// names are stored, and so are the photos and the
																	// farmer id.
																	cv.put("Status_Flag","P");
																	cv.put("WaterSource_GPS",submit1.get("strGPS_watersource"));
																	cv.put("TrackingField_GPS",submit1.get("strGPS_trackingsystem"));
																	cv.put("Bank_Name",submit1.get("strbankname"));
																	cv.put("Branch_Name",submit1.get("strbranchname"));
																	cv.put("Habitation_id",submit1.get("strhabitationId"));
																	cv.put("Farmer_Photo", submit1.get("Farmer_Photo"));
																	cv.put("Crop_Photo", submit1.get("Crop_Photo"));
																	cv.put("Farmer_id",submit1.get("strfarmerId"));
																	// The success dialog appears only when the insert
																	// returns a row id greater than 0. A failed insert
																	// closes the database and shows nothing.
																	if(db.insertTableDate("Farmer_Details_Master_Update", cv)>0)
																	{
																		AlertDialog(context, "Successfully Submitted", "Submitted");
																	}
																	db.close();
																}
															}else{
																AlertDialog(context, "Get Tracking of Field GPS", "Gps");
															}

														}else{
															AlertDialog(context, "Get Water Source GPS", "Gps");
														}
													}
												}
											}
										}
									}








								}
								else
								{
									// Reached when the crop table has no child rows, for example
									// after every crop row has been removed.
									Toast toast=Toast.makeText(this,"Please Select Atleast One Crop", Toast.LENGTH_SHORT);
									View view=toast.getView();
									toast.setGravity(Gravity.CENTER, 0, 0);
									view.setBackgroundResource(R.color.red);
									toast.show();
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Shows a custom dialog that cannot be cancelled, whose OK button acts according to
	 * DialogType. "Submitted" finishes this screen and opens Survey_details. "GPS Disable" opens
	 * the location settings, and any other type simply closes the dialog.
	 */
	public void AlertDialog(Context context,String msg,final String DialogType) {
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog);
		TextView msgTv = (TextView)dialog.findViewById(R.id.message_textView);
		msgTv.setText(msg);
		Button yes = (Button)dialog.findViewById(R.id.ok_button);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// "Submitted" is not caught by the "GPS Disable" test that follows, so its else
				// branch dismisses the dialog as well, after the screen has been finished.
				if (DialogType.equalsIgnoreCase("Submitted")) {

					Update_Survey1.this.finish();
					Intent i = new Intent(Update_Survey1.this, Survey_details.class);
					startActivity(i);
				}
				if(DialogType.equalsIgnoreCase("GPS Disable")){
					launchGPSOptions();
					dialog.cancel();

				}
				else
				{
					dialog.dismiss();
				}
			}


		});
		if (!dialog.isShowing()) {
			// Showing Alert Message
			dialog.show();
		}
	}
	/**
	 * Opens the system location settings screen so the user can turn GPS on.
	 */
	private void launchGPSOptions() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}
	private void buildAlertMessageNoGps() {
		AlertDialog(context, "Your GPS seems to be disabled,Please enable it?", "GPS Disable");
	}
	private void takePhoto() {
		try{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		}catch(Exception e){

		}
	}
	/**
	 * Reads a position from a new GPSTracker and writes it into the labels and the "lat,lng"
	 * string of the chosen field. The reading is taken only when the GPS provider is enabled;
	 * otherwise the GPS Disable dialog is shown. Any exception is discarded, leaving the previous
	 * values in place.
	 */
	private void GetGpsCoordinates(String FieldType) {
		try{

			gps = new GPSTracker(Update_Survey1.this);
			// GPSTracker.acc1 is a static value from the tracker. When it is non-zero it is shown
			// as a toast together with the required limit, so the user can decide to press again
			// for a better reading.
			if(GPSTracker.acc1!=0){
				Toast toast=Toast.makeText(Update_Survey1.this,Float.toString(GPSTracker.acc1)+"<--(It should be atleast less than 4)", Toast.LENGTH_SHORT);
				View view=toast.getView();
				toast.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.blue);
				toast.show();
			}
			// check if GPS enabled
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (FieldType.equalsIgnoreCase("WaterSourceGps")) {
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					buildAlertMessageNoGps();
				}
				else
				{
					// The "La-" and "Lg-" prefixes matter. Submit tests the label text for
					// "La-0.0" to detect a missing fix.
					watersource_La.setText("La-"+String.valueOf(gps.getLatitude()));
					watersource_Lg.setText("Lg-"+String.valueOf(gps.getLongitude()));
					watersource_LaLg=String.valueOf(gps.getLatitude())+","+String.valueOf(gps.getLongitude());
				}
			}

			if (FieldType.equalsIgnoreCase("TraclingGps")) {
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					buildAlertMessageNoGps();
				}
				else
				{
					Tracling_La.setText("La-"+String.valueOf(gps.getLatitude()));
					Tracling_Lg.setText("Lg-"+String.valueOf(gps.getLongitude()));
					Tracling_LaLg=String.valueOf(gps.getLatitude())+","+String.valueOf(gps.getLongitude());
				}
			}// if cond for "FieldType" end
		}catch(Exception e){

		}
	}
	/***
	 * Display the selected farmer record so its details can be corrected
	 */
	public void Display()
	{
		// Display fills the widgets in a fixed order. An exception at any step, such as a missing
		// key, stops the remaining steps and is discarded, so later fields keep their defaults.
		try{

			HashMap<String, String> local = WebserviceCall.data.get(Integer.parseInt(this.id));
			((EditText)findViewById(R.id.farmer_name2)).setText(local.get("FarmerName").trim());
			((EditText)findViewById(R.id.father_name2)).setText(local.get("FartherName").trim());
			((EditText)findViewById(R.id.mobile_no2)).setText(local.get("Mobileno").trim());
			((EditText)findViewById(R.id.aadhar_no2)).setText(local.get("AdharNo").trim());
			if (local.get("Electricity").trim().equalsIgnoreCase("Y")) {
				((RadioButton)findViewById(R.id.electricity_y2)).setChecked(true);
			}
			else
			{
				((RadioButton)findViewById(R.id.electricity_n2)).setChecked(true);
			}
			((EditText)findViewById(R.id.bank_name2)).setText(local.get("BankName").trim());
			((EditText)findViewById(R.id.branch_name2)).setText(local.get("BranchName").trim());
			((EditText)findViewById(R.id.bank_acc2)).setText(local.get("AccountNumber").trim());
			((EditText)findViewById(R.id.ifsc2)).setText(local.get("IFSCCode").trim());



			/* * GPS */
			String   gps_track= local.get("GPS_TrackingSystem").trim();
			// The stored tracking value is "lat,lng". Both parts are used, so a value without a
			// comma throws at the second index.
			String[] tokens = gps_track.split(",");
			Tracling_La.setText("La-" + tokens[0]);
			Tracling_Lg.setText("Lg-" + tokens[1]);
			Tracling_LaLg=gps_track;

			String   gps_water= local.get("GPS_WaterSource").trim();
			String[] tokens1 = gps_water.split(",");
			watersource_La.setText("La-"+tokens1[0]);
			// A water-source value without a comma still loads, showing only the latitude and an
			// empty longitude label.
			watersource_Lg.setText("Lg-"+(tokens1.length > 1 ? tokens1[1] : ""));
			watersource_LaLg=gps_water;

			// Spinners are set by matching the stored text with getIndex. An unmatched value
			// leaves position 0, which Submit then treats as not chosen.
			source_of_irrigation.setSelection(getIndex(source_of_irrigation,local.get("SourceofIrrigation").trim()));
			((Spinner)findViewById(R.id.caste2)).setSelection(getIndex(((Spinner)findViewById(R.id.caste2)),local.get("Caste").trim()));

			// A stored area of exactly "0.0" means that type of holding is absent. Any other value
			// ticks the box, and its listener reveals the area field before the text is set.
			if(!local.get("OwnedLand").trim().equalsIgnoreCase("0.0"))
			{
				owned.setChecked(true);
				((EditText)findViewById(R.id.owned_area2)).setText(local.get("OwnedLand"));
			}
			if(!local.get("LeasedLand").trim().equalsIgnoreCase("0.0"))
			{
				leased.setChecked(true);
				((EditText)findViewById(R.id.leased_area2)).setText(local.get("LeasedLand"));
			}
			System.out.println("---"+local.get("Mandal_Description"));
			System.out.println("---"+local.get("Panchayat_Name"));
			System.out.println("---"+local.get("Village_Name"));
			// The mandal is selected by name, but the panchayat and village lists below are loaded
			// straight from the record's MandalId and PanchayatId. This is needed because the
			// listeners skip their first callbacks and would not load them.
			HmandalSp.setSelection(getIndex(HmandalSp, local.get("Mandal_Description").trim()));
			db.open();
			List<String> paanchayatList = new ArrayList<String>();
			paanchayatList = db.getSpinnerData("select PANCHAYAT_NAME from PANCHAYAT_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(local.get("MandalId"))+"   order by PANCHAYAT_NAME");
			db.close();
			ArrayAdapter<String> dataAdapter1 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,paanchayatList);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			HpanchayatSp.setAdapter(dataAdapter1);

			db.open();
			List<String> villagelist = new ArrayList<String>();
			villagelist = db.getSpinnerData("select VILLAGE_NAME from VILLAGE_MASTER  where DISTRICT_ID="+sqlValue(District_id)+" and MANDAL_ID="+sqlValue(local.get("MandalId"))+" and PANCHAYAT_ID="+sqlValue(local.get("PanchayatId")) +"  order by VILLAGE_NAME");
			db.close();
			ArrayAdapter<String> dataAdapter2 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,villagelist);
			dataAdapter2.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			HvillageSp.setAdapter(dataAdapter2);

			// The names can only be selected after the adapters above are set, because getIndex
			// searches the spinner's current items.
			HpanchayatSp.setSelection(getIndex(HpanchayatSp,  local.get("Panchayat_Name").trim()));
			HvillageSp.setSelection(getIndex(HvillageSp,  local.get("Village_Name").trim()));
			String cropdetails=local.get("CROPDETAILS");
			String [] cropdetailst=cropdetails.split("\\|");
			// These ids are copied so that Submit has location codes even if the user never
			// touches the location spinners.
			HMandal_id = local.get("MandalId");
			HPanchayat_id = local.get("PanchayatId");
			HVillage_id = local.get("VillageId");
			// DisplayGrid parses the record's crop list again itself to build the rows.
			DisplayGrid(cropdetailst.length);

		}catch(Exception e){

		}
	}
	/**
	 * Returns the first position whose item equals myString, ignoring letter case, or 0 when
	 * nothing matches. For example, searching "mango" in ["---Select---", "Banana", "Mango"] gives
	 * 2. A null myString never matches and also gives 0.
	 */
	private int getIndex(Spinner spinner, String myString){
		int index = 0;

		for (int i=0;i<spinner.getCount();i++){
			System.out.println("--s-"+spinner.getItemAtPosition(i));
			if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
				index = i;
				break;
			}
		}
		return index;
	}
	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so "it's" becomes 'it''s'.
	 * String.valueOf turns a null into the text "null", so a missing id is sent as the literal
	 * 'null' instead of SQL NULL.
	 */
	private static String sqlValue(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button returns to Survey_details and closes this screen. Every menu
		// item is reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i=new Intent(this,Survey_details.class);
			startActivity(i);
			finish();
			break;

		}
		return true;
	}
	@Override
	public void onBackPressed() {
		// By default the superclass call finishes this activity, and Survey_details is then
		// started explicitly as the screen shown next.
		super.onBackPressed();
		Intent i=new Intent(this,Survey_details.class);
		startActivity(i);
		finish();
	}

	/**
	 * Rebuilds the crop table from the record's CROPDETAILS, one row per '|'-separated entry. Each
	 * entry is split on '#' into main crop, crop, extent, variety, survey number and land status,
	 * and the row's views are registered in mViewsArrayListGrid_unauth for Submit.
	 */
	@SuppressLint({ "CutPasteId", "InflateParams" })
	private void DisplayGrid(int rows)
	{
		try{
			if ( mViewsArrayListGrid_unauth == null)
				mViewsArrayListGrid_unauth = new ArrayList<ArrayList<View>>();

			TableLayout tl = (TableLayout) findViewById(R.id.table_data2);
			// The table is cleared before adding rows, so the display starts from the stored
			// entries only.
			tl.removeAllViews();

			HashMap<String, String> local = WebserviceCall.data.get(Integer.parseInt(this.id));
			String cropdetails=local.get("CROPDETAILS");
			String [] cropdetailst=cropdetails.split("\\|");



			for(int i=0;i<cropdetailst.length;i++)
			{
				// The parts are final so the row's listeners can reselect the stored crop and
				// variety when their lists load. An entry with fewer than six parts throws at the
				// first missing index, ending the remaining rows.
				final String cropdetailsh[] = cropdetailst[i].split("\\#");

				LayoutInflater inflater = getLayoutInflater();
				final LinearLayout tr = (LinearLayout) inflater.inflate(R.layout.row1, tl,false);
				final Spinner maincrop = (Spinner) tr.findViewById(R.id.main_crop_row);
				final Spinner subcroprow = (Spinner) tr.findViewById(R.id.sub_crop_row);
				final Spinner subcropvar=(Spinner) tr.findViewById(R.id.sub_crop_var_row);
				EditText extent=(EditText) tr.findViewById(R.id.crop_extent_row);
				EditText surveyno=(EditText) tr.findViewById(R.id.survey_no_new_row);
				TextView landstatus=(TextView) tr.findViewById(R.id.landstatus);
				Button check=(Button)tr.findViewById(R.id.check_row);


				db.open();
				List<String> miCropTypelist = new ArrayList<String>();
				miCropTypelist = db.getSpinnerData("select DISTINCT CROPTYPE from HORTICULTURE_CROPS ");
				db.close();
				ArrayAdapter<String> miCropTypeSpAdapter =new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item,miCropTypelist);
				miCropTypeSpAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				maincrop.setAdapter(miCropTypeSpAdapter);
				// Each main-crop selection loads the crop names of that type and then reselects
				// the stored crop of this entry. Picking another type by hand therefore still
				// tries the stored name, falling back to position 0 when it is not in the list.
				maincrop.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){

							String cropType = maincrop.getSelectedItem()
									.toString();

							db.open();
							List<String> CropNamelist = new ArrayList<String>();
							CropNamelist = db
									.getSpinnerData("select DISTINCT CROPNAME from HORTICULTURE_CROPS where CROPTYPE="
											+ sqlValue(cropType));
							db.close();
							db.open();
							ArrayAdapter<String> miCropNameSpAdapter = new ArrayAdapter<String>(
									Update_Survey1.this,
									android.R.layout.simple_spinner_item,
									CropNamelist);
							miCropNameSpAdapter
							.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
							subcroprow.setAdapter(miCropNameSpAdapter);
							db.close();
							subcroprow.setSelection(getIndex(subcroprow,cropdetailsh[1]));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				// For mango or banana the variety spinner is shown, filled from HORTICULTURE_CROPS
				// and set to the stored variety. Any other crop hides it, so Submit sends an empty
				// variety.
				subcroprow.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){
							String cropType = subcroprow.getSelectedItem()
									.toString();
							if(cropType.equalsIgnoreCase("mango") || cropType.equalsIgnoreCase("banana")){
								subcropvar.setVisibility(View.VISIBLE);
								db.open();
								List<String> CropNamelist = new ArrayList<String>();
								CropNamelist = db
										.getSpinnerData("select  VARIETYNAME from HORTICULTURE_CROPS where CROPNAME="
												+ sqlValue(cropType));
								db.close();
								ArrayAdapter<String> miCropNameSpAdapter = new ArrayAdapter<String>(
										Update_Survey1.this,
										android.R.layout.simple_spinner_item,
										CropNamelist);
								miCropNameSpAdapter
								.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
								subcropvar.setAdapter(miCropNameSpAdapter);
								subcropvar.setSelection(getIndex(subcropvar, cropdetailsh[3].trim()));
							}else{
								subcropvar.setVisibility(View.GONE);
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				// Allows an extent of 1 to 99 with up to three decimals, or a bare fraction:
				// "12.345" and ".5" pass, while "123", "0.5" and "1.2345" are refused. A refused
				// insertion is dropped by returning "". A refused deletion (empty source) returns
				// the removed text, so the deletion does not happen. Returning null keeps the
				// edit.
				InputFilter filter = new InputFilter() {

					final int maxDigitsBeforeDecimalPoint=2;
					final int maxDigitsAfterDecimalPoint=3;

					@Override
					public CharSequence filter(CharSequence source, int start, int end,
							Spanned dest, int dstart, int dend) {
						StringBuilder builder = new StringBuilder(dest);
						builder.replace(dstart, dend,
								source.subSequence(start, end).toString());
						if (!builder.toString().matches(
								"(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"

								)) {
							if(source.length()==0)
								return dest.subSequence(dstart, dend);
							return "";
						}

						return null;
					}

				};


				// Selecting the main crop starts the chain: its listener loads crops and selects
				// the stored one, whose listener then loads and selects the variety.
				maincrop.setSelection(getIndex(maincrop, cropdetailsh[0].trim())); //Select main approved crop
				// Land status is copied unchanged from the record and is sent back as the sixth
				// part of the row.
				landstatus.setText(cropdetailsh[5]);
				if(cropdetailsh[5].equalsIgnoreCase("M"))
				{

				}
				extent.setText(cropdetailsh[2]);
				surveyno.setText(cropdetailsh[4]);
				// The filter is attached after setText, so the stored extent is shown even when it
				// falls outside the filter's pattern.
				extent.setFilters(new InputFilter[] { filter });
				tl.addView(tr);
				final ArrayList<View> localArrayList = new ArrayList<View>();

				// The remove button asks for confirmation. On Yes it takes the button's parent
				// view out of its container and drops this row's view list, so Submit no longer
				// checks or sends that row.
				check.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									View row = (View) v.getParent();
									ViewGroup container = ((ViewGroup) row.getParent());
									container.removeView(row);
									container.invalidate();
									mViewsArrayListGrid_unauth.remove(localArrayList);
									break;

								default:
									break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();

					}
				});
				// The order here must match the indexes Submit reads: 0 main crop, 1 crop, 2
				// variety, 3 extent, 4 survey number, 5 land status.
				localArrayList.add(maincrop);
				localArrayList.add(subcroprow);
				localArrayList.add(subcropvar);
				localArrayList.add(extent);
				localArrayList.add(surveyno);
				localArrayList.add(landstatus);
				mViewsArrayListGrid_unauth.add(localArrayList);
			}
		}catch(Exception e){

		}
	}
	/**
	 * Appends one blank crop row with the same spinners, extent filter, remove button and view
	 * order as DisplayGrid, but with nothing preselected. The list of row views is created on
	 * demand, so rows can be added before any record rows exist.
	 */
	private void addRow()
	{
		if ( mViewsArrayListGrid_unauth == null)
			mViewsArrayListGrid_unauth = new ArrayList<ArrayList<View>>();

		TableLayout tl = (TableLayout) findViewById(R.id.table_data2);
		LayoutInflater inflater = getLayoutInflater();
		final LinearLayout tr = (LinearLayout) inflater.inflate(R.layout.row1, tl,false);
		final Spinner maincrop = (Spinner) tr.findViewById(R.id.main_crop_row);
		final Spinner subcroprow = (Spinner) tr.findViewById(R.id.sub_crop_row);
		final Spinner subcropvar=(Spinner) tr.findViewById(R.id.sub_crop_var_row);
		EditText extent=(EditText) tr.findViewById(R.id.crop_extent_row);
		EditText surveyno=(EditText) tr.findViewById(R.id.survey_no_new_row);
		TextView landstatus=(TextView) tr.findViewById(R.id.landstatus);
		Button check=(Button)tr.findViewById(R.id.check_row);


		db.open();
		List<String> miCropTypelist = new ArrayList<String>();
		miCropTypelist = db.getSpinnerData("select DISTINCT CROPTYPE from HORTICULTURE_CROPS ");
		db.close();
		ArrayAdapter<String> miCropTypeSpAdapter =new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,miCropTypelist);
		miCropTypeSpAdapter
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		maincrop.setAdapter(miCropTypeSpAdapter);
		// Choosing a main crop loads the crop names of that type. Unlike DisplayGrid, no stored
		// crop is reselected.
		maincrop.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){

					String cropType = maincrop.getSelectedItem()
							.toString();

					db.open();
					List<String> CropNamelist = new ArrayList<String>();
					CropNamelist = db
							.getSpinnerData("select DISTINCT CROPNAME from HORTICULTURE_CROPS where CROPTYPE="
									+ sqlValue(cropType));
					db.close();
					db.open();
					ArrayAdapter<String> miCropNameSpAdapter = new ArrayAdapter<String>(
							Update_Survey1.this,
							android.R.layout.simple_spinner_item,
							CropNamelist);
					miCropNameSpAdapter
					.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					subcroprow.setAdapter(miCropNameSpAdapter);
					db.close();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		subcroprow.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(!((TextView) arg1).getText().toString().equalsIgnoreCase("---Select---")){
					String cropType = subcroprow.getSelectedItem()
							.toString();
					// Only mango and banana show and fill the variety spinner. Submit requires a
					// variety for exactly those two crops.
					if(cropType.equalsIgnoreCase("mango") || cropType.equalsIgnoreCase("banana")){
						subcropvar.setVisibility(View.VISIBLE);
						db.open();
						List<String> CropNamelist = new ArrayList<String>();
						CropNamelist = db
								.getSpinnerData("select  VARIETYNAME from HORTICULTURE_CROPS where CROPNAME="
										+ sqlValue(cropType));
						db.close();
						ArrayAdapter<String> miCropNameSpAdapter = new ArrayAdapter<String>(
								Update_Survey1.this,
								android.R.layout.simple_spinner_item,
								CropNamelist);
						miCropNameSpAdapter
						.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
						subcropvar.setAdapter(miCropNameSpAdapter);
					}else{
						subcropvar.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Same extent rule as the record rows: 1 to 99 with up to three decimals, or a bare
		// fraction such as ".5".
		InputFilter filter = new InputFilter() {

			final int maxDigitsBeforeDecimalPoint=2;
			final int maxDigitsAfterDecimalPoint=3;

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				StringBuilder builder = new StringBuilder(dest);
				builder.replace(dstart, dend,
						source.subSequence(start, end).toString());
				if (!builder.toString().matches(
						"(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"

						)) {
					if(source.length()==0)
						return dest.subSequence(dstart, dend);
					return "";
				}

				return null;
			}

		};
		final ArrayList<View> localArrayList = new ArrayList<View>();

		check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							View row = (View) v.getParent();
							ViewGroup container = ((ViewGroup) row.getParent());
							container.removeView(row);
							container.invalidate();
							// Removing this list from the shared grid keeps Submit's loops and its
							// '|' separators in step with the rows still on screen.
							mViewsArrayListGrid_unauth.remove(localArrayList);
							break;

						default:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

			}
		});
		// New rows get land status "M", which is sent as the sixth part of the row in
		// Crop_details.
		landstatus.setText("M"); 
		extent.setFilters(new InputFilter[] { filter });
		tl.addView(tr);

		localArrayList.add(maincrop);
		localArrayList.add(subcroprow);
		localArrayList.add(subcropvar);
		localArrayList.add(extent);
		localArrayList.add(surveyno);
		localArrayList.add(landstatus);
		mViewsArrayListGrid_unauth.add(localArrayList);
	}
}

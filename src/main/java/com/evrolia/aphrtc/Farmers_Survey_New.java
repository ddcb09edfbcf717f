/*
 * Runs a farmer field survey form and keeps it in step with a local database and a remote service.
 * Location comes from the mandal, panchayat, village and habitation spinners, each filled from
 * local master tables once the level above is chosen. Crop rows live in a table, and their views
 * are mirrored in mViewsArrayListGrid_unauth. GPS fixes arrive as location broadcasts in the
 * static lat and lng, and camera photos are kept Base64-encoded in CapurePhotos. Submit checks the
 * form in a fixed order and builds the static submit map. Online, the map goes to Loaddata, whose
 * Handler reacts to numbered result messages; offline, it is saved to Farmer_Details_Master as
 * pending ('P') for a later upload from the options menu.
 */
package com.evrolia.aphrtc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

/**
 * Holds the whole form state in fields that the listeners write and Submit, the Handler and the
 * photo callbacks read. Several of them are static (lat, lng, submit, Crop_details, aadhar_num),
 * so their values outlive this instance and carry into the fresh instance that the "Submitted"
 * dialog and the upload result start.
 */
public class Farmers_Survey_New extends ActionBarActivity {

	TextView pendingCountEt;
	TextView HdistrictSp;
	Spinner HmandalSp,HpanchayatSp,HvillageSp,HHabitationSp;
	Button addmorecropdetails;
	RadioButton survey,watersource_Y,watersource_N,edit_survey_data;
	CheckBox owned,leased;
	Button watersourceGpsBtn,trackingGpsBtn;
	ActionBar ab;
	Context context;


	Spinner source_of_irrigation;
	/**
	 * One inner list per crop row, always in this order: 0 main crop spinner, 1 crop name spinner,
	 * 2 variety spinner, 3 extent EditText, 4 survey number EditText, 5 land status TextView.
	 * Submit reads the views by these indexes. The list is null until addRow or DisplayGrid first
	 * creates it.
	 */
	ArrayList<ArrayList<View>> mViewsArrayListGrid_unauth;
	Button removeCrop;
	/**
	 * Rebuilt by Submit on each attempt: rows are joined with "|" and the fields inside a row with
	 * "#", and the result is sent as strcropdetails.
	 */
	public static String Crop_details="";
	TextView WaterSource_La,WaterSource_Lg,Trackling_La,Trackling_Lg;
	/**
	 * Each holds "lat,lng" as captured by its GPS button, for example "17.1,78.2". Submit sends
	 * them as strGPS_watersource and strGPS_trackingsystem, but it checks the matching label text,
	 * not these strings.
	 */
	String waterSource_LaLg,Trackling_LaLg;
	TelephonyManager telephonyManager;
	DBAdapter db;
	/**
	 * Written only by the location broadcast receiver, and only when both extras are present. They
	 * stay "" until the first fix, which is the case the GPS buttons test for. Being static, they
	 * keep the last fix across new instances of the activity.
	 */
	public static String lat="",lng="";
	CheckConnection conn_obj;
	ProgressDialog  progressDialog;
	/**
	 * Resolved by the spinner listeners from the selected names. District_id is copied from Login
	 * and padded to two digits in onCreate, and HVillage_id is padded to three digits before it is
	 * used.
	 */
	String District_id,HMandal_id,HPanchayat_id,HVillage_id,HHabitation_id;
	Handler mHandler;
	/**
	 * Replaced with a fresh map on every Submit call, so keys from an earlier failed attempt do
	 * not carry over. A complete map is either passed on through Loaddata or copied column by
	 * column into ContentValues for the offline insert.
	 */
	public static HashMap<String, String> submit;
	EditText variety_other;
	Spinner variety;
	/**
	 * Rows with keys Survey_No, Total_Extent and landstatus. DisplayGrid reads row i for each
	 * table row, so it must hold at least as many rows as DisplayGrid is asked to draw.
	 */
	ArrayList<HashMap<String, String>> surveyData;
	/**
	 * Only two keys are ever put: farmer_photo and crop_photo, each a Base64 PNG. Submit asks for
	 * at least two entries, so both photos are needed; the farmer photo may also come from the
	 * prefetch path.
	 */
	public HashMap<String, String> CapurePhotos;
	/**
	 * Request code for the batch permission request; onRequestPermissionsResult handles only this
	 * code itself and passes any other code to super.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
	/**
	 * Together these two flags keep onResume, startStep3 and the GPS on/off path from registering
	 * the receiver twice or starting LocationMonitoringService again while it is already running.
	 */
	private boolean mAlreadyStartedService = false;
	private boolean mReceiverRegistered = false;
	/**
	 * Set from the aadhar_no field each time the search icon is tapped with a network available,
	 * before the value is validated.
	 */
	public static  String aadhar_num;
	LocationManager locationManager;
	/**
	 * Ties takePhoto's startActivityForResult to onActivityResult, which ignores any other request
	 * code.
	 */
	private static final int CAMERA_REQUEST = 1888; 
	/**
	 * Set to "one" or "Two" by CommonAction. onActivityResult compares it without regard to case,
	 * so "Two" matches its "two" branch and the photo goes to crop_photo.
	 */
	String photoNo;
	Bitmap photo;
	GPSTracker gps;
	ImageView aadhar_search;
	/**
	 * A count returned by the database as text. The upload menu item parses it with
	 * Integer.parseInt, so it must stay a plain integer string. It starts as "0".
	 */
	String pendingCount="0";
	TextView subtypetv;
	BroadcastReceiver receiver;
	
	/**
	 * Shows a non-cancelable "Please Wait" dialog and hands a newly built Handler and the service
	 * method name to CheckConnection, which reports back through that Handler. Each call replaces
	 * progressDialog and mHandler, so a message only dismisses the latest dialog. Results come
	 * back by message code: 32 and 22 report success, 15 an insert reply, 16 and 23 fetched data,
	 * and 1, 100, 11/98/21 and 10 report failures.
	 */
	private void Loaddata(final String methodName) 
	{
		progressDialog = new ProgressDialog(this);
		mHandler= new Handler()
		{	@SuppressLint("ResourceAsColor")
		@Override
		public void dispatchMessage(Message paramMessage)
		{
			// The dialog is dismissed before any code is checked, so every message, even one with
			// an unknown code, closes it.
			super.dispatchMessage(paramMessage);
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if(paramMessage.what==32)
			{
				Toast toast=Toast.makeText(Farmers_Survey_New.this, "Successfully Updated Crop Details", Toast.LENGTH_SHORT);
				View view = toast.getView();
				toast.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.red);
				toast.show();
			}
			if(paramMessage.what==22)
			{
				// Counts the pending rows again for the current user after an upload. The success
				// toast is shown only when none are left; in either case the activity then
				// restarts with its own intent, which redraws the form and the pending count.
				db.open();
				pendingCount=db.getSingleValue("select  Count(Auto_Id) from Farmer_Details_Master where Status_Flag='P'  and CreatedBy='"+Login.CreatedBy+"'");

				if(pendingCount.equalsIgnoreCase("0"))
				{
					Toast toast=Toast.makeText(Farmers_Survey_New.this, "Successfully Uploaded", Toast.LENGTH_SHORT);
					View view = toast.getView();
					toast.setGravity(Gravity.CENTER, 0, 0);
					view.setBackgroundResource(R.color.red);
					toast.show();
				}
				db.close();
				Intent intent = getIntent();
				finish();
				startActivity(intent);	
			}
			if(paramMessage.what==15)
			{
				// The reply text is compared without regard to case. "success" opens the
				// "Submitted" dialog, whose OK button restarts the form, "Failed" asks the user to
				// try again, and any other text is shown as it is.
				if(WebserviceCall.serverResponse.equalsIgnoreCase("success"))
				{
					AlertDialog(context, "Successfully Submitted", "Submitted");
				}
				else if(WebserviceCall.serverResponse.equalsIgnoreCase("Failed"))
				{

					Toast toast=Toast.makeText(Farmers_Survey_New.this, "Please Try Agian", Toast.LENGTH_SHORT);
					View view = toast.getView();
					toast.setGravity(Gravity.CENTER, 0, 0);
					view.setBackgroundResource(R.color.red);
					toast.show();
				}
				else
				{
					Toast toast=Toast.makeText(Farmers_Survey_New.this, WebserviceCall.serverResponse, Toast.LENGTH_SHORT);
					View view = toast.getView();
					toast.setGravity(Gravity.CENTER, 0, 0);
					view.setBackgroundResource(R.color.red);
					toast.show();
				}
			}

			if(paramMessage.what==16)
			{
				// Nothing happens on an empty list. Otherwise surveyData is pointed at the same
				// list object, not a copy, and the crop table is redrawn with one row per entry.
				if(WebserviceCall.weblanddata.size()>0)
				{surveyData=WebserviceCall.weblanddata; DisplayGrid(WebserviceCall.weblanddata.size());}
			}
			if(paramMessage.what==23)
			{	
				// Any exception in this branch, such as too few entries in aadhar_details or a
				// non-numeric extent, lands in the empty catch below, so the form may be left
				// partly filled and no message is shown.
				try
				{
					// aadhar_details is read by position: 0 is the farmer name, 1 the father name
					// and 2 a photo URL. Nothing is filled unless entry 3 is non-empty, and entry
					// 4 is read only when the list has exactly five items.
					if(WebserviceCall.aadhar_details.size()>0)
					{
						if(!WebserviceCall.aadhar_details.get(3).equalsIgnoreCase(""))
						{
							if(WebserviceCall.aadhar_details.get(0)!=null)
							{
								((EditText)findViewById(R.id.farmer_name)).setText(WebserviceCall.aadhar_details.get(0));		
							}
							if(WebserviceCall.aadhar_details.get(1)!=null)
							{	((EditText)findViewById(R.id.father_name)).setText(WebserviceCall.aadhar_details.get(1));}
							if(WebserviceCall.aadhar_details.get(2)!=null)
							{
								try {
									// Picasso shows the photo, or camera_icon if it fails. On
									// success it loads the same URL again as a Bitmap on a new
									// thread, because Picasso's blocking get() must not run on the
									// main thread, and stores it as a Base64 PNG under
									// farmer_photo, where it counts toward the two photos Submit
									// needs.
									Picasso.with(Farmers_Survey_New.this)
									    .load(WebserviceCall.aadhar_details.get(2))
									    .error(R.drawable.camera_icon)
									    .into(((ImageView)findViewById(R.id.ap_farmer_photo)), new com.squareup.picasso.Callback() 
										{
									        @Override
									        public void onSuccess() 
									        {
									        	// Re-download the loaded photo off the UI thread and keep it Base64-encoded for submission
									        	Thread thread = new Thread()
									        	{
									        		@Override
									        		public void run()
									        		{
									        			try
									        			{
									        				ByteArrayOutputStream out1 = new ByteArrayOutputStream();
									        				Bitmap theBitmap = Picasso.with(Farmers_Survey_New.this).load(WebserviceCall.aadhar_details.get(2)).get();
									        				theBitmap.compress(Bitmap.CompressFormat.PNG, 100, out1);
									        				byte[] ba1 = out1.toByteArray();
									        				CapurePhotos.put("farmer_photo", Base64.encode(ba1));
									        			}
									        			catch (Exception e)
									        			{
									        				e.printStackTrace();
									        			}
									        		}
									        	};
									        	
									        	thread.start();
									        }
				
									        @Override
									        public void onError() {
									        }
									    });
								} catch (Exception e) {
									e.printStackTrace();
								}}
							
							// The fifth entry carries land rows. They replace surveyData, mark the
							// holding as owned, fill the owned area with their summed extent and
							// redraw the crop table.
							if(WebserviceCall.aadhar_details.size()==5)
							{
								String temp=WebserviceCall.aadhar_details.get(4);
								surveyData=new ArrayList<HashMap<String,String>>();
								// split takes a regular expression, so "|" and "$" are escaped.
								// For example "12$1.5$M|13$0.25$M" gives two rows, survey numbers
								// 12 and 13, and a total of 1.75. Each record needs at least three
								// "$" fields, or reading index 2 throws.
								String [] cropdetailst=temp.split("\\|");
								double temp_totalextent=0;
								for (int i = 0; i < cropdetailst.length; i++) 
								{
									HashMap<String, String> temphash=new HashMap<String, String>();
									String cropdetailsh[]=cropdetailst[i].split("\\$");
									temphash.put("Survey_No",cropdetailsh[0] );
									temphash.put("Total_Extent", cropdetailsh[1]);
									temphash.put("landstatus", cropdetailsh[2]);
									// The extent must parse as a double; text that does not parse
									// throws NumberFormatException and stops the prefill in the
									// empty catch.
									temp_totalextent=temp_totalextent+Double.parseDouble(cropdetailsh[1]);
									surveyData.add(temphash);
								}
								
								// Checking the box first fires the owned listener, which makes
								// owned_area visible. The total is then written, and the field is
								// made non-clickable and non-focusable so it cannot be edited.
								owned.setChecked(true);
								((EditText)findViewById(R.id.owned_area)).setText(Double.toString(temp_totalextent));
								((EditText)findViewById(R.id.owned_area)).setClickable(false);
								((EditText)findViewById(R.id.owned_area)).setFocusable(false);
								DisplayGrid(surveyData.size());
							}
						}
					}
					else
					{
						Toast toast=Toast.makeText(Farmers_Survey_New.this, "No Data Available", Toast.LENGTH_SHORT);
						View view = toast.getView();
						toast.setGravity(Gravity.CENTER, 0, 0);
						view.setBackgroundResource(R.color.red);
						toast.show();
					}
				}catch(Exception e)
				{}
			}

			// Codes 1, 100, 11, 98, 21 and 10 only report failure. 100 and the 11/98/21 group show
			// WebserviceCall.Error as it is, and 10 always shows "Timeout".
			if(paramMessage.what==1)
			{
				System.out.println("********No New Data************");
				Toast toast=Toast.makeText(Farmers_Survey_New.this, "Please Try Agian", Toast.LENGTH_SHORT);
				View view = toast.getView();
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				view.setBackgroundResource(R.color.red);
				toast.show();
			}
			if(paramMessage.what==100)
			{
				System.out.println("********Error Occered************");
				Toast.makeText(Farmers_Survey_New.this, WebserviceCall.Error, Toast.LENGTH_LONG).show();

			}
			if(paramMessage.what==11 || paramMessage.what==98 || paramMessage.what==21)
			{
				System.out.println("********Soap Fault or xml problem**********");	
				Toast.makeText(Farmers_Survey_New.this, WebserviceCall.Error, Toast.LENGTH_LONG).show();
			}
			if(paramMessage.what==10)
			{
				System.out.println("********No Internet Connection************");
				Toast.makeText(Farmers_Survey_New.this,"Timeout", Toast.LENGTH_LONG).show();
			}

		}
		};
		// The dialog must be shown before CheckConnection starts, since the Handler dismisses it
		// when the first result arrives.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait.......");
		progressDialog.show();
		// A new CheckConnection is built for every call, keeping this call's method name and
		// Handler together.
		conn_obj=new CheckConnection(context, mHandler,methodName);
		conn_obj.checkNetworkAvailability();
	}
	/**
	 * Downloads the photo at aadhar_details index 2 on a background thread and, back on the UI
	 * thread, shows it and stores it as farmer_photo. The ImageView arguments passed to execute
	 * are not used.
	 */
	public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

		ImageView imageView = null;
		 
		  @Override
		  protected void onProgressUpdate(Void... values) {
		   super.onProgressUpdate(values);
		  }

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			 // Reads WebserviceCall.aadhar_details when the task runs, not when it is created, so
			 // the list must still hold a URL at index 2 by then.
			 return download_Image(WebserviceCall.aadhar_details.get(2));
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap, which is what any download failure yields, falls back to camera_icon
			// and leaves CapurePhotos unchanged.
			if(result!=null)
			{	ByteArrayOutputStream out1 = new ByteArrayOutputStream();
				((ImageView)findViewById(R.id.ap_farmer_photo)).setImageBitmap(result);
					result.compress(Bitmap.CompressFormat.PNG, 100, out1);
					byte[] ba1 = out1.toByteArray();
					CapurePhotos.put("farmer_photo", Base64.encode(ba1));
		     
			}else
			{((ImageView)findViewById(R.id.ap_farmer_photo)).setImageResource(R.drawable.camera_icon);}
		}
		
		
		/**
		 * Opens a plain HttpURLConnection and decodes the stream with BitmapFactory. Any
		 * exception, including a bad URL, is caught and null is returned.
		 */
		private Bitmap download_Image(String url) {

	        Bitmap bmp =null;
	        try{
	        URL ulrn = new URL(url);
	        HttpURLConnection con = (HttpURLConnection)ulrn.openConnection();
	        InputStream is = con.getInputStream();
	         bmp = BitmapFactory.decodeStream(is);
	        }catch (Exception e) {
	        	}
	        return bmp;
		}
		
		 
		}
	/**
	 * Sets up the whole screen: permissions, the GPS check, the location receiver, the action bar,
	 * view lookups, listeners, the mandal list and the crop master check. All of it runs inside
	 * one try with an empty catch, so an exception stops setup at that step and no message is
	 * shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.farmer_survey);
			ab = getSupportActionBar();
			context=this;
			 db=new DBAdapter(this);
			// From API 23 permissions are requested at runtime, and device details are read in
			// onRequestPermissionsResult. Below API 23 they are read straight away.
			if (Build.VERSION.SDK_INT >= 23) 
			{
				requestPermissions();
			} else 
			{
				HomeData.readDeviceDetails(this);
			}

			// A disabled GPS provider only opens the "GPS Disable" dialog, whose OK button leads
			// to location settings; setup goes on either way.
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				buildAlertMessageNoGps();
			}

			try{
				// The receiver copies the latitude and longitude extras into the static lat and
				// lng. A broadcast missing either extra leaves the previous fix in place.
				receiver = new BroadcastReceiver() 
				{
					@Override
					public void onReceive(Context context, Intent intent) 
					{
						String latitude = intent.getStringExtra("extra_latitude");
						String longitude = intent.getStringExtra("extra_longitude");
						Log.d("onReceive", lat+","+lng);
						if(latitude != null && longitude != null)
						{
							lat=latitude;
							lng=longitude;
						}
					}
				};
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// Location updates arrive through LocalBroadcastManager. onBackPressed, onResume and
			// onDestroy unregister this receiver.
			LocalBroadcastManager.getInstance(this).registerReceiver((receiver),
					new IntentFilter(LocationMonitoringService.ACTION_LOCATION_BROADCAST)
					);
			// Set to true after registering, so the first onResume does not register the receiver
			// again; it only starts the service there.
			mReceiverRegistered = true;
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			ab.setTitle("AP H Survey");
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.action_bar_gradient_shape));
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			
			survey=(RadioButton)findViewById(R.id.survey);
			edit_survey_data=(RadioButton)findViewById(R.id.edit_survey_data);
			telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			WaterSource_La=(TextView)findViewById(R.id.waterSourceGpsTvLa);
			WaterSource_Lg=(TextView)findViewById(R.id.waterSourceGpsTVLg);
			Trackling_La=(TextView)findViewById(R.id.TraclingGpsTVLa);
			Trackling_Lg=(TextView)findViewById(R.id.TraclingGpsTVLg);
			HdistrictSp = (TextView)findViewById(R.id.HdistrictSP);
			watersourceGpsBtn=(Button)findViewById(R.id.WaterSourceGpsBt);
			trackingGpsBtn=(Button)findViewById(R.id.TraclingGpsBt);
			pendingCountEt=(TextView)findViewById(R.id.pendingUploadCountEt);
			HmandalSp = (Spinner)findViewById(R.id.HmandalSP);
			HpanchayatSp = (Spinner)findViewById(R.id.HpanchayayatSP);		
			HHabitationSp = (Spinner)findViewById(R.id.HHabitationSP);
			HvillageSp = (Spinner)findViewById(R.id.HvillageSP);
			addmorecropdetails = (Button)findViewById(R.id.addCropmore);
			owned=(CheckBox)findViewById(R.id.owned);
			aadhar_search=(ImageView)findViewById(R.id.aadhar_search);
			leased=(CheckBox)findViewById(R.id.leased);
			HdistrictSp.setText(Login.district_name);
			// Must exist before any photo or prefetch callback writes to it, or those puts would
			// throw.
			CapurePhotos = new HashMap<String, String>();
			((EditText)findViewById(R.id.owned_area)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.owned_area)));
			((EditText)findViewById(R.id.leased_area)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.leased_area)));
			((EditText)findViewById(R.id.farmer_name)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.farmer_name)));
			((EditText)findViewById(R.id.father_name)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.father_name)));
			((EditText)findViewById(R.id.survey_no)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.survey_no)));
			((EditText)findViewById(R.id.aadhar_no)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.aadhar_no)));
			((EditText)findViewById(R.id.mobile_no)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.mobile_no)));
			((EditText)findViewById(R.id.bank_name)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.bank_name)));
			((EditText)findViewById(R.id.branch_name)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.branch_name)));
			((EditText)findViewById(R.id.bank_acc)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.bank_acc)));
			((EditText)findViewById(R.id.ifsc)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.ifsc)));
			((EditText)findViewById(R.id.other_source_irrigation)).addTextChangedListener(new CustomTextWatcher((EditText)findViewById(R.id.other_source_irrigation)));
	 
		
			addmorecropdetails.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) {
					addRow();
				}
			});
			
			// Choosing the edit option opens Survey_details and finishes this screen, so the form
			// is dropped.
			edit_survey_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(isChecked)
					{
						Intent i=new Intent(Farmers_Survey_New.this,Survey_details.class);
						startActivity(i);
						finish();
					}
		      	}
			});
			
			// Only one-digit ids are padded: "5" becomes "05". The padded value is also written
			// back to Login.district_id, and all later district queries use it.
			District_id = Login.district_id;
			if(District_id.length()==1)
			{
				District_id="0"+District_id;
				Login.district_id=District_id;
			}
			// Limits leased_area to at most two digits before the point, with the first not 0, and
			// at most three after it. "12.345" and ".5" pass, while "123" and "0.5" are refused.
			// The empty string also matches, so clearing the field is allowed.
			InputFilter filter = new InputFilter() 
	        {
		        final int maxDigitsBeforeDecimalPoint=2;
		        final int maxDigitsAfterDecimalPoint=3;

	            @Override
	            public CharSequence filter(CharSequence source, int start, int end,
	            Spanned dest, int dstart, int dend) 
	            {
	                // Builds the text as it would look after the edit by putting source[start,end)
	                // in place of dest[dstart,dend), so the pattern is checked against the whole
	                // result and not just the typed characters.
	                StringBuilder builder = new StringBuilder(dest);
	                builder.replace(dstart, dend,
	                source.subSequence(start, end).toString());
	                if (!builder.toString().matches("(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"))
	                {

	                    // Returning null accepts the edit. On a refused deletion (empty source)
	                    // the removed characters are returned, which keeps them; on refused typing
	                    // "" is returned, which drops the typed characters.
	                    if(source.length()==0)
	                        return dest.subSequence(dstart, dend);
	                    return "";
	                }

	                    return null;

	            }
	        };
	        
	        
	        ((EditText)findViewById(R.id.leased_area)).setFilters(new InputFilter[] { filter });
			source_of_irrigation=(Spinner)findViewById(R.id.source_of_irrigation);
			
			// Reads the pending count into pendingCount before the upload menu item can parse it.
			refreshPendingCount();
			pendingCountEt.startAnimation(AnimationUtils.loadAnimation(Farmers_Survey_New.this, R.anim.text_translate));
			// Item 4 shows the free-text irrigation field. Any other choice hides it and clears
			// its text. Submit tests the same position 4 to decide whether to send the free text
			// or the spinner text.
			source_of_irrigation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					if( id==4)
					{((EditText)findViewById(R.id.other_source_irrigation)).setVisibility(View.VISIBLE);}
					else
					{
						((EditText)findViewById(R.id.other_source_irrigation)).setVisibility(View.GONE);
						((EditText)findViewById(R.id.other_source_irrigation)).setText("");
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) 
				{	
				}
			});

			// Clears both labels first, so a failed capture leaves them empty and Submit then asks
			// for the water source GPS. With GPS on and a fix received, lat "17.1" and lng "78.2"
			// show as "La-17.1" and "Lg-78.2" and are stored as "17.1,78.2".
			watersourceGpsBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					try
					{
						WaterSource_La.setText("");
						WaterSource_Lg.setText("");
						watersourceGpsBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_color));
						if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
						{
							if(!lat.equalsIgnoreCase("")&&!lng.equalsIgnoreCase(""))
							{
								WaterSource_La.setText("La-"+lat);
								WaterSource_Lg.setText("Lg-"+lng);
								waterSource_LaLg=lat+","+lng;
							}
							else
							{
								AlertDialog(context, "GPS Co-ordinates not available, please Re-Capture", "Gps");
							}
						}
						else 
						{
							buildAlertMessageNoGps();
						}
					}catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			});

			// Works like the water-source button, but writes the field-tracking labels and
			// Trackling_LaLg.
			trackingGpsBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
					Trackling_La.setText("");
					Trackling_Lg.setText("");
					trackingGpsBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_color));
					if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
					{
						if(!lat.equalsIgnoreCase("")&&!lng.equalsIgnoreCase(""))
						{
							Trackling_La.setText("La-"+lat);
							Trackling_Lg.setText("Lg-"+lng);
							Trackling_LaLg=lat+","+lng;
						}
						else
						{
							AlertDialog(context, "GPS Co-ordinates not available, please Re-Capture", "Gps");
						}
					}else
					{
						buildAlertMessageNoGps();
					}
					}catch (Exception e) 
					{e.printStackTrace();}
				}
			});
			
			// Needs a network connection first. Then the number must be non-empty, at least 12
			// characters long and not one repeated digit: matches() with "\b(\d)\1+\b" is true
			// only when the whole text is a single digit repeated, such as "111111111111". Only
			// then is the prefetch started; its result comes back to the Handler built in
			// Loaddata.
			aadhar_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!CheckConnection.isNetworkAvailable(Farmers_Survey_New.this))
					{
						Toast toast=Toast.makeText(Farmers_Survey_New.this, "Check Internet Connection", Toast.LENGTH_SHORT);
						View view = toast.getView();
						toast.setGravity(Gravity.CENTER, 0, 0);
						view.setBackgroundResource(R.color.red);
						toast.show();
					}
					else
					{
						String a1=((EditText)findViewById(R.id.aadhar_no)).getText().toString();
						aadhar_num=a1;
						if(((EditText)findViewById(R.id.aadhar_no)).getText().toString().equalsIgnoreCase(""))
						{
							((EditText)findViewById(R.id.aadhar_no)).requestFocus();
							((EditText)findViewById(R.id.aadhar_no)).setError("Enter Aadhaar No");
						}else if(((EditText)findViewById(R.id.aadhar_no)).length()<12)
						{
							((EditText)findViewById(R.id.aadhar_no)).requestFocus();
							((EditText)findViewById(R.id.aadhar_no)).setError("Should be 12 digits");
						}
						else if(a1.matches("\\b(\\d)\\1+\\b")) {
							((EditText)findViewById(R.id.aadhar_no)).requestFocus();
							((EditText)findViewById(R.id.aadhar_no)).setError("Invalid Aadhaar No");
						}else
						
						{
							Loaddata("PrefetchAAdharDetails");
						}
					}
				}
			});

			owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if(isChecked)
					{
						((EditText)findViewById(R.id.owned_area)).setVisibility(View.VISIBLE);
					}
					else
					{
						((EditText)findViewById(R.id.owned_area)).setVisibility(View.GONE);
						((EditText)findViewById(R.id.owned_area)).setText("");
					}
		      	}
			});
			
			leased.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
					if(isChecked)
					{
						((EditText)findViewById(R.id.leased_area)).setVisibility(View.VISIBLE);
					}
					else
					{
						((EditText)findViewById(R.id.leased_area)).setVisibility(View.GONE);
						((EditText)findViewById(R.id.leased_area)).setText("");
					}
		       }
	     });
			
			
		// The mandal list is filtered by the padded District_id. The cascade listeners treat an
		// entry reading "---Select---" as no choice, and Submit treats position 0 of each spinner
		// as not selected.
		db.open();
		List<String> categories=new ArrayList<String>();
		categories = db.getSpinnerData("select MANDAL_NAME from MANDAL_MASTER  where DISTRICT_ID='"+District_id+"' order by MANDAL_NAME");
		db.close();
		
		ArrayAdapter<String>	dataAdapter	=	new	ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,categories);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			HmandalSp.setAdapter(dataAdapter);
		
			// Choosing a mandal looks up its id by name, fills the panchayat list and clears the
			// villages. Choosing "---Select---" clears every level below. The selected view is
			// cast to TextView to read its label.
			HmandalSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
					{
						HvillageSp.setAdapter(null);
						db.open();
						// The id is found by matching the selected name within the district, so it
						// relies on mandal names being distinct within a district.
						HMandal_id=db.getSingleValue("select MANDAL_ID from MANDAL_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_NAME='"+HmandalSp.getSelectedItem().toString()+"'");
						db.close();
						db.open();
						List<String> category=new ArrayList<String>();
						category = db.getSpinnerData("select PANCHAYAT_NAME from PANCHAYAT_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_ID='"+HMandal_id+"'   order by PANCHAYAT_NAME");
						db.close();
						ArrayAdapter<String>	dataAdapter	=	new ArrayAdapter<String>(Farmers_Survey_New.this,android.R.layout.simple_spinner_item,category);
						dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
						HpanchayatSp.setAdapter(dataAdapter);
					}
					else
					{
						HpanchayatSp.setAdapter(null);
						HvillageSp.setAdapter(null);
						HHabitationSp.setAdapter(null);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
						
				}
			});
			
			// Same pattern one level down: resolve PANCHAYAT_ID by name within the district and
			// mandal, then fill the villages. "---Select---" clears villages and habitations.
			HpanchayatSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
					{	
						
						db.open();
						HPanchayat_id=db.getSingleValue("select PANCHAYAT_ID from PANCHAYAT_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_ID='"+HMandal_id+"' and PANCHAYAT_NAME='"+HpanchayatSp.getSelectedItem().toString()+"'");
						db.close();
						db.open();
						List<String> categories1=new ArrayList<String>();
						categories1 = db.getSpinnerData("select VILLAGE_NAME from VILLAGE_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_ID='"+HMandal_id+"' and PANCHAYAT_ID='"+HPanchayat_id+"'  order by VILLAGE_NAME");
						db.close();
						
						ArrayAdapter<String>	villageSpadapter	=	new	ArrayAdapter<String>(Farmers_Survey_New.this, android.R.layout.simple_spinner_item,categories1);
						villageSpadapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
						HvillageSp.setAdapter(villageSpadapter);
						}
					else
					{
						HvillageSp.setAdapter(null);
						HHabitationSp.setAdapter(null);
					
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
					
				}
				});
			
			// Resolves VILLAGE_ID, pads it, and then fills habitations using the padded id.
			// "---Select---", or no selection at all, clears the habitation list.
			HvillageSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
					{	
					
					db.open();
					HVillage_id=db.getSingleValue("select VILLAGE_ID from VILLAGE_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_ID='"+HMandal_id+"' and PANCHAYAT_ID='"+HPanchayat_id+"' and VILLAGE_NAME='"+HvillageSp.getSelectedItem().toString()+"'");
					
					// Village ids are stored zero-padded to three digits
					if(HVillage_id.length()==1)
				    {
						HVillage_id="0"+HVillage_id;
						System.out.println("----"+HVillage_id);
				    }
				    // Runs after the first check, so a one-digit id passes through both: "7"
				    // becomes "07" and then "007". Ids of three or more digits are left as they
				    // are.
				    if(HVillage_id.length()==2)
				    {
						HVillage_id="0"+HVillage_id;
						System.out.println("----"+HVillage_id);
				    }
					System.out.println("---"+District_id+"--"+HMandal_id+"--"+HPanchayat_id+"--"+HVillage_id);
					
					List<String> categories2=new ArrayList<String>();
					// Uses the padded village id, so habitation rows are matched on the
					// three-digit form.
					categories2 = db.getSpinnerData("select HABITATION_NAME from HABITATION_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_ID='"+HMandal_id+"' and PANCHAYAT_ID='"+HPanchayat_id+"' and VILLAGE_ID='"+HVillage_id+"'");
					db.close();
					
					ArrayAdapter<String>	habitationAdapter	=	new	ArrayAdapter<String>(Farmers_Survey_New.this, android.R.layout.simple_spinner_item,categories2);
					habitationAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					HHabitationSp.setAdapter(habitationAdapter);
					}
					else
					{
						HHabitationSp.setAdapter(null);
					
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					HHabitationSp.setAdapter(null);
					
				}
				});
			// Only stores HHabitation_id. Submit sends it as strhabitationId once the habitation
			// spinner is past position 0.
			HHabitationSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
					{
					System.out.println("------Districtid"+District_id+"Mandalid"+HMandal_id+"Panchayat"+HPanchayat_id+"Village"+HVillage_id);
					if(!((TextView)view).getText().toString().equalsIgnoreCase("---Select---"))
					{		
						db.open();
						HHabitation_id=db.getSingleValue("select HABITATION_ID from HABITATION_MASTER  where DISTRICT_ID='"+District_id+"' and MANDAL_ID='"+HMandal_id+"' and PANCHAYAT_ID='"+HPanchayat_id+"' and VILLAGE_ID='"+HVillage_id+"' and  HABITATION_NAME='"+HHabitationSp.getSelectedItem().toString()+"'");
						db.close();
					}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
			});
							
			// Checks the local crop master through the mango variety list. When its entry at index
			// 1 is null, a non-cancelable dialog asks the user to download crop details, which
			// runs GetHorticultureCROPDetails only if a network is available.
			db.open();
			List<String> categories4=new ArrayList<String>();
			categories4 = db.getSpinnerData("select  VARIETYNAME from HORTICULTURE_CROPS where CROPNAME='Mango'");
			if(categories4.get(1)==null)
			{new AlertDialog.Builder(this)        
            .setIcon(R.drawable.info_icon)
            .setTitle("Crop Details")
            .setMessage("Download Crop Details Before Doing Survey")
            
            .setPositiveButton("Download", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                	if(CheckConnection.isNetworkAvailable(Farmers_Survey_New.this)){
					        Loaddata("GetHorticultureCROPDetails");
							}
							else
							{
							Toast toast=Toast.makeText(Farmers_Survey_New.this, "Check Internet Connection", Toast.LENGTH_SHORT);
							View view = toast.getView();
							toast.setGravity(Gravity.CENTER, 0, 0);
							view.setBackgroundResource(R.color.red);
							toast.show();
							}
                }
                })
            .show().setCancelable(false);
			}
	}
	catch(Exception e)
	{}
	}
	
	/**
	 * Starts LocationMonitoringService at most once, guarded by mAlreadyStartedService. When GPS
	 * is off the receiver is unregistered and the service stopped; when GPS is on again both are
	 * registered and started again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			// The receiver is registered only when it is not registered already. After onCreate it
			// is, so this branch runs only after GPS was turned off and on again.
			// mAlreadyStartedService is set here so the Play services step below does not start
			// the service a second time.
			if(!mReceiverRegistered)
			{
				mAlreadyStartedService = true;
				LocalBroadcastManager.getInstance(this).registerReceiver(
						(receiver),
						new IntentFilter(LocationMonitoringService.ACTION_LOCATION_BROADCAST)
						);
				mReceiverRegistered = true;
				Intent intent = new Intent(this, LocationMonitoringService.class);
				
				
				startService(intent);
			}
		}
		else if(receiver != null)
		{
			// With GPS off, the receiver is unregistered and the service stopped, and both flags
			// are reset, so the next resume with GPS on registers and starts them again.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(
					receiver);
			mReceiverRegistered = false;
			mAlreadyStartedService = false;
			Intent intent = new Intent(this, LocationMonitoringService.class);
			
			stopService(intent);

		}
		// Without Play services, or with GPS off, the service is not started here, and without
		// Play services Google's own resolution dialog is shown when one exists.
		if (isGooglePlayServicesAvailable()) {
			// On the first resume after onCreate the receiver is registered but the service has
			// not been started, so this is where LocationMonitoringService first starts.
			if (!mAlreadyStartedService && mReceiverRegistered) 
			{
				Intent intent = new Intent(this,LocationMonitoringService.class);
				
				startService(intent);
				mAlreadyStartedService = true;
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"No Google play services available", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here balances the registration made in onCreate or onResume for the
		// lifetime of this instance.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * Returns false and shows the "No Internet" prompt when there is no connected active network.
	 * Otherwise it dismisses the given dialog, then starts the location service if both location
	 * permissions are granted, or asks for permissions if not.
	 */
	private Boolean startStep2(DialogInterface dialog) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
			promptInternetConnect();
			return false;
		}
		if (dialog != null) {
			dialog.dismiss();
		}

		// startStep3 is guarded by mAlreadyStartedService, so the extra permission check that
		// promptInternetConnect makes after this returns true cannot start the service twice.
		if (checkPermissions()) {
			startStep3();
		} else {
			requestPermissions();
		}
		return true;
	}


	/**
	 * Any status other than SUCCESS returns false. When Google Play services says the problem can
	 * be resolved by the user, its own error dialog is shown with request code 2404 before
	 * returning.
	 */
	public boolean isGooglePlayServicesAvailable() {
		final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (status != ConnectionResult.SUCCESS) {
			if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
				GoogleApiAvailability.getInstance().getErrorDialog(this,status, 2404).show();
			}
			return false;
		}
		return true;
	}
	/**
	 * The Refresh button tries startStep2 again. With still no network, startStep2 shows a new
	 * prompt, so the user stays in this loop until connected.
	 */
	private void promptInternetConnect() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No Internet");
		builder.setMessage("Please connect to Internet");
		builder.setPositiveButton("Refresh",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (startStep2(dialog)) {
					if (checkPermissions()) {
						startStep3();
					} else if (!checkPermissions()) {
						requestPermissions();
					}
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}



	/**
	 * True only when both fine and coarse location are granted. This decides whether startStep2
	 * starts the service or asks for permissions again.
	 */
	private boolean checkPermissions() {
		int permissionState1 = ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION);
		int permissionState2 = ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		return permissionState1 == PackageManager.PERMISSION_GRANTED
				&& permissionState2 == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Starts LocationMonitoringService at most once while mAlreadyStartedService stays true.
	 */
	private void startStep3() {
		if (!mAlreadyStartedService) {
			Intent intent = new Intent(this, LocationMonitoringService.class);
			startService(intent);
			mAlreadyStartedService = true;
		}
	}


	/**
	 * Every permission that is not yet granted goes into permissionsList. A label goes into
	 * permissionsNeeded only for permissions that are not granted and for which the system gives
	 * no rationale. With nothing missing, no request is made.
	 */
	private void requestPermissions() {
		List<String> permissionsNeeded = new ArrayList<String>();

		final List<String> permissionsList = new ArrayList<String>();
		if (!addPermission(permissionsList, Manifest.permission.INTERNET))
			permissionsNeeded.add("InterNet");
		if (!addPermission(permissionsList,
				Manifest.permission.ACCESS_FINE_LOCATION))
			permissionsNeeded.add("Access Fine Location");
		if (!addPermission(permissionsList,
				Manifest.permission.ACCESS_COARSE_LOCATION))
			permissionsNeeded.add("Access Coarse Location");
		if (!addPermission(permissionsList,
				Manifest.permission.ACCESS_NETWORK_STATE))
			permissionsNeeded.add("Access network state");
		if (!addPermission(permissionsList,
				Manifest.permission.ACCESS_WIFI_STATE))
			permissionsNeeded.add("Access wifi state");
		if (!addPermission(permissionsList,
				Manifest.permission.WRITE_EXTERNAL_STORAGE))
			permissionsNeeded.add("Write enternal Contacts");
		if (!addPermission(permissionsList,
				Manifest.permission.READ_EXTERNAL_STORAGE))
			permissionsNeeded.add("Read enternal Contacts");
		if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
			permissionsNeeded.add("Read phone Contacts");
		if (!addPermission(permissionsList, Manifest.permission.GET_TASKS))
			permissionsNeeded.add("Get Tasks");		
		if (!addPermission(permissionsList, Manifest.permission.WAKE_LOCK))
			permissionsNeeded.add("Wave Lock");
		if (!addPermission(permissionsList, Manifest.permission.READ_LOGS))
			permissionsNeeded.add("Read Logs");
		if (!addPermission(permissionsList, Manifest.permission.CAMERA))
			permissionsNeeded.add("camera");
		if (!addPermission(permissionsList, Manifest.permission.READ_SMS))
			permissionsNeeded.add("Read Sms");
		if (!addPermission(permissionsList, Manifest.permission.RECEIVE_SMS))
			permissionsNeeded.add("Receive Sms");
		if (!addPermission(permissionsList, Manifest.permission.SEND_SMS))
			permissionsNeeded.add("Send Sms");
		// Both branches ask for the same array with code 124, so the result always arrives in
		// onRequestPermissionsResult's own case.
		if (permissionsList.size() > 0) {
			if (permissionsNeeded.size() > 0) {
				// Joins the labels with ", ", for example "You need to grant access to camera,
				// Read Sms".
				String message = "You need to grant access to "
						+ permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				try {
					ActivityCompat.requestPermissions(
							this,
							permissionsList
							.toArray(new String[permissionsList.size()]),
							REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}

				return;
			}
			ActivityCompat.requestPermissions(this,
					permissionsList.toArray(new String[permissionsList.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			return;
		}
	}
	/**
	 * Returns true when the permission is granted already, or when it is missing but a rationale
	 * should be shown. It returns false only for a missing permission with no rationale. Either
	 * way a missing permission is added to the list.
	 */
	private boolean addPermission(List<String> permissionsList,String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permission))
				return false;
		}
		return true;
	}
	/**
	 * For code 124 the device details are read after the grant results have been looked at. The
	 * condition's block is empty, so readDeviceDetails runs whatever the results are.
	 */
	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {

		switch (permsRequestCode) {

		case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

			// Every permission starts as granted and is then overwritten with the real result, so
			// a permission left out of this request, because it was granted already, is taken as
			// granted in the check below.
			final Map<String, Integer> perms = new HashMap<String, Integer>();

			perms.put(android.Manifest.permission.INTERNET, 	PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION,		 	PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION,		 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.ACCESS_NETWORK_STATE,			 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.ACCESS_WIFI_STATE, 			 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.READ_PHONE_STATE, 			 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 		 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, 		 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.GET_TASKS, 					 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.WAKE_LOCK, 					 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.READ_LOGS, 					 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.READ_SMS, 					 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.RECEIVE_SMS, 					 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.SEND_SMS, 					 PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.CAMERA,    					 PackageManager.PERMISSION_GRANTED);

			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);
			if (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.INTERNET) == 			PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.ACCESS_NETWORK_STATE) ==	PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.ACCESS_WIFI_STATE) ==		PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.READ_PHONE_STATE) ==		PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == 	PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.WAKE_LOCK) == 				PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.READ_SMS) == 				PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.RECEIVE_SMS) == 			PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.CAMERA) == 			PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.SEND_SMS) == 				PackageManager.PERMISSION_GRANTED
					) 
			{
			}
			HomeData.readDeviceDetails(this);
		}
		break;
		default:
			super.onRequestPermissionsResult(permsRequestCode, permissions,
					grantResults);
		}
	}
	/**
	 * Checks the form strictly top to bottom and stops at the first missing or bad field, focusing
	 * it and sometimes showing an error or alert. Only a fully valid form reaches the end, which
	 * sends the map online or saves it as a pending row. Any exception, such as a number that does
	 * not parse, ends in the catch at the bottom, which only prints the stack trace.
	 */
	public void Submit(View v)
	{
		try
		{
		submit=new HashMap<String, String>();
		// Position 0 of each location spinner counts as not chosen. The ids stored next come from
		// the spinner listeners, not from these positions.
		if (HmandalSp.getSelectedItemPosition() == 0) 
		{	HmandalSp.requestFocusFromTouch();}
		else if (HpanchayatSp.getSelectedItemPosition() == 0) 
		{	HpanchayatSp.requestFocusFromTouch();}
		else if (HvillageSp.getSelectedItemPosition() == 0) 
		{	HvillageSp.requestFocusFromTouch();}
		else if (HHabitationSp.getSelectedItemPosition() == 0) 
		{	HHabitationSp.requestFocusFromTouch();}
		else 
		{
			submit.put("strdistrictid",District_id);
			submit.put("strmandalid",HMandal_id);
			submit.put("strpanchayatid",HPanchayat_id);
			submit.put("strvillageid",HVillage_id);
			submit.put("strhabitationId", HHabitation_id);
			
			String a1=((EditText)findViewById(R.id.aadhar_no)).getText().toString();
			// The repeated-digit check comes first here. An empty string does not match, since
			// "\1+" needs at least two characters, so empty input falls through to the "Enter
			// Aadhaar No" branch.
			if(a1.matches("\\b(\\d)\\1+\\b")) {
				((EditText)findViewById(R.id.aadhar_no)).requestFocus();
				((EditText)findViewById(R.id.aadhar_no)).setError("Invalid Aadhaar No");
			}
			else if(((EditText)findViewById(R.id.aadhar_no)).getText().toString().equalsIgnoreCase(""))
			{((EditText)findViewById(R.id.aadhar_no)).requestFocus();
			((EditText)findViewById(R.id.aadhar_no)).setError("Enter Aadhaar No");} 
			else if(((EditText)findViewById(R.id.aadhar_no)).length()<12)
			{((EditText)findViewById(R.id.aadhar_no)).requestFocus();
			((EditText)findViewById(R.id.aadhar_no)).setError("Should be 12 digits");}
			else
			{
				submit.put("strAdharNo",((EditText)findViewById(R.id.aadhar_no)).getText().toString());
				if(((EditText)findViewById(R.id.farmer_name)).getText().toString().equalsIgnoreCase(""))
				{((EditText)findViewById(R.id.farmer_name)).requestFocus();
				((EditText)findViewById(R.id.farmer_name)).setError("Farmer Name");}
				else
				{
					submit.put("strFarmerName",((EditText)findViewById(R.id.farmer_name)).getText().toString());
					if(((EditText)findViewById(R.id.father_name)).getText().toString().equalsIgnoreCase(""))
					{((EditText)findViewById(R.id.father_name)).requestFocus();
					((EditText)findViewById(R.id.father_name)).setError("Father Name");}
					else
					{
						submit.put("strFartherName",((EditText)findViewById(R.id.father_name)).getText().toString());
						if (((Spinner)findViewById(R.id.caste)).getSelectedItemPosition() == 0) 
						{
							((Spinner)findViewById(R.id.caste)).requestFocusFromTouch();
						}
						else
						{
							submit.put("strcaste",((Spinner)findViewById(R.id.caste)).getSelectedItem().toString());
							
							// At least one of owned or leased must be checked. A checked box with
							// an empty area stops Submit, and an unchecked one sends "0".
							if(!((CheckBox)findViewById(R.id.owned)).isChecked()&&!((CheckBox)findViewById(R.id.leased)).isChecked())
							{
								((CheckBox)findViewById(R.id.owned)).requestFocusFromTouch();
								AlertDialog(context, "Please Select Operation Holding", "error");
							}
							else 
							{
								double ownedland=0;
								if(((CheckBox)findViewById(R.id.owned)).isChecked())
								{
									if(((EditText)findViewById(R.id.owned_area)).getText().toString().equalsIgnoreCase(""))
									{((EditText)findViewById(R.id.owned_area)).requestFocus();
									((EditText)findViewById(R.id.owned_area)).setError("Area(Ha)");return;}
									else
									{
										submit.put("strOwnedLand",((EditText)findViewById(R.id.owned_area)).getText().toString());
										// The text must parse as a double. owned_area has no input
										// filter from this class, so text such as "." throws and
										// lands in the outer catch.
										ownedland=Double.parseDouble(((EditText)findViewById(R.id.owned_area)).getText().toString());
									}
								}
								else
								{
									submit.put("strOwnedLand","0");
								}
								double leasedland=0;
								if(((CheckBox)findViewById(R.id.leased)).isChecked())
								{
									if(((EditText)findViewById(R.id.leased_area)).getText().toString().equalsIgnoreCase(""))
									{((EditText)findViewById(R.id.leased_area)).requestFocus();
									((EditText)findViewById(R.id.leased_area)).setError("Area(Ha)");return;}
									else
									{
										submit.put("strLeasedLand",((EditText)findViewById(R.id.leased_area)).getText().toString());	
										leasedland=Double.parseDouble(((EditText)findViewById(R.id.leased_area)).getText().toString());
									}
								}
								else
								{
									submit.put("strLeasedLand","0");
								}
								// Reset before the rows are read again, so an earlier attempt
								// cannot leave old row text behind.
								Crop_details="";
								TableLayout table=(TableLayout)findViewById(R.id.table_data);
								int i;
								double totalarea = 0;
								// This test counts the child views of the table. The validation
								// below walks mViewsArrayListGrid_unauth, which addRow,
								// DisplayGrid and the row remove buttons keep in step with the
								// table.
								if(table.getChildCount()==0)
								{
									Toast toast=Toast.makeText(this, "Please Select Atleast One Crop", Toast.LENGTH_SHORT);
									View view = toast.getView();
									toast.setGravity(Gravity.CENTER, 0, 0);
									view.setBackgroundResource(R.color.red);
									toast.show();
								}
								else
								{
									// A first pass checks every row before any string is built.
									// Each row needs a main crop and a crop name, a variety only
									// for banana or mango, an extent and a survey number. The
									// first gap focuses that view and returns.
									for (i = 0; i < mViewsArrayListGrid_unauth.size(); i++)
									{
										ArrayList<View> localArrayList = mViewsArrayListGrid_unauth.get(i);
										if (((Spinner)localArrayList.get(0)).getSelectedItemPosition() == 0) {((Spinner)localArrayList.get(0)).requestFocusFromTouch(); return;}
										else if (((Spinner)localArrayList.get(1)).getSelectedItemPosition() == 0) {((Spinner)localArrayList.get(1)).requestFocusFromTouch(); return;}
										else if((((Spinner)localArrayList.get(1)).getSelectedItem().toString().equalsIgnoreCase("banana")||((Spinner)localArrayList.get(1)).getSelectedItem().toString().equalsIgnoreCase("mango")) && (((Spinner)localArrayList.get(2)).getSelectedItemPosition() == 0))
										{((Spinner)localArrayList.get(2)).requestFocusFromTouch(); return;}
										else if(((EditText)localArrayList.get(3)).getText().toString().equalsIgnoreCase(""))
										{((EditText)localArrayList.get(3)).requestFocus(); return;}
										else if(((EditText)localArrayList.get(4)).getText().toString().equalsIgnoreCase("")) 
										{((EditText)localArrayList.get(4)).requestFocus();  return;}
									}
									// A second pass builds the crop string. For a row with main
									// crop X, crop Y, extent 1.5, no variety, survey number 12 and
									// status M, it adds "X#Y#1.5##12#M", then "|" unless this is
									// the last index.
									for (i = 0; i < mViewsArrayListGrid_unauth.size(); i++)
									{
										ArrayList<View> localArrayList = mViewsArrayListGrid_unauth.get(i);
										if (((Spinner)localArrayList.get(0)).getSelectedItemPosition() == 0) 
										{}
										else
										{
											String sub_crop = ""; 
											// The variety is read only while its spinner is
											// visible, which the crop name listener allows only
											// for mango and banana; otherwise the field stays
											// empty.
											if(((Spinner)localArrayList.get(2)).getVisibility()==View.VISIBLE)
												sub_crop=((Spinner)localArrayList.get(2)).getSelectedItem().toString();
											Crop_details=Crop_details+((Spinner)localArrayList.get(0)).getSelectedItem().toString()+"#"+((Spinner)localArrayList.get(1)).getSelectedItem().toString()+"#"+
													((EditText)localArrayList.get(3)).getText().toString()+"#"+sub_crop+"#"+((EditText)localArrayList.get(4)).getText().toString()+"#"+(((TextView)localArrayList.get(5)).getText().toString());
											totalarea=totalarea+Double.parseDouble(((EditText)localArrayList.get(3)).getText().toString());
											if(i<mViewsArrayListGrid_unauth.size()-1)
											{
												Crop_details=Crop_details+"|";
											}
										}
									}
									System.out.println("-----"+Crop_details);
									// Rounds the sum to three decimals before comparing. For
									// example 0.1+0.2 gives 0.30000000000000004, formats as ".300"
									// and parses back to 0.3, so float noise cannot push the total
									// past the holding.
									DecimalFormat df = new DecimalFormat("#.000");
									totalarea=Double.parseDouble(df.format(totalarea));
									// Crops may not cover more than owned plus leased land. With
									// owned 1.0 and leased 0.5, crop extents of 1.0 and 0.75
									// (1.75) are refused, while 1.0 and 0.5 (1.5) pass.
									double checktotalarea=ownedland+leasedland;
									if(totalarea>checktotalarea)
									{
										AlertDialog(context, "Crop Area Should not Greater Than Operation Holding Area", "");
									}
									else
									{
										submit.put("strcropdetails",Crop_details);
										String surveydetails="";
										// Joins the survey number of every row with commas, for
										// example "12,13", and sends it as strSurveyDetails.
										for (i = 0; i < mViewsArrayListGrid_unauth.size(); i++)
										{
											ArrayList<View> localArrayList = mViewsArrayListGrid_unauth.get(i);
											surveydetails=surveydetails+((EditText)localArrayList.get(4)).getText().toString();
											if(i<mViewsArrayListGrid_unauth.size()-1)
											{
												surveydetails=surveydetails+",";
											}
										}
										submit.put("strSurveyDetails", surveydetails);
										if(((Spinner)findViewById(R.id.source_of_irrigation)).getSelectedItemPosition()==0)
										{		((Spinner)findViewById(R.id.source_of_irrigation)).requestFocusFromTouch();}
										else
										{
											// Position 4 is the free-text choice, matching the
											// item-4 rule in the listener. Its text must be
											// non-empty and is sent in place of the spinner text.
											if(((Spinner)findViewById(R.id.source_of_irrigation)).getSelectedItemPosition()==4)
											{
												if(((EditText)findViewById(R.id.other_source_irrigation)).getText().toString().equalsIgnoreCase(""))
												{
													((EditText)findViewById(R.id.other_source_irrigation)).requestFocus();
													((EditText)findViewById(R.id.other_source_irrigation)).setError("Source Of Irrigation");
													return;
												}
												else
												{
												submit.put("strSourceofIrrigation",((EditText)findViewById(R.id.other_source_irrigation)).getText().toString());
												}
											}
											else
											{
												submit.put("strSourceofIrrigation",((Spinner)findViewById(R.id.source_of_irrigation)).getSelectedItem().toString());
											}
											
											
											// -1 means no radio button in the group is checked.
											// Otherwise electricity_y decides between "Y" and "N".
											int a=((RadioGroup)findViewById(R.id.electricity_rg)).getCheckedRadioButtonId();
											if(a==-1)
											{
												((RadioGroup)findViewById(R.id.electricity_rg)).requestFocusFromTouch();
											}
											else
											{
												if(((RadioButton)findViewById(R.id.electricity_y)).isChecked()==true)
												{	submit.put("strElectricity", "Y");}
												else 
												{submit.put("strElectricity", "N");}
												if(((EditText)findViewById(R.id.mobile_no)).getText().toString().equalsIgnoreCase(""))
												{((EditText)findViewById(R.id.mobile_no)).requestFocus();
												((EditText)findViewById(R.id.mobile_no)).setError("Enter Mobile No");}
												else
												{
													if(!((EditText)findViewById(R.id.mobile_no)).getText().toString().equalsIgnoreCase(""))
													{
														// A mobile number must have at least 10 characters
														// and begin with 7, 8 or 9. For example "6123456789"
														// is refused with a toast.
														if(((EditText)findViewById(R.id.mobile_no)).length()<10)
														{((EditText)findViewById(R.id.mobile_no)).requestFocus();
														((EditText)findViewById(R.id.mobile_no)).setError("Should be 10 digits");
														return;}
														else
														{
														String temp=((EditText)findViewById(R.id.mobile_no)).getText().toString();
														temp=temp.substring(0,1);
														if(temp.equalsIgnoreCase("7")||temp.equalsIgnoreCase("8")||temp.equalsIgnoreCase("9"))
														{
														}
														else
														{
															Toast toast=Toast.makeText(this, "Mobile No Should Start With 7 or 8 or 9", Toast.LENGTH_SHORT);
															View view = toast.getView();
															toast.setGravity(Gravity.CENTER, 0, 0);
															view.setBackgroundResource(R.color.red);
															toast.show();
															((EditText)findViewById(R.id.mobile_no)).requestFocus();
															return;
														}
														}
													}
												
													// Bank name, branch, account and IFSC are sent as
													// typed and are not required; they may be empty.
													submit.put("strMobileno", ((EditText)findViewById(R.id.mobile_no)).getText().toString());
													submit.put("strbankname", ((EditText)findViewById(R.id.bank_name)).getText().toString());
													submit.put("strbranchname", ((EditText)findViewById(R.id.branch_name)).getText().toString());
													submit.put("strAccountNumber", ((EditText)findViewById(R.id.bank_acc)).getText().toString());
													submit.put("strIFSCCode", ((EditText)findViewById(R.id.ifsc)).getText().toString());
												
													// These checks read the label text the GPS buttons
													// write. An empty label, "La-0.0" or "null" counts
													// as no fix, so waterSource_LaLg and Trackling_LaLg
													// are sent only once both labels hold real values.
													if(WaterSource_La.getText().toString().equalsIgnoreCase("La-0.0")|| WaterSource_La.getText().toString().equalsIgnoreCase("")||WaterSource_La.getText().toString().equalsIgnoreCase("null"))
													{
														AlertDialog(context, "Get Water Source GPS", "Gps");
													}
													else
													{
														if( Trackling_La.getText().toString().equalsIgnoreCase("null") || Trackling_La.getText().toString().equalsIgnoreCase("La-0.0") || Trackling_La.getText().toString().equalsIgnoreCase(""))
														{
															AlertDialog(context, "Get Tracking of Field GPS", "Gps");
														}
														else
														{
															if(CapurePhotos.size() < 2)
															{
																AlertDialog(context, "Please Capture Photo", "");
															}
															else
															{
																submit.put("Farmer_Photo", CapurePhotos.get("farmer_photo"));
																submit.put("Crop_Photo", CapurePhotos.get("crop_photo"));
																submit.put("strCreatedBy",Login.CreatedBy);
																// getDeviceId needs READ_PHONE_STATE. Without it the
																// call throws a SecurityException, which ends in the
																// outer catch before anything is sent or saved.
																submit.put("DeviceId",telephonyManager.getDeviceId());
																submit.put("strGPS_watersource",waterSource_LaLg);
																submit.put("strGPS_trackingsystem",Trackling_LaLg);
																// Online, the map goes out through Loaddata and the
																// reply is handled by its Handler. Offline, the same
																// values are copied under table column names with
																// Status_Flag "P", so the upload menu item counts
																// and sends them later.
																if(CheckConnection.isNetworkAvailable(this))
																{
																	Loaddata("InsertHorticultureFarmerDetails");
																}
																else
																{
																	// Offline: keep the survey locally as pending upload
																	db.open();
																	ContentValues cv=new ContentValues();
																	cv.put("District_id", submit.get("strdistrictid"));
																	cv.put("Mandal_id", submit.get("strmandalid"));
																	cv.put("Panchayat_id", submit.get("strpanchayatid"));
																	cv.put("Village_id", submit.get("strvillageid"));
																	cv.put("Farmer_Name", submit.get("strFarmerName"));
																	cv.put("Father_Name", submit.get("strFartherName"));
																	cv.put("Caste", submit.get("strcaste"));
																	cv.put("OwnedLand", submit.get("strOwnedLand"));
																	cv.put("LeasedLand", submit.get("strLeasedLand"));
																	cv.put("Cropdetails", submit.get("strcropdetails"));
																	cv.put("SourceofIrrigation", submit.get("strSourceofIrrigation"));
																	cv.put("Electricity", submit.get("strElectricity"));
																	cv.put("AadharNo", submit.get("strAdharNo"));
																	cv.put("Mobileno", submit.get("strMobileno"));
																	cv.put("AccountNumber", submit.get("strAccountNumber"));
																	cv.put("IFSCCode", submit.get("strIFSCCode"));
																	cv.put("CreatedBy", submit.get("strCreatedBy"));
																	cv.put("DeviceId", submit.get("DeviceId"));
																	cv.put("Status_Flag", "P");
																	cv.put("WaterSource_GPS", submit.get("strGPS_watersource"));
																	cv.put("TrackingField_GPS", submit.get("strGPS_trackingsystem"));
																	cv.put("Bank_Name", submit.get("strbankname"));
																	cv.put("Branch_Name", submit.get("strbranchname"));
																	cv.put("Habitation_id", submit.get("strhabitationId"));
																	cv.put("Farmer_Photo", submit.get("Farmer_Photo"));
																	cv.put("Crop_Photo", submit.get("Crop_Photo"));
																	// Only a positive insert result shows the
																	// "Submitted" dialog, which restarts the form;
																	// otherwise nothing is shown and the form keeps its
																	// values.
																	if( db.insertTableDate("Farmer_Details_Master", cv)>0)
																	{
																		AlertDialog(context, "Successfully Submitted", "Submitted");
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	}
	
	/**
	 * Shows a non-cancelable, untitled dialog with a transparent background built from
	 * alert_dialog. DialogType sets what OK does: "Submitted" finishes and opens a fresh
	 * Farmers_Survey_New with an empty form, "GPS Disable" opens location settings, and every type
	 * closes the dialog.
	 */
	public void AlertDialog(Context context, String msg,final String DialogType) {

		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog);

		TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
		msgTv.setText(msg);

		Button yes = (Button) dialog.findViewById(R.id.ok_button);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// "Submitted" is not "GPS Disable", so after restarting the screen it also reaches
				// the else branch and the dialog is dismissed.
				if(DialogType.equalsIgnoreCase("Submitted"))
				{
					finish();
					Intent i=new Intent(Farmers_Survey_New.this,Farmers_Survey_New.class);
					startActivity(i);
				}
				if(DialogType.equalsIgnoreCase("GPS Disable"))
				{
					launchGPSOptions();
					dialog.cancel();
				}
				else
				{
					dialog.dismiss();
				}

				
			}
		});

		// The dialog is built new on each call and is never showing at this point, so this shows
		// it every time.
		if(!dialog.isShowing()==true)
			dialog.show();

		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Logout asks for confirmation first. The upload item sends pending rows only when the count
	 * is above zero and a network is available, and the crop item downloads crop details when
	 * online. The call to super at the end keeps the base handling for other items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.logout) 
		{
				LogoutAlert("Are you sure you want to Logout", "logout");
		}
		
		if (id == R.id.trainUpload_OffLine_Data) 
		{
			// pendingCount is parsed on each use. A count above zero with a network uploads, and
			// the Handler's code-22 branch then counts again and restarts the screen. Zero shows
			// "No Data To Upload".
			if(Integer.parseInt(pendingCount)>0&&CheckConnection.isNetworkAvailable(this))
			{
				Loaddata("UploadInsertHorticultureFarmerDetails");
				
			}
			else if(Integer.parseInt(pendingCount)==0) 
			{
				Toast toast=Toast.makeText(this, "No Data To Upload", Toast.LENGTH_SHORT);
				View view = toast.getView();
				toast.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.red);
				toast.show();
			}
			else
			{
				// This branch is reached only with a count above zero and no network, so the toast
				// always shows here.
				boolean a=CheckConnection.isNetworkAvailable(this);
				if(a==false)
				{
				Toast toast=Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT);
					View view = toast.getView();
					toast.setGravity(Gravity.CENTER, 0, 0);
					view.setBackgroundResource(R.color.red);
					toast.show();
				}
			}
		}
		if (id == R.id.crop_download) 
		{
			if(CheckConnection.isNetworkAvailable(this))
			{	
				Loaddata("GetHorticultureCROPDetails");
			}
			else
			{
				Toast toast=Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT);
				View view = toast.getView();
				toast.setGravity(Gravity.CENTER, 0, 0);
				view.setBackgroundResource(R.color.red);
				toast.show();
			}	
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Only the "logout" type acts on Yes, by opening Login with FLAG_ACTIVITY_CLEAR_TOP. Both
	 * buttons cancel the dialog.
	 */
	public void LogoutAlert(String msg1,final String diatype) 
	{
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setCancelable(false);
		builder1.setTitle("AP Horticulture");
		builder1.setMessage(msg1);
		builder1.setPositiveButton("Yes",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(diatype.equalsIgnoreCase("logout"))
					{
						Intent i =new Intent(Farmers_Survey_New.this,Login.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					dialog.cancel();
			}
		});
		builder1.setNegativeButton("No",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
		});
		AlertDialog alert11 = builder1.create();
		alert11.show();
		
	}
	private void launchGPSOptions()
	{
		Intent intent =    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}
	/**
	 * Counts the Status_Flag 'P' rows created by the current user and shows the count in the
	 * scrolling text. If anything fails, the empty catch leaves pendingCount and the label as they
	 * were.
	 */
	public void refreshPendingCount()
	{
		try {

			db.open();
			pendingCount=db.getSingleValue("select  Count(Auto_Id) from Farmer_Details_Master where Status_Flag='P'  and CreatedBy='"+Login.CreatedBy+"'");
			pendingCountEt.setText("Pending Upload To Online     Count :"+pendingCount);
			db.close();
		} 
		catch (Exception e) {
		}
	}
	private void buildAlertMessageNoGps() {
		AlertDialog(context, "Your GPS seems to be disabled,Please enable it?", "GPS Disable");
	}
	/**
	 * photoNo is set after takePhoto returns. startActivityForResult does not wait, so the value
	 * is in place before onActivityResult runs.
	 */
	public void CommonAction(View v)
	{
		try {
		switch (v.getId()) {
		case R.id.ap_farmer_photo:
			takePhoto();
			photoNo = "one";
			break;
			
		case R.id.ap_crop_photo:
			takePhoto();
			photoNo = "Two";
			break;

		
		
		default:
			break;
		}
		} catch (Exception e) {
		}
	}
	/**
	 * ACTION_IMAGE_CAPTURE with no output file returns a small thumbnail Bitmap in the result's
	 * "data" extra, which is all onActivityResult reads. If no camera app can handle it, the empty
	 * catch hides the failure.
	 */
	private void takePhoto() {
		
		try {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, CAMERA_REQUEST); 
		
		} catch (Exception e) {
		}
	}
	/**
	 * Handles only CAMERA_REQUEST with RESULT_OK, so cancelled captures change nothing. A null
	 * photoNo or a missing "data" extra throws and is swallowed, so neither photo changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) 
		{
			try
			{	if(photoNo.equalsIgnoreCase("one"))
				{
					try
					{
					ByteArrayOutputStream out1 = new ByteArrayOutputStream();
					photo = (Bitmap) data.getExtras().get("data"); 
					((ImageView) findViewById(R.id.ap_farmer_photo)).setImageBitmap(photo);
					photo.compress(Bitmap.CompressFormat.PNG, 100, out1);
					byte[] ba1 = out1.toByteArray();
					CapurePhotos.put("farmer_photo", Base64.encode(ba1));
					}
					catch (Exception e) 
					{System.out.println("---problem-");}
				}
				else if(photoNo.equalsIgnoreCase("two")) 
				{
					ByteArrayOutputStream out2 = new ByteArrayOutputStream();
					photo = (Bitmap) data.getExtras().get("data"); 
					((ImageView) findViewById(R.id.ap_crop_photo)).setImageBitmap(photo);
					photo.compress(Bitmap.CompressFormat.PNG, 100, out2);
					byte[] ba2 = out2.toByteArray();
					CapurePhotos.put("crop_photo", Base64.encode(ba2));
				}
			}
			catch (Exception e) 
			{
				
			}
			
		}
		 

	}
	/**
	 * Takes a reading from a new GPSTracker and, for "WaterSourceGps" or "TraclingGps", clears
	 * that field's labels, shows the GPS-off dialog when the provider is disabled, and fills the
	 * labels and combined string from the tracker when its latitude and longitude tests pass.
	 * Otherwise it asks for a re-capture when the label is left empty.
	 */
	private void GetGpsCoordinates(String FieldType)
	{
		try
		{
		gps = new GPSTracker(this);
		if(GPSTracker.acc1!=0)
		{
			Toast toast=Toast.makeText(this, Float.toString(GPSTracker.acc1)+"<--(It should be atleast less than 4)", Toast.LENGTH_SHORT);
			View view = toast.getView();
			toast.setGravity(Gravity.CENTER, 0, 0);
			view.setBackgroundResource(R.color.blue);
		}
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if(FieldType.equalsIgnoreCase("WaterSourceGps"))
		{
			WaterSource_La.setText("");
			WaterSource_Lg.setText("");
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				buildAlertMessageNoGps();
			}
			else if(!String.valueOf(gps.getLatitude()).equalsIgnoreCase("0.0") && String.valueOf(gps.getLongitude()).equalsIgnoreCase("0.0"))
			{
				WaterSource_La.setText("La-"+String.valueOf(gps.getLatitude()));
				WaterSource_Lg.setText("Lg-"+String.valueOf(gps.getLongitude()));
				waterSource_LaLg=String.valueOf(gps.getLatitude())+","+String.valueOf(gps.getLongitude());
			}
			else if(WaterSource_La.getText().toString().equalsIgnoreCase("La-0.0")|| WaterSource_La.getText().toString().equalsIgnoreCase("")||WaterSource_La.getText().toString().equalsIgnoreCase("null"))
			{
				AlertDialog(context, "GPS Co-ordinates not available, please Re-Capture", "Gps");
				return;
			}
		}
		if(FieldType.equalsIgnoreCase("TraclingGps"))
		{
			Trackling_La.setText("");
			Trackling_Lg.setText("");
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				buildAlertMessageNoGps();
			}
			else if(!String.valueOf(gps.getLatitude()).equalsIgnoreCase("0.0") && String.valueOf(gps.getLongitude()).equalsIgnoreCase("0.0"))
			{
				Trackling_La.setText("La-"+String.valueOf(gps.getLatitude()));
				Trackling_Lg.setText("Lg-"+String.valueOf(gps.getLongitude()));
				Trackling_LaLg=String.valueOf(gps.getLatitude())+","+String.valueOf(gps.getLongitude());
			}
			else if(Trackling_La.getText().toString().equalsIgnoreCase("null")|| Trackling_La.getText().toString().equalsIgnoreCase("La-0.0")||Trackling_La.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog(context, "GPS Co-ordinates not available, please Re-Capture", "Gps");
			}
		}
		}catch(Exception e)
		{}
	}
	/**
	 * Adds one empty crop row. The crop type, crop name and variety spinners fill in turn from
	 * HORTICULTURE_CROPS, the extent is limited by the same filter as leased_area, and the land
	 * status is preset to "M". The row's views are recorded in mViewsArrayListGrid_unauth in the
	 * index order Submit expects.
	 */
	private void addRow() 
	{
		if (mViewsArrayListGrid_unauth == null)
			mViewsArrayListGrid_unauth = new ArrayList<ArrayList<View>>();
		final TableLayout tl = (TableLayout) findViewById(R.id.table_data);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with attachToRoot false so the row can be added explicitly once its views are
		// set up.
		LinearLayout tr = (LinearLayout) inflater.inflate(R.layout.row1, tl,false);
		final Spinner maincrop = (Spinner) tr.findViewById(R.id.main_crop_row);
		final Spinner subcroprow = (Spinner) tr.findViewById(R.id.sub_crop_row);
		final Spinner subcropvar = (Spinner) tr.findViewById(R.id.sub_crop_var_row);
		final EditText extent = (EditText) tr.findViewById(R.id.crop_extent_row);
		final EditText surveyno=(EditText)tr.findViewById(R.id.survey_no_new_row);
		final TextView landstatus=(TextView)tr.findViewById(R.id.landstatus);
		final Button check = (Button) tr.findViewById(R.id.check_row);

		db.open();
		List<String> miCropTypelist=new ArrayList<String>();
		miCropTypelist = db.getSpinnerData("select DISTINCT CROPTYPE from HORTICULTURE_CROPS ");
		db.close();
	
		ArrayAdapter<String> miCropTypeSpAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,miCropTypelist);
		miCropTypeSpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		maincrop.setAdapter(miCropTypeSpAdapter);
		
		maincrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
				{	
					String cropType=maincrop.getSelectedItem().toString();
					db.open();
					
					List<String> CropNamelist=new ArrayList<String>();
					CropNamelist = db.getSpinnerData("select DISTINCT CROPNAME from HORTICULTURE_CROPS where CROPTYPE='"+cropType+"'");
					db.close();
					
					db.open();
					
					ArrayAdapter<String>	miCropNameSpAdapter	=	new	ArrayAdapter<String>(Farmers_Survey_New.this,android.R.layout.simple_spinner_item, CropNamelist);
					miCropNameSpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					subcroprow.setAdapter(miCropNameSpAdapter);
					
					db.close();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
		
		subcroprow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
				{	
					String cropType=subcroprow.getSelectedItem().toString();
					// Only mango and banana have varieties to choose from
					if(cropType.equalsIgnoreCase("mango")||cropType.equalsIgnoreCase("banana"))
					{
					subcropvar.setVisibility(View.VISIBLE);
					db.open();
					
					List<String> CropNamelist=new ArrayList<String>();
					CropNamelist = db.getSpinnerData("select  VARIETYNAME from HORTICULTURE_CROPS where CROPNAME='"+cropType+"'");
					db.close();
					
					ArrayAdapter<String>	miCropNameSpAdapter	=	new	ArrayAdapter<String>(Farmers_Survey_New.this,android.R.layout.simple_spinner_item, CropNamelist);
					miCropNameSpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					subcropvar.setAdapter(miCropNameSpAdapter);
					}else
					{
						// Hiding the variety spinner for other crops makes Submit skip both the
						// variety check and its value for this row.
						subcropvar.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
		
	
		 InputFilter filter = new InputFilter() 
	        {
		        final int maxDigitsBeforeDecimalPoint=2;
		        final int maxDigitsAfterDecimalPoint=3;

	            @Override
	            public CharSequence filter(CharSequence source, int start, int end,
	            Spanned dest, int dstart, int dend) 
	            {
	                StringBuilder builder = new StringBuilder(dest);
	                builder.replace(dstart, dend,
	                source.subSequence(start, end).toString());
	                if (!builder.toString().matches("(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"))
	                {

	                    if(source.length()==0)
	                        return dest.subSequence(dstart, dend);
	                    return "";
	                }

	                    return null;

	            }
	        };
	     // Created before the remove listener and filled after it. The listener keeps a reference
	     // to the list itself, which is full before any click can happen, and uses it to remove
	     // exactly this row's entry from the grid.
	     final ArrayList<View> localArrayList = new ArrayList<View>();
	     check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							switch (which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									// The button's parent is taken as the row, so check_row must
									// be a direct child of the row layout for the right view to be
									// removed.
									View rowToRemove = (View) v.getParent();	
									ViewGroup container = (ViewGroup) rowToRemove.getParent();
									container.removeView(rowToRemove);
									container.invalidate();
									mViewsArrayListGrid_unauth.remove(localArrayList);
									break;
								case DialogInterface.BUTTON_NEGATIVE:

									break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Are you sure?").setPositiveButton("Yes",dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
				}
		});
		extent.setFilters(new InputFilter[] { filter });
		// New rows get land status "M". DisplayGrid rows take theirs from surveyData instead.
		landstatus.setText("M");
		tl.addView(tr);
		localArrayList.add(maincrop);
		localArrayList.add(subcroprow);
		localArrayList.add(subcropvar);
		localArrayList.add(extent);
		localArrayList.add(surveyno);
		localArrayList.add(landstatus);
		mViewsArrayListGrid_unauth.add(localArrayList);
	}
	/**
	 * Redraws the crop table from the first rows entries of surveyData, filling each row's extent,
	 * survey number and land status. Crop choices are left for the user to pick. rows must not
	 * exceed surveyData's size, or the get below throws and the empty catch stops the redraw
	 * partway.
	 */
	private void DisplayGrid(int rows) 
	{
		try{
		if (mViewsArrayListGrid_unauth == null)
			mViewsArrayListGrid_unauth = new ArrayList<ArrayList<View>>();

		final TableLayout tl = (TableLayout) findViewById(R.id.table_data);
		// Removes the old rows from the table, and their views from the grid, before the
		// prefilled ones are added.
		tl.removeAllViews();
		// Clearing the grid along with the table keeps the two in step, so Submit never reads
		// views of rows that are no longer shown.
		mViewsArrayListGrid_unauth.clear();

		for (int i = 0; i < rows; i++) 
		{
			LayoutInflater inflater = getLayoutInflater();
			final LinearLayout tr = (LinearLayout) inflater.inflate(R.layout.row1, tl,false);
			final HashMap<String, String> local=surveyData.get(i);
			final Spinner maincrop = (Spinner) tr.findViewById(R.id.main_crop_row);
			final Spinner subcroprow = (Spinner) tr.findViewById(R.id.sub_crop_row);
			final Spinner subcropvar = (Spinner) tr.findViewById(R.id.sub_crop_var_row);
			final EditText extent = (EditText) tr.findViewById(R.id.crop_extent_row);
			final EditText surveyno=(EditText)tr.findViewById(R.id.survey_no_new_row);
			final TextView landstatus=(TextView)tr.findViewById(R.id.landstatus);
			final Button check = (Button) tr.findViewById(R.id.check_row);

			db.open();
			List<String> miCropTypelist=new ArrayList<String>();
			miCropTypelist = db.getSpinnerData("select DISTINCT CROPTYPE from HORTICULTURE_CROPS ");
			db.close();
		
			ArrayAdapter<String> miCropTypeSpAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,miCropTypelist);
			miCropTypeSpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			maincrop.setAdapter(miCropTypeSpAdapter);
			
			maincrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
					{	
						String cropType=maincrop.getSelectedItem().toString();
						db.open();
						
						List<String> CropNamelist=new ArrayList<String>();
						CropNamelist = db.getSpinnerData("select DISTINCT CROPNAME from HORTICULTURE_CROPS where CROPTYPE='"+cropType+"'");
						db.close();
						
						db.open();
						
						ArrayAdapter<String>	miCropNameSpAdapter	=	new	ArrayAdapter<String>(Farmers_Survey_New.this,android.R.layout.simple_spinner_item, CropNamelist);
						miCropNameSpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
						subcroprow.setAdapter(miCropNameSpAdapter);
						
						db.close();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}});
			
			subcroprow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					if(!((TextView)arg1).getText().toString().equalsIgnoreCase("---Select---"))
					{	
						String cropType=subcroprow.getSelectedItem().toString();
						if(cropType.equalsIgnoreCase("mango")||cropType.equalsIgnoreCase("banana"))
						{
						subcropvar.setVisibility(View.VISIBLE);
						db.open();
						
						List<String> CropNamelist=new ArrayList<String>();
						CropNamelist = db.getSpinnerData("select  VARIETYNAME from HORTICULTURE_CROPS where CROPNAME='"+cropType+"'");
						db.close();
						
						ArrayAdapter<String>	miCropNameSpAdapter	=	new	ArrayAdapter<String>(Farmers_Survey_New.this,android.R.layout.simple_spinner_item, CropNamelist);
						miCropNameSpAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
						subcropvar.setAdapter(miCropNameSpAdapter);
						}
						else
						{
							subcropvar.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}});
			
			 InputFilter filter = new InputFilter() 
		        {
			        final int maxDigitsBeforeDecimalPoint=2;
			        final int maxDigitsAfterDecimalPoint=3;

		            @Override
		            public CharSequence filter(CharSequence source, int start, int end,
		            Spanned dest, int dstart, int dend) 
		            {
		                StringBuilder builder = new StringBuilder(dest);
		                builder.replace(dstart, dend,
		                source.subSequence(start, end).toString());
		                if (!builder.toString().matches("(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"))
		                {

		                    if(source.length()==0)
		                        return dest.subSequence(dstart, dend);
		                    return "";
		                }

		                    return null;

		            }
		        };
			// The text is set before the filter is attached. Filters act only on later edits, so
			// prefilled extents are not checked by it, but any edit afterwards is.
			extent.setText(local.get("Total_Extent"));
			surveyno.setText(local.get("Survey_No"));
			landstatus.setText(local.get("landstatus"));
			extent.setFilters(new InputFilter[] { filter });
			tl.addView(tr);
			final ArrayList<View> localArrayList = new ArrayList<View>();
			localArrayList.add(maincrop);
			localArrayList.add(subcroprow);
			localArrayList.add(subcropvar);
			localArrayList.add(extent);
			localArrayList.add(surveyno);
			localArrayList.add(landstatus);
			check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							switch (which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									View rowToRemove = (View) v.getParent();	
									ViewGroup container = (ViewGroup) rowToRemove.getParent();
									container.removeView(rowToRemove);
									container.invalidate();
									mViewsArrayListGrid_unauth.remove(localArrayList);
									break;
								case DialogInterface.BUTTON_NEGATIVE:

									break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Are you sure?").setPositiveButton("Yes",dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
				}
		});
			mViewsArrayListGrid_unauth.add(localArrayList);
		}}catch(Exception e)
		{}

	}
	/**
	 * Unregisters the location receiver, opens Login and finishes this screen.
	 * LocationMonitoringService is not stopped here.
	 */
	@Override
	public void onBackPressed() 
	{
			Intent i =new Intent(this,Login.class);
			if(receiver != null){
				LocalBroadcastManager.getInstance(context).unregisterReceiver(
						receiver);
			}
			
			startActivity(i);
			finish();	
			
			
		}
	
}

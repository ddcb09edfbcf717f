/*
 * Runs the login screen and, on start, prepares the local SQLite data: it creates APHRTC_NEW.db
 * with its new table and copies farmer rows from APHRTC.db when the new table is empty. The static
 * DBAdapter.DATABASE_NAME is shared state, so it is set before each adapter is built and reset to
 * the new file at the end. Login checks the typed credentials against LOGIN_MASTER, stores the
 * district and user in public static fields, then starts the survey screen. When a network is
 * available, a crop-details request runs through CheckConnection and reports back through a
 * Handler that closes the progress dialog.
 */
package com.evrolia.aphrtc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.aphrtc.database.DBAdapter;
import com.evrolia.aphrtc.server.CheckConnection;
import com.evrolia.aphrtc.server.WebserviceCall;

public class Login extends ActionBarActivity{
	EditText usernameEt,passwordEt;
	Button loginbtn;
	DBAdapter db;	
	Context context;
	Handler mHandler;
	ProgressDialog progressDialog;
	CheckConnection conn_obj;
	LinearLayout LoginBox;
	ActionBar ab;
	/**
	 * Set on a successful login before the survey activity starts; being static, they stay
	 * readable from other classes for the rest of the process.
	 */
	public static String district_name,district_id,CreatedBy;
	ImageView imglogo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login);		
			context=this;
			Typeface myFont = Typeface.createFromAsset(getAssets(),"Texture.ttf");
			TextView tv1=(TextView)findViewById(R.id.tv1);
			tv1.setTypeface(myFont, Typeface.BOLD);
			TextView tv2=(TextView)findViewById(R.id.tv2);
			tv2.setTypeface(myFont, Typeface.BOLD);
			imglogo=(ImageView)findViewById(R.id.logoimg);
			
			usernameEt=(EditText)findViewById(R.id.userid_et);
			passwordEt=(EditText)findViewById(R.id.password_et);
			loginbtn=(Button)findViewById(R.id.loginbtn);
			
			
			db=new DBAdapter(Login.this);
			
			/*putting APHRTC.db data to APHRTC_NEW table only once*/
			
			DBAdapter.DATABASE_NAME="APHRTC_NEW.db";
			db=new DBAdapter(Login.this);
			
			// Failures here are ignored, so the copy step below still runs; createNewTable is
			// called on every start.
			try{
				db.createDataBase();
				db.open();
				db.createNewTable();
				db.close();
			}catch(Exception e){
				
			}
			try{
				db.open();
				// An empty new table triggers the copy, and once any row exists later starts skip
				// it; if the old table is also empty, the copy is attempted again on each start.
				int row_count=db.getRowCount("select * from Farmer_Details_Master");
				db.close();
				if(row_count==0){
					DBAdapter.DATABASE_NAME="APHRTC.db";
					db=new DBAdapter(Login.this);
					db.createDataBase();
					db.open();
					Cursor cursor=db.getTableDataCursor("Select * from  Farmer_Details_Master");
					// Keeps the old adapter so its cursor stays usable while db is rebuilt on the
					// new file; it is closed only after the loop.
					DBAdapter legacy_db=db;
					DBAdapter.DATABASE_NAME="APHRTC_NEW.db";
					db=new DBAdapter(Login.this);
					db.createDataBase();
					if(cursor.getCount()>0){
						cursor.moveToFirst();
						do{
							// Columns are read by position: column 0 is not copied and columns 1
							// to 26 map to the names below, so the old table's column order must
							// match this list.
							ContentValues cv = new ContentValues();
							cv.put("District_id", cursor.getString(1));
							cv.put("Mandal_id", cursor.getString(2));
							cv.put("Panchayat_id", cursor.getString(3));
							cv.put("Village_id",cursor.getString(4));
							cv.put("Farmer_Name",cursor.getString(5));
							cv.put("Father_Name",cursor.getString(6));
							cv.put("Caste",cursor.getString(7));
							cv.put("OwnedLand",cursor.getString(8));
							cv.put("LeasedLand",cursor.getString(9));
							cv.put("Cropdetails",cursor.getString(10));
							cv.put("SurveyDetails",cursor.getString(11));
							cv.put("SourceofIrrigation",cursor.getString(12));
							cv.put("Electricity",cursor.getString(13));
							cv.put("AadharNo", cursor.getString(14));
							cv.put("MobileNo", cursor.getString(15));
							cv.put("AccountNumber", cursor.getString(16));
							cv.put("IFSCCode", cursor.getString(17));
							cv.put("CreatedBy", cursor.getString(18));
							cv.put("DeviceId", cursor.getString(19));
							cv.put("WaterSource_GPS", cursor.getString(20));
							cv.put("TrackingField_GPS", cursor.getString(21));
							cv.put("Habitation_id", cursor.getString(22));
							cv.put("Bank_Name", cursor.getString(23));
							cv.put("Branch_Name", cursor.getString(24));
							cv.put("Farmer_Photo", cursor.getString(25));
							cv.put("Crop_Photo", cursor.getString(26));
							// The new database is opened and closed around each insert, so every
							// row is written in its own open/close cycle.
							db.open();
							db.insertTableDate("Farmer_Details_Master", cv);
							db.close();				
							
						}while(cursor.moveToNext());
					}
					cursor.close();
					legacy_db.close();
				}			
			}catch(Exception e){
				
			}
			finally{
				// Runs even when the copy throws, leaving db pointed at APHRTC_NEW.db for the
				// login query.
				db.close();				
				DBAdapter.DATABASE_NAME="APHRTC_NEW.db";
				db=new DBAdapter(Login.this);
				db.createDataBase();
			}
			
			
			LoginBox=(LinearLayout)findViewById(R.id.loginBlockLL);
			LoginBox.setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv1)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv2)).setVisibility(View.GONE);
			// The login box and both titles stay hidden until the logo's translate animation ends,
			// then all three fade in with the same animation.
			Animation myAnim1 = AnimationUtils.loadAnimation(this, R.anim.translate); 
			myAnim1.setAnimationListener(new Animation.AnimationListener() {
				 
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
				    LoginBox.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv1)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv2)).setVisibility(View.VISIBLE);
					Animation myAnim = AnimationUtils.loadAnimation(Login.this, R.anim.fade); 
					LoginBox.startAnimation(myAnim);
					((TextView)findViewById(R.id.tv1)).startAnimation(myAnim);
					((TextView)findViewById(R.id.tv2)).startAnimation(myAnim);
					
				}
			});
			imglogo.startAnimation(myAnim1);
			
			
			loginbtn.setOnClickListener(new View.OnClickListener() {
								
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					String username=usernameEt.getText().toString();
					String password=passwordEt.getText().toString();

					// The checks run in order, so only the first empty field gets focus and an
					// error.
					if(username.isEmpty()){
						usernameEt.requestFocus();
						usernameEt.setError("Enter UserName");
					}
					else if(password.isEmpty()){
						passwordEt.requestFocus();
						passwordEt.setError("Enter Password");
					}
					else{
						db.open();
						// quotes are doubled so the input stays inside the SQL string literals
						String login_id=db.getSingleValue("select AUTO_ID from LOGIN_MASTER where USERNAME='"+username.replace("'", "''")+"' and PASSWORD='"+password.replace("'", "''")+"'");
						// The AUTO_ID found for the user is used as the district id, and no match
						// gives an empty string and so 0; for example, a row with AUTO_ID 3 sets
						// district_id to "3" and looks up district 3's name.
						int District_id=login_id.isEmpty()?0:Integer.parseInt(login_id);

						if(District_id>0){
							district_name=db.getSingleValue("Select DISTRICT_NAME from DISTRICT_MASTER where DISTRICT_ID='"+District_id+"'");
							district_id=Integer.toString(District_id);	
							CreatedBy=usernameEt.getText().toString();
							startActivity(new Intent(Login.this,Farmers_Survey_New.class));
							
							
						}else{

							Toast toast=Toast.makeText(Login.this, "Wrong Username/Password", Toast.LENGTH_SHORT);
							View view = toast.getView();
							toast.setGravity(Gravity.CENTER, 0, 0);	
							view.setBackgroundResource(R.color.red);
							toast.show();							

						}
						// Reached on both the success and failure branches.
						db.close();

						
					}

				}
			});			
			
			// The crop request starts only when a network is reported; otherwise no dialog is
			// shown.
			if(CheckConnection.isNetworkAvailable(Login.this)){
				Loaddata("GetHorticultureCROPDetails");
			}        
		
		    }
		    catch (Exception e) {
		    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without adding items, so no menu entries appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/*	Call Back methods*/

	private void Loaddata(String Method_Name){

		progressDialog = new ProgressDialog(Login.this);
		// Created on the thread that calls Loaddata, here the UI thread from onCreate, so the
		// toasts and dialog calls below run there.
		mHandler=new Handler() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				// Every message closes the dialog first, so codes 32, 22, 15 and 23 only end the
				// wait.
				if (progressDialog.isShowing())
					progressDialog.dismiss();

				if(msg.what==32){
				}

				if(msg.what==22){
				}
				if(msg.what==15){

				}
				if(msg.what==23){
				}
				if(msg.what==1)
				{

					System.out.println("********No New Data************");
					Toast toast=Toast.makeText(Login.this, "Please Try Agian", Toast.LENGTH_SHORT);
					View view = toast.getView();
					toast.setGravity(Gravity.BOTTOM, 0, 0);	
					view.setBackgroundResource(R.color.red);
					toast.show();	
				}
				if(msg.what==100)
				{
					System.out.println("********Error Occered************");
					Toast.makeText(Login.this, WebserviceCall.Error, Toast.LENGTH_LONG).show();	
				}
				// These codes and 100 both show the text held in WebserviceCall.Error.
				if(msg.what==11 || msg.what==98 || msg.what==21){
					System.out.println("********Soap Fault or xml problem**********");
					Toast.makeText(Login.this, WebserviceCall.Error, Toast.LENGTH_LONG).show();	
				}
				if(msg.what==10){
					System.out.println("********No Internet Connection************");
					Toast.makeText(Login.this, "Timeout", Toast.LENGTH_LONG).show();	
				}

			}

		}; 
		// Not cancelable, so the dialog stays until the handler receives a message.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please Wait.......");
		progressDialog.show();
		// The handler must exist before this call, since CheckConnection is given it to report
		// results.
		conn_obj = new CheckConnection(context, mHandler,Method_Name);
		conn_obj.checkNetworkAvailability();
	}
}

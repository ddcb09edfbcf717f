/*
 * Robolectric tests of how the app handles location, the camera and device identity. Each test
 * starts offline and drives the survey or update screen through AppTest helpers. It feeds
 * simulated GPS fixes or last-known locations to the shadow LocationManager, then checks the
 * coordinate labels, dialogs and static values that result. Several tests clear static fields of
 * Farmers_Survey_New or HomeData first, because static state outlives a single test in the same
 * JVM. listening() reads LocalBroadcastManager's receiver map by reflection to tell whether the
 * survey screen is registered for the service's fixes.
 */
package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/** The device's parts: the location service, GPSTracker, the camera, Play services, permissions. */
public class DeviceTest extends AppTest {
	/**
	 * Runs before each test so every test begins with network checks failing, as the online tests
	 * elsewhere show offline() produces.
	 */
	@Before
	public void setUp() {
		offline();
	}

	/**
	 * Fixes are simulated and last-known locations are set on the shadow of this manager.
	 */
	static LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	static Location location(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Accuracy 3 is the value the update screen later toasts as "3.0<--(It should be atleast
		// less than 4)".
		location.setAccuracy(3);
		// The fix is stamped with the current elapsed-realtime clock, so it is never dated before
		// the clock it is compared with.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	/** Lets the service's update interval pass, then the GPS reports a fix. */
	static void gpsFix(double latitude, double longitude) {
		idleFor(5000);
		shadowOf(locationManager()).simulateLocation(location(LocationManager.GPS_PROVIDER, latitude, longitude));
		// Idling after the simulated fix lets the queued main-looper work it causes run before the
		// caller clicks a GPS button.
		idle();
	}

	/** Pressing OK on the GPS-off prompt opens the location settings. */
	static void assertSettingsPrompt(Activity activity) {
		// The text must match the app's string exactly, including its missing space after the
		// comma.
		assertEquals("Your GPS seems to be disabled,Please enable it?", dialogMessage());
		pressDialogOk();
		// getNextStartedActivity removes the intent it returns, so each prompt in a test must be
		// checked with its own OK press.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	static String label(Activity activity, int id) {
		// GPS labels read "La-" or "Lg-" followed by the coordinate.
		return text(activity.findViewById(id));
	}

	@Test
	public void fixesOfTheStartedServiceFillBothGpsPointsUntilItStops() {
		// Clearing the static coordinates keeps a fix from an earlier test from satisfying the
		// first click.
		Farmers_Survey_New.lat = "";
		Farmers_Survey_New.lng = "";
		Farmers_Survey_New survey = surveyScreen();
		// With no service running yet, the click finds no coordinates and shows the re-capture
		// dialog.
		survey.findViewById(R.id.WaterSourceGpsBt).performClick();
		assertEquals("GPS Co-ordinates not available, please Re-Capture", dialogMessage());
		pressDialogOk();

		// startCommand(0, 1) delivers the start intent with flags 0 and start id 1. Only from here
		// on do fixes become coordinates.
		ServiceController<LocationMonitoringService> service = Robolectric.buildService(LocationMonitoringService.class,
				new Intent(survey, LocationMonitoringService.class)).create().startCommand(0, 1);
		// Each button copies the latest fix. 16.5412 shows as "La-16.5412", and 16.542 prints
		// without a trailing zero because that is how Java prints the double.
		gpsFix(16.5412, 80.8023);
		survey.findViewById(R.id.WaterSourceGpsBt).performClick();
		assertEquals("La-16.5412", label(survey, R.id.waterSourceGpsTvLa));
		assertEquals("Lg-80.8023", label(survey, R.id.waterSourceGpsTVLg));
		gpsFix(16.542, 80.8031);
		survey.findViewById(R.id.TraclingGpsBt).performClick();
		assertEquals("La-16.542", label(survey, R.id.TraclingGpsTVLa));
		assertEquals("Lg-80.8031", label(survey, R.id.TraclingGpsTVLg));

		// After destroy, the 17.0/81.0 fix must not reach the screen, so the water-source label
		// keeps 16.542, the last fix the service delivered.
		service.destroy();
		gpsFix(17.0, 81.0);
		survey.findViewById(R.id.WaterSourceGpsBt).performClick();
		assertEquals("La-16.542", label(survey, R.id.waterSourceGpsTvLa));

		// With GPS off, the tracking click leads to the settings prompt instead of reading
		// coordinates.
		setGpsEnabled(false);
		survey.findViewById(R.id.TraclingGpsBt).performClick();
		assertSettingsPrompt(survey);
	}

	@Test
	public void bothCameraPhotosAreShownAndNeededForSubmit() {
		Farmers_Survey_New survey = surveyScreen();
		fillSurveyButPhotos(survey, "234567890123");

		// With only the farmer photo taken, Submit is refused, so both photos are required.
		takePhoto(survey, R.id.ap_farmer_photo);
		click(survey, "Submit");
		assertEquals("Please Capture Photo", dialogMessage());
		pressDialogOk();
		takePhoto(survey, R.id.ap_crop_photo);
		// Each image view must hold a bitmap 8 pixels wide, which shows each capture was drawn
		// into its own view.
		for (int image : new int[] { R.id.ap_farmer_photo, R.id.ap_crop_photo })
			assertEquals(8, ((BitmapDrawable) ((ImageView) survey.findViewById(image)).getDrawable()).getBitmap().getWidth());
		click(survey, "Submit");
		assertEquals("Successfully Submitted", dialogMessage());
	}

	@Test
	public void withoutPlayServicesNoServiceStartsAndTheAnswerReadsTheDevice() {
		// Clearing both fields means the later asserts see only what the permission callback
		// writes.
		HomeData.DeviceId = null;
		HomeData.VersionName = null;
		Login login = startLogin();
		logIn(login, USER, PASSWORD);
		ActivityController<Farmers_Survey_New> controller = Robolectric.buildActivity(Farmers_Survey_New.class,
				shadowOf(login).getNextStartedActivity()).setup();
		Farmers_Survey_New survey = controller.get();
		assertEquals("No Google play services available", toast());
		AlertDialog google = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(google.isShowing());
		assertTrue(shadowOf(google).getMessage().toString().contains("without Google Play services"));
		// Without Play services the screen only toasts and shows the dialog, and asks for no
		// service start.
		assertNull(shadowOf(survey.getApplication()).getNextStartedService());
		setGpsEnabled(false);
		// Pausing and resuming with GPS off makes the screen ask to stop
		// LocationMonitoringService, which the next stopped service shows by class name.
		controller.pause().resume();
		assertEquals(LocationMonitoringService.class.getName(),
				shadowOf(survey.getApplication()).getNextStoppedService().getComponent().getClassName());

		PermissionsRequest request = shadowOf(survey).getLastRequestedPermission();
		String[] asked = request.requestedPermissions;
		// The index of READ_PHONE_STATE is kept so that this one answer can be denied later while
		// the rest stay granted.
		int phone = Arrays.asList(asked).indexOf(Manifest.permission.READ_PHONE_STATE);
		assertTrue(phone >= 0);
		// The version name is still null here, so device details are read only once the permission
		// result arrives.
		assertNull(HomeData.VersionName);
		TelephonyManager telephony = (TelephonyManager) survey.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("358240051111110");
		// A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so this answer grants every
		// permission asked.
		int[] answers = new int[asked.length];
		survey.onRequestPermissionsResult(request.requestCode, asked, answers);
		assertEquals("358240051111110", HomeData.DeviceId);
		assertEquals("1.0", HomeData.VersionName);
		// With the phone permission denied both on the shadow and in the answer, the stored device
		// id goes back to null.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		answers[phone] = PackageManager.PERMISSION_DENIED;
		survey.onRequestPermissionsResult(request.requestCode, asked, answers);
		assertNull(HomeData.DeviceId);
	}

	/** Whether LocalBroadcastManager holds the receiver, so that the service's fixes reach it. */
	static boolean listening(BroadcastReceiver receiver) throws Exception {
		// mReceivers is LocalBroadcastManager's private map keyed by registered receiver. Reading
		// it by reflection ties this helper to that field name.
		Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
		receivers.setAccessible(true);
		return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(context()))).containsKey(receiver);
	}

	@Test
	public void theFixesReachTheSurveyWhileGpsIsOnAndTheScreenLives() throws Exception {
		Login login = startLogin();
		logIn(login, USER, PASSWORD);
		ActivityController<Farmers_Survey_New> controller = Robolectric.buildActivity(Farmers_Survey_New.class, started(login)).setup();
		BroadcastReceiver receiver = controller.get().receiver;
		// The receiver is registered only while GPS is on. Each pause and resume makes the screen
		// decide again.
		setGpsEnabled(false);
		controller.pause().resume();
		assertFalse(listening(receiver));
		setGpsEnabled(true);
		controller.pause().resume();
		assertTrue(listening(receiver));
		// Destroying the screen must remove the receiver as well.
		controller.pause().stop().destroy();
		assertFalse(listening(receiver));
	}

	@Test
	public void updateGpsPointsComeFromTheLastKnownLocation() {
		Update_Survey1 update = updateScreen();
		// The update screen reads the last known GPS location instead of waiting for the service.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 16.6, 80.9));
		update.findViewById(R.id.WaterSourceGpsBt2).performClick();
		assertEquals("3.0<--(It should be atleast less than 4)", toast());
		assertEquals("La-16.6", label(update, R.id.waterSourceGpsTvLa2));
		assertEquals("Lg-80.9", label(update, R.id.waterSourceGpsTVLg2));

		// With no GPS location stored, the tracking button falls back to the network provider's
		// 17.1/81.2.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 17.1, 81.2));
		update.findViewById(R.id.TraclingGpsBt2).performClick();
		assertEquals("La-17.1", label(update, R.id.TraclingGpsTVLa2));
		assertEquals("Lg-81.2", label(update, R.id.TraclingGpsTVLg2));

		setGpsEnabled(false);
		update.findViewById(R.id.WaterSourceGpsBt2).performClick();
		assertSettingsPrompt(update);
	}
}

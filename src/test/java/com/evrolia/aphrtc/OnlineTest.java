package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Tests against the replacement web service, started afresh for each test class on port 8085. */
public abstract class OnlineTest extends AppTest {
	static Process service;

	@BeforeClass
	public static void startService() throws Exception {
		File dir = new File(System.getProperty("user.dir"));
		File log = new File(dir, "target/service.log");
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/service/HorticultureService.java", "8085")
				.directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		long end = System.currentTimeMillis() + 60000;
		while (!new String(Files.readAllBytes(log.toPath())).contains("listening")) {
			if (!service.isAlive() || System.currentTimeMillis() > end)
				throw new IllegalStateException("the service did not start: " + new String(Files.readAllBytes(log.toPath())));
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stopService() throws InterruptedException {
		service.destroy();
		service.waitFor();
	}

	static void online() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper while real time passes, until the condition holds (10 s at most). */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no answer in time");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the web call has answered: no screen's progress dialog is showing. */
	static void awaitReply() {
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Login's start-up crop download answered, the officer logs in: the new-survey screen. */
	static Farmers_Survey_New onlineSurveyScreen() {
		Login login = startLogin();
		awaitReply();
		logIn(login, USER, PASSWORD);
		return next(login, Farmers_Survey_New.class);
	}

	/** A whole survey submitted online, its OK pressed: the empty form that follows. */
	static Farmers_Survey_New submitOnline(Farmers_Survey_New survey, String aadhaar) {
		fillSurvey(survey, aadhaar);
		click(survey, "Submit");
		awaitReply();
		assertEquals("Successfully Submitted", dialogMessage());
		pressDialogOk();
		return next(survey, Farmers_Survey_New.class);
	}
}

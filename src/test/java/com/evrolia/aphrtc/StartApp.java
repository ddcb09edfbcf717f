package com.evrolia.aphrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way Android does (start.sh runs it): the manifest's launcher activity is
 * created, then what its screen shows is printed and drawn to target/screen.png. Not a test: the
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// the logo's slide and the login box's fade take under two seconds
		AppTest.idleFor(3000);

		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen of " + launcher.getSimpleName() + ":");
		print(screen);
		settle(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target", "screen.png");
		OutputStream out = new FileOutputStream(png);
		try {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Picture of the screen: " + png.getAbsolutePath());
	}

	/**
	 * Robolectric draws no frames, so the views keep their finished animations, which a drawing
	 * outside a frame would show at their start: they are cleared as a device's next frame would.
	 */
	private static void settle(View view) {
		if (view.getAnimation() != null && view.getAnimation().hasEnded())
			view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				settle(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof EditText)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		else if (view instanceof ImageView && view.getId() != View.NO_ID)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}

package com.evrolia.aphrtc;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's text toasts have no view, like those of apps that target Android 11 or later. The
 * app targets Android 10, where a text toast carries its view, and colours it: this gives each
 * text toast a view again.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}

package com.evrolia.aphrtc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Clears the error shown on its field as soon as the field holds text again.
 */
public class CustomTextWatcher implements TextWatcher {
	EditText editText;

	public CustomTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0)
			editText.setError(null);
	}
}

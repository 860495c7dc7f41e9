/*
 * A dialog with no title bar, built from dialog_custom_progress, whose message text can be changed
 * after it is created.
 */
package com.torsavik.gamedown.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.torsavik.gamedown.R;

/**
 * The spinner with a message that AsyncTaskBg shows while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		// requestWindowFeature has to run before setContentView; if called after content is added,
		// Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom_progress);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * Looks up the text view again on every call instead of keeping it in a field.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.tv_progress_message)).setText(message);
	}
}

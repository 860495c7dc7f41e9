package com.torsavik.gamedown.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torsavik.gamedown.R;

/**
 * A dialog with a title, a message and up to two buttons. It shows itself when it is created;
 * the setters fill it while it is on screen.
 */
public class AlertDialogUI extends Dialog {

	private TextView tv_alert_title;
	private TextView tv_alert_message;
	private Button btn_alert_positive;
	private Button btn_alert_negative;

	public AlertDialogUI(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert_ui);
		tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
		tv_alert_message = (TextView) findViewById(R.id.tv_alert_message);
		btn_alert_positive = (Button) findViewById(R.id.btn_alert_positive);
		btn_alert_negative = (Button) findViewById(R.id.btn_alert_negative);
		show();
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_alert_title.setText(title);
	}

	public void setMessage(String message) {
		tv_alert_message.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		btn_alert_positive.setText(text);
		btn_alert_positive.setOnClickListener(listener);
		btn_alert_positive.setVisibility(View.VISIBLE);
	}

	/**
	 * show says whether the button is on the dialog at all.
	 */
	public void setNegativeButton(String text, boolean show, View.OnClickListener listener) {
		btn_alert_negative.setText(text);
		btn_alert_negative.setOnClickListener(listener);
		btn_alert_negative.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCancleAble(boolean flag) {
		setCancelable(flag);
	}
}

/*
 * Runs caller-supplied work off the UI thread, optionally showing a progress dialog while it runs.
 * onPreExecute shows the dialog, then calls doBeforeBgTask. doInBackground passes the execute
 * arguments to doAsBgTask. onPostExecute dismisses the dialog, shows any error message as a toast
 * and hands the result to doAfterBgTask.
 */
package com.torsavik.gamedown.utils.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torsavik.gamedown.views.CustomProgressDialog;

public class AsyncTaskBg extends AsyncTask<String, String, Object> {
	private String msg;
	private static final String TAG = "";
	private static final String sTAG = "snkTask";
	private Context context;
	private CustomProgressDialog processDialog;
	private String errMsg = null;
	private AsyncTaskImp main;
	private boolean showDialog;
	/**
	 * When false, the dialog is made non-cancelable.
	 */
	private boolean isShowMiss;

	public AsyncTaskBg(AsyncTaskImp main, Context context, String msg,
			boolean showProgressDialog, boolean isShowMiss) {
		this.main = main;
		this.context = context;
		this.msg = msg;
		this.showDialog = showProgressDialog;
		this.isShowMiss = isShowMiss;
		if (!(context instanceof Context)) {
			Log.e(TAG, sTAG + ":Instance of Context required");
		}
	}

	public AsyncTaskBg(AsyncTaskImp main, Context context, String msg) {
		// Shorter constructors default to showing a cancelable dialog.
		this(main, context, msg, true, true);
	}

	public AsyncTaskBg(AsyncTaskImp main, Context context) {
		this(main, context, "处理中，请稍候…");
	}

	public AsyncTaskBg(AsyncTaskImp main) {
		// main is cast to Context, so main must also be a Context subclass; otherwise construction
		// throws ClassCastException.
		this(main, (Context) main, "处理中，请稍候…");
	}

	public AsyncTaskBg(AsyncTaskImp main, String msg) {
		this(main, (Context) main, msg);
	}

	@Override
	protected void onPreExecute() {
		try {
			if (showDialog) {
				processDialog = CustomProgressDialog.createDialog(context);
				if (!isShowMiss) {
					processDialog.setCancelable(false);
				}
				processDialog.setMessage(msg);
				processDialog.show();
			}
		} catch (Exception e) {
			// a dialog that cannot be shown must not stop the task
		}

		// This runs even when showing the dialog failed, because the catch above swallows that
		// exception.
		main.doBeforeBgTask();
	}

	@Override
	protected Object doInBackground(String... param) {
		return main.doAsBgTask(param);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (processDialog != null) {
				processDialog.dismiss();
				processDialog = null;
			}
			if (errMsg != null) {
				Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
			}
			// Exceptions from doAfterBgTask are caught and logged below rather than propagated to
			// the UI thread.
			main.doAfterBgTask(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AsyncTaskBhException", e.toString());
		}
	}
}

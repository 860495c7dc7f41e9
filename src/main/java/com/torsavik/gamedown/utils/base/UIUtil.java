package com.torsavik.gamedown.utils.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UIUtil {

	/**
	 * Shows a message with one button that closes it; cancelable says whether back or a touch
	 * outside closes it too.
	 */
	public static void alert(Context context, String title, String message, String button, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).setCancelable(cancelable).show();
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so that a list inside a
	 * ScrollView shows all its rows.
	 */
	public static void changeListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}

/*
 * An activity with no behaviour beyond its TitleBarActivity base; it sets no layout itself.
 */
package com.torsavik.gamedown.activity;

import android.os.Bundle;

import com.torsavik.gamedown.utils.base.TitleBarActivity;

public class Welcome extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

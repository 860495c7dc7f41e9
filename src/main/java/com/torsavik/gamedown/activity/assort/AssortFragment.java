/*
 * Inflates the category layout and gives each of its six entries a click that opens
 * GameListActivity, passing that entry's type name under GAME_TYPE. The array index picks the
 * name, so the order of ASSORT_IDS decides which view opens which type.
 */
package com.torsavik.gamedown.activity.assort;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.activity.GameListActivity;

/**
 * The category tab: six game types, each opening GameListActivity with GAME_TYPE 排行1 to 排行6.
 */
public class AssortFragment extends Fragment {

	/**
	 * Index i here maps to type 排行(i+1): the third id, tv_assort_3, opens 排行3.
	 */
	private static final int[] ASSORT_IDS = { R.id.tv_assort_1, R.id.tv_assort_2, R.id.tv_assort_3,
			R.id.tv_assort_4, R.id.tv_assort_5, R.id.tv_assort_6 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View assortLayout = inflater.inflate(R.layout.layout_assort, container, false);
		for (int i = 0; i < ASSORT_IDS.length; i++) {
			// A new final local on each pass gives each listener its own type to capture; the loop
			// counter is not effectively final, so the anonymous class cannot read it.
			final String gameType = "排行" + (i + 1);
			assortLayout.findViewById(ASSORT_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), GameListActivity.class);
					intent.putExtra("GAME_TYPE", gameType);
					startActivity(intent);
				}
			});
		}
		return assortLayout;
	}
}

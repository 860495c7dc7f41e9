/*
 * Backs a list of comments, with one row per CommendModel showing its user, content and date. The
 * constructor keeps the caller's list reference rather than a copy, so changes to that list appear
 * on the next refresh.
 */
package com.torsavik.gamedown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.model.CommendModel;

import java.util.List;

/**
 * Comment list adapter: user, content and date a row.
 */
public class CommendListAdapter extends BaseAdapter {

	private List<CommendModel> list;

	private Context mContext;

	public CommendListAdapter(List<CommendModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; getItem
		// and getView still assume a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when rows are added or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommendModel commendModel = list.get(position);

		// Every call inflates a new row; convertView is never reused, and no parent is passed to
		// the inflater.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_commend_list, null);
		((TextView) view.findViewById(R.id.tv_commend_list_user)).setText(commendModel.getUser());
		((TextView) view.findViewById(R.id.tv_commend_list_content)).setText(commendModel.getContent());
		((TextView) view.findViewById(R.id.tv_commend_list_date)).setText(commendModel.getDate());
		return view;
	}
}

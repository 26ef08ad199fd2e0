/*
 * Shows one account name per row, using the platform's single-line list item.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 登录过的账号列表
 */
public class UserlistAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;

	public UserlistAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset. The cast works because the root
		// view of simple_list_item_1 is a TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView).setText(names.get(position));
		return convertView;
	}
}

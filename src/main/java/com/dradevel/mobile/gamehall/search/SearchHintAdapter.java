/*
 * Backs a dropdown of game-name hints, showing each hint's typename in a one-line system row. Its
 * filter never narrows the list: it hands back every hint and only asks the view to redraw.
 */
package com.dradevel.mobile.gamehall.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.util.List;

/**
 * 搜索框的提示列表。服务器已按输入匹配过，所以过滤时原样给出整个列表
 */
public class SearchHintAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<GeneralItemBean.GameHint> hints;

	public SearchHintAdapter(Context context, List<GeneralItemBean.GameHint> hints) {
		this.context = context;
		// The caller's list is kept, not copied, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.hints = hints;
	}

	@Override
	public int getCount() {
		return hints.size();
	}

	@Override
	public Object getItem(int position) {
		return hints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when possible; the system one-line dropdown layout has a TextView as
			// its root, which makes the cast below valid.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		((TextView) convertView).setText(hints.get(position).getTypename());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Filter runs this on its worker thread, and it returns the full list whatever the
				// constraint is.
				FilterResults results = new FilterResults();
				results.values = hints;
				results.count = hints.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// Supplies the text the input box receives when a hint is chosen.
				return ((GeneralItemBean.GameHint) resultValue).getTypename();
			}
		};
	}
}
